/* Stand-in for React Native, the host that loads this module (not served as a JVM jar): only the members the module calls. */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }
}
