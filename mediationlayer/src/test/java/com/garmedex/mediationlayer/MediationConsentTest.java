/*
 * Tests the consent flow against a backend whose config sets gdpr true and holds one banner entry.
 * The first test answers the dialog, then re-inits on the same server to check that the answer was
 * kept. The second sets consent before init and expects no dialog.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.garmedex.mediationlayer.network.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.BackendServer;

/**
 * The consent dialog when GDPR applies, the stored answer, and setUserConsent.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationConsentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.backend("{'gdpr':true,'banner':[{'network':1010,'active':'true','max_attempts':'0','appId':'a'}]}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dialogAnswerIsStoredAndUsed() throws Exception {
        Activity activity = TestSupport.activity();
        final TestSupport.Events events = new TestSupport.Events();
        GarmeDexMediation.INSTANCE.addListener(events);
        GarmeDexMediation.INSTANCE.init(activity, "app-test");
        // The dialog appears asynchronously after init, so the test polls for it.
        TestSupport.waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Nothing loads before the answer.
        assertFalse(events.has("load BANNER"));
        // Back does not dismiss it: only an answer sets the adapters up.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Only the positive answer lets loading begin, and consent then reads true.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("load", () -> events.has("load BANNER"));
        assertTrue(GarmeDexMediation.INSTANCE.getUserConsent());

        // Stored: the next init asks no more and uses the answer.
        TestSupport.reset();
        // After reset, the backend property is pointed again at the same server for the second
        // init.
        System.setProperty(Request.PROPERTY_BACKEND, server.baseUrl());
        TestSupport.init(activity, 1);
        // The latest dialog is still the first one, so the second init showed no new dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(GarmeDexMediation.INSTANCE.getUserConsent());
    }

    @Test
    public void setUserConsentSkipsTheDialog() throws Exception {
        // Consent is set before init, so the dialog is never created and getLatestAlertDialog is
        // null.
        GarmeDexMediation.INSTANCE.setUserConsent(true);
        TestSupport.init(TestSupport.activity(), 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(GarmeDexMediation.INSTANCE.getUserConsent());
    }
}
