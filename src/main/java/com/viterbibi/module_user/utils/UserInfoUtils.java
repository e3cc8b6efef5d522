/*
 * Keeps the logged-in user as JSON under USER_INFO in preferences and derives membership from it;
 * every read parses the stored text anew, with no cache in memory.
 */
package com.viterbibi.module_user.utils;

import com.blankj.utilcode.util.Utils;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.viterbibi.module_user.entity.UserInfoEntity;

public class UserInfoUtils {

    private static final UserInfoUtils INSTANCE = new UserInfoUtils();
    private final Gson gson = new Gson();

    public static UserInfoUtils getInstance() {
        return INSTANCE;
    }

    public UserInfoEntity getUserInfoEntity() {
        // Gson returns null for a null string, so with no user stored this gives null.
        return gson.fromJson(SharedPreferencesUtil.getString(Utils.getApp(), "USER_INFO"), UserInfoEntity.class);
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        SharedPreferencesUtil.putString(Utils.getApp(), "USER_INFO", gson.toJson(userInfoEntity));
    }

    public int getVipType() {
        UserInfoEntity userInfoEntity = getUserInfoEntity();
        // No stored user counts as type 0, a non-member.
        return userInfoEntity == null ? 0 : userInfoEntity.getVip_type();
    }

    public boolean isVip() {
        return getVipType() > 0;
    }
}
