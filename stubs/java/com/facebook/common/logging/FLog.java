/* Stand-in for React Native, the host that loads this module (not served as a JVM jar): only the members the module calls. */
package com.facebook.common.logging;

import android.util.Log;

public class FLog {
    public static void e(String tag, Throwable tr, String msg) {
        Log.e(tag, msg, tr);
    }
}
