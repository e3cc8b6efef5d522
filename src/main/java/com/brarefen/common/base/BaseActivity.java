/*
 * Base screen with a reflectively built binding and an optional presenter; as View.OnClickListener
 * it forwards every click to onClickCallback, and it offers toast and loading-dialog helpers.
 */
package com.brarefen.common.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ComponentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.ParameterizedType;

/**
 * T is the screen's binding type, bound by setDataBindingLayout before initView and bindEvent.
 */
public abstract class BaseActivity<T, P extends BasePresenter> extends ComponentActivity implements View.OnClickListener {

    protected T binding;
    protected P presenter;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the application with the blankj Utils, which ToastUtils and UserInfoUtils rely
        // on.
        Utils.init(getApplication());
    }

    @SuppressWarnings("unchecked")
    protected void setDataBindingLayout(int layoutId) {
        setContentView(layoutId);
        // The first type argument of the direct superclass must be a concrete binding class, e.g.
        // extends WrapperBaseActivity<ActivityVipBinding, P>; a subclass of such a screen gets a
        // plain Class here and fails the cast.
        Class<?> bindingType = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // The content frame holds the layout just set, so bind finds its views there.
            binding = (T) bindingType.getMethod("bind", View.class).invoke(null, findViewById(android.R.id.content));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        initView();
        bindEvent();
    }

    protected void createPresenter(P presenter) {
        this.presenter = presenter;
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View view);

    @Override
    public void onClick(View view) {
        onClickCallback(view);
    }

    protected void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    protected void showLoadingDialog() {
        // The field keeps only the latest dialog, so each show should be paired with one hide.
        loadingDialog = ProgressDialog.show(this, null, "加载中…");
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
