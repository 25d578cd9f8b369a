/*
 * Drives the mediation singleton from one activity's lifecycle. onCreate turns logging on,
 * registers the listener and inits with APP_ID. onPause and onResume forward to pause and resume,
 * and onDestroy unregisters the listener. Every listener callback goes through print, which
 * records the event in events and writes it to standard output. show maps each ad type to a
 * placement, and openTestScreen opens the test screen with the same app id.
 */
package com.garmedex.example;

import android.app.Activity;
import android.os.Bundle;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An app's activity using the mediation layer: logging on, a listener that prints each event, init,
 * the shows its buttons call, pause and resume with its lifecycle, and the test screen.
 */
public class ExampleActivity extends Activity {

    /**
     * The same id goes to both init and initTest.
     */
    public static final String APP_ID = "sample-app";

    // Each event the listener printed, in order
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Lines read "event type key network"; onInit and onMediationTypeLoad omit the key and
     * network. onError puts the message last, and onShow drops its Info.
     */
    private final GarmeDexMediationListener listener = new GarmeDexMediationListener() {
        @Override
        public void onInit(boolean isLoaded) {
            print("init " + isLoaded);
        }

        @Override
        public void onMediationTypeLoad(MediationType type) {
            print("load " + type);
        }

        @Override
        public void onError(String message, MediationType type, String key) {
            print("error " + type + " " + key + " " + message);
        }

        @Override
        public void onShow(MediationType type, String key, String network, Info info) {
            print("show " + type + " " + key + " " + network);
        }

        @Override
        public void onClick(MediationType type, String key, String network) {
            print("click " + type + " " + key + " " + network);
        }

        @Override
        public void onClose(MediationType type, String key, String network) {
            print("close " + type + " " + key + " " + network);
        }

        @Override
        public void onReward(MediationType type, String key, String network) {
            print("reward " + type + " " + key + " " + network);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarmeDexMediation.INSTANCE.setLogging(true);
        // The listener is added before init, so the onInit and load events that init triggers
        // reach it.
        GarmeDexMediation.INSTANCE.addListener(listener);
        GarmeDexMediation.INSTANCE.init(this, APP_ID);
    }

    @Override
    protected void onPause() {
        // Mediation is paused before the activity's own pause and resumed after its own resume,
        // mirroring the lifecycle order.
        GarmeDexMediation.INSTANCE.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarmeDexMediation.INSTANCE.resume();
    }

    @Override
    protected void onDestroy() {
        // The anonymous listener holds a reference to this activity, so removing it keeps the
        // singleton from retaining a destroyed activity.
        GarmeDexMediation.INSTANCE.removeListener(listener);
        super.onDestroy();
    }

    // What the app's buttons call: one ad of the type, at a placement of the app
    public void show(MediationType type) {
        switch (type) {
            case BANNER:
                GarmeDexMediation.INSTANCE.showBanner(this, "home");
                break;
            case INTERSTITIAL:
                GarmeDexMediation.INSTANCE.showInterstitial(this, "level_end");
                break;
            case VIDEO:
                GarmeDexMediation.INSTANCE.showVideo(this, "level_end");
                break;
            // Besides REWARDED_VIDEO, this default also catches AUTO and UNKNOWN, which likewise
            // show a rewarded video at "bonus".
            default:
                GarmeDexMediation.INSTANCE.showRewardedVideo(this, "bonus");
        }
    }

    // The hidden menu entry that opens the library's test screen
    public void openTestScreen() {
        GarmeDexMediation.INSTANCE.initTest(this, APP_ID);
    }

    private void print(String line) {
        // events is a CopyOnWriteArrayList, so another thread iterating it sees a snapshot rather
        // than throwing ConcurrentModificationException while callbacks add lines.
        events.add(line);
        System.out.println("event: " + line);
    }
}
