// Stand-in for React Native's JavaOnlyArray (stubs/): an array held in Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Of React Native's array methods, only size, getString, pushDouble and toArrayList exist here.
 */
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
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mBackingList) result.add(JavaOnlyMap.plain(value));
        return result;
    }
}
