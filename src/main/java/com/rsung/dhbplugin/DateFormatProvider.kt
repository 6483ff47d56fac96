/*
 * Provides shared date formats in the default locale and shifts a date by a number of whole days.
 */
package com.rsung.dhbplugin

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatProvider {
    /**
     * SimpleDateFormat keeps internal state while it works, so these shared instances should be
     * used from only one thread at a time.
     */
    @JvmField val yyyyMMdd_HHmm: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    @JvmField val dayFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /** Same format as yyyyMMdd_HHmm. */
    @JvmStatic fun getDateFormat(): DateFormat = yyyyMMdd_HHmm

    /**
     * Calendar carries over month ends: the last day of a month plus 1 gives the first day of the
     * next month, and a negative count moves backwards.
     */
    @JvmStatic fun addDays(date: Date, days: Int): Date =
        Calendar.getInstance().apply { time = date; add(Calendar.DAY_OF_MONTH, days) }.time
}
