/*
 * Loads a video ad on a background thread and opens AdsVideoActivity to show it. load accepts only
 * a VIDEO config, stores it, fetches through Network.getAds, and reports the result to the log and
 * onLoad from the worker thread. show refuses when the activity is null or nothing is loaded.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.customcampaigns.StringsConstants.DEBUG;

import java.io.IOException;

public final class AdsVideo extends AbsMobusiAds {

    public AdsVideo() {
        // Used until load is given a valid config.
        config = AdConfig.createVideo();
    }

    @Override
    public void load(@NonNull final AdConfig config) {
        if (PreConditions.checkAdConfig(config, MediationType.VIDEO)) {
            this.config = config;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Request failures are swallowed. The load callback still fires, reporting the
                    // load failed.
                    try {

                        adInfo = Network.getAds(config);
                    } catch (IllegalArgumentException | IOException e) {
                        adInfo = new AdInfo.Builder().build();
                    }

                    AdsLogger.INSTANCE.d(DEBUG.LOAD, config.getType(), adInfo.isLoaded());
                    DelegateManager.INSTANCE.notifyOnLoad(listener, config.getType(), adInfo.isLoaded());
                }
            }).start();
        }
    }

    @Override
    public boolean show(@NonNull Activity activity) {
        if (PreConditions.checkActivity(activity) && isLoaded()) {
            AdsVideoActivity.start(activity, adInfo, listener);
            return true;
        }
        return false;
    }

}
