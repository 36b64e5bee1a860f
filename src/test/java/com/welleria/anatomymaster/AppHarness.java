package com.welleria.anatomymaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helpers: the launcher start of MainActivity, what reaches JS, and module calls on the
 * module thread as JS makes them.
 */
final class AppHarness {
    /** Each event sent to JS, as {name, data}. */
    static final List<Object[]> events = new CopyOnWriteArrayList<>();

    static {
        ReactContext.jsReceiver = (method, args) -> events.add(args);
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        events.clear();
        // As on a phone, a file that is missing or no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static ReactApplicationContext reactContext() {
        return MainApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @SuppressWarnings("unchecked")
    static <T> T module(String name) {
        return (T) reactContext().getNativeModule(name);
    }

    /** The first arguments a module method hands its callback, once the call is done. */
    static Object[] callback(java.util.function.Consumer<Callback> call) throws InterruptedException {
        Object[][] result = new Object[1][];
        onModuleThread(() -> call.accept(args -> result[0] = args));
        return result[0];
    }

    /** Data of each event sent to JS under this name, in order. */
    static List<Object> eventData(String name) {
        List<Object> data = new ArrayList<>();
        for (Object[] event : events) if (name.equals(event[0])) data.add(event[1]);
        return data;
    }

    /** Runs on the module thread and keeps the main looper going until it is done. */
    static void onModuleThread(Runnable runnable) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        reactContext().runOnNativeModulesQueueThread(() -> {
            try {
                runnable.run();
            } finally {
                done.countDown();
            }
        });
        while (!done.await(10, TimeUnit.MILLISECONDS)) shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
