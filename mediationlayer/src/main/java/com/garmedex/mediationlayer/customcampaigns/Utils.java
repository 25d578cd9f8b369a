/*
 * Static helpers for the custom-campaign ads: sending an ad's pixels, opening a click URL and
 * reporting the click, the banner size by orientation, and JSON reads that fall back to empty or
 * zero.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONObject;

/**
 * Pixels, clicks, the banner's nominal size and JSON reads with defaults.
 */
final class Utils {

    private Utils() {
    }

    /**
     * Blocks, so call it off the main thread.
     */
    static void sendPixels(@NonNull final AdInfo adInfo) {
        // If AdInfo returns a null pixels array, this loop throws, because it dereferences the
        // array.
        for (String pixel : adInfo.getPixels()) {
            Network.sendPixel(pixel);
        }
    }

    static void makeClick(@NonNull final Context context, @NonNull final AdInfo adInfo, @NonNull final String url,
                          @Nullable final AdsListener listener) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android requires a new task to start an activity from a context that is not an Activity,
        // such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If this throws, for example because no app handles the URL, the click is neither logged
        // nor reported.
        context.startActivity(intent);
        AdsLogger.INSTANCE.d(StringsConstants.DEBUG.CLICK, adInfo.getType());
        DelegateManager.INSTANCE.notifyOnClick(listener, adInfo.getType());
    }

    /**
     * The banner's nominal width in px: 320 in portrait, 480 in landscape.
     */
    static int getScreenOrientatedWidth() {
        return isLandscape() ? 480 : 320;
    }

    /**
     * The banner's nominal height in px, 50 in both orientations.
     */
    static int getScreenOrientatedHeight() {
        return 50;
    }

    private static boolean isLandscape() {
        // Reads the configuration of the system resources, not one tied to an activity.
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @NonNull
    static String getJSONStringValue(@NonNull final JSONObject json, @NonNull final String key) {
        return json.optString(key, "");
    }

    static int getJSONIntValue(@NonNull final JSONObject json, @NonNull final String key) {
        return json.optInt(key, 0);
    }

    static float getJSONFloatValue(@NonNull final JSONObject json, @NonNull final String key) {
        // optDouble returns a double and gives 0 for a missing key, so the result is then 0.0f.
        return (float) json.optDouble(key, 0);
    }
}
