/*
 * Interstitial provider named MEDIATION_GARMEDEX. Its requests carry NetworkType.GENERAL, value 1,
 * and add the provider's floor as bidfloor.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.providers.base.MediationNames;

/**
 * Interstitials of the SSP (network 1001).
 */
public final class GarmeDexGeneralInterstitialMediation extends GarmeDexInterstitial {

    public GarmeDexGeneralInterstitialMediation() {
        super(MediationNames.MEDIATION_GARMEDEX, NetworkType.GENERAL);
    }
}
