/*
 * Answers placement questions from the placements object of the last parsed config. Each query
 * finds the list for the type and takes the first entry whose "key" matches. It then reads
 * "active", which defaults to true, or "campaign", which defaults to "". setPlacements swaps the
 * object whole, so readers see either the old config or the new one.
 */
package com.garmedex.mediationlayer.placements;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.MediationType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The remote config's placements, per type. A key the config does not name is active with no
 * campaign. Video placements are the interstitial ones.
 */
public enum PlacementManager {

    INSTANCE;

    /**
     * Volatile so a config parsed on a background thread is seen by callers on other threads;
     * empty until a config arrives.
     */
    private volatile JSONObject placements = new JSONObject();

    public void setPlacements(@Nullable JSONObject placements) {
        this.placements = placements != null ? placements : new JSONObject();
    }

    public boolean isPlacementActive(@NonNull MediationType type, @NonNull String key) {
        final JSONObject placement = getPlacement(type, key);
        // Example: an entry {"key":"k"} without "active" counts as active, and so does a key with
        // no entry at all.
        return placement == null || placement.optBoolean("active", true);
    }

    public boolean placementHasCampaign(@NonNull MediationType type, @NonNull String key) {
        return !getPlacementCampaign(type, key).isEmpty();
    }

    /**
     * The placement's campaign, or "" when it has none.
     */
    @NonNull
    public String getPlacementCampaign(@NonNull MediationType type, @NonNull String key) {
        final JSONObject placement = getPlacement(type, key);
        return placement == null ? "" : placement.optString("campaign");
    }

    @Nullable
    private JSONObject getPlacement(@NonNull MediationType type, @NonNull String key) {
        final JSONArray list = placements.optJSONArray(getListName(type));
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                final JSONObject placement = list.optJSONObject(i);
                // Entries that are not objects are skipped; with duplicate keys the first one
                // wins.
                if (placement != null && key.equals(placement.optString("key"))) {
                    return placement;
                }
            }
        }
        return null;
    }

    @NonNull
    private static String getListName(@NonNull MediationType type) {
        switch (type) {
            case BANNER:
                return "banner";
            case INTERSTITIAL:
            case VIDEO:
                return "interstitial";
            case REWARDED_VIDEO:
                return "rewarded";
            default:
                return "";
        }
    }
}
