/*
 * Connects a React Native JavaScript layer to native safety sessions, location tracking, media
 * volume and runtime permissions. The constructor keeps its context and itself in static fields,
 * opens the local database and the audio manager, and registers for host lifecycle callbacks, so
 * static code such as the volume receiver and the activity hooks can reach the live instance.
 * Session starts build StartSessionParams and keep them in a static cache, so a tether session can
 * be activated later by startWaitingTetherSession once the tether connects. Results return through
 * promises and through four device events, which are emitted only while the React instance is
 * active. Host resume and pause register or unregister the volume receiver and switch location
 * tracking between foreground and background.
 */
package com.ixlavan;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.ixlavan.safesignal.MyUtil;
import com.ixlavan.safesignal.bll.DeviceManager;
import com.ixlavan.safesignal.bll.GpsLocationManager;
import com.ixlavan.safesignal.bll.LoggingManager;
import com.ixlavan.safesignal.bll.MyUserManager;
import com.ixlavan.safesignal.bll.SafeSignalAlarmManager;
import com.ixlavan.safesignal.bll.SafeSignalManager;
import com.ixlavan.safesignal.bll.SafeSignalNotificationManager;
import com.ixlavan.safesignal.bll.TrackLocationWorkerManager;
import com.ixlavan.safesignal.bll.TrackedLocationsManager;
import com.ixlavan.safesignal.dal.MyDataSource;
import com.ixlavan.safesignal.dal.MyDbHelper;
import com.ixlavan.safesignal.dal.MyRestClient;
import com.ixlavan.safesignal.dal.RetroClient;
import com.ixlavan.safesignal.ee.Device;
import com.ixlavan.safesignal.ee.LocationBlock;
import com.ixlavan.safesignal.ee.params.PostSessionParams;
import com.ixlavan.safesignal.ee.params.StartSessionParams;

import io.sentry.Sentry;
import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.protocol.User;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import javax.annotation.Nullable;

/**
 * Native module exposed to JavaScript under NAME; it also acts as its own lifecycle listener and
 * as the PermissionListener passed to requestPermissions, so permission results come back to
 * onRequestPermissionsResult.
 */
@ReactModule(name = AlertmediaModuleModule.NAME)
public class AlertmediaModuleModule extends ReactContextBaseJavaModule implements ActivityEventListener, LifecycleEventListener, PermissionListener {
    // Audio variables
    private AudioManager am = null;
    /**
     * Registered with mcontext on host resume and after each setSystemVolume call; unregistered on
     * host pause and while setSystemVolume writes the stream volume.
     */
    private final VolumeBroadcastReceiver volumeBR = new VolumeBroadcastReceiver();
    /**
     * Stream names accepted by getVolType; any other string falls back to the music stream.
     */
    private static final String VOL_SYSTEM = "system";
    private static final String VOL_VOICE_CALL = "call";
    private static final String VOL_RING = "ring";
    private static final String VOL_MUSIC = "music";
    private static final String VOL_ALARM = "alarm";
    private static final String VOL_NOTIFICATION = "notification";
    /**
     * Status strings resolved to JavaScript by the permission methods; BLOCKED means denied with
     * no rationale to show, and REQUESTED is used only for the exact-alarm permission.
     */
    private final String GRANTED = "granted";
    private final String DENIED = "denied";
    private final String UNAVAILABLE = "unavailable";
    private final String BLOCKED = "blocked";
    private final String REQUESTED = "requested";

    // Session variables
    @Nullable
    private static StartSessionParams cachedParams = null;
    /**
     * Timer length in milliseconds, added directly to the current epoch time to get the
     * expiration, for example 600000 gives an end ten minutes after the start.
     */
    private static int cachedTimerDuration = 0;
    /**
     * Set when a tether session starts with no tether connected; startWaitingTetherSession clears
     * it before activating, so only the first call after such a start activates a session.
     */
    private static boolean isWaitingForTether = false;
    /**
     * Set by panicFromTimer and reset by startSessionSuper, endSession and silenceAlarm.
     */
    private static boolean didPressPanicDuringTimer = false;
    /**
     * Seeded from the network check in the constructor and afterwards changed only through
     * setOnline.
     */
    private static boolean isOnline = false;
    // Module variables
    private final String ERROR_INVALID_ACTIVITY = "E_INVALID_ACTIVITY";
    /**
     * Key for the next pending permission callback in mCallbacks; it is incremented after each
     * request, so concurrent requests get distinct keys.
     */
    private int mRequestCode = 0;
    /**
     * Static so static helpers and the volume receiver can use it; each constructed module
     * overwrites it.
     */
    private static ReactApplicationContext mcontext = null;
    /**
     * Entries are removed in onRequestPermissionsResult once their result arrives.
     */
    private SparseArray<Callback> mCallbacks; // List of callbacks for pending permissions
    /**
     * Preference key under which setDevicePk stores the device primary key.
     */
    private static final String PROPERTY_ID = "id";
    /**
     * Set by the constructor; sendEventRN drops all events until a module has been built.
     */
    private static boolean hasLaunched = false;
    /**
     * Last constructed instance, returned by getApplication and used by the static lifecycle hooks
     * and by the volume receiver.
     */
    private static AlertmediaModuleModule oneApp = null;
    private static final String TAG = AlertmediaModuleModule.class.getSimpleName();
    private static boolean activityVisible = false; // flag for activity visibility
    // Javascript matching events
    public static final String EVENT_SESSION = "SessionEvent";
    public static final String EVENT_AUDIO = "AudioEvent";
    public static final String EVENT_LOCATION = "LocationEvent";
    public static final String EVENT_ERROR = "ErrorEvent";
    public static final String NAME = "AlertmediaModule";

