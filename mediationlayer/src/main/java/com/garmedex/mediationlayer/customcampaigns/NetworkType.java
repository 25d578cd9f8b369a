package com.garmedex.mediationlayer.customcampaigns;

/**
 * Who serves an ad: the SSP (network 1001), cross promotion (1010) or a custom campaign (1011).
 * The value is the request's idnetwork and the response's idn.
 */
public enum NetworkType {

    GENERAL(1),
    CROSS(2),
    CUSTOM(3);

    private final int type;

    NetworkType(final int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * An unknown value gives GENERAL.
     */
    public static NetworkType fromInteger(final int type) {
        for (NetworkType networkType : values()) {
            if (networkType.type == type) {
                return networkType;
            }
        }
        return GENERAL;
    }
}
