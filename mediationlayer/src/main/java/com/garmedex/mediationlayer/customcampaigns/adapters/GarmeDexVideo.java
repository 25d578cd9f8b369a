/*
 * Follows the same flow as the interstitial provider, with an AdsVideo. init or retry sets the
 * mediation listener, creates a new ad with a GarmeDexAds.Listener and loads it; the listener
 * stores the result on the main looper and tells mediation. A show records the placement key and
 * succeeds at most once per load, because a successful show sets loaded back to false.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.customcampaigns.AdsVideo;
import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.VideoProvider;

/**
 * Video provider over an AdsVideo, for one network and its NetworkType. An ad shows once: the next
 * one comes with the next fetch.
 */
abstract class GarmeDexVideo extends VideoProvider {

    private final int name;

    private final NetworkType network;

    @Nullable
    private AdsVideo ad;

    /**
     * True from a reported successful load until the next successful show.
     */
    private boolean loaded = false;

    GarmeDexVideo(final int name, @NonNull final NetworkType network) {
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
        ad = new AdsVideo();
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
        // The request carries the network's value, plus the floor for GENERAL or the campaigns for
        // CUSTOM, as built by GarmeDexAds.adConfig.
        ad.load(GarmeDexAds.adConfig(activity, this, network));
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        init(activity, mediationListener);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        setExtra(extra);
        // A false from ad.show leaves loaded true, so a later show can try the same ad again.
        if (isLoaded() && ad.show(activity)) {
            loaded = false;
            return true;
        }
        return false;
    }
}
