/*
 * Video provider named MEDIATION_CROSSPROMO whose requests carry NetworkType.CROSS, value 2, with
 * neither a floor nor a campaign list.
 */
package com.garmedex.mediationlayer.customcampaigns.adapters;

import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.providers.base.MediationNames;

/**
 * Cross-promotion videos (network 1010).
 */
public final class GarmeDexCrossVideoMediation extends GarmeDexVideo {

    public GarmeDexCrossVideoMediation() {
        super(MediationNames.MEDIATION_CROSSPROMO, NetworkType.CROSS);
    }
}
