/*
 * Base for interstitial providers that fixes their type to INTERSTITIAL; VideoProvider extends it
 * and overrides the type with VIDEO.
 */
package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Base of the interstitial providers.
 */
public abstract class InterstitialProvider extends Provider {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.INTERSTITIAL;
    }
}
