// Stand-in for React Native's JavaOnlyMap (stubs/): a map held in Java, as JS values arrive.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Of React Native's map methods, only putDouble, putMap and toHashMap exist here, so no string,
 * boolean or array can be put.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> mBackingMap = new LinkedHashMap<>();

    public static JavaOnlyMap from(Map<String, Object> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        result.mBackingMap.putAll(map);
        return result;
    }

    @Override
    public void putDouble(String key, double value) {
        mBackingMap.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mBackingMap.put(key, value);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mBackingMap.entrySet()) result.put(entry.getKey(), plain(entry.getValue()));
        return result;
    }

    /** A value as plain Java: nested maps and arrays as HashMap and ArrayList. */
    @SuppressWarnings("unchecked")
    static Object plain(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        if (value instanceof Map) return from((Map<String, Object>) value).toHashMap();
        if (value instanceof List) return JavaOnlyArray.from((List<Object>) value).toArrayList();
        return value;
    }
}
