/*
 * Static session state and helpers that need an application context. context is set in
 * DhbApplication.onCreate, and getResString and getAppVersion depend on it. saveKeys persists both
 * keys, updates the fields and then refreshes the HTTP client's authorization.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rs.dhb.tools.okhttp.RetrofitClient;
import com.rsung.dhbplugin.util.SharedPreferencesUtil;

/** Global session state: client key (skey), manager key (msKey), app context, valet-order flag. */
public class AppConfig {
    public static String skey;
    public static String msKey;
    public static boolean isValetOrder;
    public static Context context;

    public static int getStatusHeight(Context c) {
        // Looks up the platform's status_bar_height dimen by name; returns 0 when no such resource
        // exists.
        int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getResString(int resId) {
        // Needs context to be set first, otherwise this throws a NullPointerException.
        return context.getString(resId);
    }

    public static String getAppVersion() {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null, which becomes "".
            return v == null ? "" : v;
        } catch (Exception e) {
            // Any lookup failure, including a null context, also gives "".
            return "";
        }
    }

    public static void startActivity(Intent intent, Activity activity) {
        activity.startActivity(intent);
    }

    public static void saveKeys(Context c, String skey, String msKey) {
        SharedPreferencesUtil.putString(c, "p_skey", skey);
        SharedPreferencesUtil.putString(c, "p_mskey", msKey);
        AppConfig.skey = skey;
        AppConfig.msKey = msKey;
        // Runs only after both fields hold the new keys.
        RetrofitClient.INSTANCE.applyAuthorization();
    }
}
