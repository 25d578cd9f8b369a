/*
 * Empty bodies for all four DelegateInterface callbacks, so a subclass overrides only the events
 * it needs; DelegateManager delivers them.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

public abstract class AdsListener implements DelegateInterface {

    @Override
    public void onLoad(@NonNull final MediationType adType, final boolean state) {
    }

    @Override
    public void onShow(@NonNull final MediationType adType) {
    }

    @Override
    public void onClick(@NonNull final MediationType adType) {
    }

    @Override
    public void onClose(@NonNull final MediationType adType) {
    }

}
