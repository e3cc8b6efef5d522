/*
 * Login and user-info calls share one wrapper listener that saves a successful user through
 * UserInfoUtils before the caller's onSuccess runs. Every other callback is forwarded as is, so
 * the caller's own start and token handling still apply.
 */
package com.viterbibi.module_user.model;

import androidx.lifecycle.LifecycleOwner;

import com.brarefen.modulenet.NetRequest;
import com.brarefen.modulenet.listener.TokenErrorBackListener;
import com.viterbibi.module_user.entity.UserInfoEntity;
import com.viterbibi.module_user.utils.UserInfoUtils;

import java.util.Map;

public class RequestInfoModel {

    public static void getUserInfo(LifecycleOwner lifecycleOwner, String token, TokenErrorBackListener<UserInfoEntity> listener) {
        requestUser(lifecycleOwner, "user/info", Map.of("token", token), listener);
    }

    public static void login(LifecycleOwner lifecycleOwner, String phone, String password, TokenErrorBackListener<UserInfoEntity> listener) {
        requestUser(lifecycleOwner, "user/login", Map.of("phone", phone, "password", password), listener);
    }

    private static void requestUser(LifecycleOwner lifecycleOwner, String path, Map<String, String> form, TokenErrorBackListener<UserInfoEntity> listener) {
        NetRequest.post(lifecycleOwner, path, form, UserInfoEntity.class, new TokenErrorBackListener<UserInfoEntity>() {
            @Override
            public void tokenError(int errorCode, String msg) {
                listener.tokenError(errorCode, msg);
            }

            @Override
            public void onSuccess(UserInfoEntity data) {
                // Saved first, so the caller can read the new user from UserInfoUtils at once.
                UserInfoUtils.getInstance().setUserInfoEntity(data);
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }

            @Override
            public void onHandlerStart() {
                listener.onHandlerStart();
            }
        });
    }
}
