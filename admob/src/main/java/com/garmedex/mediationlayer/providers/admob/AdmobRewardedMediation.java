package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * The {@code AdmobRewardedMediation} class is the implementation of {@link RewardedProvider}
 * to {@link GeneralInterface}.
 */
public final class AdmobRewardedMediation extends RewardedProvider implements GeneralInterface {

    /**
     * Instance which contains the {@link RewardedVideoAd}.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Holds all the necessary information to make a request for in-app rewardedVideoAd ads.
     */
    private AdRequest adRequest;

    /**
     * Exposes a public no-argument constructor.
     */
    public AdmobRewardedMediation() {
        // Expose a default instance.
        super();
    }

    /**
     * Indicates if the required dependencies for this mediation are in the classpath.
     *
     * @return {@code true} if all the required dependencies are in the classpath.
     */
    @Override
    public boolean hasDependencies() {
        return AdmobMediation.INSTANCE.hasDependencies();
    }

    /**
     * Describes if this <REWARDED> is loaded and ready to be shown for.
     *
     * @return true if the ad is loaded otherwise false
     */
    @Override
    public boolean isLoaded() {
        // Load state comes from the SDK rather than from a local flag, so it also becomes false
        // once the video has been shown.
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    /**
     * Returns the mediation name encoded as int.
     *
     * @return the mediation name
     */
    @Override
    public int getName() {
        // Same code as the other Admob providers and as AdmobMediation's dependency check.
        return MediationNames.MEDIATION_ADMOB;
    }

    /**
     * Initializes the Admob SDK to display <REWARDED> {@link RewardedVideoAd} using the configuration.
     *
     * @param activity      an Activity to handle ads life cycle
     * @param mediationListener       a listener to notify the consumer
     */
    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        setMediationListener(mediationListener);

        final String adId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));
        // The SDK hands out a shared rewarded instance, so each init replaces its listener rather
        // than creating a separate ad.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The value is the SDK's own loaded state, read at callback time, not a local
                // flag.
                notifyMediationLoad(rewardedVideoAd.isLoaded());
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", rewardedVideoAd.isLoaded());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                notifyMediationLoad(rewardedVideoAd.isLoaded());
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", rewardedVideoAd.isLoaded());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Code to be executed when an ad opens an rewardedVideoAd that covers the screen.
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }

            @Override
            public void onRewardedVideoStarted() {
                // Code to be executed when the rewarded video starts playing.
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // A completed video is reported as a reward instead of a close, as in the other
                // rewarded providers.
                if (userRewarded) {
                    DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
                } else {
                    DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                }
                // The reward belongs to this video only, so the next one starts unrewarded.
                userRewarded = false;

                // After close the next video is requested with the captured unit id and the stored
                // request, within the attempts allowed by checkAttempts().
                if (checkAttempts()) {
                    rewardedVideoAd.loadAd(adId, adRequest);
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Read when the video closes, to report a reward instead of a close.
                userRewarded = true;
            }

            // Leaving the app from a rewarded video is counted as a click.
            @Override
            public void onRewardedVideoAdLeftApplication() {
                // Code to be executed when the user has left the app.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }
        });

        // The request is built before loadAd, so the close callback's reload always finds it set.
        adRequest = new AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build();

        rewardedVideoAd.loadAd(adId, adRequest);
    }

    /**
     * Retries the previous initialization operation with a new {@link Activity}.
     *
     * @param activity   the new Activity to handle ads life cycle
     * @param mediationListener    the new listener to notify the consumer
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // Runs a full init again, replacing the listener on the shared instance and starting a new
        // load.
        init(activity, mediationListener);
    }

    /**
     * Shows the <REWARDED> {@link RewardedVideoAd} from this {@link AdmobRewardedMediation}.
     *
     * @param activity an Activity to handle ads life cycle
     * @param extra         an String which will coming from the consumer for internal purposes.
     *
     * @return true if the ad is presented otherwise false
     */
    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored before showing, so the show, close and click events raised by this
        // ad carry it.
        setExtra(extra);

        if (isLoaded()) {
            rewardedVideoAd.show();
            return true;
        }

        return false;
    }
}
