/*
 * Keeps the signed-in user's session and app settings on the device, and registers them as a React
 * Native module named by NAME. Most members are static helpers that each read or write one
 * preference key through MyUtil. The auth token is kept in secure storage and everything else in
 * plain preferences. Sign-in runs through attemptAutoAuthenticate, which calls the login route and
 * saves the returned device, user and update URL. Sign-out runs from logout through logoutServer
 * to logoutPersist, which wipes local state. The location-service checks combine the login state,
 * the customer tracking flags, the stored permission level and the session status from
 * SafeSignalManager.
 */
package com.ixlavan.safesignal.bll;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.ixlavan.AlertmediaModuleModule;
import com.ixlavan.safesignal.MyUtil;
import com.ixlavan.safesignal.dal.MyRestClient;
import com.ixlavan.safesignal.ee.User;
import com.ixlavan.safesignal.ee.result.LoginResultsCollection;
import com.ixlavan.safesignal.ee.result.ResultRest;

import io.sentry.android.core.SentryLogcatAdapter;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Extends ReactContextBaseJavaModule so it can be registered with React Native. Apart from the
 * constructor and getName, every method shown is static and takes a Context, so native code can
 * call them without an instance.
 */
public class MyUserManager extends ReactContextBaseJavaModule {

        /**
         * Returned by getName; React Native exposes the module to JavaScript under this string, so
         * changing it breaks JavaScript callers.
         */
        public static final String NAME = "MyUserManager";
        public static final int streamType = AudioManager.STREAM_MUSIC;

        /**
         * Relative routes passed to MyRestClient: login is fetched with GET during
         * auto-authentication, and logout is sent with POST.
         */
        public static final String AUTH_MOBILE_LOGIN = "auth/mobile/login";
        public static final String AUTH_MOBILE_LOGOUT = "auth/mobile/logout";

        /**
         * The string values of these keys are what is stored on the device, so changing one leaves
         * values saved earlier unreachable. This key is removed from plain preferences by
         * deleteUserLogged.
         */
        private static final String PROPERTY_ID = "id";
        /**
         * Used as the key in secure storage. setAuthToken also checks plain preferences for the
         * same key and removes it there.
         */
        public static final String PROPERTY_AUTH_TOKEN = "PROPERTY_AUTH_TOKEN";
        private static final String TRACK_LOCATION_AUTH_TOKEN = "TRACK_LOCATION_AUTH_TOKEN";
        public static final String PROPERTY_USER_ID = "PROPERTY_USER_ID";
        public static final String PROPERTY_CUSTOMER_ID = "PROPERTY_CUSTOMER_ID";
        public static final String PROPERTY_PUSH_TOKEN = "PROPERTY_PUSH_TOKEN";
        public static final String PROPERTY_DISARM_CODE = "PROPERTY_DISARM_CODE";
        public static final String PROPERTY_DURESS_CODE = "PROPERTY_DURESS_CODE";
        public static final String PROPERTY_IS_FIRST_LOGIN = "PROPERTY_IS_FIRST_LOGIN";
        public static final String PROPERTY_UPDATE_URL = "PROPERTY_UPDATE_URL";
        public static final String PROPERTY_SESSION_TYPE = "PROPERTY_SESSION_TYPE";
        public static final String PROPERTY_TETHER_REMINDER = "PROPERTY_TETHER_REMINDER";
        public static final String PROPERTY_TETHER_STATUS = "PROPERTY_TETHER_STATUS";
        public static final String LAST_LOCATION_LATITUDE = "LAST_LOCATION_LATITUDE";
        public static final String LAST_LOCATION_LONGITUDE = "LAST_LOCATION_LONGITUDE";
        public static final String LAST_LOCATION_DATE = "LAST_LOCATION_DATE";
        public static final String LAST_LOCATION_DISTANCE_MOVED = "LAST_LOCATION_DISTANCE_MOVED";
        public static final String LAST_LOCATION_COURSE = "LAST_LOCATION_COURSE";
        public static final String LAST_LOCATION_SPEED = "LAST_LOCATION_SPEED";
        public static final String LAST_LOCATION_ALTITUDE = "LAST_LOCATION_ALTITUDE";
        public static final String LAST_LOCATION_ACCURACY = "LAST_LOCATION_ACCURACY";
        public static final String PROPERTY_PUSH_NOTIFICATIONS_ENABLED = "PROPERTY_PUSH_NOTIFICATIONS_ENABLED";

