/*
 * Stand-in for the Google Mobile Ads SDK, used for builds and tests here: only what the admob
 * adapter calls.
 */
package com.google.android.gms.ads.reward;

public final class RewardItem {

    RewardItem() {
    }
}
