// Stand-in for React Native's WritableMap (stubs/).
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putDouble(String key, double value);

    void putMap(String key, ReadableMap value);
}
