/*
 * Stand-in for the Google Mobile Ads SDK, used for builds and tests here: only what the admob
 * adapter calls.
 */
package com.google.android.gms.ads;

/**
 * Carries nothing the stand-in acts on.
 */
public final class AdRequest {

    /**
     * Error code given to onAdFailedToLoad when a request does not fill.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
