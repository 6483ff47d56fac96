/*
 * Shows groups of selectable tags in a titled drawer list and reports the combined selection
 * across all groups. The adapter reports each change as a group position plus that group's full
 * selected list. The view stores that list in mRetParmMap under the position, then flattens every
 * group's list into one item list and one name list for the OnTagsClickListener. onCreate seeds an
 * empty entry for each group before the adapter is attached.
 */
package rs.dhb.manager.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.rs.dhb.R
import com.rs.dhb.config.DebugConfig
import com.rs.dhb.utils.EmptyViewUtil
import com.rsung.dhbplugin.view.DHBLinearLayoutManager
import rs.dhb.manager.adapter.MCommonTagAdapter
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MCommonTagModel

//标签网格多选view
class MCommonGridTagFilterView(
    context: Context,
    lists: ArrayList<MCommonTagModel>?,
    selectItems: ArrayList<CommonKeyValueItem>?,
    listener: DHBBaseTitleDrawerPopupView.OnTagsClickListener
) : DHBBaseTitleDrawerPopupView(context) {
    var mLists: ArrayList<MCommonTagModel>? = lists
    var mSelectItems: ArrayList<CommonKeyValueItem>? = selectItems
    private val mListener: DHBBaseTitleDrawerPopupView.OnTagsClickListener? = listener

    override fun getLayoutResId(): Int = R.layout.layout_m_common_tag_filterview
    override fun getTitle(): String {
        return "选择客户标签"
    }

    /**
     * Maps a group position to that group's selected items. mutableMapOf keeps insertion order, so
     * seeded groups flatten in position order: with groups 0, 1 and 2, group 0's tags come first.
     */
    private val mRetParmMap = mutableMapOf<Int, ArrayList<CommonKeyValueItem>>()
    private fun initMap(tags: ArrayList<MCommonTagModel>?) {
        tags?.let {
            for (index in 0 until it.size) {
                mRetParmMap[index] = arrayListOf()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        dismiss()
        return super.onBackPressed()
    }

    override fun onCreate() {
        initMap(mLists)
        findViewById<RecyclerView>(R.id.goodsTagRv)
            .layoutManager = DHBLinearLayoutManager(context)
        val adapter = MCommonTagAdapter(context, this@MCommonGridTagFilterView,
            object : MCommonTagAdapter.OnMGoodsTagClickListener {
                override fun onMGoodsTagClick(position: Int, tag: ArrayList<CommonKeyValueItem>) {
                    // The stored list replaces, rather than merges with, the group's previous
                    // selection, since the adapter sends the group's whole selection.
                    mRetParmMap[position] = tag
                    DebugConfig.log("TAG", "onMGoodsTagClick: ${JSON.toJSONString(mRetParmMap)}")
                    dispatchSelectedTags()
                }

                private fun dispatchSelectedTags() {
                    val tagNames = arrayListOf<String>()
                    val newTags = arrayListOf<CommonKeyValueItem>()
                    // Names and items are appended together, so tagNames[i] is always the name of
                    // newTags[i].
                    mRetParmMap.forEach {
                        it.value?.forEach { item ->
                            tagNames.add(item.name)
                            newTags.add(item)
                        }
                    }
                    mListener?.onTagsClick(newTags, tagNames)
                }
            })
        adapter.emptyView = EmptyViewUtil.createEmptyView(context)
        findViewById<RecyclerView>(R.id.goodsTagRv)
            .adapter = adapter

    }

    companion object {
        val spanCount: Int = 3

    }

}
