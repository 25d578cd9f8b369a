// Stand-in for the IronSource SDK, used for builds and tests here. Static, as the adapters call it:
// an app id that AdScreen.fills fills; callbacks come on the main looper; a show puts up AdScreen's
// full-screen dialog on the activity last given to init or onResume and closes it a second later.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import stubs.sdk.AdScreen;

public class IronSource {

    private static Activity activity;
    /** Null until init has run. */
    private static String appId;
    private static boolean interstitialReady = false;
    private static boolean rewardedAvailable = false;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedListener;

    public static void setConsent(boolean consent) {
    }

    public static void setUserId(String userId) {
    }

    public static String getAdvertiserId(Context context) {
        return "00000000-0000-0000-0000-000000000000";
    }

    /** Initialises the session; the rewarded video then loads by itself. */
    public static void init(Activity activity, String appId) {
        IronSource.activity = activity;
        IronSource.appId = appId;
        loadRewardedVideo();
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
        IronSource.activity = activity;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** A listener set after init hears the current availability. */
    public static void setRewardedVideoListener(final RewardedVideoListener listener) {
        if (listener != rewardedListener && appId != null) {
            AdScreen.post(() -> listener.onRewardedVideoAvailabilityChanged(rewardedAvailable));
        }
        rewardedListener = listener;
    }

    public static void loadInterstitial() {
        AdScreen.post(() -> {
            interstitialReady = AdScreen.fills(appId);
            if (interstitialReady) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Opened and show-succeeded, then closed a second later. */
    public static void showInterstitial() {
        if (!interstitialReady) {
            AdScreen.post(() -> interstitialListener.onInterstitialAdShowFailed(new IronSourceError()));
            return;
        }
        interstitialReady = false;
        AdScreen.show(activity, "IronSource interstitial", () -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
        }, () -> interstitialListener.onInterstitialAdClosed());
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /** Opened and started; a second later ended, rewarded and closed, and the next video loads. */
    public static void showRewardedVideo() {
        if (!rewardedAvailable) {
            AdScreen.post(() -> rewardedListener.onRewardedVideoAdShowFailed(new IronSourceError()));
            return;
        }
        rewardedAvailable = false;
        AdScreen.show(activity, "IronSource rewarded", () -> {
            rewardedListener.onRewardedVideoAdOpened();
            rewardedListener.onRewardedVideoAdStarted();
        }, () -> {
            rewardedListener.onRewardedVideoAdEnded();
            rewardedListener.onRewardedVideoAdRewarded(new Placement());
            rewardedListener.onRewardedVideoAdClosed();
            loadRewardedVideo();
        });
    }

    private static void loadRewardedVideo() {
        AdScreen.post(() -> {
            rewardedAvailable = AdScreen.fills(appId);
            if (rewardedListener != null) {
                rewardedListener.onRewardedVideoAvailabilityChanged(rewardedAvailable);
            }
        });
    }
}
