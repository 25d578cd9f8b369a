package com.garmedex.mediationlayer.providers.base.utils;

import android.support.annotation.NonNull;

/**
 * Makes providers from their class names.
 */
public final class ReflectionMediation {

    private ReflectionMediation() {
    }

    /**
     * @return a new instance of the class, made with its no-argument constructor
     * @throws Exception when the class is missing or cannot be made
     */
    @NonNull
    public static Object getClass(@NonNull final String className) throws Exception {
        return Class.forName(className).newInstance();
    }
}
