/*
 * Response models for the OkHttp API layer. BaseResponse is the envelope, with a code and message
 * around a typed data payload. The other classes are payload shapes for account permissions,
 * client areas, stock-out orders and records, logistics traces, table columns and workbench
 * groups. Most properties are nullable with null or empty defaults.
 */
package com.rs.dhb.tools.okhttp.response

import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MCommonTagModel

class BaseResponse<T> {
    var code: Long = 0
    var message: String? = null
    var data: T? = null
}

class AccountInfo(
    var account_name: String? = null,
    var company_name: String? = null,
    var permissions: List<Permission>? = null
) {
    class Permission(var module: String? = null, var action: String? = null)
}

/**
 * Areas form a tree through children, with parent_id naming the parent of each node.
 */
class ClientArea(
    var area_id: String? = null,
    var area_name: String? = null,
    var parent_id: String? = null,
    var children: MutableList<ClientArea>? = null
)

/**
 * title is non-nullable and has no default, so every row must be given one.
 */
class ColumnModel(val title: String, val value: String?)

/**
 * Counts of how many records a multi-record action handled successfully and how many failed.
 */
class ExWarehouseMultiDo(var success_count: Int = 0, var fail_count: Int = 0)

/** Option lists of the stock-out side filter. */
class FilterConditions(
    var client_tags: ArrayList<MCommonTagModel>? = null,
    var areas: MutableList<ClientArea>? = null,
    var types: ArrayList<CommonKeyValueItem>? = null,
    var split_types: ArrayList<CommonKeyValueItem>? = null
)

class OutStockDetailModel(
    var orders_id: String? = null,
    var orders_num: String? = null,
    var order_status: String? = null,
    var status_name: String? = null,
    var client_name: String? = null,
    var create_date: String? = null
)

class OutStockDetailRecordList(var list: MutableList<WaitToOutStock>? = null) {
    class WaitToOutStock(
        var ships_id: String? = null,
        var ships_num: String? = null,
        var status: String? = null,
        var status_name: String? = null,
        var goods_list: List<Any>? = null,
        var stock_name: String? = null,
        var ships_time: String? = null,
        var ships_date: String? = null,
        var logistics_name: String? = null,
        var express_num: String? = null,
        var remark: String? = null,
        var functions: List<String>? = null
    )
}

class OutStockRecordLogisticsResponse(
    var logistics_name: String? = null,
    var express_num: String? = null,
    var traces: List<Logistic>? = null
) {
    class Logistic(var acceptTime: String? = null, var acceptStation: String? = null)
}

/** Request body of the single-record actions (confirm receipt, cancel shipments/out-stock). */
class OutStockSimpleAcionReq(var ships_id: String? = null)

/**
 * list starts as an empty mutable list rather than null, unlike the other list properties here.
 */
class OutWarehouseListResult(var list: MutableList<OutWarehouseOrder> = mutableListOf(), var count: Int = 0)

class OutWarehouseOrder(
    var orders_id: String? = null,
    var orders_num: String? = null,
    var order_status: String? = null,
    var status_name: String? = null,
    var client_name: String? = null,
    var columns: List<ColumnModel>? = null
)

class TableColumn(
    var key: String? = null,
    var name: String? = null,
    var canFixed: String? = null,
    var canShow: String? = null,
    var show: String? = null
)

class WorkbenchGroupItem(var name: String? = null, var items: MutableList<WorkbenchItem>? = null) {
    class WorkbenchItem(var key: String? = null, var name: String? = null, var icon: String? = null) {
        /**
         * These are JVM transient fields, which serialization skips, so badge and argument stay
         * local and are not sent with ModifyWorkbenchItemReq.
         */
        @Transient var badge: Int? = null
        @Transient var argument: Any? = null

        /**
         * Equality and hash use only key, so items with the same key match in sets and list
         * lookups whatever their name or icon; a null key hashes to 0.
         */
        override fun equals(other: Any?) = other is WorkbenchItem && other.key == key
        override fun hashCode() = key.hashCode()
    }
}
