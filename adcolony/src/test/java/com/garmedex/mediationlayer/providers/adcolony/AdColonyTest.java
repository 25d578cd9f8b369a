/*
 * Runs AdColony rewarded video and video through the mediation singleton under Robolectric. setUp
 * clears shared state and starts a backend serving one AdColony entry (network 1003) in each of
 * the 'rewarded' and 'interstitial' lists. The test inits against it, waits until both a
 * REWARDED_VIDEO and a VIDEO load are reported, then shows each type. It checks which events each
 * show produces.
 */
package com.garmedex.mediationlayer.providers.adcolony;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * AdColony through the mediation layer on its SDK stand-in, as an app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdColonyTest {

    private BackendServer server;
    private TestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The shared instance configures the SDK once; let this test's activity configure it.
        AdColonyMediation.INSTANCE.reset();
        // Single quotes stand in for JSON double quotes here; zone-r backs the rewarded list and
        // zone-v the interstitial list.
        server = TestSupport.backend("{'gdpr':false,"
                + "'rewarded':[{'network':1003,'active':'true','max_attempts':'0','appId':'app','id':'zone-r'}],"
                + "'interstitial':[{'network':1003,'active':'true','max_attempts':'0','appId':'app','id':'zone-v'}]}");
    }

    @After
    public void tearDown() {
        // Each test starts its own backend in setUp, so stopping it here keeps one test's server
        // from outliving it.
        server.stop();
    }

    /**
     * On a plain config the video goes through the video adapter.
     */
    @Test
    public void rewardedAndVideoShow() throws Exception {
        Activity activity = TestSupport.activity();
        events = TestSupport.init(activity, 2);
        // Both loads must be reported before any show, or the show calls below would find nothing
        // loaded.
        assertTrue(events.has("load REWARDED_VIDEO") && events.has("load VIDEO"));

        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "r");
        await("show REWARDED_VIDEO r AdColony premium=false");
        await("reward REWARDED_VIDEO r AdColony");
        // A completed rewarded video reports show and reward, but no close event.
        assertFalse(events.has("close REWARDED_VIDEO r AdColony"));

        GarmeDexMediation.INSTANCE.showVideo(activity, "v");
        await("show VIDEO v AdColony premium=false");
        await("close VIDEO v AdColony");
        // The video reports the opposite pair: show and close, but no reward.
        assertFalse(events.has("reward VIDEO v AdColony"));
    }

    private void await(final String line) throws Exception {
        // The expected line doubles as the label for waitFor, and the whole line must match an
        // event exactly.
        TestSupport.waitFor(line, () -> events.has(line));
    }
}
