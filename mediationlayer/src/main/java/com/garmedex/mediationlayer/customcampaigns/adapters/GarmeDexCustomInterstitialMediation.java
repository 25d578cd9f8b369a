package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;

/**
 * Custom-campaign interstitials (network 1011).
 */
public final class GarmeDexCustomInterstitialMediation extends GarmeDexInterstitial {

    public GarmeDexCustomInterstitialMediation() {
        super(1011, NetworkType.CUSTOM);
    }
}
