/*
 * Builds the views that display ad HTML: a WebView that renders the ad's markup and turns each
 * navigation the page starts into a click report, or a blank ImageView placeholder. BannerFactory
 * and InterstitialFactory call createView with layout params they computed. For interstitial ads,
 * createView replaces or omits those params and applies screen-derived sizing from getparams and
 * getScale. Any exception while building the WebView yields the placeholder instead.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmedex.mediationlayer.MediationType;

class AdsFactory {

    /**
     * Placeholder used when an ad is not loaded or its WebView cannot be built; no image is set,
     * so it shows nothing.
     */
    @NonNull
    static View emptyAd(@NonNull Context context) {
        return new ImageView(context);
    }


    /**
     * params is used only when the ad is not an interstitial of CUSTOM or GENERAL network type;
     * listener may be null and is only passed on to click handling.
     */
    @NonNull
    @SuppressWarnings("MagicNumber")
    static View createView(@NonNull final Context context, @NonNull final AdInfo adInfo,
                           final FrameLayout.LayoutParams params, @Nullable final AdsListener listener) {
        try {
            WebView webView = new WebView(context);
            // Colour 0 is fully transparent, so the parent shows around the ad content.
            webView.setBackgroundColor(0);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setSupportZoom(false);
            // Encoding as Base64 keeps characters such as '#' or '%' in the markup from being read
            // as URL syntax by loadData; a null HTML string or encoding failure lands in the catch
            // below.
            String base64Data = Base64.encodeToString(adInfo.getHtml().getBytes("UTF-8"), Base64.DEFAULT);
            webView.loadData(base64Data, "text/html; charset=utf-8", "base64");
            // CUSTOM interstitials get only a scale and no layout params here; GENERAL ones also
            // get the aspect-ratio box from getparams.
            if (adInfo.getType() == MediationType.INTERSTITIAL && adInfo.getNetworkType() == NetworkType.CUSTOM) {

                webView.setInitialScale(getScale(context));
            } else if (adInfo.getType() == MediationType.INTERSTITIAL && adInfo.getNetworkType() == NetworkType.GENERAL) {

                webView.setLayoutParams(getparams(context));
                webView.setInitialScale(getScale(context));
            } else {
                webView.setLayoutParams(params);
            }
            // Both overloads feed one private helper, so the older String form and the
            // WebResourceRequest form (API 24 and up) behave the same.
            webView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
                    return shouldOverrideUrlLoading(url);
                }

                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest request) {
                    Uri uri = request.getUrl();
                    return shouldOverrideUrlLoading(uri.toString());
                }

                private boolean shouldOverrideUrlLoading(final String url) {
                    Utils.makeClick(context, adInfo, url, listener);
                    // Returning true stops the WebView from loading the URL itself.
                    return true;
                }
            });

            return webView;
        } catch (Exception e) {
            return emptyAd(context);
        }

    }

    /**
     * Initial scale in percent: screen width over 320 in portrait, or screen height over 480 in
     * landscape, times 100. Example: a 1080 px wide portrait display gives 1080/320*100 = 337.5,
     * truncated to 337. No window service gives 1; any other orientation leaves dimen at 0 and
     * gives 0.
     */
    private static int getScale(@NonNull Context context) {
        int dimen = 0;
        int size = 320;
        int orientation;
        Display display = null;

        if (context.getSystemService(Context.WINDOW_SERVICE) != null) {

            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        } else {
            return 1;
        }

        orientation = context.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                size = 320;
                dimen = display.getWidth();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                size = 480;
                dimen = display.getHeight();
            default:

                break;
        }
        Double val = (new Double((double) dimen) / new Double((double) size)) * (double) 100;
        return val.intValue();
    }

    /**
     * Fits a 320:480 box to the screen, centred. Portrait: full width, height width*480/320, so
     * 1080 wide gives 1620 high. Landscape: full height, width height*480/320, so 720 high gives
     * 1080 wide. Integer math truncates; no window service or another orientation gives
     * wrap_content both ways.
     */
    private static FrameLayout.LayoutParams getparams(@NonNull Context context) {
        int dimen;
        int size;

        Display display = null;

        if (context.getSystemService(Context.WINDOW_SERVICE) != null) {

            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        } else {
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        }
        int orientation = context.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                size = 320;
                dimen = display.getWidth();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        dimen * 480 / size);
                params.gravity = Gravity.CENTER;
                return params;
            case Configuration.ORIENTATION_LANDSCAPE:
                size = 480;
                dimen = display.getHeight();
                FrameLayout.LayoutParams paramsh = new FrameLayout.LayoutParams(dimen * size / 320,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                paramsh.gravity = Gravity.CENTER;
                return paramsh;
            default:

                break;
        }
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

    }

}
