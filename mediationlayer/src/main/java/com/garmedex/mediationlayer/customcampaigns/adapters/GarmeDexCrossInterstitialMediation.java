package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;

/**
 * Cross-promotion interstitials (network 1010).
 */
public final class GarmeDexCrossInterstitialMediation extends GarmeDexInterstitial {

    public GarmeDexCrossInterstitialMediation() {
        super(1010, NetworkType.CROSS);
    }
}
