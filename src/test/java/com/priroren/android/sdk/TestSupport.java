/*
 * Shared helpers for the SDK tests. server() starts one in-process AdServer per JVM and sets the
 * priroren.baseUrl property to its address; data() and fileUrl() fill in what it serves. device()
 * prepares permissions, storage and a host Activity, and init() resets the SDK's static state,
 * then starts the SDK against that server. Tests call data() and fileUrl(), then device(), then
 * init(), because init copies the server address into AdConfig and blocks until the config fetch
 * sets AdConfig.initialized. waitFor drives the main looper while SDK threads work, and requests()
 * and reports() read back what the server recorded.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared test support: the stand-in ad server (stubs/adserver) in this JVM, the device's part, SDK start.
 * Robolectric keeps static state between the tests of one JVM: init() resets the SDK's.
 */
public class TestSupport {
    /** Config used when data() is given none. */
    static final String CONFIG = "{\"push\":\"true\",\"cycletime\":\"5000\",\"heartbeattime\":\"60000\","
            + "\"maxdownload\":\"3\",\"downloadtime\":\"30\",\"key\":\"prirorenkey\",\"webversion\":\"1.0\","
            + "\"canshow\":\"false\",\"clicktype\":\"0000\"}";
    /**
     * Created lazily by server() and kept for the whole JVM; every URL the helpers build starts
     * with its baseUrl.
     */
    private static AdServer server;

