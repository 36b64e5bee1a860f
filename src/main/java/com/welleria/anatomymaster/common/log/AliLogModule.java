/*
 * A React Native module named "AliLogModule" that hands a JavaScript object to the AliLogUtils
 * singleton as one log record. The conversion from ReadableMap to HashMap happens here, and the
 * shaping of the record happens in AliLogUtils.
 */
package com.welleria.anatomymaster.common.log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class AliLogModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext context;

    public AliLogModule(ReactApplicationContext reactContext) {
        context = reactContext;
    }

    @Override
    public String getName() {
        return "AliLogModule";
    }

    @ReactMethod
    public void log(ReadableMap data) {

        // The first call creates the producer with this context, and later calls reuse that same
        // instance.
        AliLogUtils.getInstance(context).sendLog(data.toHashMap());
    }
}
