/*
 * Keeps the SafeSignal session state in preferences and talks to the safety server on one
 * background thread. Activation and timer updates post directly. End, duress, pause, resume and
 * alarm requests go through a stored queue that sendQueue drains in order, retrying when the
 * network returns, on the next heartbeat or on the next enqueue. A heartbeat alarm reschedules
 * itself while the status is not 0. The headset receiver, the timer alarm and the volume pattern
 * lead into raiseAlarm or back into AlertmediaModuleModule.
 */
package com.ixlavan.safesignal.bll;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.ixlavan.AlertmediaModuleModule;
import com.ixlavan.safesignal.MyUtil;
import com.ixlavan.safesignal.dal.MyDataSource;
import com.ixlavan.safesignal.dal.MyRestClient;
import com.ixlavan.safesignal.ee.params.PostSessionParams;
import com.ixlavan.safesignal.ee.params.StartSessionParams;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SafeSignal session: its state (status 0 none, 1 waiting for the tether, 2 active,
 * 3 alarm), the calls to the safety server, the request queue, the heartbeat and the services
 * that watch the headset, the timer and the volume buttons.
 */
public class SafeSignalManager {
    private static final String TAG = "SafeSignalManager";
    private static final String PROPERTY_SAFE_SIGNAL_STATUS = "PROPERTY_SAFE_SIGNAL_STATUS";
    private static final String PROPERTY_START_SESSION_DATE = "PROPERTY_START_SESSION_DATE";
    private static final String PROPERTY_END_SESSION_DATE = "PROPERTY_END_SESSION_DATE";
    private static final String PROPERTY_TIMER_EXPIRATION_MILLIS = "PROPERTY_TIMER_EXPIRATION_MILLIS";
    private static final String PROPERTY_TIMER_DURATION = "PROPERTY_TIMER_DURATION";
    private static final String PROPERTY_PANIC_SOURCE = "PROPERTY_PANIC_SOURCE";
    private static final long HEARTBEAT_INTERVAL_MILLIS = 60000;
    /**
     * Counted from the first press of a run, so all three presses must fall within 3000 ms of that
     * first press.
     */
    private static final long VOLUME_PATTERN_MILLIS = 3000;
    private static final int VOLUME_PATTERN_PRESSES = 3;

    /** Safety server calls run one at a time, in the order they were made. */
    private static final ExecutorService safetyServer = Executors.newSingleThreadExecutor();
    /**
     * Non-null while a callback waits for the network. It is guarded by the class lock, so at most
     * one is registered.
     */
    private static ConnectivityManager.NetworkCallback queueNetworkCallback;
    /**
     * The one pending heartbeat alarm, kept so it can be cancelled or replaced.
     */
    private static AlarmManager.OnAlarmListener heartbeatListener;
    /**
     * The application context the headset receiver was registered with, used to register the
     * receiver only once.
     */
    private static Context headsetContext;
    /**
     * These flags are read when an event arrives. stopAllServices clears them, which mutes plug
     * and volume events without unregistering anything.
     */
    private static boolean headsetServiceStarted;
    private static boolean tetherServiceStarted;
    private static boolean volumeTriggerArmed;
    /**
     * The volume run in progress: which button, when it started in elapsed realtime, and how many
     * presses so far.
     */
    private static boolean patternUp;
    private static long patternStart;
    private static int patternPresses;

    public static void setSafeSignalStatus(Context context, int status) {
        MyUtil.savePreferenceInteger(context, PROPERTY_SAFE_SIGNAL_STATUS, status);
    }

    public static int getSafeSignalStatus(Context context) {
        return MyUtil.retrievePreferenceInteger(context, PROPERTY_SAFE_SIGNAL_STATUS);
    }

    public static boolean hasInactiveStatus(Context context) {
        return getSafeSignalStatus(context) == 0;
    }

    /**
     * Alarm status 3 counts as active. Waiting status 1 is neither active here nor inactive in
     * hasInactiveStatus.
     */
    public static boolean hasActiveStatus(Context context) {
        int status = getSafeSignalStatus(context);
        return status == 2 || status == 3;
    }

    public static void setStartSessionDate(Context context, String date) {
        MyUtil.savePreferenceString(context, PROPERTY_START_SESSION_DATE, date);
    }

    public static String getStartSessionDate(Context context) {
        return MyUtil.retrievePreferenceString(context, PROPERTY_START_SESSION_DATE);
    }

    public static void setEndSessionDate(Context context, String date) {
        MyUtil.savePreferenceString(context, PROPERTY_END_SESSION_DATE, date);
    }

