/*
 * Logs a failed request, then toasts a message chosen by error type: the server message of an
 * ApiException, a network text for I/O errors, a parsing text for JSON or cast errors, and
 * otherwise a generic resource string.
 */
package com.rs.dhb.tools.okhttp

import com.google.gson.JsonParseException
import com.rs.dhb.R
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.DebugConfig
import com.rsung.dhbplugin.util.ToastHelper
import java.io.IOException

/** Shows a request error to the user. */
object ErrorHandler {
    fun handle(e: Throwable) {
        DebugConfig.log("ErrorHandler", e.toString())
        ToastHelper.show(
            when (e) {
                is ApiException -> e.msg ?: AppConfig.getResString(R.string.request_fail)
                is IOException -> "网络连接失败，请检查网络"
                is JsonParseException, is ClassCastException -> "数据解析失败"
                else -> AppConfig.getResString(R.string.request_fail)
            }
        )
    }
}
