/*
 * Connects AdColony rewarded video to the layer's RewardedProvider. setUp must run before init: it
 * reads the app and zone ids from the config and registers the zone with the shared
 * AdColonyMediation. init then configures the SDK through that shared object and requests the
 * first ad. The interstitial listener stores the filled ad, reports whether the load succeeded,
 * and on close reports either a reward or a plain close before requesting the next ad. The reward
 * listener only sets the inherited userRewarded flag, which onClosed reads and then clears.
 */
package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of {@link com.garmedex.mediationlayer.mediationadapters.interfaces} and represents a Rewarded Provider.
 */
public final class AdColonyRewardedMediation extends RewardedProvider implements GeneralInterface {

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
        return MediationNames.MEDIATION_ADCOLONY;
    }

    @Override
    public void setUp(@NonNull Config config, boolean userConsent) {
        super.setUp(config, userConsent);

        // String.valueOf turns a null from config.get into the text "null", not a null reference.
        key_appId = String.valueOf(config.get(AdColonyMediation.KEY_APP_ID));
        key_id = String.valueOf(config.get(AdColonyMediation.KEY_ID));

        consent = userConsent;

        AdColonyMediation.INSTANCE.setup(getType(), key_id);
    }

    @Override
    public void init(@NonNull Activity context, @NonNull MediationAdapter.MediationAdapterListener mediationIntegrationListener) {

        // The listener is set before any request, because the load callbacks report through
        // notifyMediationLoad.
        setMediationListener(mediationIntegrationListener);

        AdColonyMediation.INSTANCE.init(context, key_appId, consent);

        // Loads a rewarded video.
        loadRewarded();
    }

    @Override
    public void retry(@NonNull Activity context, @NonNull MediationAdapter.MediationAdapterListener mediationIntegrationListener) {

        // Allow AdColony to be configured again.
        AdColonyMediation.INSTANCE.reset();
        // With the dispatched flag cleared, init reconfigures the SDK with the ids currently
        // registered, then issues a new ad request.
        init(context, mediationIntegrationListener);
    }

    /**
     * Loads a rewarded video.
     */
    private void loadRewarded() {

        // When checkAttempts returns false, nothing is requested, so no load callback follows from
        // this call.
        if (checkAttempts()) {

            final Map<String, Object> rewardedParams = createParams();
            // createParams always puts both keys with Boolean values, so these unboxing casts
            // never meet null.
            boolean confirmationDialog = (boolean) rewardedParams.get(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG);
            boolean resultDialog = (boolean) rewardedParams.get(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG);

            final AdColonyAdOptions ad_options = new AdColonyAdOptions()
                    .enableConfirmationDialog(confirmationDialog)
                    .enableResultsDialog(resultDialog);

            AdColony.requestInterstitial(key_id, adColonyInterstitialListener, ad_options);
            // The same reward listener object is registered again on every request.
            AdColony.setRewardListener(adColonyRewardListener);
        }
    }

    @Override
    public boolean hasDependencies() {
        return AdColonyMediation.INSTANCE.hasDependencies();
    }

    /**
     * To check if the rewarded have been loaded.
     *
     * @return true if is loaded.
     */
    @Override
    public boolean isLoaded() {
        // An ad that AdColony reports as expired counts as not loaded, even while it is still
        // held.
        return (adColonyInterstitial != null && !adColonyInterstitial.isExpired());
    }

    /**
     * Show rewarded video.
     *
     * @param context Activity context.
     * @return false if cant be shown.
     */
    @Override
    public boolean show(@NonNull Activity context, @NonNull String extra) {

        setExtra(extra);

        // The extra is stored first, so the callbacks from this show report it. When no usable ad
        // is held, the call returns false without calling show.
        return isLoaded() && adColonyInterstitial.show();
    }

    @NonNull
    private Map<String, Object> createParams() {

        boolean confirmationDialog = false;
        boolean resultDialog = false;

        final HashMap<String, Object> mediationConfig = getConfig().getConfig();

        try {
            // Each flag is true only when its config value is a String that parses to exactly 1.
            // For example, "1" gives true, while "0" or "2" gives false. A non-String value or
            // text that is not a number throws, and the catch leaves the flag at false. An
            // exception on the confirmation key also skips parsing of the result key.
            if (mediationConfig.containsKey(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG))
                confirmationDialog = (Integer.valueOf((String) mediationConfig.get(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG)) == 1);
            if (mediationConfig.containsKey(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG))
                resultDialog = (Integer.valueOf((String) mediationConfig.get(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG)) == 1);
        } catch (Exception e) {/*ignore*/}

        final Map<String, Object> params = new HashMap<>();
        params.put(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG, confirmationDialog);
        params.put(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG, resultDialog);

        return params;
    }

    /**
     * Delegate
     */
    private final AdColonyRewardListener adColonyRewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward reward) {
            // The reward is only recorded here. It is reported to delegates in onClosed, once the
            // ad is dismissed.
            userRewarded = true;
        }
    };

    private final AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {

        // Ad passed back in request filled callback, ad can now be shown
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // Keeping the filled ad is what lets isLoaded and show use it.
            adColonyInterstitial = ad;
            notifyMediationLoad(true);

            Logger.INSTANCE.d("Load:", getType(),
                    getHumanReadableName(), isPremium() ? " premium" : "", true);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
        }

        // Ad request was not filled
        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            adColonyInterstitial = null;
            // The held ad is cleared, so isLoaded returns false until a later request is filled.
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

        // Ad closed, notify the result and load the next one
        @Override
        public void onClosed(AdColonyInterstitial ad) {

            // Delegates get exactly one of these two notifications for each closed ad.
            if (userRewarded) {
                DelegateManager.INSTANCE.notifyOnReward(getType(),
                        getHumanReadableName(), isPremium(), getExtra());
            } else {
                DelegateManager.INSTANCE.notifyOnClose(getType(),
                        getHumanReadableName(), isPremium(), getExtra());
            }
            // The reward belongs to this ad only, so the next one starts unrewarded.
            userRewarded = false;

            // The next request goes through the same checkAttempts gate as the first one.
            loadRewarded();
        }

        // Ad clicked
        @Override
        public void onClicked(AdColonyInterstitial ad) {
            DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
        }

        // Ad will is no longer available soon
        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            // The current ad is still held while the replacement is requested. A fill then
            // overwrites adColonyInterstitial with the new ad.
            loadRewarded();
        }
    };
}
