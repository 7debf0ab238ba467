package com.sytelio.network;

/**
 * Every upload stage defaults to a no-op, so subclasses override only what they need; onSuccess
 * stays abstract.
 */
public abstract class AbstractUploadResponse<T> extends AbstractResponse<T> {
    /**
     * 上传开始
     *
     * @param requestId 请求ID
     **/
    public void onStart(int requestId) {
    }

    /**
     * 取消上传
     *
     * @param requestId 请求ID
     **/
    public void onCancel(int requestId) {
    }

    /**
     * 上传进度
     *
     * @param requestId 请求ID
     * @param progress  进度
     **/
    public void onProgress(int requestId, int progress) {
    }

    /**
     * 上传完成
     *
     * @param requestId 请求ID
     **/
    public void onFinish(int requestId) {
    }

    /**
     * 上传错误
     *
     * @param requestId 请求ID
     * @param exception 上传异常
     **/
    public void onError(int requestId, Exception exception) {
    }
}
