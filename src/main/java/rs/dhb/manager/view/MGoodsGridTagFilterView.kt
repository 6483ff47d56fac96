/*
 * Drawer body that lists goods tag groups through MGoodsTagAdaper, one row per group. rowTags
 * holds each row's selection keyed by row index. Each change from a row replaces that row's entry;
 * the union of all entries, in row order, becomes mSelectItems and goes with the tag names to the
 * listener.
 */
package rs.dhb.manager.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import rs.dhb.manager.adapter.MGoodsTagAdaper
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsTagModel

/** Goods tag groups, multi-select; every change reports the tags selected across all groups. */
class MGoodsGridTagFilterView(
    context: Context,
    lists: ArrayList<MGoodsTagModel>?,
    selectItems: ArrayList<CommonKeyValueItem>?,
    private val listener: DHBBaseTitleDrawerPopupView.OnTagsClickListener
) : DHBBaseTitleDrawerPopupView(context) {
    var mLists: ArrayList<MGoodsTagModel>? = lists
    var mSelectItems: ArrayList<CommonKeyValueItem>? = selectItems

    // Selected tags per group row, seeded with the preselected ones so other rows keep theirs.
    private val rowTags = LinkedHashMap<Int, List<CommonKeyValueItem>>()

    override fun getLayoutResId(): Int = R.layout.layout_m_goods_tag_filterview
    override fun getTitle(): String = context.getString(R.string.valet_choose_goods_tag)

    override fun onCreate() {
        super.onCreate()
        mLists?.forEachIndexed { i, group ->
            rowTags[i] = group.list.orEmpty().filter { tag -> mSelectItems?.any { it.value == tag.value } == true }
        }
        val rv = findViewById<RecyclerView>(R.id.goodsTagRv)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = MGoodsTagAdaper(context, this, object : MGoodsTagAdaper.OnMGoodsTagAdaperClickListener {
            override fun onSelected(position: Int, selectedItems: ArrayList<CommonKeyValueItem>) {
                rowTags[position] = selectedItems
                // Rows seeded in onCreate stay in group order, because the map keeps
                // first-insertion order when an entry is replaced.
                val tags = ArrayList(rowTags.values.flatten())
                mSelectItems = tags
                listener.onTagsClick(tags, ArrayList(tags.map { it.name }))
            }
        })
    }

    companion object {
        val spanCount: Int = 3
    }
}
