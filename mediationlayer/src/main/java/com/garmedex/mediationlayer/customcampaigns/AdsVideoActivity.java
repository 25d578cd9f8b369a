package com.garmedex.mediationlayer.customcampaigns;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.R;

/**
 * Full-screen host for video ads: the ad's player page in a WebView under a close button.
 * adInfo and listener reach it through AbsActivity.start.
 */
public final class AdsVideoActivity extends AbsActivity {

    public static void start(@NonNull final Context context, @NonNull final AdInfo adInfoParam,
                             @NonNull final AdsListener listenerParam) {
        start(context, AdsVideoActivity.class, getOrientation(context), adInfoParam, listenerParam);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_ads_video);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });

        // Index 0 keeps the close button above the player.
        View player = AdsFactory.createView(this, adInfo, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), listener);
        ((FrameLayout) findViewById(R.id.root)).addView(player, 0);
    }
}
