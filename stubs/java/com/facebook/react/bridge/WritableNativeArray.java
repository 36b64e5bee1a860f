// Stand-in for React Native's WritableNativeArray (stubs/).
package com.facebook.react.bridge;

public class WritableNativeArray extends JavaOnlyArray {
}
