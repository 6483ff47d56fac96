package rs.dhb.manager.business.outstock.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.ColumnModel
import com.rs.dhb.tools.okhttp.response.OutWarehouseOrder
import rs.dhb.manager.appearance.AppearanceHelper

/** Stock-out order cards: number, status and the configured column rows; a checkbox in multi-select mode. */
class BatchOutStockRvAdapter : BaseQuickAdapter<OutWarehouseOrder, BaseViewHolder>(R.layout.item_batch_out_stock) {
    private var multiSelect = false
    /**
     * Selections are matched with equals/contains. getSelectedOrders hands out this same list, so
     * callers change it directly.
     */
    private val selectedOrders = mutableListOf<OutWarehouseOrder>()

    fun isMultiSelect() = multiSelect

    /**
     * This does not redraw the rows. The caller must notify the adapter to show or hide the
     * checkboxes.
     */
    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    fun getSelectedOrders(): MutableList<OutWarehouseOrder> = selectedOrders

    override fun convert(helper: BaseViewHolder, item: OutWarehouseOrder) {
        helper.setGone(R.id.ckbSelect, !multiSelect)
        helper.setChecked(R.id.ckbSelect, selectedOrders.contains(item))
        helper.setText(R.id.tvOrderNO, item.orders_num)
        helper.setText(R.id.tvOrderStatus, item.status_name)
        helper.setTextColor(R.id.tvOrderStatus, AppearanceHelper.getStatusColor(item.order_status))
        val rv = helper.getView<RecyclerView>(R.id.rv)
        if (rv.layoutManager == null) rv.layoutManager = LinearLayoutManager(mContext)
        // A fresh inner adapter per bind, so its title width is measured for this card's rows.
        val sub = BatchOutStockSubRvAdapter()
        // An order without columns shows a single customer row.
        sub.setNewData(item.columns ?: listOf(ColumnModel("客户", item.client_name)))
        // Taps on the inner rows act as taps on the card.
        sub.setOnItemClickListener { _, _, _ -> onItemClickListener?.onItemClick(this, helper.itemView, helper.adapterPosition) }
        rv.adapter = sub
    }
}
