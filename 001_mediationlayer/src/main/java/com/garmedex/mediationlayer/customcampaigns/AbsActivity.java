package com.garmedex.mediationlayer.customcampaigns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Ad state lives in statics set by start(), so only one ad can be shown at a time; a newer start()
 * replaces the values an earlier one set.
 */
@SuppressLint("Registered")
public class AbsActivity extends Activity {
    static AdsListener listener;
    private static int orientation;
    static AdInfo adInfo = new AdInfo.Builder().build();

    /**
     * The statics are assigned before the intent is sent because the new activity reads them in
     * onCreate and onStart.
     */
    static void start(@NonNull Context context, @NonNull Class activityClass, int orientationParam, @NonNull AdInfo adInfoParam, @NonNull AdsListener listenerParam) {
        orientation = orientationParam;
        adInfo = adInfoParam;
        listener = listenerParam;
        Intent intent = new Intent(context, activityClass);
        // FLAG_ACTIVITY_NO_HISTORY
        intent.setFlags(1073741824);
        context.startActivity(intent);
    }

    // Sensor portrait (7) when the device is in portrait, sensor landscape (6) otherwise
    static int getOrientation(@NonNull Context context) {
        return context.getResources().getConfiguration().orientation == 1 ? 7 : 6;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Both must be set before any content view: 1 is FEATURE_NO_TITLE and 1024 is
        // FLAG_FULLSCREEN.
        requestWindowFeature(1);
        getWindow().addFlags(1024);
        super.onCreate(bundle);
        setRequestedOrientation(orientation);
        // finish() does not stop the rest of onCreate, so subclasses still run their own setup
        // after this.
        if (adInfo == null) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, so pixels and onShow can fire
        // more than once per ad.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.sendPixels(AbsActivity.adInfo);
            }
        }).start();
        AdsLogger.INSTANCE.d("Show:", adInfo.getType());
        DelegateManager.INSTANCE.notifyOnShow(listener, adInfo.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsLogger.INSTANCE.d("Close:", adInfo.getType());
        DelegateManager.INSTANCE.notifyOnClose(listener, adInfo.getType());
    }
}
