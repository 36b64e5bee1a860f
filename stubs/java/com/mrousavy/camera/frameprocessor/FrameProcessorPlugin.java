// Stand-in for react-native-vision-camera's frame processor plugins (stubs/): register keeps each
// plugin under its name, and call is what a JS frame processor's call by that name runs.
package com.mrousavy.camera.frameprocessor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FrameProcessorPlugin {
    private static final Map<String, FrameProcessorPlugin> plugins = new ConcurrentHashMap<>();
    private final String mName;

    protected FrameProcessorPlugin(@NonNull String name) {
        mName = name;
    }

    @Nullable
    public abstract Object callback(@NonNull ImageProxy image, @NonNull Object[] params);

    public static void register(@NonNull FrameProcessorPlugin plugin) {
        plugins.put(plugin.mName, plugin);
    }

    public static Object call(String name, ImageProxy image, Object... params) {
        FrameProcessorPlugin plugin = plugins.get(name);
        if (plugin == null) throw new IllegalStateException("No frame processor plugin named " + name);
        return plugin.callback(image, params);
    }
}
