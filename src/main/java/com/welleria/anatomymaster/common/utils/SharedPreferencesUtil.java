package com.welleria.anatomymaster.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. init must run before any read or write.
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "anatomy_master";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences get() {
        return sp;
    }
}
