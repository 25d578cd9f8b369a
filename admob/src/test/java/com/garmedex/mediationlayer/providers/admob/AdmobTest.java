package com.garmedex.mediationlayer.providers.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.TestSupport;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import stubs.backend.BackendServer;

/**
 * AdMob through the mediation layer on its SDK stand-in, as an app runs it. The stand-in's
 * AdView is shadowed only to count pause and resume.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdmobTest.ShadowAdView.class, instrumentedPackages = "com.google.android.gms.ads")
public class AdmobTest {

    private BackendServer server;
    private TestSupport.Events events;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A loaded banner shown at the bottom of the activity and in a banner view,
     * and hidden again.
     */
    @Test
    public void bannerShownAndHidden() throws Exception {
        init("'banner':[" + entry("banner-unit", "0") + "]", 1);

        GarmeDexMediation.INSTANCE.showBanner(activity, "menu");
        await("show BANNER menu Admob premium=false");
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final ViewGroup bottom = (GarmeDexMediationBannerView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);
        assertTrue(bottom.getChildAt(0) instanceof AdView);
        GarmeDexMediation.INSTANCE.hideBanner(activity);
        assertEquals(0, bottom.getChildCount());

        final GarmeDexMediationBannerView view = new GarmeDexMediationBannerView(activity);
        content.addView(view);
        GarmeDexMediation.INSTANCE.showBanner(view, "list");
        await("show BANNER list Admob premium=false");
        assertTrue(view.getChildAt(0) instanceof AdView);
        GarmeDexMediation.INSTANCE.hideBanner(view);
        TestSupport.waitFor("banner view emptied", () -> view.getChildCount() == 0);
    }

    /**
     * The waterfall passes over a unit id that does not fill to the next network, and
     * pause and resume reach only the loaded banner's view.
     */
    @Test
    public void waterfallFallsThroughAndPauseReachesLoaded() throws Exception {
        ShadowAdView.pauses = 0;
        ShadowAdView.resumes = 0;
        init("'banner':[" + entry("", "0") + "," + entry("banner-unit", "0") + "]", 1);

        GarmeDexMediation.INSTANCE.pause();
        GarmeDexMediation.INSTANCE.resume();
        assertEquals(1, ShadowAdView.pauses);
        assertEquals(1, ShadowAdView.resumes);
    }

    /**
     * Shown with onShow and onClose; once the one show allowed per fetch is used
     * nothing is loaded, so a show reports onError and fetches again by itself.
     */
    @Test
    public void interstitialShownThenErrorAndAutoFetch() throws Exception {
        init("'interstitial':[" + entry("inter-unit", "1") + "]", 1);

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "level");
        await("show INTERSTITIAL level Admob premium=false");
        await("close INTERSTITIAL level Admob");
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "level");
        assertTrue(events.has("error INTERSTITIAL level"));
        TestSupport.waitFor("auto fetch", () -> GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));
        GarmeDexMediation.INSTANCE.showInterstitial(activity, "again");
        await("close INTERSTITIAL again Admob");
    }

    /**
     * A completed rewarded video reports onShow and onReward, not onClose.
     */
    @Test
    public void rewardedCompletedRewards() throws Exception {
        init("'rewarded':[" + entry("rewarded-unit", "0") + "]", 1);

        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "coins");
        await("show REWARDED_VIDEO coins Admob premium=false");
        await("reward REWARDED_VIDEO coins Admob");
        assertFalse(events.has("close REWARDED_VIDEO coins Admob"));
    }

    private void init(String lists, int loads) throws Exception {
        server = TestSupport.backend("{'gdpr':false," + lists + "}");
        activity = TestSupport.activity();
        events = TestSupport.init(activity, loads);
    }

    private static String entry(String id, String maxAttempts) {
        return "{'network':1002,'active':'true','max_attempts':'" + maxAttempts + "','id':'" + id + "'}";
    }

    private void await(final String line) throws Exception {
        TestSupport.waitFor(line, () -> events.has(line));
    }

    @Implements(AdView.class)
    public static class ShadowAdView extends ShadowViewGroup {

        static int pauses;
        static int resumes;

        @Implementation
        protected void pause() {
            pauses++;
        }

        @Implementation
        protected void resume() {
            resumes++;
        }
    }
}
