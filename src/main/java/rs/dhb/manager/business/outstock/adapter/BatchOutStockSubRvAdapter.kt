/*
 * Renders the label and value rows of a nested list. Every label column is given the width of the
 * widest title, measured once with the label view's text size. A colon is appended to each title
 * that lacks one.
 */
package rs.dhb.manager.business.outstock.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.ColumnModel
import kotlin.math.max

class BatchOutStockSubRvAdapter : BaseQuickAdapter<ColumnModel, BaseViewHolder>(R.layout.item_sub_list_out_stock) {
    /**
     * Widest title width in pixels; null until the first bind and never reset after that, so later
     * data sets reuse the first measurement.
     */
    private var leftSideWidth: Float? = null

    override fun convert(helper: BaseViewHolder, item: ColumnModel) {
        // 左侧标题宽度取所有标题中的最大宽度，只计算一次
        if (leftSideWidth == null) {
            val paint = Paint()
            val tvKey = helper.getView<TextView>(R.id.tvKey)
            paint.textSize = tvKey.textSize
            data.forEach {
                val width = paint.measureText(it.title)
                leftSideWidth = max(width, leftSideWidth ?: 0f)
            }
        }
        val tvKey = helper.getView<TextView>(R.id.tvKey)
        // The width is the raw measured text width in pixels, so every row's label ends at the
        // same horizontal position.
        tvKey.layoutParams.width = leftSideWidth!!.toInt()
        // Only an ASCII colon counts: "备注" becomes "备注:" while "备注:" is left as is.
        val sign = if (item.title.contains(":")) {
            ""
        } else {
            ":"
        }
        helper.setText(R.id.tvKey, "${item.title}$sign")
        helper.setText(R.id.tvValue, item.value)
    }

}
