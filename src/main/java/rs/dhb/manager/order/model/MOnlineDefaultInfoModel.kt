package rs.dhb.manager.order.model

/** Reply of RPC Admin/AdminCartOrder defaultInfo (2068); the confirm screen edits it in place. */
class MOnlineDefaultInfoModel {
    /**
     * Not Serializable, so it cannot go in an Intent extra as it stands.
     */
    var data: Data? = null

    class Data {
        // Present even when the client has no default yet, so a picked address has somewhere to go.
        var default_address: DefaultAddress? = DefaultAddress()
        var delivery_date: String? = null
        var default_invoice: MInvoice? = null
    }

    class DefaultAddress {
        /**
         * Starts as an empty Address, like default_address, so picked fields have somewhere to go.
         */
        var address: Address? = Address()
        var distrib_mode: String? = null
        var distribution_mode_id: String? = null
    }

    class Address {
        var city_id: String? = null
        var consignee: String? = null
        var consignee_contact: String? = null
        var consignee_phone: String? = null
        var consignee_address: String? = null
    }
}
