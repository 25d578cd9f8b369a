package com.garmedex.mediationlayer.providers.unityads;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        TestSupport.reset();
        // The shared instance starts the SDK once; let this test start it.
        UnityAdsMediation.INSTANCE.reset();
        server = TestSupport.backend("{'gdpr':false,"
                + "'rewarded':[{'network':1004,'active':'true','max_attempts':'0','id':'game','placementId':'rewardedVideo'}],"
                + "'interstitial':[{'network':1004,'active':'true','max_attempts':'0','id':'game','placementId':'video'}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Job 26: one SDK start serves both placements (the second one is reported after its wait);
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

    private void await(final String line) throws Exception {
        TestSupport.waitFor(line, () -> events.has(line));
    }
}
