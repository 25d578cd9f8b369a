/*
 * Runs StartApp through the mediation layer against a local backend. setUp clears shared state and
 * serves one config entry for the banner, interstitial and rewarded types. The test then
 * initialises the layer on a Robolectric activity and checks the event lines that
 * TestSupport.Events records. Those lines are read for the load, show, close and reward of each ad
 * type.
 */
package com.garmedex.mediationlayer.providers.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.TestSupport;
import com.startapp.android.publish.ads.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * StartApp through the mediation layer on its SDK stand-in, as an app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private BackendServer server;
    /**
     * Assigned by TestSupport.init in the test, and read by await, so await only works after init
     * has run.
     */
    private TestSupport.Events events;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The shared instance initialises the SDK once; let this test initialise it.
        StartAppMediation.INSTANCE.reset();
        // The single-quoted JSON entry is reused for all three ad types, so each type's list holds
        // exactly one network.
        final String entry = "[{'network':1013,'active':'true','max_attempts':'0','appId':'start-app'}]";
        server = TestSupport.backend("{'gdpr':false,'banner':" + entry + ",'interstitial':" + entry
                + ",'rewarded':" + entry + "}");
    }

    @After
    public void tearDown() {
        // Stopping the backend after each test lets the next setUp start a fresh one.
        server.stop();
    }

    /**
     * The three types load; the banner shows at the bottom of the activity and is hidden;
     * the interstitial shows, closes and loads again; a completed rewarded video reports onReward,
     * not onClose.
     */
    @Test
    public void bannerInterstitialAndRewardedShow() throws Exception {
        final Activity activity = TestSupport.activity();
        events = TestSupport.init(activity, 3);
        assertTrue(events.has("load BANNER") && events.has("load INTERSTITIAL") && events.has("load REWARDED_VIDEO"));

        GarmeDexMediation.INSTANCE.showBanner(activity, "menu");
        await("show BANNER menu StartApp premium=false");
        final ViewGroup content = activity.findViewById(android.R.id.content);
        // The bottom banner container is taken to be the last child added to the content view; the
        // Banner sits one wrapper view below it.
        final ViewGroup bottom = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(((ViewGroup) bottom.getChildAt(0)).getChildAt(0) instanceof Banner);
        GarmeDexMediation.INSTANCE.hideBanner(activity);
        // Hiding removes the wrapper, so the bottom container must be left with no children.
        assertEquals(0, bottom.getChildCount());

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "level");
        await("show INTERSTITIAL level StartApp premium=false");
        await("close INTERSTITIAL level StartApp");
        // A count of 2 is the first load plus one reload after the close; the check also requires
        // the layer to report the type as loaded.
        TestSupport.waitFor("interstitial loaded again", () -> events.count("load INTERSTITIAL") == 2
                && GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));

        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "coins");
        await("show REWARDED_VIDEO coins StartApp premium=false");
        await("reward REWARDED_VIDEO coins StartApp");
        // A completed rewarded video must end with the reward event alone, and no close event may
        // follow.
        assertFalse(events.has("close REWARDED_VIDEO coins StartApp"));
    }

    /**
     * Polls until the exact event line has been recorded, and passes the same line to waitFor as
     * the name of the wait.
     */
    private void await(final String line) throws Exception {
        TestSupport.waitFor(line, () -> events.has(line));
    }
}
