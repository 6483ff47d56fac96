/*
 * Helpers shared by the category adapters, plus a flat grid adapter of category names. bindName
 * colours a TextView blue or grey, and showGrid puts an adapter into a three-column grid.
 * MCategory2NewAdapter highlights a name when the title path holds it and reports clicks with the
 * position read at click time.
 */
package com.rs.dhb.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.categry.model.CategoryResult.CategoryItem
import com.rs.dhb.common.listener.TitlePathProvider

/**
 * Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
 */
class CategoryHolder(parent: ViewGroup, layout: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

internal fun TextView.bindName(name: String?, highlight: Boolean) {
    text = name
    setTextColor(resources.getColor(if (highlight) R.color.common_m_default_blue else R.color.common_color_category_default))
}

internal fun RecyclerView.showGrid(adapter: RecyclerView.Adapter<*>) {
    // Three columns. A new GridLayoutManager is set on each call, so calling it again on a
    // recycled row replaces the old one.
    layoutManager = GridLayoutManager(context, 3)
    this.adapter = adapter
}

/** A grid of category names; those on the title path are blue. */
class MCategory2NewAdapter(context: Context, private val list: List<CategoryItem>?) : RecyclerView.Adapter<CategoryHolder>() {
    private var titlePathProvider: TitlePathProvider? = null
    private var listener: ((View, Int, Any?) -> Unit)? = null

    fun setTitlePathProvider(provider: TitlePathProvider?) { titlePathProvider = provider }
    fun setOnItemClickListener(l: (view: View, position: Int, data: Any?) -> Unit) { listener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryHolder(parent, R.layout.item_m_category_name)
    override fun getItemCount() = list?.size ?: 0

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        // list!! can't fail here because getItemCount returns 0 for a null list, so no row is ever
        // bound. A name is highlighted when the title path contains it, matched by name, so two
        // categories with equal names are both blue.
        val item = list!![position]
        (holder.itemView as TextView).bindName(item.category_name,
            titlePathProvider?.getTitlePath()?.contains(item.category_name) == true)
        // adapterPosition is read when the click happens rather than when the row was bound, so
        // the position stays right after items move.
        holder.itemView.setOnClickListener { listener?.invoke(it, holder.adapterPosition, item) }
    }
}
