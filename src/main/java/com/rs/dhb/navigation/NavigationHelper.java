/*
 * Starts an activity from a fragment with a plain explicit intent; requireContext throws if the
 * fragment is not attached.
 */
package com.rs.dhb.navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class NavigationHelper {
    public static void startActivity(Fragment fragment, Class<? extends Activity> activity) {
        fragment.startActivity(new Intent(fragment.requireContext(), activity));
    }
}
