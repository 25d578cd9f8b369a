/*
 * Stand-in for the Google Mobile Ads SDK, used for builds and tests here: only what the admob
 * adapter calls.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import stubs.sdk.AdScreen;

/**
 * loadAd fills when the unit id is set (see AdScreen.fills). show, once per load: opened and
 * started, then after AdScreen.SHOW_MILLIS rewarded and closed. The listener is read when a
 * callback runs.
 */
public final class RewardedVideoAd {

    private static final RewardedVideoAd INSTANCE = new RewardedVideoAd();

    private Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    private RewardedVideoAd() {
    }

    /**
     * For MobileAds.getRewardedVideoAdInstance.
     */
    public static RewardedVideoAd instance(Context context) {
        INSTANCE.context = context;
        return INSTANCE;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(final String adUnitId, AdRequest adRequest) {
        AdScreen.post(() -> {
            loaded = AdScreen.fills(adUnitId);
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            AdScreen.show(context, "AdMob rewarded", () -> {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            }, () -> {
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            });
        }
    }
}
