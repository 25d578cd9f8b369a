// Stand-in for the Vungle SDK, used for builds and tests here. Static, as the adapters call it: an app
// id that AdScreen.fills initialises; once initialised, a load for a placement id that AdScreen.fills
// fills. Callbacks come on the main looper. A play puts up AdScreen's dialog on the context given to
// init, starts, and a second later closes and ends completed, without a click.
package com.vungle.warren;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import stubs.sdk.AdScreen;

public class Vungle {

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    private static Context context;
    private static boolean initialized = false;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(final String appId, Context context, final InitCallback callback) {
        Vungle.context = context;
        AdScreen.post(() -> {
            initialized = AdScreen.fills(appId);
            if (initialized) {
                callback.onSuccess();
            } else {
                callback.onError(new IllegalArgumentException("No app id"));
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent consent, String consentMessageVersion) {
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        AdScreen.post(() -> {
            if (initialized && AdScreen.fills(placementId)) {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            } else {
                callback.onError(placementId, new IllegalStateException("No fill"));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            AdScreen.post(() -> callback.onError(placementId, new IllegalStateException("Not loaded")));
            return;
        }
        AdScreen.show(context, "Vungle video", () -> callback.onAdStart(placementId),
                () -> callback.onAdEnd(placementId, true, false));
    }
}
