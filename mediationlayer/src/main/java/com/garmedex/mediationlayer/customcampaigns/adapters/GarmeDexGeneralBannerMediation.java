package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;

/**
 * Banners of the SSP (network 1001).
 */
public final class GarmeDexGeneralBannerMediation extends GarmeDexBanner {

    public GarmeDexGeneralBannerMediation() {
        super(1001, NetworkType.GENERAL);
    }
}
