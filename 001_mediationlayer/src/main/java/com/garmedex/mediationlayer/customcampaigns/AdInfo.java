package com.garmedex.mediationlayer.customcampaigns;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

/**
 * Field initializers are overwritten by the constructor, so a builder that never set ssp_id or
 * expireDate yields null, not "0".
 */
final class AdInfo {
    private static final String DATA = " <!DOCTYPE html><head><script src=\"http://static.vastassets.example/SMVast/SMVASTManager.js\"></script> <script src=\"http://static.vastassets.example/SMVast/SMVastParser.js\"></script><script src=\"http://static.vastassets.example/SMVast/SMWrapperManager.js\"></script><script src=\"http://static.vastassets.example/SMVast/SMVPAIDManager.js\"></script><scrisrc=\"http://static.vastassets.example/SMVast/SMIMAManager.js\"></script><script src=\"http://apps.vastcontroller.example/testVast/controllerAndroid.js\"></script></head><body style=\"background-color: rgba(0,0,0,1)\" ><div style=\"width:100%; height:100%; background:#FFFFFF; display:block; margin:auto;\" id=\"adContainer\"></div></div></body></html>";
    private float bid = 0.0f;
    private String expireDate = "0";
    private final String html;
    private final NetworkType networkType;
    /**
     * The array is kept by reference and getPixels returns that same array.
     */
    private final String[] pixels;
    private String ssp_id = "0";
    private final String tag;
    private final MediationType type;

    private AdInfo(@NonNull MediationType type, @NonNull String html, @NonNull String tag, @NonNull String[] pixels, @NonNull NetworkType networkType, @NonNull float bid, @NonNull String ssp_id, @NonNull String expireDate) {
        this.type = type;
        this.html = html;
        this.tag = tag;
        this.pixels = pixels;
        this.networkType = networkType;
        this.bid = bid;
        this.ssp_id = ssp_id;
        this.expireDate = expireDate;
    }

    @NonNull
    MediationType getType() {
        return this.type;
    }

    @NonNull
    String getHtml() {
        return this.html;
    }

    @NonNull
    String[] getPixels() {
        return this.pixels;
    }

    @NonNull
    NetworkType getNetworkType() {
        return this.networkType;
    }

    @NonNull
    float getBid() {
        return this.bid;
    }

    @NonNull
    String getSsp_id() {
        return this.ssp_id;
    }

    @NonNull
    String getExpireDate() {
        return this.expireDate;
    }

    @NonNull
    public String getTag() {
        return this.tag;
    }

    /**
     * Any AdInfo whose builder called html() is loaded, because html() always stores the non-empty
     * DATA page; one built without it is not.
     */
    boolean isLoaded() {
        return this.html != null && !this.html.isEmpty();
    }

    /**
     * No field is required. An empty build, like the AbsActivity default, has null type, tag,
     * pixels and networkType and bid 0.0.
     */
    static final class Builder {
        private float bid;
        private String expireDate;
        private String html;
        private NetworkType networkType;
        private String[] pixels;
        private String ssp_id;
        private String tag;
        private MediationType type;

        Builder type(MediationType type) {
            this.type = type;
            return this;
        }

        // The given markup is ignored; the fixed VAST player page is always used
        Builder html(String html) {
            this.html = AdInfo.DATA;
            return this;
        }

        Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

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

        AdInfo build() {
            return new AdInfo(this.type, this.html, this.tag, this.pixels, this.networkType, this.bid, this.ssp_id, this.expireDate);
        }
    }
}
