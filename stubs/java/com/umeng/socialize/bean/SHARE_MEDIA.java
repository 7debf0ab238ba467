// Stands in for Umeng share and sign-in (com.umeng.socialize), which is not served: the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
