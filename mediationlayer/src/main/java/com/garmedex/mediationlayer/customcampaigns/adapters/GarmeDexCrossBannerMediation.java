package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;

/**
 * Cross-promotion banners (network 1010).
 */
public final class GarmeDexCrossBannerMediation extends GarmeDexBanner {

    public GarmeDexCrossBannerMediation() {
        super(1010, NetworkType.CROSS);
    }
}
