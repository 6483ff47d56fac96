package rs.dhb.manager.common

import com.rs.dhb.config.DebugConfig

/** Records user events in the log. */
class Analytics private constructor() {
    /**
     * This writes one log entry through DebugConfig.
     */
    fun trackJumpCart() = DebugConfig.log("Analytics", "valet_jump_cart")

    companion object {
        // JvmField lets Java code read this as Analytics.shared.
        @JvmField
        val shared = Analytics()
    }
}
