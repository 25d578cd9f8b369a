/*
 * Stand-in for the AppLovin SDK, used for builds and tests here: only what the applovin
 * adapter calls.
 */
package com.applovin.sdk;

import stubs.sdk.AdScreen;

/**
 * loadNextAd posts a new ad while its sdk is enabled, a failure otherwise.
 */
public final class AppLovinAdService {

    /**
     * Error code given to failedToReceiveAd when nothing fills.
     */
    private static final int NO_FILL = 204;

    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
        AdScreen.post(() -> {
            if (sdk.isEnabled()) {
                listener.adReceived(new AppLovinAd());
            } else {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }
}
