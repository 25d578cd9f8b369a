/*
 * Shared helpers that start a BackendServer for a config, build a Robolectric activity and poll a
 * condition while advancing the main looper. They also init GarmeDexMediation with a recording
 * listener and put the singleton state back by reflection. Callers normally run reset, then
 * backend, then init, then wait on Events or on server requests. reset and backend both write the
 * same system property, so the last of them decides which URL the library calls.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.placements.PlacementManager;
import com.garmedex.mediationlayer.utils.Logger;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

/**
 * Shared by the tests of every module: the backend stand-in, waiting on the main looper, a
 * listener that records events, and a reset of the singletons between tests.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the backend stand-in on the given config (JSON, single quotes allowed) and points the
     * library at it.
     */
    public static BackendServer backend(String config) throws Exception {
        // BackendServer.start takes a File, so the config goes to a temp file; deleteOnExit
        // removes it when the JVM exits, not when the test ends.
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(config.getBytes("UTF-8"));
        }
        // Port 0 lets the system choose a free port; baseUrl reports the address actually bound,
        // and the library is pointed at it.
        BackendServer server = BackendServer.start(0, file);
        System.setProperty(Request.PROPERTY_BACKEND, server.baseUrl());
        return server;
    }

    public static Activity activity() {
        // setup() runs the activity through create, start and resume, so it behaves as a
        // foreground activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper (and its delayed tasks) until the condition holds, for 10 s at most.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 10000 ms of wall-clock time; time advanced on the looper does not count
        // against it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop and the test.
                fail("Timed out waiting for " + what);
            }
            // Advances the main looper's clock by 100 ms and runs the tasks due by then. A task
            // posted with a 250 ms delay therefore runs on the third poll. The 20 ms sleep gives
            // background threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Inits the layer and waits until it is initialized and every type in the config has loaded.
     */
    public static Events init(Activity activity, final int loads) throws Exception {
        final Events events = new Events();
        // Added before init so the first callbacks are recorded; it stays registered until reset
        // or clearListener.
        GarmeDexMediation.INSTANCE.addListener(events);
        GarmeDexMediation.INSTANCE.init(activity, "app-test");
        waitFor("init and " + loads + " loads", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts load events by prefix, so repeats of one type count as well, and init
                // true is required too.
                return events.count("load ") >= loads && events.has("init true");
            }
        });
        return events;
    }

    /**
     * Puts the singletons back as a fresh process has them.
     */
    public static void reset() throws Exception {
        // Fields are looked up by name, so renaming any of them makes this throw
        // NoSuchFieldException in the setUp of each test that calls it.
        GarmeDexMediation mediation = GarmeDexMediation.INSTANCE;
        set(mediation, "initialized", false);
        set(mediation, "initializing", false);
        set(mediation, "autoFetch", true);
        set(mediation, "consentSetted", false);
        set(mediation, "userConsent", false);
        set(mediation, "remoteMediations", new Mediations());
        // The four adapters stay in place; only their provider lists are emptied.
        for (String adapter : new String[]{"bannerMediationAdapter", "interstitialMediationAdapter", "rewardedMediationAdapter", "videoMediationAdapter"}) {
            ((MediationAdapter<?>) get(mediation, adapter)).getItems().clear();
        }
        // DEFAULT_SHOW_LAPS is static, so it is set back to 2 for each test here.
        MediationAdapter.DEFAULT_SHOW_LAPS = 2;
        DelegateManager.INSTANCE.clearListener();
        PlacementManager.INSTANCE.setPlacements(null);
        // With the property cleared, the library has no backend override until backend() or a test
        // sets one.
        System.clearProperty(Request.PROPERTY_BACKEND);
        Logger.INSTANCE.setLogging(false);
    }

    private static Object get(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so an inherited field would not
        // be found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Records each listener event as one line, e.g. "show INTERSTITIAL key Admob premium=false".
     */
    public static class Events extends GarmeDexMediationListener {

        public final List<String> lines = new ArrayList<>();

        /**
         * Callbacks may arrive on other threads, so adding, searching and counting all lock on
         * this listener.
         */
        private synchronized void add(String line) {
            lines.add(line);
        }

        public synchronized boolean has(String line) {
            return lines.contains(line);
        }

        /**
         * Matches by prefix: "load " counts every type's loads and "error " every error.
         */
        public synchronized int count(String prefix) {
            int count = 0;
            for (String line : lines) {
                if (line.startsWith(prefix)) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public void onInit(boolean isLoaded) {
            add("init " + isLoaded);
        }

        @Override
        public void onMediationTypeLoad(MediationType type) {
            add("load " + type);
        }

        @Override
        public void onError(String message, MediationType mediationType, String placementKey) {
            add("error " + mediationType + " " + placementKey);
        }

        @Override
        public void onShow(MediationType mediationType, String placementKey, String mediationName, Info info) {
            add("show " + mediationType + " " + placementKey + " " + mediationName + " premium=" + info.isPremium());
        }

        @Override
        public void onClick(MediationType mediationType, String placementKey, String mediationName) {
            add("click " + mediationType + " " + placementKey + " " + mediationName);
        }

        @Override
        public void onClose(MediationType mediationType, String placementKey, String mediationName) {
            add("close " + mediationType + " " + placementKey + " " + mediationName);
        }

        @Override
        public void onReward(MediationType mediationType, String placementKey, String mediationName) {
            add("reward " + mediationType + " " + placementKey + " " + mediationName);
        }
    }
}
