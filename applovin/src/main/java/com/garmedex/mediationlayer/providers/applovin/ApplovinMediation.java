/*
 * Starts the AppLovin SDK once per process through a single enum instance and shares it with the
 * rewarded and video providers. init builds and initializes the SDK on first use, then tells the
 * listener whether it is enabled, either at once or after a fixed wait. Providers must call init
 * before getAppLovinSdk, because the SDK field stays null until then.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

import java.util.concurrent.TimeUnit;

public enum ApplovinMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    /**
     * Config key under which providers look up the value they pass to init as key_keyId.
     */
    public static final String KEY_KEY_ID = "bundle";

    /**
     * Wait before the second enabled check: 5 seconds, which is 5000 ms.
     */
    private static final long APPLOVIN_DELAY = TimeUnit.SECONDS.toMillis(5);

    private AppLovinSdk appLovinSdk;

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return (hasDependencies()) ? "8.0.1" : "Unresolved dependencies";
    }

    public void init(@NonNull final Activity activity, @NonNull final String key_keyId, @NonNull final MediationAdapter.MediationAdapterListener listener) {

        // Only the first call builds the SDK. Later calls reuse it and ignore the key_keyId they
        // pass.
        if (appLovinSdk == null) {
            AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
            appLovinSdkSettings.setVerboseLogging(true);

            appLovinSdk = AppLovinSdk.getInstance(key_keyId, appLovinSdkSettings, activity);
            appLovinSdk.initializeSdk();
        }

        // The SDK may still be initializing; give it time before reporting its state
        if (!appLovinSdk.isEnabled()) {
            // Posted on the main looper, so onLoad runs on the main thread. The listener gets one
            // answer 5000 ms later, which is false if the SDK is still not enabled, and nothing
            // retries after that.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLoad(appLovinSdk.isEnabled());
                    }
                }
            }, APPLOVIN_DELAY);
        } else {
            if (listener != null) {
                listener.onLoad(appLovinSdk.isEnabled());
            }
        }
    }

    public void reset() {
    }

    @NonNull
    public AppLovinSdk getAppLovinSdk() {
        return appLovinSdk;
    }
}
