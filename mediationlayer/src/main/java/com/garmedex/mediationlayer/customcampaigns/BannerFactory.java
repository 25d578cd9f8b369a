/*
 * Builds banner views from loaded ads: width wraps the content, height comes from
 * calculateBannerHeight, and AdsFactory.createView renders the HTML. Ads that are not loaded get
 * the blank placeholder.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class BannerFactory extends AdsFactory {

    /**
     * Not a hard pixel limit on screen: converted as dp at density 3, the drawn banner may reach
     * 270 px.
     */
    private final static int BANNER_MAX_HEIGHT_PX = 90;

    private BannerFactory() {
    }

    @NonNull
    static View getBanner(@NonNull final Context context, @NonNull final AdInfo adInfo,
                          @Nullable final AdsListener listener) {
        if (adInfo.isLoaded()) {

            return webBanner(context, adInfo, listener);
        } else {
            return emptyAd(context);
        }
    }

    @NonNull
    @SuppressWarnings("MagicNumber")
    private static View webBanner(@NonNull final Context context, @NonNull final AdInfo adInfo,
                                  @Nullable final AdsListener listener) {

        // Only the height is computed; the width is always wrap_content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                calculateBannerWidth(),
                calculateBannerHeight(
                        context,
                        Utils.getScreenOrientatedWidth(),
                        Utils.getScreenOrientatedHeight())
        );
        params.gravity = Gravity.CENTER;
        return createView(context, adInfo, params, listener);
    }

    private static int calculateBannerWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Result is in pixels. heightPx is first capped at 90, then scaled by screen width over
     * widthPx, then limited to the capped height in dp. Example: widthPx 320, heightPx 50 and
     * screen 1080 at density 3 give 1080*50/320 = 168, which the cap of 150 then reduces to 150.
     * Non-positive sizes give 0.
     */
    private static int calculateBannerHeight(final Context context, final int widthPx, final int heightPx) {
        if (widthPx > 0 && heightPx > 0) {
            Resources resources = context.getResources();
            int bannerHeightPx = heightPx > BANNER_MAX_HEIGHT_PX
                    ? BANNER_MAX_HEIGHT_PX
                    : heightPx;
            int screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;
            float bannerMaxHeightPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, bannerHeightPx, resources.getDisplayMetrics());
            // Keeps the source aspect ratio at full screen width; for example, a 480 by 60 source
            // on a 720 px screen gives 720*60/480 = 90. Integer division truncates.
            int optimalBannerHeight = screenWidthPx * bannerHeightPx / widthPx;

            // Only the capped branch casts the float limit, dropping any fraction.
            return optimalBannerHeight > bannerMaxHeightPx ? (int) bannerMaxHeightPx : optimalBannerHeight;
        } else {
            return 0;
        }
    }

}
