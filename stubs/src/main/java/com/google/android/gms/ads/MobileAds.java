/*
 * Stand-in for the Google Mobile Ads SDK, used for builds and tests here: only what the admob
 * adapter calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * The one shared rewarded ad; it shows on the context of the latest call.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return RewardedVideoAd.instance(context);
    }
}
