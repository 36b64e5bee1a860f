/*
 * Runs as a single Robolectric test that replays a text script against the real app classes. Two
 * Start instances share the work: PhoneApplication.onCreate makes one to apply the lines before
 * the first launch, and the runner's own instance runs play for the rest. Both dispatch each line
 * through step. After each step, once an activity exists, settle pumps the main looper and
 * reportPhone prints the side effects not yet reported, tracked by the seen counters and the last
 * permission request. All output goes through the static print, so every thread and both instances
 * write the same JSON line format.
 */
package com.welleria.anatomymaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.window.core.Bounds;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.HardwareFoldingFeature;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.testing.layout.WindowLayoutInfoPublisherRule;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.mlkit.vision.common.PointF3D;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.pose.PoseDetection;
import com.google.mlkit.vision.pose.PoseLandmark;
import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;
import com.umeng.umverify.UMVerifyHelper;
import com.welleria.anatomymaster.common.utils.SharedPreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.CameraFrame;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the app under Robolectric as Android does (MainApplication, then
 * MainActivity from the launcher intent) and plays the script file named by -Dscript, one step a
 * line (see README.md). Lines before the first "launch" set up the phone before the app starts.
 * Every callback's arguments and every event sent to JS are printed as JSON, a line each.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Start.PhoneApplication.class)
public class Start {
    /**
     * serializeNulls keeps a null value as "value": null instead of dropping the key. Disabling
     * HTML escaping keeps characters such as = and & in intent URIs readable instead of writing
     * them as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * A made-up browser activity that setUpPhone registers for http view intents, so web links
     * resolve without a real browser installed.
     */
    private static final ComponentName BROWSER = new ComponentName("com.browser", "com.browser.Browser");

    /**
     * Publishes the window layout that the fold step overrides; JUnit applies the rule to the
     * instance running play.
     */
    @Rule
    public WindowLayoutInfoPublisherRule windowLayout = new WindowLayoutInfoPublisherRule();
    /**
     * Null until a launch step runs. Before then, steps that use it end in an error line, and step
     * and reportPhone skip the looper and permission work.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Index into the shadow application's broadcast list; entries before it are already printed,
     * so each broadcast is reported once.
     */
    private int broadcastsSeen;
    /**
     * Toast count already reported. When several toasts appear between two reports, only the
     * latest one's text is printed.
     */
    private int toastsSeen;
    /**
     * Compared by identity, so a request is printed once even though the shadow keeps returning
     * the same object.
     */
    private Object lastPermissionRequest;

