/*
 * Holds one ad as fixed values. The builder collects fields in any order, and build copies them
 * into a new AdInfo whose getters hand them back unchanged. isLoaded is the only derived value: it
 * is true only when there is non-empty html.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

/**
 * Field initializers are overwritten by the constructor, so a builder that never set ssp_id or
 * expireDate yields null, not "0".
 */
final class AdInfo {

    private final MediationType type;

    private final String html;

    private final String tag;

    /**
     * The array is kept by reference and getPixels returns that same array.
     */
    private final String[] pixels;

    private final NetworkType networkType;

    /**
     * This default is never kept, because the constructor always assigns bid. A builder that never
     * set bid passes its own primitive default, 0.0f.
     */
    private float bid = (float) 0.0;

    private String ssp_id = "0";

    private String expireDate = "0";

    private AdInfo(@NonNull MediationType type, @NonNull String html, @NonNull String tag, @NonNull String[] pixel, @NonNull NetworkType networkType, @NonNull float bid , @NonNull String ssp_id, @NonNull String expireDate) {
        this.type = type;
        this.html = html;
        this.tag = tag;
        this.pixels = pixel;
        this.networkType = networkType;
        this.bid = bid;
        this.ssp_id = ssp_id;
        this.expireDate = expireDate;
    }

    @NonNull
    MediationType getType() {
        return type;
    }

    @NonNull
    String getHtml() {
        return html;
    }

    @NonNull
    String[] getPixels() {
        return pixels;
    }

    @NonNull
    NetworkType getNetworkType() {
        return networkType;
    }

    @NonNull
    float getBid() {
        return bid;
    }

    @NonNull
    String getSsp_id() {
        return ssp_id;
    }

    @NonNull
    String getExpireDate() {
        return expireDate;
    }

    @NonNull
    public String getTag() {
        return tag;
    }


    /**
     * Null and "" both count as not loaded, while html "<div/>" gives true. Only html is checked,
     * so an ad with a null tag or null pixels still counts as loaded.
     */
    boolean isLoaded() {
        return html != null && !html.isEmpty();
    }

    /**
     * No field is required. An empty build, like the AbsActivity default, has null type, tag,
     * pixels and networkType and bid 0.0.
     */
    final static class Builder {

        private MediationType type;

        private String html;

        private String tag;

        private String[] pixels;

        private NetworkType networkType;

        /**
         * This is a primitive, so an unset bid reaches AdInfo as 0.0f while the other unset fields
         * stay null.
         */
        private float bid;

        private String ssp_id;

        private String expireDate;

        Builder() {
        }

        Builder type(MediationType type) {
            this.type = type;
            return this;
        }

        Builder html(String html) {
            this.html = html;
            return this;
        }

        Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Stores the caller's array itself. Every AdInfo built afterwards holds that same array,
         * so changing the array later changes their pixels too.
         */
        Builder pixels(String[] pixels) {
            this.pixels = pixels;
            return this;
        }

        Builder networkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        Builder bid(float bid) {
            this.bid = bid;
            return this;
        }

        Builder ssp_id(String ssp_id) {
            this.ssp_id = ssp_id;
            return this;
        }

        Builder expireDate(String expireDate) {
            this.expireDate = expireDate;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new AdInfo from the current fields, and
         * setters called in between affect only the later builds.
         */
        AdInfo build() {
            return new AdInfo(type, html, tag, pixels, networkType, bid, ssp_id, expireDate);
        }
    }
}
