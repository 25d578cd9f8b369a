/*
 * Runs a Unity Ads video placement in the same way as the rewarded provider, but any finish is
 * reported as a close and never as a reward. setUp must run before init, because it reads the app
 * and placement ids and registers this provider with the shared UnityAdsMediation under its type.
 * init commits the consent flag to SDK metadata and then requests loading through the shared
 * initializer. Once show has run, the SDK reports to this class's listener, which filters
 * readiness and errors by this placement.
 */
package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.VideoProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;

public final class UnityAdsVideoMediation extends VideoProvider implements GeneralInterface {

    //Variables------------------------------------------------------------------------------------

    private boolean consent;

    //Initialization and setup---------------------------------------------------------------------
    private String key_appId;
    private String key_placement_id;

    //Getters and setters--------------------------------------------------------------------------
    @Override
    public int getName() {
        return MediationNames.MEDIATION_UNITYADS;
    }

    //Optional overrides---------------------------------------------------------------------------
    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);
        // A null config value becomes the text "null" through String.valueOf, so these fields are
        // never null after setUp.
        key_appId = String.valueOf(config.get(UnityAdsMediation.KEY_APP_ID));
        key_placement_id = String.valueOf(config.get(UnityAdsMediation.KEY_PLACEMENT_ID));
        this.consent = consent;

        // Makes this provider the analytics source and routing target for its placement in the
        // shared initializer.
        UnityAdsMediation.INSTANCE.setup(getType(), this, key_placement_id);
    }

    //Mandatory overrides--------------------------------------------------------------------------
    @Override
    public void init(@NonNull Activity ctx, @NonNull MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);

        // Committed before the shared init call, so it is set before any initialization request.
        MetaData gdprMetaData = new MetaData(ctx);
        gdprMetaData.set("gdpr.consent", this.consent);
        gdprMetaData.commit();

        UnityAdsMediation.INSTANCE.init(ctx, key_appId, key_placement_id, isPremium(), getExtra(), listener);
    }

    @Override
    public void retry(@NonNull Activity ctx, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Resets the shared flag and listener, so the next init is treated as the first request of
        // a new cycle.
        UnityAdsMediation.INSTANCE.reset();

        init(ctx, listener);
    }

    @Override
    public boolean hasDependencies() {
        return UnityAdsMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // Reports not loaded when no placement id is set; otherwise the SDK decides.
        return !PreConditions.isEmptyOrNull(key_placement_id) && UnityAds.isReady(key_placement_id);
    }

    @Override
    public boolean show(@NonNull Activity ctx, @NonNull String extra) {
        setExtra(extra);

        if (isLoaded()) {
            // From here on, SDK callbacks go to this provider until another show or a reset
            // replaces the listener.
            UnityAds.setListener(unityAdsExtendedListener);
            UnityAds.show(ctx, key_placement_id);
        } else {
            // Returns false without touching the SDK listener when the placement isn't ready.
            return false;
        }

        return true;
    }

    //Callbacks------------------------------------------------------------------------------------
    private final IUnityAdsExtendedListener unityAdsExtendedListener = new IUnityAdsExtendedListener() {

        @Override
        public void onUnityAdsClick(String placementId) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String zone, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

        }

        @Override
        public void onUnityAdsReady(String zone) {
            // Ignores other placements, and reports a load only when checkAttempts also passes.
            if (zone.equals(key_placement_id) && checkAttempts()) {
                notifyMediationLoad(true);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", true);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }
        }

        @Override
        public void onUnityAdsStart(String zone) {
            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
        }

        @Override
        public void onUnityAdsFinish(String zone, UnityAds.FinishState finishState) {
            // Every finish state, completed or not, is reported as a close.
            DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String zone) {
            // Only errors for this placement mark the load as failed.
            if (zone.equals(key_placement_id)) {
                notifyMediationLoad(false);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", false);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }
        }
    };
}
