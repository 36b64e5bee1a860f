/*
 * Hosts the React Native screen and feeds device state into it. It sets the screen orientation
 * from a saved preference or from tablet detection. It switches motion sensors on and off when
 * local broadcasts arrive, and it passes sensor readings, fold changes and camera permission
 * results to JS through RNEventEmitter. Setup runs once, in init from onCreate; the receivers,
 * logging and the sensor listener all exist before onResume calls sensorChanged. Fold posture
 * arrives from the window-layout tracker between onStart and onStop and is kept in isFold and
 * isHalf, which isPad reads. A file Uri carried by the launch intent or a later intent is resolved
 * to a path and saved.
 */
package com.welleria.anatomymaster;

import android.Manifest;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.facebook.react.ReactActivity;
import com.google.gson.Gson;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.welleria.anatomymaster.common.C;
import com.welleria.anatomymaster.common.constants.KeyStr;
import com.welleria.anatomymaster.common.share.ShareModule;
import com.welleria.anatomymaster.common.utils.DeviceInfo;
import com.welleria.anatomymaster.common.utils.DeviceType;
import com.welleria.anatomymaster.common.utils.FileUtils;
import com.welleria.anatomymaster.common.utils.LogcatHelper;
import com.welleria.anatomymaster.common.utils.RNEventEmitter;
import com.welleria.anatomymaster.common.utils.SharedPreferenceData;
import com.welleria.anatomymaster.receiver.NetworkReceiver;

import org.devio.rn.splashscreen.SplashScreen;
import org.json.JSONObject;

public class MainActivity extends ReactActivity implements SceneRestorable {
    private final String ACTION_UNITY_INIT = "unity_init";
    /**
     * These are the stored values of SharedPreferenceData.getDisplayOrientation that force an
     * orientation. Any other value, including an empty one, falls back to tablet detection in
     * checkPad and isPad.
     */
    private final String ORIENTATION_PORTRAIT = "por";
    private final String ORIENTATION_LANDSCAPE = "land";
    private SensorManager mSensorMgr;
    private SensorEventListener sensorEventListener;
    /**
     * Only the sensor broadcasts set this flag. sensorChanged registers the listeners when it is
     * true and unregisters them when it is false. onPause does not clear it, so onResume restores
     * the sensors that were on.
     */
    private boolean switchSensor = false;
    /**
     * This sampling delay goes to every registerListener call. Each sensor-on broadcast replaces
     * it with its "rate" extra.
     */
    private int rate = SensorManager.SENSOR_DELAY_NORMAL;
    /**
     * Created in init. The fold callback is attached to it in onStart and detached in onStop.
     */
    private WindowInfoTrackerCallbackAdapter windowInfoTracker;
    private final LayoutStateChangeCallback layoutStateChangeCallback = new LayoutStateChangeCallback();
    /**
     * Holds the last fold posture seen by LayoutStateChangeCallback. Each new update is compared
     * with it to decide whether JS is notified. isPad also reads it to choose its path.
     */
    private boolean isFold = false;
    private boolean isHalf = false;

    public static String spr______________________________(String text) {
        return null;
    }

