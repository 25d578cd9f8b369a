/*
 * Base class that turns a subclass's loaded ad view into a shown banner. show moves that view into
 * a GarmeDexMediationBannerView, then tells DelegateManager and Analytics. The banner view is
 * either one the app gives or one this class adds at the bottom of the activity's content and
 * finds again by tag. hide takes the ad out only when it sits in that banner view; subclasses
 * supply the view and the analytics params.
 */
package com.garmedex.mediationlayer.providers;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.List;

/**
 * Base of the banner providers. A subclass loads its ad view; this class puts it into a banner view,
 * or into one at the bottom of the activity, takes it out again, and reports the show.
 */
public abstract class BannerProvider extends Provider implements BannerInterface {

    /**
     * Tag of the banner view this class adds at the bottom of an activity.
     */
    private static final String TAG_ACTIVITY_BANNER = "garmedex_activity_banner";

    /**
     * @return the loaded ad view, or null before a load
     */
    @Nullable
    protected abstract ViewGroup getViewAd();

    /**
     * @return network params sent with the show event
     */
    @NonNull
    protected abstract List<Pair<String, String>> getCustomAnalyticsParams();

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.BANNER;
    }

    @Override
    public boolean show(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView, @NonNull String placementKey) {
        final ViewGroup viewAd = getViewAd();
        // Nothing is shown unless the network reports a load and the view exists.
        if (!isLoaded() || viewAd == null) {
            return false;
        }
        // Already shown there: nothing new to report.
        if (viewAd.getParent() == garmeDexMediationBannerView) {
            return true;
        }
        // The placement key is stored first because the notify and analytics calls below read it
        // back through getExtra.
        setExtra(placementKey);
        // addView throws when the view already has a parent, so the ad is detached from any
        // earlier banner view first.
        if (viewAd.getParent() != null) {
            ((ViewGroup) viewAd.getParent()).removeView(viewAd);
        }
        // Clears whatever else the banner view held, such as another network's ad.
        garmeDexMediationBannerView.removeAllViews();
        garmeDexMediationBannerView.addView(viewAd, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // hide only removes the ad and never changes visibility, so after a hide the view stays
        // visible and empty.
        garmeDexMediationBannerView.setVisibility(android.view.View.VISIBLE);
        DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra(), getCustomAnalyticsParams());
        return true;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String placementKey) {
        // Checked before getActivityBanner, so an activity gets no empty bottom banner view when
        // nothing is loaded.
        if (!isLoaded() || getViewAd() == null) {
            return false;
        }
        return show(getActivityBanner(activity, true), placementKey);
    }

    @Override
    public void hide(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView) {
        final ViewGroup viewAd = getViewAd();
        // Removes the ad only from this exact view; if it has since moved to another banner view,
        // that one keeps it.
        if (viewAd != null && viewAd.getParent() == garmeDexMediationBannerView) {
            garmeDexMediationBannerView.removeView(viewAd);
        }
    }

    @Override
    public void hide(@NonNull Activity activity) {
        // create is false, so hiding never adds a banner view to an activity that had none.
        final GarmeDexMediationBannerView bannerView = getActivityBanner(activity, false);
        if (bannerView != null) {
            hide(bannerView);
        }
    }

    @Nullable
    private static GarmeDexMediationBannerView getActivityBanner(@NonNull Activity activity, boolean create) {
        // Searches only under android.R.id.content; the tag lets repeated shows reuse one view
        // instead of stacking new ones.
        final ViewGroup content = activity.findViewById(android.R.id.content);
        GarmeDexMediationBannerView bannerView = content.findViewWithTag(TAG_ACTIVITY_BANNER);
        if (bannerView == null && create) {
            bannerView = new GarmeDexMediationBannerView(activity);
            bannerView.setTag(TAG_ACTIVITY_BANNER);
            // Full width, wrapped height and BOTTOM gravity lay the banner along the bottom edge
            // of the content.
            content.addView(bannerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return bannerView;
    }
}
