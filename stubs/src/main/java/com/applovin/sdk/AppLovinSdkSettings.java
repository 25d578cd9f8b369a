/*
 * Stand-in for the AppLovin SDK, used for builds and tests here: only what the applovin
 * adapter calls.
 */
package com.applovin.sdk;

/**
 * The settings are taken and not acted on.
 */
public final class AppLovinSdkSettings {

    public void setVerboseLogging(boolean verboseLogging) {
    }
}
