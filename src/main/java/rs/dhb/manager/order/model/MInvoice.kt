package rs.dhb.manager.order.model

import java.io.Serializable

/** An invoice choice: rows of RPC invoiceList and defaultInfo's default_invoice. */
class MInvoice : Serializable {
    /**
     * Matched against "invoice_id" of the "invoiceParam" extra on the choice screen.
     */
    var invoice_id: String? = null
    var invoice_type: String? = null // label, e.g. "普通发票"
    var invoice_title: String? = null

    /**
     * Type "普通发票" with no title gives just "普通发票".
     */
    val showText get() = listOfNotNull(invoice_type, invoice_title).joinToString(" ")

    /** What the order carries (and the choice screen marks as current). */
    val invoiceMapInfo
        get() = hashMapOf("invoice_id" to invoice_id, "invoice_type" to invoice_type, "invoice_title" to invoice_title)
}
