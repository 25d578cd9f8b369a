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
import java.util.Iterator;
import java.util.List;

/**
 * Ordered string key/value pairs for one ad request. The list always starts with "so"="2" and
 * "format"=the backend code for the type.
 */
public final class AdConfig {
    private static final String KEY_BUNDLE = "bundle";
    public static final String KEY_CAMPAIGN = "hashcmpg";
    private static final String KEY_FILTER_UA = "filtroUA";
    private static final String KEY_FORMAT = "format";
    public static final String KEY_HASHAPP = "hashapp";
    public static final String KEY_NETWORK = "idnetwork";
    private static final String KEY_SO = "so";
    private static final String KEY_SO_ANDROID = "2";
    private final MediationType adType;
    /**
     * Constructors and the Builder append pairs without checking keys, so one key can appear
     * twice; only add() replaces an existing key.
     */
    private final List<Pair<String, String>> pairs = new ArrayList();

    @Deprecated
    private AdConfig(@NonNull MediationType type) {
        this.adType = type;
        this.pairs.clear();
        this.pairs.add(new Pair<>(KEY_SO, KEY_SO_ANDROID));
        this.pairs.add(new Pair<>(KEY_FORMAT, convertAdTypeToBackendType(type)));
    }

    /**
     * Unlike the context-free constructor, this one also adds "filtroUA", which lands before
     * "bundle" or any caller pairs.
     */
    private AdConfig(@NonNull Context context, @NonNull MediationType type) {
        this.adType = type;
        this.pairs.clear();
        this.pairs.add(new Pair<>("so", "2"));
        this.pairs.add(new Pair<>("format", convertAdTypeToBackendType(type)));
        addUserAgent(context);
    }

    @Deprecated
    public AdConfig(@NonNull MediationType type, @NonNull String id) {
        this(type);
        this.pairs.add(new Pair<>("bundle", id));
    }

    public AdConfig(@NonNull Context context, @NonNull MediationType type, @NonNull String id) {
        this(context, type);
        this.pairs.add(new Pair<>("bundle", id));
    }

    @Deprecated
    public AdConfig(@NonNull MediationType type, @NonNull List<Pair<String, String>> pairs) {
        this(type);
        // Caller pairs are appended as given; a caller "so" or "format" sits beside the defaults
        // rather than replacing them.
        this.pairs.addAll(pairs);
    }

    public AdConfig(@NonNull Context context, @NonNull MediationType type, @NonNull List<Pair<String, String>> pairs) {
        this(context, type);
        this.pairs.addAll(pairs);
    }

    @NonNull
    public MediationType getType() {
        return this.adType;
    }

    @NonNull
    public NetworkType getNetwork() {
        // The first "idnetwork" pair that matches CROSS or CUSTOM decides the result; other values
        // are skipped, and GENERAL is the fallback.
        Iterator<Pair<String, String>> it = this.pairs.iterator();
        while (it.hasNext()) {
            Pair<String, String> next = it.next();
            if (KEY_NETWORK.equals(next.first)) {
                try {
                    if (String.valueOf(NetworkType.CROSS.getType()).equals(next.second)) {
                        return NetworkType.CROSS;
                    } else if (String.valueOf(NetworkType.CUSTOM.getType()).equals(next.second)) {
                        return NetworkType.CUSTOM;
                    }
                } catch (Exception e) {
                    // a pair that cannot be compared is skipped
                }
            }
        }
        return NetworkType.GENERAL;
    }

    /**
     * Only the first pair with the key is removed, and the new one goes to the end, so the key's
     * position changes.
     */
    public void add(@NonNull String key, @NonNull Object value) {
        for (Pair<String, String> pair : this.pairs) {
            if (pair.first.equals(key)) {
                this.pairs.remove(pair);
                // The break is required: removing inside a for-each and then iterating again would
                // throw ConcurrentModificationException.
                break;
            }
        }
        // Any value is stored as text, e.g. add("bid", 1.5f) stores "1.5".
        this.pairs.add(new Pair<>(key, String.valueOf(value)));
    }

    @NonNull
    public List<Pair<String, String>> get() {
        // This is the live list, so changes made by a caller alter this config.
        return this.pairs;
    }

    @Deprecated
    public void addUserAgent(@NonNull Context context) {
        String userAgentString;
        // When the context check fails, no "filtroUA" pair is added at all.
        if (PreConditions.checkContext(context)) {
            if (Build.VERSION.SDK_INT >= 17) {
                userAgentString = WebSettings.getDefaultUserAgent(context);
            } else {
                try {
                    // Before API 17 the user agent comes from a hidden WebSettings constructor
                    // called with a null WebView. If that fails, a real WebView is built instead.
                    Constructor<WebSettings> declaredConstructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                    declaredConstructor.setAccessible(true);
                    try {
                        userAgentString = declaredConstructor.newInstance(context, null).getUserAgentString();
                    } finally {
                        declaredConstructor.setAccessible(false);
                    }
                } catch (Exception e) {
                    userAgentString = new WebView(context).getSettings().getUserAgentString();
                }
            }
            add(KEY_FILTER_UA, userAgentString);
        }
    }

    @NonNull
    static String convertAdTypeToBackendType(@NonNull MediationType type) {
        String str;
        switch (type) {
            case BANNER:
                str = "1";
                break;
            case INTERSTITIAL:
                str = "2";
                break;
            case VIDEO:
                str = "3";
                break;
            case REWARDED_VIDEO:
                str = "4";
                break;
            case AUTO:
                str = "5";
                break;
            default:
                str = "-1";
                break;
        }
        return str;
    }

    @Deprecated
    static AdConfig createBanner() {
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

    public static final class Builder {
        private final MediationType adType;
        private final Context context;
        private final List<Pair<String, String>> pairs;

        @Deprecated
        public Builder(@NonNull MediationType type) {
            this.pairs = new ArrayList();
            this.context = null;
            this.adType = type;
        }

        public Builder(@NonNull Context context, @NonNull MediationType type) {
            this.pairs = new ArrayList();
            this.context = context;
            this.adType = type;
        }

        @NonNull
        public Builder add(@NonNull String key, @NonNull String value) {
            this.pairs.add(new Pair<>(key, value));
            return this;
        }

        @NonNull
        public AdConfig build() {
            // Without a context the user agent pair is never added.
            return this.context != null ? new AdConfig(this.context, this.adType, this.pairs) : new AdConfig(this.adType, this.pairs);
        }
    }
}
