/*
 * Base for Robolectric tests that hosts the module package the way the app does. Before each test
 * it creates a ServerStandIn with one account and builds the modules from AlertmediaModulePackage
 * on a fresh ReactApplicationContext. It then points the dashboard, safety and walrus base URLs at
 * that server, and it stops the server after each test. Helpers play the device's part through GPS
 * fixes, volume changes and alarms, and they read results from promises, emitted events and the
 * account's session. Many helpers idle the main looper so that work posted there runs.
 */
package com.ixlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.ixlavan.safesignal.bll.MyUserManager;
import com.ixlavan.safesignal.bll.SafeSignalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.ServerStandIn;

/** Does React Native's part: the modules are created through AlertmediaModulePackage, as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
    protected static final String TOKEN = "token-1";
    protected ServerStandIn server;
    protected ServerStandIn.Account account;
    protected Application app;
    protected ReactApplicationContext context;
    protected AlertmediaModuleModule module;
    protected MyUserManager userManager;

    @Before
    public void startHost() throws Exception {
        account = new ServerStandIn.Account(TOKEN, 7, "Ada", "Lovelace", "ada@example.com", 70, "uuid-70", "https://example.com/update");
        server = new ServerStandIn(account);
        app = RuntimeEnvironment.getApplication();
        // init runs on the application before the context and modules exist; the modules are then
        // taken by position, with the main module at index 0 and the user manager at index 1.
        AlertmediaModuleModule.init(app);
        context = new ReactApplicationContext(app);
        context.setJSActive(true);
        List<?> modules = new AlertmediaModulePackage().createNativeModules(context);
        module = (AlertmediaModuleModule) modules.get(0);
        userManager = (MyUserManager) modules.get(1);
        // Each base URL gets its own path on the one server, so requests for the three back ends
        // arrive under /dashboard, /safety and /walrus.
        module.setBaseURL(server.url() + "/dashboard");
        module.setSafetyBaseURL(server.url() + "/safety");
        module.setWalrusBaseURL(server.url() + "/walrus");
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** A promise as the JS side holds it. */
    protected static class Result implements Promise {
        /**
         * Volatile because resolve or reject may run on a background thread while the test thread
         * polls these fields.
         */
        public volatile Object value;
        public volatile Throwable error;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, Throwable throwable) {
            // Only the throwable is kept; the code string is not stored.
            error = throwable;
        }

        public Map<String, Object> map() {
            // Valid only after a resolve with a WritableMap; any other value fails the cast.
            return ((WritableMap) value).toHashMap();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work the module does off the main thread. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 rounds of 10 ms, about 10 seconds, idling the main looper each round
        // so callbacks posted there run; the final assertion fails the test if the condition is
        // still false.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    protected Map<String, Object> info() {
        Result result = new Result();
        module.getInfo(result);
        return result.map();
    }

    /** The device's part: the music stream moves to this index and the system says so. */
    protected void changeMusicVolume(int index) {
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // The broadcast is sent by hand after the index is set, and idling delivers it to
        // receivers on the main looper.
        app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        idle();
    }

    protected List<String> events(String name) {
        // Payloads are turned into text with String.valueOf, so tests match substrings of each
        // event in the order it was emitted.
        return context.emittedEvents.stream().filter(e -> e.getKey().equals(name))
                .map(e -> String.valueOf(e.getValue())).collect(Collectors.toList());
    }

    /** The scheduled alarm with this tag, null when none. */
    protected ScheduledAlarm alarm(String tag) {
        // Matches on the tag the alarm was scheduled with, and the first match wins.
        return shadowOf(alarmManager()).getScheduledAlarms().stream().filter(a -> tag.equals(a.getTag())).findFirst().orElse(null);
    }

    protected void fire(String tag) {
        shadowOf(alarmManager()).fireAlarm(alarm(tag));
        idle();
    }

    protected String sessionAt(String key) {
        // A missing key reads as the string "null" because of String.valueOf.
        return String.valueOf(account.session.get(key));
    }

    protected void logInWithAFix() {
        // The token comes first, then a location request, then the fix, so the fix arrives while
        // the module is listening for one.
        module.setToken(TOKEN);
        module.requestLocation(new Result());
        giveFix(51.5, -0.12);
    }

    /** Logged in with a fix, as the JS starts a session of this type. */
    protected Result startSession(int type, int timerDuration) {
        logInWithAFix();
        module.setSessionType(type);
        Result result = new Result();
        module.startSession("walk", "Ada", "Lovelace", timerDuration, result);
        return result;
    }

    /** A 15 minute timer session, once the server took it. */
    protected void startTimerSession() throws InterruptedException {
        // 900000 ms is 15 minutes. The call must resolve true, and then the status is awaited
        // until it reaches 2, because that change happens off the main thread.
        assertEquals(true, startSession(1, 900000).value);
        await(() -> SafeSignalManager.getSafeSignalStatus(context) == 2);
    }

    /** The device's part: a geocoder that knows one address. */
    @Implements(Geocoder.class)
    public static class ShadowAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns the same two-line address for any coordinates and ignores maxResults.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Main St");
            address.setAddressLine(1, "Springfield");
            return List.of(address);
        }
    }

    protected LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    protected AudioManager audioManager() {
        return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /** The device's part: a fix from the GPS. */
    protected void giveFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Fixed accuracy and time make every fix identical apart from its coordinates; idling
        // after the simulation lets listeners on the main looper receive it.
        location.setAccuracy(5);
        location.setTime(1700000000000L);
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }
}
