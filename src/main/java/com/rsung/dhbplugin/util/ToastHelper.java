/*
 * Shows short toasts through the application instance, and shows nothing for a null or empty
 * message.
 */
package com.rsung.dhbplugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.rs.dhb.base.app.DhbApplication;

public class ToastHelper {
    public static void show(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) Toast.makeText(DhbApplication.instance, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The context argument is not used; the toast always goes through the application instance.
     */
    public static void showToast(Context context, String msg) {
        show(msg);
    }
}
