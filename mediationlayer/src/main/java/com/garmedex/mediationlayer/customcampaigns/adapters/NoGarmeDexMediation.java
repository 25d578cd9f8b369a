package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.customcampaigns.AdsBanner;
import com.garmedex.mediationlayer.customcampaigns.MobusiAds;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

/**
 * Main class of networks 1001 (general), 1010 (cross promotion) and 1011 (custom campaigns), all
 * served by the library's own ads in customcampaigns.
 */
public enum NoGarmeDexMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    /**
     * The ads are part of this library, so the check always passes.
     */
    @Override
    public boolean hasDependencies() {
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_GARMEDEX, AdsBanner.class.getName());
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return MobusiAds.VERSION;
    }
}
