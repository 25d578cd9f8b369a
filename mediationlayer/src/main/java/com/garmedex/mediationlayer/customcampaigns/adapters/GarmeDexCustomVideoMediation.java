package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;

/**
 * Custom-campaign videos (network 1011).
 */
public final class GarmeDexCustomVideoMediation extends GarmeDexVideo {

    public GarmeDexCustomVideoMediation() {
        super(1011, NetworkType.CUSTOM);
    }
}
