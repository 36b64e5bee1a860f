/*
 * Converts between dp and px using the display density of the given context, and reads the pixel
 * width and height of the default display through the window service.
 */
package com.welleria.anatomymaster.common.uverify;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {
    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        final float scale;
        try{
            scale = context.getResources().getDisplayMetrics().density;
        }
        catch(Exception e)
        {
            // If the density cannot be read, for example because the context throws, the input is
            // returned truncated and without scaling.
            return (int) dp;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 460 dp at
        // density 2.75 gives 1265.5, which becomes 1265.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dp(Context context, float px) {
        final float scale;
        try{
            scale = context.getResources().getDisplayMetrics().density;
        }
        catch(Exception e)
        {
            return (int) px;
        }
        return (int) (px / scale + 0.5f);
    }

    /**
     * 获取设备的宽度（单位：像素）*
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        // When no window service is available, the fresh metrics object is never filled, so its
        // default width of 0 is returned.
        return metrics.widthPixels;
    }

    /**
     * 获取设备的高度（单位：像素）*
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }
}
