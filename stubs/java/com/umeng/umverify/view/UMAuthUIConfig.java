// Stand-in for Umeng one-tap login (stubs/): the login page's look, kept as named values.
package com.umeng.umverify.view;

import android.widget.ImageView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMAuthUIConfig {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static class Builder {
        private final UMAuthUIConfig config = new UMAuthUIConfig();

        private Builder set(String name, Object value) {
            config.values.put(name, value);
            return this;
        }

        public Builder setWebNavTextColor(int value) { return set("webNavTextColor", value); }
        public Builder setLightColor(boolean value) { return set("lightColor", value); }
        public Builder setNavHidden(boolean value) { return set("navHidden", value); }
        public Builder setNavText(String value) { return set("navText", value); }
        public Builder setNavColor(int value) { return set("navColor", value); }
        public Builder setLogoImgPath(String value) { return set("logoImgPath", value); }
        public Builder setLogoWidth(int value) { return set("logoWidth", value); }
        public Builder setLogoHeight(int value) { return set("logoHeight", value); }
        public Builder setLogoOffsetY(int value) { return set("logoOffsetY", value); }
        public Builder setNumFieldOffsetY(int value) { return set("numFieldOffsetY", value); }
        public Builder setSloganOffsetY(int value) { return set("sloganOffsetY", value); }
        public Builder setLogBtnOffsetY(int value) { return set("logBtnOffsetY", value); }
        public Builder setSwitchOffsetY(int value) { return set("switchOffsetY", value); }
        public Builder setLogBtnText(String value) { return set("logBtnText", value); }
        public Builder setLogBtnBackgroundPath(String value) { return set("logBtnBackgroundPath", value); }
        public Builder setPrivacyState(boolean value) { return set("privacyState", value); }
        public Builder setLogBtnHeight(int value) { return set("logBtnHeight", value); }
        public Builder setLogBtnMarginLeftAndRight(int value) { return set("logBtnMarginLeftAndRight", value); }
        public Builder setLogBtnTextSize(int value) { return set("logBtnTextSize", value); }
        public Builder setSwitchAccTextSize(int value) { return set("switchAccTextSize", value); }
        public Builder setStatusBarColor(int value) { return set("statusBarColor", value); }
        public Builder setPageBackgroundPath(String value) { return set("pageBackgroundPath", value); }
        public Builder setAppPrivacyOne(String first, String second) { return set("appPrivacyOne", Arrays.asList(first, second)); }
        public Builder setAppPrivacyTwo(String first, String second) { return set("appPrivacyTwo", Arrays.asList(first, second)); }
        public Builder setNumberColor(int value) { return set("numberColor", value); }
        public Builder setSloganTextSize(int value) { return set("sloganTextSize", value); }
        public Builder setStatusBarUIFlag(int value) { return set("statusBarUIFlag", value); }
        public Builder setSwitchAccText(String value) { return set("switchAccText", value); }
        public Builder setSwitchAccTextColor(int value) { return set("switchAccTextColor", value); }
        public Builder setAppPrivacyColor(int first, int second) { return set("appPrivacyColor", Arrays.asList(first, second)); }
        public Builder setNavReturnScaleType(ImageView.ScaleType value) { return set("navReturnScaleType", value); }
        public Builder setLogBtnToastHidden(boolean value) { return set("logBtnToastHidden", value); }
        public Builder setCheckedImgPath(String value) { return set("checkedImgPath", value); }
        public Builder setUncheckedImgPath(String value) { return set("uncheckedImgPath", value); }
        public Builder setNavReturnImgWidth(int value) { return set("navReturnImgWidth", value); }
        public Builder setNavReturnImgHeight(int value) { return set("navReturnImgHeight", value); }
        public Builder setNavReturnImgPath(String value) { return set("navReturnImgPath", value); }
        public UMAuthUIConfig create() {
            return config;
        }
    }
}
