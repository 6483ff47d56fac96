package rs.dhb.manager.common

/** Records user events in the log. */
class Analytics private constructor() {
    fun trackJumpCart() = com.orhanobut.logger.d.g("Analytics", "valet_jump_cart")

    companion object {
        @JvmField
        val shared = Analytics()
    }
}
