/*
 * Stand-in for the Google Mobile Ads SDK, used for builds and tests here: only what the admob
 * adapter calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import stubs.sdk.AdScreen;

/**
 * loadAd fills when the unit id is set (see AdScreen.fills). show, once per load, shows the ad on
 * the context given here: onAdOpened, then after AdScreen.SHOW_MILLIS onAdClosed.
 */
public final class InterstitialAd {

    private final Context context;
    private AdListener adListener;
    private String adUnitId;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        AdScreen.post(() -> {
            loaded = AdScreen.fills(adUnitId);
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            AdScreen.show(context, "AdMob interstitial", adListener::onAdOpened, adListener::onAdClosed);
        }
    }
}
