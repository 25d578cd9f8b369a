/*
 * A debug screen for the GarmeDexMediation singleton. start() puts the app id, two flags and the
 * four adapters into statics and then launches the activity. onCreate reads those statics,
 * registers a listener on the singleton and builds the provider list from each adapter's getItems.
 * Every event reaches log, which moves to the UI thread, appends a line to the console and
 * rebuilds the list, so row states follow the latest event. Buttons and rows call init, fetch and
 * show on the singleton by MediationType. The listener is removed in onDestroy.
 */
package com.garmedex.mediationlayer.test.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.R;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.VideoMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;

import java.util.ArrayList;
import java.util.List;

/**
 * Test screen started by initTest: lists the providers of the four adapters, inits, fetches and
 * shows each type, and writes the mediation events to its console.
 */
public class GarmeDexMediationTestActivityView extends Activity implements View.OnClickListener {

    /**
     * These statics carry state from start() to the new instance. If the activity is launched
     * without start(), appId is null (the title ends in "null") and the list stays empty.
     */
    private static String appId;
    private static boolean autoStart;
    private static boolean autoFetchCheck;
    /**
     * The empty default lets refresh loop safely before start() has ever run.
     */
    private static MediationAdapter<?>[] mediationAdapters = new MediationAdapter<?>[0];

    /**
     * refresh rebuilds this list and ProvidersAdapter reads it by position. It is changed only
     * from onCreate and from log's UI-thread runnable.
     */
    private final List<Provider> providers = new ArrayList<>();
    private final ProvidersAdapter providersAdapter = new ProvidersAdapter();
    private View progressFetch;
    private View scrollConsole;
    private TextView textConsole;

    /**
     * Each callback only formats a line. log does all view work, so these may be called from any
     * thread.
     */
    private final GarmeDexMediationListener listener = new GarmeDexMediationListener() {
        @Override
        public void onInit(final boolean isLoaded) {
            // The "onInit" prefix is matched in log to hide the progress bar. Changing this text
            // would leave the bar showing.
            log("onInit: " + isLoaded);
        }

        @Override
        public void onMediationTypeLoad(@NonNull final MediationType type) {
            log("onMediationTypeLoad: " + type);
        }

        @Override
        public void onError(@NonNull final String message, @NonNull final MediationType mediationType, @NonNull final String placementKey) {
            log("onError: " + mediationType + " " + placementKey + " " + message);
        }

        @Override
        public void onClose(@NonNull final MediationType mediationType, @NonNull final String placementKey, @Nullable final String mediationName) {
            log("onClose: " + mediationType + " " + placementKey + " " + mediationName);
        }

        @Override
        public void onClick(@NonNull final MediationType mediationType, @NonNull final String placementKey, @Nullable final String mediationName) {
            log("onClick: " + mediationType + " " + placementKey + " " + mediationName);
        }

        @Override
        public void onShow(@NonNull final MediationType mediationType, @NonNull final String placementKey, @NonNull final String mediationName, @NonNull final Info info) {
            log("onShow: " + mediationType + " " + placementKey + " " + mediationName);
        }

        @Override
        public void onReward(@NonNull final MediationType mediationType, @NonNull final String placementKey, @NonNull final String mediationName) {
            log("onReward: " + mediationType + " " + placementKey + " " + mediationName);
        }
    };

