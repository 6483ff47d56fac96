/*
 * Lists workbench groups, each with a nested four-column grid of its items shown by
 * MWorkbenchFunAddAdapter. The nested adapter is made once per row view and reused. Each bind
 * pushes the current isEdit flag and the group's items into it, so a change to isEdit shows on a
 * row at its next bind. A click on a child goes to onSubItemClick with the child adapter, the
 * group at the row's current position, the item and its index.
 */
package rs.dhb.manager.home.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

class MWorkbenchGroupFunAdapter(
    data: MutableList<WorkbenchGroupItem>,
    var isEdit: Boolean = false,
    val isAddedInCommonlyUsed: (item: WorkbenchGroupItem.WorkbenchItem) -> Boolean,
    private val onSubItemClick: (subAdapter: MWorkbenchFunAddAdapter, group: WorkbenchGroupItem, item: WorkbenchGroupItem.WorkbenchItem, position: Int) -> Unit
) : BaseQuickAdapter<WorkbenchGroupItem, BaseViewHolder>(R.layout.item_workbench_group_setting, data) {
    override fun convert(holder: BaseViewHolder?, item: WorkbenchGroupItem?) {
        holder!!.setText(R.id.tvGroupName, item?.name)
        val rvGroupChildren = holder.getView<RecyclerView>(R.id.rvGroupChildren)
        // Adapter, click listener and layout manager are set up only on the first bind of this row
        // view; later binds reuse them.
        if (rvGroupChildren.adapter == null) {
            val adapter = MWorkbenchFunAddAdapter(item!!.items, false, isAddedInCommonlyUsed)
            // Clicks read the group and item bound now, not those of this first bind, since the
            // holder is recycled.
            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { clickedAdapter, view, pos ->
                onSubItemClick(clickedAdapter as MWorkbenchFunAddAdapter, getItem(holder.adapterPosition)!!, clickedAdapter.getItem(pos)!!, pos)
            }
            rvGroupChildren.layoutManager = GridLayoutManager(holder.itemView.context, 4)
            rvGroupChildren.adapter = adapter
        }
        (rvGroupChildren.adapter as MWorkbenchFunAddAdapter).isEdit = isEdit
        (rvGroupChildren.adapter as MWorkbenchFunAddAdapter).setNewData(item!!.items)
    }
}
