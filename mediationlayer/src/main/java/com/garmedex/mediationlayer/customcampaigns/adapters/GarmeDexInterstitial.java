/*
 * Each init or retry sets the mediation listener, builds a new AdsInterstitial with a
 * GarmeDexAds.Listener and starts its load. On the main looper, the listener records the result in
 * loaded and tells mediation. show first records the placement key, then shows only while loaded;
 * a successful show clears loaded, so the next show waits for another load.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.customcampaigns.AdsInterstitial;
import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

/**
 * Interstitial provider over an AdsInterstitial, for one network and its NetworkType. An ad shows once: the next
 * one comes with the next fetch.
 */
abstract class GarmeDexInterstitial extends InterstitialProvider {

    private final int name;

    private final NetworkType network;

    @Nullable
    private AdsInterstitial ad;

    /**
     * Written on the main looper by the listener and cleared by a successful show.
     */
    private boolean loaded = false;

    GarmeDexInterstitial(final int name, @NonNull final NetworkType network) {
        this.name = name;
        this.network = network;
    }

    @Override
    public int getName() {
        return name;
    }

    @Override
    public boolean hasDependencies() {
        return NoGarmeDexMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        setMediationListener(mediationListener);
        ad = new AdsInterstitial();
        ad.setListener(new GarmeDexAds.Listener(this) {
            @Override
            void setLoaded(boolean isLoaded) {
                loaded = isLoaded;
                notifyMediationLoad(isLoaded);
            }

            @NonNull
            @Override
            String extra() {
                return getExtra();
            }
        });
        ad.load(GarmeDexAds.adConfig(activity, this, network));
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        init(activity, mediationListener);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // Set even when nothing shows, so extra() in later reports uses this key.
        setExtra(extra);
        // isLoaded is checked first, so before any init the null ad is never called and false is
        // returned.
        if (isLoaded() && ad.show(activity)) {
            loaded = false;
            return true;
        }
        return false;
    }
}
