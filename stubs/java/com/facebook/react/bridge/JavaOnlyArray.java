// Stand-in for React Native's JavaOnlyArray (stubs/): an array held in Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> mBackingList = new ArrayList<>();

    public static JavaOnlyArray from(List<Object> list) {
        JavaOnlyArray result = new JavaOnlyArray();
        result.mBackingList.addAll(list);
        return result;
    }

    @Override
    public int size() {
        return mBackingList.size();
    }

    @Override
    public String getString(int index) {
        return (String) mBackingList.get(index);
    }

    @Override
    public void pushDouble(double value) {
        mBackingList.add(value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mBackingList) {
            if (value instanceof ReadableMap) value = ((ReadableMap) value).toHashMap();
            else if (value instanceof Map) value = JavaOnlyMap.from((Map<String, Object>) value).toHashMap();
            else if (value instanceof List) value = from((List<Object>) value).toArrayList();
            result.add(value);
        }
        return result;
    }
}
