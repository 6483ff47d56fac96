package rs.dhb.manager.home.adapter

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

/** The common functions while editing: each shows "−" and can be dragged to reorder. */
class MWorkbenchFunDelAdapter(data: MutableList<WorkbenchGroupItem.WorkbenchItem>) :
    BaseItemDraggableAdapter<WorkbenchGroupItem.WorkbenchItem, BaseViewHolder>(R.layout.item_home_workbench, data) {
    override fun convert(helper: BaseViewHolder, item: WorkbenchGroupItem.WorkbenchItem) {
        // The fixed mark always hides any badge count while editing.
        helper.bindWorkbenchFun(item, "−")
    }
}
