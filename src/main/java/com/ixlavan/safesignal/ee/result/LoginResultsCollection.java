/*
 * Read-only result of a login holding the user, the device and an update URL; only getters are
 * declared, so a new instance returns null for all three.
 */
package com.ixlavan.safesignal.ee.result;

import com.ixlavan.safesignal.ee.Device;
import com.ixlavan.safesignal.ee.User;

/** The dashboard's answer to a login. */
public class LoginResultsCollection {
    private User user;
    private Device device;
    private String updateUrl;

    public User getUser() {
        return user;
    }

    public Device getDevice() {
        return device;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
