package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Rewarded provider for one Vungle placement. Ad availability is always asked of Vungle by
 * placement id rather than kept locally.
 */
public final class VungleRewardedMediation extends RewardedProvider implements GeneralInterface {
    
    private final AdConfig adConfig = new AdConfig();
    private String key_appId, key_placementId;
    private boolean dispatched = false;
    /**
     * Set when an ad is played so that the first onAdLoad arriving afterwards is swallowed instead
     * of reported as a new load; onAdEnd reports availability itself.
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
        // String.valueOf turns a missing key into the text "null" instead of null, so the
        // placementId.equals comparisons below do not throw.
        key_appId = String.valueOf(config.get(VungleMediation.KEY_APP_ID));
        key_placementId = String.valueOf(config.get(VungleMediation.KEY_PLACEMENT_ID));
        // Consent is pushed to Vungle on every setUp, before init starts any load.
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
    
        // Init is shared with the video provider. Only the first caller starts Vungle.init; the
        // others are answered after the delay or immediately.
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
     * Resets the shared Vungle initialization and the attempt counter, then runs init again.
     */
    @Override
    public void retry(@NonNull final Activity activity,
                      @NonNull final MediationAdapter.MediationAdapterListener listener) {
        VungleMediation.INSTANCE.reset();
        // Clearing the attempt counter lets checkAttempts() pass again after a retry.
        currentAttempt = 0;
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
            // Events for any other placement id are ignored.
            if (placementId.equals(key_placementId)) {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }
        }
    
        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            if (placementId.equals(key_placementId)) {
                // A completed view raises only the reward event, and an uncompleted one only the
                // close event.
                if (completed) {
                    DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
                } else {
                    DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                }
                if (isCTAClicked) {
                    DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
                }
                // After an ad ends, a reload is requested if nothing is cached and attempts
                // remain. If an ad is already cached, it is reported as loaded straight away. When
                // checkAttempts() fails, nothing is reported. Playback is over, so the reload's
                // callback is not skipped.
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
            // A playback error is reported to mediation as a failed load. No load callback comes
            // from a failed play, so none is skipped.
            skipFirstCallback = false;
            notifyMediationLoad(false);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementId));
            Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementId) ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };
    
    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            if (placementId.equals(key_placementId)) {
                // Normal load: report success. After a play, the flag is cleared instead, so only
                // one callback is skipped.
                if (!skipFirstCallback) {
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
            // Load errors are not filtered by placement id.
            notifyMediationLoad(false);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", Vungle.canPlayAd(placementId));
            Analytics.INSTANCE.send(getMediation(), Vungle.canPlayAd(placementId) ?AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };
}
