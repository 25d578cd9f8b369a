package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code AdmobBannerMediation} class is the implementation of {@link BannerProvider}
 * to {@link BannerInterface} using GMS Ads <BANNER> {@link AdSize#BANNER} size.
 */
public final class AdmobBannerMediation extends BannerProvider implements BannerInterface {

    /**
     * Holds all the necessary information to make a request for in-app adView ads.
     */
    @Nullable
    private com.google.android.gms.ads.AdView adView;

    /**
     * Describes if this AD is loaded and ready to be used for.
     */
    private boolean loaded = false;

    /**
     * Describes if the user gave consent.
     */
    private boolean consentUser = false;

    /**
     * Default constructor; the provider is set up afterwards through setUp and init.
     */
    public AdmobBannerMediation() {
        super();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setUp(@NonNull Config config, boolean userConsent) {
        // The base class keeps the config; only the consent flag is copied here so that init can
        // read it later.
        super.setUp(config, userConsent);

        this.consentUser = userConsent;
    }

    /**
     * Returns the mediation name encoded as int.
     *
     * @return the mediation name
     */
    @Override
    public int getName() {
        // Same code as the other Admob providers and as the HasDependencies check in
        // AdmobMediation, so all three ad types report as one mediation.
        return MediationNames.MEDIATION_ADMOB;
    }

    /**
     * Returns the <BANNER> {@link AdView}.
     *
     * @return instance of {@link AdView}
     */
    @Nullable
    protected ViewGroup getViewAd() {
        return adView;
    }

    /**
     * Returns the custom analytics params, which are always empty for this mediation.
     *
     * @return an empty list
     */
    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        // A new list each call, so callers may change it without affecting later calls.
        return new ArrayList<>();
    }

    /**
     * Initializes the Admob SDK to display <BANNER> {@link AdView} using configuration {@link Config}.
     *
     * @param activity      an Activity to handle ads life cycle
     * @param mediationListener       a listener to notify the consumer
     */
    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // The listener is stored before any load starts, so the first callback can already find
        // it.
        setMediationListener(mediationListener);

        // The consent status is recorded before the AdView is built and the request is sent, so it
        // is in place for this load.
        if (consentUser) {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }

        // If the config gives back null, String.valueOf yields the text "null", so the unit id is
        // never a null reference.
        final String adId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));
        // Every init builds a new AdView. This lets retry call setAdUnitId and setAdSize again,
        // which the SDK allows only once per view.
        adView = new com.google.android.gms.ads.AdView(activity);

        // The listener is attached before loadAd so that no load result is missed.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // A load only counts when checkAttempts() allows it. Otherwise the loaded flag
                // stays as it was and the listener is kept for a later result.
                if (checkAttempts()) {
                    loaded = true;
                    notifyMediationLoad(loaded);

                    // Logging and analytics run only while a listener is held. A banner load after
                    // the first reported result sends no REQUEST_SUCCESSFUL.
                    if (hasMediationListener()) {
                        Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
                    }

                    // The listener is dropped after the first reported result, so each init or
                    // retry logs one outcome.
                    removeMediationListener();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure is not gated by checkAttempts(). It always clears the flag and
                // reports, even after an earlier success.
                loaded = false;
                notifyMediationLoad(loaded);

                if (hasMediationListener()) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
                }

                removeMediationListener();
            }

            // For a banner, opening a full-screen overlay means the user tapped it, so this is
            // reported as a click rather than a show.
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that covers the screen.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the overlay returns to the application.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }
        });

        // The unit id and size are set before loadAd because the SDK needs both before a request.
        adView.setAdUnitId(adId);
        adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("7DA60F0AAA1401C6E024E7A6E8B462E1")
            .build();

        // The load is asynchronous. The loaded flag stays false until onAdLoaded runs.
        adView.loadAd(adRequest);
    }

    /**
     * Retries the previous initialization operation with a new {@link Activity}.
     *
     * @param activity   the new Activity to handle ads life cycle
     * @param mediationListener    the new listener to notify the consumer
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // Runs a full init again, which replaces the AdView and listener. The previous view is no
        // longer referenced here.
        init(activity, mediationListener);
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
     * Describes if this <BANNER> is loaded and ready to be used for.
     *
     * @return true if the ad is loaded otherwise false
     */
    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Pause this <BANNER> {@link AdView}.
     */
    @Override
    public void pause() {
        // The null check covers pause or resume arriving before init has created the view.
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Resume this <BANNER> {@link AdView}.
     */
    @Override
    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }
}
