package com.bratetra.duomi.base.event;

/**
 * Describe：用户登录或退出登录
 */
public class LoginEvent {
}
