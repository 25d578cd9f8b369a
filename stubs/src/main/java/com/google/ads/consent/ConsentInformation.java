/*
 * Stand-in for the Google consent library, used for builds and tests here: only what the
 * admob adapter calls.
 */
package com.google.ads.consent;

import android.content.Context;

/**
 * One shared instance that keeps the status it is given.
 */
public final class ConsentInformation {

    private static final ConsentInformation INSTANCE = new ConsentInformation();

    private ConsentStatus consentStatus;

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
