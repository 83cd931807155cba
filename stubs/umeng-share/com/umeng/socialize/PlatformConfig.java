/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the app's keys
 * on each platform.
 */
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }
}
