/*
 * Drives GarmeDexMediation.INSTANCE end to end against a local BackendServer, which serves a JSON
 * config and records each request line it receives. Each test starts from TestSupport.reset() and
 * starts its servers through backend() so that tearDown stops them all. It then inits through
 * TestSupport and checks three things: the listener events, the recorded request lines and the
 * Logger output. The singleton keeps its state across calls, so the order of calls inside a test
 * matters: init comes before fetch or show, and a repeated init is only checked after the first
 * one has completed.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.utils.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * Init, init without the backend, listeners, logging and status.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationInitTest {

    /**
     * Banner waterfall: an inactive 1011, a 1001 with no app (the ad server does not fill it), the
     * 1010 that loads, and a 1011 after it that is never reached. Interstitial and video: one 1010.
     */
    private static final String CONFIG = "{'gdpr':false,'banner':["
            + "{'network':1011,'active':'false','max_attempts':'0','appId':'a'},"
            + "{'network':1001,'active':'true','max_attempts':'0'},"
            + "{'network':1010,'active':'true','max_attempts':'0','appId':'a'},"
            + "{'network':1011,'active':'true','max_attempts':'0','appId':'a'}],"
            + "'interstitial':[{'network':1010,'active':'true','max_attempts':'0','appId':'a'}]}";

    /**
     * Holds every server a test starts, including one made directly with BackendServer.start, so
     * tearDown can stop each of them and release its port.
     */
    private final List<BackendServer> servers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the flags, adapter items, listeners, placements and backend property that an
        // earlier test left on the singleton.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        for (BackendServer server : servers) {
            server.stop();
        }
    }

    /**
     * TestSupport.backend also repoints the library's backend property at the new server, so the
     * latest call decides which server later requests reach.
     */
    private BackendServer backend(String config) throws Exception {
        BackendServer server = TestSupport.backend(config);
        servers.add(server);
        return server;
    }

    /**
     * Inits and waits for the three types, the banner last (its waterfall is the longest).
     */
    private static TestSupport.Events initAll(Activity activity) throws Exception {
        TestSupport.Events events = TestSupport.init(activity, 3);
        // TestSupport.init returns once any three load events and init true are seen, so this
        // explicit wait makes the banner load certain before callers assert on it.
        TestSupport.waitFor("load BANNER", () -> events.has("load BANNER"));
        return events;
    }

    @Test
    public void initLoadsEachWaterfallInOrder() throws Exception {
        BackendServer server = backend(CONFIG);
        TestSupport.Events events = initAll(TestSupport.activity());
        assertTrue(events.has("init true") && events.has("load INTERSTITIAL") && events.has("load VIDEO"));
        // Exactly one banner load: the 1011 after the 1010 must not add a second load event once
        // the chain has ended.
        assertEquals(1, events.count("load BANNER"));
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.BANNER));
        // The inactive 1011 is passed over, the 1001 fails to the 1010, which ends the chain.
        List<String> banners = new ArrayList<>();
        for (String line : server.received()) {
            // The trailing & keeps a value such as format=10 from matching, since the string
            // format=1& does not occur in format=10&.
            if (line.startsWith("POST ") && line.contains("format=1&")) {
                banners.add(line);
            }
        }
        // The first POST carries hashapp=null because the 1001 entry has no appId, and the second
        // carries hashapp=a from the 1010 entry. The message argument prints the request line on
        // failure.
        assertEquals(2, banners.size());
        assertTrue(banners.get(0), banners.get(0).startsWith("POST /ssp.php") && banners.get(0).contains("idnetwork=1&hashapp=null"));
        assertTrue(banners.get(1), banners.get(1).startsWith("POST /api/campaign-get-assets") && banners.get(1).contains("idnetwork=2&hashapp=a"));
    }

    @Test
    public void initWithoutBackend() throws Exception {
        Activity activity = TestSupport.activity();
        // Nothing stored and no backend: init fails, and may be called again.
        int port;
        // Binding port 0 and closing the socket at once yields a port that was just free but is
        // now unbound, so requests to it fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // No server is started here, so the property is set by hand instead of through backend().
        System.setProperty(Request.PROPERTY_BACKEND, "http://127.0.0.1:" + port);
        final TestSupport.Events failed = new TestSupport.Events();
        // Registered before init so that the init false callback is not missed.
        GarmeDexMediation.INSTANCE.addListener(failed);
        GarmeDexMediation.INSTANCE.init(activity, "app-test");
        TestSupport.waitFor("init false", () -> failed.has("init false"));
        assertFalse(GarmeDexMediation.INSTANCE.isInitialized());
        // backend() points the property at a live server, and the next init on the same singleton
        // must reach init true, so a failed init must not block later calls.
        backend(CONFIG);
        initAll(activity);

        // The config route fails while the server is up: the error is posted and the config stored
        // by the last init is used.
        TestSupport.reset();
        BackendServer broken = BackendServer.start(0, new File("missing-config.json"));
        servers.add(broken);
        System.setProperty(Request.PROPERTY_BACKEND, broken.baseUrl());
        TestSupport.Events events = initAll(activity);
        // Each waterfall is loaded once.
        assertEquals(events.lines.toString(), 3, events.count("load "));
        // The error POST is matched as one exact line, made of the app key given to init, the
        // value of getVersion and an sdk field.
        assertTrue(broken.received().toString(),
                broken.received().contains("POST /v2/errors {\"app\":\"app-test\",\"version\":\"v2.0.0\",\"sdk\":\"35\"}"));
    }

    @Test
    public void listenersAddRemoveClear() throws Exception {
        backend(CONFIG);
        TestSupport.Events first = new TestSupport.Events();
        TestSupport.Events removed = new TestSupport.Events();
        GarmeDexMediation.INSTANCE.addListener(first);
        GarmeDexMediation.INSTANCE.addListener(removed);
        // Removed before init, so this listener must receive nothing at all, the init events
        // included.
        GarmeDexMediation.INSTANCE.removeListener(removed);
        Activity activity = TestSupport.activity();
        // init adds a third listener: every listener left gets each event.
        TestSupport.Events last = TestSupport.init(activity, 3);
        // The config has no rewarded waterfall, so this show ends in an error for key k. The
        // assertions that follow do not wait, so the error must be reported before the call
        // returns.
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "k");
        assertEquals(last.lines, first.lines);
        assertTrue(first.has("init true") && first.has("load BANNER") && first.has("error REWARDED_VIDEO k"));
        assertTrue(removed.lines.isEmpty());

        // Drops every listener, including the one init added, so the next error reaches none of
        // them.
        GarmeDexMediation.INSTANCE.clearListener();
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "after");
        assertFalse(first.has("error REWARDED_VIDEO after") || last.has("error REWARDED_VIDEO after"));
    }

    @Test
    public void loggingVersionAndInitialized() throws Exception {
        BackendServer server = backend(CONFIG);
        Activity activity = TestSupport.activity();
        assertEquals("v2.0.0", GarmeDexMediation.INSTANCE.getVersion());
        assertFalse(GarmeDexMediation.INSTANCE.isInitialized());
        // With logging off the Available: line must not appear, yet Init: true is still expected,
        // so that line is written whatever the flag says.
        GarmeDexMediation.INSTANCE.setLogging(false);
        // A call while the first load runs starts no second one.
        GarmeDexMediation.INSTANCE.init(activity, "app-test");
        // This second init runs while the first one's load is still in progress; it only adds a
        // listener and waits.
        TestSupport.init(activity, 3);
        assertTrue(GarmeDexMediation.INSTANCE.isInitialized());
        assertFalse(logged("Available:"));
        assertTrue(logged("Init: true"));

        GarmeDexMediation.INSTANCE.setLogging(true);
        GarmeDexMediation.INSTANCE.fetch(activity, MediationType.BANNER);
        assertTrue(logged("Fetching BANNER"));
        // A second init does nothing.
        GarmeDexMediation.INSTANCE.init(activity, "app-test");
        // One GET /v2/mediations in total shows that neither later init call fetched the config
        // again.
        int configs = 0;
        for (String line : server.received()) {
            configs += line.startsWith("GET /v2/mediations") ? 1 : 0;
        }
        assertEquals(1, configs);
    }

    private static boolean logged(String start) {
        // Reads the log Robolectric captured for the library tag; only DEBUG entries count, and
        // they match by prefix.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
            if (item.type == Log.DEBUG && item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
