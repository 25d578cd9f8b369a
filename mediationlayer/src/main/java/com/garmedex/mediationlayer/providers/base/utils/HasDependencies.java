package com.garmedex.mediationlayer.providers.base.utils;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * Tells whether a network's SDK is on the class path.
 */
public enum HasDependencies {

    INSTANCE;

    /**
     * @param name      the network id, for the log
     * @param className a class of the network's SDK
     * @return true when the class loads
     */
    public boolean check(final int name, @NonNull final String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            Logger.INSTANCE.d("Missing dependencies:", MediationNames.convertMediationIntToStringName(name), className);
            return false;
        }
    }
}
