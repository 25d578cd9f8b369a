/*
 * Common contract of the ad formats: configure, load, check readiness and attach a listener.
 * VERSION is logged when logging is switched on.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.support.annotation.NonNull;

public interface MobusiAds {

    String VERSION = "2.0.0";

    void setAdConfig(@NonNull AdConfig config);

    void load();

    void load(@NonNull AdConfig config);

    boolean isLoaded();

    void setListener(@NonNull AdsListener listener);

}
