/*
 * Holds the parsed remote config. Both constructors fill the same final fields: one with empty
 * defaults, the other from a JSON object whose banner, interstitial and rewarded arrays become
 * Config lists in array order. Missing keys fall back to false, two loops, a zero-chance Rnd and
 * empty lists, so no getter returns null. A malformed network entry makes the JSON constructor
 * throw.
 */
package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote config's waterfalls and the flags the adapters are set up with. The "interstitial"
 * list holds the full-screen non-rewarded networks, interstitial and video alike.
 */
public final class Mediations {

    /**
     * Used when "loops" is absent or not a number, and by the empty constructor.
     */
    private final static int DEFAULT_LOOPS = 2;

    private final boolean mixed;
    private final boolean directMode;
    private final int loops;
    private final Rnd rnd;
    private final List<Config> mediationBanners;
    private final List<Config> mediationInterstitials;
    private final List<Config> mediationRewardedVideos;

    /**
     * Empty start value: no networks, not mixed, no direct mode, no shuffle, 2 loops.
     */
    public Mediations() {
        this.mixed = false;
        this.directMode = false;
        this.loops = DEFAULT_LOOPS;
        // A null shuffle object makes every chance 0, the same as a config without "shuffle".
        this.rnd = new Rnd(null);
        this.mediationBanners = new ArrayList<>();
        this.mediationInterstitials = new ArrayList<>();
        this.mediationRewardedVideos = new ArrayList<>();
    }

    public Mediations(@NonNull JSONObject json) throws JSONException {
        this.mixed = json.optBoolean("mixed");
        this.directMode = json.optBoolean("direct_mode");
        this.loops = json.optInt("loops", DEFAULT_LOOPS);
        this.rnd = new Rnd(json.optJSONObject("shuffle"));
        this.mediationBanners = getConfigs(json.optJSONArray("banner"));
        this.mediationInterstitials = getConfigs(json.optJSONArray("interstitial"));
        this.mediationRewardedVideos = getConfigs(json.optJSONArray("rewarded"));
    }

    /**
     * Entries in waterfall order; a missing list gives an empty one.
     */
    @NonNull
    private static List<Config> getConfigs(@Nullable JSONArray jsonArray) throws JSONException {
        final List<Config> configs = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for an element that is not an object, and Config throws
                // without an int "network", so one bad entry fails the whole parse.
                configs.add(new Config(jsonArray.getJSONObject(i)));
            }
        }
        return configs;
    }

    public boolean isMixed() {
        return mixed;
    }

    public boolean isDirectMode() {
        return directMode;
    }

    public int getLoops() {
        return loops;
    }

    @NonNull
    public Rnd getRnd() {
        return rnd;
    }

    @NonNull
    public List<Config> getMediationBanners() {
        return mediationBanners;
    }

    @NonNull
    public List<Config> getMediationInterstitials() {
        return mediationInterstitials;
    }

    @NonNull
    public List<Config> getMediationRewardedVideos() {
        return mediationRewardedVideos;
    }
}
