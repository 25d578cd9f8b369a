/*
 * Stand-in for the Google Mobile Ads SDK, used for builds and tests here: only what the admob
 * adapter calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubs.sdk.AdScreen;

/**
 * A banner view. loadAd fills when the unit id is set (see AdScreen.fills): the view then holds a
 * coloured text and onAdLoaded is posted; otherwise onAdFailedToLoad is posted.
 */
public final class AdView extends FrameLayout {

    private AdListener adListener;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Every banner has the one size the stand-in draws.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        AdScreen.post(() -> {
            if (AdScreen.fills(adUnitId)) {
                if (getChildCount() == 0) {
                    final TextView text = new TextView(getContext());
                    text.setText("AdMob banner");
                    text.setTextColor(Color.WHITE);
                    text.setBackgroundColor(Color.DKGRAY);
                    addView(text);
                }
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Nothing runs in the background, so there is nothing to pause or resume.
     */
    public void pause() {
    }

    public void resume() {
    }
}
