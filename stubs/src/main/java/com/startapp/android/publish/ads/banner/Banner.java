// Stand-in for the StartApp SDK, used for builds and tests here: a banner view (a coloured text) that
// requests its ad when built, filling as StartAppAd does; a tap reports onClick.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class Banner extends TextView {

    public Banner(Context context, final BannerListener listener) {
        super(context);
        setText("StartApp banner");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setOnClickListener(view -> listener.onClick(this));
        new StartAppAd(context).loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onReceiveAd(Banner.this);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onFailedToReceiveAd(Banner.this);
            }
        });
    }
}
