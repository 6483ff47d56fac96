/*
 * Unwraps a BaseResponse inside a flatMap: code 200 emits the data, and any other code emits an
 * ApiException with the response's code and message.
 */
package com.rs.dhb.tools.okhttp

import com.rs.dhb.tools.okhttp.response.BaseResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * BaseResponse 映射器，将 BaseResponse<T> 转换为只含数据的 Observable<T>
 */
class BaseResponseMapper<T : Any> : Function<BaseResponse<T>, Observable<T>> {
    /**
     * Needed for the empty-string fallback, since RxJava 3 rejects null in Observable.just.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(response: BaseResponse<T>): Observable<T> {
        return if (response.code == 200L) {
            // data 为空时以空字符串代替
            Observable.just(response.data ?: "" as T)
        } else {
            Observable.error(ApiException(response.code, response.message))
        }
    }

}
