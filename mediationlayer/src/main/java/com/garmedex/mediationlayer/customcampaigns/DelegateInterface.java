/*
 * The four ad lifecycle events, each tagged with the ad type; onLoad also carries the loaded flag.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

interface DelegateInterface {

    void onLoad(@NonNull MediationType adType, boolean state);

    void onShow(@NonNull MediationType adType);

    void onClick(@NonNull MediationType adType);

    void onClose(@NonNull MediationType adType);

}
