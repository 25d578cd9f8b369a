/*
 * Keeps one shared list of listeners. Each notify method walks the list and calls the matching
 * callback on every listener, on the caller's thread. Show, click, close and reward pass the extra
 * as the placement key, and only show passes premium on, inside an Info.
 */
package com.garmedex.mediationlayer.delegates.base;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every event to every listener, on the calling thread. The extra is the placement key.
 */
public enum DelegateManager {

    INSTANCE;

    /**
     * The list is copy-on-write, so a listener added or removed during a notify does not break the
     * loop and takes effect from the next notify. Adding the same listener twice makes it receive
     * each event twice.
     */
    private final List<DelegateInterface> listeners = new CopyOnWriteArrayList<>();

    public void addListener(@NonNull DelegateInterface listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull DelegateInterface listener) {
        // Removes one occurrence only, so a listener that was added twice still receives events
        // once.
        listeners.remove(listener);
    }

    public void clearListener() {
        listeners.clear();
    }

    public void notifyOnInit(boolean isLoaded) {
        // A callback that throws ends the loop, and the listeners after it miss that event.
        for (DelegateInterface listener : listeners) {
            listener.onInit(isLoaded);
        }
    }

    public void notifyOnMediationTypeLoad(@NonNull MediationType type) {
        for (DelegateInterface listener : listeners) {
            listener.onMediationTypeLoad(type);
        }
    }

    public void notifyOnError(@NonNull String message, @NonNull MediationType type, @NonNull String placementKey) {
        for (DelegateInterface listener : listeners) {
            listener.onError(message, type, placementKey);
        }
    }

    public void notifyOnShow(@NonNull MediationType type, @NonNull String mediationName, boolean premium, @NonNull String extra) {
        for (DelegateInterface listener : listeners) {
            // extra goes in as the second argument, which is the placementKey.
            listener.onShow(type, extra, mediationName, new Info(premium));
        }
    }

    public void notifyOnClick(@NonNull MediationType type, @NonNull String mediationName, boolean premium, @NonNull String extra) {
        for (DelegateInterface listener : listeners) {
            listener.onClick(type, extra, mediationName);
        }
    }

    public void notifyOnClose(@NonNull MediationType type, @NonNull String mediationName, boolean premium, @NonNull String extra) {
        for (DelegateInterface listener : listeners) {
            listener.onClose(type, extra, mediationName);
        }
    }

    public void notifyOnReward(@NonNull MediationType type, @NonNull String mediationName, boolean premium, @NonNull String extra) {
        for (DelegateInterface listener : listeners) {
            listener.onReward(type, extra, mediationName);
        }
    }
}
