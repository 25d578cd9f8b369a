/*
 * Shared singleton that starts the IronSource SDK for both the interstitial and rewarded providers
 * and tracks whether it is paused. init looks up the advertiser id off the main thread, sets it as
 * the user id, starts the SDK with the app key and notifies the starting caller's listener; reset
 * lets the next init repeat this.
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

public enum IronsourceMediation implements DependencyInterface, VersionInterface {
    INSTANCE;

    public static final String KEY_APP_ID = "appId";
    /**
     * Set only by the call that starts the SDK; initIronSource notifies this listener.
     */
    MediationAdapter.MediationAdapterListener listener;
    private boolean pause = false;
    private Boolean dispatched = false;

    public boolean hasDependencies() {
        // Dump check for ironsource
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        String result;

        // hasDependencies always returns true, so the fixed version string is always returned.
        if (hasDependencies()) {
            result = "6.7.6";
        } else {
            result = "Unresolved dependencies";
        }

        return result;
    }

    public void init(@NonNull final Activity activity, @NonNull final String keyAppId, @NonNull MediationAdapter.MediationAdapterListener listener) {

        if (!dispatched) {
            this.listener = listener;
            dispatched = true;
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return IronSource.getAdvertiserId(activity);
                }

                @Override
                protected void onPostExecute(String result) {
                    // An empty or null advertiser id is replaced by the literal "userId" before
                    // setUserId.
                    if (TextUtils.isEmpty(result)) {
                        result = "userId";
                    }
                    initIronSource(activity, keyAppId, result);
                }
            };
            task.execute();
        } else {
            // The parameter shadows the field here, so the caller's own listener is told true
            // immediately.
            listener.onLoad(true);
        }
    }

    public void Pause(@NonNull final Activity activity) {
        // Both providers share this flag: if both pause, IronSource.onPause runs once, and the
        // next resume calls onResume once.
        if (!pause) {
            pause = true;
            IronSource.onPause(activity);
        }
    }

    public void Resume(@NonNull final Activity activity) {
        if (pause) {
            pause = false;
            IronSource.onResume(activity);
        }
    }

    private void initIronSource(@NonNull final Activity activity, String appId, String userId) {
        IronSource.setUserId(userId);
        IronSource.init(activity, appId);
        listener.onLoad(true);
    }

    public void reset() {
        this.dispatched = false;
    }
}
