/*
 * Static helpers over two private SharedPreferences files. The plain file is opened on each call
 * through preferences(context). The token file is held in a static field that
 * initializeSecureStorage must set first. The same Gson serves the module's JSON, and
 * getFormattedDate renders epoch milliseconds as UTC text.
 */
package com.ixlavan.safesignal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Plain preferences in one private file, and a second private store for the auth token alone.
 * The device keystore that would encrypt that store is hardware and is not rebuilt here.
 */
public class MyUtil {
    private static final String PREFERENCES = "safesignal_preferences";
    private static final String SECURE_PREFERENCES = "safesignal_secure_preferences";
    /**
     * One shared Gson instance. Gson is thread-safe, so the executor thread and the main thread
     * can both use it.
     */
    private static final Gson gson = new Gson();
    private static SharedPreferences securePreferences;

    public static Gson getGson() {
        return gson;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void savePreferenceString(Context context, String key, String value) {
        // apply changes the in-memory values at once and writes the file in the background, so a
        // read right after the call sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void savePreferenceBoolean(Context context, String key, Boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void savePreferenceInteger(Context context, String key, Integer value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static String retrievePreferenceString(Context context, String key) {
        // A missing key reads as an empty string, not null.
        return retrievePreferenceString(context, key, "");
    }

    public static String retrievePreferenceString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static Boolean retrievePreferenceBoolean(Context context, String key) {
        return retrievePreferenceBoolean(context, key, false);
    }

    public static Boolean retrievePreferenceBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static int retrievePreferenceInteger(Context context, String key) {
        // A missing key reads as 0, so a status that was never saved counts as inactive in
        // SafeSignalManager.
        return preferences(context).getInt(key, 0);
    }

    public static boolean hasPreference(Context context, String key) {
        return preferences(context).contains(key);
    }

    public static void deletePreference(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    public static void initializeSecureStorage(Context context) {
        securePreferences = context.getSharedPreferences(SECURE_PREFERENCES, Context.MODE_PRIVATE);
    }

    /** A null value removes the key (SharedPreferences treats putString(key, null) as remove). */
    public static void saveSecurePreferenceString(Context context, String key, String value) {
        // Needs initializeSecureStorage to have run first, because securePreferences is null until
        // then.
        securePreferences.edit().putString(key, value).apply();
    }

    public static String retrieveSecurePreferenceString(Context context, String key) {
        // Unlike the plain string getters, an absent key returns null here.
        return securePreferences.getString(key, null);
    }

    public static String getFormattedDate(long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The 'Z' is
        // literal text and matches only because the zone is set to UTC. Example: 0 gives
        // 1970-01-01T00:00:00.000Z.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(millis));
    }
}
