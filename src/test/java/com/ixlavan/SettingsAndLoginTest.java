/*
 * Checks that the module's setters land where the rest of the code reads them: preferences, the
 * device record, the info map and Sentry's scope. It also checks login and logout against the test
 * server. Login fills the user, the device and the update URL from the server's reply. Logout
 * revokes the token on the server and clears local state, and it still clears that state when
 * offline. Offline cases are made by removing the shadowed active network.
 */
package com.ixlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ixlavan.safesignal.MyUtil;
import com.ixlavan.safesignal.bll.DeviceManager;
import com.ixlavan.safesignal.bll.MyUserManager;
import com.ixlavan.safesignal.bll.MyUserManager.AuthenticateLoginResult;

import org.junit.Test;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.util.HashMap;
import java.util.Map;

public class SettingsAndLoginTest extends HostTestBase {

    /**
     * Serializes the stored device with the module's Gson so tests can check its fields as JSON
     * text.
     */
    private String device() {
        return MyUtil.getGson().toJson(DeviceManager.getDevice(context));
    }

    /**
     * Removes the active network so that server calls see no connection.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void settersStoreWhatGetInfoAndGettersReadBack() {
        module.setDevicePk(12);
        module.setPushToken("push-1");
        module.setPushNotificationsEnabled(false);
        module.setDeveloperModeEnabled(true);
        module.setVolumeButtonTriggerEnabled(true);
        module.setSafeSignalStatus(2);
        module.setSessionStartDate("2026-01-01T00:00:00.000Z");
        // setDevicePk and setPushToken both write into the device record.
        assertTrue(device().contains("\"id\":12") && device().contains("push-1"));
        assertEquals("push-1", MyUserManager.getPushToken(context));
        assertFalse(MyUserManager.isPushNotificationsEnabled(context));
        // The safety URL is the server URL plus /safety, though no setter here touched it.
        assertEquals(server.url() + "/safety", MyUserManager.getSafetyBaseURL(context));
        assertTrue(MyUserManager.getDeveloperModeEnabled(context));
        assertTrue(MyUserManager.getVolumeButtonTriggerEnabled(context));
        assertEquals(2.0, info().get("safeSignalStatus"));
        assertEquals("2026-01-01T00:00:00.000Z", info().get("sessionStartDate"));
        // Each session type from 0 to 2 reads back unchanged, as a double.
        for (int type = 0; type < 3; type++) {
            module.setSessionType(type);
            assertEquals((double) type, info().get("sessionType"));
        }
    }

    @Test
    public void sentryGetsTheUserOnceBothIdsAreSet() {
        // Sentry is initialised so that scope changes are kept and can be read back.
        Sentry.init(options -> options.setDsn("http://key@127.0.0.1:9/1"));
        try {
            MyUtil.deletePreference(context, MyUserManager.BASE_URL);
            Map<String, String> tags = new HashMap<>();
            // A one-element array lets the scope lambdas hand the user out.
            User[] user = new User[1];
            module.setUserId(5);
            Sentry.configureScope(scope -> user[0] = scope.getUser());
            // With only the user id set, no user is put on the scope yet.
            assertNull(user[0]);
            module.setCustomerId(9);
            Sentry.configureScope(scope -> {
                user[0] = scope.getUser();
                tags.putAll(scope.getTags());
            });
            // With both ids, the user has userId as its id and customerId in its data, and both
            // ids are also tags.
            assertEquals("5", user[0].getId());
            assertEquals("9", user[0].getData().get("customerId"));
            assertEquals("5", tags.get("userId"));
            assertEquals("9", tags.get("customerId"));
        } finally {
            Sentry.close();
        }
    }

    @Test
    public void tokenIsKeptInSecureStorageOnly() {
        // A token is left in plain preferences to see what setToken does with it.
        MyUtil.savePreferenceString(context, MyUserManager.PROPERTY_AUTH_TOKEN, "old plain token");
        module.setToken(TOKEN);
        assertEquals(TOKEN, MyUserManager.getAuthToken(context));
        assertTrue(MyUserManager.isUserLogged(context));
        // setToken removes the plain preference, and the token is read back from secure storage.
        assertFalse(MyUtil.hasPreference(context, MyUserManager.PROPERTY_AUTH_TOKEN));
        module.setToken("");
        // An empty token counts as logged out.
        assertFalse(MyUserManager.isUserLogged(context));
    }

    @Test
    public void loginStoresUserDeviceAndUpdateUrlFromTheServer() {
        module.setToken(TOKEN);
        Result result = new Result();
        module.authenticationCheck("ada@example.com", result);
        // The promise resolves with the string success.
        assertEquals("success", result.value);
        // The stored user serializes to exactly the user JSON the server returned.
        assertEquals(account.login.get("user").toString(), MyUtil.getGson().toJson(MyUserManager.getUserLogged(context)));
        // The device id and uuid come from the server's login reply.
        assertTrue(device().contains("\"id\":70") && device().contains("uuid-70"));
        assertEquals("https://example.com/update", MyUtil.retrievePreferenceString(context, MyUserManager.PROPERTY_UPDATE_URL));
    }

    @Test
    public void loginErrorsHaveTheirOwnResults() {
        // With no token, an unknown token, or no network, auto-login gives invalid credentials
        // twice and then no connection.
        assertEquals(AuthenticateLoginResult.ERROR_INVALID_CREDENTIALS, MyUserManager.attemptAutoAuthenticate(null, context));
        module.setToken("unknown-token");
        assertEquals(AuthenticateLoginResult.ERROR_INVALID_CREDENTIALS, MyUserManager.attemptAutoAuthenticate(null, context));
        module.setToken(TOKEN);
        offline();
        assertEquals(AuthenticateLoginResult.ERROR_NO_CONNECTION, MyUserManager.attemptAutoAuthenticate(null, context));
        // A failed login stores no user.
        assertNull(MyUserManager.getUserLogged(context));
    }

    @Test
    public void logoutRevokesTheTokenAndClearsLocalStateAndTracking() throws Exception {
        module.setToken(TOKEN);
        module.authenticationCheck(null, new Result());
        // Codes are set so the test can see logout clear them to empty strings.
        MyUserManager.setDisarmCode(context, "1234");
        MyUserManager.setDuressCode(context, "9876");
        assertEquals("9876", MyUserManager.getDuressCode(context));
        module.setCustomerLocationEnabled(true, false);
        module.setDeviceLocationPermissionLevel("while_using");
        // Tracking is running before logout.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        module.logout();
        // Logout stops tracking at once. Revoking and clearing the token finish later, hence the
        // wait.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
        await(() -> account.revoked && MyUserManager.getAuthToken(context) == null);
        assertNull(MyUserManager.getUserLogged(context));
        // The device uuid from login is gone.
        assertFalse(device().contains("uuid-70"));
        assertEquals("", MyUserManager.getDisarmCode(context));
        assertEquals("", MyUserManager.getDuressCode(context));
        // After logout the old token no longer logs in.
        assertEquals(AuthenticateLoginResult.ERROR_INVALID_CREDENTIALS, MyUserManager.attemptAutoAuthenticate(null, context));
    }

    @Test
    public void logoutOfflineStillClearsLocalState() {
        module.setToken(TOKEN);
        module.authenticationCheck(null, new Result());
        offline();
        module.logout();
        assertFalse(MyUserManager.isUserLogged(context));
        assertNull(MyUserManager.getUserLogged(context));
        // The server never saw the revoke, yet local state is cleared.
        assertFalse(account.revoked);
    }
}
