/*
 * Adapts a StartApp rewarded video to the mediation rewarded provider. It follows the interstitial
 * provider's flow but loads in REWARDED_VIDEO mode. init sets consent, starts the shared SDK once,
 * creates a StartAppAd and loads it; adEventListener records the result in loaded and reports it.
 * show displays the ad and registers a video listener that sets the inherited userRewarded flag
 * when the video completes. When the ad is hidden, that flag decides whether the delegate hears a
 * reward or a close, and the ad loads again for the next show.
 */
package com.garmedex.mediationlayer.providers.startapp;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public final class StartAppRewardedMediation extends RewardedProvider implements GeneralInterface {

  /* *******************************************************************************************************************
   *
   * PRIVATE PROPERTIES
   *
   **********************************************************************************************************************/

  private String  key_appId;
  private boolean consent;
  private boolean loaded = false;
  /**
   * Replaced on each init or retry; both listeners use whichever instance is current.
   */
  private StartAppAd startAppAd;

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
    this.key_appId = String.valueOf(config.get(StartAppMediation.KEY_APP_ID));
    this.consent = consent;
  }


  @Override public void init(@NonNull Activity context, @NonNull MediationAdapter.MediationAdapterListener listener) {
    super.setMediationListener(listener);

    StartAppSDK.setUserConsent(context, "pas", System.currentTimeMillis(), consent);
    StartAppMediation.INSTANCE.init(context, key_appId);
    startAppAd = new StartAppAd(context);
    // This mode matches the one used when reloading in adHidden, so every load asks for a rewarded
    // video.
    startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, adEventListener);
  }


  @Override public void retry(@NonNull Activity context, @NonNull MediationAdapter.MediationAdapterListener listener) {
    StartAppMediation.INSTANCE.reset();
    init(context, listener);
  }


  @Override public boolean hasDependencies() {
    return StartAppMediation.INSTANCE.hasDependencies();
  }


  @Override public boolean isLoaded() {
    // False until init has run and a counted load has succeeded.
    return startAppAd != null && loaded;
  }


  @Override public boolean show(@NonNull Activity context, @NonNull String extra) {
    // The extra is stored before the check so that events from this show report it. When no ad is
    // loaded, the method returns false and nothing is shown.
    setExtra(extra);
    if (isLoaded()) {
      startAppAd.showAd(adDisplayListener);
      // A fresh video listener is set on each show. Completion is recorded in userRewarded, which
      // adHidden reads.
      startAppAd.setVideoListener(new VideoListener() {
        @Override public void onVideoCompleted() {
          userRewarded = true;
        }
      });

      return true;
    } else {
      return false;
    }
  }


  /* *******************************************************************************************************************
   *
   * DELEGATES AND LISTENER
   *
   **********************************************************************************************************************/

  private final AdEventListener adEventListener = new AdEventListener() {
    @Override public void onReceiveAd(Ad ad) {
      // Only loads allowed by checkAttempts() set loaded and send notifications; otherwise the
      // callback does nothing.
      if (checkAttempts()) {
        loaded = true;
        notifyMediationLoad(loaded);
        Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
        Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_SUCCESSFUL, getExtra());
      }
    }

    @Override public void onFailedToReceiveAd(Ad ad) {
      // Any failure clears loaded and is always reported.
      loaded = false;
      notifyMediationLoad(loaded);
      Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", loaded);
      Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.REQUEST_FAILED, getExtra());
    }
  };

  private final AdDisplayListener adDisplayListener = new AdDisplayListener() {
    @Override public void adHidden(Ad ad) {
      // Reward and close are exclusive: a completed video sends only notifyOnReward, and any other
      // hide sends only notifyOnClose.
      if (userRewarded) {
        DelegateManager.INSTANCE.notifyOnReward(getType(), getHumanReadableName(), isPremium(), getExtra());
      } else {
        DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
      }
      // Reloading after close readies the next show; loaded keeps its last value until this load
      // reports back.
      startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, adEventListener);
    }

    @Override public void adDisplayed(Ad ad) {
      DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());
      Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra());
    }

    @Override public void adClicked(Ad ad) {
      DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());
      Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra());
    }

    // Nothing is reported when the ad could not be shown.
    @Override public void adNotDisplayed(Ad ad) {}
  };

}
