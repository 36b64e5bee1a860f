/*
 * Turns an optional module factory into a React Native package. createNativeModules applies the
 * factory to the context it is given and returns the result as a one-element list, or an empty
 * list when no factory was set. createViewManagers returns an empty list in every case.
 */
package com.welleria.anatomymaster.common;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * A package of at most one native module and no view managers; the app's packages extend it.
 */
public class ModulesPackage implements ReactPackage {
    /**
     * Null when the package is built with the no-argument constructor.
     */
    private final Function<ReactApplicationContext, NativeModule> module;

    public ModulesPackage() {
        this(null);
    }

    public ModulesPackage(Function<ReactApplicationContext, NativeModule> module) {
        this.module = module;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return module == null ? Collections.emptyList() : Collections.singletonList(module.apply(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
