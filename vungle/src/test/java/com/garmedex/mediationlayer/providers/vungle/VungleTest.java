package com.garmedex.mediationlayer.providers.vungle;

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
 * Vungle through the mediation layer on its SDK stand-in, as an app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class VungleTest {

    private BackendServer server;
    private TestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The shared instance starts the SDK once; let this test's activity start it.
        VungleMediation.INSTANCE.reset();
        server = TestSupport.backend("{'gdpr':false,"
                + "'rewarded':[{'network':1005,'active':'true','max_attempts':'0','appId':'app','placementId':'rewarded'}],"
                + "'interstitial':[{'network':1005,'active':'true','max_attempts':'0','appId':'app','placementId':'video'}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * One SDK init serves both placements (the second one loads after its wait); a
     * completed rewarded video reports onReward, not onClose; a completed video reports onClose;
     * the load that follows each show is reported.
     */
    @Test
    public void rewardedAndVideoShow() throws Exception {
        final Activity activity = TestSupport.activity();
        events = TestSupport.init(activity, 2);

        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "coins");
        await("show REWARDED_VIDEO coins Vungle premium=false");
        await("reward REWARDED_VIDEO coins Vungle");
        assertFalse(events.has("close REWARDED_VIDEO coins Vungle"));
        TestSupport.waitFor("rewarded loaded again", () -> events.count("load REWARDED_VIDEO") == 2);

        GarmeDexMediation.INSTANCE.showVideo(activity, "clip");
        await("show VIDEO clip Vungle premium=false");
        await("close VIDEO clip Vungle");
        TestSupport.waitFor("video loaded again", () -> events.count("load VIDEO") == 2);
    }

    private void await(final String line) throws Exception {
        TestSupport.waitFor(line, () -> events.has(line));
    }
}
