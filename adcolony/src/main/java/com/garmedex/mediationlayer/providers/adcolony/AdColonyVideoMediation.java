package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.VideoProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * Implementation of {@link com.garmedex.mediationlayer.mediationadapters.interfaces} and represents a Video Provider.
 */
public final class AdColonyVideoMediation extends VideoProvider implements GeneralInterface {

    /**
     * Keys used on Json config.
     */
    private String key_appId;
    private String key_id;

    private boolean consent;

    private AdColonyInterstitial adColonyInterstitial;

    /**
     * An identifier of this mediation.
     *
     * @return id.
     */
    @Override
    public int getName() {
        // Both AdColony providers return this same identifier.
        return MediationNames.MEDIATION_ADCOLONY;
    }

    @Override
    public void setUp(@NonNull Config config, boolean userConsent) {
        super.setUp(config, userConsent);

        key_appId = String.valueOf(config.get(AdColonyMediation.KEY_APP_ID));
        key_id = String.valueOf(config.get(AdColonyMediation.KEY_ID));

        consent = userConsent;

        // Must run before init so this zone id is included when the shared instance configures
        // AdColony.
        AdColonyMediation.INSTANCE.setup(getType(), key_id);
    }

    @Override
    public void init(@NonNull Activity context, @NonNull MediationAdapter.MediationAdapterListener mediationIntegrationListener) {

        setMediationListener(mediationIntegrationListener);

        // Does nothing if another AdColony provider has already configured the SDK.
        AdColonyMediation.INSTANCE.init(context, key_appId, consent);

        // Loads a interstitial video.
        loadVideo();
    }

    @Override
    public void retry(@NonNull Activity context, @NonNull MediationAdapter.MediationAdapterListener mediationIntegrationListener) {

        // Allow AdColony to be configured again.
        AdColonyMediation.INSTANCE.reset();
        // The reset above makes this init configure AdColony again with every id registered so
        // far.
        init(context, mediationIntegrationListener);
    }

    /**
     * Loads a interstitial video.
     */
    private void loadVideo() {

        // Requests an ad only while checkAttempts() allows it. This request uses no ad options.
        if (checkAttempts()) {
            AdColony.requestInterstitial(key_id, adColonyInterstitialListener);
        }
    }

    @Override
    public boolean hasDependencies() {
        return AdColonyMediation.INSTANCE.hasDependencies();
    }

    /**
     * To check if the video have been loaded.
     *
     * @return true if is loaded.
     */
    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded, so show() refuses it.
        return (adColonyInterstitial != null && !adColonyInterstitial.isExpired());
    }

    /**
     * Show interstitial video.
     *
     * @param context Activity context.
     * @return false if cant be shown.
     */
    @Override
    public boolean show(@NonNull Activity context, @NonNull String extra) {

        setExtra(extra);

        // Short-circuit evaluation keeps show() from being called on a null or expired ad.
        return isLoaded() && adColonyInterstitial.show();
    }

    /**
     * Delegate
     */
    private final AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {

        // Ad passed back in request filled callback, ad can now be shown
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            adColonyInterstitial = ad;
            notifyMediationLoad(true);

            Logger.INSTANCE.d("Load:", getType(),
                    getHumanReadableName(), isPremium() ? " premium" : "", true);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
        }

        // Ad request was not filled
        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // Clearing the ad makes isLoaded() return false until a later request is filled.
            adColonyInterstitial = null;
            notifyMediationLoad(false);

            Logger.INSTANCE.d("Load:", getType(),
                    getHumanReadableName(), isPremium() ? " premium" : "", false);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
        }

        // Ad opened
        @Override
        public void onOpened(AdColonyInterstitial ad) {
            // The ad shows once, so it is not loaded again until a later request is filled.
            adColonyInterstitial = null;
            DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
        }

        // Ad closed, load the next one
        @Override
        public void onClosed(AdColonyInterstitial ad) {
            DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
            // Starts loading the next ad so one is ready for the following show.
            loadVideo();
        }

        // Ad clicked
        @Override
        public void onClicked(AdColonyInterstitial ad) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
        }

        // Ad will is no longer available soon
        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            // Requests a replacement before the current ad expires. isLoaded() already reports
            // false once it has expired.
            loadVideo();
        }
    };
}
