/*
 * Binds a list of goods tag groups, each row showing a title, an expand/collapse toggle and a
 * nested multi-select grid of CommonKeyValueItem tags. convert copies a group's items and picks
 * the rows to show through MGoodsTagModel.getRealDataByType, using the group's open flag and
 * maxVisibleCount. It then builds the inner grid adapter with setSubListAdapter. The isOpen flag
 * lives on the model, so it survives rebinding; tapping the toggle flips it and switchBtn refills
 * the grid. Selection changes in a grid are turned back into items and passed to the listener with
 * the outer row position, while initial selection comes from the view's mSelectItems.
 */
package rs.dhb.manager.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.common.util.list.select.SelectPositionUtil
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rsung.dhbplugin.view.DHBGridLayoutManager

import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsTagModel
import rs.dhb.manager.view.MGoodsGridTagFilterView

class MGoodsTagAdaper  constructor(context: Context, view: MGoodsGridTagFilterView, listener: OnMGoodsTagAdaperClickListener?):
    BaseQuickAdapter<MGoodsTagModel, BaseViewHolder>(R.layout.item_m_goods_tag_rv, view.mLists){

    /**
     * Optional; when null, selection changes are dropped.
     */
    private var mListener: OnMGoodsTagAdaperClickListener? = listener
    lateinit var mView :MGoodsGridTagFilterView
    /**
     * Icon for the closed state (label 展开), paired with arrowPackupDrawable for the open state
     * (收起).
     */
    var arrowUnfoldDrawable: Drawable
    var arrowPackupDrawable: Drawable

    interface OnMGoodsTagAdaperClickListener {
        fun onSelected(position: Int, selectedItems: ArrayList<CommonKeyValueItem>)
    }

    init {
        mView = view
        arrowUnfoldDrawable = context.resources.getDrawable(R.drawable.ic_more_bottom_gray)
        // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds and
        // would draw nothing without them.
        arrowUnfoldDrawable.setBounds(0, 0, arrowUnfoldDrawable.minimumWidth, arrowUnfoldDrawable.minimumHeight)
        arrowPackupDrawable = context.resources.getDrawable(R.drawable.classify_arrow_packup2)
        arrowPackupDrawable.setBounds(0, 0, arrowPackupDrawable.minimumWidth, arrowPackupDrawable.minimumHeight)
    }

    companion object {
        /**
         * Item count above which a group shows its toggle; also passed as the count argument to
         * getRealDataByType.
         */
        val maxVisibleCount = 9
    }

    // Deep copy through a JSON round trip
    private fun copy(oraginList: ArrayList<CommonKeyValueItem>?) : ArrayList<CommonKeyValueItem>{
        val copies = JSON.parseArray(
            JSON.toJSONString(oraginList),
            CommonKeyValueItem::class.java
        ) as ArrayList<CommonKeyValueItem>
        return copies
    }

    /**
     *  设置商品标签子列表项
     */
    override fun convert(helper: BaseViewHolder?, item: MGoodsTagModel) {
        helper?.setText(R.id.itemTitle,item.title)

        var itemUnfoldTv = helper?.getView<TextView>(R.id.itemUnfoldTv)
        var itemUnfoldLLP = helper?.getView<View>(R.id.itemUnfoldLL)

        var oraginList = item.list
        val copyList = copy(oraginList)

        // For example, 12 items shows the toggle and 9 hides it; INVISIBLE rather than GONE keeps
        // the toggle's space, so every row has the same layout.
        if ((copyList?.size ?: 0) > maxVisibleCount) {
            itemUnfoldTv?.visibility = View.VISIBLE
        } else {
            itemUnfoldTv?.visibility = View.INVISIBLE
        }

        // The grid is built from the copy, while the click handler below refills it from the
        // original item.list.
        var commonAdapter = setSubListAdapter(helper,getRealItemList(item.isOpen,copyList))
        setSwithViewData(item.isOpen, itemUnfoldTv)

        itemUnfoldLLP?.setOnClickListener {
            // The state is stored on the model so that a later convert of this row restores it.
            item.isOpen = !item.isOpen
            switchBtn(itemUnfoldTv, commonAdapter, oraginList, item.isOpen)
        }

    }

    private fun getRealItemList(
        isOpen: Boolean,
        copyList: ArrayList<CommonKeyValueItem>
    ) = MGoodsTagModel.getRealDataByType(isOpen,copyList, maxVisibleCount)

    private fun setSwithViewData(isOpen: Boolean,itemUnfoldTv:TextView?) {
        if (!isOpen) {
            itemUnfoldTv?.setText("展开")
            itemUnfoldTv?.setCompoundDrawables(null, null, arrowUnfoldDrawable, null)
        } else {
            itemUnfoldTv?.setText("收起")
            itemUnfoldTv?.setCompoundDrawables(null, null, arrowPackupDrawable, null)
        }
    }

    private fun switchBtn(itemUnfoldTv:TextView?,adapter : CommonSelectTagAdapter<CommonKeyValueItem>, itemList : ArrayList<CommonKeyValueItem>?, isOpen: Boolean) {
        setSwithViewData(isOpen, itemUnfoldTv)
        // With a null original list, only the label and icon change.
        itemList?.let {
            adapter.data.clear()
            val realDataList: List<CommonKeyValueItem> = getRealItemList(isOpen,it)
            adapter.data.addAll(realDataList)

            // This notifies the outer adapter, so the rows rebind through convert.
            notifyDataSetChanged()
        }

    }

     fun setSubListAdapter(helper: BaseViewHolder?,list: List<CommonKeyValueItem>):CommonSelectTagAdapter<CommonKeyValueItem>{
         val recycle = helper?.getView<RecyclerView>(R.id.itemRv)
         // A new layout manager is made on each bind, with the column count taken from
         // MGoodsGridTagFilterView.spanCount.
         recycle?.layoutManager =DHBGridLayoutManager(mContext,MGoodsGridTagFilterView.spanCount)
         var commonAdapter = object :
             CommonSelectTagAdapter<CommonKeyValueItem>(list){
             override fun bindView(
                 helper: BaseViewHolder?,
                 item: CommonKeyValueItem?
             ): CheckedTextView? {
                 val view = helper?.getView<CheckedTextView>(R.id.nameTv)
                 view?.setText(item?.name)
                 return view
             }

         }
        // Multi-select is on; the pre-selected positions are those that SelectPositionUtil matches
        // between this list and mView.mSelectItems.
        commonAdapter.setMultiSelect(true)
            .setSelectedPositions(SelectPositionUtil.selectedPosition(list,mView.mSelectItems))
            .setOnSelectChangedListener(object :
                CommonSelectTagAdapter.OnSelectChangedListener{
                override fun onSelectChanged(selectPos: LinkedHashSet<Int>) {
                    var selectedItems  = ArrayList<CommonKeyValueItem>()
                    val iterator = selectPos.iterator()
                    while (iterator.hasNext()){
                        // Positions index into the list passed to this method, taken in the set's
                        // insertion order.
                        selectedItems.add(list[iterator.next()])
                    }
                    // helper must be non-null here or the !! throws; layoutPosition is the row's
                    // position at the time of the tap.
                    mListener?.onSelected(helper?.layoutPosition!!,selectedItems)
                }

            })

        recycle?.adapter = commonAdapter
         return commonAdapter
    }


}
