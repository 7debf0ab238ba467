package com.sytelio.network;

import java.io.Serializable;

/**
 * 请求的适配响应（如果请求响应参数结构不确定可以继承此类进行适配）,泛型实体类提供视图
 */

public abstract class AdaptResponse<T> implements Serializable {

}
