/* Stand-in for React Native, the host that loads this module (not served as a JVM jar): only the members the module calls. */
package com.facebook.react.bridge;

import android.util.Log;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContextIfActiveOrWarn() {
        if (reactContext != null && reactContext.hasActiveReactInstance()) {
            return reactContext;
        }
        Log.w("ReactNative", "Catalyst instance not active for " + getName());
        return null;
    }
}
