/*
 * Wraps a StartApp banner as a mediation banner provider. setUp stores the app id and consent flag
 * from the config. init registers the listener, passes consent to the SDK, starts the shared SDK
 * once through StartAppMediation, builds the banner and places it in a full-width RelativeLayout
 * that getViewAd hands to the base class. The banner's callbacks set the loaded flag, report the
 * result through notifyMediationLoad and send analytics; isLoaded reads that flag together with
 * the container. retry clears the shared SDK start flag so the next init starts the SDK again.
 */
package com.garmedex.mediationlayer.providers.startapp;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public final class StartAppBannerMediation extends BannerProvider implements BannerInterface {

  /* *******************************************************************************************************************
   *
   * PRIVATE PROPERTIES
   *
   **********************************************************************************************************************/

  private String      key_appId;
  /**
   * Consent given in setUp; it is passed to the SDK on each init, before the SDK is started.
   */
  private boolean     consent;
  /**
   * Created in init, so it stays null and isLoaded returns false until init has run; getViewAd
   * returns it as the view to place.
   */
  private RelativeLayout adContainer;
  /**
   * Set only by the banner callbacks: true after a counted successful load, false after any
   * failure.
   */
  private boolean     loaded           = false;


  /* *******************************************************************************************************************
   *
   * PUBLIC METHODS
   *
   **********************************************************************************************************************/

  @Override public int getName() {
    return MediationNames.MEDIATION_STARTAPP;
  }


  @Override public void setUp(@NonNull Config config, boolean consent) {
    super.setUp(config, consent);
    // The app id is read under the shared key, so all three StartApp providers use the same config
    // entry; the value is turned into a string whatever type it is stored as.
    this.key_appId = String.valueOf(config.get(StartAppMediation.KEY_APP_ID));
    this.consent = consent;
  }


  @Nullable @Override protected ViewGroup getViewAd() {
    return adContainer;
  }


  @NonNull @Override protected List<Pair<String, String>> getCustomAnalyticsParams() {
    return new ArrayList<>();
  }


  @Override public void init(@NonNull final Activity    context,
                             @NonNull MediationAdapter.MediationAdapterListener listener) {
    super.setMediationListener(listener);

    // Consent goes to the SDK, stamped with the current time in milliseconds, before
    // StartAppMediation.INSTANCE.init, so it is in place before the first SDK start.
    StartAppSDK.setUserConsent(context, "pas", System.currentTimeMillis(), consent);
    StartAppMediation.INSTANCE.init(context, key_appId);

    final Banner banner = new Banner(context, new BannerListener() {
      @Override public void onReceiveAd(View view) {
        // A received ad is acted on only when checkAttempts() allows it; otherwise the callback
        // leaves the loaded flag and the listener untouched.
        if (checkAttempts()) {
          loaded = true;
          notifyMediationLoad(loaded);
          if (hasMediationListener()) {
            Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
            Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
          }
          // The listener is dropped after the first result. Later load callbacks from the same
          // banner still call notifyMediationLoad, but they no longer log or send analytics.
          removeMediationListener();
        }
      }

      @Override public void onFailedToReceiveAd(View view) {
        loaded = false;
        notifyMediationLoad(loaded);
        if (hasMediationListener()) {
          Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
          Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
        }
        removeMediationListener();
      }

      @Override public void onClick(View view) {
        DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
      }
    });

    Resources res = context.getResources();
    // Screens wider than 728 px get 70dp, others 50dp. For example, 1080 px wide at density 3.0
    // gives 210 px, and 720 px wide at density 2.0 gives 100 px.
    final float aHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                    (res.getDisplayMetrics().widthPixels > 728) ? 70.0F : 50.0F,
                                                    res.getDisplayMetrics());
    adContainer = new RelativeLayout(context);
    // The banner takes the full screen width in pixels and the height computed above, and is
    // centred horizontally in the container.
    RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(res.getDisplayMetrics().widthPixels,
                                                                          (int) aHeight);
    mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    adContainer.addView(banner, mParams);
  }


  /**
   * Clearing the shared start flag makes init call StartAppSDK.init again; init also builds a new
   * banner and container, replacing the old ones.
   */
  @Override public void retry(@NonNull Activity context, @NonNull MediationAdapter.MediationAdapterListener listener) {
    StartAppMediation.INSTANCE.reset();
    init(context, listener);
  }


  @Override public boolean hasDependencies() {
    return StartAppMediation.INSTANCE.hasDependencies();
  }


  @Override public boolean isLoaded() {
    // True only once init has built the container and a banner callback has reported a counted
    // load.
    return adContainer != null && loaded;
  }

}
