package com.garmedex.mediationlayer.utils;

import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Enum singleton. d() writes only while logging is on; D() always writes.
 */
public enum Logger {

    INSTANCE;

    public static final String TAG = "GarmeDexMediation";

    private boolean logging = false;

    public void setLogging(final boolean loggable) {
        logging = loggable;
    }

    public void d(final Object... o) {
        if (logging) {
            D(o);
        }
    }

    /**
     * Arguments are joined with single spaces, as AdsLogger does.
     */
    public void D(final Object... o) {
        Log.d(TAG, makeString(o));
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
