package com.orhanobut.logger;

import android.util.Log;

/** The app's debug switches and log helper. */
public class d {
    /** Debug build: HTTP body logging and trust-all TLS. */
    public static boolean a_4 = false;
    /** Checkout answers with TestHelper's model instead of calling the server. */
    public static boolean c = false;

    public static void g(String tag, String msg) {
        Log.d(tag, msg);
    }
}
