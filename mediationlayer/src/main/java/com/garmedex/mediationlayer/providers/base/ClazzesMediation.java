/*
 * Static tables of fully qualified class-name strings: four private arrays list per-format adapter
 * classes for banner, interstitial, rewarded and video, and the MAIN_ constants name one main
 * class per network. The getters hand out the format arrays, and getInterVideoClazzes joins two of
 * them into a new array. MediationNames.convertMediationIntToClassMain, in the same package, reads
 * the MAIN_ constants; most of them are package-private, so only same-package code such as that
 * method can reach them. Nothing here loads or checks the named classes; the strings are plain
 * data.
 */
package com.garmedex.mediationlayer.providers.base;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fully qualified adapter class names grouped by ad format. Most arrays mix classes from both
 * package prefixes declared below.
 */
public final class ClazzesMediation {

  /**
   * Every entry in the format arrays begins with this prefix or with PACKAGE_MEDIATION_SDK, and
   * neither string is a prefix of the other, so each entry matches exactly one of them.
   */
  public static final String PACKAGE_MEDIATION_PREFIX =
      "com.garmedex.mediationlayer.providers";
  public static final String PACKAGE_MEDIATION_SDK =
      "com.garmedex.mediationlayer.customcampaigns.adapters";

  /**
   * Eight banner entries; the getter hands them out in this declared order, so moving a line
   * changes the order callers see.
   */
  private static final String[] BANNER = {
      "com.garmedex.mediationlayer.providers.admob.AdmobBannerMediation",
      "com.garmedex.mediationlayer.customcampaigns.adapters.GarmeDexGeneralBannerMediation",
      "com.garmedex.mediationlayer.providers.facebook.FacebookBannerMediation",
      "com.garmedex.mediationlayer.customcampaigns.adapters.GarmeDexCrossBannerMediation",
      "com.garmedex.mediationlayer.customcampaigns.adapters.GarmeDexCustomBannerMediation",
      "com.garmedex.mediationlayer.providers.inmobi.InmobiBannerMediation",
      "com.garmedex.mediationlayer.providers.startapp.StartAppBannerMediation",
      "com.garmedex.mediationlayer.providers.mopub.MopubBannerMediation"
  };

  /**
   * Ten interstitial entries; they also form the first ten elements, indexes 0 to 9, of the array
   * built by getInterVideoClazzes.
   */
  private static final String[] INTERSTITIAL = {
      "com.garmedex.mediationlayer.providers.admob.AdmobInterstitialMediation",
      "com.garmedex.mediationlayer.customcampaigns.adapters.GarmeDexGeneralInterstitialMediation",
      "com.garmedex.mediationlayer.providers.facebook.FacebookInterstitialMediation",
      "com.garmedex.mediationlayer.customcampaigns.adapters.GarmeDexCrossInterstitialMediation",
      "com.garmedex.mediationlayer.customcampaigns.adapters.GarmeDexCustomInterstitialMediation",
      "com.garmedex.mediationlayer.providers.inmobi.InmobiInterstitialMediation",
      "com.garmedex.mediationlayer.providers.startapp.StartAppInterstitialMediation",
      "com.garmedex.mediationlayer.providers.mobvista.MobvistaInterstitialMediation",
      "com.garmedex.mediationlayer.providers.mopub.MopubInterstitialMediation",
      "com.garmedex.mediationlayer.providers.ironsource.IronsourceInterstitialMediation",
  };
  /**
   * Eleven rewarded entries, all under PACKAGE_MEDIATION_PREFIX, while the other three arrays also
   * draw on PACKAGE_MEDIATION_SDK.
   */
  private static final String[] REWARDED = {
      "com.garmedex.mediationlayer.providers.admob.AdmobRewardedMediation",
      "com.garmedex.mediationlayer.providers.adcolony.AdColonyRewardedMediation",
      "com.garmedex.mediationlayer.providers.unityads.UnityAdsRewardedMediation",
      "com.garmedex.mediationlayer.providers.vungle.VungleRewardedMediation",
      "com.garmedex.mediationlayer.providers.chartboost.ChartboostRewardedMediation",
      "com.garmedex.mediationlayer.providers.applovin.ApplovinRewardedMediation",
      "com.garmedex.mediationlayer.providers.inmobi.InmobiRewardedMediation",
      "com.garmedex.mediationlayer.providers.startapp.StartAppRewardedMediation",
      "com.garmedex.mediationlayer.providers.hyprmx.HyprmxRewardedMediation",
      "com.garmedex.mediationlayer.providers.mobvista.MobvistaRewardedMediation",
      "com.garmedex.mediationlayer.providers.ironsource.IronsourceRewardedMediation",
  };

