/*
 * Second-level adapter: each row is a second-level title above a grid of its children. The grid is
 * an MCategory2NewAdapter built on every bind from data.getChildren and shares this adapter's
 * title path provider. Clicks on a title or on a child both go through click, which reports the
 * category id with a name path that starts at firstItem.
 */
package com.rs.dhb.base.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.categry.model.CategoryResult.CategoryData
import com.rs.dhb.categry.model.CategoryResult.CategoryItem
import com.rs.dhb.common.listener.TitlePathProvider

/** Second-level categories, each a title over a grid of its third-level children. */
class MCategory3NewAdapter(
    private val context: Context,
    private val list: List<CategoryItem>?,
    private val data: CategoryData?,
    private val firstItem: CategoryItem
) : RecyclerView.Adapter<CategoryHolder>() {
    private var titlePathProvider: TitlePathProvider? = null
    private var listener: ((String, ArrayList<String>) -> Unit)? = null

    fun setTitlePathProvider(provider: TitlePathProvider?) { titlePathProvider = provider }
    fun setOnCategoryClickListener(l: (categoryId: String, categoryNames: ArrayList<String>) -> Unit) { listener = l }

    /**
     * Puts firstItem's name first. A title click gives [first, second], and a child click gives
     * [first, second, child].
     */
    private fun click(id: String, vararg names: String) =
        listener?.invoke(id, arrayListOf(firstItem.category_name, *names))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(parent, R.layout.item_m_category_level)
    override fun getItemCount() = list?.size ?: 0

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val item = list!![position]
        // orEmpty treats a missing provider or path like an empty path, so the size check below
        // fails and nothing is highlighted.
        val path = titlePathProvider?.getTitlePath().orEmpty()
        val title = holder.itemView.findViewById<TextView>(R.id.titleTv)
        // The title is blue only when the path has exactly two names and the second is this item,
        // e.g. [Food, Drinks] highlights the Drinks title.
        title.bindName(item.category_name, path.size == 2 && path[1] == item.category_name)
        title.setOnClickListener { click(item.category_id, item.category_name) }
        // May be null when neither category map has this id; the grid then shows no items.
        val children = data?.getChildren(item.category_id)
        val child = MCategory2NewAdapter(context, children)
        child.setTitlePathProvider(titlePathProvider)
        // children!! holds because clicks come only from grid rows, and those exist only when
        // children is non-null.
        child.setOnItemClickListener { _, pos, _ ->
            click(children!![pos].category_id, item.category_name, children[pos].category_name)
        }
        holder.itemView.findViewById<RecyclerView>(R.id.childRv).showGrid(child)
    }
}
