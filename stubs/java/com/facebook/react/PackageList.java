// Stand-in for React Native's generated PackageList (stubs/): no autolinked package is loaded
// here, so the list starts empty and the app adds its own.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
