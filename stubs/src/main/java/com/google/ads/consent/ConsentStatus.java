/*
 * Stand-in for the Google consent library, used for builds and tests here: only what the
 * admob adapter calls.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED
}
