// Stands in for Umeng share and sign-in (com.umeng.socialize), which is not served: the platform keys the app sets.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId;
    static String weixinSecret;
    static String wxFileProvider;
    static String qqFileProvider;
    static String alipayId;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }

    public static void setAlipay(String id) {
        alipayId = id;
    }

    /** The WeChat app id set by setWeixin. */
    public static String getWeixinId() {
        return weixinId;
    }
}
