/*
 * Holds an ordered list of ad providers of one kind and drives loading and showing across it.
 * setUp fills the list and may shuffle it. init then walks it as a chain on the UI thread, loading
 * one provider at a time and moving to the next when a load fails or a config is inactive. retry
 * restarts that walk after clearing attempt counts. In direct mode the chain first tries the
 * provider named MEDIATION_GARMEDEX, with a price floor taken from the current candidate's ecpm.
 * Showing makes lapped passes that prefer custom-campaign providers for campaign placements and
 * otherwise take the first provider that shows, reporting through DelegateManager and Analytics.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.placements.PlacementManager;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Defines a Mediation Adapter Template
 *
 * @param <MEDIATION> Mediation type
 */
public abstract class MediationAdapter<MEDIATION extends Provider> implements GeneralInterface {

    /**
     * Static, so every adapter shares it and the last setUp call decides the lap count for all of
     * them.
     */
    public static int DEFAULT_SHOW_LAPS = 2; // 2 loops as default

    public static final int RND_MIN = 0; // no shuffling
    private static final int RND_MAX = 100; // always shuffle
    protected final List<MEDIATION> mediations = new ArrayList<>();
    /**
     * Seeded once per adapter and used both to decide whether to shuffle and to do the shuffling.
     */
    private final Random random = new Random(System.nanoTime());
    private final String KEY_ECPM = "ecpm";

    /**
     * When true, loading goes through loadSSP instead of straight to loadAdapter.
     */
    private Boolean directMode = false;

    /**
     * Appends the reflected providers rather than replacing them, so calling it twice leaves
     * duplicates; it must run before init, which walks the list it builds.
     */
    public void setUp(@NonNull final String[] clazzes, @NonNull final List<Config> configs, final int rnd, final boolean directMode, final int numberOfLoops) {
        this.directMode = directMode;
        DEFAULT_SHOW_LAPS = numberOfLoops;
        mediations.addAll(internalGetMediation(clazzes, configs));
        shuffle(rnd);
    }


    /***
     * Shuffle method for Mediation Sources
     *
     * @param rnd Percentage of chances the mediation sources are shuffled
     */
    private void shuffle(final int rnd) {
        // nextInt(101) yields 0 to 100, and a draw at or below rnd triggers a shuffle. So rnd 30
        // shuffles on 31 of 101 draws, rnd 100 always shuffles, and rnd 0 never does because the
        // draw is skipped.
        if (rnd != RND_MIN) {
            final int rndInt = random.nextInt(RND_MAX + 1);
            if (rndInt <= rnd) {
                Collections.shuffle(mediations, random);
            }
        }
    }

    protected abstract List<MEDIATION> internalGetMediation(@NonNull final String[] clazzes, @NonNull final List<Config> configs);

    /**
     * Shared helper that the subclasses call with a correctly typed reflection adapter.
     */
    protected List<MEDIATION> internalGetMediation(@NonNull final ReflectionMediationAdapter<MEDIATION> reflection, @NonNull final String[] clazzes, @NonNull final List<Config> configs) {
        return reflection.getLocalMediations(clazzes, configs);
    }

    public void init(@NonNull final Activity activity) {
        final int firstAdapter = 0; // Always start mediation loop from first
        internalInit(activity, firstAdapter, mediations.size());
    }

    /**
     * One step of the load chain over indexes from startIndex up to but not including endIndex;
     * the load callbacks call back into it with the next index. Once the range is used up, a
     * single REQUEST_AN_FAIL is sent.
     */
    protected void internalInit(@NonNull final Activity activity, final int startIndex, final int endIndex) {
        if (activity == null) return;
        if (mediations.size() > 0 && startIndex < endIndex) {
            if(directMode)
                loadSSP(activity,startIndex, endIndex);
            else
            loadAdapter(mediations.get(startIndex), activity, startIndex, endIndex);
        } else if (mediations.size() > 0) {
            // Failures are reported through the first provider only
            if (mediations.get(0).getType() == MediationType.VIDEO) {
                // If the first provider is a video, report through an interstitial no-op provider
                Analytics.INSTANCE.send(new InterstitialProviderNoOp(), AnalyticsEvent.REQUEST_AN_FAIL);
            } else {
                Analytics.INSTANCE.send(mediations.get(0), AnalyticsEvent.REQUEST_AN_FAIL);
            }
        }
    }

