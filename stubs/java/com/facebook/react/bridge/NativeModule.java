// Stand-in for React Native's NativeModule (stubs/).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
