/*
 * Opens the test screen through initTest and drives it the way a user would, checking its provider
 * list and console text against a config with one banner and two interstitial providers. The
 * screen starts its own init, so the test only waits for console lines, each through
 * TestSupport.waitFor. Each click on a row button or a screen button is followed by a wait for the
 * console line it produces.
 */
package com.garmedex.mediationlayer.test.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.TestSupport;
import com.garmedex.mediationlayer.customcampaigns.AdsInterstitialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/**
 * The test screen initTest opens, on the custom-campaign networks of this module.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    private BackendServer server;
    /**
     * Set once the screen exists; await reads it.
     */
    private TextView console;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.backend("{'gdpr':false,"
                + "'banner':[{'network':1001,'active':'true','max_attempts':'0','appId':'a'}],"
                + "'interstitial':[{'network':1010,'active':'true','max_attempts':'0','appId':'a'},"
                + "{'network':1011,'active':'true','max_attempts':'0','appId':'a'}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsInitsFetchesAndShows() throws Exception {
        Activity activity = TestSupport.activity();
        GarmeDexMediation.INSTANCE.initTest(activity, "app-test");
        // initTest starts the screen and this Intent is taken from the shadow, since Robolectric
        // does not launch started activities by itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GarmeDexMediationTestActivityView.class.getName(), intent.getComponent().getClassName());
        // The same Intent is replayed into a screen built by Robolectric, so the screen receives
        // whatever extras initTest put on it.
        Activity screen = Robolectric.buildActivity(GarmeDexMediationTestActivityView.class, intent).setup().get();
        console = screen.findViewById(R.id.text_console);

        // autoStart: init at once, the console follows it.
        await("Init app-test");
        await("onInit: true");
        await("onMediationTypeLoad: BANNER");
        await("onMediationTypeLoad: INTERSTITIAL");
        await("onMediationTypeLoad: VIDEO");

        // The banner, interstitial and video providers of the config, in adapter order.
        ListAdapter list = ((ListView) screen.findViewById(R.id.listView)).getAdapter();
        String[] names = {"Garmedex", "Cross Promotion", "Custom Campaign", "Cross Promotion", "Custom Campaign"};
        // The row count must match, and each row's name and Available: true text are checked in
        // order.
        assertEquals(names.length, list.getCount());
        View[] rows = new View[names.length];
        for (int i = 0; i < names.length; i++) {
            rows[i] = list.getView(i, null, null);
            assertEquals(names[i], text(rows[i], R.id.name));
            assertEquals("Available: true", text(rows[i], R.id.available));
        }
        assertEquals("BANNER, loaded: true", text(rows[0], R.id.dashboardInfo));

        rows[0].findViewById(R.id.banner).performClick();
        await("Show BANNER");
        await("onShow: BANNER");
        rows[1].findViewById(R.id.interstitial).performClick();
        await("Show INTERSTITIAL");
        Intent ad = shadowOf(screen).getNextStartedActivity();
        // Building the ad activity with setup and then destroy runs its whole lifecycle, which is
        // expected to produce the show and close callbacks awaited next.
        Robolectric.buildActivity(AdsInterstitialActivity.class, ad).setup().destroy();
        await("onShow: INTERSTITIAL");
        await("onClose: INTERSTITIAL");

        rows[1].findViewById(R.id.fetch).performClick();
        await("Fetch INTERSTITIAL");
        screen.findViewById(R.id.button_fetch).performClick();
        await("Fetch all");

        screen.findViewById(R.id.button_clear).performClick();
        // Clearing is checked without waiting, so the console must be emptied before performClick
        // returns.
        assertEquals("", console.getText().toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void await(final String line) throws Exception {
        // Uses contains rather than equality, since the console keeps every earlier line.
        TestSupport.waitFor(line, () -> console.getText().toString().contains(line));
    }
}
