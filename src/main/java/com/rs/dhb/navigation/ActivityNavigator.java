/*
 * Abstraction for opening an activity given only its class.
 */
package com.rs.dhb.navigation;

import android.app.Activity;

public interface ActivityNavigator {
    void navigateTo(Class<? extends Activity> activity);
}