        public static final String USER_LOGGED = "USER_LOGGED";

        public static final String CUSTOMER_LOCATION_TRACKER_ENABLED = "CUSTOMER_LOCATION_TRACKER_ENABLED";
        public static final String CUSTOMER_BACKGROUND_LOCATION_TRACKER_ENABLED = "CUSTOMER_BACKGROUND_LOCATION_TRACKER_ENABLED";

        private static final String WALRUS_ENABLED = "WALRUS_ENABLED";
        private static final String DEVELOPER_MODE_ENABLED = "DEVELOPER_MODE_ENABLED";
        public static final String VOLUME_BUTTON_TRIGGER_ENABLED = "VOLUME_BUTTON_TRIGGER_ENABLED";
        public static final String WALRUS_BASE_URL = "WALRUS_BASE_URL";
        public static final String SAFETY_BASE_URL = "SAFETY_BASE_URL";
        public static final String BASE_URL = "BASE_URL";
        public static final String DEVICE_LOCATION_PERMISSION_LEVEL = "DEVICE_LOCATION_PERMISSION_LEVEL";
        /**
         * Matched against the stored DEVICE_LOCATION_PERMISSION_LEVEL by the permission checks;
         * any other stored value, or none at all, counts as no permission.
         */
        private static final String LOCATION_SERVICE_ENABLED_WHILE_USING = "while_using";
        private static final String LOCATION_SERVICE_ENABLED_ALWAYS = "always";
        private static final String LOCATION_SERVICE_ENABLED_NONE = "none";

        public static final String LOCATION_STATUS_LAST_COORDINATES = "LOCATION_STATUS_LAST_COORDINATES";
        public static final String LOCATION_STATUS_LAST_DEVICE_CALL_WITH_LOCATION_DT = "LOCATION_STATUS_LAST_DEVICE_CALL_DT";
        public static final String LOCATION_STATUS_LAST_REPORTED_ERROR = "LOCATION_STATUS_LAST_REPORTED_ERROR";
        public static final String LOCATION_STATUS_PROVIDER_USED = "LOCATION_STATUS_PROVIDER_USED";


        public MyUserManager(ReactApplicationContext context) {
            super(context);
        }

        @Override
        public String getName() {
            return NAME;
        }

        /**
         * Clears local session state in this order: user record and id, timer duration set to -1,
         * registered device, disarm and duress codes emptied, first-login flag false, tether
         * reminder back to its default of true, and lastly the auth token. It makes no network
         * call, so it is the fallback whenever the server logout cannot run.
         */
        public static void logoutPersist(final Context context) {

            deleteUserLogged(context);
            SafeSignalManager.setTimerDuration(context, -1);
            DeviceManager.deleteRegisteredDevice(context);
            setDisarmCode(context, "");
            setDuressCode(context, "");
            setIsFirstLogin(context, false);
            setTetherReminderEnabled(context, true);
            // deleteUserLogged has already stored an empty token; this last write stores null, and
            // isUserLogged treats both as logged out.
            setAuthToken(context, null);
        }

