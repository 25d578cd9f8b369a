package com.garmedex.mediationlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.VideoMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.mediationadapters.models.Rnd;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.placements.PlacementsDataCreator;
import com.garmedex.mediationlayer.providers.base.BannerSize;
import com.garmedex.mediationlayer.providers.base.ClazzesMediation;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Ads mediation layer
 */
public enum GarmeDexMediation {

    INSTANCE;
    private final static boolean DEFAULT_AUTOFETCH = true;
    public final static BannerSize BANNER_SIZE = BannerSize.BANNER;

    private final static String VERSION = "v2.0.0";

    private Mediations remoteMediations = new Mediations();
    private final BannerMediationAdapter bannerMediationAdapter = new BannerMediationAdapter();
    private final InterstitialMediationAdapter interstitialMediationAdapter = new InterstitialMediationAdapter();
    private final RewardedMediationAdapter rewardedMediationAdapter = new RewardedMediationAdapter();
    private final VideoMediationAdapter videoMediationAdapter = new VideoMediationAdapter();
    private final PlacementsDataCreator placementsData = new PlacementsDataCreator();

    /**
     * This order is the order in which init, pause and resume reach the adapters.
     */
    private final MediationAdapter[] mediationAdapters = new MediationAdapter[]{
            bannerMediationAdapter,
            interstitialMediationAdapter,
            rewardedMediationAdapter,
            videoMediationAdapter
    };


    private boolean initialized = false;
    private boolean initializing = false;
    private boolean autoFetch = DEFAULT_AUTOFETCH;
    private boolean consentSetted = false;
    private boolean userConsent;

    private Activity activity;

    /**
     * Initializes the mediation layer. Does nothing if it is already initialized.
     *
     * @param activity The Activity reference
     * @param appId    The Application ID
     */
    public void init(@NonNull Activity activity, @NonNull String appId) {
        // Placement setters are accepted only while this flag is false. The flag stays false until
        // the worker thread in getRemoteMediations finishes. A call while that worker runs does
        // nothing either.
        if (!this.initialized && !this.initializing) {
            this.initializing = true;
            this.activity = activity;
            PreConditions.check(activity);
            PreConditions.checkAppId(appId);

            // Placements are sent before the remote load starts, together with VERSION.
            this.placementsData.sendPlacements(appId, VERSION);

            Analytics.INSTANCE.init(activity.getApplicationContext(), appId);
            this.getRemoteMediations(activity, appId);

        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized");
        }
    }