  /**
   * Seven video entries; in getInterVideoClazzes they follow the interstitial ones at indexes 10
   * to 16.
   */
  private static final String[] VIDEO = {
      "com.garmedex.mediationlayer.providers.adcolony.AdColonyVideoMediation",
      "com.garmedex.mediationlayer.providers.unityads.UnityAdsVideoMediation",
      "com.garmedex.mediationlayer.providers.vungle.VungleVideoMediation",
      "com.garmedex.mediationlayer.providers.chartboost.ChartboostVideoMediation",
      "com.garmedex.mediationlayer.providers.applovin.ApplovinVideoMediation",
      "com.garmedex.mediationlayer.customcampaigns.adapters.GarmeDexCrossVideoMediation",
      "com.garmedex.mediationlayer.customcampaigns.adapters.GarmeDexCustomVideoMediation"
  };


  /**
   * One main class per network, returned by MediationNames.convertMediationIntToClassMain; there
   * MAIN_GARMEDEX serves three network ids, and only it and MAIN_IRONSOURCE are public here.
   */
  static final String MAIN_ADMOB =
      "com.garmedex.mediationlayer.providers.admob.AdmobMediation";
  public static final String MAIN_GARMEDEX =
      "com.garmedex.mediationlayer.customcampaigns.adapters.NoGarmeDexMediation";
  static final String MAIN_ADCOLONY =
      "com.garmedex.mediationlayer.providers.adcolony.AdColonyMediation";
  static final String MAIN_UNITYADS =
      "com.garmedex.mediationlayer.providers.unityads.UnityAdsMediation";
  static final String MAIN_VUNGLE =
      "com.garmedex.mediationlayer.providers.vungle.VungleMediation";
  static final String MAIN_APPLOVIN =
      "com.garmedex.mediationlayer.providers.applovin.ApplovinMediation";
  static final String MAIN_CHARTBOOST =
      "com.garmedex.mediationlayer.providers.chartboost.ChartboostMediation";
  static final String MAIN_FACEBOOK =
      "com.garmedex.mediationlayer.providers.facebook.FacebookMediation";
  static final String MAIN_INMOBI =
      "com.garmedex.mediationlayer.providers.inmobi.InmobiMediation";
  static final String MAIN_STARTAPP =
      "com.garmedex.mediationlayer.providers.startapp.StartAppMediation";
  static final String MAIN_MOBVISTA =
      "com.garmedex.mediationlayer.providers.mobvista.MobvistaMediation";
  static final String MAIN_HYPRMX =
      "com.garmedex.mediationlayer.providers.hyprmx.HyprmxMediation";
  static final String MAIN_MOPUB =
      "com.garmedex.mediationlayer.providers.mopub.MopubMediation";
  public static final String MAIN_IRONSOURCE =
      "com.garmedex.mediationlayer.providers.ironsource.IronsourceMediation";


  /**
   * Returns the stored array itself rather than a copy, so every call yields the same instance;
   * the other three single-format getters below work the same way.
   */
  @NonNull
  public static String[] getBannerClazzes() {
    return BANNER;
  }

  @NonNull
  public static String[] getInterstitialClazzes() {
    return INTERSTITIAL;
  }

  @NonNull
  public static String[] getRewardedClazzes() {
    return REWARDED;
  }

  @NonNull
  public static String[] getVideoClazzes() {
    return VIDEO;
  }

  /**
   * Copies INTERSTITIAL and then VIDEO into a list and returns a new 17-element array (10 + 7) on
   * each call; entries are not de-duplicated, and sizing the target with both.size() lets toArray
   * fill it directly.
   */
  @NonNull public static String[] getInterVideoClazzes() {
    List<String> both = new ArrayList<>();
    Collections.addAll(both, INTERSTITIAL);
    Collections.addAll(both, VIDEO);
    return both.toArray(new String[both.size()]);
  }
}
