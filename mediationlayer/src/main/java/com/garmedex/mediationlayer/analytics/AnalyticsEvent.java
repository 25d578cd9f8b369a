package com.garmedex.mediationlayer.analytics;

/**
 * Ad lifecycle events, each carrying a fixed numeric type code from 101 to 105.
 */
public enum AnalyticsEvent {
    REQUEST_SUCCESSFUL(101),
    REQUEST_FAILED(102),
    SHOW(103),
    CLICK(104),
    REQUEST_AN_FAIL(105);

    private final int type;


    AnalyticsEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
