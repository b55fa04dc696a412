/*
 * Stores the device record the dashboard registered as Gson JSON in preferences and returns it.
 * When no record is stored, it builds a Device from this phone's stored id, ANDROID_ID, model, OS
 * release and push token.
 */
package com.ixlavan.safesignal.bll;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixlavan.safesignal.MyUtil;
import com.ixlavan.safesignal.ee.Device;

public class DeviceManager {
    private static final String PROPERTY_REGISTERED_DEVICE = "PROPERTY_REGISTERED_DEVICE";
    private static final String PROPERTY_ID = "id";

    public static void setRegisteredDevice(Context context, Device device) {
        MyUtil.savePreferenceString(context, PROPERTY_REGISTERED_DEVICE, MyUtil.getGson().toJson(device));
    }

    public static void deleteRegisteredDevice(Context context) {
        MyUtil.deletePreference(context, PROPERTY_REGISTERED_DEVICE);
    }

    /** The device the dashboard registered, else one describing this phone. */
    public static Device getDevice(Context context) {
        String registered = MyUtil.retrievePreferenceString(context, PROPERTY_REGISTERED_DEVICE);
        // An absent key reads as an empty string, so only a stored record is parsed.
        if (!registered.isEmpty()) {
            return MyUtil.getGson().fromJson(registered, Device.class);
        }
        // The id comes from the stored "id" integer, which is 0 when it was never saved.
        return new Device(MyUtil.retrievePreferenceInteger(context, PROPERTY_ID),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                Build.MODEL, Build.VERSION.RELEASE, MyUserManager.getPushToken(context));
    }
}
