/*
 * Write-only request body: four setters fill private fields and there are no getters, so the
 * values are reachable from outside only by reflection.
 */
package com.bratetra.duomi.entrance.beam.dto;

/**
 * WeChat joint-login request: the profile and token returned by the WeChat authorisation.
 */
public class AccessTokenLoginDTO {

    private String accessToken;
    private String openId;
    private String nickName;
    /**
     * Named headimgurl in lower case, unlike the camel-case fields beside it.
     */
    private String headimgurl;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
