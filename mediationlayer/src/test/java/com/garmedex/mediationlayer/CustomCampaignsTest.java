/*
 * Tests the custom-campaign ad classes as an app drives them, against a BackendServer started with
 * an empty config. A Recorder turns listener callbacks into strings such as "load BANNER true".
 * waitFor polls these lines and server.received() because loading runs asynchronously. The helpers
 * share the fields: config adds the app hash, load clears the recorder and waits for a successful
 * load, open builds the activity from the next started intent, and html decodes what the WebView
 * was given.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.customcampaigns.AdConfig;
import com.garmedex.mediationlayer.customcampaigns.AdsBanner;
import com.garmedex.mediationlayer.customcampaigns.AdsInterstitial;
import com.garmedex.mediationlayer.customcampaigns.AdsInterstitialActivity;
import com.garmedex.mediationlayer.customcampaigns.AdsListener;
import com.garmedex.mediationlayer.customcampaigns.AdsVideo;
import com.garmedex.mediationlayer.customcampaigns.AdsVideoActivity;
import com.garmedex.mediationlayer.customcampaigns.MobusiAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendServer;

/**
 * The custom-campaign ads as an app uses them, on the ad-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCampaignsTest {

    private BackendServer server;
    private Activity activity;
    private final Recorder ads = new Recorder();

    @Before
    public void setUp() throws Exception {
        // TestSupport.reset runs before a new backend is started, so each test begins from fresh
        // shared state.
        TestSupport.reset();
        server = TestSupport.backend("{}");
        activity = TestSupport.activity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerShowsTheServersAdSendsPixelsAndOpensItsLinkOnTap() throws Exception {
        AdsBanner banner = new AdsBanner(activity);
        banner.setListener(ads);
        banner.load(config(MediationType.BANNER).build());
        // The banner shows itself after loading, so the test waits for both events before reading
        // its WebView.
        TestSupport.waitFor("banner", () -> ads.lines.contains("load BANNER true") && ads.lines.contains("show BANNER"));
        WebView web = (WebView) banner.getChildAt(0);
        // In the expected link, idn=1 and format=1 follow the same pattern as format=2 for
        // interstitial and format=3 for video in the later tests.
        String link = server.baseUrl() + "/click?idn=1&format=1";
        assertEquals("<html><body><a href='" + link + "'>Ad 1</a></body></html>", html(web));
        TestSupport.waitFor("pixel", () -> server.received().contains("GET /pixel?idn=1&format=1"));

        // Returning true means the WebView does not navigate itself. Instead the tap becomes an
        // ACTION_VIEW intent for the link, plus a click event.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
        assertTrue(ads.lines.contains("click BANNER"));
    }

    @Test
    public void interstitialShowsItsHtmlReportsCloseAndATaggedAdOpensTheVideoActivity() throws Exception {
        AdsInterstitial ad = load(new AdsInterstitial(), config(MediationType.INTERSTITIAL));
        assertTrue(ad.show(activity));
        ActivityController<AdsInterstitialActivity> controller = open(AdsInterstitialActivity.class);
        assertTrue(html(ad(controller.get())).contains("/click?idn=1&format=2"));
        assertTrue(ads.lines.contains("show INTERSTITIAL"));
        // Tapping close finishes the activity, but the close event is only asserted after the
        // controller has been driven through destroy.
        controller.get().findViewById(R.id.close).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(ads.lines.contains("close INTERSTITIAL"));

        // The extra pair video=1 makes the interstitial's show start AdsVideoActivity instead of
        // AdsInterstitialActivity.
        AdsInterstitial tagged = load(new AdsInterstitial(), config(MediationType.INTERSTITIAL).add("video", "1"));
        assertTrue(tagged.show(activity));
        assertEquals(AdsVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoShowsInTheVideoActivity() throws Exception {
        AdsVideo ad = load(new AdsVideo(), config(MediationType.VIDEO));
        assertTrue(ad.show(activity));
        ActivityController<AdsVideoActivity> controller = open(AdsVideoActivity.class);
        assertTrue(html(ad(controller.get())).contains("<video src='" + server.baseUrl() + "/video?idn=1&format=3'"));
        assertTrue(ads.lines.contains("show VIDEO"));
    }

    @Test
    public void configHoldsTheRequestPairsInOrderAndAddReplacesAKey() throws Exception {
        // The default user agent set here is what appears as filtroUA.
        ShadowWebSettings.setDefaultUserAgent("agent 1");
        AdConfig config = new AdConfig.Builder(activity, MediationType.INTERSTITIAL)
                .add("bundle", "com.app").add("k", "1").add("x", "y").build();
        config.add("k", 2);
        List<String> pairs = new ArrayList<>();
        for (Pair<String, String> pair : config.get()) {
            pairs.add(pair.first + "=" + pair.second);
        }
        // The first three pairs are built in, then the added ones follow in order. Adding "k"
        // again removes k=1 from between bundle and x and appends k=2 at the end. The int 2
        // becomes "2".
        assertEquals("[so=2, format=2, filtroUA=agent 1, bundle=com.app, x=y, k=2]", pairs.toString());

        new AdsInterstitial().load(config);
        // The space in "agent 1" is sent as %20 in the request line.
        TestSupport.waitFor("request", () -> server.received()
                .contains("POST /ssp.php?origin=med so=2&format=2&filtroUA=agent%201&bundle=com.app&x=y&k=2"));
    }

    @Test
    public void noFillLeavesTheAdUnloadedAndAConfigOfTheWrongTypeIsRejected() throws Exception {
        AdsInterstitial ad = new AdsInterstitial();
        ad.setListener(ads);
        // A VIDEO config given to an interstitial is dropped with no request and no event. That is
        // why exactly one request and one event are expected.
        ad.load(config(MediationType.VIDEO).build());
        // No app named: the server does not fill.
        ad.load(new AdConfig.Builder(activity, MediationType.INTERSTITIAL).build());
        // This waits for the first event, which comes from the second load.
        TestSupport.waitFor("no fill", () -> !ads.lines.isEmpty());
        assertEquals(Collections.singletonList("load INTERSTITIAL false"), ads.lines);
        assertEquals(1, server.received().size());
        assertFalse(ad.isLoaded());
        assertFalse(ad.show(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private AdConfig.Builder config(MediationType type) {
        // KEY_HASHAPP is set to "app-1" for each helper-built config. The no-fill test leaves it
        // out.
        return new AdConfig.Builder(activity, type).add(AdConfig.KEY_HASHAPP, "app-1");
    }

    private <T extends MobusiAds> T load(T ad, AdConfig.Builder builder) throws Exception {
        AdConfig config = builder.build();
        // The lines are cleared before the load, so the wait matches only this load's event.
        ads.lines.clear();
        ad.setListener(ads);
        ad.load(config);
        TestSupport.waitFor("load", () -> ads.lines.contains("load " + config.getType() + " true"));
        return ad;
    }

    private <T extends Activity> ActivityController<T> open(Class<T> clazz) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clazz, intent).setup();
    }

    /**
     * The ad view, first in the activity's root.
     */
    private static View ad(Activity activity) {
        return ((FrameLayout) activity.findViewById(R.id.root)).getChildAt(0);
    }

    /**
     * The page the ad's WebView was given (base64 through loadData).
     */
    private static String html(View web) throws Exception {
        // The loadData content is base64, which is decoded as UTF-8.
        return new String(Base64.decode(shadowOf((WebView) web).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
    }

    private static class Recorder extends AdsListener {

        /**
         * CopyOnWriteArrayList lets the test poll and read lines while listener calls add to them
         * from other threads.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();

        @Override
        public void onLoad(MediationType adType, boolean state) {
            lines.add("load " + adType + " " + state);
        }

        @Override
        public void onShow(MediationType adType) {
            lines.add("show " + adType);
        }

        @Override
        public void onClick(MediationType adType) {
            lines.add("click " + adType);
        }

        @Override
        public void onClose(MediationType adType) {
            lines.add("close " + adType);
        }
    }
}
