/*
 * Builds the ordered list of string key/value pairs that describes a custom ad request. Every
 * constructor chain first adds the "so" and "format" pairs. The context-taking versions then add a
 * user-agent pair, and the public ones append a bundle id or caller-supplied pairs. getNetwork
 * reads the network type back out of the list, and add replaces a key. Builder gathers pairs and
 * picks the context or deprecated constructor depending on whether it was given a context.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garmedex.mediationlayer.MediationType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class AdConfig {

    private final static String KEY_SO_ANDROID = "2";

    private final static String KEY_SO = "so";

    private final static String KEY_FORMAT = "format";

    private final static String KEY_FILTER_UA = "filtroUA";

    private final static String KEY_BUNDLE = "bundle";

    public final static String KEY_NETWORK = "idnetwork";

    public final static String KEY_HASHAPP = "hashapp";

    public final static String KEY_CAMPAIGN = "hashcmpg";

    private final MediationType adType;

    /**
     * Order is insertion order and duplicate keys are allowed. get hands out this same list, so a
     * caller's changes to it change the config.
     */
    private final List<Pair<String, String>> pairs = new ArrayList<>();

    @Deprecated
    private AdConfig(@NonNull MediationType adType) {
        this.adType = adType;
        pairs.clear();
        pairs.add(new Pair<String, String>(KEY_SO, KEY_SO_ANDROID));
        pairs.add(new Pair<String, String>(KEY_FORMAT, convertAdTypeToBackendType(adType)));
    }

    private AdConfig(@NonNull Context context, @NonNull MediationType adType) {
        this.adType = adType;
        pairs.clear();
        pairs.add(new Pair<String, String>(KEY_SO, KEY_SO_ANDROID));
        pairs.add(new Pair<String, String>(KEY_FORMAT, convertAdTypeToBackendType(adType)));
        // For context constructors the order becomes so, format, filtroUA, then bundle or caller
        // pairs.
        addUserAgent(context);
    }

    @Deprecated
    public AdConfig(@NonNull MediationType adType, @NonNull String id) {
        this(adType);
        pairs.add(new Pair<String, String>(KEY_BUNDLE, id));
    }

    public AdConfig(@NonNull Context context, @NonNull MediationType adType, @NonNull String id) {
        this(context, adType);
        pairs.add(new Pair<String, String>(KEY_BUNDLE, id));
    }

    @Deprecated
    public AdConfig(@NonNull MediationType adType, @NonNull List<Pair<String, String>> pairs) {
        this(adType);
        // addAll does not go through add, so a caller pair with key "so" or "format" sits beside
        // the default one rather than replacing it.
        this.pairs.addAll(pairs);
    }

    public AdConfig(@NonNull Context context, @NonNull MediationType adType, @NonNull List<Pair<String, String>> pairs) {
        this(context, adType);
        this.pairs.addAll(pairs);
    }

    @NonNull
    public MediationType getType() {
        return adType;
    }

    @NonNull
    public NetworkType getNetwork() {
        // Keeps scanning after an idnetwork pair whose value matches neither type. The first
        // matching value decides the result; no match, or no such key at all, gives GENERAL.
        for (Pair<String, String> pair: pairs) {
            if (KEY_NETWORK.equals(pair.first)) {
                try {
                    if (String.valueOf(NetworkType.CROSS.getType()).equals(pair.second)) {
                        return NetworkType.CROSS;
                    }
                    else if (String.valueOf(NetworkType.CUSTOM.getType()).equals(pair.second)) {
                        return NetworkType.CUSTOM;
                    }
                } catch (Exception ignored) { }
            }
        }
        return NetworkType.GENERAL;
    }

    /**
     *  Add custom data.
     *
     * @param key name of custom field.
     * @param value value of custom field.
     *
     * Only the first pair with the key is removed, and the new one goes to the end, so the key's
     * position changes.
     */
    public void add(@NonNull String key, @NonNull Object value) {
        for (Pair<String,String> pair : pairs) {
            if (pair.first.equals(key)) {
                // Removing inside the for-each is only valid because the loop breaks at once;
                // continuing would make the iterator throw ConcurrentModificationException.
                pairs.remove(pair);
                break;
            }
        }
        // The value is stored as its string form; for example, Integer 5 becomes "5".
        pairs.add(new Pair<String, String>(key, String.valueOf(value)));
    }

    @NonNull
    public List<Pair<String, String>> get() {
        return pairs;
    }

    /**
     * Adds the default user agent. Below API 17 it is read by reflection on WebSettings,
     * falling back to a WebView instance.
     */
    @Deprecated
    public void addUserAgent(@NonNull Context context) {

        // When the context check fails, no filtroUA pair is added.
        if (!PreConditions.checkContext(context)) {
            return;
        }

        String ua;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // API 17 and above provide the default user agent through a static method, with no
            // WebView needed.
            ua = WebSettings.getDefaultUserAgent(context);
        } else {
            try {
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(
                        Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    // The WebView argument is passed as null; only the settings object's
                    // user-agent string is used.
                    WebSettings settings = constructor.newInstance(context, null);
                    ua = settings.getUserAgentString();
                } finally {
                    // Restores the constructor's accessibility whether or not instantiation
                    // succeeded.
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                // Any reflection failure falls back to creating a real WebView and reading its
                // settings.
                ua = new WebView(context).getSettings().getUserAgentString();
            }
        }
        add(KEY_FILTER_UA, ua);
    }

    @NonNull
    static String convertAdTypeToBackendType(@NonNull MediationType adType) {
        // Maps each ad type to the backend's format code. For example, VIDEO gives "3", and any
        // type not listed gives "-1".
        switch (adType) {
            case BANNER:
                return "1";
            case INTERSTITIAL:
                return "2";
            case VIDEO:
                return "3";
            case REWARDED_VIDEO:
                return "4";
            case AUTO:
                return "5";
            default:
                return "-1";
        }
    }

    @Deprecated
    static AdConfig createBanner() {
        // The deprecated factories take no context, so the config they create has no filtroUA
        // pair.
        return new AdConfig(MediationType.BANNER);
    }

    static AdConfig createBanner(@NonNull Context context) {
        return new AdConfig(context, MediationType.BANNER);
    }

    @Deprecated
    static AdConfig createInterstitial() {
        return new AdConfig(MediationType.INTERSTITIAL);
    }

    static AdConfig createInterstitial(@NonNull Context context) {
        return new AdConfig(context, MediationType.INTERSTITIAL);
    }

    @Deprecated
    static AdConfig createVideo() {
        return new AdConfig(MediationType.VIDEO);
    }

    static AdConfig createVideo(@NonNull Context context) {
        return new AdConfig(context, MediationType.VIDEO);
    }

    public final static class Builder {

        private final Context context;

        private final MediationType adType;

        private final List<Pair<String, String>> pairs = new ArrayList<>();

        @Deprecated
        public Builder(@NonNull MediationType adType) {
            this.context = null;
            this.adType = adType;
        }

        public Builder(@NonNull Context context, @NonNull MediationType adType) {
            this.context = context;
            this.adType = adType;
        }

        @NonNull
        public Builder add(@NonNull String key, @NonNull String value) {
            // Unlike AdConfig.add, this appends without removing an earlier pair with the same
            // key. Builder pairs land after the constructor's defaults.
            pairs.add(new Pair<>(key, value));
            return this;
        }

        @NonNull
        public AdConfig build() {
            // A context passed to the Builder selects the constructor that also adds the user
            // agent.
            return (context != null) ? new AdConfig(context, adType, pairs) : new AdConfig(adType, pairs);
        }
    }
}
