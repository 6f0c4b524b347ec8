/*
 * Plays the host side for one mediation adapter. The constructor builds the config center and the
 * Ration, picks the adapter by name, and wires this object in as core listener and, through weak
 * references, as interstitial and splash core. handle() then starts the adapter. The adapter
 * reports back through the interface methods, each of which calls result, which appends to the
 * static results list that ExampleStart polls. For the interstitial, requestResult posts
 * showInterstitialAd on success, and showSucceed and closed follow.
 */
package example;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsmogo.adapters.AdsMogoAdapter;
import com.adsmogo.adapters.AdsMogoCoreListener;
import com.adsmogo.adapters.sdk.PrirorenAdapter;
import com.adsmogo.adapters.sdk.PrirorenInterstitialAdapter;
import com.adsmogo.adapters.sdk.PrirorenSplashAdapter;
import com.adsmogo.controller.adsmogoconfigsource.AdsMogoConfigCenter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.interstitial.AdsMogoInterstitialCore;
import com.adsmogo.model.obj.Ration;
import com.adsmogo.splash.AdsMogoSplashCore;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The mediation host's (AdsMogo) part for one Priroren adapter: a config center with the ad type
 * (2 banner, 128 interstitial; the splash adapter reads none), a Ration whose key is the app's pid,
 * the adapter built and wired, handle(); each result printed ("[host] banner requestAdSuccess 99").
 */
public class MediationHost implements AdsMogoConfigInterface, AdsMogoCoreListener, AdsMogoInterstitialCore,
		AdsMogoSplashCore {
	/** Every result so far, as printed without the "[host] " prefix. */
	public static final List<String> results = new CopyOnWriteArrayList<>();

	final String name;
	final Activity activity;
	final RelativeLayout slot;
	final AdsMogoConfigCenter center;
	final AdsMogoAdapter adapter;

	/** name: banner, interstitial or splash. */
	public MediationHost(String name, int adType, Activity activity, RelativeLayout slot) {
		this.name = name;
		this.activity = activity;
		this.slot = slot;
		center = new AdsMogoConfigCenter(adType, 0); // size code 0: 320x50
		Ration ration = new Ration(ExampleActivity.PID);
		// Any name other than banner or interstitial builds the splash adapter.
		adapter = name.equals("banner") ? new PrirorenAdapter(this, ration)
				: name.equals("interstitial") ? new PrirorenInterstitialAdapter(this, ration)
				: new PrirorenSplashAdapter(this, ration);
		// All three hooks are set on every adapter, whatever its kind. The two weak references do
		// not keep this host alive, so the caller must hold it.
		adapter.adsMogoCoreListener = this;
		adapter.adsMogoInterstitialCoreReference = new WeakReference<>(this);
		adapter.adsmogosplashCoreReference = new WeakReference<>(this);
	}

	public MediationHost handle() {
		adapter.handle();
		return this;
	}

	/**
	 * Adds to results before printing; the CopyOnWriteArrayList lets adapter threads add while
	 * ExampleStart reads.
	 */
	void result(String text) {
		results.add(name + " " + text);
		System.out.println("[host] " + name + " " + text);
	}

	/**
	 * Each call returns a new WeakReference over the activity this host holds strongly.
	 */
	public WeakReference<Activity> getActivityReference() { return new WeakReference<>(activity); }
	public AdsMogoConfigCenter getAdsMogoConfigCenter() { return center; }
	/**
	 * Adapter views go into the slot ExampleActivity reserved below its buttons.
	 */
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams lp) { slot.addView(view, lp); }
	public void requestAdSuccess(ViewGroup view, int adapterType) { result("requestAdSuccess " + adapterType); }
	public void requestAdFail(ViewGroup view) { result("requestAdFail"); }
	public void playEnd() { result("playEnd"); }
	public void ErrorPlayEnd() { result("ErrorPlayEnd"); }
	public void countClick(Ration ration) { result("countClick " + ration.key); }

	/** A ready interstitial is shown at once, on the main thread. */
	public void requestResult(Ration ration, boolean succeed) {
		result("requestResult " + succeed);
		// Posted rather than called, so the show runs on the main thread even when the result
		// arrives on another one; ExampleStart's waitFor runs it when it idles the looper.
		if (succeed) new Handler(Looper.getMainLooper()).post(adapter::showInterstitialAd);
	}

	public void showSucceed(Ration ration) { result("showSucceed"); }
	public void closed(boolean closedByClick) { result("closed " + closedByClick); }
}
