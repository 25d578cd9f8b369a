/*
 * Stand-in for the AdColony SDK, used for builds and tests here: only what the adcolony
 * adapter calls.
 */
package com.adcolony.sdk;

/**
 * The options are taken and not acted on: no confirmation or results dialog is shown.
 */
public final class AdColonyAdOptions {

    public AdColonyAdOptions enableConfirmationDialog(boolean confirmationDialog) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean resultsDialog) {
        return this;
    }
}
