/*
 * Drives APK downloads end to end. AppTask.startDownload fetches a file URL from TestSupport into
 * /sdcard/adarrivedownload, updates a notification with progress and starts the package installer.
 * DownloadListDialog shows one row per AdManager view and rereads them while open. SoftBroadcast
 * matches PACKAGE_ADDED against pendingTasks to finish a task, launch the app and report the
 * install. setUp empties the download folder and the static pendingTasks so nothing carries over
 * between tests, and tearDown dismisses every shown dialog.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 11-13: AppTask downloads, DownloadListDialog, install tracking by SoftBroadcast. game.apk (test resource)
 * is a real APK of package com.example.game, label "Game", made by aapt from a two-line manifest.
 * While a test holds the stand-in server's lock, its file replies wait, as on a slow network.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    static final String PKG = "com.example.game";
    /**
     * The path the downloader writes to; tests compare its bytes with the resource and check
     * whether it still exists after install.
     */
    static final File APK = new File("/sdcard/adarrivedownload/game.apk");
    Activity host;
    byte[] apk;
    String apkUrl;
    AppTask task;

    @Before
    public void setUp() throws Exception {
        host = TestSupport.device();
        TestSupport.data("{}");
        TestSupport.init(host);
        // Clearing the folder keeps a file from an earlier test from being taken as a finished
        // download.
        AppListTest.deleteAll(new File("/sdcard/adarrivedownload"));
        SoftBroadcast.pendingTasks.clear();
        apk = getClass().getResourceAsStream("game.apk").readAllBytes();
        // Registers the bytes under game.apk; the returned URL is what tasks download, seen in the
        // request log as /files/game.apk.
        apkUrl = TestSupport.fileUrl("game.apk", apk);
    }

    @After
    public void tearDown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
    }

    /** As LoadAdThread starts one: listed in AdManager, then startDownload. */
    AppTask download(String cms) {
        // The ids feed the install report: for cms 66 it carries cms_id 66, activity_id a66 and
        // publishId 5.
        AppTask t = new AppTask(host, cms, "a" + cms, "5");
        AdManager.getInstance().getViews().add(t);
        t.startDownload(cms, "a" + cms, apkUrl, "Game download", "game.apk", "5", "0000");
        return t;
    }

    String shown(AppTask t) {
        // Returns null once the notification under the task's id is cancelled; otherwise it
        // returns the EXTRA_TEXT that tests match against progress texts.
        Notification n = shadowOf((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(t.notificationId);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    Intent started() {
        // The installer is started from the download thread, so this waits for it.
        // getNextStartedActivity then removes it from the queue, so each call sees the next start.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    void assertInstaller(Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // An install request must be ACTION_VIEW on the file Uri of APK with the package-archive
        // MIME type.
        assertEquals(Uri.fromFile(APK), i.getData());
        assertEquals("application/vnd.android.package-archive", i.getType());
    }

    static String rowText(DownloadListDialog d, int row) {
        // The row's second child holds the text view first. Null is returned while the row is not
        // built yet, which keeps waitFor polling.
        ViewGroup r = (ViewGroup) d.appListView.getChildAt(row);
        return r == null ? null : ((TextView) ((ViewGroup) r.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    DownloadListDialog showList() {
        DownloadListDialog d = new DownloadListDialog(host);
        d.show();
        return d;
    }

    /** The system's part of an install: the package with a launcher activity. */
    void installApp() throws Exception {
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        // The activity plus a MAIN/LAUNCHER filter lets the package manager resolve a launch
        // intent for PKG; later tests expect exactly this component to start.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** PACKAGE_ADDED as the system delivers it to the manifest receiver. */
    void packageAdded(String pkg) {
        // The explicit component sends the broadcast only to SoftBroadcast, with data "package:"
        // plus the name as the system sends it; idle runs the receiver on the main looper.
        host.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .setComponent(new ComponentName(host, SoftBroadcast.class)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startDownloadSavesTheApkShowsProgressAndStartsTheInstaller() throws Exception {
        // Holding the server's monitor keeps the file reply waiting, so the 0% notification can be
        // seen; leaving the block lets the download complete.
        synchronized (TestSupport.server()) {
            task = download("61");
            TestSupport.waitFor(() -> "已下载0%".equals(shown(task)));
        }
        TestSupport.waitFor(() -> "完成下载".equals(shown(task)));
        assertArrayEquals(apk, Files.readAllBytes(APK.toPath()));
        assertInstaller(started());
        // The label and package name are read from the downloaded APK itself.
        assertEquals("Game", task.appLabel);
        assertEquals(PKG, task.packageName);
        assertSame(task, AdManager.getInstance().getViews().get(0));
    }

    @Test
    public void startDownloadNeedsStorageAndAFileInsideItsFolder() throws Exception {
        // With storage removed, the startDownload inside download() must do nothing. With storage
        // mounted, "../game.apk" points outside the folder and must be refused too. Either way
        // sourceUrl stays null, nothing is pending and no file is requested.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AppTask t = download("62");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        t.startDownload("62", "a62", apkUrl, "Game download", "../game.apk", "5", "0000");
        // Gives a download thread, had one been started, time to send its request.
        Thread.sleep(500);
        assertNull(t.sourceUrl);
        assertTrue(SoftBroadcast.pendingTasks.isEmpty());
        assertTrue(TestSupport.requests("/files/game.apk").isEmpty());
    }

    @Test
    public void downloadListShowsEachTaskRefreshedEverySecond() {
        DownloadListDialog d;
        synchronized (TestSupport.server()) {
            task = download("63");
            d = showList();
            // While downloading, a row shows the file name followed by the progress, and a tap
            // only shows a toast.
            TestSupport.waitFor(() -> "game.apk已下载0%".equals(rowText(d, 0)));
            d.appListView.performItemClick(null, 0, 0);
            assertEquals("请等待下载完成", ShadowToast.getTextOfLatestToast());
        }
        TestSupport.waitFor(() -> "Game".equals(rowText(d, 0)));
        // Row 0's text changes after the task leaves AdManager's views, which can only be seen if
        // the open dialog keeps refreshing.
        AdManager.getInstance().getViews().remove(task);
        TestSupport.waitFor(() -> "下载失败".equals(rowText(d, 0)));
    }

    @Test
    public void downloadedTaskOffersInstallAndReDownloadWithProgress() {
        task = download("64");
        TestSupport.waitFor(() -> "完成下载".equals(shown(task)));
        // Consumes the installer start of the download, so the next started() sees the one caused
        // by the dialog.
        started();
        DownloadListDialog d = showList();
        // A tap on a finished row asks with the app label; the negative button starts the
        // installer again, and idle runs the work the click posted.
        d.appListView.performItemClick(null, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertInstaller(started());

        d.appListView.performItemClick(null, 0, 0);
        synchronized (TestSupport.server()) {
            // The positive button downloads again: percent drops to 0 at once, and with the reply
            // held both the row and the notification show 0%.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, task.percent);
            TestSupport.waitFor(() -> "game.apk已下载0%".equals(rowText(d, 0)) && "已下载0%".equals(shown(task)));
        }
        TestSupport.waitFor(() -> "完成下载".equals(shown(task)));
        assertInstaller(started());
    }

    /** One attempt of the download thread after an earlier one broke off at byte 100, with and without Range. */
    @Test
    public void retryResumesAPartialFileAndAnErrorPageIsNoPackage() throws Exception {
        // A hand-built task runs one ApkDownloader attempt directly, with no AppTask thread.
        AppTask t = new AppTask(host, "67", "a67", "5");
        t.filePath = APK.getPath();
        t.sourceUrl = apkUrl;
        APK.getParentFile().mkdirs();
        for (String channel : new String[] {"1.0", "2.0"}) {
            AdConfig.webVersion = channel;
            Files.write(APK.toPath(), Arrays.copyOf(apk, 100));
            // Progress 100 matches the 100 bytes already on disk. For both webVersion values the
            // attempt returns 1 and the file ends byte-equal to apk.
            t.progress = 100;
            assertEquals(1, new ApkDownloader(t).download());
            assertArrayEquals(channel, apk, Files.readAllBytes(APK.toPath()));
        }
        APK.delete();
        t.progress = 0;
        t.sourceUrl = TestSupport.server().baseUrl() + "/files/missing.apk";
        // A missing file gives -1 and leaves no file, so the server's error reply is never kept as
        // a package.
        assertEquals(-1, new ApkDownloader(t).download());
        assertFalse(APK.exists());
    }

    @Test
    public void tapOnInstalledTaskLaunchesItsApp() throws Exception {
        installApp();
        AppTask t = new AppTask(host, "65", "a65", "5");
        // A task already marked finished at 100% whose package is installed; its row shows the
        // label with a run prompt, and a tap launches the app.
        t.percent = 100;
        t.finished = true;
        t.appLabel = "Game";
        t.packageName = PKG;
        AdManager.getInstance().getViews().add(t);
        DownloadListDialog d = showList();
        TestSupport.waitFor(() -> "Game点击运行".equals(rowText(d, 0)));
        d.appListView.performItemClick(null, 0, 0);
        assertEquals(new ComponentName(PKG, PKG + ".Main"), started().getComponent());
    }

    @Test
    public void packageAddedFinishesTheTaskLaunchesTheAppAndReportsOnceInForeground() throws Exception {
        task = download("66");
        TestSupport.waitFor(() -> "完成下载".equals(shown(task)));
        started();
        int notification = task.notificationId;
        installApp();

        // A PACKAGE_ADDED for another package must leave the task unfinished and the APK in place;
        // the pause gives the receiver time to act wrongly.
        packageAdded("com.example.other");
        Thread.sleep(300);
        assertFalse(task.finished);
        assertTrue(APK.exists());

        packageAdded(PKG);
        // The matching package finishes the task, deletes the APK, cancels the notification and
        // launches the app.
        TestSupport.waitFor(() -> task.finished && !APK.exists());
        assertNull(shadowOf((NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(notification));
        assertEquals(new ComponentName(PKG, PKG + ".Main"), started().getComponent());
        // For 1.5 s with the app not on top, no install report may be sent.
        Thread.sleep(1500);
        assertTrue("no report before the app is in the foreground", TestSupport.requests("/downInstall.json").isEmpty());

        // Putting PKG's activity on top of the running tasks lets the report go out, with the ids
        // the task was created with.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(PKG, PKG + ".Main");
        shadowOf((ActivityManager) host.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(top));
        TestSupport.waitFor(() -> !TestSupport.requests("/downInstall.json").isEmpty());
        String report = TestSupport.requests("/downInstall.json").get(0);
        assertTrue(report, report.contains("\"cms_id\":\"66\"") && report.contains("\"activity_id\":\"a66\"")
                && report.contains("\"publishId\":\"5\"") && report.contains("\"fun\":\"install\""));
    }
}
