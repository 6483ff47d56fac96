/*
 * Resolves a dimension resource to whole pixels through the application's resources, so callers
 * need no Context of their own.
 */
package com.rs.dhb.utils

import androidx.annotation.DimenRes
import com.rs.dhb.base.app.DhbApplication

object CommonUtil {
    /** The dimension in pixels. */
    @JvmStatic fun getDimens(@DimenRes id: Int): Int = DhbApplication.instance.resources.getDimensionPixelSize(id)
}
