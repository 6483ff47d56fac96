package com.rs.dhb.tools.okhttp

import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.core.g0
import io.reactivex.y0.d.o_2

/**
 * BaseResponse 映射器，将 BaseResponse<T> 转换为只含数据的 g0<T>
 */
class BaseResponseMapper<T> : o_2<BaseResponse<T>, g0<T>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(response: BaseResponse<T>): g0<T> {
        return if (response.code == 200L) {
            // data 为空时以空字符串代替
            g0.F3(response.data ?: "" as T)
        } else {
            g0.p2(ApiException(response.code, response.message))
        }
    }

}
