package com.ixlavan.safesignal.bll;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** The timer session's alarm, and the exact-alarm permission. */
public class SafeSignalAlarmManager {
    private static AlarmManager.OnAlarmListener timerListener;

    /** Replaces the timer's alarm; when it fires in a still-running timer session the alarm is raised. */
    public static synchronized void setTimerSessionAlarms(Context context, long expirationMillis) {
        cancelTimerSessionAlarm(context);
        timerListener = () -> {
            if (MyUserManager.isTimerSession(context) && SafeSignalManager.getSafeSignalStatus(context) == 2) {
                SafeSignalManager.raiseAlarm(context);
            }
        };
        alarmManager(context).setExact(AlarmManager.RTC_WAKEUP, expirationMillis, "timer", timerListener, null);
    }

    static synchronized void cancelTimerSessionAlarm(Context context) {
        if (timerListener != null) {
            alarmManager(context).cancel(timerListener);
            timerListener = null;
        }
    }

    public static boolean checkAlarmPermissions(Context context, Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager(context).canScheduleExactAlarms();
    }

    /** Opens the exact-alarm settings of this package when exact alarms are not allowed. */
    public static void requestAlarmPermissions(Context context, Activity activity) {
        if (!checkAlarmPermissions(context, activity)) {
            activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + context.getPackageName())));
        }
    }

    static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
