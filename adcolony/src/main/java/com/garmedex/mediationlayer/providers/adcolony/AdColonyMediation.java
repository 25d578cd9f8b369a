/*
 * Holds the AdColony setup that every AdColony provider in the layer shares. Providers register
 * one zone id per mediation type through setup. The first init call then configures the SDK once,
 * passing all ids registered so far and sending the consent flag as "1" or "0". After reset, the
 * next init configures the SDK again.
 */
package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

import java.util.HashMap;
import java.util.Map;

public enum AdColonyMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    /**
     * Static keys.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_ID = "id";

    public static final String KEY_PARAMS_CONFIRMATION_DIALOG = "confirmationDialog";
    public static final String KEY_PARAMS_RESULT_DIALOG = "resultDialog";

    /**
     * Placements IDs.
     */
    private final Map<MediationType, String> ids = new HashMap<>();

    /**
     * Control.
     */
    private boolean dispatched = false;

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return hasDependencies() ? "3.1.2" : "Unresolved dependencies";
    }

    public void setup(@NonNull MediationType mediationType, @NonNull String id) {

        // A second id for the same MediationType replaces the first, so only one zone per type
        // reaches configure.
        ids.put(mediationType, id);
    }

    public void init(@NonNull Activity context, @NonNull String appId, boolean consent) {

        // Only the first call after the enum is created or after reset configures the SDK. Later
        // calls do nothing, so any id registered after that point is not passed to AdColony.
        if (!dispatched) {
            dispatched = true;

            final AdColonyAppOptions options = new AdColonyAppOptions()
                    .setGDPRConsentString(consent ? "1" : "0")
                    .setGDPRRequired(Analytics.INSTANCE.isGdprApply());

            // The zone array holds the values of ids in HashMap order, one entry per registered
            // mediation type.
            AdColony.configure(context, options, appId, ids.values().toArray(new String[ids.values().size()]));
        }
    }

    public void reset() {
        dispatched = false;
    }

}
