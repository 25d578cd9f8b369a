/*
 * Interstitial provider named MEDIATION_CUSTOMCAMPAIGN. Its requests carry NetworkType.CUSTOM,
 * value 3, and the config's campaigns joined by commas.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.providers.base.MediationNames;

/**
 * Custom-campaign interstitials (network 1011).
 */
public final class GarmeDexCustomInterstitialMediation extends GarmeDexInterstitial {

    public GarmeDexCustomInterstitialMediation() {
        super(MediationNames.MEDIATION_CUSTOMCAMPAIGN, NetworkType.CUSTOM);
    }
}
