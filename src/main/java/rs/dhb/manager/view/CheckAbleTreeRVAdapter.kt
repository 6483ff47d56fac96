/*
 * Flattens a tree of areas into the rows the RecyclerView shows. visible holds, in depth-first
 * order, only nodes whose ancestors are all expanded. A node's shown descendants are therefore the
 * unbroken run of deeper-level rows right after it, and toggle relies on that to insert or cut one
 * run and notify the exact range. Check marks come from comparing area_id with the selected list
 * at bind time, so changing selected needs a rebind to show.
 */
package rs.dhb.manager.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.ClientArea

/**
 * Expandable tree of areas: nodes up to defaultExpandLevel start expanded, the arrow folds a node,
 * a tap on the row calls onClick(node, position); entries in selected show a check mark.
 */
class CheckAbleTreeRVAdapter(
    private val recyclerView: RecyclerView,
    lists: MutableList<ClientArea>,
    var selected: MutableList<ClientArea>,
    private val defaultExpandLevel: Int,
    private val onClick: (Node, Int?) -> Unit
) : RecyclerView.Adapter<CheckAbleTreeRVAdapter.Holder>() {

    class Node(val item: ClientArea, val level: Int, var expanded: Boolean)
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private val visible = mutableListOf<Node>()

    init {
        /**
         * Each root is appended at the current end, and its expanded descendants follow it before
         * the next root.
         */
        lists.forEach { addNode(it, 0, visible.size) }
    }

    /** Inserts the node at index, followed by its children while expanded; returns how many rows were added. */
    private fun addNode(item: ClientArea, level: Int, index: Int): Int {
        val node = Node(item, level, level < defaultExpandLevel)
        visible.add(index, node)
        // For example, with defaultExpandLevel 1, a root with two leaf children is expanded (0 <
        // 1), the children are not (1 < 1 is false), and the call returns 1 + 2 = 3.
        return 1 + if (node.expanded) addChildren(node, index + 1) else 0
    }

    private fun addChildren(node: Node, index: Int): Int {
        var count = 0
        // index + count puts each child after the whole inserted subtree of the previous child.
        node.item.children?.forEach { count += addNode(it, node.level + 1, index + count) }
        return count
    }

    private fun toggle(position: Int) {
        val node = visible[position]
        node.expanded = !node.expanded
        if (node.expanded) {
            // New Node objects are built, so grandchildren return to their default expansion
            // rather than the state they had before the fold.
            val count = addChildren(node, position + 1)
            notifyItemRangeInserted(position + 1, count)
            recyclerView.scrollToPosition(position + count)
        } else {
            var end = position + 1
            // Descendants are the following rows with a greater level; the scan stops at the first
            // row at this level or above.
            while (end < visible.size && visible[end].level > node.level) end++
            visible.subList(position + 1, end).clear()
            notifyItemRangeRemoved(position + 1, end - position - 1)
        }
        // Rebinds the node's own row so its arrow icon matches the new state.
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_check_tree, parent, false))

    override fun getItemCount() = visible.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val node = visible[position]
        val view = holder.itemView
        view.setPadding(node.level * view.resources.getDimensionPixelSize(R.dimen.dimen_20_dip), 0, 0, 0)
        view.findViewById<TextView>(R.id.tvName).text = node.item.area_name
        view.findViewById<View>(R.id.ivCheck).visibility =
            if (selected.any { it.area_id == node.item.area_id }) View.VISIBLE else View.INVISIBLE
        val arrow = view.findViewById<ImageView>(R.id.ivArrow)
        arrow.visibility = if (node.item.children.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        arrow.setImageResource(if (node.expanded) R.drawable.ic_more_bottom_gray else R.drawable.ic_more_right_gray)
        // adapterPosition is read at click time because inserts and removals shift this row after
        // it was bound.
        arrow.setOnClickListener { toggle(holder.adapterPosition) }
        view.setOnClickListener { onClick(visible[holder.adapterPosition], holder.adapterPosition) }
    }
}
