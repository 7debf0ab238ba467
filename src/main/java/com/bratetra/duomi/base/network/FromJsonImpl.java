/*
 * Adapts the network layer's IFromJson hooks to JsonUtils. Responses are parsed into the requested
 * type and objects are serialized to strings. Map conversion reuses that serialization: an object
 * is written out and read back as a HashMap.
 */
package com.bratetra.duomi.base.network;

import com.sytelio.basic.util.JsonUtils;
import com.sytelio.network.IFromJson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：本框架内部fromjson实现类
 */

public class FromJsonImpl implements IFromJson {
    @Override
    public <T> T onFromJson(String response, Type typeOfT) {
        return JsonUtils.object(response, typeOfT);
    }

    @Override
    public String onToJson(Object object) {
        return JsonUtils.string(object);
    }

    @Override
    public Map<String, Object> onJsonToMap(Object object) {
        // The map is built from the JSON string, not from the object's fields directly, so its
        // keys and values are whatever the serializer writes for the object.
        return JsonUtils.object(onToJson(object), HashMap.class);
    }
}
