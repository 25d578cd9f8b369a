/*
 * Stand-in for the AppLovin SDK, used for builds and tests here: only what the applovin
 * adapter calls.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