    /**
     * With a null context only the static fields are set; the audio manager then stays null, so
     * volume reads return 0.0. The database helper is registered with MyDataSource here, before
     * any JavaScript call can reach code that reads stored data.
     */
    public AlertmediaModuleModule(ReactApplicationContext context) {
        super(context);
        mcontext = context;
        oneApp = this;
        hasLaunched = true;
        if (context != null) {
            isOnline = MyRestClient.checkNetworkStatus(context);
            MyDbHelper db = new MyDbHelper(mcontext);
            MyDataSource.initializeInstance(db);
            am = (AudioManager) mcontext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mCallbacks = new SparseArray<>();
            context.addLifecycleEventListener(this);
            MyUtil.initializeSecureStorage(mcontext);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Returns the most recently constructed module, or null before the first one exists.
     */
    public static AlertmediaModuleModule getApplication() {
        return oneApp;
    }

    /**
     * Prefers the live instance's React context and falls back to the static context saved by the
     * constructor.
     */
    public static Context getModuleApplicationContext() {
        if(oneApp != null) {
            return oneApp.getReactApplicationContext();
        }
        return mcontext;
    }

    /**
     * Host application context supplied through init; the location worker calls and
     * getApplicationContext use it, and it stays null until init is called.
     */
    private static Context applicationcontext;

    public static void init(Context context) {
        applicationcontext = context;
    }

    public static Context getParentApplicationContext() {
        return applicationcontext;
    }

    // Safe Signal Methods*********************************************************

    // Returns the last known location of the device.
    @ReactMethod
    public void getModuleLastLocation(Promise promise) {
        // Builds the result from values already saved in preferences plus a reverse-geocoded
        // address, without requesting a new fix.
        promise.resolve(generateLocationParameterMap(getReactApplicationContext()));
    }

    // Requests a new location, then resolves with the stored location data.
    @ReactMethod
    public void requestLocation(Promise promise) {
        // The promise is settled only when the worker manager runs r; the map is read from
        // preferences at that moment, so it reflects whatever the new request stored.
        Runnable r = () -> promise.resolve(generateLocationParameterMap(getReactApplicationContext()));

        TrackLocationWorkerManager.getNewLocation(getReactApplicationContext(), false, false, r);
    }

    @ReactMethod
    public void getInfo(Promise promise) {
        // A null event name leaves out the eventName key, so JavaScript receives only the session
        // fields.
        promise.resolve(generateParameterMap(getReactApplicationContext(), null));
    }

    @ReactMethod
    public void readLog(Promise promise) {
        promise.resolve(LoggingManager.readLog());
    }

    @ReactMethod
    public void setToken(String token) {
        // The token is saved before the tracked-locations manager is told of the authentication.
        MyUserManager.setAuthToken(getReactApplicationContext(), token);
        TrackedLocationsManager.onUserAuthentication(getReactApplicationContext());
    }

    @ReactMethod
    public void setDevicePk(Integer id) {
        // Stored as an integer preference under the "id" key.
        MyUtil.savePreferenceInteger(getReactApplicationContext(), PROPERTY_ID, id);
    }

    @ReactMethod
    public void setPushToken(String token) {
        MyUserManager.setPushToken(getReactApplicationContext(), token);
    }

    @ReactMethod
    public void setPushNotificationsEnabled(Boolean status) {
        MyUserManager.setPushNotificationsEnabled(getReactApplicationContext(), status);
    }

    @ReactMethod
    public void setBaseURL(String url) {
        // The dashboard API service is reset right after the new URL is saved.
        MyUserManager.setBaseURL(getReactApplicationContext(), url);
        RetroClient.resetDashboardApiService(getReactApplicationContext());
    }

    @ReactMethod
    public void setSafetyBaseURL(String url) {
        MyUserManager.setSafetyBaseURL(getReactApplicationContext(), url);
    }

    @ReactMethod
    public void setWalrusBaseURL(String url) {
        MyUserManager.setWalrusBaseURL(getReactApplicationContext(), url);
        RetroClient.resetLocationTrackerApiService(getReactApplicationContext());
    }

    @ReactMethod
    public void setUserId(int id) {
        // sentryIdentifyUser tags the user only when both user and customer ids are nonzero, so
        // whichever of setUserId and setCustomerId runs second completes the identification.
        MyUserManager.setUserId(getReactApplicationContext(), id);
        sentryIdentifyUser(getReactApplicationContext());
    }

    @ReactMethod
    public void setCustomerId(int id) {
        MyUserManager.setCustomerId(getReactApplicationContext(), id);
        sentryIdentifyUser(getReactApplicationContext());
    }

    @ReactMethod
    public void setDeviceLocationPermissionLevel(String setting) {
        MyUserManager.setDeviceLocationPermissionLevel(getReactApplicationContext(), setting);
        if(setting != null && setting.equals("never")) {
            TrackLocationWorkerManager.stopAll(getParentApplicationContext());
        } else {
            TrackLocationWorkerManager.startForeground(getParentApplicationContext());
        }
    }

    @ReactMethod
    public void setCustomerLocationEnabled(Boolean trackLocation, Boolean trackBackgroundLocation) {
        MyUserManager.setCustomerTrackLocationEnabled(getReactApplicationContext(), trackLocation);
        MyUserManager.setCustomerTrackBackgroundLocationEnabled(getReactApplicationContext(), trackBackgroundLocation);
        if(trackLocation) {
            TrackLocationWorkerManager.startForeground(getParentApplicationContext());
        }
    }

    @ReactMethod
    public void setWalrusEnabled(Boolean status) {
        MyUserManager.setWalrusEnabled(getReactApplicationContext(), status);
        if(status) {
            TrackLocationWorkerManager.startWalrus(getParentApplicationContext());
        }
    }


    @ReactMethod
    public void setDeveloperModeEnabled(Boolean status) {
        MyUserManager.setDeveloperModeEnabled(getReactApplicationContext(), status);
    }

    @ReactMethod
    public void setVolumeButtonTriggerEnabled(Boolean status) {
        MyUserManager.setVolumeButtonTriggerEnabled(getReactApplicationContext(), status);
    }

    @ReactMethod
    public void setSessionType(int type) {
        if (type == 0) {
            MyUserManager.setTetherSessionType(getReactApplicationContext());
        } else if (type == 1) {
            MyUserManager.setTimerSessionType(getReactApplicationContext());
        } else {
            MyUserManager.setPanicButtonSessionType(getReactApplicationContext());
        }
    }

    @ReactMethod
    public void setSafeSignalStatus(int status) {
        SafeSignalManager.setSafeSignalStatus(getReactApplicationContext(), status);
    }

    @ReactMethod
    public void setSessionStartDate(String date) {
        SafeSignalManager.setStartSessionDate(getReactApplicationContext(), date);
    }

    @ReactMethod
    public void setSessionEndDate(String date) {
    }

    @ReactMethod
    public void startUpdatingPosition() {
    }

    @ReactMethod
    public void stopUpdatingPosition() {
    }

    @ReactMethod
    public void startSession(String label, String firstName, String lastName, int timerDuration, Promise promise) {
        LocationBlock currentLocationBlock = TrackLocationWorkerManager.getLastKnownLocationBlock();
        if (currentLocationBlock == null) {
            sendErrorEvent("SafetyError", "Activation Failed", "Your session is not active.\nSafety failed to get your location and cannot connect to the Monitoring Center.");
            promise.resolve(false);
            return;
        }
        startSessionSuper(label, firstName, lastName, currentLocationBlock, timerDuration, promise);
    }
    @ReactMethod
    public void startSessionManualLocation(String label, String firstName, String lastName, String latitude, String longitude, int timerDuration, Promise promise) {
        String currentDate = MyUtil.getFormattedDate(System.currentTimeMillis());
        LocationBlock location = new LocationBlock(latitude,longitude,"0",currentDate);
        startSessionSuper(label, firstName, lastName,location, timerDuration, promise);
    }
    /**
     * Shared start path: it caches the parameters and timer length in static fields, then either
     * activates now or, for a tether session without a connected tether, marks it waiting with
     * status 1. The promise resolves true in both cases, so true does not mean the session is
     * already active. Any exception while building parameters or activating rejects the promise,
     * though steps already done, such as stored dates, are not undone.
     */
    public void startSessionSuper(String label, String firstName, String lastName, LocationBlock location, int timerDuration, Promise promise) {
        // Read before anything else changes, so the tether branch decides on the state at call
        // time.
        boolean isTetherConnected = SafeSignalManager.isTetherConnected(getReactApplicationContext());

        // A new session starts with no panic recorded from an earlier timer.
        didPressPanicDuringTimer = false;
        try {
            String sessionType = MyUserManager.getSessionType(getReactApplicationContext());
            Device deviceInfo = DeviceManager.getDevice(getReactApplicationContext());
            cachedParams = new StartSessionParams(firstName, lastName, label, location, deviceInfo, sessionType);
            cachedTimerDuration = timerDuration;
            // A UTC calendar is used, but getTimeInMillis is epoch milliseconds in any time zone,
            // so the zone does not change the arithmetic.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            if (MyUserManager.isTimerSession(getReactApplicationContext())) {
                // Example: a start at epoch 1000000 with duration 300000 stores an expiration of
                // 1300000 and its formatted date; the same value feeds setTimerExpirationMillis.
                String formattedSessionEndDate = MyUtil.getFormattedDate(calendar.getTimeInMillis() + cachedTimerDuration);
                cachedParams.setTimerEndDate(formattedSessionEndDate);
                SafeSignalManager.setEndSessionDate(getReactApplicationContext(), formattedSessionEndDate);
                SafeSignalManager.setTimerExpirationMillis(getReactApplicationContext(), calendar.getTimeInMillis() + cachedTimerDuration);
                SafeSignalManager.setTimerDuration(getReactApplicationContext(), cachedTimerDuration);
            }

            if (MyUserManager.isTetherSession(getReactApplicationContext())) {
                if (!isTetherConnected) {
                    isWaitingForTether = true;
                    SafeSignalManager.setSafeSignalStatus(getReactApplicationContext(), 1);
                } else {
                    startSessionFromCachedParams();
                }

                // The headset service starts for every tether session, whether it activates now or
                // waits for the tether.
                SafeSignalManager.startHeadsetService(getReactApplicationContext());
            } else {
                startSessionFromCachedParams();
            }

            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("Start Session Error", e);
        }
    }

    @ReactMethod
    public void updateSession(int timerDuration) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long expirationTimeMillis = calendar.getTimeInMillis() + timerDuration;
        SafeSignalManager.sendUpdateTimerSession(getReactApplicationContext(), expirationTimeMillis);
        SafeSignalManager.setEndSessionDate(getReactApplicationContext(), MyUtil.getFormattedDate(expirationTimeMillis));
        SafeSignalManager.setTimerExpirationMillis(getReactApplicationContext(), expirationTimeMillis);
        SafeSignalAlarmManager.setTimerSessionAlarms(getReactApplicationContext(), expirationTimeMillis);
        SafeSignalManager.setTimerDuration(getReactApplicationContext(), timerDuration);
    }

