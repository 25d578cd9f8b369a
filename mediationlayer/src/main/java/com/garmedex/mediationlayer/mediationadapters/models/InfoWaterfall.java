package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.providers.base.Provider;

import org.json.JSONObject;

/**
 * The remote config's waterfall id per ad type, sent with each analytics event.
 */
public final class InfoWaterfall {

    private final String banner;
    private final String interstitial;
    private final String video;
    private final String interVideo;
    private final String rewarded;

    /**
     * No waterfall ids: every type gives "".
     */
    public InfoWaterfall() {
        this(null);
    }

    public InfoWaterfall(@Nullable JSONObject waterfalls) {
        final JSONObject json = waterfalls != null ? waterfalls : new JSONObject();
        this.banner = json.optString("banner");
        this.interstitial = json.optString("interstitial");
        this.video = json.optString("video");
        this.interVideo = json.optString("inter_video");
        this.rewarded = json.optString("rewarded");
    }

    /**
     * Interstitial and video share the inter-video id when the config is mixed.
     */
    @NonNull
    public String getInfoWaterfall(@NonNull Provider provider, boolean mixed) {
        switch (provider.getType()) {
            case BANNER:
                return banner;
            case INTERSTITIAL:
                return mixed ? interVideo : interstitial;
            case VIDEO:
                return mixed ? interVideo : video;
            case REWARDED_VIDEO:
                return rewarded;
            default:
                return "";
        }
    }
}
