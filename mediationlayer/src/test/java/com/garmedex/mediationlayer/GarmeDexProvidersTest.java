/*
 * Tests the GarmeDex providers end to end through GarmeDexMediation.INSTANCE. Each test builds a
 * JSON config with single quotes, serves it from a BackendServer, and inits mediation while
 * waiting for a given number of loads. It then shows by placement key and checks event strings and
 * request lines. init stores the server in the field that tearDown stops, so every test must go
 * through init.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garmedex.mediationlayer.customcampaigns.AdsInterstitialActivity;
import com.garmedex.mediationlayer.customcampaigns.AdsVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/**
 * The GarmeDex general (1001), cross (1010) and custom (1011) providers through the mediation layer,
 * direct mode and campaign placements, on the ad-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GarmeDexProvidersTest {

    private static final GarmeDexMediation MEDIATION = GarmeDexMediation.INSTANCE;

    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = TestSupport.activity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void generalLoadsAndShowsBannerAndInterstitial() throws Exception {
        // There is no video for this network, so only two loads are awaited and no video is shown.
        showsEachType(1001, 1, "Garmedex", "POST /ssp.php?origin=med", false);
    }

    @Test
    public void crossLoadsAndShowsBannerInterstitialAndVideo() throws Exception {
        showsEachType(1010, 2, "Cross Promotion", "POST /api/campaign-get-assets", true);
    }

    @Test
    public void customLoadsAndShowsBannerInterstitialAndVideo() throws Exception {
        showsEachType(1011, 3, "Custom Campaign", "POST /api/campaign-get-assets", true);
    }

    @Test
    public void directModeLoadsTheSspFirstWithTheWaterfallEcpmAsFloor() throws Exception {
        TestSupport.Events events = directMode("2.5");
        // The SSP request carries the ecpm of the waterfall's first entry as bidfloor. Here 2.5
        // leads to bidfloor=2.5.
        assertTrue(firstInterstitialRequest().contains("&idnetwork=1&hashapp=app-1&bidfloor=2.5"));
        MEDIATION.showInterstitial(activity, "i");
        showsFullScreen(events, MediationType.INTERSTITIAL, "i", "Garmedex");
    }

    @Test
    public void directModeLoadsTheWaterfallWhenTheSspDoesNotFill() throws Exception {
        // Above the stand-in's highest bid.
        TestSupport.Events events = directMode("9.0");
        assertTrue(firstInterstitialRequest().contains("&idnetwork=1&hashapp=app-1&bidfloor=9.0"));
        MEDIATION.showInterstitial(activity, "i");
        // The SSP does not fill at this floor, so the interstitial comes from the waterfall's
        // first entry.
        showsFullScreen(events, MediationType.INTERSTITIAL, "i", "Cross Promotion");
    }

    @Test
    public void campaignPlacementIsShownByTheCustomProviderHoldingTheCampaign() throws Exception {
        // Only the 1011 entry lists campaigns, and both placements ask for cmp-1.
        String waterfall = "[" + entry(1010, "") + "," + entry(1011, ",'campaigns':['cmp-0','cmp-1']") + "]";
        TestSupport.Events events = init("{'gdpr':false,'banner':" + waterfall + ",'interstitial':" + waterfall + ","
                + "'placements':{'banner':[{'key':'top','active':true,'campaign':'cmp-1'}],"
                + "'interstitial':[{'key':'promo','active':true,'campaign':'cmp-1'}]}}", 3);
        MEDIATION.showInterstitial(activity, "promo");
        showsFullScreen(events, MediationType.INTERSTITIAL, "promo", "Custom Campaign");
        // The campaign list is sent as hashcmpg. "cmp-0,cmp-1" is URL-encoded as cmp-0%2Ccmp-1.
        assertTrue(requests("POST /api/campaign-get-assets so=2&format=2&", "&idnetwork=3&hashapp=app-1&hashcmpg=cmp-0%2Ccmp-1"));
        // The first show lap starts the banner's load; no later lap starts it again.
        MEDIATION.showBanner(activity, "top");
        TestSupport.waitFor("banner shown", () -> events.has("show BANNER top Custom Campaign premium=false"));
        // Only format=1 requests to idnetwork 3 are counted. Exactly one proves the banner load
        // was started once.
        int bannerRequests = 0;
        for (String line : server.received()) {
            bannerRequests += line.startsWith("POST /api/campaign-get-assets so=2&format=1&") && line.contains("&idnetwork=3&") ? 1 : 0;
        }
        assertEquals(1, bannerRequests);
    }

    /**
     * The network alone in the banner and full-screen waterfalls: each type loads from the ad
     * server and shows, full-screen ones until their activity is closed.
     */
    private void showsEachType(int network, int idnetwork, String name, String service, boolean video) throws Exception {
        TestSupport.Events events = init("{'gdpr':false,'banner':[" + entry(network, "") + "],'interstitial':["
                + entry(network, "") + "]}", video ? 3 : 2);
        MEDIATION.showBanner(activity, "b");
        assertTrue(events.has("show BANNER b " + name + " premium=false"));
        MEDIATION.showInterstitial(activity, "i");
        showsFullScreen(events, MediationType.INTERSTITIAL, "i", name);
        if (video) {
            MEDIATION.showVideo(activity, "v");
            showsFullScreen(events, MediationType.VIDEO, "v", name);
        }
        // Only the banner request (format=1) is checked for the endpoint and idnetwork.
        assertTrue(requests(service + " so=2&format=1&", "&idnetwork=" + idnetwork + "&"));
    }

    /**
     * The interstitial waterfall is the cross network with the given ecpm, then the SSP.
     */
    private TestSupport.Events directMode(String ecpm) throws Exception {
        // The cross entry comes first with the given ecpm. The 1001 entry follows with 0.1.
        return init("{'gdpr':false,'direct_mode':true,'interstitial':[" + entry(1010, ",'ecpm':'" + ecpm + "'")
                + "," + entry(1001, ",'ecpm':'0.1'") + "]}", 2);
    }

    /**
     * Waits for the shown ad's activity, starts it (onShow), and closes it (onClose).
     */
    private void showsFullScreen(TestSupport.Events events, MediationType type, String key, String name) throws Exception {
        // Showing may start the activity asynchronously, so the test polls before taking the
        // intent.
        TestSupport.waitFor("activity started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> clazz = type == MediationType.VIDEO ? AdsVideoActivity.class : AdsInterstitialActivity.class;
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent).setup();
        // The event lines are passed as the failure message, so a failed check prints what did
        // arrive.
        assertTrue(events.lines.toString(), events.has("show " + type + " " + key + " " + name + " premium=false"));
        // finish alone does not end the activity. The lifecycle is driven to destroy before the
        // close event is expected.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertTrue(events.lines.toString(), events.has("close " + type + " " + key + " " + name));
    }

    private TestSupport.Events init(String config, int loads) throws Exception {
        server = TestSupport.backend(config);
        return TestSupport.init(activity, loads);
    }

    private static String entry(int network, String more) {
        // more is appended as is, so it must start with a comma. max_attempts is '0' in every
        // entry.
        return "{'network':" + network + ",'active':'true','max_attempts':'0','appId':'app-1'" + more + "}";
    }

    private String firstInterstitialRequest() {
        for (String line : server.received()) {
            if (line.startsWith("POST /") && line.contains("&format=2&")) {
                return line;
            }
        }
        // Returning "" rather than null makes the caller's contains check fail cleanly when no
        // such request was made.
        return "";
    }

    private boolean requests(String start, String part) {
        for (String line : server.received()) {
            if (line.startsWith(start) && line.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
