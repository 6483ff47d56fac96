package com.rs.dhb.utils

/** Settlement-form code -> label; an unknown code is shown as it is. */
object PaymentTypeUtil {
    /**
     * A null code gives an empty string. Codes are compared as exact strings, so "01" counts as
     * unknown.
     */
    fun getcoll_payment_type(clearing_form: String?): String = when (clearing_form) {
        "1" -> "现款现结"
        "2" -> "货到付款"
        "3" -> "月结"
        else -> clearing_form.orEmpty()
    }
}