    /** The stand-in server, started once on 127.0.0.1 (port 0); priroren.baseUrl points at it. */
    public static synchronized AdServer server() {
        // The null check inside a synchronized method starts the server only once, even when
        // callers race. Port 0 lets the system pick a free port, so baseUrl is known only after
        // the constructor returns.
        if (server == null) {
            try {
                server = new AdServer("{\"config\":" + CONFIG + "}",
                        Files.createTempDirectory("adserver-files").toFile(), 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // The property is set only on the first start, when the address is first known.
            System.setProperty("priroren.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** Replaces the server's data; without a "config" the default CONFIG is kept. */
    @SuppressWarnings("unchecked")
    public static void data(String json) {
        // putIfAbsent means a "config" given in json wins; only data without one gets CONFIG, for
        // example {"status":"0000","video":[]}.
        Map<String, Object> data = (Map<String, Object>) AdServer.parse(json);
        data.putIfAbsent("config", AdServer.parse(CONFIG));
        server().setData(AdServer.write(data, null));
    }

    /** Writes content as the server's file name and returns its URL. */
    public static String fileUrl(String name, byte[] content) {
        try {
            // The file goes into the server's files directory, where it is served under
            // /files/name. An existing file of that name is overwritten, since Files.write
            // truncates by default.
            Files.write(new File(server().filesDir(), name).toPath(), content);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Reads the static field directly, which the server() call above has set.
        return server.baseUrl() + "/files/" + name;
    }

    /** The device's part: manifest permissions granted, storage mounted, /sdcard made; a started Activity. */
    public static Activity device() {
        // Ensures the server and its address exist before any SDK code runs in this test.
        server();
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Grants every permission the app's manifest requests, so permission checks in the SDK
            // pass.
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Mounted state plus a real /sdcard folder, because the tests expect SDK files under
        // /sdcard/adarrivedownload/.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File("/sdcard").mkdirs();
        // A plain Activity taken through its full setup lifecycle; it is used as the host for init
        // and for the ad dialogs.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Resets the SDK's static state (AdConfig, AdManager), clears the server's recorded requests, then
     * AdManager.getInstance().init(activity, "pid1") and waits until the config is loaded.
     */
    public static void init(Activity activity) {
        String base = server().baseUrl();
        try {
            // The singleton is read by reflection. A manager left by an earlier test is closed,
            // and its executor is shut down with shutdownNow, which also interrupts running tasks,
            // so its work stops before this test starts.
            Field field = AdManager.class.getDeclaredField("instance");
            field.setAccessible(true);
            AdManager old = (AdManager) field.get(null);
            if (old != null) {
                old.close();
                Field executor = AdManager.class.getDeclaredField("executor");
                executor.setAccessible(true);
                ((ScheduledThreadPoolExecutor) executor.get(old)).shutdownNow();
                // Drops the closed manager from the static field before getInstance is called
                // below.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Each static is set back to a fixed value. Every endpoint URL is rebuilt from the current
        // base, e.g. base + "/getVideoAd.json", so all SDK traffic reaches this server.
        AdConfig.initialized = false;
        AdConfig.desKey = "";
        AdConfig.webVersion = "";
        AdConfig.clickType = "";
        AdConfig.canShow = false;
        AdConfig.pushEnabled = true;
        AdConfig.heartbeatInterval = 60000;
        AdConfig.cycleTime = 20000;
        AdConfig.downloadTime = 20000;
        AdConfig.retryCount = 2;
        AdConfig.baseUrl = base;
        AdConfig.configUrl = base + "/getConfig.json";
        AdConfig.clickUrl = base + "/adClick.json";
        AdConfig.downInstallUrl = base + "/downInstall.json";
        AdConfig.appListUrl = base + "/getAppListAd.json";
        AdConfig.bannerUrl = base + "/getBannerAd.json";
        AdConfig.headUrl = base + "/getHeadAd.json";
        AdConfig.waitingUrl = base + "/getWaitingAd.json";
        AdConfig.videoUrl = base + "/getVideoAd.json";
        AdConfig.heartBeatUrl = base + "/heartBeat.json";
        AdConfig.lbsUrl = base + "/getLbsAd.json";
        AdConfig.showAdUrl = base + "/showAd.json";
        // Cleared just before init, so the first recorded requests come from this init and the
        // test that follows.
        server.clearRequests();
        AdManager.getInstance().init(activity, "pid1");
        // init returns before the config arrives, so the test blocks here until
        // AdConfig.initialized turns true, or fails after 10 s.
        waitFor(() -> AdConfig.initialized);
    }

    /** Idles the main looper and sleeps until cond holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        // The deadline is wall-clock time, 10000 ms from now, not the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs main-thread work posted by SDK threads, on which cond may depend;
            // cond is always checked at least once before the timeout.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            // fail throws an AssertionError, which ends the loop.
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                // Polls every 20 ms so background threads get time to make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A listener that records each callback as "success", "fail", "close" or "click" in events. */
    public static AdEventListener recorder(List<String> events) {
        // Each callback appends one word. The tests pass a CopyOnWriteArrayList, so waitFor can
        // read the list while it is appended to.
        return new AdEventListener() {
            public void onDisplayAdsuccess(int w, int h) { events.add("success"); }
            public void onDisplayAdfail() { events.add("fail"); }
            public void onCloseAd() { events.add("close"); }
            public void onClickAd() { events.add("click"); }
        };
    }

    /** Checks what an action detail dialog shows: the page (1, 4), the phone number (3) or the coupon (5). */
    public static void assertDetailShows(AdDetailDialog detail, String action, String url) {
        // All texts in the dialog window are gathered first, so a failing assertion prints what
        // was shown.
        List<String> texts = texts(detail.getWindow().getDecorView(), new ArrayList<>());
        // Actions 1 and 4 are checked by the URL last loaded in the web view, and 3 by the url
        // string appearing as text. Any other action is checked for the fixed coupon label.
        if (action.equals("1") || action.equals("4"))
            org.junit.Assert.assertEquals(url, shadowOf(detail.webView).getLastLoadedUrl());
        else if (action.equals("3"))
            org.junit.Assert.assertTrue(texts.toString(), texts.contains(url));
        else
            org.junit.Assert.assertTrue(texts.toString(), texts.contains("保存优惠劵"));
    }

    /** Decoded JSON of each request the server got on path (e.g. "/showAd.json"), oldest first. */
    public static List<String> requests(String path) {
        return server().requests(path);
    }

    /** Requests on path for the ad cms (threads of earlier tests may still report theirs). */
    public static List<String> reports(String path, String cms) {
        List<String> out = new ArrayList<>();
        // Matches the cms_id as a quoted JSON pair in the raw request text, so "wc1" does not
        // match a request for "wc10".
        for (String r : requests(path)) if (r.contains("\"cms_id\":\"" + cms + "\"")) out.add(r);
        return out;
    }

    /** The texts of the TextViews under v, added to out in drawing order. */
    public static List<String> texts(View v, List<String> out) {
        // Depth-first: a TextView's own text is added before any children's, and children in index
        // order.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
