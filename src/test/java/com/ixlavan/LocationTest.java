/*
 * Checks how the module turns fixes fed through the Robolectric location manager shadow into
 * several outputs: promise results, a stored last location, uploads to the dashboard and walrus
 * endpoints, log lines and events. Each test drives the module through its public setters. It then
 * checks the listeners registered with the shadow, what the server account recorded, or the
 * emitted events. Uploads finish off the test thread, so those checks poll with await instead of
 * asserting right after giveFix.
 */
package com.ixlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationListener;
import android.location.LocationManager;

import com.ixlavan.safesignal.bll.LoggingManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import standin.ServerStandIn;

public class LocationTest extends HostTestBase {

    /**
     * Listeners currently registered with the shadowed LocationManager. An empty list means
     * tracking is stopped.
     */
    private List<LocationListener> listeners() {
        return shadowOf(locationManager()).getLocationUpdateListeners();
    }

    /**
     * Logs in with TOKEN, turns customer tracking on with the given background flag, then sets the
     * device permission level. The later checks watch tracking react to that level.
     */
    private void trackWith(boolean background, String permissionLevel) {
        module.setToken(TOKEN);
        module.setCustomerLocationEnabled(true, background);
        module.setDeviceLocationPermissionLevel(permissionLevel);
    }

    @Test
    public void requestLocationResolvesWithTheNewFix() {
        Result result = new Result();
        module.requestLocation(result);
        // Nothing resolves before a fix exists, so the promise waits for the next location instead
        // of answering at once.
        assertNull(result.value);
        giveFix(51.5, -0.12);
        Map<String, Object> fix = result.map();
        assertEquals(51.5, fix.get("latitude"));
        assertEquals(-0.12, fix.get("longitude"));
        // Accuracy and date are not passed here, so they come from the fix that giveFix builds.
        assertEquals(5.0, fix.get("accuracy"));
        assertEquals("2023-11-14T22:13:20.000Z", fix.get("date"));
    }

    @Test
    @Config(shadows = ShadowAddressGeocoder.class)
    public void lastLocationComesWithItsGeocodedAddress() {
        // The fix is taken through a pending request so that a last location exists before it is
        // read.
        module.requestLocation(new Result());
        giveFix(51.5, -0.12);
        Result result = new Result();
        module.getModuleLastLocation(result);
        // With the geocoder shadow in this test's config, the stored location carries an address
        // next to its coordinates.
        assertEquals("1 Main St, Springfield", result.map().get("address"));
        assertEquals(51.5, result.map().get("latitude"));
    }

    @Test
    public void fixesReachTheDashboardWhileTrackingIsOnAndNeverStopsAll() throws Exception {
        trackWith(false, "while_using");
        giveFix(51.5, -0.12);
        // Upload runs asynchronously, hence the wait for the server account to record it.
        await(() -> account.dashboardLocations.size() == 1);
        assertEquals("51.5", account.dashboardLocations.get(0).getAsJsonObject().get("latitude").getAsString());
        // Walrus was never enabled, so nothing goes there.
        assertEquals(0, account.walrusLocations.size());
        // Dropping the permission to never must remove the listener even though customer tracking
        // is still on.
        module.setDeviceLocationPermissionLevel("never");
        assertTrue(listeners().isEmpty());
    }

    @Test
    public void fixesReachWalrusWhileItIsEnabled() throws Exception {
        module.setToken(TOKEN);
        // Walrus uploads need only the token and the walrus flag. Customer tracking stays off, so
        // the dashboard gets nothing.
        module.setWalrusEnabled(true);
        giveFix(51.5, -0.12);
        await(() -> account.walrusLocations.size() == 1);
        assertEquals(0, account.dashboardLocations.size());
    }

    @Test
    public void nextRequestsGoToTheUrlsLastSet() throws Exception {
        // A second server with its own account, so uploads reaching it can be told apart from
        // those reaching the default account.
        ServerStandIn.Account moved = new ServerStandIn.Account(TOKEN, 7, "Ada", "Lovelace", "ada@example.com", 70, "uuid-70", "u");
        ServerStandIn second = new ServerStandIn(moved);
        try {
            // Both URLs are moved before tracking starts, and both point at the second server.
            module.setBaseURL(second.url() + "/dashboard");
            module.setWalrusBaseURL(second.url() + "/walrus");
            module.setWalrusEnabled(true);
            trackWith(false, "always");
            giveFix(51.5, -0.12);
            await(() -> moved.dashboardLocations.size() == 1 && moved.walrusLocations.size() == 1);
            // Once the URLs have moved, nothing may still reach the first server.
            assertEquals(0, account.dashboardLocations.size() + account.walrusLocations.size());
        } finally {
            // Stops the second server even when an assertion fails.
            second.stop();
        }
    }

    @Test
    public void trackingStartsOnlyWhenEnabledAndKeepsOnPauseOnlyWithBackgroundRights() {
        module.setToken(TOKEN);
        module.setDeviceLocationPermissionLevel("while_using");
        // Without customer tracking, a permission change starts no listener and reports why as a
        // LocationEvent.
        assertTrue(listeners().isEmpty());
        assertTrue(events("LocationEvent").get(0).contains("Foreground not enabled"));
        trackWith(true, "while_using");
        context.onHostResume();
        giveFix(1, 1);
        // Background flag and while_using permission: after resume and a fix, exactly one listener
        // is registered.
        assertEquals(1, listeners().size());
        context.onHostPause();
        // The background flag alone is not enough: with only while_using, pause stops tracking.
        assertTrue(listeners().isEmpty());
        trackWith(false, "always");
        context.onHostPause();
        // Permission always without the background flag: pause stops tracking too.
        assertTrue(listeners().isEmpty());
        trackWith(true, "always");
        context.onHostPause();
        // Only both together keep the one listener through a pause.
        assertEquals(1, listeners().size());
    }

    @Test
    public void aFailedRequestIsStoredAndSentAsALocationEvent() {
        // With GPS disabled, the request cannot get a fix.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Result result = new Result();
        module.requestLocation(result);
        // The request still resolves, with a zero latitude rather than a rejection.
        assertEquals(0.0, result.map().get("latitude"));
        String event = events("LocationEvent").get(0);
        // The event text carries the stored last-error key together with the provider's message.
        assertTrue(event.contains("Location error") && event.contains("LOCATION_STATUS_LAST_REPORTED_ERROR=Location provider disabled: gps"));
    }

    @Test
    public void readLogReturnsWhatLocationCodeLogged() {
        module.requestLocation(new Result());
        giveFix(51.5, -0.12);
        // readLog returns what the location code logged, including the provider name.
        assertTrue(LoggingManager.readLog().contains("Location 51.5,-0.12 from gps"));
    }
}
