// Stand-in for React Native's ReactContext (stubs/): holds the native modules, the activity in
// front and the module thread. What is sent to JS goes to jsReceiver, which the start (the
// stand-in for the JS bundle) or a test sets.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

public class ReactContext extends ContextWrapper {
    public static volatile BiConsumer<String, Object[]> jsReceiver = (method, args) -> { };
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final ExecutorService mNativeModulesThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "mqt_native_modules");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) mNativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String name) {
        return mNativeModules.get(name);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public void runOnNativeModulesQueueThread(Runnable runnable) {
        mNativeModulesThread.execute(runnable);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    jsReceiver.accept(method.getName(), args);
                    return null;
                });
    }
}
