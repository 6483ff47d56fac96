/*
 * Filter drawer that works on its own copy of the caller's map from param name to selected items.
 * onCreate asks the presenter for each option list. group() adds an empty grid per param at once
 * and returns the callback that fills it when the list arrives. The single-choice grids write
 * their pick into mMap, tags come from a nested tag drawer, and confirm passes mMap to the
 * listener before dismissing.
 */
package rs.dhb.manager.view

import android.content.Context
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.list.select.SelectPositionUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.rs.dhb.R
import rs.dhb.manager.adapter.CommonSelectTagAdapter
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsTagModel
import rs.dhb.manager.goods.present.MGoodsFilterPresenter
import rs.dhb.manager.goods.view.MGoodsFilterView

/**
 * Goods filter drawer: single-choice brand, type, collaborator and split type, plus goods tags
 * picked in MGoodsGridTagFilterView. Works on a copy; confirm hands back the selected items keyed
 * by goods-list param name ("全部" selects nothing).
 */
class MOnlineCategoryFilterView(
    context: Context,
    filterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?,
    private val listener: OnConfirmClickListener
) : DHBBaseTitleDrawerPopupView(context), MGoodsFilterView {

    interface OnConfirmClickListener {
        fun onFilterConfirmClick(filterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?)
    }

    private val mMap = LinkedHashMap<String, ArrayList<CommonKeyValueItem>>()
    private val adapters = ArrayList<CommonSelectTagAdapter<CommonKeyValueItem>>()
    private lateinit var tagTv: TextView

    init {
        // Each list is copied, so in-place changes here leave the caller's lists alone. The item
        // objects are still shared.
        filterMap?.forEach { (key, items) -> mMap[key] = ArrayList(items) }
    }

    override fun getLayoutResId(): Int = R.layout.layout_m_online_category_filter
    override fun getTitle(): String = context.getString(R.string.valet_filter)

    override fun onCreate() {
        super.onCreate()
        val presenter = MGoodsFilterPresenter(this, context)
        // Grids are added to filterLL in call order, so brand, type, collaborator and split type
        // keep that order whatever order their data arrives in.
        presenter.getGoodsBrand(group(R.string.valet_brand, "brand_id"))
        presenter.getGoodsType(group(R.string.valet_goods_type, "type_id"))
        presenter.getCollaborator(group(R.string.valet_collaborator, "collaborator_id"))
        presenter.getSplitTypes(group(R.string.valet_split_type, "split_type"))
        tagTv = findViewById(R.id.tagTv)
        showTagNames()
        // Tag groups are requested on each tap, and the tag drawer opens with whatever mMap holds
        // for tag_id.
        tagTv.setOnClickListener { presenter.getGoodsTagFull { openTags(it) } }
        findViewById<View>(R.id.resetTv).setOnClickListener {
            // Lists are emptied in place rather than removed, so confirm after a reset still sends
            // every key already in mMap, each with an empty list.
            mMap.values.forEach { it.clear() }
            // mMap is cleared first, so the reset does not depend on the select listener firing.
            // Grids whose data has not arrived are not in adapters yet.
            adapters.forEach { it.setSelectedPositions(linkedSetOf(0)) }
            showTagNames()
        }
        findViewById<View>(R.id.confirmTv).setOnClickListener {
            listener.onFilterConfirmClick(mMap)
            dismiss()
        }
    }

    /** Adds a titled grid for one param; the returned callback fills it with the loaded items. */
    private fun group(title: Int, key: String): (ArrayList<CommonKeyValueItem>) -> Unit {
        val box = findViewById<LinearLayout>(R.id.filterLL)
        box.addView(TextView(context).apply { setText(title) })
        val rv = RecyclerView(context)
        rv.layoutManager = GridLayoutManager(context, 3)
        box.addView(rv)
        return { list ->
            val adapter = object : CommonSelectTagAdapter<CommonKeyValueItem>(list) {
                override fun bindView(helper: BaseViewHolder?, item: CommonKeyValueItem?): CheckedTextView? =
                    helper?.getView<CheckedTextView>(R.id.nameTv)?.apply { text = item?.name }
            }
            // Maps the saved items to their positions in the newly loaded list; when none match,
            // cell 0 is selected.
            val selected = SelectPositionUtil.selectedPosition(list, mMap[key])
            adapter.setMultiSelect(false)
                .setSelectedPositions(if (selected.isEmpty()) linkedSetOf(0) else selected)
                .setOnSelectChangedListener(object : CommonSelectTagAdapter.OnSelectChangedListener {
                    override fun onSelectChanged(selectPos: LinkedHashSet<Int>) {
                        // Items with an empty value are dropped, so choosing 全部 stores an empty
                        // list for the key. Picking cell 2 with a non-empty value stores
                        // [list[2]].
                        mMap[key] = ArrayList(selectPos.map { list[it] }.filter { !it.value.isNullOrEmpty() })
                    }
                })
            adapters.add(adapter)
            rv.adapter = adapter
        }
    }

    private fun openTags(groups: ArrayList<MGoodsTagModel>) {
        XPopup.Builder(context).popupPosition(PopupPosition.Right).asCustom(
            MGoodsGridTagFilterView(context, groups, mMap[TAG_KEY], object : DHBBaseTitleDrawerPopupView.OnTagsClickListener {
                override fun onTagsClick(tags: ArrayList<CommonKeyValueItem>, tagNames: ArrayList<String>) {
                    // Replaced on every change made in the tag drawer, not only when that drawer
                    // closes.
                    mMap[TAG_KEY] = tags
                    showTagNames()
                }
            })
        ).show()
    }

    private fun showTagNames() {
        // With no tag picked, string_m_goods_search_all is shown instead of the joined names.
        val names = mMap[TAG_KEY].orEmpty().joinToString("、") { it.name }
        tagTv.text = names.ifEmpty { context.getString(R.string.string_m_goods_search_all) }
    }

    companion object {
        const val TAG_KEY = "tag_id"
    }
}