    /**
     * The state is handed over through statics. remoteMediations is not read: the list comes from
     * the adapters, which init fills.
     */
    public static void start(@NonNull Activity activity, @NonNull String appId, boolean autoStart, boolean autoFetchCheck, @NonNull Mediations remoteMediations,
                             @NonNull BannerMediationAdapter banner, @NonNull InterstitialMediationAdapter interstitial, @NonNull VideoMediationAdapter video, @NonNull RewardedMediationAdapter rewarded) {
        // The statics must be set before startActivity, because onCreate reads them.
        GarmeDexMediationTestActivityView.appId = appId;
        GarmeDexMediationTestActivityView.autoStart = autoStart;
        GarmeDexMediationTestActivityView.autoFetchCheck = autoFetchCheck;
        // This order (banner, interstitial, video, rewarded) sets the order of rows in the list.
        GarmeDexMediationTestActivityView.mediationAdapters = new MediationAdapter<?>[]{banner, interstitial, video, rewarded};
        activity.startActivity(new Intent(activity, GarmeDexMediationTestActivityView.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ((TextView) findViewById(R.id.text_title)).setText("GarmeDexMediation " + GarmeDexMediation.INSTANCE.getVersion() + " - " + appId);
        ((ListView) findViewById(R.id.listView)).setAdapter(providersAdapter);
        progressFetch = findViewById(R.id.progressbar_fetch);
        scrollConsole = findViewById(R.id.scroll_console);
        textConsole = findViewById(R.id.text_console);
        // All four buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        for (int id : new int[]{R.id.button_init, R.id.button_fetch, R.id.button_up, R.id.button_clear}) {
            findViewById(id).setOnClickListener(this);
        }
        // The listener is registered before init runs, so onInit reaches the console and hides the
        // progress bar.
        GarmeDexMediation.INSTANCE.addListener(listener);
        refresh();
        // With autoStart, init runs at once after the first refresh, with no tap on the init
        // button.
        if (autoStart) {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        // This undoes the addListener from onCreate, so later events no longer reach this
        // activity's views.
        GarmeDexMediation.INSTANCE.removeListener(listener);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_init:
                init();
                break;
            case R.id.button_fetch:
                log("Fetch all");
                // This fetch passes no MediationType, unlike the per-row fetch(type) below.
                GarmeDexMediation.INSTANCE.fetch(this);
                break;
            case R.id.button_up:
                scrollConsole.scrollTo(0, 0);
                break;
            case R.id.button_clear:
                textConsole.setText("");
                break;
        }
    }

    private void init() {
        log("Init " + appId);
        // The progress bar stays until onInit; an init already done sends none.
        progressFetch.setVisibility(GarmeDexMediation.INSTANCE.isInitialized() ? View.GONE : View.VISIBLE);
        GarmeDexMediation.INSTANCE.init(this, appId);
    }

    private void fetch(@NonNull MediationType type) {
        log("Fetch " + type);
        GarmeDexMediation.INSTANCE.fetch(this, type);
    }

    /**
     * Each type is shown with a null placement key.
     */
    private void show(@NonNull MediationType type) {
        log("Show " + type);
        switch (type) {
            case BANNER:
                GarmeDexMediation.INSTANCE.showBanner(this, null);
                break;
            case INTERSTITIAL:
                GarmeDexMediation.INSTANCE.showInterstitial(this, null);
                break;
            case VIDEO:
                GarmeDexMediation.INSTANCE.showVideo(this, null);
                break;
            case REWARDED_VIDEO:
                GarmeDexMediation.INSTANCE.showRewardedVideo(this, null);
                break;
        }
        // With autoFetchCheck, each show is followed by a fetch of the same type, which is logged
        // as "Fetch <type>".
        if (autoFetchCheck) {
            fetch(type);
        }
    }

    /**
     * Writes a console line and refreshes the list, on the UI thread (events come from any thread).
     */
    private void log(@NonNull final String line) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (line.startsWith("onInit")) {
                    progressFetch.setVisibility(View.GONE);
                }
                textConsole.append(line + "\n");
                // The list is rebuilt after every console line, so each row's isLoaded text
                // follows the latest event.
                refresh();
            }
        });
    }

    /**
     * The list is cleared and then refilled from the adapters in array order. Duplicates that an
     * adapter returns are kept as separate rows.
     */
    private void refresh() {
        providers.clear();
        for (MediationAdapter<?> mediationAdapter : mediationAdapters) {
            providers.addAll(mediationAdapter.getItems());
        }
        // This tells the ListView to call getCount and getView again for the rebuilt list.
        providersAdapter.notifyDataSetChanged();
    }

    /**
     * The version from the network's main class (an enum implementing VersionInterface), or null
     * when the network has no main class or it is missing.
     */
    @Nullable
    private String getVersion(int name) {
        try {
            // Every failure here falls into the catch and yields null. A missing class throws
            // ClassNotFoundException. A non-enum class makes getEnumConstants return null, giving
            // a NullPointerException. An enum with no constants throws an index exception. A
            // constant that does not implement VersionInterface throws ClassCastException.
            Object main = Class.forName(MediationNames.convertMediationIntToClassMain(name)).getEnumConstants()[0];
            return ((VersionInterface) main).getVersion(this);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * This inner adapter reads the activity's providers list directly. Its row buttons call the
     * activity's fetch and show.
     */
    private class ProvidersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return providers.size();
        }

        @Override
        public Object getItem(int position) {
            return providers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they are not stable across a refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is safe to reuse because every text, visibility, background and
            // listener below is set again on each bind.
            final View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_test, parent, false);
            final Provider provider = providers.get(position);
            final MediationType type = provider.getType();
            // The version is looked up by reflection on every bind of a row.
            final String version = getVersion(provider.getName());
            // A provider counts as available only if its main class gave a version and
            // hasDependencies is true.
            final boolean available = version != null && provider.hasDependencies();

            ((TextView) row.findViewById(R.id.name)).setText(MediationNames.convertMediationIntToStringName(provider.getName()));
            ((TextView) row.findViewById(R.id.version)).setText(version == null ? "" : version);
            final TextView availableView = row.findViewById(R.id.available);
            availableView.setText(getString(R.string.text_available, available));
            availableView.setBackgroundResource(available ? R.drawable.round_corners_green : R.drawable.round_corners_red);
            row.findViewById(R.id.premium).setVisibility(provider.isPremium() ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.dashboardInfo)).setText(getString(R.string.text_dashboard, type, provider.isLoaded()));

            // This fetches the provider's whole type, not this provider alone.
            row.findViewById(R.id.fetch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fetch(type);
                }
            });
            // One show button per row, the one of the provider's type; video uses the interstitial one.
            final View.OnClickListener showListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show(type);
                }
            };
            // For example, a VIDEO row shows this button labelled show_video and hides the banner
            // and rewarded buttons. An INTERSTITIAL row shows it labelled show_inter.
            final Button interstitial = row.findViewById(R.id.interstitial);
            interstitial.setText(type == MediationType.VIDEO ? R.string.show_video : R.string.show_inter);
            setShowButton(interstitial, type == MediationType.INTERSTITIAL || type == MediationType.VIDEO, showListener);
            setShowButton(row.findViewById(R.id.banner), type == MediationType.BANNER, showListener);
            setShowButton(row.findViewById(R.id.rewarded), type == MediationType.REWARDED_VIDEO, showListener);
            return row;
        }

        private void setShowButton(@NonNull View button, boolean visible, @NonNull View.OnClickListener showListener) {
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Hidden buttons also get the listener, but it has no effect while they are GONE.
            button.setOnClickListener(showListener);
        }
    }
}
