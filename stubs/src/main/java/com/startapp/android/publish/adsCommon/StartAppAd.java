// Stand-in for the StartApp SDK, used for builds and tests here: one full-screen ad per instance. A
// load fills when StartAppSDK.init was given an app id that AdScreen.fills; callbacks come on the
// main looper; a show puts up AdScreen's dialog on the given context and hides it a second later,
// telling a video listener, when one is set, that the video completed.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import stubs.sdk.AdScreen;

public class StartAppAd extends Ad {

    public enum AdMode {
        REWARDED_VIDEO
    }

    private final Context context;
    private boolean loaded = false;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        loadAd(null, listener);
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        AdScreen.post(() -> {
            loaded = StartAppSDK.fills();
            if (loaded) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /** Displayed; a second later the video completes and the ad is hidden. */
    public void showAd(final AdDisplayListener listener) {
        if (!loaded) {
            AdScreen.post(() -> listener.adNotDisplayed(this));
            return;
        }
        loaded = false;
        AdScreen.show(context, "StartApp ad", () -> listener.adDisplayed(this), () -> {
            if (videoListener != null) {
                videoListener.onVideoCompleted();
            }
            listener.adHidden(this);
        });
    }
}
