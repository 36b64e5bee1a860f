// Stand-in for Umeng one-tap login (stubs/), a sign-in service that is not rebuilt here. It
// answers as a phone with no carrier network for one-tap login until carrierNetwork is set (by a
// script line of the start or a test's own call). The login page is not drawn: clickUI, tapLogin
// and getCustomView stand for what a person does on it.
package com.umeng.umverify;

import android.content.Context;
import android.view.View;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UMVerifyHelper {
    public static volatile boolean carrierNetwork = false;
    private static final String UNAVAILABLE = "{\"code\":\"600008\",\"msg\":\"no carrier network\"}";
    private static UMVerifyHelper instance;
    private final Map<String, UMAuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private final String verifyId = UUID.randomUUID().toString();
    private UMTokenResultListener authListener;
    private UMAuthUIControlClickListener uiClickListener;
    private Context pageContext;
    private boolean pageShown;

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) instance = new UMVerifyHelper();
        instance.authListener = listener;
        return instance;
    }

    /**
     * Ignores the secret; the real service needs it to authorize the app.
     */
    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
        authListener = listener;
    }

    public void checkEnvAvailable(int type) {
        if (carrierNetwork) authListener.onTokenSuccess("{\"code\":\"600024\",\"msg\":\"terminal supports auth\"}");
        else authListener.onTokenFailed(UNAVAILABLE);
    }

    /**
     * Answers at once, ignoring the timeout, and names one fixed vendor whenever carrierNetwork is
     * set.
     */
    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        if (carrierNetwork) listener.onTokenSuccess("CMCC");
        else listener.onTokenFailed("", UNAVAILABLE);
    }

    public String getVerifyId(Context context) {
        return verifyId;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String name, UMAuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    /**
     * Ignores the timeout and shows nothing: it marks the page shown and reports so, leaving the
     * token to tapLogin.
     */
    public void getLoginToken(Context context, int timeout) {
        if (!carrierNetwork) {
            authListener.onTokenFailed(UNAVAILABLE);
            return;
        }
        pageContext = context;
        pageShown = true;
        authListener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"auth page shown\"}");
    }

    public void hideLoginLoading() {
    }

    /**
     * Only clears the flag; no page is closed.
     */
    public void quitLoginPage() {
        pageShown = false;
    }

    public static boolean isPageShown() {
        return instance != null && instance.pageShown;
    }

    public static void clickUI(String code, String json) {
        if (isPageShown() && instance.uiClickListener != null) instance.uiClickListener.onClick(code, instance.pageContext, json);
    }

    public static void tapLogin() {
        if (isPageShown()) instance.authListener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + UUID.randomUUID() + "\"}");
    }

    public static View getCustomView(String name) {
        UMAuthRegisterViewConfig config = isPageShown() ? instance.viewConfigs.get(name) : null;
        return config == null ? null : config.getView();
    }
}
