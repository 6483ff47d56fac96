/*
 * Maps a failed request to an Observable error suited to onErrorResumeNext. An HttpException with
 * a JSON error body becomes an ApiException carrying the server's code and message, and everything
 * else is re-emitted unchanged. A 419 status first ends the session from the current activity and
 * then refreshes RetrofitClient's Authorization header.
 */
package com.rs.dhb.tools.okhttp

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.base.app.DhbApplication
import com.rs.dhb.home.activity.HomeActivity
import com.rs.dhb.login.activity.LoginActivity
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rsung.dhbplugin.util.SharedPreferencesUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import java.io.IOException
import retrofit2.adapter.rxjava3.HttpException
import rs.dhb.manager.home.activity.MHomeActivity

class HttpErrorHandler {

    companion object {
        /**
         * 处理HTTP错误
         * @param throwable 错误信息
         * @return rx3处理后的返回，有body里的错误信息或者原始错误信息
         */
        @Throws(IOException::class)
        fun handleError(throwable: Throwable): ObservableSource<out BaseResponse<Any>> {
            // Network failures and other non-HTTP throwables skip this block and reach the last
            // line as is.
            if (throwable is HttpException) {
                // HTTP 419: 会话过期，清除登录信息并跳转登录页
                if (throwable.code() == 419) {
                    val app = DhbApplication.instance!!
                    // Logout happens before the body is read, so it runs even when the body is
                    // missing or unparsable. If the held activity is already gone, logout is
                    // skipped but the error is still mapped.
                    val topActivity = app.currentActivity!!.get()
                    if (topActivity != null) {
                        logoutAndRedirect(topActivity)
                    }
                }
                val errorBody = throwable.response()?.errorBody()
                return if (errorBody != null) {
                    // string() consumes the body, so it can be read only once. An IOException here
                    // escapes before the try, which the @Throws declares.
                    val json = errorBody.string()
                    try {
                        // An empty body makes Gson return null, which fails inside extractMessage
                        // and lands in the catch.
                        val errorResponse = Gson().fromJson(json, BaseResponse::class.java)
                        val errorMsg = extractMessage(errorResponse)
                        Observable.error(ApiException(errorResponse.code, errorMsg))
                    } catch (e: Exception) {
                        // Unparsable bodies fall back to the original HttpException, so callers
                        // still see the status code.
                        Observable.error(throwable)
                    }
                } else {
                    Observable.error(throwable)
                }
            }
            return Observable.error(throwable)
        }

        /**
         * 提取错误信息，419时返回重新登录的提示
         */
        private fun extractMessage(response: BaseResponse<*>): String? {
            // Example: a body with code 419 and message x yields the fixed re-login text instead
            // of x. Other codes keep the server's message, which may be null.
            return if (response.code == 419L) {
                "您的账号在其他设备登录或会话超时，请重新登录"
            } else {
                response.message
            }
        }

        /**
         * 登出并跳转到登录页
         */
        private fun logoutAndRedirect(activity: Activity) {
            when (activity) {
                is HomeActivity -> {
                    // 清除SKey和MS_SKey
                    SharedPreferencesUtil.putString(activity, "p_skey", null)
                    SharedPreferencesUtil.putString(activity, "p_mskey", null)
                    AppConfig.skey = null
                    AppConfig.msKey = null
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                }
                is MHomeActivity -> {
                    SharedPreferencesUtil.putString(activity, "p_skey", null)
                    SharedPreferencesUtil.putString(activity, "p_mskey", null)
                    AppConfig.skey = null
                    AppConfig.msKey = null
                    val intent = Intent(activity, LoginActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                }
                else -> {
                    SharedPreferencesUtil.putString(activity, "p_skey", null)
                    SharedPreferencesUtil.putString(activity, "p_mskey", null)
                    // 清除全局变量
                    if (AppConfig.skey != null) {
                        AppConfig.skey = null
                        AppConfig.msKey = null
                        val intent = Intent(activity, HomeActivity::class.java)
                        intent.putExtra("login", true)
                        activity.startActivity(intent)
                    } else if (AppConfig.msKey != null) {
                        AppConfig.skey = null
                        AppConfig.msKey = null
                        val intent = Intent(activity, MHomeActivity::class.java)
                        intent.putExtra("login", true)
                        activity.startActivity(intent)
                    }
                }
            }
            // The cleared key must also leave the Authorization header
            RetrofitClient.applyAuthorization()
        }
    }

}
