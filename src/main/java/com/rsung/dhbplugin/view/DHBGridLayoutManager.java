/*
 * A GridLayoutManager that adds nothing beyond a two-argument constructor.
 */
package com.rsung.dhbplugin.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class DHBGridLayoutManager extends GridLayoutManager {
    public DHBGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
