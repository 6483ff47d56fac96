/*
 * Builds the app's single Retrofit and its OkHttp client. Requests pass InterceptorRegistry's
 * interceptor, then authInterceptor for content headers and a request id, then commonHeaders,
 * which holds Device-Type and the Authorization set by applyAuthorization. The logging network
 * interceptor sees the final request. Since Authorization changes only through applyAuthorization,
 * it must be called whenever the session keys change.
 */
package com.rs.dhb.tools.okhttp

import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.config.DebugConfig
import com.rs.dhb.config.ConfigHelper
import com.rs.dhb.tools.okhttp.interceptor.InterceptorRegistry
import com.rs.dhb.tools.okhttp.interceptor.RequestInterceptorConfig
import com.rsung.dhbplugin.util.SharedPreferencesUtil
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object RetrofitClient {

    private val authInterceptor = Interceptor { chain ->
        addCommonHeaders(chain)
    }

    private val commonHeaders = RequestInterceptorConfig.Builder()
        .addHeader("Device-Type", "android")
        .build()

    /**
     * Must follow commonHeaders: property initializers and init blocks run in source order, and
     * the default argument would otherwise still be null. It also runs before retrofit is built,
     * so the first request carries any saved key.
     */
    init {
        applyAuthorization()
    }

    /**
     * 默认的 Retrofit 实例
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("http://api.example")
        .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        .addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.createSynchronous())
        .client(buildClient())
        .build()

    fun getRetrofit(): Retrofit = retrofit

    /**
     * 调试模式下使用，不校验证书和主机名
     */
    private fun trustAllCertificates(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val trustAllCerts = arrayOf<TrustManager>(TrustAllManager())
        val sslContext: SSLContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustAllCerts, SecureRandom())
        val sslSocketFactory = sslContext.socketFactory
        // The cast holds because trustAllCerts[0] is the TrustAllManager just created. OkHttp
        // takes the trust manager together with the socket factory.
        builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
        builder.hostnameVerifier(::allowAllHostnames)
        return builder
    }

    private fun buildClient(): OkHttpClient {
        // Both branches share the same interceptors and 20-second timeouts. Debug only adds the
        // certificate and hostname overrides.
        return if (DebugConfig.isDebug) {
            trustAllCertificates(
                OkHttpClient.Builder()
                    .addNetworkInterceptor(createLoggingInterceptor())
                    .addInterceptor(InterceptorRegistry.interceptor)
                    .addInterceptor(authInterceptor)
                    .addInterceptor(commonHeaders)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
            )
                .build()
        } else {
            OkHttpClient.Builder()
                .addNetworkInterceptor(createLoggingInterceptor())
                .addInterceptor(InterceptorRegistry.interceptor)
                .addInterceptor(authInterceptor)
                .addInterceptor(commonHeaders)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
        }
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            if (!DebugConfig.isDebug) {
                level = HttpLoggingInterceptor.Level.NONE
            } else {
                level = HttpLoggingInterceptor.Level.BODY
            }
        }
    }

    /**
     * 添加公共请求头
     */
    private fun addCommonHeaders(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // The request id is a random UUID with its four dashes removed, so 36 characters become 32
        // hex digits, fresh for each request.
        val requestBuilder = original.newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("charset", "UTF-8")
            .addHeader("X-Request-Id", UUID.randomUUID().toString().replace("-", ""))

        val request = requestBuilder.build()
        return chain.proceed(request)
    }

    /**
     * 应用认证信息到拦截器
     */
    @JvmOverloads
    fun applyAuthorization(interceptor: RequestInterceptorConfig = commonHeaders) {
        // Manager logins use msKey, others skey. The in-memory value wins, and the saved
        // preference is read only when it is null. Example: skey null with p_skey saved as abc
        // sends Authorization abc.
        val authKey: String? = if (ConfigHelper.isManngerLogin()) {
            AppConfig.msKey ?: SharedPreferencesUtil.getString(DhbApplication.instance, "p_mskey")
        } else {
            AppConfig.skey ?: SharedPreferencesUtil.getString(DhbApplication.instance, "p_skey")
        }
        // A null or empty key removes the header, so requests after logout carry no stale
        // Authorization.
        if (!authKey.isNullOrEmpty()) {
            interceptor.headers()["Authorization"] = authKey
        } else {
            interceptor.headers().remove("Authorization")
        }
    }


    /**
     * 允许所有主机名验证
     */
    private fun allowAllHostnames(hostname: String, session: SSLSession): Boolean = true


}
