/*
 * Singleton that chooses the user id sent with analytics events. init reads ANDROID_ID at once and
 * starts a thread that reads the Google Play Services advertising info through reflection, so
 * there is no compile-time dependency on that library. getUserId then picks the advertising id, a
 * random UUID kept in shared preferences, the Android id, or the "anonymous" default.
 * getRandomString uses the context stored by init.
 */
package com.garmedex.mediationlayer.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.lang.reflect.Method;
import java.util.UUID;

public enum AnalyticsUtils {
    INSTANCE;

    private final static String DEFAULT_ID = "anonymous";
    private String androidId;
    /**
     * volatile makes the worker thread's write visible to getUserId, and with the write order in
     * init a reader that sees the id also sees the flag.
     */
    private volatile String advertisingId;
    private boolean limitAdTrackingEnabled;
    private Context context;

    AnalyticsUtils() {
        this.androidId = DEFAULT_ID;
        this.advertisingId = "";
        this.limitAdTrackingEnabled = false;
    }

    @SuppressLint("HardwareIds")
    public void init(@NonNull final Context context) {
        // ANDROID_ID may be null, in which case getUserId falls back to DEFAULT_ID.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.context = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is set first: getUserId reads the id first, so it never sees an id
                // without its flag.
                limitAdTrackingEnabled = internalIsLimitAdTrackingEnabled(context);
                advertisingId = internalGetAdvertisingId(context);
            }
        }).start();
    }

    @NonNull
    public String getUserId() {
        try {
            // The advertising id is returned only when it is present, tracking is not limited and
            // the user gave consent.
            if (!PreConditions.isEmptyOrNull(advertisingId) && !limitAdTrackingEnabled && GarmeDexMediation.INSTANCE.getUserConsent()) {
                return advertisingId;
            } else if (PreConditions.isEmptyOrNull(advertisingId) && limitAdTrackingEnabled) {
                return getRandomString();
            }
        } catch (Exception ignored) { }
        return (!PreConditions.isEmptyOrNull(androidId)) ? androidId : DEFAULT_ID;
    }

    @NonNull
    private String getRandomString() {
        // The UUID is created once and stored under "info_u", so later calls and restarts return
        // the same value; commit writes it synchronously.
        SharedPreferences prefs = context.getSharedPreferences("info_cache", Context.MODE_PRIVATE);
        String uuid = prefs.getString("info_u", "");
        if(uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("info_u", uuid);
            editor.commit();
        }
        return uuid;
    }

    /**
    * Reads the advertising id through reflection on the Google Play Services AdvertisingIdClient.
    * */
    @Nullable
    private String internalGetAdvertisingId(@NonNull Context context) {
        try {
            // Any Throwable, including ClassNotFoundException when Play Services is absent, makes
            // this return null.
            Object AdvertisingInfoObject = getAdvertisingIdInfoObject(context);
            return (String) invokeInstanceMethod(AdvertisingInfoObject, "getId", null);
        } catch (Throwable ignored) { }
        return null;
    }

    /**
    * Reads the limit ad tracking flag through reflection on the Google Play Services AdvertisingIdClient.
    * */
    public Boolean internalIsLimitAdTrackingEnabled(@NonNull Context context) {
        try {
            Object AdvertisingInfoObject = getAdvertisingIdInfoObject(context);
            Boolean isLimitedTrackingEnabled = (Boolean) invokeInstanceMethod(AdvertisingInfoObject, "isLimitAdTrackingEnabled", null);
            // A null result or any failure counts as not limited.
            return isLimitedTrackingEnabled == null ? false : isLimitedTrackingEnabled;
        } catch(Throwable ignored) { }
        return false;
    }

    /**
     * Calls the static AdvertisingIdClient.getAdvertisingIdInfo(Context); that call blocks and may
     * not run on the main thread, which is why init runs it on a worker thread.
     */
    private Object getAdvertisingIdInfoObject(@NonNull Context context) throws Exception {
       return invokeStaticMethod("com.google.android.gms.ads.identifier.AdvertisingIdClient",
                                          "getAdvertisingIdInfo",
                                          new Class[] {Context.class},
                                           context);
    }

    private Object invokeStaticMethod(@NonNull String className,
                                           @NonNull String methodName,
                                           Class[] classArgs,
                                           Object... args) throws Exception {
        Class classObject = Class.forName(className);
        // A null instance makes Method.invoke call the static method.
        return invokeMethod(classObject, methodName, null, classArgs, args);
    }

    private Object invokeMethod(@NonNull Class classObject,
                                     @NonNull String methodName,
                                     Object instance,
                                     Class[] cArgs,
                                     Object... args) throws Exception {
        // getMethod finds only public methods, inherited ones included, and throws
        // NoSuchMethodException when none matches; the callers catch that.
        Method methodObject = classObject.getMethod(methodName, cArgs);
        if (methodObject == null) {
            return null;
        }
        return methodObject.invoke(instance, args);
    }

    private Object invokeInstanceMethod(@NonNull Object instance,
                                             @NonNull String methodName,
                                             Class[] classArgs,
                                             Object... args) throws Exception {
        // The runtime class of the instance is used, so the method is looked up on the concrete
        // info object.
        Class classObject = instance.getClass();
        return invokeMethod(classObject, methodName, instance, classArgs, args);
    }
}
