/*
 * Stand-in for the AdColony SDK, used for builds and tests here: only what the adcolony
 * adapter calls.
 */
package com.adcolony.sdk;

public interface AdColonyInterstitialListener {

    void onRequestFilled(AdColonyInterstitial ad);

    void onRequestNotFilled(AdColonyZone zone);

    void onOpened(AdColonyInterstitial ad);

    void onClosed(AdColonyInterstitial ad);

    void onClicked(AdColonyInterstitial ad);

    void onExpiring(AdColonyInterstitial ad);
}