    private void getRemoteMediations(@NonNull final Activity activity, @NonNull final String appId) {

        (new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread so the network call stays off the main thread.
                    // isMock() always returns false here, so an empty string is passed instead of
                    // a fixture body.
                    GarmeDexMediation.this.remoteMediations = Request.getMediations(appId, VERSION, isMock() ? mockResponse(activity) : "", activity);
                    GarmeDexMediation.this.setUpRemoteMediations();
                    // The flag is set only after the adapters are configured, and only by this
                    // thread; init() itself never sets it. On the consent-dialog path it becomes
                    // true before the user answers.
                    GarmeDexMediation.this.initialized = true;
                } catch (IOException e) {
                    try {
                        // Fall back to the last stored mediations
                        Request.postError(appId, VERSION, Build.VERSION.SDK_INT + "");
                        GarmeDexMediation.this.remoteMediations = Request.getMediationsStored(activity);
                        GarmeDexMediation.this.setUpRemoteMediations();

                        GarmeDexMediation.this.initialized = true;

                    } catch (IOException e1) {
                        // Both the remote load and the stored copy failed; listeners are told init
                        // failed, and init() may be called again.
                        GarmeDexMediation.this.initialized = false;
                        e1.printStackTrace();
                    }

                }

                GarmeDexMediation.this.initializing = false;
                Logger.INSTANCE.D("Init:", initialized);
                // Called from the worker thread on success and on failure, with the final value of
                // the flag.
                DelegateManager.INSTANCE.notifyOnInit(initialized);
            }
        })).start();

    }

    static boolean isMock() {
        return false;
    }

    static String mockResponse(Activity activity) {

        // The lines are joined with no separator, so line breaks in the asset are lost.
        BufferedReader reader = null;
        try {
            InputStream inputStream = activity.getAssets().open("response.fixture");
            reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder buf = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            return buf.toString();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only when the asset could not be opened or read, since a successful read returns
        // earlier.
        throw new IllegalStateException("Missing assets/response.fixture");
    }


    public Activity getMediationActivity() {
        return this.activity;
    }

    private void setUpRemoteMediations() {

        // The consent dialog appears only when all four hold: GDPR applies, setUserConsent() was
        // not called, nothing is stored yet (3), and internalIsLimitAdTrackingEnabled returns false.
        // In that case adapter setup waits for the user's answer.
        if (Analytics.INSTANCE.isGdprApply() && !consentSetted && loadConsentFromStorage(this.activity) == 3 && !AnalyticsUtils.INSTANCE.internalIsLimitAdTrackingEnabled(this.activity)
                ) {
            showDialogUserConsent(this.activity);
        } else {

            // This branch also runs after setUserConsent(), whose value is kept. Otherwise
            // userConsent is loaded from storage, where only 1 gives true; 0 and the unset value 3
            // give false.
            if (!consentSetted) {
                userConsent = loadConsentFromStorage(this.activity) == 1 ? true : false;
            }
            consentSetted = true;

            setUpMediationAdapters();
        }
    }

    private void setUpMediationAdapters() {
        boolean isMixed = this.remoteMediations.isMixed();
        Rnd rnd = this.remoteMediations.getRnd();
        boolean isDirectMode = this.remoteMediations.isDirectMode();
        int loops = this.remoteMediations.getLoops();

        bannerMediationAdapter.setUp(ClazzesMediation.getBannerClazzes(), this.remoteMediations.getMediationBanners(), rnd.getBannerRnd(), isDirectMode, loops);
        // In mixed mode the interstitial adapter gets the interstitial-plus-video classes and rnd
        // values. showVideo() then sends videos through this adapter.
        interstitialMediationAdapter.setUp(isMixed ? ClazzesMediation.getInterVideoClazzes() : ClazzesMediation.getInterstitialClazzes(), this.remoteMediations.getMediationInterstitials(), isMixed ? rnd.getInterVideoRnd() : rnd.getInterstitialRnd(), isDirectMode, loops);
        rewardedMediationAdapter.setUp(ClazzesMediation.getRewardedClazzes(), this.remoteMediations.getMediationRewardedVideos(), rnd.getRewardedRnd(), isDirectMode, loops);
        // Without the mix, videos have their own adapter, over the same full-screen networks.
        if (!isMixed) {
            videoMediationAdapter.setUp(ClazzesMediation.getVideoClazzes(), this.remoteMediations.getMediationInterstitials(), rnd.getInterstitialRnd(), isDirectMode, loops);
        }

        // setUp may run on the worker thread or on a dialog callback. Posting keeps adapter init
        // on the main thread either way.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GarmeDexMediation.this.initRemoteMediations(GarmeDexMediation.this.activity);
            }
        });
    }

    private void initRemoteMediations(@NonNull Activity activity) {
        for (final MediationAdapter adNetwork : mediationAdapters) {
            adNetwork.init(activity);
        }
    }

    private void internalFetch(@NonNull final MediationAdapter mediationAdapter, @NonNull final MediationType mediationType, @NonNull final Activity activity) {
        Logger.INSTANCE.d("Fetching " + mediationType);
        // Every fetch, manual or automatic, goes through the adapter's retry. The type is used
        // only for logging.
        mediationAdapter.retry(activity);
    }


    /* Show methods */

    /**
     * Shows a banner using a view. If not banner is loaded nothing will be shown. In case of error during the show a
     * new fetch will be performed and may be shown in a next try.
     *
     * @param garmeDexMediationBannerView The view to show the banner in
     * @param extra                      An optional string reference
     */

    public void showBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView, @Nullable final String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(garmeDexMediationBannerView);
            // Posting to the view runs the show on the UI thread. The view's context must be an
            // Activity, or the cast in internalFetch's argument fails.
            garmeDexMediationBannerView.post(new Runnable() {
                @Override
                public void run() {
                    final String finalExtra = PreConditions.checkExtra(extra);
                    // A failed show triggers a retry only when auto fetch is on. Otherwise the
                    // caller must call fetch().
                    if (!bannerMediationAdapter.show(garmeDexMediationBannerView, finalExtra) && autoFetch) {
                        internalFetch(bannerMediationAdapter, MediationType.BANNER, (Activity) garmeDexMediationBannerView.getContext());
                    }
                }
            });
        }

    }

    /**
     * Shows a banner using only an activity. If not banner is loaded nothing will be shown. In case of error during
     * the show a new fetch will be performed and may be shown in a next try. This is the method you should use as
     * default to show banners.
     *
     * @param activity The Activity reference
     * @param extra    An optional string reference
     */

    public void showBanner(@NonNull final Activity activity, @Nullable final String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);

            // This runs on the UI thread, so it is safe to call from any thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    final String finalExtra = PreConditions.checkExtra(extra);
                    if (!bannerMediationAdapter.show(activity, finalExtra) && autoFetch) {
                        internalFetch(bannerMediationAdapter, MediationType.BANNER, activity);
                    }
                }
            });
        }

    }

    /**
     * Hides (removes) an already displayed banner.
     *
     * @param garmeDexMediationBannerView The GarmeDexMediationBannerView reference to remove the banner from.
     *                                   If there's no banner is like to do nothing.
     */
    public void hideBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(garmeDexMediationBannerView);
            garmeDexMediationBannerView.post(new Runnable() {
                public void run() {
                    bannerMediationAdapter.hide(garmeDexMediationBannerView);
                }
            });
        }

    }

    /**
     * Hides (removes) an already displayed banner.
     *
     * @param activity the activity reference to use
     */
    public void hideBanner(@NonNull final Activity activity) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    bannerMediationAdapter.hide(activity);
                }
            });
        }

    }

    /**
     * Show an interstitial with the activity reference.
     *
     * @param activity The Activity reference
     * @param extra    An optional string reference
     */
    public void showInterstitial(@NonNull final Activity activity, @Nullable String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            // Unlike the banner methods, interstitial, video and rewarded shows run on the
            // caller's thread.
            extra = PreConditions.checkExtra(extra);
            if (!interstitialMediationAdapter.show(activity, extra) && autoFetch) {
                internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
            }
        }

    }

    /**
     * Show a video with the activity reference.
     *
     * @param activity The Activity reference
     * @param extra    An optional string reference
     */
    public void showVideo(@NonNull final Activity activity, @Nullable String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            extra = PreConditions.checkExtra(extra);
            // In mixed mode the video adapter is bypassed, because interstitial and video share
            // the interstitial adapter.
            if (this.remoteMediations.isMixed()) {
                showInterstitial(activity, extra);
            } else {
                if (!this.videoMediationAdapter.show(activity, extra) && this.autoFetch) {
                    internalFetch(videoMediationAdapter, MediationType.VIDEO, activity);
                }
            }
        }
    }

    /**
     * Show a rewarded video with the activity reference.
     *
     * @param activity The Activity reference
     * @param extra    An optional string reference
     */
    public void showRewardedVideo(@NonNull final Activity activity, @Nullable String extra) {

        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            extra = PreConditions.checkExtra(extra);
            if (!rewardedMediationAdapter.show(activity, extra) && autoFetch) {
                internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
            }
        }

    }

    /* Lifecycles */

    /**
     * Pause all the workflow.
     */

    public void pause() {
        // Runs whether or not init has finished, so adapters must accept pause and resume before
        // setUp.
        for (final MediationAdapter adNetwork : mediationAdapters) {
            adNetwork.pause();
        }
    }

    /**
     * Resume all the workflow.
     */
    public void resume() {
        for (final MediationAdapter adNetwork : mediationAdapters) {
            adNetwork.resume();
        }
    }

    /* Status */

    /**
     * Is Ad {@link MediationType} loaded?
     *
     * @param mediationType to check loaded
     * @return true loaded.
     */
    public boolean isAdTypeLoaded(@NonNull MediationType mediationType) {
        // Returns false whenever the layer is not initialized, as well as for a type with nothing
        // loaded.
        boolean isAdTypeLoaded = false;
        if (PreConditions.checkInitialized(initialized)) {
            switch (mediationType) {
                case BANNER: {
                    isAdTypeLoaded = bannerMediationAdapter.isLoaded();
                    break;
                }
                case INTERSTITIAL: {
                    isAdTypeLoaded = interstitialMediationAdapter.isLoaded();
                    break;
                }
                case VIDEO: {
                    isAdTypeLoaded = videoMediationAdapter.isLoaded();
                    break;
                }
                case REWARDED_VIDEO: {
                    isAdTypeLoaded = rewardedMediationAdapter.isLoaded();
                    break;
                }

            }
        }
        return isAdTypeLoaded;
    }

    /* Fetch */

    /**
     * Fetches all the ads, use it if you disabled auto fetch. A selection from mediation layers will be threw random.
     *
     * @param activity The activity reference
     */
    public void fetch(@NonNull Activity activity) {
        // This fetches all four types in a fixed order. Each call checks initialization again.
        if (PreConditions.checkInitialized(initialized)) {
            fetch(activity, MediationType.BANNER);
            fetch(activity, MediationType.INTERSTITIAL);
            fetch(activity, MediationType.REWARDED_VIDEO);
            fetch(activity, MediationType.VIDEO);
        }
    }


    /**
     * Fetches an specific {@link MediationType}, use it if you disabled auto fetch. A selection from mediation layers
     * will be threw random.
     *
     * @param activity      The activity reference
     * @param mediationType the ad type to fetch
     */
    public void fetch(@NonNull Activity activity, @NonNull MediationType mediationType) {
        if (PreConditions.checkInitialized(initialized)) {
            switch (mediationType) {
                case BANNER: {
                    internalFetch(bannerMediationAdapter, MediationType.BANNER, activity);
                    break;
                }
                case INTERSTITIAL: {
                    internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
                    break;
                }
                case VIDEO: {
                    internalFetch(videoMediationAdapter, MediationType.VIDEO, activity);
                    break;
                }
                case REWARDED_VIDEO: {
                    internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
                    break;
                }
            }
        }

    }

    /**
     * Start and test activity details
     *
     * @param activity       The activity reference
     * @param appId          The Application ID
     * @param autoStart      Test start automatically
     * @param autoFetchCheck Check auto fetch in each test
     */
    public void initTest(@NonNull Activity activity, @NonNull String appId, boolean autoStart, boolean autoFetchCheck) {
        // Before the remote load completes, this passes the initial empty Mediations.
        GarmeDexMediationTestActivityView.start(activity, appId, autoStart, autoFetchCheck, remoteMediations, bannerMediationAdapter, interstitialMediationAdapter, videoMediationAdapter, rewardedMediationAdapter);
    }

    /* Configuration */

    /**
     * Start and test activity details
     *
     * @param activity The activity reference
     * @param appId    The Application ID
     */
    public void initTest(@NonNull Activity activity, @NonNull String appId) {
        this.initTest(activity, appId, true, false);
    }

    /**
     * Start and test activity details
     *
     * @param activity  The activity reference
     * @param appId     The Application ID
     * @param autoStart Test start automatically
     */
    public void initTest(@NonNull Activity activity, @NonNull String appId, boolean autoStart) {
        this.initTest(activity, appId, autoStart, false);
    }


    /**
     * Sets log enable.
     *
     * @param log the enable or disable flag
     */
    public void setLogging(boolean log) {
        Logger.INSTANCE.setLogging(log);
    }

    /**
     * Sets automatic fetch, by default is true.
     *
     * @param enableAutoFetch Flag to enable auto fetch after show ad.
     */
    public void setAutoFetch(boolean enableAutoFetch) {
        this.autoFetch = enableAutoFetch;
    }

    /**
     * Get current version of mediation
     *
     * @return version of mediation
     */
    public @NonNull
    String getVersion() {
        return VERSION;
    }

    public boolean isInitialized() {
        return this.initialized;
    }



    /* Delegate */

    /**
     * Add a delegate listener
     *
     * @param adListener listener to delegate ad events
     */
    public void addListener(@NonNull GarmeDexMediationListener adListener) {
        DelegateManager.INSTANCE.addListener(adListener);
    }

    /**
     * Remove a delegate listener
     *
     * @param adListener listener to remove from delegate ad events
     */
    public void removeListener(@NonNull GarmeDexMediationListener adListener) {
        DelegateManager.INSTANCE.removeListener(adListener);
    }

    /**
     * Clear delegate listeners
     */
    public void clearListener() {
        DelegateManager.INSTANCE.clearListener();
    }

    /* Placements */

    public void setBannerAdPlacements(ArrayList<String> bannerAdPlacements) {
        // Placements only take effect if set before init() completes, because sendPlacements has
        // already run by then.
        if (!this.initialized) {
            placementsData.setBannerAdPlacements(bannerAdPlacements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    public void setInterstitialAdPlacements(ArrayList<String> interstitialAdPlacements) {
        if (!this.initialized) {
            placementsData.setInterstitialAdPlacements(interstitialAdPlacements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }


    public void setRewardedAdPlacements(ArrayList<String> rewardedAdPlacements) {
        if (!this.initialized) {
            placementsData.setRewardedAdPlacements(rewardedAdPlacements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /* Consent */
    public void setUserConsent(boolean consent) {
        // Setting this before the remote load finishes stops the dialog from being shown. The
        // value is not written to storage.
        consentSetted = true;
        userConsent = consent;
    }

    public boolean getUserConsent() {
        return this.userConsent;
    }

    private void showDialogUserConsent(@NonNull final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Consent the use of your data to get custom and better ads for you")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            // Both buttons save the answer and then set up the adapters. Only an
                            // answer from this dialog is saved to storage.
                            public void onClick(DialogInterface dialog, int id) {
                                userConsent = true;
                                consentSetted = true;
                                storeConsent(userConsent, activity);
                                setUpMediationAdapters();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                userConsent = false;
                                consentSetted = true;
                                storeConsent(userConsent, activity);
                                setUpMediationAdapters();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private boolean storeConsent(@NonNull Boolean consent, @NonNull Activity activity) {
        SharedPreferences mPrefs = activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // The int is stored under the same file and key that loadConsentFromStorage reads.
        // commit() writes synchronously, so the value is saved before setUpMediationAdapters runs.
        editor.putInt("info_consent", consent ? 1 : 0);
        editor.commit();
        // The result is always false, whatever commit() returns.
        return false;

    }

    // Returns 3 when no consent has been stored yet
    private int loadConsentFromStorage(@NonNull Activity activity) {
        SharedPreferences mPrefs = activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE);
        return mPrefs.getInt("info_consent", 3);
    }
}
