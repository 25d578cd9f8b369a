/*
 * Collects the placement keys the app declares for banner, interstitial and rewarded ads through
 * the setters. sendPlacements then copies the three lists and posts them from a new thread through
 * Request.postPlacements.
 */
package com.garmedex.mediationlayer.placements;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.network.Request;

import java.util.ArrayList;

/**
 * The placement keys the app declares before init, sent to the backend.
 */
public final class PlacementsDataCreator {

    private ArrayList<String> bannerAdPlacements = new ArrayList<>();
    private ArrayList<String> interstitialAdPlacements = new ArrayList<>();
    private ArrayList<String> rewardedAdPlacements = new ArrayList<>();

    /**
     * The given list is kept, not copied, so later changes by the caller show up until
     * sendPlacements copies it.
     */
    public void setBannerAdPlacements(@NonNull ArrayList<String> bannerAdPlacements) {
        this.bannerAdPlacements = bannerAdPlacements;
    }

    public void setInterstitialAdPlacements(@NonNull ArrayList<String> interstitialAdPlacements) {
        this.interstitialAdPlacements = interstitialAdPlacements;
    }

    public void setRewardedAdPlacements(@NonNull ArrayList<String> rewardedAdPlacements) {
        this.rewardedAdPlacements = rewardedAdPlacements;
    }

    /**
     * Posts the declared keys on a new thread; with none declared nothing is sent.
     */
    public void sendPlacements(@NonNull final String appId, @NonNull final String version) {
        if (bannerAdPlacements.isEmpty() && interstitialAdPlacements.isEmpty() && rewardedAdPlacements.isEmpty()) {
            return;
        }
        // Copies are taken on the calling thread, so the background post sees the lists as they
        // were at this call.
        final ArrayList<String> banner = new ArrayList<>(bannerAdPlacements);
        final ArrayList<String> interstitial = new ArrayList<>(interstitialAdPlacements);
        final ArrayList<String> rewarded = new ArrayList<>(rewardedAdPlacements);
        // Runs on its own thread because Request blocks on the network; posting failures are
        // ignored there, so nothing is reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request.postPlacements(appId, version, banner, interstitial, rewarded);
            }
        }).start();
    }
}
