/*
 * Base callback for a typed request. Subclasses must handle a successful result and may react to
 * the response state. By default, a failure is mapped to a readable message and handed to the
 * globally configured failure toast, if one is set.
 */
package com.sytelio.network;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.sytelio.network.error.ResultError;
import com.sytelio.network.manager.NetworkManager;
import com.sytelio.network.model.ResponseModel;

public abstract class AbstractResponse<T> {
    /**
     * 请求成功
     *
     * @param result 返回的结果
     */
    public abstract void onSuccess(T result);

    /**
     * 默认的状态处理
     */
    public void onResponseState(ResponseModel responseModel) {
    }

    /**
     * 请求失败的错误提示
     */
    public void onFailed(Exception ex) {
        // Fallback message used when the exception matches none of the types below, including when
        // it is null.
        String errorMsg = "网络异常";
        if (ex instanceof NetworkError) {
            errorMsg = "网络不可用，请检查网络";
        } else if (ex instanceof TimeoutError) {
            errorMsg = "连接服务器超时";
        } else if (ex instanceof UnKnownHostError) {
            errorMsg = "无法解析服务器";
        } else if (ex instanceof URLError) {
            errorMsg = "Url格式错误啦";
        } else if (ex instanceof ResultError) {
            // Server result errors keep their own message instead of a fixed one.
            errorMsg = ex.getMessage();
        }
        // The toast handler is optional; without one, the failure is dropped here. With one, it
        // gets the message and the caught exception together in a ResultError.
        if (NetworkManager.getInstance().getInitializeConfig().getToastFailed() != null) {
            NetworkManager.getInstance().getInitializeConfig().getToastFailed().onFailed(new ResultError(errorMsg, ex));
        }
    }
}
