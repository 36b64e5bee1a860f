// Stand-in for react-native-splash-screen (stubs/): shows a plain full-screen dialog over the
// activity until JS hides it.
package org.devio.rn.splashscreen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

public class SplashScreen {
    private static Dialog mSplashDialog;

    public static void show(Activity activity, boolean fullScreen) {
        mSplashDialog = new Dialog(activity, fullScreen
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        View view = new View(activity);
        view.setBackgroundColor(Color.WHITE);
        mSplashDialog.setContentView(view);
        mSplashDialog.setCancelable(false);
        if (!activity.isFinishing()) mSplashDialog.show();
    }
}
