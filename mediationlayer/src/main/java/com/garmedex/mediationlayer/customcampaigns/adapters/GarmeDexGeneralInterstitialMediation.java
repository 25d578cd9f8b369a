package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;

/**
 * Interstitials of the SSP (network 1001).
 */
public final class GarmeDexGeneralInterstitialMediation extends GarmeDexInterstitial {

    public GarmeDexGeneralInterstitialMediation() {
        super(1001, NetworkType.GENERAL);
    }
}
