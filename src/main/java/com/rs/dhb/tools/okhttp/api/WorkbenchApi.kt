package com.rs.dhb.tools.okhttp.api

import com.rs.dhb.tools.okhttp.request.ModifyWorkbenchItemReq
import com.rs.dhb.tools.okhttp.response.AccountInfo
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import io.reactivex.rxjava3.core.g0
import retrofit2.z.k_2
import retrofit2.z.o_2

/**
 * 工作台相关接口
 */
interface WorkbenchApi {

    /**
     * 获取工作台所有项目
     */
    @k_2("dhbServer:user")
    @o_2("/controlConsole/allItem")
    fun getAllWorkbenchItems(): g0<BaseResponse<List<WorkbenchGroupItem>>>

    /**
     * 获取常用工作台项目
     */
    @k_2("dhbServer:user")
    @o_2("/controlConsole/commonItem")
    fun getCommonWorkbenchItems(): g0<BaseResponse<List<WorkbenchGroupItem.WorkbenchItem>>>

    /**
     * 修改常用项目
     */
    @k_2("dhbServer:user")
    @o_2("/controlConsole/modifyCommonItem")
    fun modifyCommonWorkbenchItem(@retrofit2.z.a request: ModifyWorkbenchItemReq): g0<BaseResponse<Any>>

    /**
     * 获取账号信息
     */
    @k_2("dhbServer:user")
    @o_2("/permission/getAccountInfo")
    fun getAccountInfo(): g0<BaseResponse<AccountInfo>>
}
