package com.elmelix.audiocapture;

import android.app.Application;
import android.content.SharedPreferences;

import org.litepal.LitePal;

/**
 * The application: opens the database and holds the app-wide values that the screens share.
 */
public class MyApp extends Application {
    /** True on the first launch only; the onboarding pages and the first-use hints show then. */
    public static boolean isfirst;
    /** The SMS request URL, from the sms_url string resource. */
    public static String IP;
    /** The stored device id; empty until MainActivity sets it. */
    public static String IMEI;
    /** The latest dB reading. */
    public static int db;

    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        IP = getString(R.string.sms_url);
        IMEI = "";
        db = 0;
        SharedPreferences sp = getSharedPreferences("healthy_headset", MODE_PRIVATE);
        isfirst = sp.getBoolean("isfirst", true);
        sp.edit().putBoolean("isfirst", false).apply();
    }
}
