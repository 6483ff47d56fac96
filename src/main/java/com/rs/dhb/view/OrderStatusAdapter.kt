/*
 * Lists order statuses and marks the selected one with blue text and a visible check icon.
 */
package com.rs.dhb.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import rs.dhb.manager.order.model.OrderStatusEnum

/** Status rows with a check mark on the selected one. */
class OrderStatusAdapter : BaseQuickAdapter<OrderStatusEnum, BaseViewHolder>(R.layout.item_order_status) {
    private var selected: OrderStatusEnum? = null

    /**
     * Only stores the choice; the caller must refresh the adapter before rows that are already
     * bound change.
     */
    fun selectStatus(status: OrderStatusEnum?) {
        selected = status
    }

    override fun convert(helper: BaseViewHolder, item: OrderStatusEnum) {
        // Comparing with a null selection is always false, so with nothing selected every row is
        // grey and has no check.
        val checked = item == selected
        helper.setText(R.id.tvStatus, item.statusName)
        helper.setTextColor(R.id.tvStatus, mContext.resources.getColor(if (checked) R.color.color_3487ED else R.color.color_333333))
        helper.setVisible(R.id.ivCheck, checked)
    }
}
