package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

/**
 * Base of the video providers. A video is an interstitial too, so the interstitial adapter can hold
 * videos when the config mixes them.
 */
public abstract class VideoProvider extends InterstitialProvider {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.VIDEO;
    }
}
