/*
 * Binds workbench functions for a horizontal row and defines bindWorkbenchFun, the binder that the
 * add, delete and show adapters call for icon, name and corner label.
 */
package rs.dhb.manager.home.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

/** The common functions in one horizontal row. */
class MWorkbenchFunShowAdapter(data: MutableList<WorkbenchGroupItem.WorkbenchItem>) :
    BaseQuickAdapter<WorkbenchGroupItem.WorkbenchItem, BaseViewHolder>(R.layout.item_home_workbench, data) {
    override fun convert(helper: BaseViewHolder, item: WorkbenchGroupItem.WorkbenchItem) {
        // Each item's width is set to wrap its content, overriding the width the shared layout
        // gives it.
        helper.itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        helper.bindWorkbenchFun(item, null)
    }
}

/** Icon and name; the corner shows [mark] if given, else the badge count (hidden when not positive). */
internal fun BaseViewHolder.bindWorkbenchFun(item: WorkbenchGroupItem.WorkbenchItem, mark: String?) {
    setText(R.id.tv_name, item.name)
    getView<SimpleDraweeView>(R.id.image_view).setImageURI(item.icon)
    // Example: with mark null and badge 1500 the corner reads "999+"; a badge of 0, a negative
    // badge or a null badge gives null, which hides the view below.
    val corner = mark ?: item.badge?.takeIf { it > 0 }?.let { if (it > 999) "999+" else it.toString() }
    setText(R.id.tvBadge, corner)
    getView<View>(R.id.tvBadge).visibility = if (corner == null) View.GONE else View.VISIBLE
}
