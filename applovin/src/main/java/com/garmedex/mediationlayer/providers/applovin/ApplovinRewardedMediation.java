/*
 * Serves rewarded video ads from AppLovin as one mediation provider. setUp must run before init,
 * because init passes the key read from the config and the consent flag to the shared
 * ApplovinMediation SDK start. When the SDK reports it is enabled, an incentivized interstitial is
 * created and preloaded, and the preload outcome goes to the mediation listener, logger and
 * analytics. An SDK failure is reported the same way without creating anything. show hands
 * prepared listeners to the SDK, which report show, click and reward or close through
 * DelegateManager, and hiding the ad preloads the next one.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.Map;

public final class ApplovinRewardedMediation extends RewardedProvider implements GeneralInterface {

    private String key_keyId;
    private boolean consent;

    private AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial;

    @Override
    public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);

        // The config entry is turned into text and kept until init hands it to the SDK start.
        key_keyId = String.valueOf(config.get(ApplovinMediation.KEY_KEY_ID));
        this.consent = consent;
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);

        // Consent is applied before the SDK start, so it is already in place for the first ad
        // requests.
        AppLovinPrivacySettings.setHasUserConsent(consent, activity);

        ApplovinMediation.INSTANCE.init(activity, key_keyId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean status) {
                // On success nothing is reported here; the load result comes later from
                // appLovinAdLoadListener once the preload answers.
                if (status) {
                    createRewarded();
                } else {
                    notifyMediationLoad(status);
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium()) ? " premium" : "", status);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }
            }
        });
    }

    @Override
    public void retry(@NonNull final Activity activity, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        // retry runs init again, and a successful SDK check then creates a fresh interstitial that
        // replaces the earlier one.
        ApplovinMediation.INSTANCE.reset();
        init(activity, listener);
    }

    private void createRewarded() {
        // Needs the SDK held by ApplovinMediation, so it is reached only from init's success
        // callback.
        appLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(ApplovinMediation.INSTANCE.getAppLovinSdk());
        loadRewarded();
    }

    private void loadRewarded() {
        appLovinIncentivizedInterstitial.preload(appLovinAdLoadListener);
    }

    @Override
    public boolean hasDependencies() {
        return ApplovinMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // False before the first successful init, while the interstitial is still null; after that
        // the SDK decides whether a preloaded ad is ready.
        return (appLovinIncentivizedInterstitial != null && appLovinIncentivizedInterstitial.isAdReadyToDisplay());
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // extra is stored even when false is returned; the show, click and reward callbacks of a
        // later display report it through getExtra.
        setExtra(extra);

        if (isLoaded()) {
            appLovinIncentivizedInterstitial.show(activity, adRewardListener, adVideoPlaybackListener, adDisplayListener, adClickListener);
            return true;
        }
        return false;
    }

    /**
     * One listener serves every preload, including the one after each hide. The SDK error code is
     * not passed on, so any failure is reported as plain false.
     */
    private final AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            notifyMediationLoad(true);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium()) ? " premium" : "", true);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
        }

        @Override
        public void failedToReceiveAd(int i) {
            notifyMediationLoad(false);
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium()) ? " premium" : "", false);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
    };

    /**
     * These callbacks take no action; the reward is reported from videoPlaybackEnded instead.
     */
    private final AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map) {
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        }
    };

    private final AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            // A full view reports only a reward, and anything less reports only a close. adHidden
            // never reports a close, so each display produces exactly one of the two.
            if (fullyWatched) {
                DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
            } else {
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
            }
        }
    };

    private final AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            // Preloading again on hide makes isLoaded true for the next show once adReceived
            // arrives.
            loadRewarded();
        }
    };

    private final AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }
    };
}
