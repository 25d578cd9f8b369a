/*
 * Shows banner ads for a placement, either into a banner view or against an activity, and hides
 * them through every provider. Each show variant makes up to DEFAULT_SHOW_LAPS passes, using the
 * static field that the base class's setUp sets. Each pass asks PlacementManager whether the
 * placement is active and whether it carries a campaign. It then tries either the matching
 * custom-campaign providers or every provider in list order. The shared mediations list, filled
 * and possibly shuffled by setUp, fixes that order. A show that never succeeds is reported to
 * DelegateManager as an error.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.placements.PlacementManager;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.List;

/**
 * Banner Mediation Adapter
 */
public final class BannerMediationAdapter extends MediationAdapter<BannerProvider> implements BannerInterface {

    /**
     * Builds the provider list by reflection, delegating to the base helper with a banner-typed
     * reflection adapter.
     */
    @Override
    @NonNull
    public List<BannerProvider> internalGetMediation(@NonNull final String[] clazzes, @NonNull final List<Config> configs) {
        return internalGetMediation(new ReflectionMediationAdapter<BannerProvider>(), clazzes, configs);
    }

    @Override
    public boolean show(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView, @NonNull final String placementKey) {
        // Laps stop after a success. An inactive placement leaves the result false and reports an
        // error.
        boolean successful = false;
        for (int i = 0; i < DEFAULT_SHOW_LAPS && !successful; i++) {
            if (PlacementManager.INSTANCE.isPlacementActive(MediationType.BANNER, placementKey)) {
                if (PlacementManager.INSTANCE.placementHasCampaign(MediationType.BANNER, placementKey)) {
                    // A campaign placement is served only by custom-campaign providers; other
                    // providers are not tried as a fallback in the same lap.
                    successful = showCustomCampaign(placementKey, garmeDexMediationBannerView);
                } else {
                    successful = showMediation(placementKey, garmeDexMediationBannerView);
                }
            }
        }
        if (!successful) {
            DelegateManager.INSTANCE.notifyOnError("No ads available", MediationType.BANNER, placementKey);
        }
        return successful;
    }

    @Override
    public boolean show(@NonNull final Activity activity, @NonNull final String placementKey) {
        // Same lap rules as the banner view variant: laps stop after a success, and an inactive
        // placement ends as an error.
        boolean successful = false;
        for (int i = 0; i < DEFAULT_SHOW_LAPS && !successful; i++) {
            if (PlacementManager.INSTANCE.isPlacementActive(MediationType.BANNER, placementKey)) {
                if (PlacementManager.INSTANCE.placementHasCampaign(MediationType.BANNER, placementKey)) {
                    successful = showCustomCampaign(activity, placementKey);
                } else {
                    successful = showMediation(activity, placementKey);
                }
            }
        }
        if (!successful) {
            DelegateManager.INSTANCE.notifyOnError("No ads available", MediationType.BANNER, placementKey);
        }
        return successful;
    }

    /**
     * Returns true for the first provider named MEDIATION_CUSTOMCAMPAIGN whose config holds the
     * placement's campaign and which either shows or still needs loading. An unloaded match is
     * initialised and counted as shown at once. The actual show runs later in onLoad, which calls
     * show without checking isLoaded.
     */
    private boolean showCustomCampaign(@NonNull final Activity activity, @NonNull final String placementKey) {
        for (final BannerProvider mediation : mediations) {
            if (mediation.getName() == MediationNames.MEDIATION_CUSTOMCAMPAIGN
                    && mediation.getConfig().hasCampaign(PlacementManager.INSTANCE.getPlacementCampaign(mediation.getType(), placementKey))) {
                if (!mediation.isLoaded()) {
                    mediation.init(activity, new MediationAdapter.MediationAdapterListener() {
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

    /**
     * Tries each provider in list order and stops at the first whose show returns true; unlike the
     * base class, no attempt limit is checked here.
     */
    private boolean showMediation(@NonNull final Activity activity, @NonNull final String placementKey) {
        for (final BannerProvider mediation : mediations) {
            if (mediation.show(activity, placementKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches providers the same way as the Activity variant, but an unloaded match returns false
     * after starting its load. The show laps therefore continue with other matches, and the caller
     * may report an error even though the banner appears once onLoad fires.
     */
    private boolean showCustomCampaign(@NonNull final String placementKey, @NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        for (final BannerProvider mediation : mediations) {
            if (mediation.getName() == MediationNames.MEDIATION_CUSTOMCAMPAIGN
                    && mediation.getConfig().hasCampaign(PlacementManager.INSTANCE.getPlacementCampaign(mediation.getType(), placementKey))) {
                if (!mediation.isLoaded()) {
                    // Only a banner view is at hand, so the load uses the activity held by
                    // GarmeDexMediation.
                    mediation.init(GarmeDexMediation.INSTANCE.getMediationActivity(), new MediationAdapter.MediationAdapterListener() {
                        @Override
                        public void onLoad(final boolean isLoaded) {
                            mediation.show(garmeDexMediationBannerView, placementKey);
                        }
                    });
                    return false;
                } else if (mediation.show(garmeDexMediationBannerView, placementKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first provider whose show into the view succeeds ends the search.
     */
    private boolean showMediation(@NonNull final String placementKey, @NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        for (final BannerProvider mediation : mediations) {
            if (mediation.show(garmeDexMediationBannerView, placementKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every provider is told to hide, loaded or not, because nothing here records which one
     * showed.
     */
    @Override
    public void hide(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        for (final BannerProvider bannerMediation : mediations) {
            bannerMediation.hide(garmeDexMediationBannerView);
        }
    }

    /**
     * Activity variant of hide, likewise forwarded to all providers.
     */
    @Override
    public void hide(@NonNull final Activity activity) {
        for (final BannerProvider bannerMediation : mediations) {
            bannerMediation.hide(activity);
        }
    }

}
