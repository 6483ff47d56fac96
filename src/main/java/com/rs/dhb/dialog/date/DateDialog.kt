/*
 * Opens a platform date picker seeded from a parsed default date, and reports the chosen day to a
 * callback as a string in the same pattern.
 */
package com.rs.dhb.dialog.date

import android.app.DatePickerDialog
import android.content.Context
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Date picker starting at defaultDate (today if absent or unreadable); returns "yyyy-MM-dd". */
object DateDialog {
    fun show(context: Context, callBack: (String) -> Unit, defaultDate: String?) {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val calendar = Calendar.getInstance()
        // Parsing with a ParsePosition returns null instead of throwing on text that does not
        // match, so the calendar then keeps today.
        defaultDate?.let { format.parse(it, ParsePosition(0)) }?.let { calendar.time = it }
        DatePickerDialog(context, { _, year, month, day ->
            calendar.set(year, month, day)
            callBack(format.format(calendar.time))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
}