    @ReactMethod
    public void startPanicSession(Promise promise) {
        if (MyUserManager.isTimerSession(getReactApplicationContext()) && !SafeSignalManager.hasInactiveStatus(getReactApplicationContext())) {
            // panicFromTimer does not set a source, so the value 2 written next is the one kept.
            panicFromTimer();
            SafeSignalManager.setPanicSource(getReactApplicationContext(), 2);
        } else {
            LocationBlock currentLocationBlock = TrackLocationWorkerManager.getLastKnownLocationBlock();
            if (currentLocationBlock == null) {
                sendErrorEvent("SafetyError", "Activation Failed", "Your session is not active.\nSafety failed to get your location and cannot connect to the Monitoring Center.");
                promise.resolve(false);
                return;
            }
            Device deviceInfo = DeviceManager.getDevice(getReactApplicationContext());
            Geocoder geocoder = new Geocoder(getReactApplicationContext(), Locale.getDefault());
            String address = "";
            // Session type and status 3 are stored before geocoding, so they are in place even if
            // the address lookup fails.
            MyUserManager.setPanicButtonSessionType(getReactApplicationContext());
            SafeSignalManager.setSafeSignalStatus(getReactApplicationContext(), 3);
            SafeSignalManager.setPanicSource(getReactApplicationContext(), 1);
            try {
                // Only the first geocoder match is requested; an IOException leaves the address
                // empty and the session still starts.
                List<Address> addresses = geocoder.getFromLocation(
                        Double.parseDouble(currentLocationBlock.getLatitude()),
                        Double.parseDouble(currentLocationBlock.getLongitude()),
                        1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = GpsLocationManager.formatGeocodedAddress(addresses.get(0));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The geocoded address is passed in both name positions with an empty label, and the
            // type is the literal "panic_button".
            StartSessionParams params = new StartSessionParams(address, address, "", currentLocationBlock, deviceInfo, "panic_button");
            // Unlike startSessionFromCachedParams, which passes false, this activation passes true
            // as the second argument.
            SafeSignalManager.sendActivateSession(getReactApplicationContext(), true, params);
            SafeSignalManager.scheduleNextHeartbeat(getReactApplicationContext());
            SafeSignalManager.startPanicButtonService(getReactApplicationContext());
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void resumeSession() {
        String token = MyUserManager.getAuthToken(getReactApplicationContext());
        if (token == null || token.isEmpty()) {
            return;
        }

        String sessionTypeString = MyUserManager.getSessionType(getReactApplicationContext());
        // getSessionTypeInt returns 0 for tether and for unknown types, 1 for timer and 2 for
        // panic button.
        int sessionType = getSessionTypeInt(sessionTypeString);

        if (sessionType == 7) {
            PostSessionParams params = SafeSignalManager.getPostSessionParams(getReactApplicationContext());
            SafeSignalManager.addResumeSessionToQueue(getReactApplicationContext(), params);
        }

        // The heartbeat is rescheduled for every type once a token exists.
        SafeSignalManager.scheduleNextHeartbeat(getReactApplicationContext());

        // Services restart only for timer and panic sessions; type 0 gets just the heartbeat.
        if (sessionType > 0) {
            SafeSignalManager.startTetherService(getReactApplicationContext());
            SafeSignalManager.startHeadsetService(getReactApplicationContext());
            startVolumeTriggerService();
            SafeSignalManager.startTimerService(getReactApplicationContext());
        }
    }

    @ReactMethod
    public void endSession(boolean isDuress) {
        // A duress end queues the duress-code request instead of the normal end; services stop on
        // both paths.
        if (isDuress) {
            SafeSignalManager.addEnterDuressCodeToQueue(getReactApplicationContext());
        } else {
            SafeSignalManager.addEndSessionToQueue(getReactApplicationContext());
        }
        SafeSignalManager.stopAllServices(getReactApplicationContext());
        didPressPanicDuringTimer = false;
    }

    @ReactMethod
    public void pauseSession() {
        // The current post-session parameters are read from storage and queued as a pause request.
        PostSessionParams paramsObj = SafeSignalManager.getPostSessionParams(getReactApplicationContext());
        SafeSignalManager.addPauseSessionToQueue(getReactApplicationContext(), paramsObj);
    }

    @ReactMethod
    public void playAudio(String filename) {
        // The name is prefixed with "sounds/" and played as a one-item list starting at index 0.
        String[] filenames = {"sounds/" + filename};
        SafeSignalManager.playSoundsList(getReactApplicationContext(), filenames, 0, null);
    }

    @ReactMethod
    public void silenceAlarm() {
        SafeSignalManager.addEndSessionToQueue(getReactApplicationContext());
        SafeSignalManager.stopAllServices(getReactApplicationContext());
        didPressPanicDuringTimer = false;
    }

    @ReactMethod
    public void authenticationCheck(String token, Promise promise) {
        MyUserManager.attemptAutoAuthenticate(token, getReactApplicationContext());
        SafeSignalNotificationManager.createNotificationChannel(getReactApplicationContext());
        promise.resolve("success");
    }

    @ReactMethod
    public void logout() {
        // Tracking is stopped with the host application context from init, after the user data is
        // cleared.
        MyUserManager.logout(getReactApplicationContext());
        TrackLocationWorkerManager.stopAll(getParentApplicationContext());
    }

    /**
     * Converts a 0..1 fraction to a stream index by truncation; values above 1 clamp to the
     * maximum. Example: 0.5 with a maximum of 15 gives 7.5, truncated to 7.
     */
    public Integer getVolumeIndex(Double volume, Integer maxVolume) {
        if (volume > 1) {
            return maxVolume;
        } else {
            return (int) (volume * maxVolume);
        }
    }

    @ReactMethod
    public void setSystemVolume(Double volume) {
        unregisterVolumeReceiver();
        int volType = getVolType(VOL_MUSIC);
        try {
            if (am != null) am.setStreamVolume(volType, getVolumeIndex(volume, am.getStreamMaxVolume(volType)), AudioManager.FLAG_PLAY_SOUND);
        } catch (SecurityException e) {
            // A SecurityException on a zero volume leads to the notification policy settings
            // screen when that access is not yet granted; any SecurityException is logged.
            if (volume == 0) {
                SentryLogcatAdapter.w(TAG, "setVolume(0) failed. See https://github.com/c19354837/react-native-system-setting/issues/48");
                NotificationManager n = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (!n.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    mcontext.startActivity(intent);
                }
            }
            SentryLogcatAdapter.e(TAG, "err", e);
        }
        registerVolumeReceiver();
    }

    @ReactMethod
    public void getSystemVolume(Promise promise) {
        // Resolves the music stream volume as a fraction of its maximum, from 0.0 to 1.0.
        promise.resolve(getNormalizationVolume(VOL_MUSIC));
    }

    // Implementation of React-Native-Permissions
    @ReactMethod
    public void requestPermission(final String permission, final Promise promise) {
        if (permission == null || this.isPermissionUnavailable(permission)) {
            promise.resolve(UNAVAILABLE);
            return;
        }

        // Checked on the base context, so an already granted permission never needs an activity.
        int permissionStatus = getReactApplicationContext().getBaseContext().checkSelfPermission(permission);

        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            promise.resolve(GRANTED);
            return;
        }

        try {
            PermissionAwareActivity activity = getPermissionAwareActivity();
            if (Objects.equals(permission, "android.permission.SCHEDULE_EXACT_ALARM")) {
                SafeSignalAlarmManager.requestAlarmPermissions(mcontext, (Activity) activity);
                promise.resolve(REQUESTED);
            } else {
                mCallbacks.put(mRequestCode, new Callback() {
                    @Override
                    public void invoke(Object... args) {
                        // args is (grantResults, activity) as passed from
                        // onRequestPermissionsResult; only the first result is read, since one
                        // permission is requested.
                        int[] results = (int[]) args[0];
                        if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                            promise.resolve(GRANTED);
                        } else if (((PermissionAwareActivity) args[1]).shouldShowRequestPermissionRationale(permission)) {
                            promise.resolve(DENIED);
                        } else {
                            promise.resolve(BLOCKED);
                        }
                    }
                });
                // Passing this as the listener sends the result to onRequestPermissionsResult,
                // which looks up the callback by the same request code.
                activity.requestPermissions(new String[]{permission}, mRequestCode, this);
                // Incremented only after the callback is stored and the request is made, so the
                // stored key matches the code used.
                mRequestCode++;
            }
        } catch (IllegalStateException e) {
            promise.reject(ERROR_INVALID_ACTIVITY, e);
        }
    }

    @ReactMethod
    public void shouldShowRequestPermissionRationale(final String permission, final Promise promise) {
        // A null permission resolves false instead of rejecting.
        if (permission == null) {
            promise.resolve(false);
            return;
        }

        try {
            PermissionAwareActivity activity = getPermissionAwareActivity();
            promise.resolve(activity.shouldShowRequestPermissionRationale(permission));
        } catch (IllegalStateException e) {
            promise.reject(ERROR_INVALID_ACTIVITY, e);
        }
    }

    @ReactMethod
    public void checkPermission(final String permission, final Promise promise) {
        if (permission == null || this.isPermissionUnavailable(permission)) {
            promise.resolve(UNAVAILABLE);
            return;
        }

        Context context = getReactApplicationContext().getBaseContext();
        // This needs a permission-aware current activity; otherwise the promise is rejected.
        PermissionAwareActivity activity;
        try {
            activity = getPermissionAwareActivity();
        } catch (IllegalStateException e) {
            promise.reject(ERROR_INVALID_ACTIVITY, e);
            return;
        }

        if (Objects.equals(permission, "android.permission.SCHEDULE_EXACT_ALARM")) {
            // Exact-alarm status comes from the alarm manager rather than checkSelfPermission.
            if (SafeSignalAlarmManager.checkAlarmPermissions(mcontext, (Activity) activity)) {
                promise.resolve(GRANTED);
            } else {
                promise.resolve(DENIED);
            }
            return;
        }

        int permissionStatus = context.checkSelfPermission(permission);
        if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
            promise.resolve(GRANTED);
        } else {
            promise.resolve(DENIED);
        }
    }

    /**
     * Maps a full permission string to its Manifest.permission field name, which
     * isPermissionUnavailable then looks up by reflection. Any string not listed returns null, and
     * the request and check methods then report it as unavailable.
     */
    private String getFieldName(String permission) {
        if (permission.equals("android.permission.ACCEPT_HANDOVER")) {
            return "ACCEPT_HANDOVER";
        } else if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            return "ACCESS_BACKGROUND_LOCATION";
        } else if (permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
            return "ACCESS_COARSE_LOCATION";
        } else if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
            return "ACCESS_FINE_LOCATION";
        } else if (permission.equals("android.permission.ACCESS_MEDIA_LOCATION")) {
            return "ACCESS_MEDIA_LOCATION";
        } else if (permission.equals("android.permission.ACTIVITY_RECOGNITION")) {
            return "ACTIVITY_RECOGNITION";
        } else if (permission.equals("com.android.voicemail.permission.ADD_VOICEMAIL")) {
            return "ADD_VOICEMAIL";
        } else if (permission.equals("android.permission.ANSWER_PHONE_CALLS")) {
            return "ANSWER_PHONE_CALLS";
        } else if (permission.equals("android.permission.BLUETOOTH_ADVERTISE")) {
            return "BLUETOOTH_ADVERTISE";
        } else if (permission.equals("android.permission.BLUETOOTH_CONNECT")) {
            return "BLUETOOTH_CONNECT";
        } else if (permission.equals("android.permission.BLUETOOTH_SCAN")) {
            return "BLUETOOTH_SCAN";
        } else if (permission.equals("android.permission.BODY_SENSORS")) {
            return "BODY_SENSORS";
        } else if (permission.equals("android.permission.BODY_SENSORS_BACKGROUND")) {
            return "BODY_SENSORS_BACKGROUND";
        } else if (permission.equals("android.permission.CALL_PHONE")) {
            return "CALL_PHONE";
        } else if (permission.equals("android.permission.CAMERA")) {
            return "CAMERA";
        } else if (permission.equals("android.permission.GET_ACCOUNTS")) {
            return "GET_ACCOUNTS";
        } else if (permission.equals("android.permission.NEARBY_WIFI_DEVICES")) {
            return "NEARBY_WIFI_DEVICES";
        } else if (permission.equals("android.permission.POST_NOTIFICATIONS")) {
            return "POST_NOTIFICATIONS";
        } else if (permission.equals("android.permission.PROCESS_OUTGOING_CALLS")) {
            return "PROCESS_OUTGOING_CALLS";
        } else if (permission.equals("android.permission.READ_CALENDAR")) {
            return "READ_CALENDAR";
        } else if (permission.equals("android.permission.READ_CALL_LOG")) {
            return "READ_CALL_LOG";
        } else if (permission.equals("android.permission.READ_CONTACTS")) {
            return "READ_CONTACTS";
        } else if (permission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
            return "READ_EXTERNAL_STORAGE";
        } else if (permission.equals("android.permission.READ_MEDIA_AUDIO")) {
            return "READ_MEDIA_AUDIO";
        } else if (permission.equals("android.permission.READ_MEDIA_IMAGES")) {
            return "READ_MEDIA_IMAGES";
        } else if (permission.equals("android.permission.READ_MEDIA_VIDEO")) {
            return "READ_MEDIA_VIDEO";
        } else if (permission.equals("android.permission.READ_PHONE_NUMBERS")) {
            return "READ_PHONE_NUMBERS";
        } else if (permission.equals("android.permission.READ_PHONE_STATE")) {
            return "READ_PHONE_STATE";
        } else if (permission.equals("android.permission.READ_SMS")) {
            return "READ_SMS";
        } else if (permission.equals("android.permission.RECEIVE_MMS")) {
            return "RECEIVE_MMS";
        } else if (permission.equals("android.permission.RECEIVE_SMS")) {
            return "RECEIVE_SMS";
        } else if (permission.equals("android.permission.RECEIVE_WAP_PUSH")) {
            return "RECEIVE_WAP_PUSH";
        } else if (permission.equals("android.permission.RECORD_AUDIO")) {
            return "RECORD_AUDIO";
        } else if (permission.equals("android.permission.SEND_SMS")) {
            return "SEND_SMS";
        } else if (permission.equals("android.permission.USE_SIP")) {
            return "USE_SIP";
        } else if (permission.equals("android.permission.UWB_RANGING")) {
            return "UWB_RANGING";
        } else if (permission.equals("android.permission.WRITE_CALENDAR")) {
            return "WRITE_CALENDAR";
        } else if (permission.equals("android.permission.WRITE_CALL_LOG")) {
            return "WRITE_CALL_LOG";
        } else if (permission.equals("android.permission.WRITE_CONTACTS")) {
            return "WRITE_CONTACTS";
        } else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return "WRITE_EXTERNAL_STORAGE";
        } else if (permission.equals("android.permission.SCHEDULE_EXACT_ALARM")) {
            return "SCHEDULE_EXACT_ALARM";
        } else {
            return null;
        }
    }

    @Override
    public boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        try {
            mCallbacks.get(requestCode).invoke(grantResults, getPermissionAwareActivity());
            mCallbacks.remove(requestCode);
            return mCallbacks.size() == 0;
        } catch (IllegalStateException e) {
            FLog.e("PermissionsModule", e, "Unexpected invocation of `onRequestPermissionsResult` with invalid current activity");
            return false;
        } catch (NullPointerException e) {
            FLog.e("PermissionsModule", e, "Unexpected invocation of `onRequestPermissionsResult` with invalid request code");
            return false;
        }
    }

    private boolean isPermissionUnavailable(String permission) {
        // Permissions outside the getFieldName list count as unavailable before any reflection
        // happens.
        String fieldName = getFieldName(permission);
        if (fieldName == null) return true;

        boolean isUnavailable = false;

        try {
            // Looks up the constant on the device's own Manifest.permission class, so a permission
            // whose constant that platform lacks is reported unavailable.
            Manifest.permission.class.getField(fieldName);
        } catch (NoSuchFieldException e) {
            isUnavailable = true;
        }

        return isUnavailable;
    }

    /**
     * Callers turn the IllegalStateException into an E_INVALID_ACTIVITY rejection, or into a
     * logged false in onRequestPermissionsResult.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException("Tried to use permissions API while not attached to an Activity.");
        } else if (!(activity instanceof PermissionAwareActivity)) {
            throw new IllegalStateException("Tried to use permissions API but the host Activity doesn't implement PermissionAwareActivity.");
        }
        return (PermissionAwareActivity) activity;
    }

    public void sendSafetySessionEvent(String ename) {
        // The event carries the same fields as getInfo plus eventName; nothing is sent when no
        // active React context exists.
        ReactApplicationContext context = getReactApplicationContextIfActiveOrWarn();
        if (context == null) return;

        WritableMap params = generateParameterMap(context, ename);
        sendEventRN(context, EVENT_SESSION, params);
    }

    public void sendAudioEvent(String ename) {
        ReactApplicationContext context = getReactApplicationContextIfActiveOrWarn();
        if (context == null) return;

        WritableMap params = Arguments.createMap();
        params.putString("eventName", ename);
        // Uses the system stream read through the static instance, while the receiver's events
        // report the music stream.
        params.putDouble("volume", oneApp.getNormalizationVolume(VOL_SYSTEM));
        sendEventRN(context, EVENT_AUDIO, params);
    }

    public void sendLocationEvent(String ename) {
        ReactApplicationContext context = getReactApplicationContextIfActiveOrWarn();
        if (context == null) return;

        // The four location-status preferences are sent under the listed keys; the stored
        // last-device-call-with-location date is renamed to LOCATION_STATUS_LAST_DEVICE_CALL_DT.
        String lastDeviceCallDate = MyUtil.retrievePreferenceString(context, MyUserManager.LOCATION_STATUS_LAST_DEVICE_CALL_WITH_LOCATION_DT);
        String lastCoordinates = MyUtil.retrievePreferenceString(context, MyUserManager.LOCATION_STATUS_LAST_COORDINATES);
        String provider = MyUtil.retrievePreferenceString(context, MyUserManager.LOCATION_STATUS_PROVIDER_USED);
        String lastError = MyUtil.retrievePreferenceString(context, MyUserManager.LOCATION_STATUS_LAST_REPORTED_ERROR);

        WritableMap params = Arguments.createMap();
        params.putString("eventName", ename);
        params.putString("LOCATION_STATUS_LAST_DEVICE_CALL_DT", lastDeviceCallDate);
        params.putString("LOCATION_STATUS_LAST_COORDINATES", lastCoordinates);
        params.putString("LOCATION_STATUS_PROVIDER_USED", provider);
        params.putString("LOCATION_STATUS_LAST_REPORTED_ERROR", lastError);

        sendEventRN(context, EVENT_LOCATION, params);
    }

    public void sendErrorEvent(String ename, String title, String message) {
        // Carries eventName, title and message; startSession and startPanicSession use it to
        // report a missing location.
        ReactApplicationContext context = getReactApplicationContextIfActiveOrWarn();
        if (context == null) return;

        WritableMap params = Arguments.createMap();
        params.putString("eventName", ename);
        params.putString("title", title);
        params.putString("message", message);
        sendEventRN(context, EVENT_ERROR, params);
    }

    private static void sendEventRN(ReactApplicationContext reactContext, String eventName, @Nullable WritableMap params) {
        // Events are dropped silently before any module has been constructed, for a null context,
        // or when the React instance is not active.
        if (hasLaunched && reactContext != null && reactContext.hasActiveReactInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }

    private void startVolumeTriggerService() {
        // The listener starts only when the user setting enables the volume button trigger.
        if (MyUserManager.getVolumeButtonTriggerEnabled(getReactApplicationContext())) {
            SafeSignalManager.startVolumeTriggerListener(getReactApplicationContext());
        }
    }

    public void startWaitingTetherSession() {
        // Uses the parameters and timer length cached by the latest startSessionSuper call.
        if (isWaitingForTether) {
            isWaitingForTether = false;
            startSessionFromCachedParams();
        }
    }

    public void panicFromVolumeTrigger() {
        // Source 4 is written first; panicFromTimer does not overwrite it, so it is the source
        // that remains.
        SafeSignalManager.setPanicSource(getReactApplicationContext(), 4);
        panicFromTimer();
    }

    public void panicFromTimer() {
        // Switches the current session to panic type with status 3, reuses the stored post-session
        // parameters with the panic flag set, and queues a start-alarm request. The local
        // broadcast reaches only receivers registered in this app process through
        // LocalBroadcastManager.
        didPressPanicDuringTimer = true;
        MyUserManager.setPanicButtonSessionType(getReactApplicationContext());
        SafeSignalManager.setSafeSignalStatus(getReactApplicationContext(), 3);
        PostSessionParams params = SafeSignalManager.getPostSessionParams(getReactApplicationContext());
        params.setPanic(true);
        SafeSignalManager.addStartAlarmToQueue(getReactApplicationContext(), params);
        LocalBroadcastManager.getInstance(getReactApplicationContext()).sendBroadcast(new Intent("PANIC_BUTTON_PRESSED"));
    }

    private void startSessionFromCachedParams() {
        // The alarm time is computed from the moment this runs plus cachedTimerDuration, not from
        // the expiration stored when the session was created.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Activation passes false as the second argument and the statically cached parameters, so
        // a startSessionSuper call must come first.
        SafeSignalManager.sendActivateSession(getReactApplicationContext(), false, cachedParams);
        SafeSignalManager.scheduleNextHeartbeat(getReactApplicationContext());
        SafeSignalManager.startTetherService(getReactApplicationContext());
        startVolumeTriggerService();
        if (MyUserManager.isTimerSession(getReactApplicationContext())) {
            SafeSignalManager.startTimerService(getReactApplicationContext());
            SafeSignalAlarmManager.setTimerSessionAlarms(getReactApplicationContext(), calendar.getTimeInMillis() + cachedTimerDuration);
        }
    }

    public static boolean isOnline() {
        // Reads the static flag; nothing here checks the network again.
        return isOnline;
    }

    public static void setOnline(boolean value) {
        isOnline = value;
    }

    public static boolean isVisible() {
        // Returns a constant false; the visibility flag maintained by the host callbacks is read
        // through isActivityVisible.
        return false;
    }

    public static void onActivityStarted() {
        // Static so host code can call it; with no constructed module it logs and starts nothing.
        if (oneApp == null) {
            Log.i(TAG, "Didn't start location service hasLaunched");
            return;
        }
        // getApplicationContext returns the context from init, not the React context.
        Context context = oneApp.getApplicationContext();
        // Start foreground location tracking
        TrackLocationWorkerManager.startForeground(context);
        // Start walrus android background if walrus enabled
        if (MyUserManager.getWalrusEnabled(context)) {
            TrackLocationWorkerManager.startWalrus(context);
        }
        if (MyUserManager.isForegroundServiceEnabled(context)) {
            TrackLocationWorkerManager.getNewLocation(context);
        }
    }

    public Context getApplicationContext() {
        // Returns the host application context saved by init, so it is null until init is called.
        return getParentApplicationContext();
    }

    public static void onActivityStopped() {
        // Moves location tracking to background mode through the same init context.
        TrackLocationWorkerManager.startBackground(oneApp.getApplicationContext());
    }

    public static int getSessionTypeInt(String sessionTypeString) {
        // Unknown strings map to 0, the same value as "tether"; the numbers mirror setSessionType.
        if (sessionTypeString.equals("tether")) return 0;
        else if (sessionTypeString.equals("timer")) return 1;
        else if (sessionTypeString.equals("panic_button")) return 2;
        else return 0;
    }

    public static int getTimeDiff(Context context) {
        // Seconds left until the stored expiration, truncated toward zero; example: 90500 ms left
        // gives 90, and a past expiration gives a negative number.
        long millis = SafeSignalManager.getTimerExpirationMillis(context) - System.currentTimeMillis();
        return (int) (millis / 1000);
    }

    /**
     * Numbers are put as doubles because JavaScript maps hold only one number type;
     * timeRemainingAsString is always empty and timeLeft comes from getTimeDiff in seconds.
     */
    public static WritableMap generateParameterMap(Context context, String ename) {
        WritableMap params = Arguments.createMap();
        if (ename != null) {
            params.putString("eventName", ename);
        }
        params.putDouble("sessionType", getSessionTypeInt(MyUserManager.getSessionType(context)));
        params.putDouble("safeSignalStatus", SafeSignalManager.getSafeSignalStatus(context));
        params.putString("sessionStartDate", SafeSignalManager.getStartSessionDate(context));
        params.putString("sessionEndDate", SafeSignalManager.getEndSessionDate(context));
        params.putString("timeRemainingAsString", "");
        params.putDouble("timeLeft", getTimeDiff(context));
        params.putDouble("tetherStatus", MyUserManager.getTetherStatus(context));
        params.putDouble("timerDuration", SafeSignalManager.getTimerDuration(context));
        params.putDouble("panicSource", SafeSignalManager.getPanicSource(context));
        return params;
    }

    public static WritableMap generateLocationParameterMap(Context context){
        // Each value defaults to 0 or an empty string. Missing preferences read as "0", so with no
        // stored fix the map holds zeros and a date formatted from epoch 0.
        String lastLocationAddress = "";
        double lastLocationDistanceMoved = 0;
        String lastLocationDate = "";
        double lastLocationLatitude = 0;
        double lastLocationLongitude = 0;
        double lastLocationAccuracy = 0;
        double lastLocationSpeed = 0;
        double lastLocationCourse = 0;
        double lastLocationAltitude = 0;
        try {
            lastLocationLatitude = Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_LATITUDE, "0"));
            lastLocationLongitude = Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_LONGITUDE, "0"));
            lastLocationDistanceMoved = Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_DISTANCE_MOVED, "0"));
            lastLocationAccuracy = Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_ACCURACY, "0"));
            lastLocationSpeed = Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_SPEED, "0"));
            lastLocationCourse = Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_COURSE, "0"));
            lastLocationAltitude = Double.parseDouble(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_ALTITUDE, "0"));
            // The date is stored as epoch milliseconds in a string and formatted here.
            lastLocationDate = MyUtil.getFormattedDate(Long.parseLong(MyUtil.retrievePreferenceString(context, MyUserManager.LAST_LOCATION_DATE, "0")));
            // Geocoding runs after all numeric fields are parsed, so an IOException from it leaves
            // the address empty but keeps the parsed numbers.
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(lastLocationLatitude, lastLocationLongitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                lastLocationAddress = GpsLocationManager.formatGeocodedAddress(addresses.get(0));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        WritableMap params = Arguments.createMap();
        params.putString("address", lastLocationAddress);
        params.putString("date", lastLocationDate);
        params.putDouble("distanceMoved", lastLocationDistanceMoved);
        params.putDouble("latitude", lastLocationLatitude);
        params.putDouble("longitude", lastLocationLongitude);
        params.putDouble("accuracy", lastLocationAccuracy);
        params.putDouble("speed", lastLocationSpeed);
        params.putDouble("course", lastLocationCourse);
        params.putDouble("altitude", lastLocationAltitude);
        return params;
    }
    private static void sentryIdentifyUser(Context context) {
        int userId = MyUserManager.getUserId(context);
        int customerId = MyUserManager.getCustomerId(context);
        String baseUrl = MyUserManager.getBaseURL(context);
        String subDomain = baseUrl.replace("https://", "").replace(".dashboard.example", "");

        if (userId != 0 && customerId != 0) {
            Map<String,String> map = new HashMap<>();
            map.put("customerId", String.valueOf(customerId));

            User user = new User();
            user.setId(String.valueOf(userId));
            user.setData(map);

            Sentry.setUser(user);
            Sentry.setTag("userId", String.valueOf(userId));
            Sentry.setTag("customerId", String.valueOf(customerId));
            Sentry.setTag("subDomain", subDomain);
        }
    }

    /**
     * Returns the stream's current index divided by its maximum, for example 7 of 15 gives about
     * 0.467; it returns 0.0 when no audio manager exists.
     */
    private Double getNormalizationVolume(String streamName){
        int volType = getVolType(streamName);
        if(am != null) {
            double currentVolume = am.getStreamVolume(volType);
            double maxVolume = am.getStreamMaxVolume(volType);
            return currentVolume / maxVolume;
        }
        return 0.0;
    }

    private int getVolType(String type) {
        // VOL_MUSIC and any unknown name both resolve to STREAM_MUSIC through the default value.
        int volType = AudioManager.STREAM_MUSIC;
        switch (type) {
            case VOL_VOICE_CALL:
                volType = AudioManager.STREAM_VOICE_CALL;
                break;
            case VOL_RING:
                volType = AudioManager.STREAM_RING;
                break;
            case VOL_ALARM:
                volType = AudioManager.STREAM_ALARM;
                break;
            case VOL_NOTIFICATION:
                volType = AudioManager.STREAM_NOTIFICATION;
                break;
            case VOL_SYSTEM:
                volType = AudioManager.STREAM_SYSTEM;
                break;
        }
        return volType;
    }

    private void registerVolumeReceiver(){
        // The receiver's own flag prevents a second registration; registration uses the static
        // mcontext.
        if (!volumeBR.isRegistered()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            mcontext.registerReceiver(volumeBR, intentFilter);
            volumeBR.setRegistered(true);
        }
    }

    private void unregisterVolumeReceiver(){
        // Unregistering only when the flag is set avoids unregistering a receiver that was never
        // registered, which the platform rejects with an exception.
        if (volumeBR.isRegistered()) {
            mcontext.unregisterReceiver(volumeBR);
            volumeBR.setRegistered(false);
        }
    }

    /**
     * Keeps its own registration flag, since the platform offers no query for whether a receiver
     * is registered.
     */
    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        private boolean isRegistered = false;

        public void setRegistered(boolean registered) {
            isRegistered = registered;
        }

        public boolean isRegistered() {
            return isRegistered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // During an active session, a music volume at full or zero is read as a button-pattern
            // input: checkPattern gets true for full and false for zero, and the volume is set
            // back to 0.96 or 0.04. That leaves room for the next press in the same direction to
            // change the level again, for example 0.96 of a maximum of 15 gives index 14. An audio
            // event follows for every volume change.
            if (Objects.equals(intent.getAction(), "android.media.VOLUME_CHANGED_ACTION")) {
                try {
                    Double volume = oneApp.getNormalizationVolume(VOL_MUSIC);
                    Double max = 0.96;
                    Double min = 0.04;
                    if(SafeSignalManager.hasActiveStatus(context)) {
                        if (volume >= 1 || volume <= 0) {
                            Log.i("VOLUME", "----===>> limit volume");
                            if(volume >= 1) {
                                Log.i("VOLUME", "----===>> check pattern");
                                SafeSignalManager.checkPattern(true);
                                volume = max;
                                // setSystemVolume unregisters and re-registers this receiver while
                                // it changes the level.
                                setSystemVolume(volume);
                            }else if(volume <= 0) {
                                Log.i("VOLUME", "----===>> check pattern");
                                SafeSignalManager.checkPattern(false);
                                volume = min;
                                setSystemVolume(volume);
                            }
                        }
                    }
                    WritableMap params = Arguments.createMap();
                    // The volume is read again, so after a reset the event carries the new level
                    // rather than the one that triggered it.
                    params.putDouble("volume", oneApp.getNormalizationVolume(VOL_MUSIC));
                    Log.i(TAG, "AlertmediaModule.java --> volume change " + volume);
                    // Sent through the static context, so it follows the same activity checks as
                    // every other event.
                    sendEventRN(mcontext, AlertmediaModuleModule.EVENT_AUDIO, params);
                } catch (RuntimeException e) {
                    SentryLogcatAdapter.e(TAG, "err", e);
                }
            }
        }
    }

    // android Activity status *************************************************
    public static void onCreate() {
        // The static activity hooks onCreate, onStart, onPause, onResume and onStop only log.
        Log.i(TAG, "AlertmediaModule.java --> onCreate");
    }
    public static void onStart() {
        Log.i(TAG, "AlertmediaModule.java --> onStart");
    }
    public static void onPause() {
        Log.i(TAG, "AlertmediaModule.java --> onPause");
    }
    public static void onResume() {
        Log.i(TAG, "AlertmediaModule.java --> onResume");
    }
    public static void onStop() {
        Log.i(TAG, "AlertmediaModule.java --> onStop");
    }
    /**
     * True between onHostResume and onHostPause; false before the first resume.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "AlertmediaModule.java --> onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "AlertmediaModule.java --> onNewIntent");
    }

    @Override
    public void onHostResume() {
        registerVolumeReceiver();
        onActivityStarted();
        activityVisible = true;
        Log.i(TAG, "AlertmediaModule.java --> onHostResume");
    }

    @Override
    public void onHostPause() {
        unregisterVolumeReceiver();
        onActivityStopped();
        activityVisible = false;
        Log.i(TAG, "AlertmediaModule.java --> onHostPause");
    }

    @Override
    public void onHostDestroy() {
        Log.i(TAG, "AlertmediaModule.java --> onHostDestroy");
    }
}
