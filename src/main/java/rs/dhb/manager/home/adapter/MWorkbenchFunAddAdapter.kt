/*
 * Binds one group's workbench functions into the shared item layout, choosing each item's corner
 * mark when it binds.
 */
package rs.dhb.manager.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

/** A group's functions; in edit mode each shows "+" or, once in the common list, "✓". */
class MWorkbenchFunAddAdapter(
    data: MutableList<WorkbenchGroupItem.WorkbenchItem>?,
    var isEdit: Boolean,
    private val isAddedInCommonlyUsed: (WorkbenchGroupItem.WorkbenchItem) -> Boolean
) : BaseQuickAdapter<WorkbenchGroupItem.WorkbenchItem, BaseViewHolder>(R.layout.item_home_workbench, data ?: mutableListOf()) {
    override fun convert(helper: BaseViewHolder, item: WorkbenchGroupItem.WorkbenchItem) {
        // Outside edit mode the mark is null, so the badge count shows. Changing isEdit takes
        // effect only when rows are bound again.
        helper.bindWorkbenchFun(item, if (!isEdit) null else if (isAddedInCommonlyUsed(item)) "✓" else "+")
    }
}
