package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One network entry of the remote config. Every key is kept with the value the JSON gave it, so
 * strings stay strings for the providers that cast them.
 */
public final class Config {

    private final static String KEY_NETWORK = "network";
    private final static String KEY_CAMPAIGNS = "campaigns";

    private final int name;
    private final HashMap<String, Object> config = new HashMap<>();
    private final List<String> campaigns = new ArrayList<>();

    /**
     * Empty entry, named 0, with no keys.
     */
    public Config() {
        this.name = 0;
    }

    public Config(@NonNull JSONObject json) throws JSONException {
        this.name = json.getInt(KEY_NETWORK);
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            config.put(key, json.get(key));
        }
        final JSONArray campaignsJSONArray = json.optJSONArray(KEY_CAMPAIGNS);
        if (campaignsJSONArray != null) {
            for (int i = 0; i < campaignsJSONArray.length(); i++) {
                campaigns.add(campaignsJSONArray.getString(i));
            }
        }
    }

    /**
     * The network id, 1001 to 1017.
     */
    public int getName() {
        return name;
    }

    @Nullable
    public Object get(@NonNull String key) {
        return config.get(key);
    }

    @NonNull
    public HashMap<String, Object> getConfig() {
        return config;
    }

    /**
     * The campaigns this network serves a campaign placement with.
     */
    @NonNull
    public List<String> getCampaigns() {
        return campaigns;
    }

    public boolean hasCampaign(@Nullable String campaign) {
        return campaigns.contains(campaign);
    }
}
