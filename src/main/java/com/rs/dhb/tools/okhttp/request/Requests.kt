/*
 * Request bodies for the payment, stock-out, shipping, workbench and table-configuration calls,
 * written as plain classes whose property names become the serialized keys.
 */
package com.rs.dhb.tools.okhttp.request

import com.rs.dhb.tools.okhttp.response.TableColumn
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem

class AlipayURLRequest(var orders_num: String? = null, var pay_money: String? = null)

class ConfirmOutStockReq(var orders_id: String? = null, var stock_id: String? = null, var remark: String? = null)

class ExWarehouseIdsReq(var ids: MutableList<String> = mutableListOf())

class FilterConditionsRequest

class ModifyWorkbenchItemReq(val items: MutableList<WorkbenchGroupItem.WorkbenchItem>)

class OutStockRecordLogisticsRequest(var ships_id: String? = null)

class ShipInfoModel(
    var ships_id: String? = null,
    var logistics_name: String? = null,
    var express_num: String? = null,
    var ships_date: String? = null,
    var remark: String? = null
)

/**
 * Each constant holds the table_name string that TableNameReq and UpdateTableConfigReq carry.
 */
enum class TableNameEnum(val tableName: String) { APP_OUTSTOCK_ITEM("app_outstock_item") }

class TableNameReq(val table_name: String?)

class UpdateTableConfigReq(val table_name: String?, val columns: MutableList<TableColumn>)
