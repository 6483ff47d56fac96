// Stands in for the removed Kotlin Android Extensions plugin: views of item_m_on_line_confirm_order_footerview.
package kotlinx.android.synthetic.main.item_m_on_line_confirm_order_footerview.view

import android.view.View
import android.widget.TextView
import com.rs.dhb.R

val View.goodsTotalTv: TextView get() = findViewById(R.id.goodsTotalTv)
val View.taxTotalTv: TextView get() = findViewById(R.id.taxTotalTv)
val View.freightTv: TextView get() = findViewById(R.id.freightTv)
