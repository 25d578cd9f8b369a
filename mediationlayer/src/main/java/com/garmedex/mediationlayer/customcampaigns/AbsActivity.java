/*
 * Base for full-screen ad activities. start stores the orientation, ad data and listener in static
 * fields, then launches the given subclass. The new instance reads those fields in onCreate,
 * reports the show once in onStart, and reports the close in onDestroy. Because the state is
 * static and shared, a second start call replaces the data for every instance that reads it later.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

@SuppressLint("Registered")
public class AbsActivity extends Activity {

    /**
     * Set by start and applied in onCreate. It is static because the launched instance cannot
     * receive it any other way. If start was never called it stays 0, which is
     * SCREEN_ORIENTATION_LANDSCAPE.
     */
    private static int orientation;

    /**
     * Starts as an empty built AdInfo, not null, so it has a value before start first assigns it.
     */
    static AdInfo adInfo = new AdInfo.Builder().build();

    static AdsListener listener;

    /**
     * Per-instance flag, so each new activity instance reports its show once.
     */
    private boolean shown;

    static void start(@NonNull Context context, @NonNull Class clazz, int orientation, @NonNull AdInfo adInfo, @NonNull AdsListener listener) {
        // All three fields are overwritten on every call; only the most recent ad's data is
        // visible to the activity.
        AbsActivity.orientation = orientation;
        AbsActivity.adInfo = adInfo;
        AbsActivity.listener = listener;
        Intent intent = new Intent(context, clazz);
        // With NO_HISTORY the activity is not kept on the back stack once the user leaves it, so
        // it finishes and reaches onDestroy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    // Sensor portrait when the device is in portrait, sensor landscape otherwise
    static int getOrientation(@NonNull Context context) {
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both must be set before any content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(orientation);
        if (adInfo == null) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again; pixels and onShow fire only
        // the first time.
        if (shown) {
            return;
        }
        shown = true;
        // Pixels are sent on a separate thread so onStart does not wait for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.sendPixels(adInfo);
            }
        }).start();
        AdsLogger.INSTANCE.d("Show:", adInfo.getType());
        DelegateManager.INSTANCE.notifyOnShow(listener, adInfo.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsLogger.INSTANCE.d("Close:", adInfo.getType());
        // Runs on every destruction of an instance.
        DelegateManager.INSTANCE.notifyOnClose(listener, adInfo.getType());
    }
}
