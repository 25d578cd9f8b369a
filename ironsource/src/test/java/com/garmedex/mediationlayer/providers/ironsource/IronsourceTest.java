package com.garmedex.mediationlayer.providers.ironsource;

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
 * IronSource through the mediation layer on its SDK stand-in, as an app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class IronsourceTest {

    private BackendServer server;
    private TestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The shared instance initialises the SDK once; let this test's activity initialise it.
        IronsourceMediation.INSTANCE.reset();
        final String entry = "[{'network':1017,'active':'true','max_attempts':'0','appId':'iron-app'}]";
        server = TestSupport.backend("{'gdpr':false,'interstitial':" + entry + ",'rewarded':" + entry + "}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both types load over the one shared SDK init; the interstitial shows, closes and
     * loads again; a completed rewarded video reports onReward, not onClose.
     */
    @Test
    public void interstitialAndRewardedShow() throws Exception {
        final Activity activity = TestSupport.activity();
        events = TestSupport.init(activity, 2);
        assertTrue(events.has("load INTERSTITIAL") && events.has("load REWARDED_VIDEO"));

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "level");
        await("show INTERSTITIAL level Ironsource premium=false");
        await("close INTERSTITIAL level Ironsource");
        TestSupport.waitFor("interstitial loaded again",
                () -> GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));

        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "coins");
        await("show REWARDED_VIDEO coins Ironsource premium=false");
        await("reward REWARDED_VIDEO coins Ironsource");
        assertFalse(events.has("close REWARDED_VIDEO coins Ironsource"));
    }

    private void await(final String line) throws Exception {
        TestSupport.waitFor(line, () -> events.has(line));
    }
}
