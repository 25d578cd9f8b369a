/*
 * Adapts the IronSource interstitial SDK to the mediation layer's InterstitialProvider contract.
 * setUp stores the app key and consent, then init registers the SDK listener and asks the shared
 * IronsourceMediation singleton to start the SDK, whose callback requests the first interstitial.
 * SDK events then reach interstitialListener, which reports load results to the mediation listener
 * and show, close and click events to DelegateManager and Analytics, tagged with the value stored
 * by show. Pause, resume and retry go through the same singleton the rewarded provider uses.
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

public class IronsourceInterstitialMediation extends InterstitialProvider implements GeneralInterface {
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

        // Until setUp runs key_appId is null, which keeps isLoaded false; String.valueOf never
        // leaves it null afterwards.
        key_appId = String.valueOf(config.get(IronsourceMediation.KEY_APP_ID));
        // setConsent is a static SDK call, so the consent also applies to the rewarded provider.
        IronSource.setConsent(consent);
    }

    @Override
    public boolean isLoaded() {
        return !PreConditions.isEmptyOrNull(key_appId) && IronSource.isInterstitialReady();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_IRONSOURCE;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener listener) {

        this.setMediationListener(listener);
        this.activity = activity;

        // Registered before the shared init so the result of the load started in the callback
        // below reaches this listener.
        IronSource.setInterstitialListener(this.interstitialListener);


        // The shared init passes true either after starting the SDK or at once if it already ran,
        // so every init, including each retry, requests an interstitial.
        IronsourceMediation.INSTANCE.init(activity, key_appId, new MediationAdapter.MediationAdapterListener() {
            @Override
            public void onLoad(boolean isLoaded) {
                if (isLoaded) {
                    IronSource.loadInterstitial();
                }
            }
        });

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
        // Clearing the shared started flag makes the following init repeat the advertiser id
        // lookup and SDK start.
        IronsourceMediation.INSTANCE.reset();
        init(activity, listener);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String tag) {

        // Stored even when nothing is shown, so the tag stays on later callbacks until the next
        // show.
        setExtra(tag);

        if (isLoaded()) {
            // The SDK keeps one static interstitial listener, so it is set again to route this
            // show's callbacks here.
            IronSource.setInterstitialListener(interstitialListener);
            IronSource.showInterstitial();
            return true;
        } else {
            return false;
        }
    }

    private final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {

            // A ready event is reported only when checkAttempts allows it; otherwise it is dropped
            // silently, while failures below are always reported.
            if (checkAttempts()) {
                notifyMediationLoad(true);

                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "",
                        true);

                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            notifyMediationLoad(false);

            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "",
                    false);

            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());

        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClosed() {
            // Close is reported first, then the next interstitial is requested if checkAttempts
            // allows, so one can be ready for the following show.
            DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());

            if (checkAttempts()) {
                IronSource.loadInterstitial();
            }

        }

        @Override
        public void onInterstitialAdShowSucceeded() {

            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());

        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

        }

        @Override
        public void onInterstitialAdClicked() {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());

        }
    };
}
