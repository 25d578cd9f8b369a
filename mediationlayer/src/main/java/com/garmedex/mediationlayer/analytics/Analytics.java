/*
 * Singleton that posts ad events for a provider to the server on a background thread through
 * Request.postEvent, adding the session fields held here (app id, panel version, waterfall id,
 * mixed flag, waterfall info) and the user id. init sets appId, and send posts only while appId
 * passes the PreConditions.isEmptyOrNull check. The worker thread reads these fields and the user
 * id when it runs, not when send is called, so setters called in between still affect a pending
 * post.
 */
package com.garmedex.mediationlayer.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.models.InfoWaterfall;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.ArrayList;
import java.util.List;

public enum Analytics {
    INSTANCE;

    private final static String DEFAULT_EXTRA = "";
    private String appId;
    private String panelVersion;
    private boolean mixed;
    private boolean gdprApply;
    private String waterfallId;
    private InfoWaterfall infoWaterfallId;

    Analytics() {
        this.appId = DEFAULT_EXTRA;
        this.panelVersion = DEFAULT_EXTRA;
        this.mixed = false;
        // gdprApply starts true and is only stored and returned here; send does not read it.
        this.gdprApply = true;
        this.waterfallId = DEFAULT_EXTRA;
        this.infoWaterfallId = new InfoWaterfall();
    }

    /**
     * AnalyticsUtils starts reading the advertising info on its own thread, so user ids fetched
     * soon after init may still use the fallback id.
     */
    public void init(@NonNull Context context, @NonNull String appId) {
        this.appId = appId;
        AnalyticsUtils.INSTANCE.init(context);
    }

    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event) {
        send(provider, event, DEFAULT_EXTRA);
    }

    public void send(@NonNull final Provider provider, @NonNull final AnalyticsEvent event, @NonNull final String tag) {
        send(provider, event, tag, new ArrayList<Pair<String, String>>());
    }

    /**
     * The shorter overloads end here with an empty tag and an empty customParams list.
     */
    public void send(@NonNull final Provider provider, final @NonNull AnalyticsEvent event, final @NonNull String tag, final List<Pair<String,String>> customParams) {
        if (!PreConditions.isEmptyOrNull(appId)) {
            // Each event gets its own new thread, so callers never block on the network and posts
            // may finish in any order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Request.postEvent(
                            appId,
                            provider.getType(),
                            (event.getType() == AnalyticsEvent.REQUEST_AN_FAIL.getType()) ? -1 : provider.getName(),
                            provider.isPremium(),
                            event,
                            getUserId(),
                            GarmeDexMediation.INSTANCE.getVersion(),
                            panelVersion,
                            waterfallId,
                            tag,
                            infoWaterfallId.getInfoWaterfall(provider, mixed),
                            customParams
                    );
                }
            }).start();
        }
    }

    @NonNull
    public String getUserId() {
        return AnalyticsUtils.INSTANCE.getUserId();
    }

    public void setPanelVersion(@NonNull String panelVersion) {
        this.panelVersion = panelVersion;
    }

    public void setMixed(@NonNull boolean mixed) {
        this.mixed = mixed;
    }

    public void setWaterfallId(@NonNull String waterfallId) {
        this.waterfallId = waterfallId;
    }

    public void setInfoWaterfallId(@NonNull InfoWaterfall infoWaterfallId) {
        this.infoWaterfallId = infoWaterfallId;
    }

    public boolean isGdprApply() {
        return gdprApply;
    }

    public void setGdprApply(boolean gdprApply) {
        this.gdprApply = gdprApply;
    }
}
