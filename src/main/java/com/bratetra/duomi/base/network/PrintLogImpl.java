/*
 * Routes the network layer's parameter, result and exception logging to Logger at info level,
 * turning each value into text first.
 */
package com.bratetra.duomi.base.network;

import com.orhanobut.logger.Logger;
import com.sytelio.network.IPrintLog;

/**
 * 功能：本框架内部打印实现类
 */

public class PrintLogImpl implements IPrintLog {
    @Override
    public void onPrintParam(Object object) {
        Logger.i(object.toString());
    }

    @Override
    public void onPrintResult(Object object) {
        Logger.i(object.toString());
    }

    @Override
    public void onPrintException(Exception e) {
        // Logs only the exception's message, without its stack trace.
        Logger.i(e.getMessage());
    }
}
