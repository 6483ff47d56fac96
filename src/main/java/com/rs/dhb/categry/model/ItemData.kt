package com.rs.dhb.categry.model

/** A node of the five-level category panel; type 1 stands for the whole category (its "all goods"), 0 for a child to drill into. */
class ItemData(
    val id: String,
    val categoryId: String,
    val name: String,
    val parentId: String?,
    val type: Int,
    var selected: Boolean?,
    val children: List<CategoryResult.CategoryItem>?
)
