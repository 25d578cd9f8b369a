/*
 * Base for ad formats that holds the config, the load state in adInfo and the listener. load()
 * delegates to load(AdConfig) with the stored config; load(AdConfig) and show(Activity) come from
 * subclasses.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.app.Activity;
import android.support.annotation.NonNull;

abstract class AbsMobusiAds implements MobusiAds {

    AdConfig config;

    /**
     * A built AdInfo is present from the start, so isLoaded works before any load.
     */
    AdInfo adInfo = new AdInfo.Builder().build();

    AdsListener listener;

    abstract boolean show(@NonNull Activity activity);

    @Override
    public void setAdConfig(@NonNull AdConfig config) {
        this.config = config;
    }

    @Override
    public void load() {
        load(config);
    }

    @Override
    public boolean isLoaded() {
        return adInfo.isLoaded();
    }

    @Override
    public void setListener(@NonNull AdsListener listener) {
        this.listener = listener;
    }
}
