package com.welleria.anatomymaster.common.share;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Share bridge; MainActivity hands it the activity and the MobLink scene parameters.
 */
public class ShareModule extends ReactContextBaseJavaModule {
    private static Activity activity;
    /**
     * The last restored MobLink scene's parameters, as text; empty until a scene arrives.
     */
    public static String mobLinkParams = "";

    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static void initActivity(Activity activity) {
        ShareModule.activity = activity;
    }

    @ReactMethod
    public void getMobLinkParams(Callback callback) {
        callback.invoke(mobLinkParams);
    }

    @Override
    public String getName() {
        return "ShareModule";
    }
}
