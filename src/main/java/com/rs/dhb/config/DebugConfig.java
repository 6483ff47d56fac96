package com.rs.dhb.config;

import android.util.Log;

/** The app's debug switches and log helper. */
public class DebugConfig {
    /** Debug build: HTTP body logging and trust-all TLS. */
    public static boolean isDebug = false;
    /** Checkout answers with TestHelper's model instead of calling the server. */
    public static boolean useTestData = false;

    /**
     * Always logs at debug level, whatever isDebug holds.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
