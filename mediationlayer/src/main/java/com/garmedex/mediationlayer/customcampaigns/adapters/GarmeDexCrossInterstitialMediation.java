/*
 * Interstitial provider named MEDIATION_CROSSPROMO. It requests with NetworkType.CROSS, value 2,
 * so the request has neither a floor nor a campaign list.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.providers.base.MediationNames;

/**
 * Cross-promotion interstitials (network 1010).
 */
public final class GarmeDexCrossInterstitialMediation extends GarmeDexInterstitial {

    public GarmeDexCrossInterstitialMediation() {
        super(MediationNames.MEDIATION_CROSSPROMO, NetworkType.CROSS);
    }
}
