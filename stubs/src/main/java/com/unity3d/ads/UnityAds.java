// Stand-in for the Unity Ads SDK, used for builds and tests here. Static, as the adapters call it: a
// game id that AdScreen.fills initialises, and then every placement id that AdScreen.fills is ready.
// Initialisation reports to the listener one error when the game id does not fill, else each
// placement asked about so far (ready or error); callbacks come on the main looper. A show puts up
// AdScreen's dialog on the given activity, starts, and a second later closes, finishes COMPLETED and
// the placement is ready again.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import stubs.sdk.AdScreen;

public class UnityAds {

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        NO_FILL
    }

    /** Only named in a callback the stand-in does not make. */
    public enum PlacementState {
    }

    private static boolean initialized = false;
    private static IUnityAdsListener listener;
    /** Placements asked about before initialisation, reported by it. */
    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> showing = new HashSet<>();

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        AdScreen.post(() -> {
            initialized = AdScreen.fills(gameId);
            final IUnityAdsListener current = UnityAds.listener;
            if (current == null) {
                return;
            } else if (!initialized) {
                current.onUnityAdsError(UnityAdsError.NO_FILL, "No game id");
                return;
            }
            for (String placementId : asked) {
                if (ready(placementId)) {
                    current.onUnityAdsReady(placementId);
                } else {
                    current.onUnityAdsError(UnityAdsError.NO_FILL, placementId);
                }
            }
        });
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    /** Whether the game's default placement is ready. */
    public static boolean isReady() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        if (!initialized) {
            asked.add(placementId);
        }
        return ready(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready(placementId)) {
            AdScreen.post(() -> listener.onUnityAdsError(UnityAdsError.NO_FILL, placementId));
            return;
        }
        showing.add(placementId);
        AdScreen.show(activity, "Unity Ads video", () -> listener.onUnityAdsStart(placementId), () -> {
            showing.remove(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            listener.onUnityAdsReady(placementId);
        });
    }

    private static boolean ready(String placementId) {
        return initialized && AdScreen.fills(placementId) && !showing.contains(placementId);
    }
}
