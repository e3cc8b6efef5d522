/*
 * Login screen: a tap checks both fields, then asks RequestInfoModel to log in; success closes the
 * screen, and a failure shows its message as a toast.
 */
package com.viterbibi.module_user.activity.login;

import android.os.Bundle;
import android.widget.EditText;

import androidx.core.app.ComponentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.brarefen.basics.R;
import com.brarefen.modulenet.listener.TokenErrorBackListener;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.model.RequestInfoModel;

public class LoginActivity extends ComponentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed here too, because this screen is not a BaseActivity and storing the user reads
        // Utils.getApp.
        Utils.init(getApplication());
        setContentView(R.layout.activity_login);
        EditText etPhone = findViewById(R.id.etPhone);
        EditText etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.tvLogin).setOnClickListener(view -> {
            // Only the phone is trimmed, so a password made of spaces counts as entered.
            String phone = etPhone.getText().toString().trim();
            String password = etPassword.getText().toString();
            if (phone.isEmpty() || password.isEmpty()) {
                ToastUtils.showShort("请输入手机号和密码");
                return;
            }
            RequestInfoModel.login(this, phone, password, new TokenErrorBackListener<UserInfoEntity>() {
                @Override
                public void onSuccess(UserInfoEntity data) {
                    // RequestInfoModel has already stored the user before this runs, so closing is
                    // all that is left.
                    finish();
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        });
    }
}
