/*
 * Tests the head ad. A HeadAdDialog, or a HeadAdView added to a layout, fetches ads from
 * getHeadAd.json and shows the cached creative with a countdown title. It reports success, fail,
 * click and close to a listener that TestSupport.recorder turns into names in events. start() must
 * come before open(), because it sets the server data and SDK state the fetch reads. A tap opens
 * an AdDetailDialog for web, phone, map and coupon actions; for a download ad, clicktype chooses
 * between an AppTask download and a WebAdDialog. After each test the fetch threads are awaited so
 * no countdown tick reaches the next test.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HeadAdTest {
    /**
     * A creative is cached as CACHE + cms + "_" + activity id + ".png", for example hc2_h1.png.
     */
    static final String CACHE = "/sdcard/adarrivedownload/image/";
    /**
     * Listener callbacks come from other threads while the test thread reads the list in waitFor.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final AdEventListener listener = TestSupport.recorder(events);
    Activity activity;
    byte[] png;

    /**
     * ${base} ends up as the server's base URL, as the asserts on detail and web dialog URLs show.
     */
    static String ad(String cms, String action, String target) {
        return "{\"name\":\"HeadGame\",\"url\":\"${base}/files/head.png\",\"type\":\"1\",\"cpx\":\"cpc\","
                + "\"cms_id\":\"" + cms + "\",\"activity_id\":\"h1\",\"action_type\":\"" + action + "\","
                + "\"expire_time\":\"0\",\"target_url\":\"" + target + "\",\"detail_url\":\"${base}/files/detail.html\","
                + "\"title\":\"t\",\"body\":\"b\",\"lbs_status\":\"0\",\"latitude\":\"0\",\"longitude\":\"0\"}";
    }

    /** Server data with these head ads and clicktype; the SDK started; cms's creative cached or not. */
    void start(String clicktype, String cms, boolean cached, String... ads) throws Exception {
        png = HeadAdTest.class.getResourceAsStream("/com/priroren/android/sdk/lbs1.png").readAllBytes();
        TestSupport.fileUrl("head.png", png);
        // Only clicktype differs from TestSupport.CONFIG, and the head list holds exactly the
        // given ads in order.
        TestSupport.data("{\"config\":" + TestSupport.CONFIG.replace("\"clicktype\":\"0000\"", "\"clicktype\":\"" + clicktype + "\"")
                + ",\"status\":\"0000\",\"head\":[" + String.join(",", ads) + "]}");
        activity = TestSupport.device();
        TestSupport.init(activity);
        File file = new File(CACHE + cms + "_h1.png");
        // The file is always deleted first, so a creative left by another test cannot change the
        // cached case.
        file.delete();
        if (cached) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), png);
        }
    }

    HeadAdDialog open() {
        HeadAdDialog dialog = new HeadAdDialog(activity);
        // open returns at once; whether the dialog shows is decided later by the fetch, so tests
        // wait on events.
        dialog.SetAdeventListener(listener);
        return dialog;
    }

    /** Lets every countdown of the test end, so no tick reaches the next test's main looper. */
    @After
    public void endCountdowns() {
        // Waits until no HeadAdFetchThread is alive, then idles the main looper so ticks already
        // posted run in this test.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof HeadAdFetchThread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static HeadAdView view(Dialog dialog) {
        return (HeadAdView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The download ended in the installer being started for apk. */
    static boolean installerStarted(Activity activity, File apk) {
        // peek leaves the start in the queue, so this check can be polled repeatedly.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent != null && Uri.fromFile(apk).equals(intent.getData());
    }

    @Test
    public void uncachedCreativeIsDownloadedIntoImageCacheAndFails() throws Exception {
        start("0000", "hc1", false, ad("hc1", "1", "${base}/files/page.html"));
        File file = new File(CACHE + "hc1_h1.png");
        HeadAdDialog dialog = open();
        // An uncached creative ends in fail with the dialog hidden, yet it is saved to the cache
        // for a later showing.
        TestSupport.waitFor(() -> events.contains("fail") && file.length() > 0);
        assertFalse(dialog.isShowing());
        assertFalse(events.contains("success"));
        String req = TestSupport.requests("/getHeadAd.json").get(0);
        assertTrue(req, req.contains("\"fun\":\"headadget\"") && req.contains("\"publishId\":\"1\""));
    }

    @Test
    public void cachedCreativeShowsCountdownReportsShowAndCloses() throws Exception {
        start("0000", "hc2", true, ad("hc2", "1", "${base}/files/page.html"));
        HeadAdDialog dialog = open();
        TestSupport.waitFor(() -> dialog.isShowing() && events.contains("success"));
        HeadAdView view = view(dialog);
        // Right after success the title holds the countdown's first value, 5.
        assertEquals("广告剩余5秒", view.titleView.getText().toString());
        assertTrue(view.imageView.getDrawable() != null);
        // No show report is sent when the ad appears; it is awaited together with close once the
        // countdown ends.
        assertTrue(TestSupport.reports("/showAd.json", "hc2").isEmpty());
        TestSupport.waitFor(() -> events.contains("close") && !dialog.isShowing() && !TestSupport.reports("/showAd.json", "hc2").isEmpty());
        String show = TestSupport.reports("/showAd.json", "hc2").get(0);
        assertTrue(show, show.contains("\"publishId\":\"1\"") && show.contains("\"cms_id\":\"hc2\"")
                && show.contains("\"activity_id\":\"h1\""));
        assertFalse(events.contains("fail"));
    }

    @Test
    public void tapOpensTheDialogOfWebPhoneMapAndCouponAds() throws Exception {
        // The image URL is used as the target so the coupon's image fetch finds a real PNG.
        String page = "${base}/files/head.png";
        // the last coupon's target is not a URL: its dialog opens without an image
        start("0000", "hc3", true, ad("hc3", "1", page), ad("hc3", "3", page), ad("hc3", "4", page), ad("hc3", "5", page),
                ad("hc3", "5", "coupon"));
        String url = TestSupport.server().baseUrl() + "/files/head.png";
        String[] actions = {"1", "3", "4", "5", "5"};
        // Each open is expected to show the next ad of the list, so actions gives the action types
        // in the order of the served ads.
        for (int i = 0; i < actions.length; i++) {
            String action = actions[i];
            events.clear();
            HeadAdDialog dialog = open();
            TestSupport.waitFor(() -> dialog.isShowing());
            view(dialog).container.performClick();
            TestSupport.waitFor(() -> events.contains("click") && !dialog.isShowing());
            AdDetailDialog detail = (AdDetailDialog) ShadowDialog.getLatestDialog();
            assertTrue(detail.isShowing());
            assertEquals("hc3", detail.cmsId);
            assertEquals("1", detail.publishId);
            TestSupport.assertDetailShows(detail, action, url);
            if (i == 3) // the first coupon's image is fetched and shown
                TestSupport.waitFor(() -> couponImage(detail.getWindow().getDecorView()) != null);
            detail.dismiss();
        }
    }

    /** The drawable of the first ImageView under v that is not a button, or null. */
    private static Drawable couponImage(View v) {
        // ImageButtons are skipped so a button's icon is never taken as the coupon image; the
        // search is depth first and returns the first non-null drawable.
        if (v instanceof ImageView && !(v instanceof ImageButton)) return ((ImageView) v).getDrawable();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Drawable d = couponImage(((ViewGroup) v).getChildAt(i));
            if (d != null) return d;
        }
        return null;
    }

    @Test
    public void tapOnDownloadAdDownloadsOrOpensWebDialogByClicktype() throws Exception {
        // 500 zero bytes are served as the package; only the length and the installer start are
        // checked.
        byte[] apk = new byte[500];
        TestSupport.fileUrl("headgame.apk", apk);
        File file = new File("/sdcard/adarrivedownload/headgame.apk");
        file.delete();
        start("0000", "hc4", true, ad("hc4", "2", "${base}/files/headgame.apk"));
        HeadAdDialog dialog = open();
        TestSupport.waitFor(() -> dialog.isShowing());
        view(dialog).container.performClick();
        // With clicktype 0000 a tap reports the click, downloads the file through an AppTask keyed
        // by the cms id and starts the installer.
        TestSupport.waitFor(() -> events.contains("click") && !TestSupport.reports("/adClick.json", "hc4").isEmpty()
                && file.length() == apk.length && installerStarted(activity, file));
        String click = TestSupport.reports("/adClick.json", "hc4").get(0);
        assertTrue(click, click.contains("\"cms_id\":\"hc4\"") && click.contains("\"activity_id\":\"h1\"")
                && click.contains("\"publishId\":\"1\""));
        assertEquals("hc4", ((AppTask) AdManager.getInstance().getViews().get(0)).adKey);

        events.clear();
        start("0200", "hc5", true, ad("hc5", "2", "${base}/files/headgame.apk")); // cpc -> digit 1: '2'
        HeadAdDialog second = open();
        TestSupport.waitFor(() -> second.isShowing());
        view(second).container.performClick();
        // With clicktype 0200 the same download ad opens a WebAdDialog on detail_url instead.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebAdDialog);
        WebAdDialog web = (WebAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(web.isShowing());
        assertEquals(TestSupport.server().baseUrl() + "/files/detail.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("HeadGame", web.appName);
        // The AppTask from the first tap is gone after start() runs again, and the web dialog path
        // adds none.
        assertTrue(AdManager.getInstance().getViews().isEmpty());
        web.dismiss();
    }

    @Test
    public void withoutHeadAdFailsAndDialogStaysHidden() throws Exception {
        start("0000", "hc6", false);
        HeadAdDialog dialog = open();
        TestSupport.waitFor(() -> events.contains("fail"));
        assertFalse(dialog.isShowing());
        assertFalse(events.contains("success"));
    }

    @Test
    public void setShowstatusFalseKeepsCachedAdFromShowing() throws Exception {
        start("0000", "hc7", true, ad("hc7", "1", "${base}/files/page.html"));
        HeadAdDialog dialog = open();
        // Called before the fetch ends: success is still reported, but the dialog never shows.
        dialog.setShowstatus(false);
        TestSupport.waitFor(() -> events.contains("success"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void xmlAndGravityConstructedViewsReportTheirShowAsPublishId1() throws Exception {
        start("0000", "hc8", true, ad("hc8", "1", "${base}/files/page.html"), ad("hc8", "1", "${base}/files/page.html"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Both the XML constructor (null attributes) and the gravity constructor fetch and report
        // like the dialog, with publishId 1 in every request and show report.
        content.addView(new HeadAdView(activity, (AttributeSet) null));
        content.addView(new HeadAdView(activity, Gravity.LEFT));
        TestSupport.waitFor(() -> TestSupport.reports("/showAd.json", "hc8").size() == 2);
        for (String show : TestSupport.reports("/showAd.json", "hc8"))
            assertTrue(show, show.contains("\"publishId\":\"1\""));
        for (String req : TestSupport.requests("/getHeadAd.json"))
            assertTrue(req, req.contains("\"publishId\":\"1\""));
    }
}
