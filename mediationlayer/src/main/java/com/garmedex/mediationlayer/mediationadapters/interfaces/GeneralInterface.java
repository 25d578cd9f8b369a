package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Shows a full-screen ad.
 */
public interface GeneralInterface {

    /**
     * @return true when an ad was shown
     */
    boolean show(@NonNull Activity activity, @NonNull String placementKey);
}
