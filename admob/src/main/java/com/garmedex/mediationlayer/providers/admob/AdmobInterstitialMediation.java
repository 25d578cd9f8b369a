package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * The {@code AdmobInterstitialMediation} class is the implementation of {@link InterstitialProvider}
 * to {@link GeneralInterface}.
 */
public final class AdmobInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * Instance which contains the {@link InterstitialAd}.
     */
    private InterstitialAd interstitialAd;

    /**
     * Holds all the necessary information to make a request for in-app interstitialAd ads.
     */
    private AdRequest adRequest;

    /**
     * Describes if this AD is loaded and ready to be shown for.
     */
    private boolean loaded = false;

    /**
     * Exposes a public no-argument constructor.
     */
    public AdmobInterstitialMediation() {
        // Exposes a default constructor.
        super();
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
     * Initializes the Admob SDK to display <INTERSTITIAL> {@link InterstitialAd} using the configuration.
     *
     * @param activity      an Activity to handle ads life cycle
     * @param mediationListener       a listener to notify the consumer
     */
    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // The listener is stored before the load starts so that callbacks can report through it.
        setMediationListener(mediationListener);

        // A null config value becomes the text "null" instead of a null reference.
        final String adId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));
        // Each init or retry builds a new InterstitialAd; the earlier one is no longer used.
        interstitialAd = new InterstitialAd(activity);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Unlike the banner, there is no checkAttempts gate or listener removal here, so
                // every load result is logged and sent.
                loaded = true;
                notifyMediationLoad(loaded);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                loaded = false;
                notifyMediationLoad(loaded);
                Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that covers the screen.
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitialAd returns to the application.
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());

                // An interstitial is shown once per load, so after it closes the next one is
                // requested with the same request, within the attempts allowed by checkAttempts().
                if (checkAttempts()) {
                    // adRequest is assigned before the first loadAd, so it is already set when
                    // this close callback runs.
                    interstitialAd.loadAd(adRequest);
                }
            }

            // Leaving the app from an interstitial is counted as a click.
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
            }
        });

        interstitialAd.setAdUnitId(adId);

        adRequest = new AdRequest.Builder()
            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
            .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Retries the previous initialization operation with a new {@link Activity}.
     *
     * @param activity   the new Activity to handle ads life cycle
     * @param mediationListener    the new listener to notify the consumer
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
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
     * Describes if this <INTERSTITIAL> is loaded and ready to be shown for.
     *
     * @return true if the ad is loaded otherwise false
     */
    @Override
    public boolean isLoaded() {
        // The null check lets isLoaded be called before init without throwing.
        return interstitialAd != null && loaded;
    }

    /**
     * Shows the <INTERSTITIAL> {@link InterstitialAd} from this {@link AdmobInterstitialMediation}.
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
            // Only reached when a loaded ad exists. Otherwise the call returns false and nothing
            // is shown. The ad shows once, so it is not loaded until the next load.
            interstitialAd.show();
            loaded = false;
            return true;
        }

        return false;
    }
}
