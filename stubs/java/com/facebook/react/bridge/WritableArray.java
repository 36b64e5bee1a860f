// Stand-in for React Native's WritableArray (stubs/).
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushDouble(double value);
}
