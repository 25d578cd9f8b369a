/*
 * FrameLayout that fetches a banner ad on a background thread and, when the result reports loaded,
 * swaps in a new banner view on the UI thread, notifies the listener and sends tracking pixels on
 * another thread. load reports the load result to the listener whether the fetch worked or failed.
 * The view's context must be an Activity, since show casts it to one.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.MediationType;

import java.io.IOException;

/**
 *  Widget that show a banner.
 */
public final class AdsBanner extends FrameLayout implements MobusiAds {

    private AdConfig config;

    private AdInfo adInfo;

    private AdsListener listener;

    private View banner;

    public AdsBanner(@NonNull Context context) {
        this(context, null);
    }

    public AdsBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBanner(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.config = AdConfig.createBanner();
        this.adInfo = new AdInfo.Builder().build();
        init();
    }

    private void init() {
        // The listener is still null here because setListener cannot have run yet; show rebuilds
        // the view with the current listener.
        banner = BannerFactory.getBanner(getContext(), adInfo, listener);
    }

    /**
     * See load(AdConfig config)
     */
    @Override
    public void setAdConfig(@NonNull AdConfig config) {
        this.config = config;
    }

    /**
     * See load(AdConfig config)
     */
    @Override
    public void load() {
        load(config);
    }

    @Override
    public void load(@NonNull final AdConfig config) {
        // A config that fails the banner check is dropped without any listener callback.
        if (PreConditions.checkAdConfig(config, MediationType.BANNER)) {
            this.config = config;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // adInfo is written on this worker thread and read later on the UI thread
                        // in show.
                        adInfo = Network.getAds(config);
                        if (adInfo.isLoaded()) {
                            // show only posts work to the UI thread, so notifyOnLoad below can
                            // fire before notifyOnShow.
                            show();
                        }
                    }
                    catch (IllegalArgumentException | IOException ignored) {
                        Log.v("", "");
                        // On failure adInfo is reset, so isLoaded and the load notification both
                        // reflect the failed fetch.
                        adInfo = new AdInfo.Builder().build();
                    }
                    AdsLogger.INSTANCE.d("Load:", config.getType(), adInfo.isLoaded());
                    DelegateManager.INSTANCE.notifyOnLoad(listener, config.getType(), adInfo.isLoaded());
                }
            }).start();
        }
    }

    private void show() {
        if (PreConditions.checkActivity((Activity) getContext())) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The previous banner is removed first so that only one banner child is
                        // present; the view built in init was never added.
                        removeView(banner);
                        banner = BannerFactory.getBanner(getContext(), adInfo, listener);
                        AdsBanner.this.addView(banner);
                        banner.setVisibility(VISIBLE);
                        AdsLogger.INSTANCE.d("Show:", adInfo.getType());
                        DelegateManager.INSTANCE.notifyOnShow(listener, adInfo.getType());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Pixels are sent on their own thread to keep network work off the
                                // UI thread.
                                Utils.sendPixels(adInfo);
                            }
                        }).start();
                    } catch (Exception ignored) {

                    }
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return adInfo.isLoaded();
    }

    @Override
    public void setListener(@NonNull AdsListener listener) {
        this.listener = listener;
    }
}
