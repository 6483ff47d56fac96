/*
 * Shows a bottom popup listing every OrderStatusEnum value, highlights the one matching the status
 * passed in, and reports the user's pick. The initial string is mapped to an enum by
 * StatusListProvider before the adapter is filled. A single tap both selects and confirms: it
 * marks the tapped item, calls listener and closes the popup.
 */
package com.rs.dhb.view

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.rs.dhb.R
import com.rs.dhb.utils.StatusListProvider
import rs.dhb.manager.order.model.OrderStatusEnum

class OrderStatusChooseDialog(context: Context, val status: String?) : BottomPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            this.dismiss()
        }

        val adapter = OrderStatusAdapter()
        // The selection is stored before setNewData fills the list at the end of onCreate.
        adapter.selectStatus(StatusListProvider.getOrderStatus(status))
        adapter.setOnItemClickListener { _, _, position ->
            val orderStatusEnum = adapter.data[position]
            adapter.selectStatus(orderStatusEnum)
            adapter.notifyDataSetChanged()
            this.listener?.onStatusSelected(orderStatusEnum)
            this.dismiss()
        }
        findViewById<RecyclerView>(R.id.recyList).adapter = adapter
        findViewById<RecyclerView>(R.id.recyList).layoutManager = LinearLayoutManager(context)

        // Items appear in the enum's declaration order, as values() returns them.
        adapter.setNewData(OrderStatusEnum.values().toList())
    }

    interface OnConfirmClickListener {
        fun onStatusSelected(orderStatus: OrderStatusEnum)
    }

    /**
     * Called on every item tap; when it is null, a tap only selects and dismisses.
     */
    var listener: OnConfirmClickListener? = null

    fun setOnConfirmClickListener(listener: OnConfirmClickListener) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_order_status_choose
    }
}
