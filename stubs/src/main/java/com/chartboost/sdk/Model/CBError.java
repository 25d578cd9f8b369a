/*
 * Stand-in for the Chartboost SDK, used for builds and tests here: only what the chartboost
 * adapter calls.
 */
package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
