/*
 * Keeps a stack of category rows, LevelData, for a drill-down under one first-level item. Row 0
 * holds the root and is never shown; the shown row i lists levels[i+1] under the name picked in
 * levels[i]. Clicks trim the rows below the clicked row, open the next row through addLevelData,
 * head it with an "all goods" item through addTitleItem, or report the choice to the listener.
 * Each item's selected flag, and the picked helper that reads it, decide both the titles and the
 * reported name path.
 */
package com.rs.dhb.base.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.categry.model.CategoryResult.CategoryData
import com.rs.dhb.categry.model.CategoryResult.CategoryItem
import com.rs.dhb.categry.model.ItemData
import com.rs.dhb.common.listener.TitlePathProvider
import java.util.UUID

typealias LevelData = ArrayList<ArrayList<ItemData>>

/**
 * Drill-down through up to five levels. Level 0 holds the first-level item; each shown row is the
 * next level, titled with the item picked above it. Picking a child with children opens its row,
 * headed by its "all goods" item; picking an "all goods" item or a leaf reports that category.
 */
class MCategory5AdapterNew(private val context: Context, private val data: CategoryData, firstItem: CategoryItem) :
    RecyclerView.Adapter<CategoryHolder>() {
    private var levels = LevelData()
    private var titlePathProvider: TitlePathProvider? = null
    private var listener: ((String, String, Boolean, Int, ArrayList<String>) -> Unit)? = null

    fun setTitlePathProvider(provider: TitlePathProvider?) { titlePathProvider = provider }
    fun setOnCategoryClickListener(
        l: (categoryId: String, title: String, isMain: Boolean, liIndex: Int, categoryNames: ArrayList<String>) -> Unit
    ) { listener = l }

    // The root starts selected, so picked() on row 0 returns it.
    fun buildLevelData(root: ItemData): LevelData {
        root.selected = true
        return arrayListOf(arrayListOf(root))
    }

    // Falls back to the first item when none is selected; an empty row would throw, but
    // addLevelData adds only rows that have children.
    private fun List<ItemData>.picked() = firstOrNull { it.selected == true } ?: first()

    /** Drops the rows below index and appends the children of the item picked in row index, if any. */
    fun addLevelData(list: LevelData?, index: Int) {
        list ?: return
        // Drops every row deeper than index before rebuilding, e.g. index 1 on four rows leaves
        // rows 0 and 1.
        while (list.size > index + 1) list.removeAt(list.size - 1)
        val parent = list[index].picked()
        // Uses children already attached to the item, otherwise looks them up by id.
        val children = parent.children ?: data.getChildren(parent.categoryId)
        if (children.isNullOrEmpty()) return
        list.add(children.mapTo(ArrayList()) {
            // Each child gets a random id and is not selected, and its own children are looked up
            // now. It is built with 0 where the "all goods" item passes 1, the value onItemClick
            // tests as type == 1.
            ItemData(UUID.randomUUID().toString(), it.category_id, it.category_name, parent.categoryId, 0, false,
                data.getChildren(it.category_id))
        })
    }

    fun setLevelData(list: LevelData?) {
        levels = list ?: LevelData()
        notifyDataSetChanged()
    }

    /** Inserts item at position of the deepest row and picks it. */
    fun addTitleItem(item: ItemData?, position: Int) {
        // Does nothing when there is no row to insert into.
        if (item == null || levels.isEmpty()) return
        val row = levels.last()
        row.forEach { it.selected = false }
        item.selected = true
        // The item goes into the deepest row, which is the row addLevelData just opened when
        // onItemClick calls this.
        row.add(position, item)
        notifyDataSetChanged()
    }

    // li is the index in levels of the row that was clicked, i.e. the shown row position + 1.
    private fun onItemClick(li: Int, item: ItemData) {
        levels[li].forEach { it.selected = false }
        item.selected = true
        val isMain = item.type == 1
        if (isMain) {
            // An "all goods" item closes any rows below its own row and falls through to report
            // its category.
            while (levels.size > li + 1) levels.removeAt(levels.size - 1)
        } else {
            addLevelData(levels, li)
            // A new row means the item had children, so the row gets an "all goods" head and
            // nothing is reported yet. That head carries the clicked item's categoryId, so picking
            // it later reports the parent category.
            if (levels.size > li + 1) {
                val all = context.getString(R.string.string_category5_all_goods)
                return addTitleItem(ItemData(UUID.randomUUID().toString(), item.categoryId, all, item.parentId, 1, null, null), 0)
            }
        }
        // The names picked in the rows above li, plus the leaf's own name. With root A, B picked
        // in row 1 and leaf C clicked in row 2 the path is [A, B, C]; clicking the "all goods"
        // item in row 2 gives [A, B] and B's id.
        val names = ArrayList((0 until li).map { levels[it].picked().name })
        if (!isMain) names.add(item.name)
        notifyDataSetChanged()
        listener?.invoke(item.categoryId, item.name, isMain, li, names)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(parent, R.layout.item_m_category_level)
    // The root row is not shown, so one row fewer; with no rows the count is 0, not -1.
    override fun getItemCount() = maxOf(0, levels.size - 1)

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val row = levels[position + 1]
        // The title is the item picked in the row above and is never highlighted.
        holder.itemView.findViewById<TextView>(R.id.titleTv).bindName(levels[position].picked().name, false)
        // Items are highlighted only once the title path is non-empty, so selection flags alone
        // don't colour them.
        val picked = titlePathProvider?.getTitlePath()?.isNotEmpty() == true
        // A fresh inner adapter on each bind captures this row and position.
        holder.itemView.findViewById<RecyclerView>(R.id.childRv).showGrid(object : RecyclerView.Adapter<CategoryHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(parent, R.layout.item_m_category_name)
            override fun getItemCount() = row.size
            override fun onBindViewHolder(h: CategoryHolder, pos: Int) {
                val item = row[pos]
                (h.itemView as TextView).bindName(item.name, picked && item.selected == true)
                h.itemView.setOnClickListener { onItemClick(position + 1, item) }
            }
        })
    }
}
