/*
 * Plain holder of a device's id, uuid, model, OS version and push token, all set once through the
 * constructor; no getters are declared.
 */
package com.ixlavan.safesignal.ee;

public class Device {
    private int id;
    private String uuid;
    private String model;
    private String osVersion;
    private String pushToken;

    public Device(int id, String uuid, String model, String osVersion, String pushToken) {
        this.id = id;
        this.uuid = uuid;
        this.model = model;
        this.osVersion = osVersion;
        this.pushToken = pushToken;
    }
}
