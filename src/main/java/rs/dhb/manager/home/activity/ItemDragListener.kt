/*
 * Highlights a list item while it is dragged: at the start it is scaled to 110% and set to 80%
 * opacity, and at the end it is restored to normal size and full opacity. Moves are ignored, and
 * null holders are skipped.
 */
package rs.dhb.manager.home.activity

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener

/** Lifts the dragged item (larger, translucent) until it is dropped. */
class ItemDragListener : OnItemDragListener {
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        viewHolder?.itemView?.apply { scaleX = 1.1f; scaleY = 1.1f; alpha = 0.8f }
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
        viewHolder?.itemView?.apply { scaleX = 1f; scaleY = 1f; alpha = 1f }
    }
}
