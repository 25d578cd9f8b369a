/*
 * Stand-in for the AppLovin SDK, used for builds and tests here: only what the applovin
 * adapter calls.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import stubs.sdk.AdScreen;

/**
 * showAndRender shows the ad on the context given at create: displayed and playback began, then
 * after AdScreen.SHOW_MILLIS playback ended fully watched, and hidden.
 */
public final class AppLovinInterstitialAdDialog {

    private final Context context;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener playbackListener;

    AppLovinInterstitialAdDialog(Context context) {
        this.context = context;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * The stand-in's ads are never clicked.
     */
    public void setAdClickListener(AppLovinAdClickListener clickListener) {
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void showAndRender(final AppLovinAd ad) {
        AdScreen.show(context, "AppLovin interstitial", () -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
        }, () -> {
            playbackListener.videoPlaybackEnded(ad, 100, true);
            displayListener.adHidden(ad);
        });
    }
}
