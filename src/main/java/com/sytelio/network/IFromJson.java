package com.sytelio.network;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 请求响应数据处理的方式
 */

public interface IFromJson {
    /**
     * 格式化json数据
     */
    <T> T onFromJson(String msgJson, Type type);

    /**
     * 转换为map（数据上传使用）
     */
    Map<String,Object> onJsonToMap(Object object);

    /**
     * 转换为json字符串（数据上传使用）
     */
    String onToJson(Object object);
}
