package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;

/**
 * Shows a banner in a banner view or at the bottom of an activity, and hides it again.
 */
public interface BannerInterface {

    boolean show(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView, @NonNull String placementKey);

    boolean show(@NonNull Activity activity, @NonNull String placementKey);

    void hide(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView);

    void hide(@NonNull Activity activity);
}
