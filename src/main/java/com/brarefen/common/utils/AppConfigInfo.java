/*
 * Mutable app name and company; tests expect them in the VIP title and in the notice.
 */
package com.brarefen.common.utils;

public class AppConfigInfo {

    public static String APP_NAME = "网络测速";
    public static String APP_COMPANY = "网络测速开发团队";
}