    /**
     * Clears every provider's show attempt count so checkAttempts passes again, then starts
     * retrying from the first provider.
     */
    public void retry(@NonNull final Activity activity) {
        final int firstAdapter = 0; // Always start mediation loop from first
        for (final MEDIATION adapter : mediations) {
            adapter.currentAttempt = 0;
        }
        internalRetry(activity, firstAdapter);
    }

    /**
     * Retries the provider at index only if it is not loaded. A failed retry hands over to the
     * ordinary init chain from the next index rather than retrying the remaining providers. An
     * already loaded provider at index ends the walk with nothing sent.
     */
    private void internalRetry(final @NonNull Activity activity, final int index) {
        if (activity == null) return;
        if (mediations.size() > 0 && index < mediations.size()) {
            final MEDIATION adapter = mediations.get(index);
            if (!adapter.isLoaded()) {
                adapter.retry(activity, new MediationAdapterListener() {
                    @Override
                    public void onLoad(final boolean isLoaded) {
                        if (!isLoaded) {
                            internalInit(activity, index + 1, mediations.size());
                        }
                    }
                });
            }
        } else {
            Logger.INSTANCE.d("Unsuccessful");
            // Past the end, failure is reported only when no provider at all is loaded.
            if (mediations.size() > 0 && !isLoaded()) {
                Analytics.INSTANCE.send(mediations.get(0), AnalyticsEvent.REQUEST_AN_FAIL);
            }
        }
    }

    /**
     * Each lap first checks the previous result: success or an inactive placement returns true at
     * once, so an inactive placement reads as a success and no error is sent. With 2 laps and no
     * provider showing, both laps run and the error is sent. A null activity skips straight to the
     * error.
     */
    protected boolean internalShow(@NonNull final Activity activity, @NonNull final String placementKey, @NonNull final MediationType mediationType) {
        boolean successful = false;
        if (activity != null) {
            for (int i = 0; i < DEFAULT_SHOW_LAPS; i++) {
                if (successful || !PlacementManager.INSTANCE.isPlacementActive(mediationType, placementKey)) {
                    return true;
                } else {
                    if (PlacementManager.INSTANCE.placementHasCampaign(mediationType, placementKey)) {
                        successful = showCustomCampaign(activity, placementKey);
                    } else {
                        successful = showMediation(activity, placementKey);
                    }
                }
            }
        }
        if (!successful) {
            DelegateManager.INSTANCE.notifyOnError("No ads available", mediationType, placementKey);
        }
        return successful;
    }

