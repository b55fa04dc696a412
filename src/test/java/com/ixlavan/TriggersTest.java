/*
 * Covers the ways a session turns into an alarm: the panic button alone or during a timer session,
 * and the headset being plugged or pulled in a tether session. It also covers the timer running
 * out and the volume-button pattern. Headset changes arrive as system broadcasts, and volume
 * presses arrive as music-volume changes. Each test then checks the safe signal status, the panic
 * source and what reached the server. Throughout, status 3 is the alarm state and 2 an active
 * session.
 */
package com.ixlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixlavan.safesignal.bll.MyUserManager;
import com.ixlavan.safesignal.bll.SafeSignalManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class TriggersTest extends HostTestBase {

    /**
     * Sends the headset plug broadcast, with state 1 for plugged and 0 for unplugged, then calls
     * idle so it is handled before the caller checks.
     */
    private void plugHeadset(int state) {
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", state));
        idle();
    }

    /**
     * Sets the music volume to its maximum. Three of these in a row make the pattern in the volume
     * test.
     */
    private void pressVolumeUpAtTheTop() {
        changeMusicVolume(audioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    @Config(shadows = ShadowAddressGeocoder.class)
    public void panicButtonActivatesAnAlarmSessionWithTheGeocodedAddress() throws Exception {
        // The panic button needs a logged-in user with a fix. Without one it fails, as a later
        // test shows.
        logInWithAFix();
        Result result = new Result();
        module.startPanicSession(result);
        assertEquals(true, result.value);
        assertEquals(3, SafeSignalManager.getSafeSignalStatus(context));
        // The button starts directly in alarm status 3, with panic source 1.
        assertEquals(1, SafeSignalManager.getPanicSource(context));
        await(() -> account.session.has("activate"));
        assertEquals("\"alarm\"", sessionAt("status"));
        String activation = sessionAt("activate");
        // The geocoded address is sent in the firstName field of the activation.
        assertTrue(activation.contains("\"firstName\":\"1 Main St, Springfield\"") && activation.contains("\"sessionType\":\"panic_button\"")
                && activation.contains("\"panic\":true"));
        assertTrue(alarm("heartbeat") != null);
    }

    @Test
    public void panicDuringATimerSessionEscalatesIt() throws Exception {
        startTimerSession();
        List<Intent> received = new ArrayList<>();
        // Listens on the local broadcast manager for the panic intent sent while a session already
        // runs.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("PANIC_BUTTON_PRESSED"));
        Result result = new Result();
        module.startPanicSession(result);
        // Lets the broadcast be delivered before it is counted.
        idle();
        assertEquals(true, result.value);
        assertEquals(1, received.size());
        // Source 2 marks a panic during an existing session. The server then gets an alarm call
        // instead of a new activation.
        assertEquals(2, SafeSignalManager.getPanicSource(context));
        assertTrue(MyUserManager.isPanicButtonSession(context));
        await(() -> account.session.has("alarm"));
        assertTrue(sessionAt("alarm").contains("\"panic\":true"));
        assertEquals("\"alarm\"", sessionAt("status"));
    }

    @Test
    public void panicWithoutAFixResolvesFalseWithAnErrorEvent() {
        Result result = new Result();
        module.startPanicSession(result);
        assertEquals(false, result.value);
        assertTrue(events("ErrorEvent").get(0).contains("Activation Failed"));
    }

    @Test
    public void tetherSessionWaitingForTheHeadsetStartsWhenItIsPlugged() throws Exception {
        startSession(0, 0);
        // The tether session waits in status 1 until the headset is plugged.
        assertEquals(1, SafeSignalManager.getSafeSignalStatus(context));
        plugHeadset(1);
        assertEquals(1, MyUserManager.getTetherStatus(context));
        await(() -> SafeSignalManager.getSafeSignalStatus(context) == 2);
        assertTrue(sessionAt("activate").contains("\"sessionType\":\"tether\""));
    }

    @Test
    public void pullingTheHeadsetDuringATetherSessionRaisesTheAlarm() throws Exception {
        startSession(0, 0);
        plugHeadset(1);
        await(() -> SafeSignalManager.getSafeSignalStatus(context) == 2);
        plugHeadset(0);
        assertEquals(0, MyUserManager.getTetherStatus(context));
        // Unplugging during an active tether raises the alarm at once, before the server call.
        assertEquals(3, SafeSignalManager.getSafeSignalStatus(context));
        await(() -> account.session.has("alarm"));
        assertTrue(events("SessionEvent").stream().anyMatch(e -> e.contains("Alarm raised")));
    }

    @Test
    public void timerRunningOutRaisesTheAlarm() throws Exception {
        startTimerSession();
        // Firing the timer alarm raises the alarm, and the server's alarm body keeps the session
        // type timer.
        fire("timer");
        assertEquals(3, SafeSignalManager.getSafeSignalStatus(context));
        await(() -> account.session.has("alarm"));
        assertTrue(sessionAt("alarm").contains("\"sessionType\":\"timer\""));
    }

    @Test
    public void volumePatternRaisesAPanicOnlyWithTheTriggerEnabled() throws Exception {
        context.onHostResume();
        startTimerSession();
        for (int i = 0; i < 3; i++) pressVolumeUpAtTheTop();
        // With the trigger off, three presses leave the session active.
        assertEquals(2, SafeSignalManager.getSafeSignalStatus(context));
        module.endSession(false);
        module.setVolumeButtonTriggerEnabled(true);
        startTimerSession();
        for (int i = 0; i < 3; i++) pressVolumeUpAtTheTop();
        // Source 4 marks the volume pattern.
        assertEquals(4, SafeSignalManager.getPanicSource(context));
        assertEquals(3, SafeSignalManager.getSafeSignalStatus(context));
        await(() -> account.session.has("alarm"));
        assertTrue(sessionAt("alarm").contains("\"panic\":true"));
    }

    @Test
    public void patternNeedsThreePressesOfOneButtonWithinThreeSeconds() {
        // Status 2 and the listener are set directly, without a real session.
        SafeSignalManager.setSafeSignalStatus(context, 2);
        SafeSignalManager.startVolumeTriggerListener(context);
        // The order is up, down, up, up. These hold three ups, yet the down between them keeps the
        // pattern from completing.
        SafeSignalManager.checkPattern(true);
        SafeSignalManager.checkPattern(false);
        SafeSignalManager.checkPattern(true);
        SafeSignalManager.checkPattern(true);
        // 3100 ms moves past the three-second window, so the two earlier ups no longer count with
        // the next one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3100));
        SafeSignalManager.checkPattern(true);
        assertEquals(0, SafeSignalManager.getPanicSource(context));
        SafeSignalManager.checkPattern(true);
        SafeSignalManager.checkPattern(true);
        // The up after the wait and these two make three ups within the window, so the pattern
        // fires.
        assertEquals(4, SafeSignalManager.getPanicSource(context));
        SafeSignalManager.setPanicSource(context, 0);
        // Once services are stopped, presses are ignored, even three of the same button.
        SafeSignalManager.stopAllServices(context);
        for (int i = 0; i < 3; i++) SafeSignalManager.checkPattern(false);
        assertEquals(0, SafeSignalManager.getPanicSource(context));
    }
}
