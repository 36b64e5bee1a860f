/*
 * Exposes one-tap phone-number login to React Native by wrapping UMVerifyHelper and sending its
 * results to JS through RNEventEmitter events or callbacks. initVerify creates the helper with the
 * environment-check listener and starts a check; a positive check starts number prefetching and
 * reports true. getLoginToken builds the authorization page and its click handling, switches the
 * SDK's listener to the token listener, and then asks for a token, which is emitted to JS, or an
 * empty string on failure. The helper field must be set by initVerify before the other SDK methods
 * run, and isAgree carries the checkbox state between the page's click listener and the custom
 * WeChat button.
 */
package com.welleria.anatomymaster.common.uverify;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;
import com.welleria.anatomymaster.R;
import com.welleria.anatomymaster.common.C;
import com.welleria.anatomymaster.common.utils.RNEventEmitter;

import org.json.JSONException;
import org.json.JSONObject;

public class UverifyModule extends ReactContextBaseJavaModule {
    private final String TAG = "umeng verify login";
    /**
     * Timeout used by both prefetch calls; the token request below passes its own 5000.
     */
    private final int TIME_OUT = 200000;
    private UMVerifyHelper umVerifyHelper;
    /** Posts SDK results to the UI thread, whether or not an activity is in front. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cleared when the environment check reports failure.
     */
    private boolean sdkAvailable = true;
    private Context context;  //上下文
    /**
     * Mirrors the privacy checkbox: event 700003 sets it, each getLoginToken call resets it to
     * false, and the WeChat button reads it.
     */
    private boolean isAgree = false;
    public int theme = Color.parseColor("#65A2ED");

