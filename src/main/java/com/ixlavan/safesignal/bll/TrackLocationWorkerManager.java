/*
 * Runs GPS location listeners on the main looper: one repeating listener for tracking, one for
 * walrus, and a one-shot listener for each getNewLocation call. Every fix goes through
 * FixListener.onLocationChanged, which saves it with storeFix, forwards it to
 * TrackedLocationsManager according to the listener's flags, emits a location event and runs any
 * callback. getLastKnownLocationBlock reads that saved fix back, and SafeSignalManager's session
 * params use it.
 */
package com.ixlavan.safesignal.bll;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ixlavan.AlertmediaModuleModule;
import com.ixlavan.safesignal.MyUtil;
import com.ixlavan.safesignal.ee.LocationBlock;

/**
 * Location updates from the device: each fix is stored, then sent to the dashboard while
 * tracking is on and to walrus while walrus is enabled.
 */
public class TrackLocationWorkerManager {
    private static final long UPDATE_INTERVAL_MILLIS = 60000;
    /**
     * Null when never requested or when the last request failed, because requestUpdates returns
     * null on failure.
     */
    private static FixListener trackingListener;
    private static FixListener walrusListener;

    public static void startForeground(Context context) {
        if (MyUserManager.isForegroundServiceEnabled(context)) {
            // requestUpdates removes the earlier tracking listener before registering the new one,
            // so repeated calls keep a single listener. This one sends tracked locations only.
            trackingListener = requestUpdates(context, trackingListener, new FixListener(context, true, false, false, null));
        }
    }

    /** Keeps the updates while background tracking is allowed, else stops them. */
    public static void startBackground(Context context) {
        if (!MyUserManager.isBackgroundServiceEnabled(context)) {
            stopAll(context);
        }
    }

    public static void startWalrus(Context context) {
        // Replaced in the same way as tracking. This listener forwards to walrus only, and only
        // while walrus is enabled when the fix arrives.
        walrusListener = requestUpdates(context, walrusListener, new FixListener(context, false, true, false, null));
    }

    public static void stopAll(Context context) {
        LocationManager locationManager = locationManager(context);
        if (trackingListener != null) {
            locationManager.removeUpdates(trackingListener);
        }
        if (walrusListener != null) {
            locationManager.removeUpdates(walrusListener);
        }
        trackingListener = null;
        walrusListener = null;
    }

    /** Asks for one fresh fix; the callback runs when it arrives or the request fails. */
    public static void getNewLocation(Context context, boolean sendTracked, boolean sendWalrus, Runnable callback) {
        FixListener listener = new FixListener(context, sendTracked, sendWalrus, true, callback);
        // Checked before registering, so a disabled GPS fails at once through fail, which still
        // runs the callback.
        if (!locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            listener.fail("Location provider disabled: " + LocationManager.GPS_PROVIDER);
            return;
        }
        // No previous listener is passed and the result is not kept. Each one-shot listener
        // removes itself on its first fix or when the provider is disabled.
        requestUpdates(context, null, listener);
    }

    /** One fresh fix, reported as tracking reports it. */
    public static void getNewLocation(Context context) {
        getNewLocation(context, true, true, null);
    }

