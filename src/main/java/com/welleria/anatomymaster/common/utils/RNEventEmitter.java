/*
 * Pushes native events to JavaScript through React Native's device event emitter. Each public
 * method fixes the event name and prepares its payload, then hands both to sendEvent. Numeric
 * arrays become WritableArrays, while strings and booleans pass unchanged.
 */
package com.welleria.anatomymaster.common.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.welleria.anatomymaster.MainApplication;

/**
 * Sends native events to JS, each under its method's name.
 */
public class RNEventEmitter {
    /**
     * Looks up the React context that is current at the moment of sending, so events reach
     * whichever React instance is running then. A context must already exist when this is called.
     */
    private static void sendEvent(String eventName, Object params) {
        ReactContext reactContext = MainApplication.getInstance().getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    private static WritableArray toArray(double... values) {
        WritableArray array = new WritableNativeArray();
        for (double value : values) array.pushDouble(value);
        return array;
    }

    /**
     * Kept separate from the double varargs form because a float[] cannot be passed as double
     * values. Each float widens to a double, so 0.1f arrives in JS as 0.10000000149011612.
     */
    private static WritableArray toArray(float[] values) {
        WritableArray array = new WritableNativeArray();
        for (float value : values) array.pushDouble(value);
        return array;
    }

    public static void onPermissionResult(String granted) {
        sendEvent("onPermissionResult", granted);
    }

    public static void onSensorOrientationChanged(float[] values) {
        sendEvent("onSensorOrientationChanged", toArray(values));
    }

    public static void onSensorGravityChanged(float[] values) {
        sendEvent("onSensorGravityChanged", toArray(values));
    }

    public static void onSensorChanged(double[] degrees) {
        sendEvent("onSensorChanged", toArray(degrees));
    }

    /**
     * Sends null as the payload, so the event carries only its name.
     */
    public static void onFoldChanged() {
        sendEvent("onFoldChanged", null);
    }

    public static void onNetworkChanged(boolean connected) {
        sendEvent("onNetworkChanged", connected);
    }

    public static void onCheckResult(boolean available) {
        sendEvent("onCheckResult", available);
    }

    public static void onTokenSuccess(String token) {
        sendEvent("onTokenSuccess", token);
    }

    public static void switchLoginAction(String action) {
        sendEvent("switchLoginAction", action);
    }
}