    /**
     * Uses the same campaign matching as the banner adapter: an unloaded match is initialised and
     * counted as shown immediately, and the show follows in onLoad.
     */
    private boolean showCustomCampaign(@NonNull final Activity activity, @NonNull final String placementKey) {
        for (final MEDIATION mediation : mediations) {
            mediation.getName();
            mediation.getConfig().hasCampaign(PlacementManager.INSTANCE.getPlacementCampaign(mediation.getType(), placementKey));
            if (mediation.getName() == MediationNames.MEDIATION_CUSTOMCAMPAIGN
                    && mediation.getConfig().hasCampaign(PlacementManager.INSTANCE.getPlacementCampaign(mediation.getType(), placementKey))) {
                if (!mediation.isLoaded()) {
                    mediation.init(activity, new MediationAdapterListener() {
                        @Override
                        public void onLoad(final boolean isLoaded) {
                            mediation.show(activity, placementKey);
                        }
                    });
                    return true;
                } else if (mediation.show(activity, placementKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean showMediation(@NonNull final Activity activity, @NonNull final String placementKey) {
        for (final MEDIATION mediation : mediations) {
            // checkAttempts gates each provider, and currentAttempt rises only after a show
            // succeeds; retry resets the counts.
            if (mediation.checkAttempts() && mediation.show(activity, placementKey)) {
                mediation.currentAttempt++;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first provider named MEDIATION_GARMEDEX, or null when none is in the list.
     */
    private MEDIATION getMobusiAdapter() {
        for (final MEDIATION mediation : mediations) {
            if (mediation.getName() == MediationNames.MEDIATION_GARMEDEX) return mediation;
        }
        return null;
    }

    /**
     * Without a MEDIATION_GARMEDEX provider this falls back to a plain loadAdapter at startIndex.
     * Otherwise that provider gets a floor equal to the startIndex provider's ecpm config, parsed
     * from a string, and is loaded on the UI thread. A failed load resumes the ordinary chain.
     */
    private void loadSSP(@NonNull final Activity activity, final int startIndex, final int endIndex) {
        final MEDIATION adapter = getMobusiAdapter();
        if( adapter != null ) {
            adapter.setFloor(Float.valueOf((String)mediations.get(startIndex).getConfig().get(KEY_ECPM)));
            activity.runOnUiThread(new java.lang.Runnable() {
                @Override
                public void run() {
                    // An already loaded provider does nothing here, and the chain stops.
                    if (!adapter.isLoaded()) {
                        adapter.init(activity, new MediationAdapter.MediationAdapterListener() {
                            @Override
                            public void onLoad(final boolean isLoaded) {
                                if (isLoaded) {
                                    DelegateManager.INSTANCE.notifyOnMediationTypeLoad(adapter.getType());
                                } else {
                                    // If startIndex is itself the provider named 1001, it is
                                    // skipped so the provider that just failed is not loaded
                                    // again; past the end index the chain has run out.
                                    int adapterIndex = startIndex;
                                    if (MediationAdapter.this.mediations.get(startIndex).getConfig().getName() == MediationNames.MEDIATION_GARMEDEX) {
                                        adapterIndex++;
                                    }
                                    if (adapterIndex < endIndex) {
                                        loadAdapter(mediations.get(adapterIndex), activity, adapterIndex, endIndex);
                                    } else {
                                        internalInit(activity, adapterIndex, endIndex);
                                    }
                                }
                            }
                        });
                    }
                }

            });
        } else {
            loadAdapter(mediations.get(startIndex), activity, startIndex, endIndex);
        }
    }

    /**
     * Runs on the UI thread and reads the config's active value as a string parsed to boolean, so
     * only a case-insensitive "true" counts as active. A successful load notifies the delegates
     * and ends the chain; a failed load or an inactive config moves on to startIndex + 1. An
     * already loaded provider ends the chain without notifying.
     */
    private void loadAdapter(@NonNull final MEDIATION adapter, @NonNull final Activity activity, final int startIndex, final int endIndex) {
        activity.runOnUiThread(new java.lang.Runnable() {
            @Override
            public void run() {
                if (!adapter.isLoaded() && Boolean.parseBoolean(adapter.getConfig().get("active").toString())) {
                    adapter.init(activity, new MediationAdapterListener() {
                        @Override
                        public void onLoad(final boolean isLoaded) {
                            if (isLoaded) {
                                DelegateManager.INSTANCE.notifyOnMediationTypeLoad(adapter.getType());
                            } else {
                                internalInit(activity, startIndex + 1, endIndex);
                            }
                        }
                    });
                } else if (!adapter.isLoaded() && !Boolean.parseBoolean(adapter.getConfig().get("active").toString())) {
                    internalInit(activity, startIndex + 1, endIndex);
                }
            }
        });
    }

    /**
     * Only loaded providers are paused, and resume below mirrors this.
     */
    public void pause() {
        for (final MEDIATION adapter : mediations)
            if (adapter.isLoaded()) adapter.pause();
    }

    public void resume() {
        for (final MEDIATION adapter : mediations) {
            if (adapter.isLoaded()) adapter.resume();
        }
    }

    /**
     * True as soon as any one provider reports loaded.
     */
    public boolean isLoaded() {
        for (final MEDIATION mediation : mediations) {
            if (mediation.isLoaded()) return true;
        }
        return false;
    }

    protected boolean contains(@NonNull final MediationType mediationType) {
        for (final MEDIATION adapter : mediations) {
            if (adapter.getType() == mediationType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live internal list, so changes made by the caller alter the order used for
     * loading and showing.
     */
    public List<MEDIATION> getItems() {
        return mediations;
    }

    /**
     * Callback for a single provider load; onLoad receives whether that load succeeded.
     */
    public interface MediationAdapterListener {

        /**
         * Listener method called on mediation load
         *
         * @param isLoaded
         */
        void onLoad(final boolean isLoaded);

    }

}
