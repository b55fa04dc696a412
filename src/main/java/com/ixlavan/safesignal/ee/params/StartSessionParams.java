/*
 * Body for activating a session, holding the user's names, a label, the location, the device and
 * the session type, all fixed at construction.
 */
package com.ixlavan.safesignal.ee.params;

import com.ixlavan.safesignal.ee.Device;
import com.ixlavan.safesignal.ee.LocationBlock;

/** What the safety server gets to activate a session. */
public class StartSessionParams {
    private final String firstName;
    private final String lastName;
    private final String label;
    private final LocationBlock location;
    private final Device device;
    private final String sessionType;
    /**
     * Stays null until setTimerEndDate is called; nothing else assigns it.
     */
    private String timerEndDate;

    public StartSessionParams(String firstName, String lastName, String label, LocationBlock location, Device device, String sessionType) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.label = label;
        this.location = location;
        this.device = device;
        this.sessionType = sessionType;
    }

    public void setTimerEndDate(String timerEndDate) {
        this.timerEndDate = timerEndDate;
    }
}
