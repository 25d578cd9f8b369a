/*
 * Stand-in for the AppLovin SDK, used for builds and tests here: only what the applovin
 * adapter calls.
 */
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import stubs.sdk.AdScreen;

/**
 * One instance per sdk key. initializeSdk enables it at once when the key is set (see
 * AdScreen.fills); a disabled instance never enables.
 */
public final class AppLovinSdk {

    private static final Map<String, AppLovinSdk> INSTANCES = new HashMap<>();

    private final String sdkKey;
    private final AppLovinAdService adService = new AppLovinAdService(this);
    private boolean enabled = false;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        if (!INSTANCES.containsKey(sdkKey)) {
            INSTANCES.put(sdkKey, new AppLovinSdk(sdkKey));
        }
        return INSTANCES.get(sdkKey);
    }

    public void initializeSdk() {
        enabled = AdScreen.fills(sdkKey);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
