/*
 * Static argument guards. The null check overloads and checkAppId throw IllegalArgumentException.
 * checkInitialized does not throw: it logs through Logger.D, which always writes, and returns the
 * flag so the caller can stop. checkExtra turns a missing placement key into "".
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;

/**
 * Guards of the public calls.
 */
public final class PreConditions {

    /**
     * The private constructor prevents instances, since only static methods are used.
     */
    private PreConditions() {
    }

    public static void check(@Nullable final Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must be NOT null");
        }
    }

    public static void check(@Nullable final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        if (garmeDexMediationBannerView == null) {
            throw new IllegalArgumentException("GarmeDexMediationBannerView must be NOT null");
        }
    }

    public static void checkAppId(@Nullable final String appId) {
        // Both null and "" are rejected. A blank string such as " " passes, because isEmpty does
        // not trim.
        if (isEmptyOrNull(appId)) {
            throw new IllegalArgumentException("App id must be NOT empty");
        }
    }

    /**
     * @return the flag; when false, says that init must come first
     */
    public static boolean checkInitialized(final boolean initialized) {
        if (!initialized) {
            Logger.INSTANCE.D("GarmeDexMediation is not initialized, call init first");
        }
        // The flag is returned unchanged, so callers can write if (!checkInitialized(x)) return.
        return initialized;
    }

    /**
     * @return the placement key, or "" for none
     */
    @NonNull
    public static String checkExtra(@Nullable final String extra) {
        return extra == null ? "" : extra;
    }

    public static boolean isEmptyOrNull(@Nullable final String string) {
        return string == null || string.isEmpty();
    }
}
