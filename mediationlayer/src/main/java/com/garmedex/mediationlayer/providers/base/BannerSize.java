package com.garmedex.mediationlayer.providers.base;

/**
 * Banner sizes the mediation layer shows.
 */
public enum BannerSize {
    BANNER
}
