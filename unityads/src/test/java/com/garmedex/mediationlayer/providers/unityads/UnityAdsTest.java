package com.garmedex.mediationlayer.providers.unityads;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.TestSupport;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

import stubs.backend.BackendServer;

/**
 * Unity Ads through the mediation layer on its SDK stand-in, as an app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {

    private BackendServer server;
    private TestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        start("rewardedVideo", "video");
    }

    /**
     * Puts the layer and the SDK back as a fresh process has them, and starts the backend with
     * these placements.
     */
    private void start(String rewardedPlacement, String videoPlacement) throws Exception {
        TestSupport.reset();
        // The shared instance and the SDK's stand-in start once; let this test start them.
        UnityAdsMediation.INSTANCE.reset();
        Field initialized = UnityAds.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Field asked = UnityAds.class.getDeclaredField("asked");
        asked.setAccessible(true);
        ((Set<?>) asked.get(null)).clear();
        server = TestSupport.backend("{'gdpr':false,"
                + "'rewarded':[{'network':1004,'active':'true','max_attempts':'0','id':'game','placementId':'" + rewardedPlacement + "'}],"
                + "'interstitial':[{'network':1004,'active':'true','max_attempts':'0','id':'game','placementId':'" + videoPlacement + "'}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * One SDK start serves both placements (the second one is reported after its wait);
     * a completed rewarded video reports onReward, not onClose; the video reports onClose.
     */
    @Test
    public void rewardedAndVideoShow() throws Exception {
        final Activity activity = TestSupport.activity();
        events = TestSupport.init(activity, 2);
        await("load REWARDED_VIDEO");
        await("load VIDEO");

        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "coins");
        await("show REWARDED_VIDEO coins UnityAds premium=false");
        await("reward REWARDED_VIDEO coins UnityAds");
        assertFalse(events.has("close REWARDED_VIDEO coins UnityAds"));

        GarmeDexMediation.INSTANCE.showVideo(activity, "clip");
        await("show VIDEO clip UnityAds premium=false");
        await("close VIDEO clip UnityAds");
        assertFalse(events.has("reward VIDEO clip UnityAds"));
    }

    /**
     * Each provider gets its own placement's load result: one whose placement does not fill is
     * not reported loaded because the other placement is ready.
     */
    @Test
    public void onlyTheReadyPlacementLoads() throws Exception {
        onlyLoads("null", "video", "VIDEO", "REWARDED_VIDEO");
        onlyLoads("rewardedVideo", "null", "REWARDED_VIDEO", "VIDEO");
    }

    private void onlyLoads(String rewardedPlacement, String videoPlacement, String loaded, String notLoaded) throws Exception {
        server.stop();
        start(rewardedPlacement, videoPlacement);
        events = TestSupport.init(TestSupport.activity(), 1);
        await("load " + loaded);
        // Past the wait after which the second placement is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(events.has("load " + notLoaded));
    }

    private void await(final String line) throws Exception {
        TestSupport.waitFor(line, () -> events.has(line));
    }
}
