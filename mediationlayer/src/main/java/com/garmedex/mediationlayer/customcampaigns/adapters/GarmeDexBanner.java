/*
 * Each init or retry sets the mediation listener, makes a new AdsBanner and starts its load. The
 * result arrives through GarmeDexAds.Listener on the main looper, where setLoaded stores it in
 * loaded and tells mediation. getViewAd hands the current banner to BannerProvider, and the show
 * report is left to BannerProvider instead of the ad's own onShow.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.customcampaigns.AdsBanner;
import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.BannerProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner provider over an AdsBanner, for one network and its NetworkType. Each init builds a new
 * AdsBanner, which puts the ad in itself once loaded; BannerProvider shows that view.
 */
abstract class GarmeDexBanner extends BannerProvider {

    private final int name;

    private final NetworkType network;

    @Nullable
    private AdsBanner adsBanner;

    /**
     * init does not reset this, so after a retry it keeps the previous result until the new banner
     * reports its load.
     */
    private boolean loaded = false;

    GarmeDexBanner(final int name, @NonNull final NetworkType network) {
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

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        // Null before the first init; after that, the banner made by the latest init.
        return adsBanner;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return new ArrayList<>();
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // Set before load so that the load result goes to this listener and not to an earlier one.
        setMediationListener(mediationListener);
        adsBanner = new AdsBanner(activity);
        adsBanner.setListener(new GarmeDexAds.Listener(this) {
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

            @Override
            public void onShow(@NonNull MediationType adType) {
                // The AdsBanner shows the ad in itself on load; BannerProvider reports the show
                // when it puts the banner in place.
            }
        });
        adsBanner.load(GarmeDexAds.adConfig(activity, this, network));
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationListener) {
        // A retry is a full init: a new banner replaces the old one and a new request goes out.
        init(activity, mediationListener);
    }
}
