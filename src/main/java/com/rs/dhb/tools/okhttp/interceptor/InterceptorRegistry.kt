package com.rs.dhb.tools.okhttp.interceptor

import com.rs.dhb.config.C
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

object InterceptorRegistry {
    /** Sends a request to the server named by its "dhbServer" header (setting "dhb.server.<name>"). */
    val interceptor = Interceptor { chain ->
        val req = chain.request()
        // Requests without the header go out unchanged.
        val name = req.header("dhbServer") ?: return@Interceptor chain.proceed(req)
        // Unknown names fall back to C.Server. toHttpUrl throws on a malformed value.
        val base = System.getProperty("dhb.server.$name", C.Server).toHttpUrl()
        val url = req.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        // The routing header is removed so that it never reaches the server.
        chain.proceed(req.newBuilder().url(url).removeHeader("dhbServer").build())
    }
}
