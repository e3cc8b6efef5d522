/*
 * BaseActivity variant whose toolbar setup only sets the activity title.
 */
package com.brarefen.common.base;

public abstract class WrapperBaseActivity<T, P extends BasePresenter> extends BaseActivity<T, P> {

    protected void initToolBar(String title) {
        setTitle(title);
    }
}
