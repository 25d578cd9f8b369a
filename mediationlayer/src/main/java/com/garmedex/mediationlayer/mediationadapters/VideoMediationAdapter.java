/*
 * Adapter for video ads. It builds its VideoProvider list through a ReflectionMediationAdapter
 * from the given class names and configs. It shows a full-screen video by handing
 * MediationType.VIDEO to the show logic it inherits from MediationAdapter.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.VideoProvider;

import java.util.List;

/**
 * Video Mediation Adapter
 */
public final class VideoMediationAdapter extends MediationAdapter<VideoProvider> implements GeneralInterface {

    @Override
    @NonNull
    public List<VideoProvider> internalGetMediation(@NonNull final String[] clazzes, @NonNull final List<Config> configs) {
        // Passes a new ReflectionMediationAdapter typed to VideoProvider to the inherited
        // overload, which does the building.
        return internalGetMediation(new ReflectionMediationAdapter<VideoProvider>(), clazzes, configs);
    }

    @Override
    public boolean show(@NonNull final Activity activity, @NonNull final String placementKey) {
        // The type passed in marks this as a video show for the inherited logic.
        return internalShow(activity, placementKey, MediationType.VIDEO);
    }

}