    public static String getEndSessionDate(Context context) {
        return MyUtil.retrievePreferenceString(context, PROPERTY_END_SESSION_DATE);
    }

    public static void setTimerExpirationMillis(Context context, long millis) {
        // Stored as a string because epoch milliseconds exceed Integer.MAX_VALUE (2147483647) and
        // only an int setter exists. An unset value reads as "0" and parses to 0.
        MyUtil.savePreferenceString(context, PROPERTY_TIMER_EXPIRATION_MILLIS, String.valueOf(millis));
    }

    public static long getTimerExpirationMillis(Context context) {
        return Long.parseLong(MyUtil.retrievePreferenceString(context, PROPERTY_TIMER_EXPIRATION_MILLIS, "0"));
    }

    public static void setTimerDuration(Context context, int duration) {
        MyUtil.savePreferenceInteger(context, PROPERTY_TIMER_DURATION, duration);
    }

    public static int getTimerDuration(Context context) {
        return MyUtil.retrievePreferenceInteger(context, PROPERTY_TIMER_DURATION);
    }

    public static void setPanicSource(Context context, int source) {
        MyUtil.savePreferenceInteger(context, PROPERTY_PANIC_SOURCE, source);
    }

    public static int getPanicSource(Context context) {
        return MyUtil.retrievePreferenceInteger(context, PROPERTY_PANIC_SOURCE);
    }

