package com.welleria.anatomymaster.common.utils;

/**
 * Named values stored in the app's preferences; JS reads the same keys.
 */
public class SharedPreferenceData {
    public static int getLastVersion() {
        return SharedPreferencesUtil.get().getInt("lastVersion", 0);
    }

    public static void setLastVersion(int version) {
        SharedPreferencesUtil.get().edit().putInt("lastVersion", version).apply();
    }

    /**
     * Whether the user accepted the privacy agreement.
     */
    public static boolean isAgreement() {
        return SharedPreferencesUtil.get().getBoolean("agreement", false);
    }

    /**
     * "por", "land" or empty for the device's own choice.
     */
    public static String getDisplayOrientation() {
        return SharedPreferencesUtil.get().getString("displayOrientation", "");
    }

    public static void setIsFold(boolean isFold) {
        SharedPreferencesUtil.get().edit().putBoolean("isFold", isFold).apply();
    }

    public static void setVslUri(String uri) {
        SharedPreferencesUtil.get().edit().putString("vslUri", uri).apply();
    }

    public static void setQuickStartModule(String module) {
        SharedPreferencesUtil.get().edit().putString("quickStartModule", module).apply();
    }

    public static void setIsInitSdk(boolean isInitSdk) {
        SharedPreferencesUtil.get().edit().putBoolean("isInitSdk", isInitSdk).apply();
    }
}
