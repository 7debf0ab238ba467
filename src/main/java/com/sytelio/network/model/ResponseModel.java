/*
 * Phase handed to onResponseState: 开始 before sending, then 成功 or 失败 once the outcome is known.
 */
package com.sytelio.network.model;

/**
 * 请求的状态（用于状态布局）
 */
public class ResponseModel {
    public enum State {
        开始, 成功, 失败
    }

    private State state;

    public ResponseModel(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
