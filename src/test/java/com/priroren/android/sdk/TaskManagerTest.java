/*
 * Robolectric tests for ManagerTasksActivity. setUp installs three packages, each with a running
 * process, through the shadow package and activity managers. Each test then starts the activity
 * and checks one of three things: the list it builds, the end-app dialog behind a long press, or
 * the launch behind a tap. The running list is the one handed to the shadow activity manager, so a
 * test that edits it must call setProcesses again before the activity reloads. Rows are read by
 * asking the adapter for a new view per row, not through laid-out children.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 14: ManagerTasksActivity lists running apps, a long press ends one, a tap switches to it. */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /**
     * The user app, installed first in setUp; the tests expect it on row 0, ahead of Settings.
     */
    static final String GAME = "com.example.game";
    ShadowActivityManager am;
    /**
     * Kept across run calls and passed whole to setProcesses each time. Pids follow the list size
     * plus 100, so setUp gives 100, 101 and 102.
     */
    List<RunningAppProcessInfo> running = new ArrayList<>();

    /** The system's part: an installed app (APK of the given size) with a running process. */
    void run(String pkg, String label, int flags, long size) throws Exception {
        // The temp file is only extended to size bytes, with nothing written, so the size column
        // can be checked against a known length.
        File apk = File.createTempFile(pkg, ".apk");
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            f.setLength(size);
        }
        ApplicationInfo ai = new ApplicationInfo();
        // Process name and package match, so each running process can be tied to its installed
        // app.
        ai.packageName = ai.processName = pkg;
        ai.flags = flags;
        ai.nonLocalizedLabel = label;
        ai.sourceDir = ai.publicSourceDir = apk.getPath();
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        // The new process carries pkg as its only package in the pkgList array.
        running.add(new RunningAppProcessInfo(pkg, running.size() + 100, new String[] {pkg}));
        am.setProcesses(running);
    }

    @Before
    public void setUp() throws Exception {
        // The shadow of the application's ActivityManager: setProcesses feeds the activity's
        // process list, and getBackgroundPackage reads back kills.
        am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        run(GAME, "Game", 0, 3 * 1024 * 1024);
        // Of the two system apps, the tests expect Settings to be listed and Phone to be left out.
        run("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM, 512 * 1024);
        run("com.android.phone", "Phone", ApplicationInfo.FLAG_SYSTEM, 1024);
    }

    static ListView list(ManagerTasksActivity a) {
        return (ListView) a.findViewById(R.id.runninglistview);
    }

    /**
     * Passes a null convertView, so each call builds a new row view from the adapter's current
     * data.
     */
    static String text(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void listsUserAppsAndCommonSystemAppsWithIconLabelAndSize() {
        // A second process of GAME, named with the ":remote" suffix, is put at index 0 with pid
        // 99. The count of 2 shows it is not listed.
        running.add(0, new RunningAppProcessInfo(GAME + ":remote", 99, new String[] {GAME}));
        am.setProcesses(running);
        ListView lv = list(Robolectric.setupActivity(ManagerTasksActivity.class));
        assertEquals("the other system app and the service process are left out", 2, lv.getAdapter().getCount());
        assertEquals("Game", text(lv, 0, R.id.name));
        // 3 * 1024 * 1024 bytes must show as "3.0 MB" and 512 * 1024 as "512.0 KB": binary units
        // with one decimal.
        assertEquals("3.0 MB", text(lv, 0, R.id.info));
        assertEquals("Settings", text(lv, 1, R.id.name));
        assertEquals("512.0 KB", text(lv, 1, R.id.info));
        assertNotNull(((ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void longPressOffersToEndTheAppThenKillsItAndReloads() {
        ListView lv = list(Robolectric.setupActivity(ManagerTasksActivity.class));
        // The listener is called directly for row 0 with a null view; true means the long press
        // was consumed.
        assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());

        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dialog's dismiss and anything it posted before the
        // check.
        shadowOf(ask.getContext().getMainLooper()).idle();
        // Null shows that no package was handed to the activity manager to kill.
        assertNull("cancel ends nothing", am.getBackgroundPackage());

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        // The process is removed before confirming, so the reload after the kill finds only
        // Settings.
        running.remove(0);
        am.setProcesses(running);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(ask.getContext().getMainLooper()).idle();
        assertEquals(GAME, am.getBackgroundPackage());
        // One row left after the kill and reload.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Settings", text(lv, 0, R.id.name));
    }

    @Test
    public void tapSwitchesToTheApp() throws Exception {
        ComponentName main = new ComponentName(GAME, GAME + ".Main");
        // A launcher activity is registered for GAME, so tapping its row has an entry to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        ManagerTasksActivity a = Robolectric.setupActivity(ManagerTasksActivity.class);
        // Tapping row 0 must start GAME's launcher activity; getNextStartedActivity reads the
        // intent the activity sent.
        list(a).performItemClick(null, 0, 0);
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
    }
}
