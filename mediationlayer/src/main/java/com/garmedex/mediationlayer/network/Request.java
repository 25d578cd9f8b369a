/*
 * Talks to the backend over HttpURLConnection. getMediations fetches the remote config by GET, or
 * takes a supplied body, then parses it. Parsing also pushes panel version, mixed flag, waterfall
 * ids, GDPR flag and placements into Analytics and PlacementManager. The raw JSON is saved in
 * private SharedPreferences so getMediationsStored can parse it again later. Errors, events and
 * placement keys go out through one POST helper that builds a JSON body from alternating keys and
 * values and swallows every failure. Every URL passes through url(), so one system property can
 * send all traffic to another host.
 */
package com.garmedex.mediationlayer.network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.mediationadapters.models.InfoWaterfall;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.placements.PlacementManager;
import com.garmedex.mediationlayer.utils.PreConditions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls to the library's backend. Every method blocks, so call them off the main thread.
 */
public final class Request {

    /**
     * System property with a base URL (like http://127.0.0.1:8123) that replaces the scheme and host
     * of every backend and ad-server URL.
     */
    public final static String PROPERTY_BACKEND = "garmedex.backend";

    private final static String URL_MEDIATIONS = "https://api.garmedex.example/v2/mediations";
    private final static String URL_ERRORS = "https://api.garmedex.example/v2/errors";
    private final static String URL_EVENTS = "https://api.garmedex.example/v2/events";
    private final static String URL_PLACEMENTS = "https://api.garmedex.example/v2/placements";

    private final static String PREFERENCES = "info_mediations";
    private final static String KEY_STORED = "mediations";
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private final static int TIMEOUT = 10000;

    private Request() {
    }

