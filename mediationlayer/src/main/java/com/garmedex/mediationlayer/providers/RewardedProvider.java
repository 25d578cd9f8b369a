package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Base of the rewarded video providers.
 */
public abstract class RewardedProvider extends Provider {

    /**
     * Set when the shown ad was completed; read when it closes, to report a reward instead of a
     * close. Each newly loaded ad starts unrewarded.
     */
    protected boolean userRewarded = false;

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.REWARDED_VIDEO;
    }

    @Override
    protected void notifyMediationLoad(boolean isLoaded) {
        if (isLoaded) {
            userRewarded = false;
        }
        super.notifyMediationLoad(isLoaded);
    }
}
