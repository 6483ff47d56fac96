/*
 * Callback an adapter uses to report row value changes and view clicks.
 */
package com.rs.dhb.common.listener;

import android.view.View;

public interface CommonAdapterListener {
    void valueChange(int position, Object data);

    void adapterViewClicked(int position, View view, Object data);
}
