/*
 * A LinearLayoutManager with pass-through constructors; the one-argument form lays out vertically
 * and not reversed.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class DHBLinearLayoutManager extends LinearLayoutManager {
    public DHBLinearLayoutManager(Context context) {
        super(context);
    }

    public DHBLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
