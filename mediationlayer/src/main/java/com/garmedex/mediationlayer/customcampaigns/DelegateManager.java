/*
 * Forwards each lifecycle event to a listener and skips the call when the listener is null, so ad
 * classes can notify without checking. Calls run on the caller's thread; notifyOnLoad, for
 * example, is reached from the load worker threads.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;

enum DelegateManager {

    INSTANCE;

    public void notifyOnLoad(@Nullable AdsListener listener, @NonNull MediationType adType, boolean state) {
        if (listener != null) {
            listener.onLoad(adType, state);
        }
    }

    public void notifyOnShow(@Nullable AdsListener listener, @NonNull MediationType adType) {
        if (listener != null) {
            listener.onShow(adType);
        }
    }

    public void notifyOnClick(@Nullable AdsListener listener, @NonNull MediationType adType) {
        if (listener != null) {
            listener.onClick(adType);
        }
    }

    public void notifyOnClose(@Nullable AdsListener listener, @NonNull MediationType adType) {
        if (listener != null) {
            listener.onClose(adType);
        }
    }

}
