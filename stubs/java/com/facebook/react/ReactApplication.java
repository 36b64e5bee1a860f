// Stand-in for React Native's ReactApplication (stubs/).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
