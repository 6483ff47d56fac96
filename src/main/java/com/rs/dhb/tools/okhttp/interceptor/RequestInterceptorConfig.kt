/*
 * OkHttp interceptor that sets headers from a concurrent map shared with its Builder. headers()
 * exposes that same map, so entries added or removed later apply to every subsequent request.
 */
package com.rs.dhb.tools.okhttp.interceptor

import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.Response

/** Adds every header of its live map to each request. */
class RequestInterceptorConfig private constructor(private val headers: MutableMap<String, String>) : Interceptor {
    fun headers(): MutableMap<String, String> = headers

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header replaces any same-named header already on the request instead of adding a second
        // one.
        headers.forEach { (k, v) -> builder.header(k, v) }
        return chain.proceed(builder.build())
    }

    class Builder {
        private val headers = ConcurrentHashMap<String, String>()
        fun addHeader(name: String, value: String) = apply { headers[name] = value }
        fun build() = RequestInterceptorConfig(headers)
    }
}
