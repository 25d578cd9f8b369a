package com.garmedex.mediationlayer.delegates.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

/**
 * Base interface for delegate listener
 */
public interface DelegateInterface {

    /**
     * Method called when the MediationLoader has been loaded
     *
     * @param isLoaded
     */
    @WorkerThread
    void onInit(final boolean isLoaded);

    /**
     * Method called when a Mediation type has been loaded
     *
     * @param type
     */
    @WorkerThread
    void onMediationTypeLoad(@NonNull final MediationType type);

    /**
     * Method called if an error occurs
     *
     * @param message
     * @param mediationType
     * @param placementKey
     */
    void onError(@NonNull final String message, @NonNull final MediationType mediationType, @NonNull final String placementKey);

    /**
     * Method called when has been closed
     *
     * @param mediationType
     * @param placementKey
     * @param mediationName
     */
    void onClose(@NonNull final MediationType mediationType, @NonNull final String placementKey, @Nullable final String mediationName);

    /**
     * Method called when has been clicked
     *
     * @param mediationType
     * @param placementKey
     * @param mediationName
     */
    void onClick(@NonNull final MediationType mediationType, @NonNull final String placementKey, @Nullable final String mediationName);

    /**
     * Method called when has been shown
     *
     * @param mediationType
     * @param placementKey
     * @param mediationName
     * @param info
     */
    void onShow(@NonNull final MediationType mediationType, @NonNull final String placementKey, @NonNull final String mediationName, @NonNull final Info info);

    /**
     * Method called when has been rewarded
     *
     * @param mediationType
     * @param placementKey
     * @param mediationName
     */
    void onReward(@NonNull final MediationType mediationType, @NonNull final String placementKey, @NonNull final String mediationName);

}
