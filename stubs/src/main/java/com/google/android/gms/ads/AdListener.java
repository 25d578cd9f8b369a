/*
 * Stand-in for the Google Mobile Ads SDK, used for builds and tests here: only what the admob
 * adapter calls.
 */
package com.google.android.gms.ads;

public interface AdListener {

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
