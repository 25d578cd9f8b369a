/*
 * Builds interstitial views: a loaded ad becomes a centred WebView from AdsFactory.createView, and
 * anything else becomes the blank placeholder.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class InterstitialFactory extends AdsFactory {

    private InterstitialFactory() {
    }

    @NonNull
    static View getInterstitial(@NonNull final Context context, @NonNull final AdInfo adInfo,
                                @Nullable final AdsListener listener) {
        if (adInfo.isLoaded()) {
            return webInterstitial(context, adInfo, listener);
        } else {
            return emptyAd(context);
        }
    }

    @NonNull
    @SuppressWarnings("MagicNumber")
    private static View webInterstitial(@NonNull final Context context, @NonNull final AdInfo adInfo,
                                        @Nullable final AdsListener listener) {
        // For interstitial ads, these params apply only when the network type is neither CUSTOM
        // nor GENERAL; createView sizes those two itself.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return createView(context, adInfo, layoutParams, listener);
    }

}
