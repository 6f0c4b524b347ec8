/*
 * Drives the whole example in one JUnit method under Robolectric's runner. run prepares the
 * device, starts the AdServer and publishes its address as the priroren.baseUrl system property
 * before ExampleActivity, and with it the SDK, is built. It then goes scene by scene: each scene
 * presses a button or taps a view, then blocks in waitFor until ExampleActivity.events,
 * MediationHost.results or the server's recorded requests show the expected outcome. The helpers
 * find views by walking window trees, so no view ids are needed.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import com.priroren.android.sdk.ApplistActivity;
import com.priroren.android.sdk.ApplistView;
import com.priroren.android.sdk.ManagerTasksActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the example under Robolectric (`mvn -q test-compile exec:java`; no test, mvn test skips it): the
 * device's part, the stand-in ad server on example/data.json and example/files, then the user's part,
 * ExampleActivity's buttons pressed in turn, and the mediation host's part. What is printed about the ads
 * comes from the SDK: its callbacks ([example], [host]) and the requests the server decoded ([adserver]).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {
	/**
	 * Started in run; shown and the final report query the requests it has decoded.
	 */
	AdServer server;
	ExampleActivity activity;

	@Test
	public void run() throws Exception {
		// The device's part: permissions granted, storage mounted, /sdcard there; as on a fresh install,
		// nothing cached for the example's ads by an earlier run (image/ and video/ cms_id_activity_id.*).
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the app's manifest requests, so the SDK runs as on a device
		// where the user allowed them all.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File("/sdcard").mkdirs();
		String data = Files.readString(new File("example/data.json").toPath());
		// Only map values that are lists hold ads; any other value becomes an empty List.of() and
		// is skipped. Each ad's cms_id and activity_id give a file prefix, for example cms_id 101
		// with activity_id 7 gives "101_7.". Matching files in both cache directories are deleted,
		// so the first head or video request must download again.
		for (Object ads : ((Map<?, ?>) AdServer.parse(data)).values()) {
			for (Object ad : ads instanceof List ? (List<?>) ads : List.of()) {
				String prefix = ((Map<?, ?>) ad).get("cms_id") + "_" + ((Map<?, ?>) ad).get("activity_id") + ".";
				for (String dir : new String[] {"image", "video"}) {
					File[] old = new File("/sdcard/adarrivedownload/" + dir).listFiles((d, name) -> name.startsWith(prefix));
					// listFiles returns null when the directory does not exist yet, as on the
					// first run, hence the empty array.
					for (File f : old == null ? new File[0] : old) f.delete();
				}
			}
		}
		// The stand-in server; the SDK reads its address when its first class loads.
		server = new AdServer(data, new File("example/files"), 0);
		// Must precede buildActivity below; setting it later would come after the SDK has already
		// read its address.
		System.setProperty("priroren.baseUrl", server.baseUrl());

		step("ExampleActivity started; banner: its first ad, then the next one");
		// setup() drives create, start and resume, so onCreate has already started the banner when
		// get() returns.
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		activity = controller.get();
		// Two different show reports mean the banner rotated from its first ad to the next.
		waitFor("two banner shows", () -> shown("101") && shown("102"));
		press("Stop banner");

		step("waiting ad: shown when ready, closed with its x");
		press("Waiting ad");
		// Waits for both the callback and a showing dialog. The dialog is shown through
		// runOnUiThread, which only runs when waitFor idles the main looper.
		waitFor("the waiting ad", () -> count("waiting onDisplayAdsuccess") > 0 && dialog() != null && shown("301"));
		closeButton(dialog()).performClick();
		waitFor("waiting closed", () -> count("waiting onCloseAd") > 0 && dialog() == null);

		step("head ad: the first request caches its creative, the next shows it for 5 s");
		// The first press may end in onDisplayAdfail while the creative is cached, so pressUntil
		// retries.
		pressUntil("Head ad", "head", () -> count("head onDisplayAdsuccess") > 0);
		waitFor("head closed", () -> count("head onCloseAd") > 0 && shown("201"));

		step("video ad: the first request caches its video, the next plays it");
		pressUntil("Video ad", "video", () -> dialog() != null && !all(dialog(), VideoView.class).isEmpty());
		Dialog video = dialog();
		// the media player's part: Robolectric decodes no video, the device tells its length
		shadowOf(all(video, VideoView.class).get(0)).setDuration(5000);
		waitFor("the countdown", () -> texts(video.getWindow().getDecorView()).toString().contains("广告剩余"));
		System.out.println("[example] video dialog reads " + texts(video.getWindow().getDecorView()));
		closeButton(video).performClick();
		waitFor("video closed", () -> count("video onCloseAd") > 0 && shown("401") && !video.isShowing());

		step("app list: the user taps the floating button");
		ApplistView floating = all(activity, ApplistView.class).get(0);
		// A DOWN and then an UP at (10, 10) make a tap. Robolectric only records the resulting
		// startActivity, so started() fetches the intent and the activity is built by hand.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			floating.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		}
		ApplistActivity list = Robolectric.buildActivity(ApplistActivity.class, started()).setup().get();
		// The list fills asynchronously; this waits until it has exactly two rows.
		waitFor("the offers", () -> rows(list).size() == 2);
		for (List<String> row : rows(list)) System.out.println("[example] app list row " + row);

		step("task manager");
		press("Task manager");
		ManagerTasksActivity tasks = Robolectric.buildActivity(ManagerTasksActivity.class, started()).setup().get();
		System.out.println("[example] task manager rows " + rows(tasks));

		step("mediation host: banner (ad type 2), interstitial (128), splash");
		List<MediationHost> hosts = new ArrayList<>(); // the adapters hold their host weakly
		hosts.add(new MediationHost("banner", 2, activity, activity.mediationSlot).handle());
		// 99 is the adapterType the adapter passed to requestAdSuccess.
		waitFor("the banner's result", () -> MediationHost.results.contains("banner requestAdSuccess 99"));
		hosts.add(new MediationHost("interstitial", 128, activity, activity.mediationSlot).handle());
		waitFor("the interstitial", () -> MediationHost.results.contains("interstitial showSucceed") && dialog() != null);
		closeButton(dialog()).performClick();
		// "closed false": closedByClick is false because the x closed the interstitial, not a
		// click on the ad.
		waitFor("the interstitial closed", () -> MediationHost.results.contains("interstitial closed false"));
		hosts.add(new MediationHost("splash", 0, activity, activity.mediationSlot).handle());
		waitFor("the splash's end", () -> MediationHost.results.contains("splash playEnd"));
		// Drives the activity to onDestroy, which closes the AdManager before the requests are
		// listed.
		controller.pause().stop().destroy();

		step("requests the server decoded");
		// For each endpoint, prints how many requests the server decoded and the cms_ids they
		// carried; requests without a cms_id add only to the count.
		for (String path : new String[] {"/getConfig.json", "/heartBeat.json", "/getBannerAd.json", "/getWaitingAd.json",
				"/getHeadAd.json", "/getVideoAd.json", "/getAppListAd.json", "/showAd.json", "/adClick.json"}) {
			List<Object> ids = new ArrayList<>();
			for (String request : server.requests(path)) ids.add(((Map<?, ?>) AdServer.parse(request)).get("cms_id"));
			ids.removeIf(id -> id == null);
			// For example: "[example] /showAd.json        5 cms_id [101, 102]".
			System.out.printf("[example] %-18s %d %s%n", path, server.requests(path).size(), ids.isEmpty() ? "" : "cms_id " + ids);
		}
	}

	static void step(String title) {
		System.out.println("[example] --- " + title + " ---");
	}

	/** How many printed callbacks of the example start so. */
	static long count(String event) {
		// Prefix match, so "head onDisplayAdsuccess" also counts "head onDisplayAdsuccess 320x50".
		return ExampleActivity.events.stream().filter(e -> e.startsWith(event)).count();
	}

	/** Whether the server decoded a show report of the ad cms. */
	boolean shown(String cms) {
		// Text match on the decoded JSON. cms "201" matches only a request containing
		// "cms_id":"201" with the value quoted and no spaces.
		return server.requests("/showAd.json").stream().anyMatch(r -> r.contains("\"cms_id\":\"" + cms + "\""));
	}

	/** Idles the main looper, with real sleeps for the SDK's threads, until cond holds (20 s at most). */
	static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Posted main-thread work, such as runOnUiThread or Handler.post, runs only when the
			// looper is idled here. That happens before each check of cond.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("no " + what + " within 20 s");
			try {
				// The 20 ms sleep lets the SDK's own threads progress between checks. The deadline
				// is tested after cond, so a condition met on the last pass still succeeds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	void press(String text) {
		System.out.println("[example] user presses \"" + text + "\"");
		// Clicks every button with exactly this text. waitFor with a true condition then idles the
		// looper once, so the click's main-thread work runs.
		for (Button b : all(activity, Button.class)) if (b.getText().toString().equals(text)) b.performClick();
		waitFor("idle", () -> true);
	}

	/** Presses the button until the ad shows; after a press whose ad fails, the user waits a second. */
	void pressUntil(String text, String place, BooleanSupplier showing) {
		// At most three presses; none at all if the ad is already showing.
		for (int i = 0; i < 3 && !showing.getAsBoolean(); i++) {
			// Snapshot of the failure count, so the wait ends on a new failure, not an earlier
			// one.
			long fails = count(place + " onDisplayAdfail");
			press(text);
			waitFor(place, () -> showing.getAsBoolean() || count(place + " onDisplayAdfail") > fails);
			// After a press that did not show the ad, waits one wall-clock second, idling the
			// looper meanwhile, before pressing again.
			long later = System.currentTimeMillis() + 1000;
			if (!showing.getAsBoolean()) waitFor("a second", () -> System.currentTimeMillis() > later);
		}
		if (!showing.getAsBoolean()) throw new AssertionError(place + " never shown");
	}

	Intent started() {
		// peek lets waitFor poll without consuming; getNextStartedActivity then consumes the
		// intent, so the next call sees the next one.
		waitFor("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The dialog on show, or null. */
	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed; null means no dialog is up.
		return d != null && d.isShowing() ? d : null;
	}

	/** The x of a dialog: its last shown button without text. */
	static Button closeButton(Dialog dialog) {
		Button close = null;
		// The last match wins, so among several text-less buttons the one latest in drawing order
		// is chosen; null if there is none.
		for (Button b : all(dialog, Button.class)) if (b.isShown() && b.getText().length() == 0) close = b;
		return close;
	}

	/** The texts of each row of an activity's list. */
	static List<List<String>> rows(Activity a) {
		List<List<String>> rows = new ArrayList<>();
		List<ListView> lists = all(a, ListView.class);
		ListAdapter adapter = lists.isEmpty() ? null : lists.get(0).getAdapter();
		// A ListView wraps its adapter once headers or footers are added; unwrapping leaves those
		// rows out. Each row view is built fresh by getView, with no view to recycle.
		if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(texts(adapter.getView(i, null, lists.get(0))));
		return rows;
	}

	static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		// Buttons are TextViews too, so they are excluded, as are empty texts.
		for (TextView t : all(root, TextView.class)) if (!(t instanceof Button) && t.length() > 0) texts.add(t.getText().toString());
		return texts;
	}

	/** The views of a type in an activity's or dialog's window or under a view, in drawing order. */
	static <T extends View> List<T> all(Object in, Class<T> type) {
		// For an Activity or a Dialog the walk starts at the window's decor view. Anything else
		// must be a View, or the cast fails.
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView()
				: in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
		List<T> found = new ArrayList<>();
		// Depth-first pre-order: a parent comes before its children, and siblings come in child
		// order.
		if (type.isInstance(root)) found.add(type.cast(root));
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}
}