    public static boolean isTetherConnected(Context context) {
        // The tether counts as connected whenever a wired headset is reported on.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }

    public static PostSessionParams getPostSessionParams(Context context) {
        // Captured at call time: the last stored fix (null before the first one), the device
        // record and the current UTC time.
        return new PostSessionParams(MyUserManager.getSessionType(context),
                TrackLocationWorkerManager.getLastKnownLocationBlock(),
                DeviceManager.getDevice(context),
                MyUtil.getFormattedDate(System.currentTimeMillis()));
    }

    // Safety server *************************************************************

    /** On success the status becomes 2 (3 for panic); on failure the JS hears the session is not active. */
    public static void sendActivateSession(Context context, boolean panic, StartSessionParams params) {
        // The body is serialized on the caller's thread, so later changes to params do not reach
        // this request.
        JsonObject body = MyUtil.getGson().toJsonTree(params).getAsJsonObject();
        body.addProperty("panic", panic);
        safetyServer.execute(() -> {
            // The start date and status change only after an HTTP 200. On failure the status keeps
            // its earlier value.
            if (postSafety(context, "session/activate", body.toString())) {
                setStartSessionDate(context, MyUtil.getFormattedDate(System.currentTimeMillis()));
                // A panic activation goes straight to alarm status 3.
                setSafeSignalStatus(context, panic ? 3 : 2);
                sendSessionEvent("Session activated");
            } else {
                // The null check skips the error event when no module instance is returned.
                // postSafety has already logged the failure.
                AlertmediaModuleModule app = AlertmediaModuleModule.getApplication();
                if (app != null) {
                    app.sendErrorEvent("SafetyError", "Activation Failed", "Your session is not active.\nSafety cannot connect to the Monitoring Center.");
                }
            }
        });
    }

    public static void sendUpdateTimerSession(Context context, long expirationMillis) {
        JsonObject body = new JsonObject();
        // Sends only the new end time as UTC text. The single-thread executor runs it after any
        // earlier safety call.
        body.addProperty("timerEndDate", MyUtil.getFormattedDate(expirationMillis));
        safetyServer.execute(() -> postSafety(context, "session/timer", body.toString()));
    }

    /** True when the safety server took the request. */
    private static boolean postSafety(Context context, String path, String body) {
        try {
            // Any status other than 200, such as 201 or 204, counts as failure, and so does an
            // IOException. Both outcomes are logged with the path.
            int code = MyRestClient.postSafety(context, path, body).getResponseCode();
            LoggingManager.log("Safety " + path + ": " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            LoggingManager.log("Safety " + path + " failed: " + e.getMessage());
            return false;
        }
    }

    private static void sendSessionEvent(String name) {
        AlertmediaModuleModule app = AlertmediaModuleModule.getApplication();
        if (app != null) {
            app.sendSafetySessionEvent(name);
        }
    }

    // Request queue *************************************************************

    public static void addEndSessionToQueue(Context context) {
        endSession(context, "session/end");
    }

    /** Ends the session here as addEndSessionToQueue does; only the server hears of the duress. */
    public static void addEnterDuressCodeToQueue(Context context) {
        endSession(context, "session/duress");
    }

    public static void addPauseSessionToQueue(Context context, PostSessionParams params) {
        addToQueue(context, "session/pause", params);
    }

    public static void addResumeSessionToQueue(Context context, PostSessionParams params) {
        addToQueue(context, "session/resume", params);
    }

    public static void addStartAlarmToQueue(Context context, PostSessionParams params) {
        addToQueue(context, "session/alarm", params);
    }

    private static void endSession(Context context, String path) {
        // The params are captured before the status drops to 0. The status and the event change at
        // once, without waiting for the server, while the request waits in the queue.
        addToQueue(context, path, getPostSessionParams(context));
        setSafeSignalStatus(context, 0);
        sendSessionEvent("Session ended");
    }

    private static void addToQueue(Context context, String path, PostSessionParams params) {
        // The request is stored in MyDataSource before any post is tried, with the params' JSON as
        // it is at this moment.
        MyDataSource.getInstance().addRequest(path, MyUtil.getGson().toJson(params));
        sendQueue(context);
    }

    /**
     * Posts the queued requests in order; a request leaves the queue only once the server took
     * it. Offline, the queue waits for the network, the next heartbeat or the next request.
     */
    private static void sendQueue(Context context) {
        safetyServer.execute(() -> {
            // When offline, nothing is posted and a single network callback is arranged instead.
            if (!MyRestClient.checkNetworkStatus(context)) {
                sendQueueWhenOnline(context);
                return;
            }
            MyDataSource dataSource = MyDataSource.getInstance();
            // Stops at the first refused request and keeps it and every later one, which preserves
            // order. Example: with A, B and C queued and B refused, A is deleted and B and C
            // remain.
            for (MyDataSource.QueuedRequest request : dataSource.getRequests()) {
                if (!postSafety(context, request.path, request.body)) {
                    return;
                }
                dataSource.deleteRequest(request.id);
            }
        });
    }

    /**
     * While one callback is waiting, later offline flushes return here without registering
     * another.
     */
    private static synchronized void sendQueueWhenOnline(Context context) {
        if (queueNetworkCallback != null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        queueNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                synchronized (SafeSignalManager.class) {
                    // Unregisters and clears under the same class lock the outer method holds, so
                    // a new callback can register as soon as this one is gone.
                    connectivityManager.unregisterNetworkCallback(this);
                    queueNetworkCallback = null;
                }
                // Called outside the lock, since sendQueue only hands the work to the executor.
                sendQueue(context);
            }
        };
        connectivityManager.registerDefaultNetworkCallback(queueNetworkCallback);
    }

    // Heartbeat *****************************************************************

    public static synchronized void scheduleNextHeartbeat(Context context) {
        // Cancelling first leaves one pending heartbeat, however often this is called.
        cancelHeartbeat(context);
        heartbeatListener = () -> sendHeartbeat(context);
        // set is inexact, so the beat comes no earlier than 60000 ms from now and possibly later.
        SafeSignalAlarmManager.alarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + HEARTBEAT_INTERVAL_MILLIS, "heartbeat", heartbeatListener, null);
    }

    private static synchronized void cancelHeartbeat(Context context) {
        if (heartbeatListener != null) {
            SafeSignalAlarmManager.alarmManager(context).cancel(heartbeatListener);
            heartbeatListener = null;
        }
    }

    private static void sendHeartbeat(Context context) {
        // A beat at status 0 neither posts nor reschedules, so ending a session ends the chain.
        if (hasInactiveStatus(context)) {
            return;
        }
        // The heartbeat bypasses the queue. The queue is then flushed and the next beat scheduled.
        String body = MyUtil.getGson().toJson(getPostSessionParams(context));
        safetyServer.execute(() -> postSafety(context, "session/heartbeat", body));
        sendQueue(context);
        scheduleNextHeartbeat(context);
    }

    // Services ******************************************************************

    /** Watches the headset plug: plugging in starts a session waiting for the tether. */
    public static void startHeadsetService(Context context) {
        headsetServiceStarted = true;
        // Both start methods share one receiver, and this flag decides whether plugging in starts
        // a waiting session.
        registerHeadsetReceiver(context);
    }

    /** During an active tether session, unplugging the headset raises the alarm. */
    public static void startTetherService(Context context) {
        tetherServiceStarted = true;
        registerHeadsetReceiver(context);
    }

