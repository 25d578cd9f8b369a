/*
 * Shares one Vungle SDK initialization among the Vungle ad formats. Each format registers its
 * placement through setup, then calls init with a listener. Only the first init after startup or
 * reset calls Vungle.init. Later callers get Vungle.isInitialized(), either at once or after a
 * five-second wait on the main thread. The dispatched flag is the shared state, and reset clears
 * it.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum VungleMediation implements
        DependencyInterface,
        VersionInterface {
    
    INSTANCE;
    
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_PLACEMENT_ID = "placementId";
    /**
     * 5000 ms waited before a caller that found initialization already underway checks the result.
     */
    private static final long VUNGLE_DELAY = TimeUnit.SECONDS.toMillis(5);
    /**
     * Each setup call appends here, so duplicates are kept.
     */
    private final List<String> placementIds = new ArrayList<>();
    /**
     * Set on the first init so later calls skip Vungle.init; only reset clears it.
     */
    private boolean dispatched = false;
    
    @Override
    public boolean hasDependencies() {
        return true;
    }
    
    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        // hasDependencies returns true, so this always yields the fixed SDK version string.
        return hasDependencies() ? "6.3.17" : "Unresolved dependencies";
    }
    
    public void setup(@NonNull String placementId) {
        placementIds.add(placementId);
    }
    
    public void init(@NonNull Activity activity,
                     @NonNull String appId,
                     @NonNull MediationAdapter.MediationAdapterListener listener) {
        // Only this first caller gets the InitCallback result; every other caller polls
        // isInitialized instead.
        if (!dispatched) {
            dispatched = true;
            Vungle.init(appId, activity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onLoad(true);
                    }
                }
                
                @Override
                public void onError(Throwable throwable) {
                    if (listener != null) {
                        listener.onLoad(false);
                    }
                }
                
                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    
                }
            });
        } else if (!Vungle.isInitialized()) {
            // Initialization already started elsewhere: check again after a delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // Reports the state at the end of the delay, so an init that finishes
                        // later still yields false here.
                        listener.onLoad(Vungle.isInitialized());
                    }
                }
            }, VUNGLE_DELAY);
        } else {
            if (listener != null) {
                // Already initialized, so this reports true without waiting.
                listener.onLoad(Vungle.isInitialized());
            }
        }
    }
    
    /**
     * Lets the next init start Vungle.init again, as the providers' retry does.
     */
    public void reset() {
        dispatched = false;
    }
    
}
