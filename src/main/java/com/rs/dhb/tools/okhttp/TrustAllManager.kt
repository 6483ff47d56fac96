/*
 * Implements X509TrustManager with check methods that do nothing, so no client or server chain is
 * rejected, and reports an empty list of accepted issuers.
 */
package com.rs.dhb.tools.okhttp

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/** Accepts every certificate; debug builds only. */
class TrustAllManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
