/*
 * Turns a mixed list of workbench entries into a flat list of items for callers that need items
 * only.
 */
package lib.common.base.workbench.mapper

import com.google.gson.Gson
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem.WorkbenchItem

object WorkbenchItemMapper {
    private val gson = Gson()

    /** Flattens items, groups (their items) and Gson maps of either into one item list. */
    @JvmStatic fun toWorkbenchItems(list: List<*>?): MutableList<WorkbenchItem> {
        val out = mutableListOf<WorkbenchItem>()
        list?.forEach {
            when (it) {
                is WorkbenchItem -> out.add(it)
                is WorkbenchGroupItem -> it.items?.let { items -> out.addAll(items) }
                is Map<*, *> -> if (it.containsKey("items")) out.addAll(toWorkbenchItems(it["items"] as? List<*>))
                    else out.add(gson.fromJson(gson.toJsonTree(it), WorkbenchItem::class.java))
            }
        }
        return out
    }
}
