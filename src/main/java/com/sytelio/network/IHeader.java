package com.sytelio.network;

import com.yanzhenjie.nohttp.rest.Request;

/**
 * 请求的头部参数添加（token等）
 */

public interface IHeader {
    <T> void onHeader(Request<T> request);
}
