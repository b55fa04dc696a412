/*
 * Exercises the module's device-facing calls through HostTestBase: audio playback and its
 * completion event, and system volume as a fraction of the music stream's maximum. It also covers
 * runtime and exact-alarm permission checks and requests, and the notification channel after an
 * authentication check. Each test drives the module as the JS side would, plays the device's part
 * through Robolectric shadows, and reads the answers from Result promises or emitted events.
 */
package com.ixlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.ixlavan.safesignal.bll.SafeSignalNotificationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class DeviceTest extends HostTestBase {

    /** The host's part: React Native's activity asks the user for permissions. */
    public static class HostActivity extends Activity implements PermissionAwareActivity {
        /**
         * Filled by requestPermissions instead of showing a system dialog, so a test answers the
         * request later by calling this listener with the saved code.
         */
        PermissionListener listener;
        int requestCode;

        @Override
        public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
            this.listener = listener;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void playAudioPlaysTheAssetOnTheMusicStreamThenSendsAnAudioEvent() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports a 1000 ms duration with no preparation delay, and each
        // player's shadow is collected in creation order.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        module.playAudio("missing.wav");
        // A file with no asset is only logged, and the log message names its path under sounds/.
        assertTrue(ShadowLog.getLogsForTag("SafeSignalManager").get(0).msg.contains("sounds/missing.wav"));
        module.playAudio("beep.wav");
        // The beep.wav player is the second shadow collected, so it is read at index 1.
        assertEquals(AudioManager.STREAM_MUSIC, players.get(1).getTheAudioStreamType());
        assertTrue(events("AudioEvent").isEmpty());
        // No event is sent while the clock stands still; idling for 1500 ms passes the 1000 ms
        // duration, so completion fires and the event is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(events("AudioEvent").get(0).contains("Sounds finished"));
    }

    @Test
    public void systemVolumeIsSetAndReadAsAFractionAndChangesAreReported() {
        int max = audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With a maximum of 15, a fraction of 0.5 sets index (int) 7.5 = 7, so reading it back
        // yields 7/15 ≈ 0.467 rather than 0.5; the assertion applies the same truncation.
        module.setSystemVolume(0.5);
        assertEquals((int) (0.5 * max), audioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        Result result = new Result();
        module.getSystemVolume(result);
        assertEquals((double) (int) (0.5 * max) / max, result.value);
        // After the host resumes, the module reports volume broadcasts, so a move to index 3 is
        // sent as 3/max.
        context.onHostResume();
        changeMusicVolume(3);
        assertTrue(events("AudioEvent").get(0).contains("volume=" + 3.0 / max));
        // With status 2, a move up to the maximum is pulled back to (int) (0.96 * max), for
        // example 14 when the maximum is 15.
        module.setSafeSignalStatus(2);
        changeMusicVolume(max);
        assertEquals((int) (0.96 * max), audioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void requestPermissionAnswersFromThePermissionStateAndTheActivity() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        context.setCurrentActivity(activity);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Result result = new Result();
        // An already granted permission answers at once, and an unknown permission answers
        // "unavailable".
        module.requestPermission(Manifest.permission.CAMERA, result);
        assertEquals("granted", result.value);
        module.requestPermission("android.permission.UNKNOWN", result);
        assertEquals("unavailable", result.value);
        // Each round sets the rationale flag, confirms the module reports it, then answers the
        // pending request: a grant gives "granted", a denial with rationale gives "denied", and a
        // denial without rationale gives "blocked".
        int[][] answers = {{PackageManager.PERMISSION_GRANTED}, {PackageManager.PERMISSION_DENIED}, {PackageManager.PERMISSION_DENIED}};
        boolean[] rationale = {false, true, false};
        String[] expected = {"granted", "denied", "blocked"};
        for (int i = 0; i < answers.length; i++) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, rationale[i]);
            module.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, result);
            assertEquals(rationale[i], result.value);
            Result asked = new Result();
            module.requestPermission(Manifest.permission.RECORD_AUDIO, asked);
            // The promise is still unanswered here because it waits for the activity's listener to
            // get the user's answer.
            assertEquals(null, asked.value);
            assertTrue(activity.listener.onRequestPermissionsResult(activity.requestCode, new String[]{Manifest.permission.RECORD_AUDIO}, answers[i]));
            assertEquals(expected[i], asked.value);
        }
    }

    @Test
    public void exactAlarmPermissionIsRequestedThroughTheSettingsScreen() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        context.setCurrentActivity(activity);
        // Exact alarms go through the settings screen instead of a dialog: with scheduling
        // disallowed the check says "denied", and the request resolves "requested" as soon as it
        // starts that screen for this package.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        Result result = new Result();
        module.checkPermission(Manifest.permission.SCHEDULE_EXACT_ALARM, result);
        assertEquals("denied", result.value);
        module.requestPermission(Manifest.permission.SCHEDULE_EXACT_ALARM, result);
        assertEquals("requested", result.value);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Once exact alarms are allowed, the same check answers "granted" without another request.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        module.checkPermission(Manifest.permission.SCHEDULE_EXACT_ALARM, result);
        assertEquals("granted", result.value);
    }

    @Test
    public void checkPermissionAnswersGrantedOrDenied() {
        Result result = new Result();
        // Without a current activity the promise is rejected with an IllegalStateException; once
        // an activity is set, the answer follows the granted state.
        module.checkPermission(Manifest.permission.CAMERA, result);
        assertTrue(result.error instanceof IllegalStateException);
        context.setCurrentActivity(Robolectric.buildActivity(HostActivity.class).setup().get());
        module.checkPermission(Manifest.permission.CAMERA, result);
        assertEquals("denied", result.value);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        module.checkPermission(Manifest.permission.CAMERA, result);
        assertEquals("granted", result.value);
    }

    @Test
    public void authenticationCheckLeavesTheNotificationChannelInPlace() {
        // A null argument is passed, and the test only checks that the channel with CHANNEL_ID
        // still exists afterward.
        module.authenticationCheck(null, new Result());
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notificationManager.getNotificationChannel(SafeSignalNotificationManager.CHANNEL_ID));
    }
}