    /**
     * Keeps the application context for later SDK calls; the helper itself is created later, in
     * initVerify.
     */
    public UverifyModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
        System.out.println("顺序---初始化2");
    }

    /**
     * Receives environment-check results, both from initVerify and from the checkEnvAvailable
     * method exposed to JS.
     */
    private UMTokenResultListener mCheckListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(final String ret) {
            // Results are posted to the UI thread before JS is notified.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i(TAG, "checkEnvAvailable：" + ret);
                        UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
                        // Any status other than 600024, or any parse exception, makes JS receive
                        // false.
                        if ("600024".equals(tokenRet.getCode())) {
                            //安全认证可用
                            accelerateLoginPage(TIME_OUT);
                            RNEventEmitter.onCheckResult(true);
                        } else {
                            //安全认证不可用
                            RNEventEmitter.onCheckResult(false);
                        }
                    } catch (Exception e) {
                        RNEventEmitter.onCheckResult(false);
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onTokenFailed(final String ret) {
            // A failure clears sdkAvailable and reports false to JS.
            sdkAvailable = false;
            // Unlike the success path, this result is emitted on the thread that delivers the
            // callback rather than posted to the main thread.
            RNEventEmitter.onCheckResult(false);
        }
    };


    /**
     * 登陆监听
     */
    private UMTokenResultListener mTokenResultListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(String ret) {
            try {
                UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
                if ("600001".equals(tokenRet.getCode())) {
                    //唤起授权页成功
                    Log.i(TAG, "唤起授权页成功：" + ret);
                }
                // A success callback carrying any other code, such as 600001, only reaches the
                // log.
                if ("600000".equals(tokenRet.getCode())) {
                    Log.i(TAG, "获取token成功：" + ret);
                    // Only this line writes the field, so it holds the most recent token that
                    // succeeded.
                    token = tokenRet.getToken();
                    //发token给rn
                    RNEventEmitter.onTokenSuccess(token);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTokenFailed(String ret) {
            // On failure the page is closed first, then JS receives an empty string in place of a
            // token, so that one event covers both outcomes.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    quitUMLogin();
                    System.out.println("获取认证token失败:" + ret);
                    RNEventEmitter.onTokenSuccess("");
                }
            });
        }
    };

    /**
     * Latest login token, which stays null until a request has succeeded.
     */
    private String token;

    /**
     * Called for the page's back button, for token failure and from JS, and dereferences the
     * helper, so initVerify must have run first.
     */
    private void quitUMLogin() {
        umVerifyHelper.hideLoginLoading();
        umVerifyHelper.quitLoginPage();
    }

    /**
     * The check listener is registered at creation, so the checkEnvAvailable(1) call here reports
     * through mCheckListener, which starts prefetching when the check passes.
     */
    public void initVerify() {
        //初始化秘钥 和 授权接口
        umVerifyHelper = UMVerifyHelper.getInstance(context, mCheckListener);
        umVerifyHelper.setAuthSDKInfo(C.UMAuthSDKKEY);

        umVerifyHelper.checkEnvAvailable(1);
        //打开日志
        umVerifyHelper.setLoggerEnable(true);
    }

    @ReactMethod
    public void checkEnvAvailable() {
        umVerifyHelper.setAuthListener(mCheckListener);
        umVerifyHelper.checkEnvAvailable(1);
    }

    @ReactMethod
    public void accelerateLoginPage(final Callback callback) {
        umVerifyHelper.accelerateLoginPage(TIME_OUT, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("预取号成功！");
                        callback.invoke(true);
                    }
                });
            }

            @Override
            public void onTokenFailed(String vendor, final String ret) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.invoke(false);
                        System.out.println("预取号失败！" + ret);
                    }
                });
            }
        });
    }

    @ReactMethod
    public void getLoginToken(int id) {
        umVerifyHelper.setUIClickListener((eventCode, context, jsonObjectStr) -> {
            System.out.println("jsonObjectStr===" + jsonObjectStr);
            JSONObject jsonObject;
            // An empty payload leaves jsonObject null; a payload that fails to parse becomes an
            // empty object, on which optBoolean reads false and optString reads an empty string.
            try {
                if (!TextUtils.isEmpty(jsonObjectStr)) {
                    jsonObject = new JSONObject(jsonObjectStr);
                } else {
                    jsonObject = null;
                }
            } catch (JSONException e) {
                jsonObject = new JSONObject();
            }

            // As the logs name them: 700000 is the default back button, 700001 is the switch to
            // another login method, 700002 is the login button, 700003 is a checkbox change and
            // 700004 is an agreement link, which is only logged.
            switch (eventCode) {
                case "700000":
                    Log.e(TAG, "点击了授权页默认返回按钮");
                    quitUMLogin();
                    break;
                case "700001":
                    Log.e(TAG, "点击了授权页默认切换其他登录方式");
                    RNEventEmitter.switchLoginAction("other");
                    break;
                case "700002":
                    // The builder below sets setLogBtnToastHidden(true), so this prompt is what
                    // the user sees when pressing login with the box unchecked.
                    if (!jsonObject.optBoolean("isChecked")) {
                        Toast.makeText(getReactApplicationContext(), "请阅读并同意勾选下方协议", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "700003":
                    isAgree = jsonObject.optBoolean("isChecked");
                    Log.e(TAG, "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                    break;
                case "700004":
                    Log.e(TAG, "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                    break;
                default:
                    break;
            }
        });


        //移除之前的UI设置
        umVerifyHelper.removeAuthRegisterXmlConfig();
        // Removing earlier configs keeps repeated getLoginToken calls from stacking another custom
        // view on the page.
        umVerifyHelper.removeAuthRegisterViewConfig();
        /**
         * UI配置
         */
        umVerifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setWebNavTextColor(Color.WHITE)
                .setLightColor(true)
                .setNavHidden(false)
                .setNavText("")
                .setNavColor(0)
                //logo设置
                .setLogoImgPath("logob")
                .setLogoWidth(295)
                .setLogoHeight(181)
                .setLogoOffsetY(30)
                //号码栏设置
                .setNumFieldOffsetY(230)
                .setSloganOffsetY(270)
                //登录按钮
                .setLogBtnOffsetY(320)
                .setSwitchOffsetY(370)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnBackgroundPath("btn_login")
                .setPrivacyState(false)
                .setLogBtnHeight(40)
                .setLogBtnMarginLeftAndRight(50)
                .setLogBtnTextSize(16)
                .setSwitchAccTextSize(15)

                .setStatusBarColor(Color.parseColor("#124567"))
                .setPageBackgroundPath("bg_login")
                .setAppPrivacyOne("用户服务协议", "http://app.example/terms/memberAgreement.html")
                .setAppPrivacyTwo("隐私政策", "http://app.example/terms/privacyAgreement.html")
                .setNumberColor(Color.WHITE)
                .setSloganTextSize(15)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_FULLSCREEN)
                .setSwitchAccText("其他手机号登录>")

                .setSwitchAccTextSize(15)
                .setSwitchAccTextColor(getReactApplicationContext().getColor(R.color.t00AEFF))

                .setAppPrivacyColor(Color.WHITE, getReactApplicationContext().getColor(R.color.t4fa4f3))
                .setNavReturnScaleType(ImageView.ScaleType.CENTER)
                .setLogBtnToastHidden(true)
                .setCheckedImgPath("check_s")
                .setUncheckedImgPath("check_d")
                .setNavReturnImgWidth(24)
                .setNavReturnImgHeight(24)
                .setNavReturnScaleType(ImageView.ScaleType.CENTER_CROP)
                .setNavReturnImgPath("left_back_white")
                .create()
        );

        //设置监听
        umVerifyHelper.setAuthListener(mTokenResultListener);

        //设置自定义UI
        View other = LayoutInflater.from(getReactApplicationContext()).inflate(R.layout.view_other_login, null);
        // WeChat login goes to JS only after the privacy box has been ticked; otherwise the same
        // prompt as for the login button is shown.
        other.findViewById(R.id.wx_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    RNEventEmitter.switchLoginAction("wx");
                } else {
                    Toast.makeText(getReactApplicationContext(), "请阅读并同意勾选下方协议", Toast.LENGTH_SHORT).show();
                }
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Spans the full width and starts 460 dp down, converted to px with the density, for
        // example 1265 px at density 2.75.
        layoutParams.setMargins(0, AppUtils.dp2px(getReactApplicationContext(), 460), 0, 0);
        other.setLayoutParams(layoutParams);


        // 添加自定义View
        umVerifyHelper.addAuthRegistViewConfig("switch_acc_tv", new UMAuthRegisterViewConfig.Builder()
                .setView(other)
                .setRootViewId(id)
                .setCustomInterface(new UMCustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Log.e("UMCustomInterface", "onclick");
                    }
                })
                .build());
        // The reset runs on every call, so agreement from an earlier page never carries over.
        isAgree = false;
        // The outcome reaches mTokenResultListener, which was registered above.
        umVerifyHelper.getLoginToken(context, 5000);
    }


    /**
     * Prefetch started internally after a positive environment check; its result is logged and not
     * sent to JS.
     */
    public void accelerateLoginPage(int timeout) {
        umVerifyHelper.accelerateLoginPage(timeout, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.e(TAG, "预取号成功: " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(TAG, "预取号失败：, " + ret);
            }
        });
    }

    @ReactMethod
    public void quitLoginPage() {
        quitUMLogin();
    }

    @ReactMethod
    public void getVerifyId(Callback callback) {
        if (umVerifyHelper == null)
            initVerify();
        String verifyId = umVerifyHelper.getVerifyId(context);
        System.out.println("getVerifyId==" + verifyId);
        callback.invoke(verifyId);
    }

    @Override
    public String getName() {
        return "UverifyModule";
    }
}
