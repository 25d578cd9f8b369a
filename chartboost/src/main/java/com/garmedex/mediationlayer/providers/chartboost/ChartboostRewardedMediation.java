/*
 * Plugs Chartboost rewarded video into the mediation layer. setUp stores the app id, signature and
 * consent. init registers this class's delegate with the shared ChartboostMediation singleton,
 * starts the SDK through it and caches the "Default" location under a timeout. The delegate then
 * turns SDK callbacks into load results, log lines, analytics and DelegateManager events.
 * delegateDispatched is shared by the timeout and the load callbacks, so the timeout reports
 * failure only when no callback came first; retry clears it and runs init again.
 */
package com.garmedex.mediationlayer.providers.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * Mediation class that accommodates the Chartboost SDK into the current mediation layer
 *
 */
public final class ChartboostRewardedMediation extends RewardedProvider implements GeneralInterface {

    /**
     * Filled in by setUp; init passes them to the shared init, which only uses them when the SDK
     * has not been started since the last reset.
     */
    private String key_appId, key_appSignature;
    /**
     * delegateDispatched becomes true once a load result is known, from a callback or from the
     * timeout; only retry sets it back to false.
     */
    private boolean consent, delegateDispatched = false;
    /**
     * Runs the load timeout, so retry can drop the one still pending from an earlier init.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CHARTBOOST;
    }

    /**
     * Must run before init, since init reads the stored keys and consent.
     */
    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);

        // Both Chartboost providers read the same two config keys, so a video and a rewarded
        // provider start the SDK with one app id.
        this.key_appId = String.valueOf(config.get(ChartboostMediation.KEY_APP_ID));
        this.key_appSignature = String.valueOf(config.get(ChartboostMediation.KEY_APP_SIGNATURE));
        this.consent = consent;
    }

    @Override
    public void init(@NonNull Activity activity,
                     @NonNull final MediationAdapter.MediationAdapterListener mediationAdapterListener) {
        setMediationListener(mediationAdapterListener);

        // Data collection is restricted when the user has not consented; this runs on every init,
        // including the one inside retry.
        Chartboost.restrictDataCollection(activity, !consent);
        // Registered before the SDK is started and before caching, so the cache callback reaches
        // this provider; a later REWARDED_VIDEO registration replaces it.
        ChartboostMediation.INSTANCE.setDelegate(MediationType.REWARDED_VIDEO, chartboostDelegate);
        // If another Chartboost provider already started the SDK, this call does nothing and the
        // keys above go unused.
        ChartboostMediation.INSTANCE.init(activity, key_appId, key_appSignature);

        /*
            If no load callback has arrived by the time the timeout is met,
            the load is reported as failed.
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A load callback that arrived first has set the flag, so the timeout stays
                // silent; setting it here keeps a late callback check from reporting twice.
                if (!delegateDispatched) {
                    delegateDispatched = true;
                    notifyMediationLoad(false);

                    // Log result
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", false);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
            }
        }, DEFAULT_MEDIATION_TIMEOUT);
        // Only the "Default" location is used; isLoaded and show query the same location, so the
        // three must stay in step.
        Chartboost.cacheRewardedVideo("Default");
    }

    @Override
    public void retry(@NonNull Activity activity,
                      @NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener) {
        // The earlier timeout is dropped and the flag cleared, so only the new timeout can report.
        // reset lets the shared init start the SDK again.
        handler.removeCallbacksAndMessages(null);
        delegateDispatched = false;
        ChartboostMediation.INSTANCE.reset();
        // reset removed the SDK delegate, and the shared init inside this call sets it back and
        // restarts the SDK; a fresh timeout is also posted.
        init(activity, mediationAdapterListener);
    }

    @Override
    public boolean hasDependencies() {
        // The shared singleton always answers true.
        return ChartboostMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // True only while a rewarded video is cached for the "Default" location that init
        // requested.
        return Chartboost.hasRewardedVideo("Default");
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored before showing so the show, click, reward and close events carry it.
        setExtra(extra);

        // Returns false without showing anything when nothing is cached.
        if (isLoaded()) {
            Chartboost.showRewardedVideo("Default");
            return true;
        }
        return false;
    }

    /**
     * Receives only the rewarded callbacks that ChartboostMediation forwards to its REWARDED_VIDEO
     * delegate.
     */
    private final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public void didCacheRewardedVideo(String location) {
            // A cached video is reported only when checkAttempts() allows it; otherwise the flag
            // stays false and the timeout may still report failure.
            if (checkAttempts()) {
                delegateDispatched = true;

                // Notify connector
                notifyMediationLoad(true);

                // Log result
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", true);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            // Failure is reported without a check, and setting the flag keeps the pending timeout
            // from reporting it again.
            delegateDispatched = true;

            // Notify connector
            notifyMediationLoad(false);

            // Log result
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", false);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            // userRewarded is set by didCompleteRewardedVideo; a finished video sends a reward
            // event in place of a close event, so only one of the two is sent per video.
            if (userRewarded) {
                // Notify connector
                DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
            } else {
                // Notify connector
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
            }
            // The reward belongs to this video only, so the next one starts unrewarded.
            userRewarded = false;
        }

        @Override
        public void didClickRewardedVideo(String location) {
            // Notify connector
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());

            // Log result
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // The reward amount is not used; only the fact of completion is kept until the video
            // closes.
            userRewarded = true;
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            // Notify connector
            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());

            // Log result
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
        }
    };
}
