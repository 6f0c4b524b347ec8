/*
 * Robolectric tests for the waiting ad shown by WaitingAdDialog and WaitingAdView. start() serves
 * waiting ads built by ad() and starts the SDK; open() shows a dialog and waits for its success
 * callback. Each test then taps the image or presses the view's buttons. For download ads, the
 * clicktype digit chosen for the ad decides whether a tap downloads, reveals the centre button or
 * opens a WebAdDialog, while other action types open an AdDetailDialog. Show and click reports are
 * filtered by cms id through TestSupport.reports.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WaitingAdTest {
    /**
     * 700 bytes; a downloaded file of exactly this length shows the download finished.
     */
    static final byte[] APK = new byte[700];
    final List<String> events = new CopyOnWriteArrayList<>();
    final AdEventListener listener = TestSupport.recorder(events);
    Activity activity;
    String base;

    /**
     * Builds one ad's JSON. All ads share activity w1, the wait.png image and the position 39.91,
     * 116.4. Tests that check the distance button pass lbs "1".
     */
    static String ad(String cms, String action, String target, String lbs) {
        return "{\"name\":\"WaitGame\",\"url\":\"${base}/files/wait.png\",\"type\":\"1\",\"cpx\":\"cpc\","
                + "\"cms_id\":\"" + cms + "\",\"activity_id\":\"w1\",\"action_type\":\"" + action + "\","
                + "\"expire_time\":\"0\",\"target_url\":\"" + target + "\",\"detail_url\":\"${base}/files/detail.html\","
                + "\"title\":\"t\",\"body\":\"b\",\"lbs_status\":\"" + lbs + "\",\"latitude\":\"39.91\",\"longitude\":\"116.4\"}";
    }

    /** Server data with these waiting ads and clicktype; the SDK started. */
    void start(String clicktype, String... ads) throws Exception {
        base = TestSupport.server().baseUrl();
        // The image comes from the test resources, so the image view ends up with a real drawable.
        TestSupport.fileUrl("wait.png", WaitingAdTest.class.getResourceAsStream("/com/priroren/android/sdk/lbs1.png").readAllBytes());
        TestSupport.fileUrl("waitgame.apk", APK);
        TestSupport.data("{\"config\":" + TestSupport.CONFIG.replace("\"clicktype\":\"0000\"", "\"clicktype\":\"" + clicktype + "\"")
                + ",\"status\":\"0000\",\"waiting\":[" + String.join(",", ads) + "]}");
        activity = TestSupport.device();
        TestSupport.init(activity);
    }

    /** A shown dialog whose ad is built. */
    WaitingAdDialog open() {
        // Cleared first, so the success waited for below belongs to this dialog.
        events.clear();
        WaitingAdDialog dialog = new WaitingAdDialog(activity);
        dialog.SetAdeventListener(listener);
        dialog.show();
        TestSupport.waitFor(() -> events.contains("success"));
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void tap(View view) {
        // A down and an up event at (10, 10) on the view, dispatched through its touch handling.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10f, 10f, 0));
    }

    @Test
    public void showsBoxWithImageCloseAndDistanceButtonsAndReportsShow() throws Exception {
        start("0000", ad("wc1", "1", "${base}/files/page.html", "1"));
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        // GPS is enabled with a last fix at 39.9, 116.4, which is 0.01 degrees of latitude south
        // of the ad, so the distance button has a position to measure from.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        WaitingAdDialog dialog = open();
        WaitingAdView view = dialog.adView;
        // 300 dp converted with the view's density and truncated to int, e.g. 450 at density 1.5.
        assertEquals((int) (300 * view.density), view.container.getLayoutParams().width);
        assertTrue(view.imageView.getDrawable() != null);
        // The close button sits directly in the view rather than inside the container.
        assertEquals(view, view.leftButton.getParent());
        assertEquals(View.VISIBLE, view.rightButton.getVisibility());
        float[] meters = new float[1];
        Location.distanceBetween(39.9, 116.4, 39.91, 116.4, meters);
        // The expected text is the float distance from Location.distanceBetween, widened to
        // double, followed by the metre unit; it is not rounded.
        assertEquals((double) meters[0] + "米", view.rightButton.getText().toString());
        // The centre button is kept INVISIBLE until a tap or the distance button reveals it.
        assertEquals(View.INVISIBLE, view.centerButton.getVisibility());
        TestSupport.waitFor(() -> !TestSupport.reports("/showAd.json", "wc1").isEmpty());
        String show = TestSupport.reports("/showAd.json", "wc1").get(0);
        assertTrue(show, show.contains("\"publishId\":\"2\"") && show.contains("\"activity_id\":\"w1\""));
        String req = TestSupport.requests("/getWaitingAd.json").get(0);
        // The fetch carries "fun":"waitingadget" and publishId 2.
        assertTrue(req, req.contains("\"fun\":\"waitingadget\"") && req.contains("\"publishId\":\"2\""));
    }

    @Test
    public void tapOnDownloadAdDownloadsRevealsButtonOrOpensWebDialogByClicktype() throws Exception {
        File file = new File("/sdcard/adarrivedownload/waitgame.apk");
        // Deleted first, so the file length check can only pass through a new download.
        file.delete();
        start("0000", ad("wc2", "2", "${base}/files/waitgame.apk", "0"));
        WaitingAdDialog dialog = open();
        tap(dialog.adView.imageView);
        // Waits for the whole chain: click and close, dialog gone, click report, all 700 bytes on
        // disk, and the installer check from HeadAdTest.
        TestSupport.waitFor(() -> events.contains("click") && events.contains("close") && !dialog.isShowing()
                && !TestSupport.reports("/adClick.json", "wc2").isEmpty() && file.length() == APK.length
                && HeadAdTest.installerStarted(activity, file));
        String click = TestSupport.reports("/adClick.json", "wc2").get(0);
        assertTrue(click, click.contains("\"activity_id\":\"w1\"") && click.contains("\"publishId\":\"2\""));
        // The task's appTitle is the activity id w1, not the ad's name.
        AppTask task = (AppTask) AdManager.getInstance().getViews().get(0);
        assertEquals("w1", task.appTitle);

        // the same ad again: its task is found, the download list opens instead of a second download
        TestSupport.waitFor(() -> task.percent >= 99);
        // After the first task reaches at least 99 percent, tapping the same ad again finds that
        // task instead of starting a second download.
        tap(open().adView.imageView);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadListDialog);
        // A toast with the fixed download-finished text is shown, and the list still holds one
        // task.
        assertEquals("已完成下载", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AdManager.getInstance().getViews().size());
        ShadowDialog.getLatestDialog().dismiss();

        // "0100" has 1 at index 1, so the tap only reveals the centre button and reports no click.
        start("0100", ad("wc3", "2", "${base}/files/waitgame.apk", "0")); // cpc -> digit 1
        WaitingAdDialog second = open();
        tap(second.adView.imageView);
        TestSupport.waitFor(() -> second.adView.centerButton.getVisibility() == View.VISIBLE);
        assertTrue(second.isShowing());
        assertFalse(events.contains("click"));

        // "0200" gives 2 at index 1: the tap opens a WebAdDialog on detail_url and fires the click
        // callback.
        start("0200", ad("wc4", "2", "${base}/files/waitgame.apk", "0"));
        WaitingAdDialog third = open();
        tap(third.adView.imageView);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebAdDialog && events.contains("click"));
        WebAdDialog web = (WebAdDialog) ShadowDialog.getLatestDialog();
        assertEquals(base + "/files/detail.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(base + "/files/waitgame.apk", web.targetUrl);
        assertEquals("w1", web.activityId);
        // No download task is created in this mode.
        assertTrue(AdManager.getInstance().getViews().isEmpty());
        web.dismiss();
    }

    @Test
    public void tapOnOtherAdsOpensWebPhoneMapOrCouponDialog() throws Exception {
        String page = "${base}/files/wait.png";
        // Four ads with one cms, one per action. The loop expects successive dialogs to take them
        // in the order served: 1, 3, 4, 5.
        start("0000", ad("wc5", "1", page, "0"), ad("wc5", "3", page, "0"), ad("wc5", "4", page, "0"), ad("wc5", "5", page, "0"));
        String url = base + "/files/wait.png";
        for (String action : new String[] {"1", "3", "4", "5"}) {
            WaitingAdDialog dialog = open();
            tap(dialog.adView.imageView);
            TestSupport.waitFor(() -> events.contains("click") && events.contains("close") && !dialog.isShowing());
            AdDetailDialog detail = (AdDetailDialog) ShadowDialog.getLatestDialog();
            assertTrue(detail.isShowing());
            // The detail dialog carries the ad's cms id, its activity id and the waiting ad's
            // publishId 2.
            assertEquals("wc5", detail.cmsId);
            assertEquals("w1", detail.activityId);
            assertEquals("2", detail.publishId);
            TestSupport.assertDetailShows(detail, action, url);
            detail.dismiss();
        }
    }

    @Test
    public void distanceAndDownloadButtonsRunTheAd() throws Exception {
        File file = new File("/sdcard/adarrivedownload/waitgame.apk");
        file.delete();
        start("0000", ad("wc6", "2", "${base}/files/waitgame.apk", "1"), ad("wc6", "1", "${base}/files/page.html", "1"));
        WaitingAdDialog dialog = open();
        // With lbs on, the distance button of a download ad reveals the centre button, and
        // pressing that starts the download.
        dialog.adView.rightButton.performClick();
        assertEquals(View.VISIBLE, dialog.adView.centerButton.getVisibility());
        dialog.adView.centerButton.performClick();
        TestSupport.waitFor(() -> events.contains("click") && events.contains("close") && !dialog.isShowing()
                && file.length() == APK.length && HeadAdTest.installerStarted(activity, file));
        assertTrue(TestSupport.reports("/adClick.json", "wc6").get(0).contains("\"activity_id\":\"w1\""));

        // The next dialog takes the web ad; its distance button goes straight to the detail dialog
        // and closes the ad.
        WaitingAdDialog web = open();
        web.adView.rightButton.performClick();
        TestSupport.waitFor(() -> events.contains("click") && !web.isShowing()
                && ShadowDialog.getLatestDialog() instanceof AdDetailDialog);
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void closeButtonAndBackCloseTheAd() throws Exception {
        start("0000", ad("wc7", "1", "${base}/files/page.html", "0"));
        WaitingAdDialog dialog = open();
        // The left button closes the ad without a click.
        dialog.adView.leftButton.performClick();
        TestSupport.waitFor(() -> events.contains("close") && !dialog.isShowing());
        assertFalse(events.contains("click"));

        WaitingAdDialog second = open();
        // The back key is sent to onKeyDown directly and must also close the ad.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor(() -> events.contains("close") && !second.isShowing());
    }

    @Test
    public void theSameAdFetchedTwiceGivesEqualRecordsThatHashAlike() throws Exception {
        start("0000", ad("wc8", "1", "${base}/files/page.html", "0"));
        WaitingAdDialog first = open(), second = open();
        // Two fetches of one ad give items that are equal and hash alike, so a set of both holds
        // one.
        assertEquals(first.adView.item, second.adView.item);
        assertEquals(1, new HashSet<>(Arrays.asList(first.adView.item, second.adView.item)).size());
        first.dismiss();
        second.dismiss();
    }

    @Test
    public void withoutWaitingAdFails() throws Exception {
        // With no waiting ads served, showing the dialog gives fail with no success, and the
        // dialog dismisses itself.
        start("0000");
        WaitingAdDialog dialog = new WaitingAdDialog(activity);
        dialog.SetAdeventListener(listener);
        dialog.show();
        TestSupport.waitFor(() -> events.contains("fail") && !dialog.isShowing());
        assertFalse(events.contains("success"));
    }
}
