package com.garmedex.mediationlayer.providers.applovin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * AppLovin through the mediation layer on its SDK stand-in, as an app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplovinTest {

    private BackendServer server;
    private TestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        String entry = "{'network':1008,'active':'true','max_attempts':'0','bundle':'sdk-key'}";
        server = TestSupport.backend("{'gdpr':false,'mixed':true,'rewarded':[" + entry + "],'interstitial':[" + entry + "]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * On a mixed config the video network is held and shown by the
     * interstitial adapter, the video adapter is left empty.
     */
    @Test
    public void rewardedAndMixedVideoShow() throws Exception {
        Activity activity = TestSupport.activity();
        events = TestSupport.init(activity, 2);
        assertTrue(events.has("load REWARDED_VIDEO") && events.has("load VIDEO"));
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.VIDEO));

        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "r");
        await("show REWARDED_VIDEO r Applovin premium=false");
        await("reward REWARDED_VIDEO r Applovin");
        assertFalse(events.has("close REWARDED_VIDEO r Applovin"));

        GarmeDexMediation.INSTANCE.showVideo(activity, "v");
        await("show VIDEO v Applovin premium=false");
        await("close VIDEO v Applovin");
    }

    /**
     * A shown interstitial is used up: a second show before it closes finds nothing loaded.
     */
    @Test
    public void shownInterstitialIsUsedUp() throws Exception {
        Activity activity = TestSupport.activity();
        events = TestSupport.init(activity, 2);

        GarmeDexMediation.INSTANCE.showVideo(activity, "v");
        GarmeDexMediation.INSTANCE.showVideo(activity, "v2");
        assertTrue(events.has("error INTERSTITIAL v2"));
    }

    private void await(final String line) throws Exception {
        TestSupport.waitFor(line, () -> events.has(line));
    }
}
