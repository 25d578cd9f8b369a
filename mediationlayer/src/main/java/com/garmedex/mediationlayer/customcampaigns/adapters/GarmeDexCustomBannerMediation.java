package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;

/**
 * Custom-campaign banners (network 1011).
 */
public final class GarmeDexCustomBannerMediation extends GarmeDexBanner {

    public GarmeDexCustomBannerMediation() {
        super(1011, NetworkType.CUSTOM);
    }
}
