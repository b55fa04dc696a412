/*
 * Exercises the safety session lifecycle against the test server: starting timer, tether and
 * manual-location sessions, then updating, pausing, resuming, ending and silencing them. It also
 * covers the heartbeat alarm and the offline request queue. Each test starts a session through
 * base-class helpers and checks up to three views of the same state. These are the server's
 * session record (read with sessionAt, raw JSON), the scheduled alarms (alarm) and the module's
 * info map (info). Server calls are asynchronous, so assertions on the server wait with await.
 */
package com.ixlavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixlavan.safesignal.MyUtil;
import com.ixlavan.safesignal.bll.LoggingManager;
import com.ixlavan.safesignal.bll.SafeSignalManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Map;

public class SessionTest extends HostTestBase {

    @Test
    public void timerSessionIsHeldByTheServerWithItsDatesTimerAlarmAndHeartbeat() throws Exception {
        // Taken before starting so the expiration can be bounded from both sides.
        long before = System.currentTimeMillis();
        startTimerSession();
        // sessionAt returns raw JSON, hence the quoted string.
        assertEquals("\"active\"", sessionAt("status"));
        String activation = sessionAt("activate");
        assertTrue(activation.contains("\"label\":\"walk\"") && activation.contains("\"sessionType\":\"timer\"")
                && activation.contains("\"latitude\":\"51.5\"") && activation.contains("\"panic\":false"));
        long expiration = SafeSignalManager.getTimerExpirationMillis(context);
        // For the 900000 ms timer, expiration must lie between before+900000 and now+900000, which
        // shows it was computed from the start time.
        assertTrue(expiration >= before + 900000 && expiration <= System.currentTimeMillis() + 900000);
        assertTrue(activation.contains("\"timerEndDate\":\"" + MyUtil.getFormattedDate(expiration) + "\""));
        // The timer alarm fires at the expiration, to within a second.
        assertTrue(Math.abs(alarm("timer").getTriggerAtMs() - expiration) < 1000);
        assertTrue(alarm("heartbeat").getTriggerAtMs() > before);
        Map<String, Object> info = info();
        // Numbers in the info map come back as doubles. Timer sessions report type 1, and status 2
        // goes with the server's active status.
        assertEquals(1.0, info.get("sessionType"));
        assertEquals(2.0, info.get("safeSignalStatus"));
        assertEquals(MyUtil.getFormattedDate(expiration), info.get("sessionEndDate"));
        assertFalse(((String) info.get("sessionStartDate")).isEmpty());
        // timeLeft is in seconds. It is 900 at the start, so the lower bound of 890 allows for the
        // test's own running time.
        assertTrue((double) info.get("timeLeft") > 890 && (double) info.get("timeLeft") <= 900);
        assertEquals(900000.0, info.get("timerDuration"));
        assertEquals(0.0, info.get("tetherStatus"));
        assertEquals(0.0, info.get("panicSource"));
        await(() -> !events("SessionEvent").isEmpty());
        assertTrue(events("SessionEvent").get(0).contains("Session activated"));
    }

    @Test
    public void tetherSessionWithTheHeadsetPluggedStartsAtOnce() throws Exception {
        // A plugged headset before startSession lets the tether session activate without waiting.
        audioManager().setWiredHeadsetOn(true);
        startSession(0, 0);
        await(() -> SafeSignalManager.getSafeSignalStatus(context) == 2);
        assertTrue(sessionAt("activate").contains("\"sessionType\":\"tether\""));
    }

    @Test
    public void tetherSessionWithTheHeadsetUnpluggedWaitsWithStatusOne() {
        // The call resolves true, yet nothing reaches the server. Status 1 marks the session as
        // waiting.
        assertEquals(true, startSession(0, 0).value);
        assertEquals(1.0, info().get("safeSignalStatus"));
        assertFalse(account.session.has("activate"));
    }

    @Test
    public void manualLocationSessionIsActivatedWithTheGivenCoordinates() throws Exception {
        module.setToken(TOKEN);
        module.setSessionType(2);
        module.startSessionManualLocation("walk", "Ada", "Lovelace", "40.7", "-74.0", 0, new Result());
        await(() -> SafeSignalManager.getSafeSignalStatus(context) == 2);
        // The activation uses the given coordinates with accuracy 0 instead of a device fix.
        assertTrue(sessionAt("activate").contains("\"latitude\":\"40.7\",\"longitude\":\"-74.0\",\"accuracy\":\"0\""));
    }

