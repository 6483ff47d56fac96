/*
 * ListView adapter for the first-level category column. The constructor takes over the ListView's
 * item clicks: a click records the position, redraws, and passes the position, row view and
 * category_id to CommonAdapterListener. getView colours the selected row blue on white and the
 * others grey on light grey.
 */
package com.rs.dhb.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import com.rs.dhb.R
import com.rs.dhb.categry.model.CategoryResult.CategoryItem
import com.rs.dhb.common.listener.CommonAdapterListener

/** The left column of first-level categories; a click marks the row and reports its category_id. */
class MOnlineFirstCategoryAdapter(private val list: List<CategoryItem>?, private val context: Context, listView: ListView) :
    BaseAdapter() {
    private var listener: CommonAdapterListener? = null
    /**
     * -1 matches no row until the first click.
     */
    private var selected = -1

    init {
        // The click handler is set on the given ListView here, so creating the adapter replaces
        // any click listener that list already had.
        listView.setOnItemClickListener { _, view, position, _ ->
            selected = position
            notifyDataSetChanged()
            // list!! holds because rows, and so clicks, exist only when getCount is above 0.
            listener?.adapterViewClicked(position, view, list!![position].category_id)
        }
    }

    fun setCommonAdapterListener(listener: CommonAdapterListener?) { this.listener = listener }

    override fun getCount() = list?.size ?: 0
    override fun getItem(position: Int) = list!![position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row view is reused when the ListView offers one; the layout root must be a TextView
        // for the cast.
        val tv = (convertView ?: LayoutInflater.from(context).inflate(R.layout.item_m_category_name, parent, false)) as TextView
        tv.bindName(list!![position].category_name, position == selected)
        // Both branches set a background, because a recycled row would otherwise keep the colour
        // of its last position.
        tv.setBackgroundResource(if (position == selected) R.color.white else R.color.color_f5f5f5)
        return tv
    }
}
