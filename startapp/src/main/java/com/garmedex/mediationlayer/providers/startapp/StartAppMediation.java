/*
 * Holds SDK start-up state as a single enum instance shared by the banner, interstitial and
 * rewarded StartApp providers. init starts the SDK only on its first call after creation or after
 * reset. Each provider's retry calls reset, so its following init starts the SDK again. The enum
 * also exposes the config key for the app id and a fixed version string.
 */
package com.garmedex.mediationlayer.providers.startapp;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public enum StartAppMediation implements DependencyInterface, VersionInterface {

  INSTANCE;

  /**
   * Set on the first init; later calls to init skip SDK setup until reset clears it.
   */
  private boolean     dispatched = false;

  /* *******************************************************************************************************************
   *
   * PUBLIC PROPERTIES
   *
   **********************************************************************************************************************/

  public static final String KEY_APP_ID = "appId";


  /* *******************************************************************************************************************
   *
   * PUBLIC METHODS
   *
   **********************************************************************************************************************/

  @Override public boolean hasDependencies() {
    return true;
  }


  @NonNull @Override public String getVersion(@NonNull Context context) {
    // hasDependencies always returns true, so the fixed version string is always returned.
    return hasDependencies() ? "3.9.3" : "Unresolved dependencies";
  }


  public void init(@NonNull Activity context, @NonNull String key_AppId) {
    if (!dispatched) {
      dispatched = true;
      // The splash ad is disabled before the SDK is started.
      StartAppAd.disableSplash();
      StartAppSDK.init(context, key_AppId, false);
    }
  }


  public void reset() {
    dispatched = false;
  }

}
