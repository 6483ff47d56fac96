/*
 * Declares the warehouse endpoints for Retrofit. Each method issues one request when its
 * Observable is subscribed, and under the synchronous RxJava 3 adapter of RetrofitClient's
 * Retrofit it runs on the subscribing thread. Every call adds the header dhbServer: warehouse, and
 * the leading slash in each path makes it resolve from the host root of the base URL, dropping any
 * base path. Request objects and the Map bodies of getOutStockDetail and listOutStockRecords are
 * written as JSON by the Gson converter. Results arrive wrapped in BaseResponse, which
 * BaseResponseMapper can unwrap to the data or an ApiException.
 */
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
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import com.rs.dhb.tools.okhttp.request.TableNameReq

/**
 * 仓库相关接口
 */
interface WarehouseApi {

    // ==================== 出库列表相关 ====================

    /**
     * 获取出库单列表
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/list/list")
    fun listOutStock(
        @Body request: GetOutWarehouseListRequest
    ): Observable<BaseResponse<OutWarehouseListResult>>


    /**
     * PUT with a JSON body from UpdateTableConfigReq. Because the data type is Any, Gson fills
     * data with plain maps, lists or primitives as parsed, so callers should rely only on code and
     * message.
     */
    @Headers("dhbServer:warehouse")
    @PUT("/configs/tables/columns/update")
    fun updateTableColumns(@Body request: UpdateTableConfigReq): Observable<BaseResponse<Any>>


    /**
     * The table is named here in a TableNameReq body but as the table_name query parameter in
     * getTableColumns, so the two calls carry the same name in different places.
     */
    @Headers("dhbServer:warehouse")
    @PUT("/configs/tables/columns/reset")
    fun resetTableColumns(@Body request: TableNameReq): Observable<BaseResponse<Any>>


    /**
     * A GET has no body, so Retrofit appends ?table_name= with the value URL-encoded; a name
     * containing a space is sent with %20. The Kotlin String is non-null, so the parameter is
     * always present, and Gson builds the List<TableColumn> from the JSON array in data.
     */
    @Headers("dhbServer:warehouse")
    @GET("/configs/tables/columns")
    fun getTableColumns(@Query("table_name") tableName: String): Observable<BaseResponse<List<TableColumn>>>


    /**
     * 获取出库单筛选值列表
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/list/list/filter")
    fun filterOutStockList(@Body request: FilterConditionsRequest): Observable<BaseResponse<FilterConditions>>


    // ==================== 出库详情相关 ====================

    /**
     * 获取出库详情
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/detail/detail")
    fun getOutStockDetail(@Body params: Map<String, String>): Observable<BaseResponse<OutStockDetailModel>>

    /**
     * 确认出库
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/detail/confirmOutStock")
    fun confirmOutStock(@Body request: ConfirmOutStockReq): Observable<BaseResponse<Any>>


    // ==================== 批量操作相关 ====================

    /**
     * 批量出库
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/list/batch/outStock")
    fun batchOutStock(@Body request: ExWarehouseIdsReq): Observable<BaseResponse<ExWarehouseMultiDo>>

    /**
     * 批量发货
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/list/batch/shipments")
    fun batchShipments(@Body request: ExWarehouseIdsReq): Observable<BaseResponse<ExWarehouseMultiDo>>


    // ==================== 出库记录相关 ====================

    /**
     * 确认发货
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/record/confirmShipments")
    fun confirmShipments(@Body request: ShipInfoModel): Observable<BaseResponse<Any>>


    /**
     * 修改发货
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/record/updateShipments")
    fun updateShipments(@Body request: ShipInfoModel): Observable<BaseResponse<Any>>


    /**
     * 确认收货
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/record/confirmReceipt")
    fun confirmReceipt(@Body request: OutStockSimpleAcionReq): Observable<BaseResponse<Any>>

    /**
     * 取消发货
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/record/cancelShipments")
    fun cancelShipments(@Body request: OutStockSimpleAcionReq): Observable<BaseResponse<Any>>

    /**
     * 取消出库
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/record/cancelOutStock")
    fun cancelOutStock(@Body request: OutStockSimpleAcionReq): Observable<BaseResponse<Any>>


    /**
     * 查询物流
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/record/logistics")
    fun getOutStockLogistics(@Body request: OutStockRecordLogisticsRequest): Observable<BaseResponse<OutStockRecordLogisticsResponse>>

    /**
     * 获取出库记录列表
     */
    @Headers("dhbServer:warehouse")
    @POST("/outstock/record/list")
    fun listOutStockRecords(@Body params: Map<String, String>): Observable<BaseResponse<OutStockDetailRecordList>>
}
