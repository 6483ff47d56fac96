/*
 * Binds logistics tracking entries as a vertical timeline. The row at adapter position 0 is styled
 * as the latest entry, with darker colors, larger text, a distinct dot and a hidden top connector
 * line. Every other row gets lighter colors, smaller text and a visible top line. Each row parses
 * acceptTime with the "yyyy-MM-dd HH:mm:ss" pattern and shows it as two labels, month-day and
 * hour-minute, beside the acceptStation description.
 */
package rs.dhb.manager.business.outstock.adapter

import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.OutStockRecordLogisticsResponse
import com.rsung.dhbplugin.date.DateUtil

class ExpressTimelineAdapter :
    BaseQuickAdapter<OutStockRecordLogisticsResponse.Logistic, BaseViewHolder>(R.layout.item_express_timeline_view) {
    override fun convert(helper: BaseViewHolder, item: OutStockRecordLogisticsResponse.Logistic) {
        // Position 0 gets the latest-entry style, so the styling is only correct when the data
        // arrives newest first.
        if (helper.absoluteAdapterPosition == 0) {
            // 最新一条物流信息样式
            helper.setVisible(R.id.tvTopLine, false)
            helper.setTextColor(R.id.tvExpressDate, mContext.resources.getColor(R.color.color_333333))
            helper.setTextColor(R.id.tvExpressTime, mContext.resources.getColor(R.color.color_666666))
            helper.setTextColor(R.id.tvExpressDesc, mContext.resources.getColor(R.color.color_333333))
            helper.setBackgroundRes(R.id.tvDot, R.drawable.timelline_dot_first)
            val tvDate = helper.getView<TextView>(R.id.tvExpressDate)
            val tvTime = helper.getView<TextView>(R.id.tvExpressTime)
            val tvDesc = helper.getView<TextView>(R.id.tvExpressDesc)
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time, as the default scaled-pixel unit would do.
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.dimen_32_dip))
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.dimen_26_dip))
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.dimen_30_dip))
        } else {
            // Both branches set every style property because row views are recycled. A view first
            // bound at position 0 can be reused lower down, and without this reset it would keep
            // the hidden line, dark colors and large text.
            helper.setVisible(R.id.tvTopLine, true)
            helper.setTextColor(R.id.tvExpressDate, mContext.resources.getColor(R.color.color_999999))
            helper.setTextColor(R.id.tvExpressTime, mContext.resources.getColor(R.color.color_999999))
            helper.setTextColor(R.id.tvExpressDesc, mContext.resources.getColor(R.color.color_666666))
            helper.setBackgroundRes(R.id.tvDot, R.drawable.timelline_dot_normal)
            val tvDate = helper.getView<TextView>(R.id.tvExpressDate)
            val tvTime = helper.getView<TextView>(R.id.tvExpressTime)
            val tvDesc = helper.getView<TextView>(R.id.tvExpressDesc)
            tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.dimen_28_dip))
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.dimen_22_dip))
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.dimen_26_dip))
        }
        // The parsed Date is reused for both labels. For example, an accept time of 14:05:30 gives
        // the time label "14:05", and its month and day form the date label.
        val date = DateUtil.stringToDate(item.acceptTime, "yyyy-MM-dd HH:mm:ss")
        helper.setText(R.id.tvExpressDesc, item.acceptStation)
        helper.setText(R.id.tvExpressDate, DateUtil.formatDate(date.time, "MM-dd"))
        helper.setText(R.id.tvExpressTime, DateUtil.formatDate(date.time, "HH:mm"))
    }
}
