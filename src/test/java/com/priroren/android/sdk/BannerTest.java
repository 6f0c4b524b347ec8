/*
 * Runs the banner AdView in a device Activity against served JSON and checks what it shows, which
 * dialogs its taps open and what it reports. serve writes the config and a banner list, serves
 * banner.png and starts the SDK. place makes a view the content and attaches a listener that
 * records events by name. hold runs the rotation until the wanted image ad is current and stops it
 * there, so the following tap hits that ad. Request bodies are parsed as JSON to check the fields
 * of fetch, show and click reports, and some tests wait out whole rotation cycles to prove that no
 * fetch occurs.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Banner AdView (jobs 4 and 5), run in an Activity against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    // clicktype digits: cpa 0 (download at once), cpc 1 (download button), cpm 2 (landing page)
    static final String CONFIG = "{\"push\":\"true\",\"cycletime\":\"1000\",\"heartbeattime\":\"600000\",\"maxdownload\":\"3\","
            + "\"downloadtime\":\"30\",\"key\":\"bannerkey\",\"webversion\":\"1.0\",\"canshow\":\"false\",\"clicktype\":\"0120\"}";
    /**
     * The folder that APK tasks write to; images are cached in its image subfolder.
     */
    static final String APK_DIR = "/sdcard/adarrivedownload/";
    /**
     * Filled by the recorder listener, which may append off the test thread while waitFor reads
     * the list.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    Activity activity;

    final AdEventListener listener = TestSupport.recorder(events);

    /** An ad of the banner list; its image is files/banner.png unless imageUrl is given. */
    static String ad(String cms, String showType, String payMode, String clickType, String target, String... lbsAndImage) {
        // lbsAndImage is optional: its first entry sets lbs_status, default 0, and its second the
        // image URL, default files/banner.png. So passing "0" and ${base}/files/missing.png keeps
        // LBS off and points at an image that is never served. Every ad sits at latitude 39.9,
        // longitude 116.4, with activity id act + cms.
        return "{\"name\":\"App " + cms + "\",\"url\":\"" + (lbsAndImage.length > 1 ? lbsAndImage[1] : "${base}/files/banner.png")
                + "\",\"type\":\"" + showType + "\",\"cpx\":\"" + payMode + "\",\"cms_id\":\"" + cms + "\",\"activity_id\":\"act" + cms
                + "\",\"action_type\":\"" + clickType + "\",\"expire_time\":\"\",\"target_url\":\"" + target
                + "\",\"detail_url\":\"${base}/files/detail.html\",\"title\":\"t\",\"body\":\"b\",\"lbs_status\":\""
                + (lbsAndImage.length > 0 ? lbsAndImage[0] : "0") + "\",\"latitude\":\"39.9\",\"longitude\":\"116.4\"}";
    }

    @Before
    public void clean() {
        for (String dir : new String[] {APK_DIR, APK_DIR + "image/"}) {
            // Only names starting with bn are deleted, the prefix of every ad here; listFiles
            // gives null for a folder that does not exist.
            File[] files = new File(dir).listFiles((d, name) -> name.startsWith("bn"));
            if (files != null) for (File f : files) f.delete();
        }
    }

    /** Serves the ads, starts the device and the SDK. */
    void serve(String... ads) throws Exception {
        // The ads are joined into the banner array after the config and status 0000.
        TestSupport.data("{\"config\":" + CONFIG + ",\"status\":\"0000\",\"banner\":[" + String.join(",", ads) + "]}");
        activity = TestSupport.device();
        // banner.png is registered before init starts the SDK.
        TestSupport.fileUrl("banner.png", getClass().getResourceAsStream("/com/priroren/android/sdk/lbs.png").readAllBytes());
        TestSupport.init(activity);
    }

    AdView place(AdView view) {
        activity.setContentView(view);
        view.SetAdeventListener(listener);
        return view;
    }

    /** Runs the rotation until the ad cms_id is on show, then holds it there. */
    static AdView hold(AdView view, String cms) {
        // Only an AdImageView matches, so the wanted ad must have show type 1; a text or icon ad
        // would never end the wait.
        view.Start();
        TestSupport.waitFor(() -> view.flipper.getCurrentView() instanceof AdImageView
                && cms.equals(((AdImageView) view.flipper.getCurrentView()).getTitle()));
        // Stopping right after the match keeps this ad current for the next tap.
        view.Stop();
        return view;
    }

    static void tap(AdView view) {
        // A single ACTION_DOWN at 10,10 is sent to the flipper, and the tests treat it as a tap.
        view.flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        TestSupport.waitFor(() -> true);
    }

    /** Lets a fetch already under way when the rotation stopped reach the server (one cycle: 1 s). */
    static void settle() {
        // 1200 ms is just over one cycletime of 1000 ms from CONFIG.
        long end = System.currentTimeMillis() + 1200;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    static JSONObject last(String path) throws Exception {
        List<String> all = TestSupport.requests(path);
        // Throws if nothing was sent to path, so callers wait for a request first.
        return new JSONObject(all.get(all.size() - 1));
    }

    static String base() {
        return TestSupport.server().baseUrl();
    }

    @Test
    public void eachConstructorShowsImageTextAndIconAdsInTurnAndReportsThem() throws Exception {
        // Each pass re-serves the three ads and uses another constructor: no arguments, a 640 by
        // 100 size, an attribute set, or a gravity.
        for (int c = 0; c < 4; c++) {
            // Show types 1, 2 and 4 become AdImageView, AdTextView and AdItemView, shown in that
            // order.
            serve(ad("bn1", "1", "cpa", "1", "http://a"), ad("bn2", "2", "cpa", "1", "http://b"), ad("bn3", "4", "cpa", "1", "http://c"));
            events.clear();
            AdView view = place(c == 0 ? new AdView(activity) : c == 1 ? new AdView(activity, 640, 100)
                    : c == 2 ? new AdView(activity, Robolectric.buildAttributeSet().build()) : new AdView(activity, Gravity.BOTTOM));
            TestSupport.waitFor(() -> view.flipper.getCurrentView() instanceof AdImageView);
            assertEquals(View.VISIBLE, view.getVisibility());
            TestSupport.waitFor(() -> view.flipper.getCurrentView() instanceof AdTextView);
            TestSupport.waitFor(() -> view.flipper.getCurrentView() instanceof AdItemView);
            assertTrue("icon shown", ((ImageView) ((AdItemView) view.flipper.getCurrentView()).getChildAt(0)).getDrawable() != null);
            view.Stop();
            // Stopping the rotation must leave at least three show reports and a success event.
            TestSupport.waitFor(() -> TestSupport.requests("/showAd.json").size() >= 3 && events.contains("success"));
            for (int i = 0; i < 3; i++) {
                JSONObject show = new JSONObject(TestSupport.requests("/showAd.json").get(i));
                assertEquals("bn" + (i + 1), show.getString("cms_id"));
                assertEquals("actbn" + (i + 1), show.getString("activity_id"));
                // publishId is 3 whichever constructor built the view.
                assertEquals("constructor " + c, "3", show.getString("publishId"));
            }
            assertTrue(events.contains("close"));
        }
    }

    @Test
    public void sizeGivenToConstructorPicksNearestBucketSentAsScreen() throws Exception {
        // A single text ad keeps the view fetching; only the screen code of each fetch matters
        // here.
        serve(ad("bn1", "2", "cpa", "1", "http://a"));
        place(new AdView(activity, 640, 100));
        TestSupport.waitFor(() -> !TestSupport.requests("/getBannerAd.json").isEmpty());
        // 640 by 100 is 6.4:1, nearest the 6:1 bucket, and is sent as screen 1.
        assertEquals("1", last("/getBannerAd.json").getString("screen"));
        place(new AdView(activity, 1000, 100)); // 10:1 is nearer 12:1 than 6:1
        // The count is taken first because the first view's requests are still in the list, and
        // last() must read the new view's request.
        int n = TestSupport.requests("/getBannerAd.json").size();
        TestSupport.waitFor(() -> TestSupport.requests("/getBannerAd.json").size() > n);
        assertEquals("4", last("/getBannerAd.json").getString("screen"));
    }

    @Test
    public void lbsAdShowsDistanceFromLastFixToAdLocation() throws Exception {
        // lbs_status 1 turns on the distance display, and the fix is set before the view is built.
        serve(ad("bn1", "1", "cpa", "1", "http://a", "1"));
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.41);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AdView view = hold(place(new AdView(activity)), "bn1");
        assertEquals(View.VISIBLE, view.distanceButton.getVisibility());
        String text = view.distanceButton.getText().toString();
        // The unit suffix is stripped, leaving the meters as a decimal number.
        double meters = Double.parseDouble(text.replace("米", ""));
        assertTrue(text, meters > 800 && meters < 900); // 0.01 degrees of longitude at 39.9 N
    }

    @Test
    public void imageThatCannotLoadCallsOnDisplayAdfail() throws Exception {
        // missing.png is never registered, so fetching the image fails.
        serve(ad("bn1", "1", "cpa", "1", "http://a", "0", "${base}/files/missing.png"));
        place(new AdView(activity));
        TestSupport.waitFor(() -> events.contains("fail"));
    }

    @Test
    public void clickType1OpensWebPageAndClosingReportsTheClick() throws Exception {
        serve(ad("bn1", "1", "cpa", "1", "${base}/files/page.html"));
        AdView view = hold(place(new AdView(activity)), "bn1");
        tap(view);
        AdDetailDialog dialog = (AdDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals(base() + "/files/page.html", shadowOf(dialog.webView).getLastLoadedUrl());
        // The click event fires on the tap, while the server report waits until the dialog closes.
        TestSupport.waitFor(() -> events.contains("click"));
        assertTrue(TestSupport.requests("/adClick.json").isEmpty());
        ((View) ReflectionHelpers.getField(dialog, "closeButton")).performClick();
        // closeButton is private and reached by reflection; its click must dismiss the dialog at
        // once.
        assertFalse(dialog.isShowing());
        TestSupport.waitFor(() -> !TestSupport.requests("/adClick.json").isEmpty());
        JSONObject click = last("/adClick.json");
        assertEquals("bn1", click.getString("cms_id"));
        assertEquals("actbn1", click.getString("activity_id"));
        assertEquals("3", click.getString("publishId"));
        // edgeper divides minWidth by minHeight as ints before the cast, so a 320 by 50 view gives
        // 6 and the text 6.0; edgew and edgeh echo the view's offsetB and offsetC.
        assertEquals(String.valueOf((float) (AdConfig.minWidth / AdConfig.minHeight)), click.getString("edgeper"));
        assertEquals(String.valueOf(view.offsetB), click.getString("edgew"));
        assertEquals(String.valueOf(view.offsetC), click.getString("edgeh"));
    }

    @Test
    public void clickTypes3To5OpenPhoneMapAndCouponDialogs() throws Exception {
        // Action types 3, 4 and 5 are phone, map and coupons; bn5 reuses banner.png as its coupon
        // target.
        serve(ad("bn3", "1", "cpa", "3", "10086"), ad("bn4", "1", "cpa", "4", "${base}/files/map.html"),
                ad("bn5", "1", "cpa", "5", "${base}/files/banner.png"));
        AdView view = place(new AdView(activity));
        hold(view, "bn3");
        tap(view);
        Dialog phone = ShadowDialog.getLatestDialog();
        // The phone dialog must show the number 10086 in one of its text views.
        assertTrue(TestSupport.texts(phone.getWindow().getDecorView(), new ArrayList<>()).contains("10086"));
        phone.dismiss();
        hold(view, "bn4");
        tap(view);
        AdDetailDialog map = (AdDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals(base() + "/files/map.html", shadowOf(map.webView).getLastLoadedUrl());
        map.dismiss();
        hold(view, "bn5");
        tap(view);
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("保存优惠劵"));
        ShadowDialog.getLatestDialog().dismiss();
        // closing the phone and map dialogs reported their clicks
        TestSupport.waitFor(() -> TestSupport.requests("/adClick.json").size() >= 2);
        // Only the phone and map clicks are required; a coupon report is neither needed nor ruled
        // out.
        String clicks = TestSupport.requests("/adClick.json").toString();
        assertTrue(clicks, clicks.contains("\"cms_id\":\"bn3\"") && clicks.contains("\"cms_id\":\"bn4\""));
    }

    @Test
    public void clickType2ActsOnItsPayModesClicktypeDigit() throws Exception {
        // The bytes are arbitrary; only the downloaded length is compared.
        byte[] apk = "not really an apk".getBytes();
        TestSupport.fileUrl("bnA.apk", apk);
        TestSupport.fileUrl("bnB.apk", apk);
        TestSupport.fileUrl("bnD.apk", apk);
        // bnA and bnD are cpa, bnB cpc and bnC cpm, so the CONFIG clicktype 0120 gives them digits
        // 0, 1 and 2. bnC.apk is never served because digit 2 opens a page instead of downloading.
        serve(ad("bnA", "1", "cpa", "2", "${base}/files/bnA.apk"), ad("bnB", "1", "cpc", "2", "${base}/files/bnB.apk"),
                ad("bnC", "1", "cpm", "2", "${base}/files/bnC.apk"), ad("bnD", "1", "cpa", "2", "${base}/files/bnD.apk"));
        AdView view = place(new AdView(activity));

        // cpa, digit 0, storage not mounted: a toast, and neither a task nor a click report
        hold(view, "bnA");
        // The tap still raises a click event, but with storage removed no task and no click report
        // may follow; settle lets any fetch under way finish before the checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(view);
        TestSupport.waitFor(() -> events.contains("click"));
        settle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(AdManager.getInstance().getViews().isEmpty());
        assertTrue(TestSupport.reports("/adClick.json", "bnA").isEmpty());
        events.clear();

        // cpa, digit 0: the download starts at once
        TestSupport.waitFor(() -> view.flipping);
        tap(view);
        TestSupport.waitFor(() -> new File(APK_DIR + "bnA.apk").length() == apk.length);
        AppTask task = AdManager.getInstance().getViews().get(0);
        assertEquals("bnA", task.adKey);
        // The task's notification title is the ad's name.
        assertEquals("App bnA", task.notificationTitle);
        assertEquals("bnA", last("/adClick.json").getString("cms_id"));
        assertTrue(events.contains("click"));
        // a second tap finds the task and opens the download list instead of downloading again
        TestSupport.waitFor(() -> view.flipping);
        // The second tap on bnA finds its task and shows the download list rather than downloading
        // again.
        tap(view);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadListDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(1, AdManager.getInstance().getViews().size());

        // cpc, digit 1: a download button appears, whose tap downloads
        hold(view, "bnB");
        tap(view);
        // Digit 1 only shows the download button; no task exists until it is clicked.
        assertEquals(View.VISIBLE, view.downloadButton.getVisibility());
        assertEquals(1, AdManager.getInstance().getViews().size());
        view.downloadButton.performClick();
        TestSupport.waitFor(() -> new File(APK_DIR + "bnB.apk").length() == apk.length);
        // The new task is appended at index 1, after bnA's.
        assertEquals("bnB", AdManager.getInstance().getViews().get(1).adKey);
        assertEquals("bnB", last("/adClick.json").getString("cms_id"));

        // cpm, digit 2: the landing page opens on detail_url
        hold(view, "bnC");
        tap(view);
        // Digit 2 opens the landing page on detail_url, not the target APK.
        WebAdDialog page = (WebAdDialog) ShadowDialog.getLatestDialog();
        assertEquals(base() + "/files/detail.html", shadowOf(page.webView).getLastLoadedUrl());
        page.dismiss();

        // cpa, digit 1 (as clicktype "1120" sets it): the download button's tap reports and downloads as the banner's
        AdConfig.clickType = "1120";
        hold(view, "bnD");
        tap(view);
        view.downloadButton.performClick();
        TestSupport.waitFor(() -> new File(APK_DIR + "bnD.apk").length() == apk.length);
        assertEquals("bnD", last("/adClick.json").getString("cms_id"));
        assertEquals("3", last("/adClick.json").getString("publishId"));
        // The task's appVersion carries the publishId 3.
        assertEquals("3", AdManager.getInstance().getViews().get(2).appVersion);
    }

    @Test
    public void theSameAdFetchedTwiceGivesEqualAdsThatHashAlike() throws Exception {
        serve(ad("bn1", "1", "cpa", "1", "http://a"));
        // Two separate fetches of the same served ad.
        AdInfo first = AdApiClient.getInstance().requestAd(activity, "3"), second = AdApiClient.getInstance().requestAd(activity, "3");
        assertEquals(first, second);
        // A set of size 1 needs equals and hashCode to agree for equal ads.
        assertEquals(1, new HashSet<>(Arrays.asList(first, second)).size());
    }

    @Test
    public void nextDownloadAdWithoutTaskShowsNoInstalledButton() throws Exception {
        serve(ad("bnA", "1", "cpa", "2", "${base}/files/bnA.apk"), ad("bnE", "1", "cpa", "2", "${base}/files/bnE.apk"));
        // A finished, fully downloaded task for bnA's URL, added before the view exists.
        AppTask done = new AppTask(activity, "bnA", "actbnA", "3");
        done.sourceUrl = base() + "/files/bnA.apk";
        done.percent = 100;
        done.finished = true;
        AdManager.getInstance().getViews().add(done);
        AdView view = hold(place(new AdView(activity)), "bnA");
        assertEquals(View.VISIBLE, view.downloadButton.getVisibility());
        hold(view, "bnE");
        // Moving to bnE, which has no task, hides the button again, so its state is set per ad.
        assertEquals(View.GONE, view.downloadButton.getVisibility());
    }

    @Test
    public void stopEndsRotationStartResumesItAndHidingStopsIt() throws Exception {
        serve(ad("bn1", "2", "cpa", "1", "http://a"));
        AdView view = place(new AdView(activity));
        // text ads rotating: the oldest child goes once a third comes
        TestSupport.waitFor(() -> TestSupport.reports("/showAd.json", "bn1").size() >= 3);
        assertEquals(2, view.flipper.getChildCount());
        view.Stop();
        settle();
        // The count is taken after settle so that a fetch begun before Stop is not counted after
        // it; 2500 ms covers two and a half cycles.
        int fetched = TestSupport.requests("/getBannerAd.json").size();
        long end = System.currentTimeMillis() + 2500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(fetched, TestSupport.requests("/getBannerAd.json").size());
        view.Start();
        TestSupport.waitFor(() -> TestSupport.requests("/getBannerAd.json").size() > fetched);
        // Hiding the view must stop fetching just as Stop does.
        view.setVisibility(View.GONE);
        settle();
        int later = TestSupport.requests("/getBannerAd.json").size();
        long end2 = System.currentTimeMillis() + 2500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end2);
        assertEquals(later, TestSupport.requests("/getBannerAd.json").size());
        // a text ad that lands after the view left its window (the flipper dropped) is dropped too
        activity.setContentView(new View(activity));
        assertEquals(null, view.flipper);
        // The test passes only if handling message 1 with flipper null throws nothing.
        view.handler.sendEmptyMessage(1);
        TestSupport.waitFor(() -> true);
    }
}
