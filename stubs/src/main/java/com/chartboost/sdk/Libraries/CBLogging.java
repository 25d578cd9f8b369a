/*
 * Stand-in for the Chartboost SDK, used for builds and tests here: only what the chartboost
 * adapter calls.
 */
package com.chartboost.sdk.Libraries;

public final class CBLogging {

    private CBLogging() {
    }

    public enum Level {
        ALL
    }
}
