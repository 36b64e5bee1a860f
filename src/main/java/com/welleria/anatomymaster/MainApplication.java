/*
 * Creates the React Native host and runs one-time process setup. onCreate publishes the instance,
 * initializes the preference store, and copies the bundled database to external storage again when
 * the version code rises or the file is missing or empty. It then prepares push, running the full
 * push start only after the agreement on a background thread, and finally starts the native
 * library loader. The host appends its manually listed native packages after the autolinked ones
 * and gets its JS bundle path from CodePush.
 */
package com.welleria.anatomymaster;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.umeng.message.PushAgent;
import com.welleria.anatomymaster.alipay.AlipayPackage;
import com.welleria.anatomymaster.common.CommonPackage;
import com.welleria.anatomymaster.common.baidutts.VoiceReactPackage;
import com.welleria.anatomymaster.common.download.DownloadApkPackage;
import com.welleria.anatomymaster.common.log.AliLogPackage;
import com.welleria.anatomymaster.common.pdf.PdfExportPackage;
import com.welleria.anatomymaster.common.pose.DetectPackage;
import com.welleria.anatomymaster.common.pose.PoseFrameProcessorPluginPackage;
import com.welleria.anatomymaster.common.pose.PosePackage;
import com.welleria.anatomymaster.common.share.SharePackage;
import com.welleria.anatomymaster.common.speech.SpeechRecognitionPackage;
import com.welleria.anatomymaster.common.umeng.DplusReactPackage;
import com.welleria.anatomymaster.common.umeng.PushHelper;
import com.welleria.anatomymaster.common.utils.FileUtils;
import com.welleria.anatomymaster.common.utils.SharedPreferenceData;
import com.welleria.anatomymaster.common.utils.SharedPreferencesUtil;
import com.welleria.anatomymaster.common.uverify.UverifyPackage;
import com.welleria.anatomymaster.common.vsl.VslPackage;
import com.welleria.anatomymaster.wxapi.WxentryPackage;
import com.welleria.anatomymaster.wxapi.WxpayPackage;

import java.io.File;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private static final String TAG = "解剖大师";
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static MainApplication instance;
    public static String pushDeviceToken = "";
    /**
     * A single static instance, so other code can reach the same package object the host
     * registers.
     */
    public static final DplusReactPackage dplusReactPackage = new DplusReactPackage();
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // PackageList gives the autolinked packages; the manual ones below are appended after
            // them, in this order.
            @SuppressWarnings("UnnecessaryLocalVariable")
            List<ReactPackage> packages = new PackageList(this).getPackages();
            // Packages that cannot be autolinked yet can be added manually here, for example:
            packages.add(new WxentryPackage()); //注册包
            packages.add(new WxpayPackage());//注册支付包
            packages.add(new SpeechRecognitionPackage());
            packages.add(new AlipayPackage());
            packages.add(dplusReactPackage);// umeng
            packages.add(new SharePackage());
            packages.add(new DownloadApkPackage());
            packages.add(new VoiceReactPackage());
            packages.add(new CommonPackage());
            packages.add(new UverifyPackage());
            packages.add(new PdfExportPackage());
            packages.add(new PosePackage());
            packages.add(new PoseFrameProcessorPluginPackage());
            packages.add(new DetectPackage());
            packages.add(new AliLogPackage());
            packages.add(new VslPackage());
            return packages;
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        @Override
        protected String getJSBundleFile() {
            // Taking the path from CodePush lets a downloaded update bundle replace the bundle
            // shipped in the assets.
            return CodePush.getJSBundleFile();
        }
    };

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
        // Runs before any preference read in this method.
        SharedPreferencesUtil.init(getApplicationContext());
        Log.e(TAG, "init application>>>");
        // The target is <external files dir>/db/vesali-ydjp.db.
        File file = new File(getExternalFilesDir("").getAbsolutePath() + File.separator + "db", "vesali-ydjp.db");
        // Example: stored last version 520 and current 521 means the file is copied again and 521
        // is stored. With the same version and a non-empty file, the copy is skipped. The old file
        // is deleted first, so the copy starts from a missing file.
        if (BuildConfig.VERSION_CODE > SharedPreferenceData.getLastVersion() || !file.exists() || file.length() == 0) {
            if (file.exists()) {
                file.delete();
            }
            FileUtils.getInstance(this).copyAssetsToSD("vesali-ydjp.db", "vesali-ydjp.db");
            SharedPreferenceData.setLastVersion(BuildConfig.VERSION_CODE);
        }
        PushHelper.preInit(this);
        // preInit always runs. The full push start waits for the agreement and runs on a new
        // thread, off the main thread.
        if (SharedPreferenceData.isAgreement()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushAgent.getInstance(getApplicationContext()).onAppStart();
                    PushHelper.init(getApplicationContext());
                }
            }).start();
        }
        // SoLoader must be initialized before React Native loads its native libraries.
        SoLoader.init(this, /* native exopackage */ false);
        initializeFlipper(this);

    }

    private static void initializeFlipper(Context context) {}
}
