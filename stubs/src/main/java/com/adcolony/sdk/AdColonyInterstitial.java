/*
 * Stand-in for the AdColony SDK, used for builds and tests here: only what the adcolony
 * adapter calls.
 */
package com.adcolony.sdk;

import stubs.sdk.AdScreen;

/**
 * A filled ad; shown at most once. Show: onOpened, then after AdScreen.SHOW_MILLIS the reward
 * (rewarded zones only), then onClosed.
 */
public final class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;
    private final boolean rewarded;
    private boolean shown = false;

    AdColonyInterstitial(AdColonyInterstitialListener listener, boolean rewarded) {
        this.listener = listener;
        this.rewarded = rewarded;
    }

    /**
     * A shown ad can not be shown again, so it counts as expired.
     */
    public boolean isExpired() {
        return shown;
    }

    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        AdScreen.show(AdColony.activity, "AdColony", () -> listener.onOpened(this), () -> {
            if (rewarded && AdColony.rewardListener != null) {
                AdColony.rewardListener.onReward(new AdColonyReward());
            }
            listener.onClosed(this);
        });
        return true;
    }
}
