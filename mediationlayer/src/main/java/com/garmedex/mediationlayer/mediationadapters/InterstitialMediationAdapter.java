/*
 * Loads and shows interstitial providers, with a special loading order when the provider list
 * holds both interstitial and video providers. Showing goes through the base class's lapped
 * internalShow with the interstitial type.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.List;

/**
 * Interstitial Mediation Adapter
 */
public final class InterstitialMediationAdapter extends MediationAdapter<InterstitialProvider> implements GeneralInterface {

    /**
     * In the mixed case, splits the list at the first interstitial and starts two load chains: one
     * from that index to the end, then one from zero up to it. Example: types [VIDEO, VIDEO,
     * INTERSTITIAL, INTERSTITIAL] give index 2, so the chains cover 2..4 and then 0..2.
     */
    @Override
    public void init(@NonNull final Activity activity) {
        boolean interVideo = contains(MediationType.INTERSTITIAL) && contains(MediationType.VIDEO);
        if (interVideo) {
            Logger.INSTANCE.d("Inter-video mode ON");
        }
        // Position of the first interstitial provider
        int index = 0;
        for (int i = 0; i < mediations.size(); i++) {
            final Provider provider = mediations.get(i);
            if (provider.getType() == MediationType.INTERSTITIAL) {
                index = i;
                break;
            }
        }
        // check it's not first provider
        if (!interVideo || index == 0) {
            super.init(activity);
            return;
        }
        // Init inter first
        internalInit(activity, index, mediations.size());
        // afterwards init video
        internalInit(activity, 0, index);
    }

    /**
     * Builds providers by reflection with an interstitial-typed reflection adapter.
     */
    @Override
    @NonNull
    public List<InterstitialProvider> internalGetMediation(@NonNull final String[] clazzes, @NonNull final List<Config> configs) {
        return internalGetMediation(new ReflectionMediationAdapter<InterstitialProvider>(), clazzes, configs);
    }

    @Override
    public boolean show(@NonNull final Activity activity, @NonNull final String placementKey) {
        return internalShow(activity, placementKey, MediationType.INTERSTITIAL);
    }

}
