/*
 * Base activity whose getActivity and getContext both return the activity itself, so callers can
 * use the same accessors as on a fragment.
 */
package com.rs.dhb.base.activity;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's activities. */
public class DHBActivity extends AppCompatActivity {
    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }
}
