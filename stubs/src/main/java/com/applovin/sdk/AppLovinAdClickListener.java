/*
 * Stand-in for the AppLovin SDK, used for builds and tests here: only what the applovin
 * adapter calls.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
