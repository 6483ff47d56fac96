/*
 * Formats a breadcrumb path as one line of text and colours its last segment.
 */
package com.rs.dhb.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.rs.dhb.R

class SpannableStringUtils {
    /** The names joined as "a > b", the last one in blue. */
    fun getSpannableString(context: Context, names: ArrayList<String>): CharSequence {
        val text = names.joinToString(" > ")
        val span = SpannableString(text)
        // The span covers exactly the last name: for ["A", "Bc"] the text "A > Bc" has length 6,
        // so characters 4 to 6 turn blue. names must not be empty, because last() throws on an
        // empty list.
        span.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.common_m_default_blue)),
            text.length - names.last().length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
