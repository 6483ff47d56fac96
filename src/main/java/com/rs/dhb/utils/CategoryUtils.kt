package com.rs.dhb.utils

import com.rs.dhb.categry.model.CategoryResult

/**
 * A path of any other length, including an empty one, never counts as selected.
 */
object CategoryUtils {
    /** True when the title path is the item itself (its "all" title was picked). */
    @JvmStatic
    fun isSelectedCategory(item: CategoryResult.CategoryItem, titlePath: ArrayList<String>): Boolean =
        titlePath.size == 1 && titlePath[0] == item.category_name
}
