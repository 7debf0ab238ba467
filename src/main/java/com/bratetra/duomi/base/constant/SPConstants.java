/*
 * Keys for the shared-preferences cache, each enum constant mapping to the string key it is stored
 * under.
 */
package com.bratetra.duomi.base.constant;

/**
 * sp缓存
 *
 */

public class SPConstants {

    public enum CacheName {

        SCREEN_WIDTH("screen_width"),
        SCREEN_HIGHT("screen_hight"),
        CONFIG("config"),
        TOKEN("token"),
        IS_LOGIN("is_login"),
        USER_INFO("user_info"),
        DEVICE_ID("device_id"),
        SIGN_REMIND("sign_remind"),
        PRIVACY("privacy"),
        INVITE_CODE("invite_code"),
        XINSTALL_CHANNEL_CODE("xinstall_channel_code"),
        XINSTALL_LOGIN_UNIQUE("xinstall_login_unique"),

        ;

        /**
         * Lower-case storage key, distinct from the inherited name(): TOKEN.name is "token" while
         * TOKEN.name() is "TOKEN".
         */
        public String name;

        CacheName(String name) {
            this.name = name;
        }
    }

}
