/*
 * Stand-in for the AdColony SDK, used for builds and tests here: only what the adcolony
 * adapter calls.
 */
package com.adcolony.sdk;

/**
 * The options are taken and not acted on.
 */
public final class AdColonyAppOptions {

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean gdprRequired) {
        return this;
    }
}
