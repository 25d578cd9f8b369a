/*
 * Abstract base for one ad network's provider: setUp stores the Config, subclasses supply the
 * type, id, init, show, isLoaded and retry, and the base keeps an attempt counter, a listener and
 * a floor value. checkAttempts reads max_attempts from the stored config and, once the limit is
 * reached, reports a failed load through the listener, so setUp should supply a config holding
 * that key before it runs. Load results reach the adapter listener only while one is set through
 * setMediationListener.
 */
package com.garmedex.mediationlayer.providers.base;

import android.app.Activity;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.concurrent.TimeUnit;

public abstract class Provider implements DependencyInterface {

  /**
   * Five seconds in milliseconds, i.e. 5000.
   */
  protected static final long DEFAULT_MEDIATION_TIMEOUT = TimeUnit.SECONDS.toMillis(5L);
  private static final String KEY_PREMIUM = "premium_format";
  private static final String KEY_ATTEMPTS = "max_attempts";

  /**
   * Starts as a new Config so getConfig returns non-null even before setUp replaces it.
   */
  private Config config = new Config();

  private String extra = "";
  public int currentAttempt = 0;
  private MediationAdapter.MediationAdapterListener mediationAdapterListener;
  private float floor;

  @NonNull
  protected Provider getMediation() {
    return this;
  }

  @CallSuper
  public void setUp(@NonNull final Config config, boolean userConsent) {
    this.config = config;
  }

  /**
   * Needs max_attempts in the config as a decimal string. A value of "0" means no limit. Otherwise
   * it allows attempts while currentAttempt is below the limit, so a limit of 3 passes at 0, 1 and
   * 2. Once the limit is reached it reports a failed load with isLoaded false. currentAttempt is not
   * incremented here.
   */
  public boolean checkAttempts(){

    // A value that is not a String makes the cast throw ClassCastException, and a non-decimal
    // string makes Integer.valueOf throw NumberFormatException. A negative limit such as "-1"
    // fails even at attempt 0, since 0 < -1 is false.
    if (Integer.valueOf((String)getConfig().get(KEY_ATTEMPTS)) == 0 ||
            (currentAttempt < Integer.valueOf((String)getConfig().get(KEY_ATTEMPTS)))) {
      return true;
    }else {
      // Reaches the listener only if one is set; otherwise the failure goes unreported.
      notifyMediationLoad(false);
      return false;
    }
  }


  @NonNull
  public abstract MediationType getType();

  public abstract int getName();

  public void pause() {
  }

  public void resume() {
  }

  public abstract void init(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener);

  public abstract boolean show(@NonNull Activity activity, @NonNull String placementKey);

  @NonNull
  protected String getHumanReadableName() {
    // An id with no display name yields "Not supported".
    return MediationNames.convertMediationIntToStringName(getName());
  }

  @NonNull
  public Config getConfig() {
    return config;
  }

  @NonNull
  protected String getExtra() {
    return PreConditions.isEmptyOrNull(extra) ? "" : extra;
  }

  protected void setExtra(@NonNull String extra) {
    this.extra = extra;
  }

  public boolean isPremium() {
    // Checks for the key and a non-null value, then requires the value's string form to contain
    // "true", so both Boolean.TRUE and the string "true" count.
    return config.getConfig().containsKey(KEY_PREMIUM)
        && config.getConfig().get(KEY_PREMIUM) != null
        && String.valueOf(config.get(KEY_PREMIUM)).contains("true");
  }

  protected void setMediationListener(@NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener) {
    this.mediationAdapterListener = mediationAdapterListener;
  }

  /**
   * After this, notifyMediationLoad does nothing until a new listener is set.
   */
  protected void removeMediationListener() {
    this.mediationAdapterListener = null;
  }

  protected void notifyMediationLoad(boolean isLoaded){
    if (mediationAdapterListener != null)
      mediationAdapterListener.onLoad(isLoaded);
  }

  protected boolean hasMediationListener(){
    return mediationAdapterListener != null;
  }

  public abstract boolean isLoaded();
  public abstract void retry(@NonNull Activity activity, @NonNull MediationAdapter.MediationAdapterListener mediationAdapterListener);

  /**
   * Only stored; within this class nothing reads it except getFloor.
   */
  public void setFloor(float floor) {
    this.floor = floor;
  }

  public float getFloor() {
    return floor;
  }
}