    /** The last fix received, null before the first. */
    public static LocationBlock getLastKnownLocationBlock() {
        Context context = AlertmediaModuleModule.getModuleApplicationContext();
        // The date key decides presence because storeFix writes it after the coordinates.
        if (!MyUtil.hasPreference(context, MyUserManager.LAST_LOCATION_DATE)) {
            return null;
        }
        return new LocationBlock(
                MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_LATITUDE),
                MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_LONGITUDE),
                MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_ACCURACY),
                MyUtil.getFormattedDate(Long.parseLong(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_DATE))));
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private static FixListener requestUpdates(Context context, FixListener previous, FixListener listener) {
        LocationManager locationManager = locationManager(context);
        if (previous != null) {
            locationManager.removeUpdates(previous);
        }
        try {
            // A one-shot asks for fixes with minTime 0. Repeating listeners ask every 60000 ms.
            // minDistance 0 means no movement is required between fixes.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, listener.single ? 0 : UPDATE_INTERVAL_MILLIS, 0, listener, Looper.getMainLooper());
            return listener;
        } catch (SecurityException | IllegalArgumentException e) {
            listener.fail("Location request failed: " + e.getMessage());
            return null;
        }
    }

    private static void storeFix(Context context, Location location) {
        // Distance is measured only against an earlier fix, so the first fix leaves the moved
        // distance unset. distanceBetween writes meters into distance[0].
        if (MyUtil.hasPreference(context, MyUserManager.LAST_LOCATION_DATE)) {
            float[] distance = new float[1];
            Location.distanceBetween(
                    Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_LATITUDE)),
                    Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_LONGITUDE)),
                    location.getLatitude(), location.getLongitude(), distance);
            MyUtil.savePreferenceString(context, MyUserManager.LAST_LOCATION_DISTANCE_MOVED, String.valueOf(distance[0]));
        }
        // String.valueOf writes the double so that Double.parseDouble in storeFix reads back the
        // same value.
        MyUtil.savePreferenceString(context, MyUserManager.LAST_LOCATION_LATITUDE, String.valueOf(location.getLatitude()));
        MyUtil.savePreferenceString(context, MyUserManager.LAST_LOCATION_LONGITUDE, String.valueOf(location.getLongitude()));
        MyUtil.savePreferenceString(context, MyUserManager.LAST_LOCATION_ACCURACY, String.valueOf(location.getAccuracy()));
        MyUtil.savePreferenceString(context, MyUserManager.LAST_LOCATION_SPEED, String.valueOf(location.getSpeed()));
        MyUtil.savePreferenceString(context, MyUserManager.LAST_LOCATION_COURSE, String.valueOf(location.getBearing()));
        MyUtil.savePreferenceString(context, MyUserManager.LAST_LOCATION_ALTITUDE, String.valueOf(location.getAltitude()));
        // The fix's own epoch milliseconds. The device-call time saved next is the current time
        // instead.
        MyUtil.savePreferenceString(context, MyUserManager.LAST_LOCATION_DATE, String.valueOf(location.getTime()));
        MyUtil.savePreferenceString(context, MyUserManager.LOCATION_STATUS_LAST_DEVICE_CALL_WITH_LOCATION_DT, MyUtil.getFormattedDate(System.currentTimeMillis()));
        MyUtil.savePreferenceString(context, MyUserManager.LOCATION_STATUS_LAST_COORDINATES, location.getLatitude() + "," + location.getLongitude());
        MyUtil.savePreferenceString(context, MyUserManager.LOCATION_STATUS_PROVIDER_USED, location.getProvider());
    }

    private static void sendLocationEvent(String name) {
        AlertmediaModuleModule app = AlertmediaModuleModule.getApplication();
        if (app != null) {
            app.sendLocationEvent(name);
        }
    }

    /** Receives fixes; a single one takes one fix and stops. */
    private static class FixListener implements LocationListener {
        private final Context context;
        private final boolean sendTracked;
        private final boolean sendWalrus;
        private final boolean single;
        private final Runnable callback;

        FixListener(Context context, boolean sendTracked, boolean sendWalrus, boolean single, Runnable callback) {
            this.context = context;
            this.sendTracked = sendTracked;
            this.sendWalrus = sendWalrus;
            this.single = single;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (single) {
                // Stops further fixes, so a one-shot listener reports only this one.
                locationManager(context).removeUpdates(this);
            }
            // Saved before any sending, so session params built during the sends already include
            // this fix.
            storeFix(context, location);
            LoggingManager.log("Location " + location.getLatitude() + "," + location.getLongitude() + " from " + location.getProvider());
            LocationBlock block = new LocationBlock(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                    String.valueOf(location.getAccuracy()), MyUtil.getFormattedDate(location.getTime()));
            if (sendTracked) {
                TrackedLocationsManager.sendTrackedLocation(context, block);
            }
            // Walrus is checked on each fix, so turning it off stops walrus sends without removing
            // the listener.
            if (sendWalrus && MyUserManager.getWalrusEnabled(context)) {
                TrackedLocationsManager.sendWalrusLocation(context, block);
            }
            sendLocationEvent("Location updated");
            if (callback != null) {
                callback.run();
            }
        }

        /**
         * Saves the error for status reporting, logs it, sends a location error event and runs the
         * callback, so a caller waiting on the callback is released on failure too.
         */
        void fail(String error) {
            MyUtil.savePreferenceString(context, MyUserManager.LOCATION_STATUS_LAST_REPORTED_ERROR, error);
            LoggingManager.log(error);
            sendLocationEvent("Location error");
            if (callback != null) {
                callback.run();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Only one-shot listeners give up when the provider turns off. Repeating listeners
            // stay registered.
            if (single) {
                locationManager(context).removeUpdates(this);
                fail("Location provider disabled: " + provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
