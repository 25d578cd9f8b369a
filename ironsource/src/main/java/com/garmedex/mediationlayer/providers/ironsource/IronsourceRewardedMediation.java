/*
 * Adapts the IronSource rewarded video SDK to the mediation layer's RewardedProvider contract.
 * setUp stores the app key and consent, and init starts the SDK through the shared
 * IronsourceMediation singleton and registers rewardedVideoListener without requesting a load
 * itself. The load result arrives through the availability callback, while open, click, reward and
 * close events go to DelegateManager and Analytics tagged with the value stored by show. A reward
 * seen during playback turns the close report into a reward report.
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

public class IronsourceRewardedMediation extends RewardedProvider implements GeneralInterface {
    private boolean dispatched = false;
    private boolean skipFirstCallback = false;
    private String key_appId;
    private Activity activity = null;

    @Override
    public boolean hasDependencies() {
        return IronsourceMediation.INSTANCE.hasDependencies();
    }

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);

        // Until setUp runs key_appId is null, which keeps isLoaded false.
        key_appId = String.valueOf(config.get(IronsourceMediation.KEY_APP_ID));
        IronSource.setConsent(consent);
    }

    @Override
    public boolean isLoaded() {
        // Requires an app key and a rewarded video the SDK reports available.
        return !PreConditions.isEmptyOrNull(key_appId) && IronSource.isRewardedVideoAvailable();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_IRONSOURCE;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {

        this.setMediationListener(listener);
        this.activity = activity;

        // The callback is empty: unlike the interstitial provider, nothing is loaded when the SDK
        // start completes, so readiness is learned only from onRewardedVideoAvailabilityChanged.
        IronsourceMediation.INSTANCE.init(activity, key_appId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean isLoaded) {
            }
        });

        IronSource.setRewardedVideoListener(rewardedVideoListener);

    }

    @Override
    public void pause() {
        IronsourceMediation.INSTANCE.Pause(activity);
    }

    @Override
    public void resume() {
        IronsourceMediation.INSTANCE.Resume(activity);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Clearing the shared flag makes init repeat the SDK start; the init below also registers
        // the listener again.
        IronsourceMediation.INSTANCE.reset();
        init(activity, listener);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String tag) {
        // The callbacks of this show report the tag as the placement key.
        setExtra(tag);
        if (isLoaded()) {
            // The SDK keeps one static rewarded listener, so it is set again to route this show's
            // callbacks here.
            IronSource.setRewardedVideoListener(rewardedVideoListener);
            IronSource.showRewardedVideo();
            return true;
        } else {
            return false;
        }
    }

    private final RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAdOpened() {
            // Show is reported when the video opens; the start and end callbacks below do nothing.
            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
        }

        @Override
        public void onRewardedVideoAdClosed() {

            // Exactly one report per close: if onRewardedVideoAdRewarded has set userRewarded, a
            // reward is reported instead of a close.
            if (userRewarded) {
                DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
            } else {
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
            }
            // Its return value is ignored here, unlike in the availability callback.
            checkAttempts();
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean value) {
            // Success needs an available video and a passing checkAttempts, which is not called
            // when value is false. Example: value true with checkAttempts false takes the else
            // branch and is reported as a failed request.
            if (value && checkAttempts()) {
                notifyMediationLoad(true);

                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(),
                        isPremium() ? " premium" : "", true);

                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            } else {
                notifyMediationLoad(false);

                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "",
                        false);

                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }

        }

        @Override
        public void onRewardedVideoAdStarted() {
        }

        @Override
        public void onRewardedVideoAdEnded() {
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // Only recorded here; it is acted on when the video closes.
            userRewarded = true;
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());

        }

    };
}
