/*
 * Shows the order totals at the foot of the confirm-order screen. It takes them from the host
 * activity's checkout model when constructed, and again whenever bindTotals is called.
 */
package rs.dhb.manager.view

import android.widget.RelativeLayout
import com.rs.dhb.R
import kotlinx.android.synthetic.main.item_m_on_line_confirm_order_footerview.view.*
import rs.dhb.manager.order.activity.MOnLineConfirmOrderActivity

class ConfirmOrderFooterView(
    var attachActivity: MOnLineConfirmOrderActivity
) : RelativeLayout(attachActivity) {

    init {
        inflate(context, R.layout.item_m_on_line_confirm_order_footerview, this)
        bindTotals()
    }

    fun bindTotals() {
        val confirm = attachActivity.getCheckOutModel()
        val confirmData = confirm?.data
        // The not-null assertion throws if the checkout model or its data is missing. This differs
        // from the header, which tolerates nulls.
        goodsTotalTv.text = confirmData!!.total_price
        taxTotalTv.text = confirmData.total_invoice_price
        freightTv.text = confirmData.total_freight_money
    }
}
