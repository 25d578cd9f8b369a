package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;

/**
 * Cross-promotion videos (network 1010).
 */
public final class GarmeDexCrossVideoMediation extends GarmeDexVideo {

    public GarmeDexCrossVideoMediation() {
        super(1010, NetworkType.CROSS);
    }
}
