package com.rs.dhb.ext

import android.view.View

/** true shows the view; false or null hides it (GONE). */
fun View.setVisible(visible: Boolean?) {
    // Never INVISIBLE: a hidden view gives up its layout space.
    visibility = if (visible == true) View.VISIBLE else View.GONE
}
