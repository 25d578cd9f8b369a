/*
 * Placeholder interstitial provider whose every method does nothing or answers no. It never loads,
 * never shows and reports no dependencies. It can be passed wherever an interstitial Provider is
 * needed without any network behind it.
 */
package com.garmedex.mediationlayer.providers.extras;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

/**
 * An interstitial provider that does nothing: it only stands for the interstitial type when a
 * failure is reported.
 */
public final class InterstitialProviderNoOp extends InterstitialProvider {

    @Override
    public int getName() {
        return -1;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener) {
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String placementKey) {
        // Returning false tells the caller no ad was shown, as GeneralInterface defines.
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener) {
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }
}
