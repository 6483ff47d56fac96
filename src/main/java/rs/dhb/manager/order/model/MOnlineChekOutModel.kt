package rs.dhb.manager.order.model

import java.io.Serializable

/** Reply of RPC Admin/AdminCartOrder checkout (2067): order totals and the client's name and settlement form. */
class MOnlineChekOutModel : Serializable {
    /**
     * Serializable, as are its nested classes, so it can be passed as the "checkOutModel" extra.
     */
    var data: Data? = null

    class Data : Serializable {
        /**
         * Totals are kept as the server's strings, never parsed.
         */
        var total_price: String? = null
        var total_invoice_price: String? = null
        var total_freight_money: String? = null
        var client_info: ClientInfo? = null
    }

    class ClientInfo : Serializable {
        var client_name: String? = null
        var clearing_form: String? = null
    }
}
