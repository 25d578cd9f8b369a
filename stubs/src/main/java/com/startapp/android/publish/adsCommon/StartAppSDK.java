// Stand-in for the StartApp SDK, used for builds and tests here: keeps the app id that init was given;
// an app id that AdScreen.fills fills every ad request.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import stubs.sdk.AdScreen;

public class StartAppSDK {

    private static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }

    static boolean fills() {
        return AdScreen.fills(appId);
    }
}
