package com.garmedex.mediationlayer.mediationadapters.models;

/**
 * What onShow tells beyond its other arguments.
 */
public final class Info {

    private final boolean premium;

    public Info(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }
}
