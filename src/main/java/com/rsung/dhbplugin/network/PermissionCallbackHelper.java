package com.rsung.dhbplugin.network;

import android.text.TextUtils;

import com.rsung.dhbplugin.util.ToastHelper;

import org.json.JSONObject;

public class PermissionCallbackHelper {
    /** Tells the user that the server refused the request for a missing permission. */
    public static void handleDenied(NetworkCallback cb, JSONObject result, int type, String permission, String message) {
        // The server's message wins. Otherwise a generic text is shown, with ": permission"
        // appended when a permission is given.
        ToastHelper.show(!TextUtils.isEmpty(message) ? message
                : "没有操作权限" + (TextUtils.isEmpty(permission) ? "" : "：" + permission));
    }
}
