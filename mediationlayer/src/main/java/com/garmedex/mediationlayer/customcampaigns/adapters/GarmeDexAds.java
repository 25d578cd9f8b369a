package com.garmedex.mediationlayer.customcampaigns.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.customcampaigns.AdConfig;
import com.garmedex.mediationlayer.customcampaigns.AdsListener;
import com.garmedex.mediationlayer.customcampaigns.NetworkType;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * What the GarmeDex providers share: the ad request and the reports of an ad's events.
 */
final class GarmeDexAds {

    /**
     * Config key of the app's id on the ad server.
     */
    private final static String KEY_APP_ID = "appId";

    private final static String KEY_FLOOR = "bidfloor";

    private GarmeDexAds() {
    }

    /**
     * The provider's request: its network and app, the floor for the SSP (general), and the config's
     * campaigns, comma separated, for a custom campaign.
     */
    @NonNull
    static AdConfig adConfig(@NonNull Activity activity, @NonNull Provider provider, @NonNull NetworkType network) {
        final AdConfig.Builder builder = new AdConfig.Builder(activity, provider.getType())
                .add(AdConfig.KEY_NETWORK, String.valueOf(network.getType()))
                .add(AdConfig.KEY_HASHAPP, String.valueOf(provider.getConfig().get(KEY_APP_ID)));
        if (network == NetworkType.GENERAL) {
            builder.add(KEY_FLOOR, String.valueOf(provider.getFloor()));
        } else if (network == NetworkType.CUSTOM) {
            builder.add(AdConfig.KEY_CAMPAIGN, TextUtils.join(",", provider.getConfig().getCampaigns()));
        }
        return builder.build();
    }

    /**
     * Reports an ad's events for its provider. The ads call onLoad on a worker thread, so the load is
     * reported on the main looper, as the network SDKs do.
     */
    abstract static class Listener extends AdsListener {

        private final Provider provider;

        Listener(@NonNull Provider provider) {
            this.provider = provider;
        }

        /**
         * Keeps the load result and tells the mediation listener.
         */
        abstract void setLoaded(boolean isLoaded);

        /**
         * The placement key of the last show.
         */
        @NonNull
        abstract String extra();

        @Override
        public void onLoad(@NonNull MediationType adType, final boolean state) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setLoaded(state);
                    Logger.INSTANCE.d("Load:", provider.getType(), name(), provider.isPremium() ? " premium" : "", state);
                    Analytics.INSTANCE.send(provider, state ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, extra());
                }
            });
        }

        @Override
        public void onShow(@NonNull MediationType adType) {
            DelegateManager.INSTANCE.notifyOnShow(provider.getType(), name(), provider.isPremium(), extra());
            Analytics.INSTANCE.send(provider, AnalyticsEvent.SHOW, extra());
        }

        @Override
        public void onClick(@NonNull MediationType adType) {
            DelegateManager.INSTANCE.notifyOnClick(provider.getType(), name(), provider.isPremium(), extra());
            Analytics.INSTANCE.send(provider, AnalyticsEvent.CLICK, extra());
        }

        @Override
        public void onClose(@NonNull MediationType adType) {
            DelegateManager.INSTANCE.notifyOnClose(provider.getType(), name(), provider.isPremium(), extra());
        }

        @NonNull
        private String name() {
            return MediationNames.convertMediationIntToStringName(provider.getName());
        }
    }
}