        /**
         * When MyRestClient reports a network, sends the logout POST on a new thread and then
         * clears local state whatever the response code. The method returns before that thread
         * finishes, so callers must not assume the user is already logged out. Without a network,
         * or if starting the request throws, local state is cleared at once on the calling thread.
         */
        public static void logoutServer(final Context context) {
            try {
                if(MyRestClient.checkNetworkStatus(context)){
                    Thread t = new Thread(() -> {
                        try {

                            ResultRest resultRest = MyRestClient.post(
                                    context,
                                    AUTH_MOBILE_LOGOUT,
                                    null,
                                    "application/json",
                                    true);

                            // Only the status code decides the branch; any non-200 reply is logged
                            // to Sentry, and local logout still follows.
                            if(resultRest.getResponseCode() == HttpURLConnection.HTTP_OK){
                                Log.d(" Logout ", "MyUserManager.logoutServer resultRest.getInputStream() = " + resultRest.getInputStream());
                            }else{
                                SentryLogcatAdapter.e("ERROR", "MyUserManager.logoutServer resultRest.getResponseCode() = " + resultRest.getResponseCode());
                                SentryLogcatAdapter.e("ERROR", "MyUserManager.logoutServer resultRest.getInputStream() = " + resultRest.getInputStream());
                            }
                            // Runs after the request, so stored state, including the auth token,
                            // is still intact while the POST is made.
                            logoutPersist(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failure in the request or in reading the reply still ends in local
                            // logout, so an unreachable server does not leave the device signed
                            // in.
                            logoutPersist(context);
                        }
                    });
                    t.start();
                }else{
                    SentryLogcatAdapter.e("ERROR", "MyUserManager.logoutServer No Network Connection");
                    logoutPersist(context);
                }
            }catch (Exception ex){
                SentryLogcatAdapter.e("ERROR", "MyUserManager.logoutServer: " + ex);
                logoutPersist(context);
            }
        }

        /**
         * Sign-out entry point that delegates entirely to logoutServer, so it has the same
         * asynchronous behaviour.
         */
        public static void logout(final Context context) {
            logoutServer(context);
        }


        /**
         * Re-validates the stored token against the login route and maps the outcome to an
         * AuthenticateLoginResult; errors come back as result values rather than exceptions.
         */
        public static AuthenticateLoginResult attemptAutoAuthenticate(String uuid, Context context) {

            String authToken = getAuthToken(context);
            // A missing or empty token returns ERROR_INVALID_CREDENTIALS straight away, before the
            // network check, so an offline device without a token reports bad credentials rather
            // than no connection.
            if(authToken != null && !authToken.isEmpty()){
                if (!MyRestClient.checkNetworkStatus(context)) {
                    SentryLogcatAdapter.e("ERROR", "attemptAutoAuthenticate checkNetworkStatus == false");
                    return AuthenticateLoginResult.ERROR_NO_CONNECTION;
                }
                try {

                    HashMap<String, String> queryParams = new HashMap<String, String>();

                    // The username parameter is added only for a non-empty uuid; otherwise the GET
                    // carries no query parameters.
                    if (uuid != null && !uuid.isEmpty()) {
                        queryParams.put("username", uuid);
                    }

                    ResultRest resultRest = MyRestClient.get(
                            context,
                            AUTH_MOBILE_LOGIN,
                            "application/json",
                            true,
                            queryParams
                    );

                    // Example: a 200 reply is parsed into LoginResultsCollection and saved, a 401
                    // maps to ERROR_INVALID_CREDENTIALS, and any other code, such as 500, maps to
                    // ERROR_UNKNOWN without changing stored state.
                    if (resultRest.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        // If saving reports failure, the session is logged out through
                        // logoutServer; on success, TrackedLocationsManager is notified of the
                        // authentication.
                        if (!saveUserLoginResults(context, MyUtil.getGson().fromJson(resultRest.getInputStream(), LoginResultsCollection.class))) {
                            logout(context);
                            return AuthenticateLoginResult.ERROR_UNKNOWN;
                        } else {
                            TrackedLocationsManager.onUserAuthentication(context);
                            return AuthenticateLoginResult.SUCCESS;
                        }
                    } else if (resultRest.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        return AuthenticateLoginResult.ERROR_INVALID_CREDENTIALS;
                    } else {
                        return AuthenticateLoginResult.ERROR_UNKNOWN;
                    }
                } catch (Exception e) {
                    // Gson parse errors and request failures end here as ERROR_UNKNOWN, and the
                    // stored token is kept.
                    e.printStackTrace();
                    return AuthenticateLoginResult.ERROR_UNKNOWN;
                }
            }else{
                SentryLogcatAdapter.e("ERROR", "attemptAutoAuthenticate authToken == null");
                return AuthenticateLoginResult.ERROR_INVALID_CREDENTIALS;
            }
        }

        /**
         * Stores the three parts of a login reply: the device through DeviceManager, the user as
         * JSON under USER_LOGGED, and the update URL. A null collection throws here, which
         * attemptAutoAuthenticate's catch turns into ERROR_UNKNOWN.
         */
        public static Boolean saveUserLoginResults(Context context, LoginResultsCollection loginResultsCollection) {
            DeviceManager.setRegisteredDevice(context, loginResultsCollection.getDevice());
            saveUserLogged(context, loginResultsCollection.getUser());
            MyUserManager.setUpdateUrl(context, loginResultsCollection.getUpdateUrl());
            return true;
        }

        /**
         * Writes the token to secure storage. On every call it then removes any copy under the
         * same key, or under TRACK_LOCATION_AUTH_TOKEN, from plain preferences, so clearing or
         * replacing the token also removes those entries.
         */
        public static void setAuthToken(Context context, String authToken){
            MyUtil.saveSecurePreferenceString(context, PROPERTY_AUTH_TOKEN, authToken);
            // Remove tokens left in plain preferences
            if(MyUtil.hasPreference(context, PROPERTY_AUTH_TOKEN)){
                MyUtil.deletePreference(context, PROPERTY_AUTH_TOKEN);
            }
            if(MyUtil.hasPreference(context, TRACK_LOCATION_AUTH_TOKEN)){
                MyUtil.deletePreference(context, TRACK_LOCATION_AUTH_TOKEN);
            }

        }

        /**
         * Reads only the secure store; a token still left in plain preferences is not seen here.
         */
        public static String getAuthToken(Context context){
            return MyUtil.retrieveSecurePreferenceString(context, PROPERTY_AUTH_TOKEN);
        }

        /**
         * Serialises the whole User with MyUtil's Gson instance; getUserLogged parses it back.
         */
        public static void saveUserLogged(Context context, User user) {
            MyUtil.savePreferenceString(context, USER_LOGGED, MyUtil.getGson().toJson(user));
        }

        /**
         * Stores an empty string instead of removing USER_LOGGED, and getUserLogged reads that as
         * no user.
         */
        public static void deleteUserLogged(Context context) {
            MyUtil.deletePreference(context, PROPERTY_ID);
            setAuthToken(context, "");
            MyUtil.savePreferenceString(context, USER_LOGGED, "");
        }

        /**
         * Returns null when nothing, or an empty string, is stored, as is the case after
         * deleteUserLogged.
         */
        public static User getUserLogged(Context context) {
            String loggedUser = MyUtil.retrievePreferenceString(context,USER_LOGGED);
            if (loggedUser != null && !loggedUser.isEmpty()) {
                return MyUtil.getGson().fromJson(loggedUser, User.class);
            }
            return null;
        }

        /**
         * Login state depends only on the secure auth token and not on USER_LOGGED, so a stored
         * user with an empty token counts as logged out.
         */
        public static boolean isUserLogged(Context context) {
            String authToken = getAuthToken(context);
            return authToken != null && !authToken.isEmpty();
        }

        public static void setUpdateUrl(Context context, String updateUrl) {
            MyUtil.savePreferenceString(context, PROPERTY_UPDATE_URL, updateUrl);
        }

        public static void setDisarmCode(Context context, String disarmCode) {
            MyUtil.savePreferenceString(context, PROPERTY_DISARM_CODE, disarmCode);
        }

        public static String getDisarmCode(Context context) {
            return MyUtil.retrievePreferenceString(context, PROPERTY_DISARM_CODE);
        }

        public static void setIsFirstLogin(Context context, Boolean isFirstLogin) {
            MyUtil.savePreferenceBoolean(context, PROPERTY_IS_FIRST_LOGIN, isFirstLogin);
        }


        public static void setDuressCode(Context context, String duressCode) {
            MyUtil.savePreferenceString(context, PROPERTY_DURESS_CODE, duressCode);
        }

        public static String getDuressCode(Context context) {
            return MyUtil.retrievePreferenceString(context, PROPERTY_DURESS_CODE);
        }

        /**
         * The session type is one of timer, tether or panic_button; each is written by its own
         * setter and tested by string comparison.
         */
        public static void setTimerSessionType(Context context) {
            MyUtil.savePreferenceString(context, PROPERTY_SESSION_TYPE, "timer");
        }

        public static boolean isTimerSession(Context context) {
            return "timer".equals(getSessionType(context));
        }

        public static void setTetherSessionType(Context context) {
            MyUtil.savePreferenceString(context, PROPERTY_SESSION_TYPE, "tether");
        }

        public static boolean isTetherSession(Context context) {
            return "tether".equals(getSessionType(context));
        }


        public static void setPanicButtonSessionType(Context context) {
            MyUtil.savePreferenceString(context, PROPERTY_SESSION_TYPE, "panic_button");
        }

        public static boolean isPanicButtonSession(Context context) {
            return "panic_button".equals(getSessionType(context));
        }


        /**
         * Falls back to tether when nothing is stored, so isTetherSession is true on a fresh
         * install; use hasSessionType to tell a stored value from this default.
         */
        public static String getSessionType(Context context) {
            return MyUtil.retrievePreferenceString(context, PROPERTY_SESSION_TYPE, "tether");
        }

        public static boolean hasSessionType(Context context) {
            return MyUtil.hasPreference(context, PROPERTY_SESSION_TYPE);
        }

        /**
         * Defaults to true when unset, the same value that logoutPersist restores.
         */
        public static boolean isTetherReminderEnabled(Context context) {
            return MyUtil.retrievePreferenceBoolean(context, MyUserManager.PROPERTY_TETHER_REMINDER, true);
        }

        public static void setTetherReminderEnabled(Context context, boolean value) {
            MyUtil.savePreferenceBoolean(context, PROPERTY_TETHER_REMINDER, value);
        }

        public static int getTetherStatus(Context context) {
            return MyUtil.retrievePreferenceInteger(context, PROPERTY_TETHER_STATUS);
        }

        public static void setTetherStatus(Context context, int status) {
            MyUtil.savePreferenceInteger(context, PROPERTY_TETHER_STATUS, status);
        }

        /**
         * Returns false when the key was never written, rather than relying on MyUtil's default
         * for a missing boolean.
         */
        public static Boolean getCustomerLocationTrackerEnabled(Context context) {

            if(MyUtil.hasPreference(context, CUSTOMER_LOCATION_TRACKER_ENABLED)){
                return MyUtil.retrievePreferenceBoolean(context, CUSTOMER_LOCATION_TRACKER_ENABLED);
            }else{
                return false;
            }
        }

        public static void setCustomerTrackLocationEnabled(Context context, Boolean enabled) {
            MyUtil.savePreferenceBoolean(context, CUSTOMER_LOCATION_TRACKER_ENABLED, enabled);
        }

        /**
         * Same missing-key rule as the foreground tracker flag: unset means false.
         */
        public static Boolean getCustomerBackgroundLocationTrackerEnabled(Context context) {

            if(MyUtil.hasPreference(context, CUSTOMER_BACKGROUND_LOCATION_TRACKER_ENABLED)){
                return MyUtil.retrievePreferenceBoolean(context, CUSTOMER_BACKGROUND_LOCATION_TRACKER_ENABLED);
            }else{
                return false;
            }
        }


        public static void setCustomerTrackBackgroundLocationEnabled(Context context, Boolean enabled) {
            MyUtil.savePreferenceBoolean(context, CUSTOMER_BACKGROUND_LOCATION_TRACKER_ENABLED, enabled);
        }

        public static void setWalrusEnabled(Context context, Boolean enabled) {
            MyUtil.savePreferenceBoolean(context, WALRUS_ENABLED, enabled);
        }

        public static Boolean getWalrusEnabled(Context context) {
            return MyUtil.retrievePreferenceBoolean(context, WALRUS_ENABLED);
        }

        public static void setDeveloperModeEnabled(Context context, Boolean enabled) {
            MyUtil.savePreferenceBoolean(context, DEVELOPER_MODE_ENABLED, enabled);
        }

        public static Boolean getDeveloperModeEnabled(Context context) {

            return MyUtil.retrievePreferenceBoolean(context, DEVELOPER_MODE_ENABLED);
        }

        public static void setVolumeButtonTriggerEnabled(Context context, Boolean enabled) {
            MyUtil.savePreferenceBoolean(context, VOLUME_BUTTON_TRIGGER_ENABLED, enabled);
        }

        public static Boolean getVolumeButtonTriggerEnabled(Context context) {
            return MyUtil.retrievePreferenceBoolean(context, VOLUME_BUTTON_TRIGGER_ENABLED);
        }



        public static void setBaseURL(Context context,String baseURL){
            MyUtil.savePreferenceString(context, BASE_URL, baseURL);
        }

        public static String getBaseURL(Context context) {
            return MyUtil.retrievePreferenceString(context, BASE_URL);
        }

        public static void setSafetyBaseURL(Context context,String baseURL){
            MyUtil.savePreferenceString(context, SAFETY_BASE_URL, baseURL);
        }

        public static String getSafetyBaseURL(Context context) {
            return MyUtil.retrievePreferenceString(context, SAFETY_BASE_URL);
        }

        public static void setWalrusBaseURL(Context context,String baseURL){
            MyUtil.savePreferenceString(context, WALRUS_BASE_URL, baseURL);
        }

        public static String getWalrusBaseURL(Context context) {
            return MyUtil.retrievePreferenceString(context, WALRUS_BASE_URL);
        }


        public static int getUserId(Context context){
            return MyUtil.retrievePreferenceInteger(context, PROPERTY_USER_ID);
        }

        public static void setUserId(Context context,int userId ) {
            MyUtil.savePreferenceInteger(context, PROPERTY_USER_ID, userId);
        }

        public static int getCustomerId(Context context){
            return MyUtil.retrievePreferenceInteger(context, PROPERTY_CUSTOMER_ID);
        }

        public static void setCustomerId(Context context,int customerId ) {
            MyUtil.savePreferenceInteger(context, PROPERTY_CUSTOMER_ID, customerId);
        }

        public static void setPushToken(Context context, String token) {
            MyUtil.savePreferenceString(context, PROPERTY_PUSH_TOKEN, token);
        }

        public static String getPushToken(Context context) {
            return MyUtil.retrievePreferenceString(context, PROPERTY_PUSH_TOKEN);
        }

        /**
         * Defaults to true, so notifications count as enabled until they are explicitly turned
         * off.
         */
        public static boolean isPushNotificationsEnabled(Context context) {
            return MyUtil.retrievePreferenceBoolean(context, MyUserManager.PROPERTY_PUSH_NOTIFICATIONS_ENABLED, true);
        }

        public static void setPushNotificationsEnabled(Context context, Boolean enabled) {
            MyUtil.savePreferenceBoolean(context, PROPERTY_PUSH_NOTIFICATIONS_ENABLED, enabled);
        }





        public static void setDeviceLocationPermissionLevel(Context context, String level) {

            MyUtil.savePreferenceString(context, DEVICE_LOCATION_PERMISSION_LEVEL, level);
        }

        public static String getDeviceLocationPermissionLevel(Context context) {

            return MyUtil.retrievePreferenceString(context, DEVICE_LOCATION_PERMISSION_LEVEL);
        }

        /**
         * True for always or while_using; none, an unset level or any other string gives false.
         */
        public static boolean getDeviceLocationHasPermission(Context context){
            return LOCATION_SERVICE_ENABLED_ALWAYS.equals(getDeviceLocationPermissionLevel(context))
                    || LOCATION_SERVICE_ENABLED_WHILE_USING.equals(getDeviceLocationPermissionLevel(context));
        }

        /**
         * Background use needs the always level; while_using is not enough.
         */
        public static boolean getDeviceLocationHasPermissionBackground(Context context){
            return LOCATION_SERVICE_ENABLED_ALWAYS.equals(getDeviceLocationPermissionLevel(context));
        }


        public static boolean isForegroundServiceEnabled(Context context){
            // Because && binds tighter than ||, this reads as (logged in and customer tracking on
            // and permission granted) or an active SafeSignalManager status, so an active status
            // enables the service even when logged out. Example: logged in, tracking on, level
            // none and no active status gives false.
            boolean ret = isUserLogged(context) && getCustomerLocationTrackerEnabled(context) && getDeviceLocationHasPermission(context) || SafeSignalManager.hasActiveStatus(context);
            // A false result also sends a location event to the running module instance, when one
            // exists, so every negative check is reported.
            if(!ret){
                AlertmediaModuleModule appMain = AlertmediaModuleModule.getApplication();
                if(appMain != null){
                    appMain.sendLocationEvent("Foreground not enabled");
                }
            }
            return ret;
        }

        public static boolean isBackgroundServiceEnabled(Context context){
            // The background path applies only while the app is not visible.
            boolean isVisible = AlertmediaModuleModule.isVisible();
            boolean isLogged = isUserLogged(context);
            boolean alwaysAllowed = getCustomerBackgroundLocationTrackerEnabled(context);
            // Background tracking is allowed by the customer setting or while no session is inactive
            boolean active = alwaysAllowed || !SafeSignalManager.hasInactiveStatus(context);

            // Example: app visible, logged in, always permission and no active status gives false,
            // because !isVisible fails. The same state with the app hidden and no inactive status
            // gives true. An active status returns true whatever the other inputs.
            boolean ret = ((active && (!isVisible && isLogged) && getDeviceLocationHasPermissionBackground(context)) || SafeSignalManager.hasActiveStatus(context));

            if(!ret){
                AlertmediaModuleModule appMain = AlertmediaModuleModule.getApplication();
                if(appMain != null){
                    appMain.sendLocationEvent("Background not enabled");
                }
            }
            return ret;
        }

        /**
         * Result codes returned by attemptAutoAuthenticate.
         */
        public enum AuthenticateLoginResult {
            SUCCESS, ERROR_NO_CONNECTION, ERROR_INVALID_CREDENTIALS, ERROR_FIRST_LOGIN, ERROR_UNKNOWN
        }
    }
