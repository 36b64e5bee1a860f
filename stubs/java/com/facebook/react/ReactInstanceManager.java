// Stand-in for React Native's ReactInstanceManager (stubs/): makes the React context and the
// native modules of every package; the JS bundle itself is the start's script here.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mContext;
    private final String mJSBundleFile;

    ReactInstanceManager(Context context, List<ReactPackage> packages, String jsBundleFile) {
        mContext = new ReactApplicationContext(context);
        mJSBundleFile = jsBundleFile;
        for (ReactPackage reactPackage : packages) {
            mContext.addNativeModules(reactPackage.createNativeModules(mContext));
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mContext;
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }
}
