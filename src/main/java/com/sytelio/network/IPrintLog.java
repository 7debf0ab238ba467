package com.sytelio.network;

/**
 * 请求的日志打印
 */

public interface IPrintLog {
    /**
     * json数据打印
     */
    void onPrintResult(Object result);

    /**
     * 请求参数
     */
    void onPrintParam(Object param);

    /**
     * 异常
     */
    void onPrintException(Exception exception);
}
