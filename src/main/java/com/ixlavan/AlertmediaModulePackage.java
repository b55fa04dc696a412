/*
 * Builds the native modules that React Native registers for this library: a new
 * AlertmediaModuleModule and a new MyUserManager on each call, both bound to the given context.
 */
package com.ixlavan;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixlavan.safesignal.bll.MyUserManager;

import java.util.ArrayList;
import java.util.List;

/** What React Native calls to create this library's modules. */
public class AlertmediaModulePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Callers that index the list depend on this order.
        modules.add(new AlertmediaModuleModule(reactContext));
        modules.add(new MyUserManager(reactContext));
        return modules;
    }
}
