package com.garmedex.mediationlayer.providers.admob;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

/**
 * The {@code AdmobMediation} enum is a reference to the main configuration.
 *
 * @see DependencyInterface
 * @see VersionInterface
 */
public enum AdmobMediation implements DependencyInterface, VersionInterface {

    /**
     * Singleton instance of {@link AdmobMediation}.
     */
    INSTANCE;

    /**
     * Admob SDK key to the ad identifier.
     */
    final static String KEY_ID = "id";

    /**
     * Indicates if the required dependencies for this mediation are in the classpath.
     *
     * @return {@code true} if all the required dependencies are in the classpath.
     */
    @Override
    public boolean hasDependencies() {
        // The AdView class name is the marker for the SDK being on the classpath. The id matches
        // getName() in the providers.
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_ADMOB, "com.google.android.gms.ads.AdView");
    }

    /**
     * Indicates which is the version name of the Google Play services package.
     *
     * @return The mediation version name.
     */
    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        // This fallback text is returned when the SDK classes are missing or the Play services
        // package is not installed.
        String version = "Unresolved dependencies";

        if (hasDependencies()) {
            try {
                // Flags 0 asks for basic package info only; just versionName is read.
                version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version = "Unresolved dependencies";
            }
        }

        return version;
    }
}
