/*
 * Robolectric tests for the video ad shown by VideoAdDialog and VideoAdView. Each test serves one
 * video ad and starts the SDK, then drives playback through the shadow VideoView. A dialog for a
 * video not yet in the cache reports fail while it downloads the file into CACHE, and a later
 * dialog plays from that file, so playing() keeps opening dialogs until one has a video view.
 * Callbacks are collected in events, and the server's recorded requests show the show and click
 * reports. stopDialogs ends every dialog that open() created.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    /**
     * Cached videos are stored here as cms_activity.mp4, e.g. vc1_a1.mp4 for cms vc1 and activity
     * a1.
     */
    static final String CACHE = "/sdcard/adarrivedownload/video/";
    /**
     * 3000 bytes, filled with 7 in start. A cached file of exactly this length tells a test that
     * the download finished.
     */
    static final byte[] VIDEO = new byte[3000];
    /**
     * Copy-on-write, so waitFor can read it while listener callbacks add to it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    final AdEventListener listener = TestSupport.recorder(events);
    /**
     * Every dialog from open(), so stopDialogs can stop and dismiss each one.
     */
    final List<VideoAdDialog> dialogs = new ArrayList<>();
    Activity activity;
    String base;

    /** Stops what a test left playing, so that no ticker or dismiss reaches the next test. */
    @After
    public void stopDialogs() {
        for (VideoAdDialog dialog : dialogs) {
            dialog.adView.playing = false;
            if (dialog.adView.videoView != null) dialog.adView.videoView.stopPlayback();
            dialog.dismiss();
        }
        // Idling after the dismisses runs their callbacks now instead of inside the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Server data with one video ad (url "" if video is false), the given clicktype; SDK started. */
    void start(String cms, String action, String clicktype, boolean video) {
        base = TestSupport.server().baseUrl();
        // VIDEO is static and shared; it is refilled on every start.
        Arrays.fill(VIDEO, (byte) 7);
        // Both files are written before data(), so the ad's url and target_url exist on the server
        // when the SDK asks for them.
        TestSupport.fileUrl("v.mp4", VIDEO);
        TestSupport.fileUrl("videogame.apk", new byte[100]);
        // Only the clicktype value in CONFIG is swapped, e.g. "0000" becomes "1111". With video
        // false the ad's url is "", which noVideoAdOrEmptyUrlFails relies on.
        TestSupport.data("{\"config\":" + TestSupport.CONFIG.replace("\"clicktype\":\"0000\"", "\"clicktype\":\"" + clicktype + "\"") + ",\"status\":\"0000\","
                + "\"video\":[{\"name\":\"Game\",\"url\":\"" + (video ? "${base}/files/v.mp4" : "") + "\",\"type\":\"v\","
                + "\"cpx\":\"cpc\",\"cms_id\":\"" + cms + "\",\"activity_id\":\"a1\",\"action_type\":\"" + action + "\","
                + "\"expire_time\":\"0\",\"target_url\":\"${base}/files/videogame.apk\","
                + "\"detail_url\":\"${base}/files/detail.html\",\"title\":\"t\",\"body\":\"b\","
                + "\"lbs_status\":\"0\",\"latitude\":\"0\",\"longitude\":\"0\"}]}");
        activity = TestSupport.device();
        TestSupport.init(activity);
    }

    VideoAdDialog open() {
        VideoAdDialog dialog = new VideoAdDialog(activity);
        dialog.SetAdeventListener(listener);
        dialog.show();
        dialogs.add(dialog);
        return dialog;
    }

    /** A dialog playing the cached video of cms for a minute (the first dialog of an uncached video caches it). */
    VideoAdDialog playing(String cms) {
        // The cache file for cms with activity a1, e.g. CACHE + "vc2_a1.mp4".
        File file = new File(CACHE + cms + "_a1.mp4");
        while (true) {
            VideoAdDialog dialog = open();
            // Waits for either outcome: a video view means the cached file was used, and a fail
            // event means this dialog started caching instead.
            TestSupport.waitFor(() -> dialog.adView.videoView != null || events.contains("fail"));
            if (dialog.adView.videoView != null) {
                // Gives the shadow video a 60000 ms duration, so playback cannot reach its end
                // while the test acts.
                shadowOf(dialog.adView.videoView).setDuration(60000);
                return dialog;
            }
            // After a caching attempt, waits for its close and for all 3000 bytes on disk, then
            // clears events and loops to open another dialog.
            TestSupport.waitFor(() -> events.contains("close") && file.length() == VIDEO.length);
            events.clear();
        }
    }

    void tap(View view) {
        // A down and an up event at the same time at the view's centre form one tap, dispatched
        // through the view's own touch handling.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    @Test
    public void firstDialogCachesVideoThenNextPlaysCountdownAndReportsShow() {
        start("vc1", "1", "0000", true);
        File file = new File(CACHE + "vc1_a1.mp4");
        // Removing the cache file forces the first dialog to download the video.
        file.delete();
        open();
        // The first dialog only caches: fail without success, and the file ends with all 3000
        // bytes.
        TestSupport.waitFor(() -> events.contains("fail") && file.length() == VIDEO.length);
        assertFalse(events.contains("success"));
        // The video fetch carries "fun":"videoadget".
        assertTrue(TestSupport.requests("/getVideoAd.json").get(0).contains("\"fun\":\"videoadget\""));

        events.clear();
        VideoAdDialog dialog = open();
        TestSupport.waitFor(() -> dialog.adView.videoView != null);
        ShadowVideoView video = shadowOf(dialog.adView.videoView);
        assertEquals(file.getPath(), video.getVideoPath());
        // With a 3000 ms duration at position 0, 3 seconds are left. After seeking to 1500, 1.5 s
        // remain and the text shows 1, so fractions are dropped.
        video.setDuration(3000);
        TestSupport.waitFor(() -> dialog.adView.infoText.getText().toString().equals("广告剩余3秒"));
        dialog.adView.videoView.seekTo(1500);
        TestSupport.waitFor(() -> dialog.adView.infoText.getText().toString().equals("广告剩余1秒"));
        // Nothing is reported while the video is still playing.
        assertTrue(TestSupport.requests("/showAd.json").isEmpty());
        dialog.adView.videoView.seekTo(3000); // playback reaches its end
        // Reaching the end gives success and close, and dismisses the dialog.
        TestSupport.waitFor(() -> events.contains("success") && events.contains("close") && !dialog.isShowing());
        String show = TestSupport.requests("/showAd.json").get(0);
        // Video reports carry publishId 4 (the waiting ad tests expect 2), plus the ad's cms_id
        // and activity_id.
        assertTrue(show, show.contains("\"publishId\":\"4\"") && show.contains("\"cms_id\":\"vc1\"")
                && show.contains("\"activity_id\":\"a1\""));
    }

    @Test
    public void closeButtonStopsPlaybackReportsShowAndCloses() {
        start("vc2", "1", "0000", true);
        VideoAdDialog dialog = playing("vc2");
        // Closing early still counts as a show: playback stops, success and the show report
        // follow, and no click is reported.
        dialog.adView.closeButton.performClick();
        TestSupport.waitFor(() -> events.contains("success") && events.contains("close") && !dialog.isShowing());
        assertFalse(dialog.adView.videoView.isPlaying());
        assertTrue(TestSupport.requests("/showAd.json").get(0).contains("\"publishId\":\"4\""));
        assertFalse(events.contains("click"));
    }

    @Test
    public void moreInfoOfWebAdOpensItsPage() {
        start("vc3", "1", "0000", true);
        VideoAdDialog dialog = playing("vc3");
        // For action 1 the title shows a fixed more-info label; clicking it opens AdDetailDialog
        // on target_url, not detail_url.
        assertEquals("了解更多", dialog.adView.titleText.getText().toString());
        dialog.adView.titleText.performClick();
        TestSupport.waitFor(() -> events.contains("click") && events.contains("close") && !dialog.isShowing());
        AdDetailDialog page = (AdDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals(base + "/files/videogame.apk", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void tapOnDownloadAdActsByClicktypeDigit() {
        // '0': the tap reports the click and downloads target_url at once
        start("vc4", "2", "0000", true);
        // All four clicktype digits are the same here, so the result does not depend on which
        // digit the ad's cpx selects.
        VideoAdDialog dialog = playing("vc4");
        tap(dialog.adView);
        // assertDownloadStarted clears events at its end, so the next phase starts with none.
        assertDownloadStarted(dialog);

        // '1': the tap reveals the action button; pressing it downloads
        start("vc4", "2", "1111", true);
        // start resets the SDK and reads the new clicktype; the same cms is reused, so the file
        // cached earlier plays at once.
        VideoAdDialog second = playing("vc4");
        tap(second.adView);
        assertEquals(View.VISIBLE, second.adView.actionButton.getVisibility());
        // Still showing with no events: in this mode the tap reports nothing and only reveals the
        // button.
        assertTrue(second.isShowing() && events.isEmpty());
        second.adView.actionButton.performClick();
        assertDownloadStarted(second);

        // '2': the tap opens the web dialog on the detail page; the video keeps playing
        start("vc4", "2", "2222", true);
        VideoAdDialog third = playing("vc4");
        tap(third.adView);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WebAdDialog);
        WebAdDialog web = (WebAdDialog) ShadowDialog.getLatestDialog();
        assertEquals(base + "/files/detail.html", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(base + "/files/videogame.apk", web.targetUrl);
        assertEquals("vc4", web.appKey);
        // In mode 2 the web dialog opens over the dialog while the video keeps playing.
        assertTrue(third.isShowing() && third.adView.videoView.isPlaying());
        // No click report is sent when the web dialog opens.
        assertTrue(TestSupport.requests("/adClick.json").isEmpty());
    }

    void assertDownloadStarted(VideoAdDialog dialog) {
        // Waits for all parts of a download start: click and close callbacks, the dialog gone, the
        // click report, and the server having served the APK.
        TestSupport.waitFor(() -> events.contains("click") && events.contains("close") && !dialog.isShowing()
                && !TestSupport.requests("/adClick.json").isEmpty()
                && !TestSupport.requests("/files/videogame.apk").isEmpty());
        String click = TestSupport.requests("/adClick.json").get(0);
        assertTrue(click, click.contains("\"cms_id\":\"vc4\"") && click.contains("\"publishId\":\"4\""));
        // The first entry of getViews is the new task. Its fileName matches the last segment of
        // target_url, "videogame.apk".
        AppTask task = AdManager.getInstance().getViews().get(0);
        assertEquals(base + "/files/videogame.apk", task.sourceUrl);
        assertEquals("videogame.apk", task.fileName);
        // Cleared so the next start in the same test sees only its own callbacks.
        events.clear();
    }

    @Test
    public void viewPlacedFromLayoutAsksForAndReportsTheVideoAd() throws Exception {
        start("vc7", "1", "0000", true);
        // The cache file is written by hand, so the view plays at once without a caching round.
        new File(CACHE).mkdirs();
        Files.write(new File(CACHE + "vc7_a1.mp4").toPath(), VIDEO);
        VideoAdView view = new VideoAdView(activity, Robolectric.buildAttributeSet().build());
        view.SetAdeventListener(listener);
        LinearLayout layout = new LinearLayout(activity); // the view sets LinearLayout params on itself
        layout.addView(view);
        activity.setContentView(layout);
        TestSupport.waitFor(() -> view.videoView != null);
        // publishId 4 is sent on the fetch made by a view placed in a layout as well as by a
        // dialog.
        assertEquals("4", new JSONObject(TestSupport.requests("/getVideoAd.json").get(0)).getString("publishId"));
        // Pressing the view's close button still gives success and a show report with publishId 4.
        view.closeButton.performClick();
        TestSupport.waitFor(() -> events.contains("success") && !TestSupport.requests("/showAd.json").isEmpty());
        assertEquals("4", new JSONObject(TestSupport.requests("/showAd.json").get(0)).getString("publishId"));
    }

    @Test
    public void noVideoAdOrEmptyUrlFails() {
        // No video ads served at all: the dialog reports fail and dismisses itself.
        TestSupport.data("{\"status\":\"0000\",\"video\":[]}");
        activity = TestSupport.device();
        TestSupport.init(activity);
        VideoAdDialog dialog = open();
        TestSupport.waitFor(() -> events.contains("fail") && !dialog.isShowing());

        events.clear();
        // Then an ad with an empty url: fail without success, and v.mp4 is never requested.
        start("vc5", "1", "0000", false);
        VideoAdDialog empty = open();
        TestSupport.waitFor(() -> events.contains("fail") && !empty.isShowing());
        assertFalse(events.contains("success"));
        assertTrue(TestSupport.requests("/files/v.mp4").isEmpty());
    }

    @Test
    public void cachingMakesMissingFolders() throws Exception {
        start("vc6", "1", "0000", true);
        VideoAdDialog dialog = open();
        // Waits until the dialog has its ad, caching or playing, so adInfo holds the video URL
        // read below.
        TestSupport.waitFor(() -> events.contains("fail") || dialog.adView.videoView != null);
        // A new temp root with no adarrivedownload folder. DownloadThread, run on the test thread,
        // must create both the root and the video folders itself.
        File root = new File(Files.createTempDirectory("sd").toFile(), "adarrivedownload");
        dialog.adView.rootDir = root + "/";
        dialog.adView.downloadDir = root + "/video/";
        new DownloadThread(dialog.adView, dialog.adView.adInfo.getVideoUrl(), "vc6", "a1").run();
        // The whole 3000-byte video lands in the new video folder under the cms_activity name.
        assertEquals(VIDEO.length, new File(root, "video/vc6_a1.mp4").length());
    }
}
