// Stand-in for React Native's WritableNativeMap (stubs/).
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
}
