/* Stand-in for React Native, the host that loads this module (not served as a JVM jar): only the members the module calls. */
package com.facebook.react.bridge;

import java.util.HashMap;

/** The map handed to JS; toHashMap lets the host read it. */
public class WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
