/*
 * Full-screen activity for a loaded interstitial: it inflates a layout whose close control
 * finishes the activity, then adds the ad view built by InterstitialFactory to the root frame.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.R;

public final class AdsInterstitialActivity extends AbsActivity {

    public static void start(@NonNull final Context context, @NonNull final AdInfo adInfoParam,
                             @NonNull final AdsListener listenerParam) {
        start(context, AdsInterstitialActivity.class, getOrientation(context), adInfoParam, listenerParam);
    }

    @Override
    @SuppressWarnings("MagicNumber")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ads_interstitial);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });

        // An unloaded adInfo gives a blank placeholder here; adding it at index 0 places it
        // beneath views already in the root, so they draw over it.
        View newInterstitial = InterstitialFactory.getInterstitial(this, adInfo, listener);
        ((FrameLayout) findViewById(R.id.root)).addView(newInterstitial, 0);
    }


}
