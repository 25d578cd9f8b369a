/*
 * Serves AppLovin interstitial video ads as one mediation provider. setUp must run before init,
 * which applies consent and starts the shared ApplovinMediation SDK. On success an interstitial
 * dialog is built for the given activity and an ad is requested from the SDK's ad service. The
 * received ad is held in appLovinAd, show renders it once and clears it, and closing the ad
 * reports a close and requests the next one. Load results go to the mediation listener, logger and
 * analytics, while show, click and close go to DelegateManager.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.VideoProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

public final class ApplovinVideoMediation extends VideoProvider implements GeneralInterface {

    private String key_keyId;
    private boolean consent;

    private AppLovinInterstitialAdDialog appLovinInterstitialAdDialog;
    /**
     * Holds the last received ad, or null after a failed load or a show. isLoaded depends on it.
     */
    private AppLovinAd appLovinAd;

    @Override
    public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);

        // Kept until init passes it to the SDK start as key_keyId.
        key_keyId = String.valueOf(config.get(ApplovinMediation.KEY_KEY_ID));
        this.consent = consent;
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull final MediationAdapter.MediationAdapterListener listener) {
        setMediationListener(listener);

        AppLovinPrivacySettings.setHasUserConsent(consent, activity);

        ApplovinMediation.INSTANCE.init(activity, key_keyId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean status) {
                if (status) {
                    // The activity from this init call is the one the dialog is built for.
                    createInterstitial(activity);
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
        // init runs again after the reset, so a success builds a new dialog and loads a new ad.
        ApplovinMediation.INSTANCE.reset();
        init(activity, listener);
    }

    private void createInterstitial(@NonNull Activity activity) {
        // Each successful init builds a new dialog and sets its listeners before the first load.
        // After that, show uses only the new dialog, so the earlier one receives no more shows.
        appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(ApplovinMediation.INSTANCE.getAppLovinSdk(), activity);
        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // The close is reported before the reload, and the reload's result reaches the
                // mediation listener again through notifyMediationLoad.
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                loadInterstitial();
            }
        });
        appLovinInterstitialAdDialog.setAdClickListener(appLovinAdClickListener);
        appLovinInterstitialAdDialog.setAdVideoPlaybackListener(appLovinAdVideoPlaybackListener);

        loadInterstitial();
    }

    private void loadInterstitial() {
        // Each request gets its own listener, and its answer replaces appLovinAd, so a late answer
        // overwrites whatever was held.
        ApplovinMediation.INSTANCE.getAppLovinSdk().getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                appLovinAd = ad;

                notifyMediationLoad(true);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium()) ? " premium" : "", true);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Clearing on failure keeps isLoaded false until a later load succeeds.
                appLovinAd = null;

                notifyMediationLoad(false);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), (isPremium()) ? " premium" : "", false);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }
        });
    }

    @Override
    public boolean hasDependencies() {
        return ApplovinMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // appLovinAd is cleared by show, and replaced or cleared by each load callback.
        return (appLovinInterstitialAdDialog != null && appLovinAd != null);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        setExtra(extra);

        if (isLoaded()) {
            // The held ad is passed in directly, so the dialog renders exactly the ad this
            // provider loaded.
            appLovinInterstitialAdDialog.showAndRender(appLovinAd);
            // The ad shows once, so it is not loaded until the next load.
            appLovinAd = null;
            return true;
        }
        return false;
    }

    private final AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }
    };

    private final AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double d, boolean b) {
        }
    };
}
