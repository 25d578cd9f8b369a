/*
 * Video provider named MEDIATION_CUSTOMCAMPAIGN. It requests with NetworkType.CUSTOM, value 3,
 * plus the config's campaigns joined by commas.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.providers.base.MediationNames;

/**
 * Custom-campaign videos (network 1011).
 */
public final class GarmeDexCustomVideoMediation extends GarmeDexVideo {

    public GarmeDexCustomVideoMediation() {
        super(MediationNames.MEDIATION_CUSTOMCAMPAIGN, NetworkType.CUSTOM);
    }
}
