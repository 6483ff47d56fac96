/*
 * Closes the soft keyboard for the window that holds a given view.
 */
package com.rs.dhb.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic fun hideSoftInput(view: View?) {
        // A null view is skipped; otherwise the view's window token tells the input method manager
        // which window's input to hide.
        if (view == null) return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
