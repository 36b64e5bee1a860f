package com.welleria.anatomymaster.common.umeng;

import android.content.Context;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushRegisterCallback;
import com.welleria.anatomymaster.MainApplication;

/**
 * Umeng push setup: preInit on every start, init (registration) only after the agreement.
 */
public class PushHelper {
    private static final String TAG = "PushHelper";
    //友盟appkey与推送秘钥
    public final static String APP_KEY = "YOUR_UMENG_APP_KEY";
    public final static String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public static void preInit(Context context) {
        PushAgent.setup(context, APP_KEY, MESSAGE_SECRET);
    }

    /**
     * Registers the device; the token it gets is kept in MainApplication.pushDeviceToken.
     */
    public static void init(Context context) {
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "deviceToken: " + deviceToken);
                MainApplication.pushDeviceToken = deviceToken;
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "register failed: " + errCode + " " + errDesc);
            }
        });
    }
}
