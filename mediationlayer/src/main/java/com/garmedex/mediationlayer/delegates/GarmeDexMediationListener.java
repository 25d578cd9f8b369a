/*
 * Implements every DelegateInterface callback with an empty body. Subclass it and register it with
 * DelegateManager.addListener to receive only the events you override.
 */
package com.garmedex.mediationlayer.delegates;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.base.DelegateInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

/**
 * No-op defaults, so apps override only the callbacks they need.
 */
public class GarmeDexMediationListener implements DelegateInterface {

    @Override
    public void onInit(final boolean isLoaded) {
    }

    @Override
    public void onMediationTypeLoad(@NonNull final MediationType type) {
    }

    @Override
    public void onError(@NonNull final String message, @NonNull final MediationType mediationType, @NonNull final String placementKey) {
    }

    @Override
    public void onClose(@NonNull final MediationType mediationType, @NonNull final String placementKey, @Nullable final String mediationName) {
    }

    /**
     * DelegateManager passes no premium flag to the click, close or reward callbacks; only onShow
     * receives it.
     */
    @Override
    public void onClick(@NonNull final MediationType mediationType, @NonNull final String placementKey, @Nullable final String mediationName) {
    }

    /**
     * When called from DelegateManager, placementKey is the show's extra, and info is a new Info
     * for each listener that wraps only the premium flag.
     */
    @Override
    public void onShow(@NonNull final MediationType mediationType, @NonNull final String placementKey, @NonNull final String mediationName, @NonNull final Info info) {
    }

    @Override
    public void onReward(@NonNull final MediationType mediationType, @NonNull final String placementKey, @NonNull final String mediationName) {
    }
}
