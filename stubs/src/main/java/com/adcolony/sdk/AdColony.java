/*
 * Stand-in for the AdColony SDK, used for builds and tests here: only what the adcolony
 * adapter calls.
 */
package com.adcolony.sdk;

import android.app.Activity;

import stubs.sdk.AdScreen;

/**
 * Configured once with an app id; requests for a zone fill when both ids are set (see
 * AdScreen.fills). Ads show on the activity given to configure.
 */
public final class AdColony {

    static Activity activity;
    static AdColonyRewardListener rewardListener;
    private static String appId;

    private AdColony() {
    }

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.activity = activity;
        AdColony.appId = appId;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        request(zoneId, listener, false);
    }

    /**
     * A request with ad options is taken as one for a rewarded zone: its ad rewards when shown.
     */
    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        request(zoneId, listener, true);
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    private static void request(final String zoneId, final AdColonyInterstitialListener listener, final boolean rewarded) {
        AdScreen.post(() -> {
            if (AdScreen.fills(appId) && AdScreen.fills(zoneId)) {
                listener.onRequestFilled(new AdColonyInterstitial(listener, rewarded));
            } else {
                listener.onRequestNotFilled(new AdColonyZone());
            }
        });
    }
}
