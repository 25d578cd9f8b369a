/*
 * Tests the rules of MediationAdapter through InterstitialMediationAdapter, using Fake subclasses
 * that setUp resolves by class name. Each Fake appends its init and show calls to the static log.
 * The tests compare that log to exact sequences to check order, attempt limits, retries and laps.
 * adapter() passes a class list in a different order from the configs, including a name with no
 * class behind it and a provider without dependencies, so the tests show what setUp keeps and in
 * which order.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garmedex.mediationlayer.TestSupport;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules of MediationAdapter and its reflection set-up, on test providers named by class.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdapterTest {

    /**
     * Static, so the provider instances the adapter creates by reflection can write to it; setUp
     * clears it.
     */
    static final List<String> log = new ArrayList<>();

    /**
     * Binary-name prefix for the nested classes, e.g. MediationAdapterTest$A, the form that
     * Class.forName accepts.
     */
    private static final String FAKE = MediationAdapterTest.class.getName() + "$";

    /**
     * Loads unless its config says 'fill':'false', shows while loaded; logs each init and show.
     */
    public abstract static class Fake extends InterstitialProvider {
        boolean loaded;

        @Override
        public boolean hasDependencies() {
            return true;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void init(Activity activity, MediationAdapter.MediationAdapterListener listener) {
            log.add("init " + getName());
            setMediationListener(listener);
            // Any fill value other than the string false loads, and so does a config with no fill
            // value, since "false".equals(null) is false.
            loaded = !"false".equals(getConfig().get("fill"));
            notifyMediationLoad(loaded);
        }

        @Override
        public void retry(Activity activity, MediationAdapter.MediationAdapterListener listener) {
            // Retrying repeats init, so a retried provider reloads and logs another init line.
            init(activity, listener);
        }

        @Override
        public boolean show(Activity activity, String placementKey) {
            log.add("show " + getName());
            return loaded;
        }
    }

    public static class A extends Fake {
        @Override
        public int getName() {
            return 2001;
        }
    }

    public static class B extends Fake {
        @Override
        public int getName() {
            return 2002;
        }
    }

    public static class Ssp extends Fake {
        @Override
        public int getName() {
            return 1001;
        }
    }

    public static class NoDependencies extends Fake {
        @Override
        public int getName() {
            return 2003;
        }

        @Override
        public boolean hasDependencies() {
            return false;
        }
    }

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        log.clear();
        activity = TestSupport.activity();
    }

    private static Config config(int network, String keys) throws Exception {
        return new Config(new JSONObject("{'network':" + network + ",'active':'true'," + keys + "}"));
    }

    /**
     * rnd and loops are passed straight to setUp; the fourth argument is false here and true in
     * the direct-mode test.
     */
    private static InterstitialMediationAdapter adapter(int rnd, int loops, Config... configs) {
        InterstitialMediationAdapter adapter = new InterstitialMediationAdapter();
        adapter.setUp(new String[]{FAKE + "A", FAKE + "Missing", FAKE + "B", FAKE + "NoDependencies"},
                Arrays.asList(configs), rnd, false, loops);
        return adapter;
    }

    private static List<Config> configs(List<InterstitialProvider> providers) {
        List<Config> configs = new ArrayList<>();
        for (InterstitialProvider provider : providers) {
            configs.add(provider.getConfig());
        }
        return configs;
    }

    @Test
    public void setUpFollowsTheConfigOrderWithOneInstancePerConfig() throws Exception {
        Config b = config(2002, "'max_attempts':'0'");
        Config a = config(2001, "'max_attempts':'0'");
        Config noDependencies = config(2003, "'max_attempts':'0'");
        Config unknown = config(2009, "'max_attempts':'0'");
        Config b2 = config(2002, "'max_attempts':'1'");
        // The 2003 config (no dependencies) and the 2009 config (no class) are dropped. Each 2002
        // config gets its own B instance, in config order rather than class-list order.
        List<InterstitialProvider> items = adapter(0, 2, b, a, noDependencies, unknown, b2).getItems();
        assertEquals(Arrays.asList(b, a, b2), configs(items));
        assertTrue(items.get(0) instanceof B && items.get(1) instanceof A && items.get(2) instanceof B);
        assertNotSame(items.get(0), items.get(2));
    }

    @Test
    public void shuffleNeverAtZeroAlwaysAtHundred() throws Exception {
        // Twelve separate Config objects: with twelve entries a random order that matches the
        // original is very unlikely, so each of the 300 runs at 100 must differ, and each run at 0
        // must keep the order.
        Config[] twelve = new Config[12];
        for (int i = 0; i < twelve.length; i++) {
            twelve[i] = config(2001, "'max_attempts':'0'");
        }
        for (int run = 0; run < 300; run++) {
            assertEquals(Arrays.asList(twelve), configs(adapter(0, 2, twelve).getItems()));
            assertNotEquals(Arrays.asList(twelve), configs(adapter(100, 2, twelve).getItems()));
        }
    }

    @Test
    public void attemptsLimitShowsUntilRetry() throws Exception {
        InterstitialMediationAdapter adapter = adapter(0, 1,
                config(2001, "'max_attempts':'2'"), config(2002, "'max_attempts':'0'"));
        adapter.init(activity);
        // With A limited to two shows, shows 1 and 2 go to A and shows 3 and 4 go to B.
        for (int i = 0; i < 4; i++) {
            assertTrue(adapter.show(activity, "k"));
        }
        // The retry clears the count.
        adapter.retry(activity);
        // The log gains show 2001 and no init line, so here the retry only reset the count while A
        // was still loaded.
        assertTrue(adapter.show(activity, "k"));
        // A at its limit passes to B, which it loads; B has no limit.
        assertEquals(Arrays.asList("init 2001", "show 2001", "show 2001", "init 2002", "show 2002", "show 2002", "show 2001"), log);
    }

    @Test
    public void showLapsFollowTheLoops() throws Exception {
        TestSupport.Events events = new TestSupport.Events();
        DelegateManager.INSTANCE.addListener(events);
        InterstitialMediationAdapter adapter = adapter(0, 3,
                config(2001, "'max_attempts':'0'"), config(2002, "'max_attempts':'0'"));
        // Nothing loaded: three laps over both providers, then one error.
        assertFalse(adapter.show(activity, "k"));
        List<String> lap = Arrays.asList("show 2001", "show 2002");
        List<String> laps = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            laps.addAll(lap);
        }
        assertEquals(laps, log);
        // Only one error reaches the listener, through DelegateManager, after every lap has
        // failed.
        assertEquals(Collections.singletonList("error INTERSTITIAL k"), events.lines);
    }

    @Test
    public void directModeChainEndsWhenTheSspLastFails() throws Exception {
        InterstitialMediationAdapter direct = new InterstitialMediationAdapter();
        // A single Ssp config that will not fill, in direct mode with loops of 2.
        direct.setUp(new String[]{FAKE + "Ssp"}, Collections.singletonList(config(1001, "'fill':'false','ecpm':'1.5'")), 0, true, 2);
        direct.init(activity);
        // The log holds exactly one init, so the failed load started no further attempt.
        assertEquals(Collections.singletonList("init 1001"), log);
        assertFalse(direct.isLoaded());
    }
}