    /** In a timer session, arms the timer alarm again from the stored expiration. */
    public static void startTimerService(Context context) {
        if (MyUserManager.isTimerSession(context)) {
            // Re-arms from the stored expiration. SafeSignalAlarmManager cancels any earlier timer
            // alarm first.
            SafeSignalAlarmManager.setTimerSessionAlarms(context, getTimerExpirationMillis(context));
        }
    }

    /** Keeps location tracking running for the panic session. */
    public static void startPanicButtonService(Context context) {
        TrackLocationWorkerManager.startForeground(context);
    }

    public static void startVolumeTriggerListener(Context context) {
        volumeTriggerArmed = true;
        // Clears any partial run, so presses made before arming cannot complete a pattern.
        patternPresses = 0;
    }

    /**
     * Clears the flags and both alarms. The headset receiver stays registered.
     */
    public static synchronized void stopAllServices(Context context) {
        headsetServiceStarted = false;
        tetherServiceStarted = false;
        volumeTriggerArmed = false;
        cancelHeartbeat(context);
        SafeSignalAlarmManager.cancelTimerSessionAlarm(context);
    }

    /** While armed, three presses of one volume button within three seconds raise a panic. */
    public static void checkPattern(boolean up) {
        if (!volumeTriggerArmed) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A new run starts on the first press, on a change of button, or when more than 3000 ms
        // have passed since the run began. Example: up presses at 0, 1000 and 2500 ms cause a
        // panic. Up presses at 0, 1000 and 3500 ms restart the run at the third press, leaving a
        // count of 1.
        if (patternPresses == 0 || up != patternUp || now - patternStart > VOLUME_PATTERN_MILLIS) {
            patternUp = up;
            patternStart = now;
            patternPresses = 0;
        }
        if (++patternPresses == VOLUME_PATTERN_PRESSES) {
            // Reset before calling out, so the next press starts a new run.
            patternPresses = 0;
            AlertmediaModuleModule.getApplication().panicFromVolumeTrigger();
        }
    }

    /** The headset receiver stays registered with the application; the services decide what a plug does. */
    private static synchronized void registerHeadsetReceiver(Context context) {
        Context application = context.getApplicationContext();
        // Compared by identity, so repeated start calls, or both start methods together, register
        // only one receiver.
        if (headsetContext == application) {
            return;
        }
        headsetContext = application;
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // The plug broadcast's state extra is 1 for plugged and 0 for unplugged. A missing
                // extra reads as unplugged.
                boolean plugged = intent.getIntExtra("state", 0) == 1;
                // The tether status is recorded on every plug event, even when both services are
                // stopped.
                MyUserManager.setTetherStatus(application, plugged ? 1 : 0);
                if (plugged && headsetServiceStarted) {
                    AlertmediaModuleModule.getApplication().startWaitingTetherSession();
                } else if (!plugged && tetherServiceStarted && MyUserManager.isTetherSession(application)
                        && getSafeSignalStatus(application) == 2) {
                    // Requires status 2, so a session already in alarm status 3 is not raised
                    // twice.
                    raiseAlarm(application);
                }
            }
        }, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
    }

    /** The tether was pulled or the timer ran out. */
    static void raiseAlarm(Context context) {
        // Status 3 is set first, so the timer and tether checks, which both require status 2,
        // cannot raise the alarm again.
        setSafeSignalStatus(context, 3);
        addStartAlarmToQueue(context, getPostSessionParams(context));
        LoggingManager.log("Alarm raised");
        sendSessionEvent("Alarm raised");
    }

    // Sounds ********************************************************************

    /** Plays the asset files one after another, then runs the callback and sends an AudioEvent. */
    public static void playSoundsList(Context context, String[] files, int index, Runnable callback) {
        // Past the last file the chain ends: the callback runs first, then the AudioEvent is sent.
        // With an empty array this happens at once.
        if (index >= files.length) {
            if (callback != null) {
                callback.run();
            }
            AlertmediaModuleModule app = AlertmediaModuleModule.getApplication();
            if (app != null) {
                app.sendAudioEvent("Sounds finished");
            }
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor file = context.getAssets().openFd(files[index])) {
            // streamType is read for each file, so a change between files applies to the next one.
            player.setAudioStreamType(MyUserManager.streamType);
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // The next file starts only when this one completes, and each player is released in
            // its own completion listener.
            player.setOnCompletionListener(finished -> {
                finished.release();
                playSoundsList(context, files, index + 1, callback);
            });
            player.prepare();
            player.start();
        } catch (IOException e) {
            SentryLogcatAdapter.e(TAG, "Can't play " + files[index], e);
            player.release();
        }
    }
}
