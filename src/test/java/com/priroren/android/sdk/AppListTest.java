/*
 * Exercises the floating ApplistView button and ApplistActivity with each offer action against
 * served JSON. setUp wipes the download folder and pending tasks. open serves an APK, an 8x8 PNG
 * icon and a config with its clicktype swapped in, then launches ApplistActivity with adid 5 and
 * waits until its adapter counts every offer. Helpers walk the view tree by child position: the
 * ListView is the second child of the content root, and a row holds icon, texts and download
 * button in that order. Click reports are counted per cms_id from the server's requests, and
 * dialogs are awaited until showing because they may open after the click returns.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: the floating button, ApplistActivity and its offers' actions, the web ad dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    /**
     * Activity from TestSupport.device; the floating button starts activities from it, and open
     * uses it to build the list's intent.
     */
    Activity host;
    /**
     * Kept so a test can take the launched activity through pause, stop and restart.
     */
    ActivityController<ApplistActivity> controller;

    /** An app-list offer; its icon is served as icon.png, its APK as game.apk. */
    static String offer(String cms, String actionType) {
        // cms sets every id: the activity id is a + cms, so offer 12 caches its icon as
        // 12_a12.png, and its detail page is detail12.html. Every offer's target_url is game.apk.
        return "{\"name\":\"App " + cms + "\",\"url\":\"${base}/files/icon.png\",\"type\":\"1\","
                + "\"action_type\":\"" + actionType + "\",\"cpx\":\"cpa\",\"expire_time\":\"0\",\"cms_id\":\"" + cms
                + "\",\"activity_id\":\"a" + cms + "\",\"head\":\"Game " + cms + "\",\"body\":\"About " + cms + "\","
                + "\"target_url\":\"${base}/files/game.apk\",\"detail_url\":\"${base}/files/detail" + cms + ".html\"}";
    }

    static void deleteAll(File f) {
        // listFiles gives null for a plain or absent file, which ends the recursion; children go
        // first because a directory must be empty before delete succeeds.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }

    @Before
    public void setUp() {
        host = TestSupport.device();
        // Icons and APKs left by earlier tests would otherwise be found on disk and change what a
        // test sees.
        deleteAll(new File("/sdcard/adarrivedownload"));
        // pendingTasks is static, so it is emptied before each test.
        SoftBroadcast.pendingTasks.clear();
    }

    /** Dismissed, a download list stops its refresh thread, which would outlive the test. */
    @After
    public void tearDown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /** Serves the offers (their icon, game.apk of DownloadTest), loads the config with this clicktype, opens the list as ApplistView does. */
    ApplistActivity open(String clicktype, String... offers) throws Exception {
        // game.apk is read from beside this class; the download tests expect it to arrive as 509
        // bytes.
        TestSupport.fileUrl("game.apk", getClass().getResourceAsStream("game.apk").readAllBytes());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The icon is a blank 8x8 bitmap encoded as PNG at run time.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        TestSupport.fileUrl("icon.png", png.toByteArray());
        // Only an exact "clicktype":"0000" in TestSupport.CONFIG is replaced; without that text
        // the config keeps its own value. Passing no offers gives an empty applist array.
        TestSupport.data("{\"config\":" + TestSupport.CONFIG.replace("\"clicktype\":\"0000\"", "\"clicktype\":\"" + clicktype + "\"")
                + ",\"applist\":[" + String.join(",", offers) + "]}");
        TestSupport.init(host);
        // setup drives the activity to resumed; adid 5 is what click reports send as publishId.
        controller = Robolectric.buildActivity(ApplistActivity.class,
                new Intent(host, ApplistActivity.class).putExtra("adid", "5")).setup();
        ApplistActivity a = controller.get();
        // With no offers this holds as soon as the count is 0, so such a test must wait for the
        // list request itself.
        TestSupport.waitFor(() -> a.adapter.count == offers.length);
        return a;
    }

    static ListView list(Activity a) {
        ViewGroup main = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // Assumes the activity's root is a group whose child at index 1 is the ListView.
        return (ListView) main.getChildAt(1);
    }

    static void click(ApplistActivity a, int row) {
        // Passes no view, with position and id both set to row, so only the list's item click
        // listener runs.
        list(a).performItemClick(null, row, row);
    }

    static Dialog latestDialog(Class<?> type) {
        // Waits for type and showing together, because a dialog may open after the click returns
        // and an earlier one may still be the latest.
        TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static boolean clickReported(String cms, int times) {
        // Equality rather than at least: once a further report for the same cms_id arrives the
        // count passes times and the wait times out.
        return TestSupport.requests("/adClick.json").stream().filter(r -> r.contains("\"cms_id\":\"" + cms + "\"")).count() == times;
    }

    static void touch(View v, int action, float x, float y) {
        // Times and meta state are 0, and each call sends one event straight to v.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatingButtonOpensTheListAndDragsWithinTheScreen() throws Exception {
        ApplistView v = new ApplistView(host);
        host.setContentView(v);
        // The container and touch listener are set up asynchronously, so touching earlier would
        // reach no listener.
        TestSupport.waitFor(() -> v.container != null && shadowOf(v).getOnTouchListener() != null);

        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        // A shift of 4 by 3 pixels between down and up still counts as a tap and starts
        // ApplistActivity with adid 5.
        touch(v, MotionEvent.ACTION_UP, 104, 103);
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ApplistActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("adid"));

        // Gives the button a 50 by 120 pixel box so the clamping can be measured.
        v.layout(10, 10, 60, 130);
        touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        touch(v, MotionEvent.ACTION_MOVE, 10000, 10000);
        int w = host.getResources().getDisplayMetrics().widthPixels, h = host.getResources().getDisplayMetrics().heightPixels;
        // A move far past the screen leaves the right edge at the screen width, left = w - 50,
        // with the bottom at the screen height.
        assertEquals(w - 50, v.getLeft());
        assertEquals(h, v.getBottom());
        touch(v, MotionEvent.ACTION_MOVE, -10000, -10000);
        assertEquals(0, v.getLeft());
        assertEquals(0, v.getTop());
        touch(v, MotionEvent.ACTION_UP, -10000, -10000);
        // Sleeps and then idles so that any delayed tap handling would have run before the check
        // that no activity started.
        Thread.sleep(300);
        shadowOf(host.getMainLooper()).idle();
        assertNull("a drag is no tap", shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void listShowsOffersWithCachedIconsKeptOnReturn() throws Exception {
        ApplistActivity a = open("0000", offer("11", "1"), offer("12", "1"));
        File icon = new File("/sdcard/adarrivedownload/image/12_a12.png");
        // tempApps holds defaultImage for a row until its icon loads, so the second row's icon
        // differing from it, with 12_a12.png on disk, means loading finished.
        TestSupport.waitFor(() -> icon.exists() && a.tempApps.size() > 1 && a.tempApps.get(1) != a.defaultImage);
        assertTrue(new File("/sdcard/adarrivedownload/image/11_a11.png").exists());
        assertEquals("the loading footer is gone", 0, list(a).getFooterViewsCount());
        assertEquals("an offer is found by its ids", 1, a.apps.indexOf(a.apps.get(1)));
        ListView lv = list(a);
        // getView with a null convertView builds a fresh row: child 0 carries the icon as its
        // background and child 1 the head and body texts.
        ViewGroup row = (ViewGroup) lv.getAdapter().getView(1, null, lv);
        ViewGroup texts = (ViewGroup) row.getChildAt(1);
        assertEquals("Game 12", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("About 12", ((TextView) texts.getChildAt(1)).getText().toString());
        Drawable icon12 = a.tempApps.get(1);
        assertSame(icon12, row.getChildAt(0).getBackground());

        // A full trip away and back must keep the same Drawable instance and make no second list
        // request.
        controller.pause().stop().restart().start().resume();
        shadowOf(host.getMainLooper()).idle();
        row = (ViewGroup) lv.getAdapter().getView(1, null, lv);
        assertSame("icons kept on return", icon12, row.getChildAt(0).getBackground());
        assertEquals(1, TestSupport.requests("/getAppListAd.json").size());
    }

    @Test
    public void webOfferOpensItsPageAndReportsTheClickOnClose() throws Exception {
        ApplistActivity a = open("0000", offer("21", "1"));
        click(a, 0);
        AdDetailDialog d = (AdDetailDialog) latestDialog(AdDetailDialog.class);
        // Action type 1 loads target_url, game.apk here, in the detail dialog.
        assertEquals(TestSupport.server().baseUrl() + "/files/game.apk", shadowOf(d.webView).getLastLoadedUrl());
        // findClose takes the first ImageButton in the dialog's view tree as its close button.
        findClose(d.getWindow().getDecorView()).performClick();
        // The click is reported exactly once and the dialog dismissed; both are awaited.
        TestSupport.waitFor(() -> clickReported("21", 1) && !d.isShowing());
    }

    @Test
    public void downloadOfferWithDigit0DownloadsAtOnceAndReportsTheClick() throws Exception {
        // With clicktype 0000 and action type 2, the download starts on the first click with no
        // dialog in between.
        ApplistActivity a = open("0000", offer("31", "2"));
        click(a, 0);
        TestSupport.waitFor(() -> clickReported("31", 1) && !AdManager.getInstance().getViews().isEmpty()
                && AdManager.getInstance().getViews().get(0).percent == 100);
        assertTrue(ShadowToast.showedToast("开始下载，请稍后"));
        // publishId carries the adid extra given to ApplistActivity.
        assertTrue(TestSupport.requests("/adClick.json").get(0).contains("\"publishId\":\"5\""));
        assertEquals("31", AdManager.getInstance().getViews().get(0).adKey);
        // 509 bytes is the size the served game.apk is expected to reach on disk.
        assertEquals(509, new File("/sdcard/adarrivedownload/game.apk").length());
    }

    @Test
    public void downloadOfferWithDigit2OpensWebAdDialog() throws Exception {
        // With clicktype 2222 a download offer opens the web ad dialog on detail_url instead.
        ApplistActivity a = open("2222", offer("41", "2"));
        click(a, 0);
        WebAdDialog d = (WebAdDialog) latestDialog(WebAdDialog.class);
        assertEquals(TestSupport.server().baseUrl() + "/files/detail41.html", shadowOf(d.webView).getLastLoadedUrl());
        findClose(d.getWindow().getDecorView()).performClick();
        TestSupport.waitFor(() -> clickReported("41", 1) && !d.isShowing());
        // Closing the page reports the click but starts no download.
        assertTrue(AdManager.getInstance().getViews().isEmpty());

        // A second click builds a new dialog, whose download button dismisses it, shows the
        // download list, reports a second click and starts the task for offer 41.
        click(a, 0);
        WebAdDialog d2 = (WebAdDialog) latestDialog(WebAdDialog.class);
        assertNotSame(d, d2);
        d2.downloadButton.performClick();
        latestDialog(DownloadListDialog.class);
        assertFalse(d2.isShowing());
        assertTrue(clickReported("41", 2));
        assertEquals("41", AdManager.getInstance().getViews().get(0).adKey);
        TestSupport.waitFor(() -> AdManager.getInstance().getViews().get(0).percent == 100);
    }

    static ImageButton findClose(View v) {
        // Depth-first in child order; gives null when the tree holds no ImageButton.
        if (v instanceof ImageButton) return (ImageButton) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageButton b = findClose(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void rowDownloadButtonDoesWhatTheRowDoesWithStorageMounted() throws Exception {
        ApplistActivity a = open("0000", offer("61", "1"));
        ListView lv = list(a);
        // Child 2 of a row is its download button.
        View button = ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(2);
        // With storage removed the button only shows a toast; once mounted it opens the same
        // detail dialog as a row click on an action type 1 offer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        button.performClick();
        assertTrue(ShadowToast.showedToast("未检测到sd卡，无法存储"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        button.performClick();
        AdDetailDialog d = (AdDetailDialog) latestDialog(AdDetailDialog.class);
        assertEquals(TestSupport.server().baseUrl() + "/files/game.apk", shadowOf(d.webView).getLastLoadedUrl());
    }

    @Test
    public void offerAlreadyDownloadingShowsItsToastAndTheDownloadList() throws Exception {
        ApplistActivity a = open("2222", offer("51", "2"));
        // A task with the offer's cms id and the same game.apk URL is what a click matches, so no
        // new download starts.
        AppTask task = new AppTask(a, "51", "a51", "5");
        task.sourceUrl = TestSupport.server().baseUrl() + "/files/game.apk";
        task.percent = 40;
        AdManager.getInstance().getViews().add(task);
        // Each case is percent, finished and the toast expected; a download list dialog follows
        // every one of them.
        String[][] cases = {{"40", "false", "正在下载，请稍等"}, {"100", "false", "已完成下载"}, {"100", "true", "已安装"}};
        for (String[] c : cases) {
            task.percent = Integer.parseInt(c[0]);
            task.finished = Boolean.parseBoolean(c[1]);
            click(a, 0);
            Dialog list = latestDialog(DownloadListDialog.class);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            list.dismiss();
        }
        assertTrue("no click report, no second task", TestSupport.requests("/adClick.json").isEmpty());
        assertEquals(1, AdManager.getInstance().getViews().size());
    }

    @Test
    public void noOffersShowsTheEmptyMessage() throws Exception {
        ApplistActivity a = open("0000");
        // open returns at once for an empty list, so the list request is awaited here and the main
        // looper idled to apply its answer.
        TestSupport.waitFor(() -> TestSupport.requests("/getAppListAd.json").size() == 1);
        shadowOf(host.getMainLooper()).idle();
        ListView lv = list(a);
        assertEquals(1, lv.getFooterViewsCount());
        // With no items, adapter position 0 is the footer; its first child group holds the message
        // as child 1.
        ViewGroup footer = (ViewGroup) ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("暂时未有符合要求的精品应用...", ((TextView) footer.getChildAt(1)).getText().toString());
        assertTrue(footer.getChildAt(1).isShown());
    }
}
