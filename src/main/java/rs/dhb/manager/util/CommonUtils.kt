/*
 * Status bar helpers and a click throttle. isFastClick keeps one last-accepted time for all
 * callers, so taps on different views throttle each other.
 */
package rs.dhb.manager.util

import android.app.Activity
import android.graphics.Color
import android.os.SystemClock
import androidx.core.view.WindowCompat

object CommonUtils {
    /**
     * Stays negative until the first accepted click, so the first call is never throttled.
     */
    private var lastClick = -1L

    fun initStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
    }

    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars = dark
    }

    /** True when called again within [ms] of the last accepted click. */
    fun isFastClick(ms: Int): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick >= 0 && now - lastClick < ms) return true
        lastClick = now
        return false
    }
}