    /** The app as installed on the phone: the script's set-up lines run before it starts. */
    public static class PhoneApplication extends MainApplication {
        /**
         * Runs when Robolectric creates the application, before play, so the set-up lines act on a
         * phone the app has not yet touched.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void onCreate() {
            // This instance never launches, so its controller stays null and its steps do not
            // settle the looper.
            Start start = new Start();
            start.setUpPhone(this);
            // Android starts the manifest's content providers (ML Kit's among them) before the app.
            try {
                // Any failure here, such as a provider class that cannot be loaded, ends the loop
                // and is printed as an error; the app still starts.
                for (android.content.pm.ProviderInfo provider : getPackageManager()
                        .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                    Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(provider.name))
                            .create(provider.authority);
                }
            } catch (Exception e) {
                print("error", "providers", String.valueOf(e));
            }
            // Stops at the first line beginning with launch; play resumes from that same line.
            for (String line : script()) {
                if (line.startsWith("launch")) break;
                start.step(line);
            }
            // Called last, so the app's own start sees the prefs, qualifiers and devices the
            // script set.
            super.onCreate();
        }
    }

    /**
     * Reads the file afresh on every call, so both callers get the same trimmed lines with blanks
     * and # comments removed.
     */
    static List<String> script() {
        try {
            List<String> lines = new ArrayList<>();
            for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) lines.add(line);
            }
            return lines;
        } catch (Exception e) {
            // Without -Dscript, getProperty gives null and the File constructor throws, which ends
            // up here.
            throw new IllegalArgumentException("give the script file with -Dscript=FILE", e);
        }
    }

    /**
     * Synchronized because the module, camera and main threads all print. The LinkedHashMap keeps
     * the kind first: print("event", "onNetworkChanged", true) writes
     * {"event":"onNetworkChanged","value":true}.
     */
    static synchronized void print(String kind, String name, Object value) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put(kind, name);
        line.put("value", plain(value));
        System.out.println(GSON.toJson(line));
    }

    /**
     * Converts a value into something Gson can write. React maps and arrays become Java
     * collections, Object arrays (a callback's arguments) become lists converted item by item,
     * intents become their URI form, and any other object becomes its toString.
     */
    @SuppressWarnings("unchecked")
    static Object plain(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Object[]) value) list.add(plain(item));
            return list;
        }
        // Maps and lists pass through as they are, without converting the items inside them.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Map || value instanceof List) return value;
        if (value instanceof Intent) return ((Intent) value).toUri(0);
        return String.valueOf(value);
    }

    private void setUpPhone(Application app) {
        // As on a phone, a file that is missing or no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Each JS call the React context makes comes here with the event name first and its
        // payload second, the order in which RNEventEmitter passes them to emit.
        ReactContext.jsReceiver = (method, args) -> print("event", (String) args[0], args[1]);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registered so the app's getDefaultSensor calls find these three types; the sensor step
        // makes other types on demand.
        for (int type : new int[]{Sensor.TYPE_GRAVITY, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        // A browser takes web links; "market none" makes a link that no app takes fail.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Only http is declared, so an https link finds no activity through this filter.
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(BROWSER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(BROWSER, filter);
    }

    /**
     * Runs the script from the first launch line onward; the earlier lines already ran in
     * PhoneApplication.onCreate. Once set, launched stays true, so any later launch line
     * relaunches the activity.
     */
    @Test
    public void play() throws Exception {
        boolean launched = false;
        for (String line : script()) {
            if (line.startsWith("launch")) launched = true;
            if (launched) step(line);
        }
        // A final, longer settle lets pending work finish and reports its side effects before the
        // files are copied.
        settle(300);
        // Robolectric's folders go with the run: the app's files are kept in target/start-files.
        Application app = RuntimeEnvironment.getApplication();
        // The files directory's parent is the app's data directory, so sibling folders such as
        // shared_prefs are kept too.
        keep(app.getFilesDir().getParentFile(), new File("target/start-files/data"));
        keep(app.getExternalFilesDir(""), new File("target/start-files/external"));
        print("files", "target/start-files", app.getExternalFilesDir("").getPath());
    }

    /**
     * Copies a tree file by file, replacing existing copies; a source that does not exist copies
     * nothing.
     */
    private static void keep(File from, File to) throws java.io.IOException {
        if (from.isDirectory()) {
            for (File child : from.listFiles()) keep(child, new File(to, child.getName()));
        } else if (from.exists()) {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void step(String line) {
        // Splits into at most three words: words[2] keeps everything after the second word, and
        // rest keeps everything after the first. For call ShareModule.getMobLinkParams [] the
        // words are call, ShareModule.getMobLinkParams and []; for model Pixel 7, rest is Pixel 7.
        String[] words = line.split("\\s+", 3);
        String rest = line.substring(words[0].length()).trim();
        Application app = RuntimeEnvironment.getApplication();
        // Any exception, including an index error from a missing word, becomes an error line, and
        // the script goes on with the next line.
        try {
            switch (words[0]) {
                case "pref": setPref(app, words[1], JsonParser.parseString(words[2]));
                    break;
                case "prefs": print("prefs", SharedPreferencesUtil.FILE_NAME, app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).getAll());
                    break;
                // Changes the qualifiers only; unlike configuration, it does not tell the
                // activity.
                case "qualifiers": RuntimeEnvironment.setQualifiers(rest);
                    break;
                case "model": ShadowBuild.setModel(rest);
                    break;
                case "sees": setModel(words[1], JsonParser.parseString(words[2]));
                    break;
                case "feature": shadowOf(app.getPackageManager()).setSystemFeature(rest, true);
                    break;
                case "camera": addCamera(app, rest.split("\\s+"));
                    break;
                // With market none, starting an intent that no activity resolves throws
                // ActivityNotFoundException; any other word turns that check off.
                case "market": shadowOf(app).checkActivities("none".equals(rest));
                    break;
                case "uverify": uverify(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "launch": launch(rest);
                    break;
                case "intent": controller.newIntent(intent(rest));
                    break;
                // Calls the ActivityController method of that name, so lifecycle pause runs
                // controller.pause(); the method must take no arguments.
                case "lifecycle": ActivityController.class.getMethod(rest).invoke(controller);
                    break;
                // Goes through LocalBroadcastManager and reaches only receivers registered with
                // it, unlike network, which sends a system broadcast.
                case "broadcast": LocalBroadcastManager.getInstance(app).sendBroadcast(intent(rest));
                    break;
                case "network": network(app, "on".equals(rest));
                    break;
                case "sensor": sensor(app, rest.split("\\s+"));
                    break;
                case "sensors": print("sensorListeners", "count", shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getListeners().size());
                    break;
                case "fold": fold(rest.split("\\s+"));
                    break;
                case "permission": permission(rest.split("\\s+"));
                    break;
                case "configuration": RuntimeEnvironment.setQualifiers(rest);
                    // Sets the qualifiers, then passes the new configuration to the activity, as a
                    // rotation or resize would.
                    controller.configurationChange(app.getResources().getConfiguration());
                    break;
                // The format is result REQUEST RESULT [intent JSON]. The intent part is optional;
                // without it the activity gets a null intent, as in result 7 0.
                case "result": String[] codes = rest.split("\\s+", 3);
                    controller.get().onActivityResult(Integer.parseInt(codes[0]), Integer.parseInt(codes[1]),
                            codes.length > 2 ? intent(codes[2]) : null);
                    break;
                case "activity": activityMethod(words[1], words.length > 2 ? words[2] : "[]");
                    break;
                case "static": staticField(rest);
                    break;
                case "call": call(words[1], words.length > 2 ? words[2] : "[]");
                    break;
                case "frame": frame(rest.split("\\s+"));
                    break;
                // Prints every stored entry for the tag each time, including entries an earlier
                // log step already printed.
                case "log": for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(rest)) print("log", rest, item.msg);
                    break;
                case "wait": settle(Long.parseLong(rest));
                    break;
                default: throw new IllegalArgumentException("unknown step");
            }
        } catch (Exception e) {
            // Reflective calls wrap the app's exception, so the cause is printed to show what the
            // app threw.
            Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            print("error", line, String.valueOf(cause));
        }
        // Before launch there is no activity to settle, so set-up lines run back to back.
        if (controller != null) settle(50);
    }

    private static void setPref(Application app, String key, JsonElement value) {
        SharedPreferences.Editor editor = app.getSharedPreferences(SharedPreferencesUtil.FILE_NAME, Context.MODE_PRIVATE).edit();
        // The JSON type picks the editor method: true or false is stored as a boolean, a number as
        // an int (1.5 stores 1), and anything else as a string. An object or array fails at
        // getAsJsonPrimitive.
        if (value.getAsJsonPrimitive().isBoolean()) editor.putBoolean(key, value.getAsBoolean());
        else if (value.getAsJsonPrimitive().isNumber()) editor.putInt(key, value.getAsInt());
        else editor.putString(key, value.getAsString());
        // commit finishes the write before returning, so the value is in place before the app
        // reads it in onCreate.
        editor.commit();
    }

    /** A JSON value in a bundle: true/false as boolean, a number as int, else a string. */
    private static void put(Bundle bundle, String key, JsonElement value) {
        if (value.getAsJsonPrimitive().isBoolean()) bundle.putBoolean(key, value.getAsBoolean());
        else if (value.getAsJsonPrimitive().isNumber()) bundle.putInt(key, value.getAsInt());
        else bundle.putString(key, value.getAsString());
    }

    /** An intent from JSON: {"action", "data", "flags": [names of Intent.FLAG_*], "extras": {}}. */
    private static Intent intent(String json) throws Exception {
        Intent intent = new Intent();
        // An empty argument gives a blank intent with no extras.
        if (json.isEmpty()) return intent;
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        if (object.has("action")) intent.setAction(object.get("action").getAsString());
        if (object.has("data")) intent.setData(Uri.parse(object.get("data").getAsString()));
        for (JsonElement flag : object.has("flags") ? object.getAsJsonArray("flags") : new JsonArray()) {
            // Flags are looked up by field name, such as FLAG_ACTIVITY_NEW_TASK; a name that
            // Intent lacks throws NoSuchFieldException.
            intent.addFlags(Intent.class.getField(flag.getAsString()).getInt(null));
        }
        Bundle extras = new Bundle();
        if (object.has("extras")) object.getAsJsonObject("extras").entrySet().forEach(e -> put(extras, e.getKey(), e.getValue()));
        return intent.putExtras(extras);
    }

    private void launch(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = intent(json);
        // Always a launcher intent for MainActivity: the JSON adds only data, flags and extras,
        // and its action is overwritten.
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        // Data switches the action to VIEW, as when another app opens a file or link with this
        // one.
        if (!json.isEmpty() && JsonParser.parseString(json).getAsJsonObject().has("data")) intent.setAction(Intent.ACTION_VIEW);
        // Runs create alone first, so an activity that finishes during onCreate is never started
        // or resumed.
        controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        // An activity finished in onCreate goes straight to onDestroy, as on a phone.
        if (controller.get().isFinishing()) controller.destroy();
        else controller.start().postCreate(null).resume().visible();
        // Reports the state after launch: whether the activity is finishing, its requested
        // orientation constant, and whether the latest dialog is showing.
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("finishing", controller.get().isFinishing());
        state.put("requestedOrientation", controller.get().getRequestedOrientation());
        state.put("splashShowing", org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        print("launched", "MainActivity", state);
    }

    private void network(Application app, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // on sets a connected Wi-Fi network; off sets no active network, which NetworkReceiver
        // reads as false.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // A system broadcast, so receivers registered for it run; reportPhone leaves this action
        // out, so it is not shown as the app's own.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void sensor(Application app, String[] args) throws Exception {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The first word names a Sensor TYPE_ constant and the rest are values: sensor gravity 0
        // 9.8 0 sends TYPE_GRAVITY with [0, 9.8, 0].
        int type = Sensor.class.getField("TYPE_" + args[0].toUpperCase()).getInt(null);
        float[] values = new float[args.length - 1];
        for (int i = 1; i < args.length; i++) values[i - 1] = Float.parseFloat(args[i]);
        Sensor sensor = manager.getDefaultSensor(type);
        // Types not added in setUpPhone get a fresh sensor, so the event still goes out.
        if (sensor == null) sensor = ShadowSensor.newInstance(type);
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(System.nanoTime()).build());
    }

    private void fold(String[] args) {
        List<DisplayFeature> features = new ArrayList<>();
        // fold none clears the features. Otherwise the first word is HINGE for a hinge or any
        // other word for a fold, and the second is HALF_OPENED or any other word for flat.
        if (!"none".equals(args[0])) {
            HardwareFoldingFeature.Type type = "HINGE".equals(args[0])
                    ? HardwareFoldingFeature.Type.Companion.getHINGE() : HardwareFoldingFeature.Type.Companion.getFOLD();
            FoldingFeature.State state = "HALF_OPENED".equals(args[1]) ? FoldingFeature.State.HALF_OPENED : FoldingFeature.State.FLAT;
            // A zero-height horizontal fold across the middle, from (0, 500) to (1000, 500).
            features.add(new HardwareFoldingFeature(new Bounds(0, 500, 1000, 500), type, state));
        }
        windowLayout.overrideWindowLayoutInfo(new WindowLayoutInfo(features));
    }

    private void permission(String[] args) {
        int code = Integer.parseInt(args[0]);
        // Short names get the android.permission prefix, so CAMERA becomes
        // android.permission.CAMERA; names with a dot are used as given.
        String permission = args[1].contains(".") ? args[1] : "android.permission." + args[1];
        // Any word but granted means denied.
        int result = "granted".equals(args[2]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        controller.get().onRequestPermissionsResult(code, new String[]{permission}, new int[]{result});
    }

    /**
     * Replaces FaceDetection.modelSees or PoseDetection.modelSees. For face, each entry is six
     * floats; for any other first word, each entry is [landmark type, x, y, z].
     */
    private void setModel(String what, JsonElement sees) {
        if ("face".equals(what)) {
            FaceDetection.modelSees.clear();
            for (JsonElement face : sees.getAsJsonArray()) {
                JsonArray v = face.getAsJsonArray();
                FaceDetection.modelSees.add(new Face(v.get(0).getAsFloat(), v.get(1).getAsFloat(), v.get(2).getAsFloat(),
                        v.get(3).getAsFloat(), v.get(4).getAsFloat(), v.get(5).getAsFloat()));
            }
        } else {
            PoseDetection.modelSees.clear();
            for (JsonElement landmark : sees.getAsJsonArray()) {
                JsonArray v = landmark.getAsJsonArray();
                PoseDetection.modelSees.add(new PoseLandmark(v.get(0).getAsInt(),
                        PointF3D.from(v.get(1).getAsFloat(), v.get(2).getAsFloat(), v.get(3).getAsFloat())));
            }
        }
    }

    /**
     * The format is camera ID FACING ORIENTATION, as in camera 1 front 270; any facing but front
     * counts as back.
     */
    private static void addCamera(Application app, String[] args) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, "front".equals(args[1])
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, Integer.parseInt(args[2]));
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(args[0], characteristics);
    }

    private void uverify(String action, String args) {
        switch (action) {
            case "network": UMVerifyHelper.carrierNetwork = "on".equals(args);
                break;
            // uverify click NAME [VALUE] passes the first word and the remainder, or an empty
            // string when there is no remainder.
            case "click": String[] parts = args.split("\\s+", 2);
                UMVerifyHelper.clickUI(parts[0], parts.length > 1 ? parts[1] : "");
                break;
            case "tap": UMVerifyHelper.getCustomView("switch_acc_tv").findViewById(R.id.wx_ll).performClick();
                break;
            case "login": UMVerifyHelper.tapLogin();
                break;
            default: throw new IllegalArgumentException("unknown uverify step");
        }
    }

    private void activityMethod(String name, String json) throws Exception {
        Activity activity = controller.get();
        Method method = find(activity, name, false);
        // Prints the return value; a void method prints null.
        print("activity", name, method.invoke(activity, arguments(method, json, activity, name)));
    }

    private static Method find(Object target, String name, boolean reactMethod) throws NoSuchMethodException {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && (!reactMethod || method.isAnnotationPresent(ReactMethod.class))) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** JS values for a method's parameters: a Context gets the activity, a Callback prints. */
    @SuppressWarnings("unchecked")
    private static Object[] arguments(Method method, String json, Context context, String name) {
        // JSON values fill the parameters that are neither Context nor Callback, in order. Gson
        // reads JSON numbers as doubles, so 3 becomes 3.0 and is converted back to the parameter
        // type as int 3. Too few values throws an index error.
        List<Object> jsArgs = (List<Object>) GSON.fromJson(json, List.class);
        Object[] values = new Object[method.getParameterCount()];
        int next = 0;
        for (int i = 0; i < values.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            // Each Callback prints one line per invocation, under the name passed in.
            if (Context.class.isAssignableFrom(type)) values[i] = context;
            else if (type == Callback.class) values[i] = (Callback) args -> print("callback", name, args);
            else if (type == ReadableMap.class) values[i] = JavaOnlyMap.from((Map<String, Object>) jsArgs.get(next++));
            else if (type == ReadableArray.class) values[i] = JavaOnlyArray.from((List<Object>) jsArgs.get(next++));
            else values[i] = GSON.fromJson(GSON.toJson(jsArgs.get(next++)), type);
        }
        return values;
    }

    private void staticField(String name) throws Exception {
        int dot = name.lastIndexOf('.');
        // The class is everything before the last dot, so a nested class must be written with $;
        // only public fields are found.
        Field field = Class.forName(name.substring(0, dot)).getField(name.substring(dot + 1));
        print("static", name, field.get(null));
    }

    /** Runs a module method as JS would: on the module thread, callbacks printed as they come. */
    private void call(String target, String json) throws Exception {
        // The target is Module.method, and the module is looked up by its registered name.
        String[] names = target.split("\\.");
        ReactApplicationContext context = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext();
        NativeModule module = context.getNativeModule(names[0]);
        if (module == null) throw new IllegalArgumentException("no module " + names[0]);
        Method method = find(module, names[1], true);
        Object[] values = arguments(method, json, context, target);
        CountDownLatch done = new CountDownLatch(1);
        // Runs on the native modules thread, as a bridge call would. Meanwhile this thread idles
        // the main looper every 10 ms, so work the module posts to the main thread can run and the
        // call can finish.
        context.runOnNativeModulesQueueThread(() -> {
            try {
                method.invoke(module, values);
            } catch (Exception e) {
                print("error", target, String.valueOf(e.getCause() != null ? e.getCause() : e));
            } finally {
                done.countDown();
            }
        });
        while (!done.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle();
    }

    /** Feeds the frame processor plugin one camera frame made from an image file. */
    private void frame(String[] args) throws Exception {
        CameraFrame image = new CameraFrame(args[1]);
        Object[] result = new Object[1];
        // The plugin runs on its own thread, as camera frames do; the one-element array carries
        // the result out of the lambda.
        Thread camera = new Thread(() -> result[0] = FrameProcessorPlugin.call(args[0], image.toImageProxy()), "camera");
        camera.start();
        // Idles the main looper while the camera thread runs, so anything the plugin waits on
        // there can proceed.
        while (camera.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            camera.join(10);
        }
        settle(50);
        print("frame", args[0], result[0]);
        // Whether the plugin closed the frame's image after use.
        print("frameClosed", args[0], image.closed);
    }

    /** Runs the main looper for a while, so that work posted from other threads is done. */
    private void settle(long millis) {
        // Runs at least once, even for 0 ms: idle the main looper, sleep 10 ms, and repeat until
        // the time is up, then report.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        reportPhone();
    }

    /** Prints what the app did to the phone: broadcasts, started activities, toasts, requests. */
    private void reportPhone() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Starts at the count already reported, so only new broadcasts print; connectivity
        // broadcasts from the network step are skipped.
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            Intent broadcast = broadcasts.get(broadcastsSeen);
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(broadcast.getAction())) print("broadcast", broadcast.getAction(), broadcast);
        }
        // getNextStartedActivity removes each intent it returns, so every started activity prints
        // once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) print("startActivity", started.getAction(), started);
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            print("toast", "text", ShadowToast.getTextOfLatestToast());
        }
        if (controller != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
            if (request != null && request != lastPermissionRequest) {
                lastPermissionRequest = request;
                print("requestPermissions", String.valueOf(request.requestCode), request.requestedPermissions);
            }
        }
    }
}
