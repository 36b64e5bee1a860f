// Stand-in for Umeng push (stubs/): no push server is reached here. Registration after setup
// hands back a device token made on this device and kept in its own preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private static String appKey;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public static void setup(Context context, String appkey, String messageSecret) {
        appKey = appkey;
    }

    public void onAppStart() {
    }

    public void register(UPushRegisterCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            callback.onFailure("-1", "PushAgent.setup was not called");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = preferences.getString("deviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("deviceToken", token).apply();
        }
        callback.onSuccess(token);
    }
}
