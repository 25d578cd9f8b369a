package com.garmedex.mediationlayer;

/**
 * Ad types. The order is fixed: the backend numbers them from 1 in this order (BANNER 1 ... AUTO 5).
 */
public enum MediationType {
    BANNER,
    INTERSTITIAL,
    VIDEO,
    REWARDED_VIDEO,
    AUTO,
    UNKNOWN
}
