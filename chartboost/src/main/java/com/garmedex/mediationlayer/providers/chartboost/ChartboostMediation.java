package com.garmedex.mediationlayer.providers.chartboost;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

/**
 * Single shared access point to the SDK. The SDK holds one delegate, so this enum registers its
 * own forwarding delegate and routes each callback to the provider registered for that ad type.
 */
public enum ChartboostMediation implements DependencyInterface, VersionInterface {
    INSTANCE;

    public final static String KEY_APP_ID = "appId";
    public final static String KEY_APP_SIGNATURE = "appSignature";

    private ChartboostDelegate chartboostDelegateVideo = null;
    private ChartboostDelegate chartboostDelegateRewarded = null;
    /**
     * Set by the first init and cleared only by reset. While it is set, later init calls do
     * nothing, even if they pass different ids.
     */
    private boolean dispatched = false;

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        // hasDependencies always returns true, so this always asks the SDK for its version.
        return hasDependencies() ? Chartboost.getSDKVersion() : "Unresolved dependencies";
    }

    public void init(@NonNull Activity activity,
                     @NonNull String appId, @NonNull String appSignature) {

        // Only the first caller after startup or reset starts the SDK. A second provider's
        // activity and credentials are ignored.
        if (dispatched == false) {
            dispatched = true;
            Chartboost.startWithAppId(activity, appId, appSignature);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            // Lifecycle events are sent in create, start, resume order, as a started activity
            // would send them, using the activity passed in.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            // The forwarding delegate is registered instead of a provider's delegate, so the video
            // and rewarded providers can both receive callbacks at the same time.
            Chartboost.setDelegate(chartboostDelegate);
        }
    }

    /**
     * The per-type delegates are kept. Only the SDK delegate and the start guard are cleared, so
     * the next init starts the SDK again and re-registers the forwarder.
     */
    public void reset() {
        Chartboost.setDelegate(null);
        dispatched = false;
    }

    /**
     * @param mediationType       when {@link MediationType#INTERSTITIAL} or {@link MediationType#VIDEO}
     *                            is specified the Delegate is set for Videos, when
     *                            {@link MediationType#REWARDED_VIDEO} is specified it is set
     *                            for RewardedVideos, other types are ignored
     * @param chartboostDelegate  the delegate that receives the forwarded callbacks
     */
    public void setDelegate(MediationType mediationType, ChartboostDelegate chartboostDelegate) {
        // Interstitial and video share one slot, so registering either replaces the other. Passing
        // null empties the slot.
        if (mediationType == MediationType.INTERSTITIAL ||
                mediationType == MediationType.VIDEO) {
            this.chartboostDelegateVideo = chartboostDelegate;
        } else if (mediationType == MediationType.REWARDED_VIDEO) {
            this.chartboostDelegateRewarded = chartboostDelegate;
        }
    }

    /**
     * Interstitial callbacks go to the video slot and rewarded callbacks go to the rewarded slot.
     * When the slot is empty, the callback is dropped. Callbacks not overridden here keep the
     * ChartboostDelegate defaults.
     */
    private final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        /**
         * Called after an interstitial has been loaded and cached.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didCacheInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didCacheInterstitial(location);
            }
        }

        /**
         * Called after an interstitial has attempted to load but failed.
         *
         * @param location The location for the Chartboost impression type
         * @param error    The reason for the error defined via a {@link CBError.CBImpressionError}
         */
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didFailToLoadInterstitial(location, error);
            }
        }

        /**
         * Called after an interstitial has been dismissed.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didDismissInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didDismissInterstitial(location);
            }
        }

        /**
         * Called after an interstitial has been closed.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didCloseInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didCloseInterstitial(location);
            }
        }

        /**
         * Called after an interstitial has been clicked.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didClickInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didClickInterstitial(location);
            }
        }

        /**
         * Called after an interstitial has been displayed on the screen.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didDisplayInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didDisplayInterstitial(location);
            }
        }

        /**
         * Called after a rewarded video has been loaded and cached.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCacheRewardedVideo(location);
            }
        }

        /**
         * Called after a rewarded video has attempted to load but failed.
         *
         * @param location The location for the Chartboost impression type
         * @param error    The reason for the error defined via a {@link CBError.CBImpressionError}
         */
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didFailToLoadRewardedVideo(location, error);
            }
        }

        /**
         * Called after a rewarded video has been dismissed.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didDismissRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didDismissRewardedVideo(location);
            }
        }

        /**
         * Called after a rewarded video has been closed.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didCloseRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCloseRewardedVideo(location);
            }
        }

        /**
         * Called after a rewarded video has been clicked.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didClickRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didClickRewardedVideo(location);
            }
        }

        /**
         * Called after the user completes a rewarded video impression
         * and should be rewarded.
         *
         * @param location The location for the Chartboost impression type
         * @param reward   The reward to be given to the user.
         */
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCompleteRewardedVideo(location, reward);
            }
        }

        /**
         * Called after a rewarded video has been displayed on the screen.
         *
         * @param location The location for the Chartboost impression type
         */
        @Override
        public void didDisplayRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didDisplayRewardedVideo(location);
            }
        }
    };
}
