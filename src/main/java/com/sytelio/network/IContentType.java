/*
 * Supplies the content type string a request should use.
 */
package com.sytelio.network;

/**
 * 请求的内容类型
 */

public interface IContentType {
    String getContentType();
}
