/*
 * Turns a list of provider class names and configs into configured provider instances. Class names
 * are first instantiated through ReflectionMediation. Each config is then matched to one of those
 * prototypes by name, and a fresh instance is set up with that config and the user's consent.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.support.annotation.NonNull;
import android.util.Log;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.base.utils.ReflectionMediation;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ReflectionMediationAdapter<MEDIATION extends Provider> {


    /**
     * Class names that throw during instantiation are silently dropped.
     */
    List<MEDIATION> getLocalMediations(@NonNull final String[] clazzes, @NonNull final List<Config> configs) {
        final List<MEDIATION> adapterList = new ArrayList<>();
        for (String adapter : clazzes) {
            try {
                adapterList.add((MEDIATION) ReflectionMediation.getClass(adapter));
            } catch (Exception ignored) {
            }
        }
        return doCleanSortAndSetup(adapterList, configs);
    }

    /**
     * Result order follows the configs, not the class names. For each config only the first
     * prototype with dependencies and the same name is used, and the loop breaks even if setting
     * it up throws. Configs without a match are dropped, and two configs with the same name yield
     * two instances.
     */
    private List<MEDIATION> doCleanSortAndSetup(List<MEDIATION> mediations, @NonNull final List<Config> configs) {
        // A set, so each type and name pair is logged once however many instances share it.
        final HashSet<String> availables = new HashSet<>();
        final List<MEDIATION> clean = new ArrayList<>();
        for (final Config config : configs) {
            for (MEDIATION m : mediations) {
                if (m.hasDependencies() && m.getName() == config.getName()) {
                    try {
                        // Create a fresh instance set up with this config
                        final MEDIATION newM = (MEDIATION) ReflectionMediation.getClass(m.getClass().getName());
                        newM.setUp(config, GarmeDexMediation.INSTANCE.getUserConsent());

                        clean.add(newM);
                        availables.add(newM.getType() + " " + MediationNames.convertMediationIntToStringName(newM.getName()));
                        break;
                    } catch (Exception e) { // avoid throwing exceptions in case of errors
                        Log.v("exception", String.valueOf(e.getLocalizedMessage()));
                        break;
                    }
                }
            }

        }
        for(String s : availables) {
            Logger.INSTANCE.d("Available:", s);
        }
        return clean;
    }

}
