/*
 * Stand-in for the Chartboost SDK, used for builds and tests here: only what the chartboost
 * adapter calls.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

import stubs.sdk.AdScreen;

/**
 * All static. A cache at a location fills once started with an app id (see AdScreen.fills); an
 * ad shows once per cache, on the activity last given. Callbacks go to the delegate set when they
 * run.
 */
public final class Chartboost {

    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    private static Activity activity;
    private static String appId;
    private static ChartboostDelegate delegate;
    private static boolean dataCollectionRestricted;

    private Chartboost() {
    }

    public static String getSDKVersion() {
        return "7.3.0";
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.activity = activity;
        Chartboost.appId = appId;
    }

    /**
     * The level is ignored in this stub, whereas the Chartboost SDK sets its log verbosity from
     * it.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
        Chartboost.activity = activity;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    /**
     * The flag is kept but read by nothing in this stub, whereas the Chartboost SDK limits the
     * data it collects when it is set.
     */
    public static void restrictDataCollection(Context context, boolean restricted) {
        dataCollectionRestricted = restricted;
    }

    public static void cacheInterstitial(final String location) {
        AdScreen.post(() -> {
            if (AdScreen.fills(appId)) {
                interstitials.add(location);
                if (delegate != null) {
                    delegate.didCacheInterstitial(location);
                }
            } else if (delegate != null) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    /**
     * Displayed, then after AdScreen.SHOW_MILLIS closed and dismissed.
     */
    public static void showInterstitial(final String location) {
        if (interstitials.remove(location)) {
            AdScreen.show(activity, "Chartboost interstitial", () -> {
                if (delegate != null) {
                    delegate.didDisplayInterstitial(location);
                }
            }, () -> {
                if (delegate != null) {
                    delegate.didCloseInterstitial(location);
                    delegate.didDismissInterstitial(location);
                }
            });
        }
    }

    public static void cacheRewardedVideo(final String location) {
        AdScreen.post(() -> {
            if (AdScreen.fills(appId)) {
                rewardedVideos.add(location);
                if (delegate != null) {
                    delegate.didCacheRewardedVideo(location);
                }
            } else if (delegate != null) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /**
     * Displayed, then after AdScreen.SHOW_MILLIS completed (reward 1), closed and dismissed.
     */
    public static void showRewardedVideo(final String location) {
        if (rewardedVideos.remove(location)) {
            AdScreen.show(activity, "Chartboost rewarded", () -> {
                if (delegate != null) {
                    delegate.didDisplayRewardedVideo(location);
                }
            }, () -> {
                if (delegate != null) {
                    delegate.didCompleteRewardedVideo(location, 1);
                    delegate.didCloseRewardedVideo(location);
                    delegate.didDismissRewardedVideo(location);
                }
            });
        }
    }
}
