/*
 * Lets a network adapter report its SDK version as a non-null string, given a Context.
 */
package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Tells a network SDK's version.
 */
public interface VersionInterface {

    @NonNull
    String getVersion(@NonNull Context context);
}
