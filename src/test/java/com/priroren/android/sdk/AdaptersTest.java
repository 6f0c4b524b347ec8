/*
 * Drives the three mediation adapters the way a host would and checks exactly what each reports
 * back. start serves JSON and an image, brings up a device Activity with a RelativeLayout and the
 * SDK, then builds the adapter reflectively and wires every listener reference to one Host. Host
 * appends a fixed string to results for each callback. Tests compare that list whole, so both the
 * order and the count of reports matter. idleFor advances the main looper's clock to fire the
 * adapters' timeouts at once, while TestSupport.waitFor covers work done off the main thread.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The three adapters run as the mediation host runs them (stubs/adsmogo), against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A copy-on-write list, because callbacks may append from loader threads while waitFor
     * iterates over it.
     */
    final List<String> results = new CopyOnWriteArrayList<>();
    Activity activity;
    RelativeLayout layout;
    /**
     * The view last passed to requestAdSuccess or requestAdFail, compared by identity with the
     * layout's child.
     */
    ViewGroup resultView;
    Host host;

    /** The host's part: its Activity and layout, a config center, and a listener/cores recording results. */
    class Host implements AdsMogoConfigInterface, AdsMogoCoreListener, AdsMogoInterstitialCore, AdsMogoSplashCore {
        /**
         * One Host object stands for every host interface, so whichever reference an adapter uses,
         * its reports land in the same results list.
         */
        final AdsMogoConfigCenter center;
        Host(int adType, int adSize) { center = new AdsMogoConfigCenter(adType, adSize); }
        /**
         * Reads activity at each call, so after a later start the reference points to the new
         * Activity.
         */
        public WeakReference<Activity> getActivityReference() { return new WeakReference<>(activity); }
        public AdsMogoConfigCenter getAdsMogoConfigCenter() { return center; }
        /**
         * Adapters add their ad view to the test's layout here, which is why tests find it as
         * child 0.
         */
        public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams lp) { layout.addView(view, lp); }
        public void requestAdSuccess(ViewGroup view, int type) { resultView = view; results.add("success " + type); }
        public void requestAdFail(ViewGroup view) { resultView = view; results.add("fail"); }
        public void playEnd() { results.add("playEnd"); }
        public void ErrorPlayEnd() { results.add("ErrorPlayEnd"); }
        public void countClick(Ration ration) { results.add("click " + ration.key); }
        public void requestResult(Ration ration, boolean succeed) { results.add("result " + succeed); }
        public void showSucceed(Ration ration) { results.add("show"); }
        public void closed(boolean closedByClick) { results.add("closed"); }
    }

    /**
     * Builds one JSON member named list, holding a single ad with activity a1, action type 1 and
     * an image at files/ad.png. Callers prefix a comma because start appends the text after the
     * status member: "," + ad("waiting", "1", "w1") gives {"status":"0000","waiting":[...]}, and
     * an empty string gives {"status":"0000"}.
     */
    static String ad(String list, String type, String cms) {
        return "\"" + list + "\":[{\"name\":\"Game\",\"url\":\"${base}/files/ad.png\",\"type\":\"" + type + "\","
                + "\"cpx\":\"cpc\",\"cms_id\":\"" + cms + "\",\"activity_id\":\"a1\",\"action_type\":\"1\","
                + "\"expire_time\":\"0\",\"target_url\":\"${base}/files/page.html\",\"detail_url\":\"${base}/files/page.html\","
                + "\"title\":\"t\",\"body\":\"b\",\"lbs_status\":\"0\",\"latitude\":\"0\",\"longitude\":\"0\"}]";
    }

    /** Server data, device, SDK started; then an adapter built and wired by a host of this ad type and size. */
    <T extends AdsMogoAdapter> T start(String data, int adType, int adSize, Class<T> kind) throws Exception {
        // Registers files/ad.png, the image every ad from ad() points at, with the bytes of
        // lbs1.png.
        TestSupport.fileUrl("ad.png", AdaptersTest.class.getResourceAsStream("/com/priroren/android/sdk/lbs1.png").readAllBytes());
        TestSupport.data("{\"status\":\"0000\"" + data + "}");
        // start may run several times in one test; each call replaces activity, layout and host.
        activity = TestSupport.device();
        layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        TestSupport.init(activity);
        host = new Host(adType, adSize);
        // Needs a public constructor taking (AdsMogoConfigInterface, Ration), or getConstructor
        // throws and the test fails. The Ration key mogopid is what the banner request sends as
        // pid and what countClick records.
        T adapter = kind.getConstructor(AdsMogoConfigInterface.class, Ration.class).newInstance(host, new Ration("mogopid"));
        // A host normally sets these fields; here all three point at host, whatever the adapter
        // kind.
        adapter.adsMogoCoreListener = host;
        adapter.adsMogoInterstitialCoreReference = new WeakReference<>(host);
        adapter.adsmogosplashCoreReference = new WeakReference<>(host);
        return adapter;
    }

    static void idleFor(long ms) {
        // Runs every main-looper task due within ms of fake time, so delayed timeout tasks fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void bannerAddsAdViewAndReportsSuccess99Once() throws Exception {
        // Ad type 2 with size code 0 is the banner case, and 99 is the type the banner adapter
        // reports on success.
        PrirorenAdapter adapter = start("," + ad("banner", "1", "b1"), 2, 0, PrirorenAdapter.class);
        adapter.handle();
        // handle adds the AdView synchronously; only the success report waits for the network.
        assertTrue(layout.getChildAt(0) instanceof AdView);
        TestSupport.waitFor(() -> results.contains("success 99"));
        assertSame(layout.getChildAt(0), resultView);
        String req = TestSupport.requests("/getBannerAd.json").get(0);
        assertTrue(req, req.contains("\"pid\":\"mogopid\""));
        // A timeout that follows success, idled for the full TIMEOUT, must add nothing: the list
        // stays one entry long.
        adapter.requestTimeOut();
        idleFor(AdsMogoAdapter.TIMEOUT);
        assertEquals(Arrays.asList("success 99"), results);
    }

    @Test
    public void bannerSizeCodePicksAdViewSizeAndOnlyAdType2BuildsOne() throws Exception {
        // Size codes 0 to 2 pick these dp sizes, and code 3 fills the screen width. Each value is
        // scaled by density and rounded by adding 0.5 before truncation, so 60 dp at density 1.5
        // gives (int) 90.5 = 90.
        int[][] sizes = {{320, 50}, {468, 60}, {728, 90}};
        for (int code = 0; code <= 3; code++) {
            PrirorenAdapter adapter = start("", 2, code, PrirorenAdapter.class);
            adapter.handle();
            float density = activity.getResources().getDisplayMetrics().density;
            int width = code < 3 ? (int) (sizes[code][0] * density + 0.5) : activity.getResources().getDisplayMetrics().widthPixels;
            assertEquals(width, AdConfig.minWidth);
            // The height is checked only for the fixed sizes; for code 3 it is left open.
            if (code < 3) assertEquals((int) (sizes[code][1] * density + 0.5), AdConfig.minHeight);
            assertTrue(layout.getChildAt(0) instanceof AdView);
            // finish ends this adapter before start builds the next one.
            adapter.finish();
        }
        // Interstitial ad type 128 given to the banner adapter leaves the layout empty.
        PrirorenAdapter adapter = start("", 128, 0, PrirorenAdapter.class);
        adapter.handle();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void bannerWithoutAdTimesOutWithFailAndFinishStopsItsTimers() throws Exception {
        // An empty banner list with size code 3 gives the adapter nothing to show.
        PrirorenAdapter adapter = start(",\"banner\":[]", 2, 3, PrirorenAdapter.class);
        adapter.handle();
        TestSupport.waitFor(() -> !TestSupport.requests("/getBannerAd.json").isEmpty());
        // The request has gone out, but nothing is reported before the timeout.
        assertTrue(results.isEmpty());
        idleFor(AdsMogoAdapter.TIMEOUT);
        assertEquals(Arrays.asList("fail"), results);
        assertSame(layout.getChildAt(0), resultView);
        adapter.finish();
        // java.util.Timer.schedule throws IllegalStateException once its timer is cancelled. The
        // AssertionError raised when scheduling succeeds is not caught by that catch, so any live
        // timer fails the test.
        for (Object timer : AdManager.getInstance().timers) {
            try {
                ((Timer) timer).schedule(new TimerTask() { public void run() {} }, 10);
                throw new AssertionError("timer not cancelled");
            } catch (IllegalStateException expected) {
            }
        }
    }

    @Test
    public void interstitialReportsReadyThenShowsAndReportsShowClickAndClose() throws Exception {
        // Ad type 128 with a waiting list is the interstitial case that gets ready.
        PrirorenInterstitialAdapter adapter = start("," + ad("waiting", "1", "w1"), 128, 0, PrirorenInterstitialAdapter.class);
        adapter.handle();
        TestSupport.waitFor(() -> results.contains("result true"));
        // Loading reports result true but shows nothing until showInterstitialAd.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        adapter.showInterstitialAd();
        WaitingAdDialog dialog = (WaitingAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("result true", "show"), results);
        // The right button must report the click under the Ration key, report the close and
        // dismiss the dialog; all three happen asynchronously, so they are awaited together.
        dialog.adView.rightButton.performClick();
        TestSupport.waitFor(() -> results.contains("click mogopid") && results.contains("closed") && !dialog.isShowing());
    }

    @Test
    public void interstitialWithoutPreparedDialogReportsFailOnShow() throws Exception {
        // Banner ad type 2 leaves the interstitial adapter with no prepared dialog, even though a
        // waiting ad is served.
        PrirorenInterstitialAdapter adapter = start("," + ad("waiting", "1", "w2"), 2, 0, PrirorenInterstitialAdapter.class);
        adapter.handle();
        adapter.showInterstitialAd();
        // Checked without waiting, so the failure has to be reported during showInterstitialAd
        // itself.
        assertEquals(Arrays.asList("result false"), results);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** The head ad shows from the image cache (its cache-first design): the creative is cached first. */
    PrirorenSplashAdapter splash(String cms) throws Exception {
        PrirorenSplashAdapter adapter = start("," + ad("head", "1", cms), 0, 0, PrirorenSplashAdapter.class);
        // The name cms + _a1.png follows the imageDir cache naming of cmsId, activity id a1 and
        // the png extension of files/ad.png, so the head ad finds its image already on disk.
        File file = new File("/sdcard/adarrivedownload/image/" + cms + "_a1.png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), AdaptersTest.class.getResourceAsStream("/com/priroren/android/sdk/lbs1.png").readAllBytes());
        return adapter;
    }

    @Test
    public void splashShowsHeadAdReportsSuccess108ThenPlayEnd() throws Exception {
        PrirorenSplashAdapter adapter = splash("s1");
        adapter.handle();
        TestSupport.waitFor(() -> results.contains("success 108"));
        // HeadAdDialog must be on screen after success 108 and before playEnd is reported.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof HeadAdDialog && ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> results.contains("playEnd"));
        assertEquals(Arrays.asList("success 108", "playEnd"), results);
        // By the time playEnd is reported, the dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashTimeoutGivesErrorPlayEndAndTheLateAdNeverShows() throws Exception {
        PrirorenSplashAdapter adapter = splash("s2");
        // While this lock is held the adapter's request gets no answer, so idling SPLASH_TIMEOUT
        // makes the host's timeout come first.
        synchronized (TestSupport.server()) { // the server answers only after the host's time is up
            adapter.handle();
            idleFor(AdsMogoAdapter.SPLASH_TIMEOUT);
            assertEquals(Arrays.asList("ErrorPlayEnd"), results);
        }
        // After the lock is released the late ad still reaches showAd.json, yet no dialog opens
        // and no further callback reaches the host.
        TestSupport.waitFor(() -> !TestSupport.requests("/showAd.json").isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(Arrays.asList("ErrorPlayEnd"), results);
    }
}
