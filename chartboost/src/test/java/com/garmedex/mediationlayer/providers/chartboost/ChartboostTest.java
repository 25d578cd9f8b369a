/*
 * Checks Chartboost rewarded video and video through the mediation singleton, then fetching by
 * hand. setUp clears static state in this order: the mediation instance, then the SDK class's
 * private static sets, emptied by reflection. It then starts the backend, makes an activity and
 * inits, waiting for two loads. Both tests first play one rewarded video and one video through
 * showBoth. fetchByTypeAndAll then checks that, once the ads are used up, only explicit fetch
 * calls bring each type back.
 */
package com.garmedex.mediationlayer.providers.chartboost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Set;

import stubs.backend.BackendServer;

/**
 * Chartboost through the mediation layer on its SDK stand-in, as an app runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostTest {

    private BackendServer server;
    private TestSupport.Events events;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The SDK and its stand-in are static: start again, with nothing cached from another test.
        ChartboostMediation.INSTANCE.reset();
        // field.get(null) reads a static field, and the set it returns is cleared in place. A
        // field that is missing under either name throws NoSuchFieldException and fails setUp.
        for (String name : new String[]{"interstitials", "rewardedVideos"}) {
            Field field = Chartboost.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Set<?>) field.get(null)).clear();
        }
        // One entry, network 1007 with app id and signature, serves both the rewarded and the
        // interstitial list.
        String entry = "{'network':1007,'active':'true','max_attempts':'0','appId':'app','appSignature':'sig'}";
        server = TestSupport.backend("{'gdpr':false,'rewarded':[" + entry + "],'interstitial':[" + entry + "]}");
        activity = TestSupport.activity();
        events = TestSupport.init(activity, 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A completed rewarded video reports onShow and onReward, a video onShow and onClose.
     */
    @Test
    public void rewardedAndVideoShow() throws Exception {
        showBoth();
        assertFalse(events.has("close REWARDED_VIDEO r Chartboost"));
        assertFalse(events.has("reward VIDEO v Chartboost"));
    }

    /**
     * The SDK does not load again after a show; with auto fetch off a failed show fetches
     * nothing, fetch(activity, type) loads that type only and fetch(activity) the rest.
     */
    @Test
    public void fetchByTypeAndAll() throws Exception {
        showBoth();
        // After one show of each, neither type is loaded again by the SDK.
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.VIDEO));
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.REWARDED_VIDEO));

        // Auto fetch must be off before the failing show; otherwise that show would start a fetch,
        // and the checks below could not tell it apart from the explicit one.
        GarmeDexMediation.INSTANCE.setAutoFetch(false);
        GarmeDexMediation.INSTANCE.showVideo(activity, "v2");
        assertTrue(events.has("error VIDEO v2"));
        // Running the main looper dry first means any fetch the failed show might have posted has
        // already run. Only then does the assertFalse on the next line prove that no fetch
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.VIDEO));

        GarmeDexMediation.INSTANCE.fetch(activity, MediationType.VIDEO);
        TestSupport.waitFor("video fetched", () -> GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.VIDEO));
        // fetch with a type loads that type only, so the rewarded video stays unloaded here.
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.REWARDED_VIDEO));
        // fetch without a type then loads the remaining type, which the wait below detects.
        GarmeDexMediation.INSTANCE.fetch(activity);
        TestSupport.waitFor("all fetched", () -> GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.REWARDED_VIDEO));
    }

    /**
     * showBoth waits for show then reward, and then for show then close, so each ad has finished
     * before the next call.
     */
    private void showBoth() throws Exception {
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "r");
        await("show REWARDED_VIDEO r Chartboost premium=false");
        await("reward REWARDED_VIDEO r Chartboost");
        GarmeDexMediation.INSTANCE.showVideo(activity, "v");
        await("show VIDEO v Chartboost premium=false");
        await("close VIDEO v Chartboost");
    }

    private void await(final String line) throws Exception {
        TestSupport.waitFor(line, () -> events.has(line));
    }
}