    @Test
    public void withoutAFixStartSessionResolvesFalseWithAnErrorEvent() {
        module.setToken(TOKEN);
        Result result = new Result();
        // No fix was given, so activation fails: the result is false, an ErrorEvent is sent, and
        // the status stays 0.
        module.startSession("walk", "Ada", "Lovelace", 900000, result);
        assertEquals(false, result.value);
        assertTrue(events("ErrorEvent").get(0).contains("Activation Failed"));
        assertEquals(0.0, info().get("safeSignalStatus"));
    }

    @Test
    public void updateSessionMovesTheEndAtTheServerAndTheAlarm() throws Exception {
        startTimerSession();
        long before = System.currentTimeMillis();
        // 600000 ms from now, so the timer alarm should move to about before+600000.
        module.updateSession(600000);
        await(() -> account.session.has("timer"));
        // The server's timer body holds exactly the end date that info reports, and nothing else.
        assertEquals("{\"timerEndDate\":\"" + info().get("sessionEndDate") + "\"}", sessionAt("timer"));
        assertTrue(Math.abs(alarm("timer").getTriggerAtMs() - (before + 600000)) < 1000);
        assertEquals(600000.0, info().get("timerDuration"));
    }

    @Test
    public void heartbeatPostsTheLocationSendsWhatTheQueueHoldsAndSchedulesTheNext() throws Exception {
        startTimerSession();
        // A revoked token makes the pause request fail with 401. That failure is logged and the
        // pause is held for a later send.
        account.revoked = true;
        module.pauseSession();
        await(() -> LoggingManager.readLog().contains("Safety session/pause: 401"));
        account.revoked = false;
        // Keeps the current heartbeat listener to prove that firing it schedules a new one.
        Object fired = alarm("heartbeat").onAlarmListener;
        fire("heartbeat");
        await(() -> account.session.has("pause"));
        assertTrue(sessionAt("heartbeat").contains("\"latitude\":\"51.5\""));
        // The heartbeat goes out first and the held pause follows it.
        assertEquals("[\"activate\",\"heartbeat\",\"pause\"]", sessionAt("actions"));
        assertNotSame(fired, alarm("heartbeat").onAlarmListener);
    }

    @Test
    public void requestsMadeOfflineReachTheServerInOrderWhenTheNetworkIsBack() throws Exception {
        startTimerSession();
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // With no active network, pause and end cannot be sent.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        module.pauseSession();
        module.endSession(false);
        // While requests wait, the module registers a network callback.
        await(() -> !shadowOf(connectivityManager).getNetworkCallbacks().isEmpty());
        assertEquals("[\"activate\"]", sessionAt("actions"));
        shadowOf(connectivityManager).setActiveNetworkInfo(network);
        // Calls onAvailable on a copy of the registered callbacks, as if the network had come
        // back.
        new ArrayList<>(shadowOf(connectivityManager).getNetworkCallbacks()).forEach(callback -> callback.onAvailable(null));
        await(() -> account.session.has("end"));
        // Queued requests arrive in the order they were made.
        assertEquals("[\"activate\",\"pause\",\"end\"]", sessionAt("actions"));
    }

    @Test
    public void endDuressAndSilenceReachTheServerAndStopTheServices() throws Exception {
        // Paired by index with statuses: a normal end and silencing leave ended, while ending with
        // true leaves duress.
        Runnable[] calls = {() -> module.endSession(false), () -> module.endSession(true), () -> module.silenceAlarm()};
        String[] statuses = {"\"ended\"", "\"duress\"", "\"ended\""};
        for (int i = 0; i < calls.length; i++) {
            // Each call gets a fresh session, since the previous one has ended.
            startTimerSession();
            calls[i].run();
            // The status drops to 0 at once, before the server is reached.
            assertEquals(0, SafeSignalManager.getSafeSignalStatus(context));
            await(() -> !sessionAt("status").equals("\"active\""));
            assertEquals(statuses[i], sessionAt("status"));
            // Both alarms are cancelled.
            assertNull(alarm("heartbeat"));
            assertNull(alarm("timer"));
        }
        assertTrue(events("SessionEvent").stream().anyMatch(e -> e.contains("Session ended")));
    }

    @Test
    public void pauseReachesTheServerAndResumeArmsTheHeartbeatAndTimerAgain() throws Exception {
        startTimerSession();
        module.pauseSession();
        await(() -> account.session.has("pause"));
        assertEquals("\"paused\"", sessionAt("status"));
        // Cancels the alarms locally so that resume has to arm them again.
        SafeSignalManager.stopAllServices(context);
        module.resumeSession();
        // The resumed timer alarm uses the stored expiration unchanged.
        assertEquals(SafeSignalManager.getTimerExpirationMillis(context), alarm("timer").getTriggerAtMs());
        assertTrue(alarm("heartbeat") != null);
    }
}
