package rs.dhb.manager.home.model

import java.io.Serializable

/** Reply of RPC HomeManager/standbyEvents: pending counts for the workbench badges. */
class WaitOfficeDataResult(val data: WaitOfficeData? = null) {
    /**
     * Every entry may be absent, so each field defaults to null.
     */
    class WaitOfficeData(
        val pending_check_order: Entry? = null,
        val pending_deliver: Entry? = null,
        val pending_stock: Entry? = null,
        val pending_check_money: Entry? = null
    )

    class Entry(val value: String? = null) : Serializable
}
