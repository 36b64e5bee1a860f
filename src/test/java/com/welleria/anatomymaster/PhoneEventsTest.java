/*
 * Robolectric tests that launch MainActivity through AppHarness, feed it one kind of phone event
 * each, and check the outcome from two sides: what AppHarness records as sent to JS (eventData, or
 * a module's callback) and what is stored in SharedPreferencesUtil, read back with read(). The
 * events are sensor readings and the local broadcasts that switch sensors on and off, fold
 * postures published through the windowLayout rule by fold(), view intents carrying files or deep
 * links, permission and activity results, a configuration change and a connectivity broadcast.
 */
package com.welleria.anatomymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.window.core.Bounds;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.HardwareFoldingFeature;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.testing.layout.WindowLayoutInfoPublisherRule;

import com.facebook.react.bridge.ReadableArray;
import com.welleria.anatomymaster.common.download.DownloadApk;
import com.welleria.anatomymaster.common.share.ShareModule;
import com.welleria.anatomymaster.common.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayInputStream;
import java.util.Collections;

/** What the phone tells MainActivity, and what reaches JS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneEventsTest {
    /**
     * Lets fold() replace the window layout the activity observes, so a posture can be set without
     * a foldable device.
     */
    @Rule
    public WindowLayoutInfoPublisherRule windowLayout = new WindowLayoutInfoPublisherRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * String.valueOf turns a missing key into "null", so an assertion against "true", "false" or
     * "" fails when nothing was stored rather than passing by accident.
     */
    private static String read(String preference) {
        return String.valueOf(SharedPreferencesUtil.get().getAll().get(preference));
    }

    /**
     * One fold feature whose bounds run from (0,500) to (1000,500), a zero-height hinge across a
     * 1000-pixel width; the tests vary only its state.
     */
    private void fold(FoldingFeature.State state) {
        windowLayout.overrideWindowLayoutInfo(new WindowLayoutInfo(Collections.singletonList(new HardwareFoldingFeature(
                new Bounds(0, 500, 1000, 500), HardwareFoldingFeature.Type.Companion.getFOLD(), state))));
    }

    @Test
    public void sensorsRegisterAfterAgreementAndReachJsAsDegrees() {
        // commit() writes synchronously, so the flag is stored before the activity is launched
        // below.
        SharedPreferencesUtil.get().edit().putBoolean("agreement", true).commit();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The shadow SensorManager has only the sensors added here, so without them
        // getDefaultSensor would find nothing to register or to send events from.
        for (int type : new int[]{Sensor.TYPE_GRAVITY, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        ActivityController<MainActivity> controller = AppHarness.launch(AppHarness.launcherIntent());
        // LocalBroadcastManager hands the intent to a main-looper handler, so the idle() below is
        // needed before the listener count can change.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("broad_key_sensor_on").putExtra("rate", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Held upright: azimuth, pitch and roll reach JS as 0, -90 and 0 degrees.
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GRAVITY};
        // For these readings SensorManager.getRotationMatrix gives the rows (1,0,0), (0,0,-1) and
        // (0,1,0), and getOrientation on that matrix gives azimuth atan2(0,0) = 0, pitch asin(-1)
        // = -90° and roll atan2(0,0) = 0, the three values asserted below.
        float[][] values = {{0, 9.8f, 0}, {0, 0, -40}, {0, 9.8f, 0}};
        // Each pass pairs types[i] with values[i], so the accelerometer, magnetic and gravity
        // readings arrive in that order.
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(types[i])).setValues(values[i]).build());
        }
        // Reading index 2 means at least three onSensorChanged entries are expected after the
        // three events; that entry's array is converted to plain Java values.
        java.util.List<Object> degrees = ((ReadableArray) AppHarness.eventData("onSensorChanged").get(2)).toArrayList();
        assertEquals(0, (Double) degrees.get(0), 0.01);
        assertEquals(-90, (Double) degrees.get(1), 0.01);
        assertEquals(0, (Double) degrees.get(2), 0.01);
        // Only one gravity reading was sent, so exactly one onSensorGravityChanged entry is
        // expected.
        assertEquals(1, AppHarness.eventData("onSensorGravityChanged").size());

        // Pausing is expected to drop the listener and resuming to register it again, both without
        // a broadcast.
        controller.pause();
        assertEquals(0, shadowOf(sensors).getListeners().size());
        controller.resume();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // As with switching on, the off broadcast takes effect only once the main looper is idled.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("broad_key_sensor_off"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void foldPostureSetsTheStoredFlagBeforeTellingJs() {
        ActivityController<MainActivity> controller = AppHarness.launch(AppHarness.launcherIntent());
        // A FLAT posture is expected to give the first onFoldChanged entry and a stored isFold of
        // "true".
        fold(FoldingFeature.State.FLAT);
        assertEquals(1, AppHarness.eventData("onFoldChanged").size());
        assertEquals("true", read("isFold"));
        // HALF_OPENED adds a second entry and flips the stored flag to "false".
        fold(FoldingFeature.State.HALF_OPENED);
        assertEquals(2, AppHarness.eventData("onFoldChanged").size());
        assertEquals("false", read("isFold"));
        // The third fold's entry is not checked; the test only expects the flag to read "false"
        // once the activity is stopped.
        fold(FoldingFeature.State.FLAT);
        controller.stop();
        assertEquals("false", read("isFold"));
    }

    @Test
    public void openedFileReachesJsUntilCleared() throws Exception {
        Uri content = Uri.parse("content://files/shared/heart.vsl");
        // Registers the bytes "vsl" for the content URI, so the resolver can open it when the
        // second intent arrives.
        shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("vsl".getBytes()));
        // A file URI's path is "/sdcard/lung.vsl", which the module is expected to hand back
        // unchanged.
        ActivityController<MainActivity> controller = AppHarness.launch(AppHarness.launcherIntent()
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("file:///sdcard/lung.vsl")));
        DownloadApk downloadApk = AppHarness.module("DownloadApk");
        assertEquals("/sdcard/lung.vsl", AppHarness.callback(downloadApk::getVslFilePath)[0]);
        // Called with no argument, it clears the stored path, so the next callback gives "".
        downloadApk.setVslFilePath();
        assertEquals("", AppHarness.callback(downloadApk::getVslFilePath)[0]);

        // A content URI has no usable file path, so the test expects a path ending in
        // "/open/heart.vsl" that is both returned to JS and stored under vslUri.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, content));
        String path = (String) AppHarness.callback(downloadApk::getVslFilePath)[0];
        assertTrue(path.endsWith("/open/heart.vsl"));
        assertEquals(path, read("vslUri"));
    }

    @Test
    public void quickStartModuleIsStoredOnResumeAndClearedWhenAbsent() {
        // The module_name extra is expected to be stored as quickStartModule as soon as the
        // activity is launched.
        ActivityController<MainActivity> controller = AppHarness.launch(AppHarness.launcherIntent().putExtra("module_name", "atlas"));
        assertEquals("atlas", read("quickStartModule"));
        // The new intent has no module_name; after the next pause and resume the stored value is
        // expected to be "".
        controller.newIntent(new Intent()).pause().resume();
        assertEquals("", read("quickStartModule"));
    }

    @Test
    public void cameraResultReachesJsAndStorageDenialAsksAgainUnlessForGood() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent()).get();
        // Grant results 0 and -1 are PackageManager's PERMISSION_GRANTED and PERMISSION_DENIED,
        // expected to reach JS as "1" and "0".
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{0});
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertEquals(java.util.Arrays.asList("1", "0"), AppHarness.eventData("onPermissionResult"));
        // With no rationale to show, a storage denial is treated as final and no new request is
        // made.
        activity.onRequestPermissionsResult(123, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Once the rationale flag is set, the same denial is expected to request the permission
        // again with code 123.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE", true);
        activity.onRequestPermissionsResult(123, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void configurationChangeIsResentGlobally() {
        ActivityController<MainActivity> controller = AppHarness.launch(AppHarness.launcherIntent());
        // "+land" switches the Robolectric configuration to landscape before it is handed to the
        // activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(app.getResources().getConfiguration());
        // The last intent sent through the application (not LocalBroadcastManager) is expected to
        // carry the new configuration.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("onConfigurationChanged", sent.getAction());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE,
                ((Configuration) sent.getParcelableExtra("newConfig")).orientation);
    }

    @Test
    public void deepLinkSceneParamsReachJs() throws Exception {
        ActivityController<MainActivity> controller = AppHarness.launch(AppHarness.launcherIntent());
        // The query parameter path=atlas is expected to reach JS as a map, which prints as
        // "{path=atlas}".
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("anatomymaster://scene?path=atlas")));
        ShareModule share = AppHarness.module("ShareModule");
        assertEquals("{path=atlas}", AppHarness.callback(share::getMobLinkParams)[0]);
    }

    @Test
    public void activityResultGoesToShareAndNetworkChangeToJs() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent()).get();
        // Result code -1 is Activity.RESULT_OK; the first UMShareAPI log line shows the call was
        // passed on with its arguments.
        activity.onActivityResult(10, -1, null);
        assertEquals("onActivityResult 10 -1 null", ShadowLog.getLogsForTag("UMShareAPI").get(0).msg);
        // With no active network set, the connectivity broadcast is expected to give JS a single
        // false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A broadcast sent through the application is delivered on the main looper, so it must be
        // idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(false), AppHarness.eventData("onNetworkChanged"));
    }
}
