/*
 * Body of a heartbeat or queued session post, with the session type, location, device and date
 * fixed at construction. The panic flag stays false until setPanic is called.
 */
package com.ixlavan.safesignal.ee.params;

import com.ixlavan.safesignal.ee.Device;
import com.ixlavan.safesignal.ee.LocationBlock;

/** What the safety server gets with a heartbeat and each queued session request. */
public class PostSessionParams {
    private final String sessionType;
    private final LocationBlock location;
    private final Device device;
    private final String date;
    private boolean panic;

    public PostSessionParams(String sessionType, LocationBlock location, Device device, String date) {
        this.sessionType = sessionType;
        this.location = location;
        this.device = device;
        this.date = date;
    }

    public void setPanic(boolean panic) {
        this.panic = panic;
    }
}
