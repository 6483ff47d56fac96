/*
 * Derives login state from AppConfig keys: an empty client key means visitor, while a non-empty
 * manager key means manager login.
 */
package com.rs.dhb.config;

import android.text.TextUtils;

import com.rs.dhb.base.app.AppConfig;

public class ConfigHelper {
    public static boolean isVisitor() {
        return TextUtils.isEmpty(AppConfig.skey);
    }

    public static boolean isManngerLogin() {
        return !TextUtils.isEmpty(AppConfig.msKey);
    }
}
