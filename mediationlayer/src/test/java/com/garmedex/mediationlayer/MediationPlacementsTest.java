/*
 * Checks the placement lists and analytics events the layer posts to a local BackendServer, and
 * how the placement rules in a config decide whether a show goes ahead. Each test writes its own
 * config, inits through TestSupport, then reads the recorded request lines. It finds the
 * placements body by its request prefix and the event bodies by event code and ad type.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garmedex.mediationlayer.customcampaigns.AdsInterstitialActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendServer;

/**
 * Placements sent and ruled by the config, and the analytics events.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationPlacementsTest {

    /**
     * Assigned inside each test because each needs its own config; tearDown expects it to be set.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void placementsAreSentAndAnInactiveOneStopsTheShow() throws Exception {
        server = TestSupport.backend("{'gdpr':false,"
                + "'banner':[{'network':1010,'active':'true','max_attempts':'0','appId':'a'}],"
                + "'interstitial':[{'network':1010,'active':'true','max_attempts':'0','appId':'a'}],"
                + "'placements':{'banner':[{'key':'off','active':false}],'interstitial':[{'key':'off','active':false}]}}");
        // Keys are registered before init, so the placements request made during init sends them
        // in this order.
        GarmeDexMediation.INSTANCE.setBannerAdPlacements(new ArrayList<>(Arrays.asList("menu", "off")));
        GarmeDexMediation.INSTANCE.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("off", "on")));
        Activity activity = TestSupport.activity();
        TestSupport.Events events = TestSupport.init(activity, 3);
        // substring(20) drops the 20 characters of "POST /v2/placements " and leaves the JSON
        // body.
        JSONObject sent = new JSONObject(line("POST /v2/placements ").substring(20));
        assertEquals("[\"menu\",\"off\"]", sent.getJSONArray("banner").toString());
        assertEquals("[\"off\",\"on\"]", sent.getJSONArray("interstitial").toString());
        // Rewarded keys were never set, and they are sent as an empty array rather than left out.
        assertEquals(0, sent.getJSONArray("rewarded").length());

        // Inactive: the interstitial is kept and no error is reported; the banner reports one.
        GarmeDexMediation.INSTANCE.showInterstitial(activity, "off");
        // No activity was started, so the inactive placement stopped the interstitial before it
        // could be shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));
        GarmeDexMediation.INSTANCE.showBanner(activity, "off");
        // There is one error in all, from the banner; the interstitial shown on off added none.
        assertEquals(1, events.count("error "));
        assertTrue(events.has("error BANNER off"));
        assertEquals(0, events.count("show "));
        // Active: the same interstitial shows.
        GarmeDexMediation.INSTANCE.showInterstitial(activity, "on");
        // Showing on the active key starts AdsInterstitialActivity, so the blocked call left the
        // loaded ad in place.
        assertEquals(AdsInterstitialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void providerEventsArePosted() throws Exception {
        // The panel_version and waterfall ids in this config are expected to be copied into each
        // event body.
        server = TestSupport.backend("{'gdpr':false,'panel_version':'7','waterfall_id':'wf-1',"
                + "'waterfalls':{'banner':'wf-b','interstitial':'wf-i'},"
                + "'banner':[{'network':1010,'active':'true','max_attempts':'0','premium_format':'true','appId':'a'}],"
                + "'interstitial':[{'network':1001,'active':'true','max_attempts':'0'}]}");
        Activity activity = TestSupport.activity();
        // Waits for one load only, since the interstitial waterfall holds just a 1001, which
        // fails.
        TestSupport.Events events = TestSupport.init(activity, 1);
        GarmeDexMediation.INSTANCE.showBanner(activity, "menu");
        assertTrue(events.has("show BANNER menu Cross Promotion premium=true"));

        // Events 101 and 103 for the banner differ only in their tag: empty for 101, and the key
        // passed to showBanner for 103.
        assertEquals("app-test 1010 true v2.0.0 7 wf-1 wf-b ", fields(event(101, "BANNER")));
        assertEquals("app-test 1010 true v2.0.0 7 wf-1 wf-b menu", fields(event(103, "BANNER")));
        // The 1001 fails, then the whole interstitial waterfall.
        assertEquals("app-test 1001 false v2.0.0 7 wf-1 wf-i ", fields(event(102, "INTERSTITIAL")));
        assertEquals("app-test -1 false v2.0.0 7 wf-1 wf-i ", fields(event(105, "INTERSTITIAL")));
    }

    /**
     * Joins the fields in a fixed order with single spaces, so an empty tag leaves a trailing
     * space. A missing field throws JSONException and fails the test.
     */
    private static String fields(JSONObject event) throws Exception {
        return event.getString("app") + " " + event.getInt("network") + " " + event.getBoolean("premium") + " "
                + event.getString("version") + " " + event.getString("panel_version") + " "
                + event.getString("waterfall_id") + " " + event.getString("waterfall") + " " + event.getString("tag");
    }

    /**
     * Waits for the first event posted with this code and type.
     */
    private JSONObject event(final int code, final String type) throws Exception {
        // A one-element array lets the lambda hand the match back, since a lambda cannot assign to
        // an outer local variable.
        final JSONObject[] found = new JSONObject[1];
        // The whole received list is scanned again on every poll, so an event posted late is still
        // found, and the first match in recorded order wins.
        TestSupport.waitFor("event " + code + " " + type, () -> {
            for (String line : server.received()) {
                if (line.startsWith("POST /v2/events ")) {
                    // substring(16) drops the 16 characters of "POST /v2/events ".
                    JSONObject json = new JSONObject(line.substring(16));
                    if (json.getInt("event") == code && json.getString("type").equals(type)) {
                        found[0] = json;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Waits for the first request line that starts so.
     */
    private String line(final String start) throws Exception {
        // Uses the same holder and polling pattern as event(), but matches the request line by
        // prefix only.
        final String[] found = new String[1];
        TestSupport.waitFor(start, () -> {
            for (String line : server.received()) {
                if (line.startsWith(start)) {
                    found[0] = line;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
