/*
 * Integer ids for ad networks, numbered 1001 to 1017, with lookups from an id to a display name
 * and to a main class name held in ClazzesMediation. getMediationNames lists the ids in use, and
 * both converters switch on the same constants, falling back to a fixed string for any id they do
 * not know. Id 1006 is private and deprecated, and none of the three methods includes it.
 */
package com.garmedex.mediationlayer.providers.base;

import android.support.annotation.NonNull;

public final class MediationNames {

  public static final int MEDIATION_GARMEDEX = 1001;
  public static final int MEDIATION_ADMOB = 1002;
  public static final int MEDIATION_ADCOLONY = 1003;
  public static final int MEDIATION_UNITYADS = 1004;
  public static final int MEDIATION_VUNGLE = 1005;
  @Deprecated private static final int MEDIATION_KIIP = 1006;
  public static final int MEDIATION_CHARTBOOST = 1007;
  public static final int MEDIATION_APPLOVIN = 1008;
  public static final int MEDIATION_FACEBOOK = 1009;


  /**
   * Cross promotion and custom campaign have ids of their own for display names, but
   * convertMediationIntToClassMain maps both, like MEDIATION_GARMEDEX, to MAIN_GARMEDEX.
   */
  public static final int MEDIATION_CROSSPROMO = 1010;
  public static final int MEDIATION_CUSTOMCAMPAIGN = 1011;
  public static final int MEDIATION_INMOBI = 1012;
  public static final int MEDIATION_STARTAPP = 1013;
  public static final int MEDIATION_MOBVISTA = 1014;
  public static final int MEDIATION_HYPRMX = 1015;
  public static final int MEDIATION_MOPUB = 1016;
  public static final int MEDIATION_IRONSOURCE = 1017;

  /**
   * Private, so the class is used only through its static members and is never instantiated.
   */
  private MediationNames() {
  }

  /**
   * Builds a new 16-element array on each call, in ascending id order, so a caller can change its
   * copy without affecting later calls.
   */
  public static int[] getMediationNames() {
    return new int[] {
        MEDIATION_GARMEDEX,
        MEDIATION_ADMOB,
        MEDIATION_ADCOLONY,
        MEDIATION_UNITYADS,
        MEDIATION_VUNGLE,
        MEDIATION_CHARTBOOST,
        MEDIATION_APPLOVIN,
        MEDIATION_FACEBOOK,
        MEDIATION_CROSSPROMO,
        MEDIATION_CUSTOMCAMPAIGN,
        MEDIATION_INMOBI,
        MEDIATION_STARTAPP,
        MEDIATION_MOBVISTA,
        MEDIATION_HYPRMX,
        MEDIATION_MOPUB,
        MEDIATION_IRONSOURCE
    };
  }

  @NonNull
  public static String convertMediationIntToStringName(final int mediation) {
    switch (mediation) {
      case MediationNames.MEDIATION_GARMEDEX:
        return "Garmedex";
      case MediationNames.MEDIATION_ADMOB:
        return "Admob";
      case MediationNames.MEDIATION_ADCOLONY:
        return "AdColony";
      case MediationNames.MEDIATION_UNITYADS:
        return "UnityAds";
      case MediationNames.MEDIATION_VUNGLE:
        return "Vungle";
      case MediationNames.MEDIATION_CHARTBOOST:
        return "Chartboost";
      case MediationNames.MEDIATION_APPLOVIN:
        return "Applovin";
      case MediationNames.MEDIATION_FACEBOOK:
        return "Facebook";
      case MediationNames.MEDIATION_CROSSPROMO:
        return "Cross Promotion";
      case MediationNames.MEDIATION_CUSTOMCAMPAIGN:
        return "Custom Campaign";
      case MediationNames.MEDIATION_INMOBI:
        return "Inmobi";
      case MediationNames.MEDIATION_STARTAPP:
        return "StartApp";
      case MediationNames.MEDIATION_MOBVISTA:
        return "Mobvista";
      case MediationNames.MEDIATION_HYPRMX:
        return "Hyprmx";
      case MediationNames.MEDIATION_MOPUB:
        return "Mopub";
      case MediationNames.MEDIATION_IRONSOURCE:
        return "Ironsource";
      // Any id not listed above, such as 1006 or 0, yields "Not supported" rather than null,
      // keeping the @NonNull return.
      default:
        return "Not supported";
    }
  }

  @NonNull
  public static String convertMediationIntToClassMain(final int name) {
    switch (name) {
      case MediationNames.MEDIATION_ADMOB:
        return ClazzesMediation.MAIN_ADMOB;
      // These three labels fall through to one return, so 1001, 1010 and 1011 all map to the same
      // class name.
      case MediationNames.MEDIATION_GARMEDEX:
      case MediationNames.MEDIATION_CROSSPROMO:
      case MediationNames.MEDIATION_CUSTOMCAMPAIGN:
        return ClazzesMediation.MAIN_GARMEDEX;
      case MediationNames.MEDIATION_ADCOLONY:
        return ClazzesMediation.MAIN_ADCOLONY;
      case MediationNames.MEDIATION_UNITYADS:
        return ClazzesMediation.MAIN_UNITYADS;
      case MediationNames.MEDIATION_VUNGLE:
        return ClazzesMediation.MAIN_VUNGLE;
      case MediationNames.MEDIATION_APPLOVIN:
        return ClazzesMediation.MAIN_APPLOVIN;
      case MediationNames.MEDIATION_CHARTBOOST:
        return ClazzesMediation.MAIN_CHARTBOOST;
      case MediationNames.MEDIATION_FACEBOOK:
        return ClazzesMediation.MAIN_FACEBOOK;
      case MediationNames.MEDIATION_INMOBI:
        return ClazzesMediation.MAIN_INMOBI;
      case MediationNames.MEDIATION_STARTAPP:
        return ClazzesMediation.MAIN_STARTAPP;
      case MediationNames.MEDIATION_MOBVISTA:
        return ClazzesMediation.MAIN_MOBVISTA;
      case MediationNames.MEDIATION_HYPRMX:
        return ClazzesMediation.MAIN_HYPRMX;
      case MediationNames.MEDIATION_MOPUB:
        return ClazzesMediation.MAIN_MOPUB;
      case MediationNames.MEDIATION_IRONSOURCE:
        return ClazzesMediation.MAIN_IRONSOURCE;
      // An unknown id such as 1006 returns the empty string instead of a class name.
      default:
        return "";
    }
  }
}
