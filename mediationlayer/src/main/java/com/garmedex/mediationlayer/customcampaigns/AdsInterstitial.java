/*
 * Loads an interstitial ad on a background thread and shows it in one of two activities. load
 * accepts only an interstitial config, stores it, and fetches the ad through Network.getAds. It
 * then reports the result to the log and the listener's onLoad from that worker thread. show opens
 * AdsInterstitialActivity for an ad with an empty tag and AdsVideoActivity otherwise.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.customcampaigns.StringsConstants.DEBUG;

import java.io.IOException;

public final class AdsInterstitial extends AbsMobusiAds {

    public AdsInterstitial() {
        // This config stays in place until load replaces it.
        config = AdConfig.createInterstitial();
    }

    @Override
    public void load(@NonNull final AdConfig config) {
        // A null or wrong-type config is only logged; no thread starts and no callback fires.
        if (PreConditions.checkAdConfig(config, MediationType.INTERSTITIAL)) {
            this.config = config;
            // adInfo is written and onLoad is called on this new thread, not the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        adInfo = Network.getAds(config);
                    } catch (IllegalArgumentException | IOException e) {

                        Log.v("asdsadsad", "asdasdas");
                        adInfo = new AdInfo.Builder().build();
                    }
                    // After a failed request adInfo is empty, so the load is reported failed.
                    AdsLogger.INSTANCE.d(DEBUG.LOAD, config.getType(), adInfo.isLoaded());
                    DelegateManager.INSTANCE.notifyOnLoad(listener, config.getType(), adInfo.isLoaded());
                }
            }).start();
        }
    }

    @Override
    public boolean show(@NonNull Activity activity) {
        if (PreConditions.checkActivity(activity) && isLoaded()) {

            if (adInfo.getTag().isEmpty()) {
                AdsInterstitialActivity.start(activity, adInfo, listener);
            } else {
                AdsVideoActivity.start(activity, adInfo, listener);
            }

            return true;
        }
        return false;
    }

}
