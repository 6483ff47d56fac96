package com.rs.dhb.tools.okhttp.api

import com.rs.dhb.tools.okhttp.request.ModifyWorkbenchItemReq
import com.rs.dhb.tools.okhttp.response.AccountInfo
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 工作台相关接口
 */
interface WorkbenchApi {

    /**
     * 获取工作台所有项目
     */
    @Headers("dhbServer:user")
    @POST("/controlConsole/allItem")
    fun getAllWorkbenchItems(): Observable<BaseResponse<List<WorkbenchGroupItem>>>

    /**
     * 获取常用工作台项目
     */
    @Headers("dhbServer:user")
    @POST("/controlConsole/commonItem")
    fun getCommonWorkbenchItems(): Observable<BaseResponse<List<WorkbenchGroupItem.WorkbenchItem>>>

    /**
     * 修改常用项目
     */
    @Headers("dhbServer:user")
    @POST("/controlConsole/modifyCommonItem")
    fun modifyCommonWorkbenchItem(@Body request: ModifyWorkbenchItemReq): Observable<BaseResponse<Any>>

    /**
     * 获取账号信息
     */
    @Headers("dhbServer:user")
    @POST("/permission/getAccountInfo")
    fun getAccountInfo(): Observable<BaseResponse<AccountInfo>>
}
