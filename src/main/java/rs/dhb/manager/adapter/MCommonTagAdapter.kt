/*
 * Renders each MCommonTagModel as a titled row with a fold toggle and an inner grid of
 * multi-select tags. Rows come from mView.mLists, and the preselected tags are matched from
 * mView.mSelectItems. Each change goes out through mListener with the row position and the chosen
 * items. The fold state lives on the model in isOpen, so it is kept when the row is rebound.
 */
package rs.dhb.manager.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.list.select.SelectPositionUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rsung.dhbplugin.view.DHBGridLayoutManager
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MCommonTagModel
import rs.dhb.manager.view.MCommonGridTagFilterView

/** Tag groups of MCommonGridTagFilterView; each row is a multi-select grid folded to maxVisibleCount. */
class MCommonTagAdapter(
    context: Context,
    private val mView: MCommonGridTagFilterView,
    private val mListener: OnMGoodsTagClickListener?
) : BaseQuickAdapter<MCommonTagModel, BaseViewHolder>(R.layout.item_m_goods_tag_rv, mView.mLists) {

    interface OnMGoodsTagClickListener {
        fun onMGoodsTagClick(position: Int, tag: ArrayList<CommonKeyValueItem>)
    }

    private val unfoldDrawable = bounded(context, R.drawable.ic_more_bottom_gray)
    private val packupDrawable = bounded(context, R.drawable.classify_arrow_packup2)

    /**
     * setCompoundDrawables needs the bounds to be set already, so each drawable gets its minimum
     * width and height here.
     */
    private fun bounded(context: Context, res: Int): Drawable =
        context.resources.getDrawable(res).apply { setBounds(0, 0, minimumWidth, minimumHeight) }

    override fun convert(helper: BaseViewHolder, item: MCommonTagModel) {
        helper.setText(R.id.itemTitle, item.title)
        val all = item.list ?: arrayListOf()
        val unfoldTv = helper.getView<TextView>(R.id.itemUnfoldTv)
        // The toggle appears only when there are more than 9 tags; INVISIBLE still keeps its space
        // in the layout.
        unfoldTv.visibility = if (all.size > maxVisibleCount) View.VISIBLE else View.INVISIBLE
        unfoldTv.text = if (item.isOpen) "收起" else "展开"
        unfoldTv.setCompoundDrawables(null, null, if (item.isOpen) packupDrawable else unfoldDrawable, null)
        helper.getView<View>(R.id.itemUnfoldLL).setOnClickListener {
            // Flips the model's flag and rebinds only this row, which rebuilds its inner grid.
            item.isOpen = !item.isOpen
            notifyItemChanged(helper.adapterPosition)
        }
        val list = MCommonTagModel.getRealDataByType(item.isOpen, all, maxVisibleCount)
        val rv = helper.getView<RecyclerView>(R.id.itemRv)
        // A new layout manager and a new inner adapter are built on every bind of the row.
        rv.layoutManager = DHBGridLayoutManager(mContext, MCommonGridTagFilterView.spanCount)
        val sub = object : CommonSelectTagAdapter<CommonKeyValueItem>(list) {
            override fun bindView(helper: BaseViewHolder?, item: CommonKeyValueItem?): CheckedTextView? {
                val view = helper?.getView<CheckedTextView>(R.id.nameTv)
                view?.text = item?.name
                return view
            }
        }
        sub.setMultiSelect(true)
            .setSelectedPositions(SelectPositionUtil.selectedPosition(list, mView.mSelectItems))
            .setOnSelectChangedListener(object : CommonSelectTagAdapter.OnSelectChangedListener {
                override fun onSelectChanged(selectPos: LinkedHashSet<Int>) {
                    // The positions map back to items of the visible list in click order, and the
                    // outer row's layout position tells which group changed.
                    mListener?.onMGoodsTagClick(helper.layoutPosition, ArrayList(selectPos.map { list[it] }))
                }
            })
        rv.adapter = sub
    }

    companion object {
        const val maxVisibleCount = 9
    }
}
