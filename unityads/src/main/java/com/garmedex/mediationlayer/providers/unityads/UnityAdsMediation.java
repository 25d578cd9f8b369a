/*
 * Shares one Unity Ads SDK initialization between this module's rewarded and video providers,
 * keyed by mediation type. Each provider first calls setup to register itself and its placement
 * id, then init. The first init after a reset starts the SDK; later ones report either at once or
 * after a fixed delay. Every result goes through internalDelegate, which matches a placement id
 * against the registered ones to log, send analytics and tell the caller's listener. reset drops
 * the SDK listener and clears the dispatched flag so the next init starts a new cycle.
 */
package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public enum UnityAdsMediation implements DependencyInterface, VersionInterface {

    /**
     * A single-constant enum, so the maps and the flag below are shared by every provider in the
     * process.
     */
    INSTANCE;

    //Constants------------------------------------------------------------------------------------
    private static final long UNITYADS_DELAY = TimeUnit.SECONDS.toMillis(3);
    /**
     * Placement id for each mediation type, written by setup and scanned by internalDelegate; a
     * second setup for the same type replaces the earlier id.
     */
    private final Map<MediationType, String> types = new HashMap<>();
    /**
     * Provider for each mediation type, used as the analytics source for that type's load result.
     */
    private final Map<MediationType, Provider> mediations = new HashMap<>();
    //Variables------------------------------------------------------------------------------------
    private boolean dispatched = false;
    /**
     * Config keys that both providers read in setUp to get their app id and placement id.
     */
    public static final String KEY_APP_ID = "id";
    public static final String KEY_PLACEMENT_ID = "placementId";

    //Mandatory overrides--------------------------------------------------------------------------
    @Override
    public boolean hasDependencies() {
        // Constant true, so getVersion always takes its first branch.
        return true;
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context ctx) {
        return hasDependencies() ? "2.3.0" : "Unresolved dependencies";
    }

    //Methods--------------------------------------------------------------------------------------
    public void setup(@NonNull MediationType type, @NonNull Provider provider, @NonNull String id) {
        mediations.put(type, provider);
        types.put(type, id);
    }

    public void init(@NonNull final Activity ctx, @NonNull String appId, @NonNull final String placementId, final boolean premium, @NonNull final String extra, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        // dispatched stays true until reset, so only the first init in a cycle can call
        // UnityAds.initialize.
        if (!dispatched) {
            dispatched = true;
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(ctx, appId, new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String zone) {
                        // The SDK names the ready placement. Only this caller's one is reported to
                        // its listener; the other placements report through their own init calls.
                        if (zone.equals(placementId))
                            internalDelegate(zone, extra, true, premium, listener);
                    }

                    @Override
                    public void onUnityAdsStart(String zone) {

                    }

                    @Override
                    public void onUnityAdsFinish(String zone, UnityAds.FinishState result) {

                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                        // An SDK error always ends in onLoad(false) for this caller: a matching id
                        // reports false as the load result, and no match falls through to the
                        // final onLoad(false).
                        internalDelegate(message, extra, false, premium, listener);
                    }
                });
            } else {
                // The SDK was initialized in an earlier cycle, so readiness can be read now with
                // no callback to wait for.
                internalDelegate(placementId, extra, UnityAds.isReady(placementId), premium, listener);
            }
        } else if (!UnityAds.isInitialized()) {
            // Initialization already requested by another placement: report after a delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After UNITYADS_DELAY (3000 ms) the result is whatever isReady reports, so a
                    // placement that is still loading is reported as not loaded.
                    internalDelegate(placementId, extra, UnityAds.isReady(placementId), premium, listener);
                }
            }, UNITYADS_DELAY);
        } else {
            // Already initialized: report this placement's current readiness at once.
            internalDelegate(placementId, extra, UnityAds.isReady(placementId), premium, listener);
        }
    }

    public void reset() {
        // Drops the listener set by initialize or show, and clearing dispatched lets the next init
        // request initialization again, unless the SDK reports that it is already initialized.
        UnityAds.setListener(null);
        dispatched = false;
    }

    //Delegates------------------------------------------------------------------------------------
    private void internalDelegate(@NonNull String placementId, @NonNull String extra, boolean isLoaded, boolean premium, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Example: video registered as "v1" and rewarded as "r1"; a ready "r1" matches only the
        // rewarded entry, so that provider gets the analytics event and the listener hears true.
        // An id with no entry, or with a null provider, reaches onLoad(false).
        for (MediationType type : types.keySet()) {
            if (placementId.equals(types.get(type)) && mediations.get(type) != null) {
                // Both providers return this same code from getName().
                Logger.INSTANCE.d("Load:", type, MediationNames.convertMediationIntToStringName(MediationNames.MEDIATION_UNITYADS), premium ? "premium" : "", isLoaded);
                Analytics.INSTANCE.send(mediations.get(type), isLoaded ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, extra);
                if (listener != null)
                    listener.onLoad(isLoaded);
                // Stops at the first match so the listener is told only once.
                return;
            }
        }
        if (listener != null)
            listener.onLoad(false);
    }
}
