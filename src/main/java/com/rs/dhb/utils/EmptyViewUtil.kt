/*
 * Builds a placeholder view for empty lists: a TextView that fills its parent and shows the
 * no-data string centred in grey.
 */
package com.rs.dhb.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rs.dhb.R

object EmptyViewUtil {
    /**
     * A new view is built on every call, which matters because an Android view can be attached to
     * only one parent at a time.
     */
    @JvmStatic fun createEmptyView(context: Context): View = TextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        setText(R.string.no_data)
        setTextColor(ContextCompat.getColor(context, R.color.color_999999))
    }
}
