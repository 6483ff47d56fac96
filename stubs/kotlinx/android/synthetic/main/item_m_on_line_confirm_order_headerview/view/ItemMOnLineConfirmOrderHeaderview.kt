// Stands in for the removed Kotlin Android Extensions plugin: views of item_m_on_line_confirm_order_headerview.
package kotlinx.android.synthetic.main.item_m_on_line_confirm_order_headerview.view

import android.view.View
import android.widget.TextView
import com.rs.dhb.R
import rs.dhb.manager.view.ConfirmOrderItemView

/**
 * An id not found in this view throws NullPointerException here, while the plugin's property gave
 * null.
 */
val View.clientTv: TextView get() = findViewById(R.id.clientTv)
val View.closeModeTv: TextView get() = findViewById(R.id.closeModeTv)
val View.addressView: View get() = findViewById(R.id.addressView)
val View.addressSeletcItemView: ConfirmOrderItemView get() = findViewById(R.id.addressSeletcItemView)
val View.nameTv: TextView get() = findViewById(R.id.nameTv)
val View.addressTv: TextView get() = findViewById(R.id.addressTv)
val View.addressViewLine: View get() = findViewById(R.id.addressViewLine)
val View.distributionItemView: ConfirmOrderItemView get() = findViewById(R.id.distributionItemView)
val View.dateItemView: ConfirmOrderItemView get() = findViewById(R.id.dateItemView)
val View.dateItemViewLine: View get() = findViewById(R.id.dateItemViewLine)
val View.invoiceItemView: ConfirmOrderItemView get() = findViewById(R.id.invoiceItemView)