    /**
     * The url unchanged when the backend property is unset or empty; otherwise the property's base
     * followed by the url's path and query.
     */
    @NonNull
    public static String url(@NonNull String url) {
        final String backend = System.getProperty(PROPERTY_BACKEND);
        if (PreConditions.isEmptyOrNull(backend)) {
            return url;
        }
        // Example: if "://" is at 5, the slash search starts at 8, past the scheme, so the first
        // '/' after the host starts the suffix and "/v2/events" is appended to the base. Without
        // "://" the search starts at 0, and with no '/' only the base is returned.
        final int host = url.indexOf("://");
        final int path = url.indexOf('/', host < 0 ? 0 : host + 3);
        return backend + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Loads the remote config, or parses body instead when it is not empty, and stores it for
     * getMediationsStored. A config that does not parse throws and is not stored.
     */
    @NonNull
    public static Mediations getMediations(@NonNull String appId, @NonNull String version, @NonNull String body, @NonNull Activity activity) throws IOException {
        // A null or empty body means fetch; the app id and version are URL-encoded as UTF-8 query
        // values.
        final String json = PreConditions.isEmptyOrNull(body)
                ? get(url(URL_MEDIATIONS + "?app=" + URLEncoder.encode(appId, "UTF-8") + "&version=" + URLEncoder.encode(version, "UTF-8")))
                : body;
        // Parsing comes before saving, so JSON that fails to parse throws IOException and the
        // previously stored config stays in place.
        final Mediations mediations = parse(json);
        // The raw string is kept rather than the parsed object, so getMediationsStored re-runs
        // parse and its side effects; commit() writes synchronously and its result is ignored.
        getPreferences(activity).edit().putString(KEY_STORED, json).commit();
        return mediations;
    }

    /**
     * The config stored by the last successful getMediations.
     */
    @NonNull
    public static Mediations getMediationsStored(@NonNull Activity activity) throws IOException {
        final String json = getPreferences(activity).getString(KEY_STORED, null);
        // Before any successful load there is nothing stored, and this is reported as an
        // IOException like a failed fetch.
        if (json == null) {
            throw new IOException("No stored mediations");
        }
        return parse(json);
    }

    /**
     * Reports a failed config load. Never throws.
     */
    public static void postError(@NonNull String appId, @NonNull String version, @NonNull String sdk) {
        post(url(URL_ERRORS), "app", appId, "version", version, "sdk", sdk);
    }

    /**
     * Posts one analytics event. Failures are ignored.
     */
    public static void postEvent(@NonNull String appId, @NonNull MediationType type, int network, boolean premium,
                                 @NonNull AnalyticsEvent event, @NonNull String userId, @NonNull String version,
                                 @NonNull String panelVersion, @NonNull String waterfallId, @NonNull String tag,
                                 @NonNull String infoWaterfall, @NonNull List<Pair<String, String>> customParams) {
        // Pairs become a map, so a later pair with the same key replaces an earlier one.
        final Map<String, String> custom = new HashMap<>();
        for (Pair<String, String> pair : customParams) {
            custom.put(pair.first, pair.second);
        }
        // The media type is sent under its enum name and the event under its getType() value.
        post(url(URL_EVENTS), "app", appId, "type", type.name(), "network", network, "premium", premium,
                "event", event.getType(), "user", userId, "version", version, "panel_version", panelVersion,
                "waterfall_id", waterfallId, "tag", tag, "waterfall", infoWaterfall, "custom", custom);
    }

    /**
     * Posts the placement keys the app declared. Failures are ignored.
     */
    public static void postPlacements(@NonNull String appId, @NonNull String version, @NonNull List<String> banner,
                                      @NonNull List<String> interstitial, @NonNull List<String> rewarded) {
        post(url(URL_PLACEMENTS), "app", appId, "version", version, "banner", banner,
                "interstitial", interstitial, "rewarded", rewarded);
    }

    /**
     * Parses the config and hands Analytics and PlacementManager their parts.
     */
    @NonNull
    private static Mediations parse(@NonNull String json) throws IOException {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            final Mediations mediations = new Mediations(jsonObject);
            // These setters run only after Mediations parsed without error, so a bad config
            // changes no shared state; missing ids become "" and GDPR defaults to applying.
            Analytics.INSTANCE.setPanelVersion(jsonObject.optString("panel_version"));
            Analytics.INSTANCE.setMixed(mediations.isMixed());
            Analytics.INSTANCE.setWaterfallId(jsonObject.optString("waterfall_id"));
            Analytics.INSTANCE.setInfoWaterfallId(new InfoWaterfall(jsonObject.optJSONObject("waterfalls")));
            Analytics.INSTANCE.setGdprApply(jsonObject.optBoolean("gdpr", true));
            // A missing "placements" object resets PlacementManager to an empty one, which makes
            // every key active with no campaign.
            PlacementManager.INSTANCE.setPlacements(jsonObject.optJSONObject("placements"));
            return mediations;
        } catch (JSONException e) {
            // Every JSONException, from the outer object or from a network entry, leaves as
            // IOException, so callers handle one exception type.
            throw new IOException(e);
        }
    }

    @NonNull
    private static SharedPreferences getPreferences(@NonNull Activity activity) {
        return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @NonNull
    private static String get(@NonNull String url) throws IOException {
        final HttpURLConnection connection = open(url);
        try {
            // For an HTTP error status getInputStream throws IOException, which getMediations
            // passes on.
            final InputStream inputStream = connection.getInputStream();
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            inputStream.close();
            // Bytes are gathered first and decoded once as UTF-8, so a multi-byte character split
            // across two reads stays intact.
            return bytes.toString("UTF-8");
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Posts the keys and values as a JSON object. Never throws.
     */
    private static void post(@NonNull String url, @NonNull Object... keysAndValues) {
        HttpURLConnection connection = null;
        try {
            final JSONObject body = new JSONObject();
            // Keys and values alternate; JSONObject.wrap turns maps and lists into JSON objects
            // and arrays. An odd count or a non-string key throws and is swallowed below.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                body.put((String) keysAndValues[i], JSONObject.wrap(keysAndValues[i + 1]));
            }
            connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            final OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.toString().getBytes("UTF-8"));
            outputStream.close();
            // Waits for the server's reply; the status itself is not checked, so any status ends
            // the call.
            connection.getResponseCode();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @NonNull
    private static HttpURLConnection open(@NonNull String url) throws IOException {
        // openConnection does not connect yet, so the timeouts set here apply to the later connect
        // and read.
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }
}
