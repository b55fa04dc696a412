/*
 * Registers the high-importance notification channel that other code refers to through CHANNEL_ID.
 */
package com.ixlavan.safesignal.bll;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class SafeSignalNotificationManager {
    public static final String CHANNEL_ID = "safe_signal";

    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26, so earlier versions skip this. Creating a channel with
        // an existing ID does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Safe Signal", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }
}
