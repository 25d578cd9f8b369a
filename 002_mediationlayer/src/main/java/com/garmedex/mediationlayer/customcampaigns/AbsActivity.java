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

    private static int orientation;

    static AdInfo adInfo = new AdInfo.Builder().build();

    static AdsListener listener;

    static void start(@NonNull Context context, @NonNull Class clazz, int orientation, @NonNull AdInfo adInfo, @NonNull AdsListener listener) {
        AbsActivity.orientation = orientation;
        AbsActivity.adInfo = adInfo;
        AbsActivity.listener = listener;
        Intent intent = new Intent(context, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    static int getOrientation(@NonNull Context context) {
        return (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        DelegateManager.INSTANCE.notifyOnClose(listener, adInfo.getType());
    }
}
