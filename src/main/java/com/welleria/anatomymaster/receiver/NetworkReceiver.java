/*
 * Reports connectivity to JavaScript on each broadcast it receives. It reads the active network at
 * that moment and ignores the contents of the intent.
 */
package com.welleria.anatomymaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welleria.anatomymaster.common.utils.RNEventEmitter;

/**
 * Tells JS whether the device is connected after each connectivity change.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network sends false, and so does one that exists but is not connected.
        RNEventEmitter.onNetworkChanged(info != null && info.isConnected());
    }
}
