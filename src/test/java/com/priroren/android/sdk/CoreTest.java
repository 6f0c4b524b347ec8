/*
 * Checks the SDK core through TestSupport, which records every request body by path. Init posts
 * one config request, and its reply fills the static AdConfig fields. A heartbeat then posts to
 * /heartBeat.json at the configured interval, and a heartbeat reply status of 0003 makes the SDK
 * fetch the config again. AdManager.close ends the heartbeat and cancels every timer AdManager
 * holds. A request with no OK reply gives no config, and an empty key stops heartbeats.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.Timer;
import java.util.TimerTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * The three %s are filled in order with the heartbeat time, the key and the heartbeat reply
     * status. The other fields are fixed, so cycleTime 7000 and clickType 0120 hold in every test.
     */
    private static final String CONFIG = "{\"config\":{\"push\":\"true\",\"cycletime\":\"7000\",\"heartbeattime\":\"%s\","
            + "\"maxdownload\":\"3\",\"downloadtime\":\"30\",\"key\":\"%s\",\"webversion\":\"1.0\","
            + "\"canshow\":\"true\",\"clicktype\":\"0120\"},\"heartbeat\":\"%s\"}";

    @Test
    public void initLoadsConfigOnce() throws Exception {
        TestSupport.data(String.format(CONFIG, "60000", "keyone12", "0000"));
        Activity activity = TestSupport.device();
        TestSupport.init(activity);
        // The pid checked is the one TestSupport.init passes; the second init below uses the same
        // pid1.
        String request = TestSupport.requests("/getConfig.json").get(0);
        assertTrue(request, request.contains("\"fun\":\"config\"") && request.contains("\"pid\":\"pid1\""));
        assertEquals("keyone12", AdConfig.desKey);
        assertEquals(7000, AdConfig.cycleTime);
        assertEquals(60000, AdConfig.heartbeatInterval);
        assertEquals("0120", AdConfig.clickType);
        // initialized: a second init does not load the config again
        AdManager.getInstance().init(activity, "pid1");
        // The pause gives a repeated init time to send a request if it were going to, so a count
        // of one proves it was skipped.
        Thread.sleep(500);
        assertEquals(1, TestSupport.requests("/getConfig.json").size());
    }

    @Test
    public void heartbeatReachesServerAndOnly0003ReloadsConfig() {
        // A heartbeat time of 200 makes beats come quickly, and status 0000 must not reload the
        // config, as the count of 1 below shows.
        TestSupport.data(String.format(CONFIG, "200", "keyone12", "0000"));
        TestSupport.init(TestSupport.device());
        TestSupport.waitFor(() -> TestSupport.requests("/heartBeat.json").size() >= 3);
        String beat = TestSupport.requests("/heartBeat.json").get(0);
        assertTrue(beat, beat.contains("\"fun\":\"heartbeat\"") && beat.contains("\"pid\":\"pid1\""));
        assertEquals(1, TestSupport.requests("/getConfig.json").size());

        // Only the served data changes: the next heartbeat reply carries 0003, and the reload
        // shows when desKey becomes keytwo34.
        TestSupport.data(String.format(CONFIG, "200", "keytwo34", "0003"));
        TestSupport.waitFor(() -> AdConfig.desKey.equals("keytwo34"));
        assertTrue(TestSupport.requests("/getConfig.json").size() >= 2);
    }

    @Test
    public void closeStopsHeartbeatAndTimers() throws Exception {
        TestSupport.data(String.format(CONFIG, "100", "keyone12", "0000"));
        TestSupport.init(TestSupport.device());
        Timer timer = new Timer();
        // An extra Timer in AdManager's list shows that close cancels every listed timer, not only
        // the heartbeat's.
        AdManager.getInstance().timers.add(timer);
        TestSupport.waitFor(() -> TestSupport.requests("/heartBeat.json").size() >= 2);
        AdManager.getInstance().close();
        // The first pause lets a beat already in flight land; after that the count must stay the
        // same over the next 500 ms.
        Thread.sleep(300);
        int beats = TestSupport.requests("/heartBeat.json").size();
        Thread.sleep(500);
        assertEquals(beats, TestSupport.requests("/heartBeat.json").size());
        try {
            // Timer.schedule throws IllegalStateException on a cancelled timer, so reaching the
            // AssertionError means close left this timer running.
            timer.schedule(new TimerTask() { public void run() {} }, 10);
            throw new AssertionError("timer not cancelled");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void noConfigWithoutOkReplyAndNoHeartbeatWithoutKey() {
        TestSupport.data(String.format(CONFIG, "60000", "keyone12", "0000"));
        Activity activity = TestSupport.device();
        TestSupport.init(activity);
        // The server has no reply for this path, so requestConfig returns null, yet the request is
        // still sent exactly once.
        AdConfig.configUrl = AdConfig.baseUrl + "/missing.json";
        assertNull(AdApiClient.getInstance().requestConfig(activity));
        assertEquals(1, TestSupport.requests("/missing.json").size());

        // With an empty desKey, HeartbeatTask.run sends nothing; run is called on the test thread,
        // so the count can be checked without waiting.
        AdConfig.desKey = "";
        int beats = TestSupport.requests("/heartBeat.json").size();
        new HeartbeatTask().run();
        assertEquals(beats, TestSupport.requests("/heartBeat.json").size());
    }
}
