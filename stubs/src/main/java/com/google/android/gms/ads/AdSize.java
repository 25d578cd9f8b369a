/*
 * Stand-in for the Google Mobile Ads SDK, used for builds and tests here: only what the admob
 * adapter calls.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