    /**
     * A saved "por" locks portrait, and a saved "land" allows either landscape side through the
     * sensor. With neither value, tablets get sensor landscape and phones get portrait. For
     * example, a tablet with "por" saved ends up in portrait.
     */
    public void checkPad() {
        boolean pad = DeviceInfo.isTablet(this);
        String orien = SharedPreferenceData.getDisplayOrientation();
        Log.e("1检测pad:", pad + " & orien == " + orien);
        if (ORIENTATION_PORTRAIT.equals(orien))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (ORIENTATION_LANDSCAPE.equals(orien))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else if (pad)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
            return;
        }
        // A light status bar asks for dark status icons. On KitKat and later the translucent flag
        // lets content draw under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // init must run in onCreate, because onStart uses windowInfoTracker right after and would
        // have nothing to attach to otherwise.
        init();
        getVsl();
        Log.e("maintest"," A = "+checkDeviceHasNavigationBar(this));
    }

    public boolean checkDeviceHasNavigationBar(Context context) {
        // Returns true only when the device has neither a permanent menu key nor a hardware back
        // key. The non-short-circuit & evaluates both checks, but the result is the same as with
        // &&.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() & !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    private void init() {

        windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(this));
        initBroadCast();
        // Before the agreement is accepted, orientation is set once here. After that, isPad calls
        // checkPad instead.
        if (!SharedPreferenceData.isAgreement()) {
            checkPad();
        }
        ShareModule.initActivity(this);
        initLog();
        // This only builds the listener. Sensors are registered later by sensorChanged, once
        // switchSensor is on.
        initSensor();
        openFile();
    }

    /**
     * Registered on LocalBroadcastManager, so only broadcasts sent inside this process reach it.
     * The two actions are checked separately; each one updates switchSensor and applies it at once
     * through sensorChanged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (KeyStr.BROAD_KEY_SENSOR_ON.equals(intent.getAction())) {
                // Defaults to the field's initial value.
                rate = intent.getIntExtra("rate", SensorManager.SENSOR_DELAY_NORMAL);
                switchSensor = true;
                sensorChanged();
            }

            if (KeyStr.BROAD_KEY_SENSOR_OFF.equals(intent.getAction())) {
                switchSensor = false;
                sensorChanged();
            }
        }
    };

    private NetworkReceiver networkReceiver;

    /**
     * Registers two receivers with different scopes. The local one handles sensor commands;
     * NetworkReceiver is registered system-wide for connectivity changes. onDestroy unregisters
     * both.
     */
    private void initBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UNITY_INIT);
        intentFilter.addAction(KeyStr.BROAD_KEY_SENSOR_OFF);
        intentFilter.addAction(KeyStr.BROAD_KEY_SENSOR_ON);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);


    }

    /**
     * 初始化本地日志保存框架
     */
    private void initLog() {
        // A failure to start the log helper is caught and printed, so activity creation goes on
        // without local log saving.
        try {
            LogcatHelper.init(this);
            LogcatHelper.getInstance(this).start();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("日志工具error!");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runnable::run as the executor delivers each layout update on the thread that produces
        // it, with no hop to another executor.
        windowInfoTracker.addWindowLayoutInfoListener(this, Runnable::run, layoutStateChangeCallback);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The stored fold flag is cleared here because layout updates stop once the callback is
        // removed. The next onStart registers it again.
        SharedPreferenceData.setIsFold(false);
        windowInfoTracker.removeWindowLayoutInfoListener(layoutStateChangeCallback);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SplashScreen.show(this, true);
    }

    /**
     * Only an intent that carries a data Uri changes anything. If the Uri cannot be resolved to a
     * path, an empty string is stored in both C.vsl_file_path and the preferences, not null.
     */
    private void getVsl() {
        Uri fileData = getIntent().getData();
        if (fileData != null) {
            //处理文件数据
            String path = FileUtils.uriToFile(this, fileData);
            C.vsl_file_path = TextUtils.isEmpty(path) ? "" : path;
            SharedPreferenceData.setVslUri(C.vsl_file_path);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission is inspected. A camera result goes to JS as "1" when
        // granted and "0" otherwise; an empty grant array, as from a cancelled request, also gives
        // "0".
        if (permissions != null && permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
            RNEventEmitter.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "1" : "0");
        }
        // Re-requests storage with the same code after a denial for 123, unless it was denied for good.
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);

        }
    }

    @Override
    protected String getMainComponentName() {
        // This name must match the component registered by the JS bundle, or React Native has
        // nothing to mount.
        return "AnatomyMaster";
    }

    @Override
    public void onResume() {
        System.out.println("onResume 被调用----");
        super.onResume();
        // Re-applies the sensor registration that onPause removed, using the current switchSensor
        // and rate.
        sensorChanged();
        MobclickAgent.onResume(this);
        // The module_name extra is saved as the quick-start module. A missing or empty value saves
        // "" so an earlier choice is not reused. onNewIntent calls setIntent, so a newer launch's
        // extra is the one read here.
        if (getIntent() != null) {
            Log.e("intenttest", "parma==" + getIntent().getStringExtra("module_name"));
            String module_name = getIntent().getStringExtra("module_name");
            if (!TextUtils.isEmpty(module_name)) {
                SharedPreferenceData.setQuickStartModule(module_name);
            } else SharedPreferenceData.setQuickStartModule("");

        } else SharedPreferenceData.setQuickStartModule("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters every sensor of the listener while the activity is paused. switchSensor is
        // left as it is, so onResume can restore them.
        if (mSensorMgr != null) mSensorMgr.unregisterListener(sensorEventListener);
        System.out.println("onPause 被调用----");
        MobclickAgent.onPause(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-sends the change as a global broadcast with action "onConfigurationChanged", carrying
        // the Configuration in the "newConfig" extra.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result to the share SDK so its login and share flows that started an
        // activity can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult 被执行 == " + requestCode+" & "+resultCode);
        openFile();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that getVsl, MobLink and the next onResume read this intent and
        // not the original launch intent.
        setIntent(intent);
        getVsl();
        MobLink.updateNewIntent(getIntent(), this);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        try {
            //解析场景还原数据
            ShareModule.mobLinkParams = scene.getParams().toString();
            System.out.println("moblinkTest 处理场景还原数据:" + scene.getParams().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initBroadCast. The null check covers a destroy when
        // init never ran, such as the early finish in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        SharedPreferenceData.setIsInitSdk(false);
        if (networkReceiver != null) unregisterReceiver(networkReceiver);
    }

    /**
     * Returns "true" or "false" as a string. On a device that is neither folded nor foldable, a
     * saved "por" gives "false", a saved "land" gives "true", and otherwise tablet detection
     * decides. On foldables the preference is ignored: the named model uses tablet detection, and
     * any other foldable reports whether the current configuration is landscape. For example, a
     * foldable held in landscape with "por" saved returns "true".
     */
    public String isPad() {
        // After the agreement is accepted and while the device is not folded, orientation is
        // applied again on every call.
        if (SharedPreferenceData.isAgreement() && !isFold)
            checkPad();
        String orien = SharedPreferenceData.getDisplayOrientation();
        String result = String.valueOf(DeviceInfo.isTablet(this));
        if (!TextUtils.isEmpty(orien)) {
            if (ORIENTATION_PORTRAIT.equals(orien)) result = "false";
            else if (ORIENTATION_LANDSCAPE.equals(orien)) result = "true";
        }
        Log.e("result>>" + orien, "portrait".equals(orien) + " & " + "landscape".equals(orien) + " & " + result);
        if (!isFold && !DeviceInfo.isFoldableScreen(this)) return result;
        Log.e("result>>", " = " + DeviceInfo.isTablet(this) + " & " + Build.MODEL + " & " + Build.MODEL.equals("PAL-AL00"));
        if (Build.MODEL.equals("PAL-AL00")) return String.valueOf(DeviceInfo.isTablet(this));
        else return String.valueOf(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Checks run from most specific to least. A TV system feature or TV UI mode wins first. Next
     * comes the smallest-width configuration, and the physical diagonal is used only when that
     * gives UNKNOWN.
     */
    public DeviceType getDeviceType() {
        //比较特殊的设备类型的判断，如电视
        if (this.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            return DeviceType.TV;
        }

        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return DeviceType.TV;
        }

        DeviceType deviceTypeFromConfigurationResource = getDeviceTypeFromResourceConfiguration();
        if (deviceTypeFromConfigurationResource != null && deviceTypeFromConfigurationResource != DeviceType.UNKNOWN) {
            return deviceTypeFromConfigurationResource;
        }

        //最后从屏幕物理尺寸来判断
        return getDeviceTypeFromPhysicalSize();
    }

    private DeviceType getDeviceTypeFromPhysicalSize() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return DeviceType.UNKNOWN;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the full display, including system bars, on API 17 and later.
        // Older versions fall back to the app-visible metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);
        } else {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // The diagonal in inches comes from pixels divided by dpi on each axis. Example: 1080x2340
        // at 400 dpi gives 2.7 and 5.85 inches, and sqrt(7.29 + 34.22) ≈ 6.44, which is HANDSET.
        double x = Math.pow((double) dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow((double) dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        // From 3.0 to 6.9 inches is HANDSET, above 6.9 up to 18.0 is TABLET, and anything below
        // 3.0 or above 18.0 is UNKNOWN.
        if (screenInches >= 3.0 && screenInches <= 6.9) {
            return DeviceType.HANDSET;
        } else if (screenInches > 6.9 && screenInches <= 18.0) {
            return DeviceType.TABLET;
        } else {
            return DeviceType.UNKNOWN;
        }
    }

    private DeviceType getDeviceTypeFromResourceConfiguration() {
        final int smallestScreenWidth = getResources().getConfiguration().smallestScreenWidthDp;

        if (smallestScreenWidth == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
            return DeviceType.UNKNOWN;
        }

        // The smallest width in dp sets the class: 411 gives HANDSET and 800 gives TABLET, with
        // 600 as the boundary.
        if (smallestScreenWidth >= 600) {
            return DeviceType.TABLET;
        } else {
            return DeviceType.HANDSET;
        }
    }

    private void initSensor() {
        // The listener keeps the latest accelerometer and magnetic arrays as clones, because the
        // system may reuse the event's array. Every event except the orientation type rebuilds the
        // rotation matrix from those two stored arrays and sends azimuth, pitch and roll to JS.
        // This includes gravity events, which are also forwarded raw.
        sensorEventListener = new SensorEventListener() {

            // 创建一个空间三个数值的数组，这三个数值用于存放最后结果
            float[] accelerometerValues = new float[3];
            float[] magneticValues = new float[3];

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Orientation-type events are forwarded raw and skip the rotation-matrix path.
                if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    RNEventEmitter.onSensorOrientationChanged(event.values);
                } else {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        accelerometerValues = event.values.clone();
                    } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        magneticValues = event.values.clone();
                    } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                        RNEventEmitter.onSensorGravityChanged(event.values);
                    }

                    float[] values = new float[3];
                    float[] R = new float[9];
                    SensorManager.getRotationMatrix(R, null, accelerometerValues,
                            magneticValues);
                    SensorManager.getOrientation(R, values);
                    // getOrientation returns azimuth, pitch and roll in radians, in that order.
                    // They are converted to degrees before reaching JS.
                    double[] _data = {Math.toDegrees(values[0]), Math.toDegrees(values[1]), Math.toDegrees(values[2])};
                    RNEventEmitter.onSensorChanged(_data);
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
    }

    /**
     * Does nothing until the agreement is accepted. Otherwise it registers gravity, accelerometer
     * and magnetic field sensors at rate when switchSensor is on, and unregisters the listener
     * entirely when it is off.
     */
    private void sensorChanged() {
        if (SharedPreferenceData.isAgreement()) {
            mSensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (switchSensor) {
                mSensorMgr.registerListener(sensorEventListener, mSensorMgr.getDefaultSensor(Sensor.TYPE_GRAVITY), rate);
                mSensorMgr.registerListener(sensorEventListener, mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), rate);
                mSensorMgr.registerListener(sensorEventListener, mSensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), rate);
            } else mSensorMgr.unregisterListener(sensorEventListener);
        }
    }

    void openFile() {

    }

    /**
     * Reads each feature's type and state by turning the DisplayFeature into JSON with Gson and
     * reading the nested "description" fields, so it relies on the library's field layout. A parse
     * failure is swallowed and that feature is skipped. JS is notified only when the fold or
     * half-open flag changes. For example, a half-opened fold stores false as the saved fold flag
     * while isFold and isHalf both become true.
     */
    class LayoutStateChangeCallback implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            for (DisplayFeature displayFeature : windowLayoutInfo.getDisplayFeatures()) {
                String type = "";
                try {
                    JSONObject obj = new JSONObject(new Gson().toJson(displayFeature));
                    type = obj.getJSONObject("type").getString("description");
                    boolean half = obj.getJSONObject("state").getString("description").equals("HALF_OPENED");
                    boolean fold = "FOLD".equals(type);
                    // Stored from this update's values before JS is told, so JS reads the new flag.
                    SharedPreferenceData.setIsFold(fold && !half);
                    Log.e("LayoutStateChangeCallback", isFold + " & " + isHalf + " & " + type + " & " + new Gson().toJson(displayFeature));
                    Log.e("LayoutStateChangeCallback1", getResources().getConfiguration().orientation + " & " + Configuration.ORIENTATION_LANDSCAPE);
                    // Compares against the previous update. Going from flat to half-opened flips
                    // isHalf and fires one notification; repeating the same state fires none.
                    if (half != isHalf || isFold != fold) {
                        RNEventEmitter.onFoldChanged();
                    }
                    isHalf = half;
                    isFold = fold;
                } catch (Exception e) {
                }
                Log.e("LayoutStateChangeCallback", type + " & " + new Gson().toJson(displayFeature));
            }
        }
    }

}
