/* Stand-in for React Native, the host that loads this module (not served as a JVM jar): only the members the module calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final List<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private Activity currentActivity;
    private boolean jsActive;
    /** The host's part: every event the module emits to JS, as name and data, in order. */
    public final List<Map.Entry<String, Object>> emittedEvents = new CopyOnWriteArrayList<>();

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleListeners.add(listener);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean hasActiveReactInstance() {
        return jsActive;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (name, data) -> emittedEvents.add(new AbstractMap.SimpleEntry<>(name, data));
        return jsInterface.cast(emitter);
    }

    // The host's own part: what React Native does around the module.

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setJSActive(boolean active) {
        jsActive = active;
    }

    public void onHostResume() {
        for (LifecycleEventListener listener : lifecycleListeners) listener.onHostResume();
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleListeners) listener.onHostPause();
    }
}
