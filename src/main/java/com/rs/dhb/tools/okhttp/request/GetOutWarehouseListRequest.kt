/*
 * Holds the stock-out list query: date range, paging, status, keyword and a set of side filters,
 * each filter id paired with a transient display name. clearSideFilters resets the side filters
 * only. isSideFiltersEnable tells whether they differ from a baseline, and sideFiltersHintText
 * builds the summary shown to the user.
 */
package com.rs.dhb.tools.okhttp.request

/** Body of /outstock/list/list; the *_name fields are for display only. */
data class GetOutWarehouseListRequest(
    var start_time: String = "",
    var start_time_end: String? = null,
    var page: Int = 1,
    var pageSize: Int = 20,
    var status: String? = null,
    @Transient var status_name: String? = null,
    var kw: String? = null,
    var client_id: String? = null,
    @Transient var client_name: String? = null,
    var new_client_tag_id: String? = null,
    @Transient var new_client_tag_name: String? = null,
    var type_id: String? = null,
    @Transient var type_name: String? = null,
    var area_id: String? = null,
    @Transient var area_name: String? = null,
    var split_type: String? = null,
    @Transient var split_type_name: String? = null,
    var electronic_print_flag: String? = null,
    var kuaididan_print_flag: String? = null,
    var ships_print_flag: String? = null
) {
    fun clearSideFilters() {
        client_id = null; client_name = null
        new_client_tag_id = null; new_client_tag_name = null
        type_id = null; type_name = null
        area_id = null; area_name = null
        split_type = null; split_type_name = null
        electronic_print_flag = null; kuaididan_print_flag = null; ships_print_flag = null
    }

    /**
     * Nulls become empty strings, so null and "" compare equal; display names are left out, so
     * only ids and flags decide.
     */
    private fun sideValues() = listOf(
        client_id, new_client_tag_id, type_id, area_id, split_type,
        electronic_print_flag, kuaididan_print_flag, ships_print_flag
    ).map { it.orEmpty() }

    /**
     * Without a baseline, any non-empty value counts as enabled. With one, the eight values are
     * compared in order; for example, client_id "5" against a baseline null differs, so the result
     * is true.
     */
    fun isSideFiltersEnable(initial: GetOutWarehouseListRequest?): Boolean =
        if (initial == null) sideValues().any { it.isNotEmpty() } else sideValues() != initial.sideValues()

    /** "筛选：" followed by the chosen side-filter names joined with "、"; null when none is set. */
    val sideFiltersHintText: String?
        get() {
            val names = listOf(client_name, new_client_tag_name, type_name, area_name, split_type_name)
                .filter { !it.isNullOrEmpty() }.toMutableList()
            // A flag of "T" reads as printed, and any other non-empty value reads as not printed.
            listOf(electronic_print_flag to "电子面单", kuaididan_print_flag to "快递单", ships_print_flag to "发货单")
                .filter { !it.first.isNullOrEmpty() }
                .forEach { names.add(it.second + if (it.first == "T") "已打印" else "未打印") }
            return if (names.isEmpty()) null else "筛选：" + names.joinToString("、")
        }
}
