package com.garmedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubs.backend.BackendServer;

/**
 * The host that runs the example app under Robolectric against the backend stand-in, started with
 * stubs/sample-config.json: init, pause and resume, one show per ad type, the test screen. Run it
 * with the README's command; the normal build skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    private ExampleActivity activity;

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(0, new File("../stubs/sample-config.json"));
        System.setProperty("garmedex.backend", server.baseUrl());
        try {
            ActivityController<ExampleActivity> app = Robolectric.buildActivity(ExampleActivity.class).setup();
            activity = app.get();
            await("init true");
            for (MediationType type : new MediationType[]{MediationType.BANNER, MediationType.INTERSTITIAL, MediationType.VIDEO, MediationType.REWARDED_VIDEO}) {
                await("load " + type);
            }
            app.pause().resume();

            activity.show(MediationType.BANNER);
            await("show BANNER");
            activity.show(MediationType.INTERSTITIAL);
            await("close INTERSTITIAL");
            activity.show(MediationType.VIDEO);
            await("close VIDEO");
            activity.show(MediationType.REWARDED_VIDEO);
            await("reward REWARDED_VIDEO");

            activity.openTestScreen();
            Intent screen = shadowOf(activity).getNextStartedActivity();
            System.out.println("host: initTest opened " + screen.getComponent().getShortClassName());
            app.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the app's main looper until an event starts with the text, for 10 s at most.
     */
    private void await(final String start) throws Exception {
        TestSupport.waitFor("event " + start, () -> has(start));
    }

    private boolean has(String start) {
        for (String line : activity.events) {
            if (line.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
