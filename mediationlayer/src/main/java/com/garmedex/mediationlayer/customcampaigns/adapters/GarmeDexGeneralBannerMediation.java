/*
 * Banner provider named MEDIATION_GARMEDEX. It requests with NetworkType.GENERAL, value 1, and
 * adds the provider's floor as bidfloor.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.providers.base.MediationNames;

/**
 * Banners of the SSP (network 1001).
 */
public final class GarmeDexGeneralBannerMediation extends GarmeDexBanner {

    public GarmeDexGeneralBannerMediation() {
        super(MediationNames.MEDIATION_GARMEDEX, NetworkType.GENERAL);
    }
}
