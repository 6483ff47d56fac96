package com.rs.dhb.utils

import android.content.Context
import com.rs.dhb.base.app.DhbApplication

/**
 * Company switches, stored in SharedPreferences "company_config" by whoever loads the company
 * settings; a switch not stored yet counts as open.
 */
object ConfigUtils {
    /**
     * Preferences are read on every call, with nothing cached here, so a switch stored later takes
     * effect at once.
     */
    private fun prefs() = DhbApplication.instance.getSharedPreferences("company_config", Context.MODE_PRIVATE)

    fun isDeliveryDateOpen() = prefs().getBoolean("delivery_date_open", true)

    fun isInvoiceOpen() = prefs().getBoolean("invoice_open", true)
}
