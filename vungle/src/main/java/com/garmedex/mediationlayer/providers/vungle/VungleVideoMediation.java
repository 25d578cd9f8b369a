package com.garmedex.mediationlayer.providers.vungle;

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
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Video provider for one Vungle placement. It differs from the rewarded one: no reward event, and
 * retry keeps the attempt counter.
 */
public final class VungleVideoMediation extends VideoProvider implements GeneralInterface {
    
    private String key_appId, key_placementId;
    private final AdConfig adConfig = new AdConfig();
    private boolean dispatched = false;
    /**
     * Set when an ad is played so that the first onAdLoad arriving afterwards is skipped instead
     * of reported as a new load.
     */
    private boolean skipFirstCallback = false;
    
    @Override
    public int getName() {
        return MediationNames.MEDIATION_VUNGLE;
    }
    
    /**
     * Sets up the app and placement ids from the config and applies the consent status.
     * No ad is loaded here; loading happens in init().
     */
    @Override
    public void setUp(@NonNull Config config, boolean userConsent) {
        super.setUp(config, userConsent);
        key_appId = String.valueOf(config.get(VungleMediation.KEY_APP_ID));
        // String.valueOf yields the text "null" for a missing key, so the equals comparisons in
        // the callbacks never see null.
        key_placementId = String.valueOf(config.get(VungleMediation.KEY_PLACEMENT_ID));
        Vungle.updateConsentStatus(userConsent ? Vungle.Consent.OPTED_IN :
                Vungle.Consent.OPTED_OUT, "1.0.0");
        VungleMediation.INSTANCE.setup(key_placementId);
    }
    
    /**
     * Initializes the mediation and then loads an ad.
     * If initialization fails, the load is reported as failed.
     */
    @Override
    public void init(@NonNull final Activity activity,
                     @NonNull final MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);
        adConfig.setAutoRotate(true);
    
        // Init is shared with the rewarded provider through the singleton, so only the first
        // caller starts Vungle.init.
        VungleMediation.INSTANCE.init(activity, key_appId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean state) {
                if (state) {
                    dispatched = false;
                    // The ad is requested only after initialization succeeded.
                    Vungle.loadAd(key_placementId, loadAdCallback);
                } else {
                    notifyMediationLoad(false);
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", false);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
            }
        });
    }
    
    /**
     * Resets the shared Vungle initialization, then runs init again.
     */
    @Override
    public void retry(@NonNull final Activity activity,
                      @NonNull final MediationAdapter.MediationAdapterListener listener) {
        VungleMediation.INSTANCE.reset();
        // The attempt counter is not reset here, so checkAttempts() keeps counting across retries.
        init(activity, listener);
    }
    
    /**
     * Check if all dependencies are imported.
     */
    @Override
    public boolean hasDependencies() {
        return VungleMediation.INSTANCE.hasDependencies();
    }
    
    /**
     * Check the status of ad.
     * When your ad is loaded return true otherwise return false.
     */
    @Override
    public boolean isLoaded() {
        // Both must hold, so this is false until Vungle finishes initializing.
        return Vungle.isInitialized() && Vungle.canPlayAd(key_placementId);
    }
    
    /**
     * Plays the ad if it is loaded.
     * Return true if the ad was played or false otherwise.
     */
    
    @Override
    public boolean show(@NonNull final Activity activity, @NonNull final String extra) {
        setExtra(extra);
        if (isLoaded()) {
            // Set before playAd so a load callback fired during playback is consumed here.
            skipFirstCallback = true;
            Vungle.playAd(key_placementId, adConfig, playAdCallback);
            return true;
        }
        return false;
    }
    
    /**
     * Forwards the ad lifecycle events to the delegates and to analytics.
     */
    private final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            if (placementId.equals(key_placementId)) {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }
        }
    
        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            if (placementId.equals(key_placementId)) {
                // Every end raises close, completed or not, as this format has no reward.
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                if (isCTAClicked) {
                    DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
                }
                // After an ad ends, reload if nothing is cached and attempts remain, or report the
                // cached ad as loaded. Nothing is reported once checkAttempts() fails. Playback is
                // over, so the reload's callback is not skipped.
                skipFirstCallback = false;
                if (!isLoaded() && checkAttempts()) {
                    Vungle.loadAd(key_placementId, loadAdCallback);
                } else if (isLoaded() && checkAttempts()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementId));
                    Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
                    notifyMediationLoad(true);
                }
            }
        }
    
        @Override
        public void onError(String placementId, Throwable throwable) {
            // Only logs and sends analytics; the mediation listener is not notified of playback
            // errors. No load callback comes from a failed play, so none is skipped.
            skipFirstCallback = false;
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementId));
            Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };
    
    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            if (placementId.equals(key_placementId)) {
                // Normal load: mark dispatched and report success. After a play, the flag is
                // cleared instead, so only one callback is skipped.
                if (!skipFirstCallback) {
                    dispatched = true;
                    notifyMediationLoad(true);
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementId));
                    Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
                } else {
                    skipFirstCallback = false;
                }
            }
        }
    
        @Override
        public void onError(String placementId, Throwable throwable) {
            notifyMediationLoad(false);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementId));
            Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementId) ?AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };
}
