// Stand-in for Umeng one-tap login (stubs/): the login page's look; no page is drawn here.
package com.umeng.umverify.view;

import android.widget.ImageView;

/**
 * Every setter ignores its value and create gives back a config holding nothing, so none of these
 * choices takes effect, whereas the real builder sets the login page's colours, texts, images and
 * offsets.
 */
public class UMAuthUIConfig {
    public static class Builder {
        private final UMAuthUIConfig config = new UMAuthUIConfig();

        public Builder setWebNavTextColor(int value) { return this; }
        public Builder setLightColor(boolean value) { return this; }
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setNavText(String value) { return this; }
        public Builder setNavColor(int value) { return this; }
        public Builder setLogoImgPath(String value) { return this; }
        public Builder setLogoWidth(int value) { return this; }
        public Builder setLogoHeight(int value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setSwitchOffsetY(int value) { return this; }
        public Builder setLogBtnText(String value) { return this; }
        public Builder setLogBtnBackgroundPath(String value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setLogBtnMarginLeftAndRight(int value) { return this; }
        public Builder setLogBtnTextSize(int value) { return this; }
        public Builder setSwitchAccTextSize(int value) { return this; }
        public Builder setStatusBarColor(int value) { return this; }
        public Builder setPageBackgroundPath(String value) { return this; }
        public Builder setAppPrivacyOne(String first, String second) { return this; }
        public Builder setAppPrivacyTwo(String first, String second) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setSloganTextSize(int value) { return this; }
        public Builder setStatusBarUIFlag(int value) { return this; }
        public Builder setSwitchAccText(String value) { return this; }
        public Builder setSwitchAccTextColor(int value) { return this; }
        public Builder setAppPrivacyColor(int first, int second) { return this; }
        public Builder setNavReturnScaleType(ImageView.ScaleType value) { return this; }
        public Builder setLogBtnToastHidden(boolean value) { return this; }
        public Builder setCheckedImgPath(String value) { return this; }
        public Builder setUncheckedImgPath(String value) { return this; }
        public Builder setNavReturnImgWidth(int value) { return this; }
        public Builder setNavReturnImgHeight(int value) { return this; }
        public Builder setNavReturnImgPath(String value) { return this; }
        public UMAuthUIConfig create() {
            return config;
        }
    }
}
