package com.welleria.anatomymaster.common.pose;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.mrousavy.camera.frameprocessor.FrameProcessorPlugin;
import com.welleria.anatomymaster.common.ModulesPackage;

import java.util.List;

/**
 * Registers the "poseCalc" frame processor with the camera; it adds no module of its own.
 */
public class PoseFrameProcessorPluginPackage extends ModulesPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        FrameProcessorPlugin.register(new PoseFrameProcessorPlugin(reactContext));
        return super.createNativeModules(reactContext);
    }
}
