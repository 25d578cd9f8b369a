/*
 * Process-wide debug logger held as one enum constant. d joins its arguments, each followed by a
 * space, and writes them under the shared tag only after setLogging(true).
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.support.annotation.NonNull;
import android.util.Log;

public enum AdsLogger {

    INSTANCE;

    public static final String TAG = "MobusiAds";

    /**
     * Off by default, so d writes nothing until enabled.
     */
    private boolean logging = false;

    public void setLogging(final boolean loggable) {
        if (loggable) {
            Log.d(TAG, TAG + " version " + MobusiAds.VERSION + "/20000");
        }
        logging = loggable;
    }

    public void d(final Object... o) {
        if (logging) {
            Log.d(TAG, makeString(o));
        }
    }

    @NonNull
    private String makeString(final Object[] objects) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (final Object object : objects) {
            stringBuilder.append(object).append(" ");
        }

        return stringBuilder.toString();
    }

}
