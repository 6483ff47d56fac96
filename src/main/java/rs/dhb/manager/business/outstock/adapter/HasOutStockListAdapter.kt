/*
 * Binds outbound-stock records as cards. Each card has a number and a colored status, a nested
 * list of label/value rows built from the record's fields, and up to two action buttons built from
 * the record's operation codes. convert builds the rows, reuses or creates the nested adapter, and
 * then rebuilds the button row. findActionEnum maps operation codes to actions both when a button
 * is created and when it is tapped. Taps on nested rows are reported as taps on the whole card.
 * Button taps go to normalActionListener, and the more-action view goes through the base adapter's
 * child-click callback.
 */
package rs.dhb.manager.business.outstock.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.ColumnModel
import com.rs.dhb.tools.okhttp.response.OutStockDetailRecordList.WaitToOutStock
import kotlin.math.min
import kotlin.math.roundToInt
import rs.dhb.manager.appearance.AppearanceHelper
import rs.dhb.manager.business.outstock.model.OutStockRecordActionEnum
import rs.dhb.manager.order.model.OrderStatusEnum

/**
 * When the listener is null, button taps do nothing.
 */
class HasOutStockListAdapter(
    private var normalActionListener: ((adapterPosition: Int, item: OutStockRecordActionEnum) -> Unit)? = null
) : BaseQuickAdapter<WaitToOutStock, BaseViewHolder>(R.layout.item_list_has_out_stock) {

    /**
     * Three rows are always present: goods count, warehouse and outbound time. Four shipping rows
     * follow unless the status is stock-up, partial stock or shipped. A null field shows "--".
     * Three goods give "3种", and a null goods list gives "--种".
     */
    private fun convertItemToColumnModelList(item: WaitToOutStock): MutableList<ColumnModel> {
        val columns = mutableListOf<ColumnModel>()
        val hiddenStatuses = listOf(
            OrderStatusEnum.STOCK_UP.status,
            OrderStatusEnum.PART_STOCK.status,
            OrderStatusEnum.SHIPPED.status
        )
        columns.add(
            ColumnModel("商品数量:", "${item.goods_list?.size ?: "--"}种")
        )
        columns.add(
            ColumnModel("出库仓库:", item.stock_name ?: "--")
        )
        columns.add(
            ColumnModel("出库时间:", item.ships_time ?: "--")
        )
        // 以下状态不展示发货及物流信息
        if (!hiddenStatuses.contains(item.status)) {
            columns.add(
                ColumnModel("发货时间:", item.ships_date ?: "--")
            )
            columns.add(
                ColumnModel("物流公司:", item.logistics_name ?: "--")
            )
            columns.add(
                ColumnModel("物流单号:", item.express_num ?: "--")
            )
            columns.add(
                ColumnModel("备注:", item.remark ?: "--")
            )
        }
        return columns
    }

    /**
     * Linear scan that returns the first action whose code matches, or null for an unknown code.
     * The caller then creates no button for that code.
     */
    private fun findActionEnum(operation: String): OutStockRecordActionEnum? {
        for (action in OutStockRecordActionEnum.values()) {
            if (action.actionCode == operation) {
                return action
            }
        }
        return null
    }

    /**
     * Returns null for unknown codes. Otherwise it returns a single-line, wrap-content button,
     * with its colors taken from getColorTriple and a start margin that spaces it from the
     * previous view.
     */
    private fun getActionViewNormal(mContext: Context, operation: String): View? {
        val action = findActionEnum(operation)
        if (action != null) {
            val resources = mContext.resources
            // 获取按钮配色
            val (action_color, borderColor, text_color) = getColorTriple(action)
            val paddingVertical = resources.getDimension(R.dimen.dimen_10_dip).roundToInt()
            val paddingHorizontal = resources.getDimension(R.dimen.dimen_16_dip).roundToInt()
            // 操作按钮
            val actionButton = ShapeTextView(mContext)
            actionButton.setSingleLine(true)
            actionButton.text = action.actionName
            actionButton.setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical
            )
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.dimen_30_dip)
            actionButton.layoutParams = layoutParams
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dimen_30_dip))
            actionButton.shapeDrawableBuilder.apply {
                setSolidColor(action_color)
                setStrokeColor(borderColor)
                setStrokeWidth(resources.getDimension(R.dimen.dimen_1_dip).toInt())
                setRadius(resources.getDimension(R.dimen.dimen_8_dip))
            }.intoBackground()
            actionButton.textColorBuilder.apply {
                setTextColor(text_color)
            }.intoTextColor()
            return actionButton
        }
        return null
    }

    /**
     * Returns the colors in the order (fill, border, text), matching the destructuring in
     * getActionViewNormal. Confirm-shipment and confirm-receipt keep a blue fill, a transparent
     * border and white text.
     */
    private fun getColorTriple(
        operationEnum: OutStockRecordActionEnum
    ): Triple<Int, Int, Int> {
        var action_color = mContext.resources.getColor(R.color.color_3487ED)
        var borderColor = mContext.resources.getColor(R.color.transparent)
        var text_color = mContext.resources.getColor(R.color.white)
        // 确认发货、确认收货以外的操作使用白底灰边样式
        if (operationEnum != OutStockRecordActionEnum.CONFIRM_SHIPS && operationEnum != OutStockRecordActionEnum.CONFIRM_RECEIPT) {
            action_color = mContext.resources.getColor(R.color.white)
            borderColor = mContext.resources.getColor(R.color.color_FFEBEBEB)
            text_color = mContext.resources.getColor(R.color.color_3487ED)
        }
        return Triple(action_color, borderColor, text_color)
    }

    override fun convert(helper: BaseViewHolder, item: WaitToOutStock) {
        helper.setText(R.id.tvOrderNO, item.ships_num)
        helper.setText(R.id.tvOrderStatus, item.status_name)
        helper.setTextColor(R.id.tvOrderStatus, AppearanceHelper.getStatusColor(item.status))
        val rv = helper.getView<RecyclerView>(R.id.rv)
        // The layout manager and nested adapter are created once per card view and reused when the
        // view is recycled. Only the data is replaced on each bind.
        if (rv.layoutManager == null) {
            rv.layoutManager = LinearLayoutManager(mContext)
        }
        val mAdapter = if (rv.adapter == null) {
            BatchOutStockSubRvAdapter().also { rv.adapter = it }
        } else {
            rv.adapter as BatchOutStockSubRvAdapter
        }
        // 关闭子item点击
        rv.isClickable = false
        mAdapter.setNewData(convertItemToColumnModelList(item))
        // helper.adapterPosition is read at tap time, so the card's current position is reported,
        // not the tapped row's index.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClickListener?.onItemClick(
                this@HasOutStockListAdapter, helper.itemView, helper.adapterPosition
            )
        }
        val llActions = helper.getView<LinearLayout>(R.id.llActions)
        // A null functions list counts as zero actions.
        val actionCounts = item.functions?.size ?: 0
        // 有操作按钮
        if (actionCounts > 0) {
            llActions.visibility = View.VISIBLE
            // Old buttons are removed first, because a recycled card would otherwise keep adding
            // buttons on each bind.
            llActions.removeAllViews()
            // 最多展示两个操作按钮
            for (index in 0..min(item.functions!!.size - 1, 1)) {
                val actionView = getActionViewNormal(mContext, item.functions!![index])
                if (actionView != null) {
                    actionView.setOnClickListener {
                        normalActionListener?.invoke(
                            helper.adapterPosition,
                            findActionEnum(item.functions!![index])!!
                        )
                    }
                    llActions.addView(actionView)
                }
            }
        } else {
            // 无操作按钮
            llActions.visibility = View.GONE
            llActions.removeAllViews()
        }
        // The more-action view is shown only if at least one button was actually added, so a
        // record whose codes are all unknown hides it.
        if (llActions.childCount > 0) {
            helper.getView<View>(R.id.tvMoreAction).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.tvMoreAction).visibility = View.GONE
        }
        // Registers tvMoreAction with the base adapter so taps on it reach the child-click
        // listener.
        helper.addOnClickListener(R.id.tvMoreAction)
    }
}
