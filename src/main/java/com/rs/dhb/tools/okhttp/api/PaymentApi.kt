package com.rs.dhb.tools.okhttp.api

import com.rs.dhb.tools.okhttp.request.AlipayURLRequest
import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.core.g0
import retrofit2.z.k_2
import retrofit2.z.o_2

/**
 * 支付相关接口
 */
interface PaymentApi {

    /**
     * 获取支付宝支付链接
     */
    @k_2("dhbServer:payment")
    @o_2("/RestfulApi/alipay/getPayUrl")
    fun getAlipayPayUrl(@retrofit2.z.a request: AlipayURLRequest): g0<BaseResponse<Any>>
}
