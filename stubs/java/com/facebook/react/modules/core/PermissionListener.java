/* Stand-in for React Native, the host that loads this module (not served as a JVM jar): only the members the module calls. */
package com.facebook.react.modules.core;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
