/*
 * Argument checks that log a message under the shared tag and return false instead of throwing, so
 * callers simply skip their work. checkAdConfig rejects a null config first, then one whose type
 * differs from the expected ad type.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.customcampaigns.StringsConstants.ERROR;

final class PreConditions {

    static boolean checkActivity(@Nullable final Activity activity) {
        if (activity == null) {
            Log.d("MobusiAds", ERROR.NO_CONTEXT);
            return false;
        }
        return true;
    }

    static boolean checkContext(@Nullable final Context context) {
        if (context == null) {
            Log.d("MobusiAds", ERROR.NO_CONTEXT);
            return false;
        }
        return true;
    }

    /**
     * Used by load in AdsInterstitial and AdsVideo, so one format's config cannot be loaded by the
     * other.
     */
    static boolean checkAdConfig(@Nullable final AdConfig adConfig, @NonNull final MediationType adType) {
        if (adConfig == null) {
            Log.d("MobusiAds", ERROR.NULL_PARAMS);
            return false;
        }
        if (adConfig.getType() != adType) {
            Log.d("MobusiAds", ERROR.WRONG_TYPE);
            return false;
        }
        return true;
    }

}
