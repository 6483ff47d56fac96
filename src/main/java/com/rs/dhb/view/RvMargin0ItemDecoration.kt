/*
 * Puts a top gap the size of the 10dip dimension above each RecyclerView item, with no left, right
 * or bottom offset.
 */
package com.rs.dhb.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R

/** Gap above every card, no side margin. */
class RvMargin0ItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, parent.resources.getDimensionPixelSize(R.dimen.dimen_10_dip), 0, 0)
    }
}
