/*
 * True when the stored user's vip type is above zero.
 */
package com.brarefen.basics.pay.util;

import com.viterbibi.module_user.utils.UserInfoUtils;

public class VTBUserVipUtil {

    public static boolean isVip() {
        return UserInfoUtils.getInstance().isVip();
    }
}
