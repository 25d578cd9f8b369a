package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * Chances, 0 to 100, that each adapter shuffles its providers. A missing value is 0 (no shuffle).
 */
public final class Rnd {

    private final int bannerRnd;
    private final int interstitialRnd;
    private final int interVideoRnd;
    private final int rewardedRnd;

    public Rnd(@Nullable JSONObject shuffle) {
        final JSONObject json = shuffle != null ? shuffle : new JSONObject();
        this.bannerRnd = json.optInt("banner");
        this.interstitialRnd = json.optInt("interstitial");
        this.interVideoRnd = json.optInt("inter_video");
        this.rewardedRnd = json.optInt("rewarded");
    }

    public int getBannerRnd() {
        return bannerRnd;
    }

    public int getInterstitialRnd() {
        return interstitialRnd;
    }

    /**
     * Used instead of the interstitial value when the config is mixed.
     */
    public int getInterVideoRnd() {
        return interVideoRnd;
    }

    public int getRewardedRnd() {
        return rewardedRnd;
    }
}
