/*
 * A React Native module for the JavaScript side, named "DownloadApk". It forwards log uploads to
 * LogcatHelper, reads and clears the shared static field vsl_file_path, and opens the app's store
 * page. Each method is independent and has no required call order; the only state involved is that
 * static path, which getVslFilePath reads and setVslFilePath resets.
 */
package com.welleria.anatomymaster.common.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welleria.anatomymaster.common.C;
import com.welleria.anatomymaster.common.utils.LogcatHelper;

public class DownloadApk extends ReactContextBaseJavaModule {

    public DownloadApk(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DownloadApk";
    }

    private BroadcastReceiver downLoadBroadcast;

    @ReactMethod
    public void sendLogMessage(String mbId, String token, final Callback resultCallback) {

        // The application context serves both, so a log is sent with no activity in front too.
        LogcatHelper.getInstance(getReactApplicationContext()).sendLogMessage(getReactApplicationContext(),mbId,token,resultCallback);
    }
    @ReactMethod
    public void getVslFilePath(final Callback resultCallback) {
        // Hands back whatever vsl_file_path holds now, so the result reflects the last write made
        // anywhere in the app.
        resultCallback.invoke(C.vsl_file_path);
    }
    @ReactMethod
    public void setVslFilePath() {
        // Resetting to an empty string rather than null keeps later getVslFilePath calls returning
        // a string.
        C.vsl_file_path="";
    }


    DownloadManager downManager;

    @ReactMethod
    public void downloading(String url, String description) {
        try {
            // The url and description arguments do not affect the target, so every call opens the
            // same store details page for this package.
            Uri uri = Uri.parse("market://details?id=com.welleria.anatomymaster");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The activity is started from the application context, not an Activity, and Android
            // requires NEW_TASK in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //市场不存在应用市场
            Uri uri2 = Uri.parse("http://app.mi.com/details?id=com.welleria.anatomymaster");
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(intent2);
        }

    }
}
