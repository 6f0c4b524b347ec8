/*
 * Builds one screen that exercises the ad SDK. onCreate initializes the shared AdManager with PID
 * before any SDK view or dialog is built. It then stacks a banner, one button per ad format and an
 * empty slot in a vertical LinearLayout, and overlays the floating app-list view through a
 * FrameLayout. Each ad place gets its own Printer, which appends to the static events list and
 * prints, so a driver can learn what happened by polling events. onDestroy closes the AdManager,
 * pairing with the init in onCreate.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priroren.android.sdk.AdEventListener;
import com.priroren.android.sdk.AdManager;
import com.priroren.android.sdk.AdView;
import com.priroren.android.sdk.ApplistView;
import com.priroren.android.sdk.HeadAdDialog;
import com.priroren.android.sdk.ManagerTasksActivity;
import com.priroren.android.sdk.VideoAdDialog;
import com.priroren.android.sdk.WaitingAdDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host app, as an app developer writes it with the SDK's public API: the SDK started with the
 * app's pid, a banner, the floating app-list button, and one button per ad or SDK screen. Every
 * AdEventListener callback is printed ("[example] banner onDisplayAdsuccess 320x50").
 */
public class ExampleActivity extends Activity {
	/**
	 * The pid handed to AdManager.init; MediationHost also uses it as its Ration key, so both
	 * paths report under the same app.
	 */
	public static final String PID = "example-pid";
	/** Every callback so far, as printed without the "[example] " prefix. */
	public static final List<String> events = new CopyOnWriteArrayList<>();

	/**
	 * Kept as a field so the "Stop banner" lambda can still reach the banner after onCreate
	 * returns.
	 */
	AdView banner;
	/** Where the mediation host puts the banner of its adapter. */
	RelativeLayout mediationSlot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before any SDK view is created below, so the banner, dialogs and app-list view
		// are built after the manager has its pid.
		AdManager.getInstance().init(this, PID);

		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		banner = new AdView(this);
		banner.SetAdeventListener(new Printer("banner"));
		page.addView(banner);
		// The listener is set before Start, so the first load already reports to it.
		banner.Start();
		button(page, "Stop banner", v -> banner.Stop());
		// the head (splash) dialog shows itself once its ad is loaded
		button(page, "Head ad", v -> new HeadAdDialog(this).SetAdeventListener(new Printer("head")));
		button(page, "Waiting ad", v -> {
			WaitingAdDialog dialog = new WaitingAdDialog(this);
			// The dialog is not shown here; the overriding listener shows it once its ad reports
			// success. runOnUiThread is needed because SDK callbacks can arrive on worker threads,
			// as the SDK's notify threads show.
			dialog.SetAdeventListener(new Printer("waiting") {
				@Override
				public void onDisplayAdsuccess(int width, int height) {
					super.onDisplayAdsuccess(width, height);
					runOnUiThread(dialog::show); // ready: show it
				}
			});
		});
		button(page, "Video ad", v -> {
			VideoAdDialog dialog = new VideoAdDialog(this);
			dialog.SetAdeventListener(new Printer("video"));
			// Unlike the waiting dialog, the video dialog is shown at once, before its ad has
			// reported anything.
			dialog.show();
		});
		button(page, "Task manager", v -> startActivity(new Intent(this, ManagerTasksActivity.class)));
		mediationSlot = new RelativeLayout(this);
		page.addView(mediationSlot);

		FrameLayout root = new FrameLayout(this);
		root.addView(page);
		// The FrameLayout draws ApplistView over the page, at the right edge and vertically
		// centered.
		root.addView(new ApplistView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy and ends the session begun by init in onCreate.
		AdManager.getInstance().close();
		super.onDestroy();
	}

	private void button(LinearLayout page, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		page.addView(button);
	}

	/** Prints each callback of one ad place. */
	static class Printer implements AdEventListener {
		final String place;

		Printer(String place) {
			this.place = place;
		}

		/**
		 * Adds the entry before printing. ExampleStart's count polls this list from the main
		 * thread while SDK threads add to it, which CopyOnWriteArrayList allows without locking.
		 */
		void print(String event) {
			events.add(place + " " + event);
			System.out.println("[example] " + place + " " + event);
		}

		public void onDisplayAdsuccess(int width, int height) { print("onDisplayAdsuccess " + width + "x" + height); }
		public void onDisplayAdfail() { print("onDisplayAdfail"); }
		public void onCloseAd() { print("onCloseAd"); }
		public void onClickAd() { print("onClickAd"); }
	}
}
