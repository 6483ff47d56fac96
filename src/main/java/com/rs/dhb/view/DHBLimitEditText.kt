package com.rs.dhb.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** EditText limited to android:maxLength, or to [DEFAULT_LIMIT] characters when none is set. */
class DHBLimitEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {
    init {
        // This runs after the XML attributes are applied, so a LengthFilter from android:maxLength
        // is kept and not capped to 50.
        if (filters.none { it is InputFilter.LengthFilter }) {
            filters = filters + InputFilter.LengthFilter(DEFAULT_LIMIT)
        }
    }

    companion object {
        const val DEFAULT_LIMIT = 50
    }
}
