package com.rs.dhb.tools.okhttp.api

import com.rs.dhb.tools.okhttp.request.ConfirmOutStockReq
import com.rs.dhb.tools.okhttp.request.ExWarehouseIdsReq
import com.rs.dhb.tools.okhttp.request.FilterConditionsRequest
import com.rs.dhb.tools.okhttp.request.GetOutWarehouseListRequest
import com.rs.dhb.tools.okhttp.request.OutStockRecordLogisticsRequest
import com.rs.dhb.tools.okhttp.request.ShipInfoModel
import com.rs.dhb.tools.okhttp.request.UpdateTableConfigReq
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.ExWarehouseMultiDo
import com.rs.dhb.tools.okhttp.response.FilterConditions
import com.rs.dhb.tools.okhttp.response.OutStockDetailModel
import com.rs.dhb.tools.okhttp.response.OutStockDetailRecordList
import com.rs.dhb.tools.okhttp.response.OutStockRecordLogisticsResponse
import com.rs.dhb.tools.okhttp.response.OutStockSimpleAcionReq
import com.rs.dhb.tools.okhttp.response.OutWarehouseListResult
import com.rs.dhb.tools.okhttp.response.TableColumn
import io.reactivex.rxjava3.core.g0
import retrofit2.z.k_2
import retrofit2.z.o_2
import retrofit2.z.p_2
import retrofit2.z.t
import unnamed.TableNameReq

/**
 * 仓库相关接口
 */
interface WarehouseApi {

    // ==================== 出库列表相关 ====================

    /**
     * 获取出库单列表
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/list/list")
    fun listOutStock(
        @retrofit2.z.a request: GetOutWarehouseListRequest
    ): g0<BaseResponse<OutWarehouseListResult>>


    @k_2("dhbServer:warehouse")
    @p_2("/configs/tables/columns/update")
    fun updateTableColumns(@retrofit2.z.a request: UpdateTableConfigReq): g0<BaseResponse<Any>>


    @k_2("dhbServer:warehouse")
    @p_2("/configs/tables/columns/reset")
    fun resetTableColumns(@retrofit2.z.a request: TableNameReq): g0<BaseResponse<Any>>


    @k_2("dhbServer:warehouse")
    @retrofit2.z.f("/configs/tables/columns")
    fun getTableColumns(@t("table_name") tableName: String): g0<BaseResponse<List<TableColumn>>>


    /**
     * 获取出库单筛选值列表
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/list/list/filter")
    fun filterOutStockList(@retrofit2.z.a request: FilterConditionsRequest): g0<BaseResponse<FilterConditions>>


    // ==================== 出库详情相关 ====================

    /**
     * 获取出库详情
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/detail/detail")
    fun getOutStockDetail(@retrofit2.z.a params: Map<String, String>): g0<BaseResponse<OutStockDetailModel>>

    /**
     * 确认出库
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/detail/confirmOutStock")
    fun confirmOutStock(@retrofit2.z.a request: ConfirmOutStockReq): g0<BaseResponse<Any>>


    // ==================== 批量操作相关 ====================

    /**
     * 批量出库
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/list/batch/outStock")
    fun batchOutStock(@retrofit2.z.a request: ExWarehouseIdsReq): g0<BaseResponse<ExWarehouseMultiDo>>

    /**
     * 批量发货
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/list/batch/shipments")
    fun batchShipments(@retrofit2.z.a request: ExWarehouseIdsReq): g0<BaseResponse<ExWarehouseMultiDo>>


    // ==================== 出库记录相关 ====================

    /**
     * 确认发货
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/record/confirmShipments")
    fun confirmShipments(@retrofit2.z.a request: ShipInfoModel): g0<BaseResponse<Any>>


    /**
     * 修改发货
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/record/updateShipments")
    fun updateShipments(@retrofit2.z.a request: ShipInfoModel): g0<BaseResponse<Any>>


    /**
     * 确认收货
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/record/confirmReceipt")
    fun confirmReceipt(@retrofit2.z.a request: OutStockSimpleAcionReq): g0<BaseResponse<Any>>

    /**
     * 取消发货
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/record/cancelShipments")
    fun cancelShipments(@retrofit2.z.a request: OutStockSimpleAcionReq): g0<BaseResponse<Any>>

    /**
     * 取消出库
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/record/cancelOutStock")
    fun cancelOutStock(@retrofit2.z.a request: OutStockSimpleAcionReq): g0<BaseResponse<Any>>


    /**
     * 查询物流
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/record/logistics")
    fun getOutStockLogistics(@retrofit2.z.a request: OutStockRecordLogisticsRequest): g0<BaseResponse<OutStockRecordLogisticsResponse>>

    /**
     * 获取出库记录列表
     */
    @k_2("dhbServer:warehouse")
    @o_2("/outstock/record/list")
    fun listOutStockRecords(@retrofit2.z.a params: Map<String, String>): g0<BaseResponse<OutStockDetailRecordList>>
}
