package com.bratetra.duomi.base.constant;

import com.sytelio.developMode.SystemApiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口环境管理
 *
 */

public class SystemApi{

    /**
     * 获取列表
     * @return list
     */
    public static List<SystemApiModel> getApiList() {
        // Returns a new, empty, mutable list on every call.
        List<SystemApiModel> list = new ArrayList<>();
        return list;
    }

    /**
     * 获取域名
     * @return url
     */
    public static String getBaseUrl() {
        // The URL ends with a slash because ApiConstants appends its relative paths directly.
        // The setting duomi.baseUrl points runs and tests at another server.
        return System.getProperty("duomi.baseUrl", "http://api.example/");
    }

}
