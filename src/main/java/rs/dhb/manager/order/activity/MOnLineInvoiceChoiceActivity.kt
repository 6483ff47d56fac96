/*
 * Lists a client's invoices as single-choice rows, checks the current one, and returns the tapped
 * invoice. The current id comes from the invoiceParam map, which has the shape
 * MInvoice.invoiceMapInfo produces. Each row compares that id with its own invoice_id when it
 * binds. The reply's data array fills the list.
 */
package rs.dhb.manager.order.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.network.NetworkCallback
import org.json.JSONObject
import rs.dhb.manager.order.model.MInvoice

/**
 * Picks an invoice for client "client_id": RPC c "Admin/AdminClient" a "invoiceList" type 2065, val
 * {skey, client_id}, reply {"data":[MInvoice]}. The one in "invoiceParam" is checked; the pick is
 * the result "selectInvoiceInfo".
 */
class MOnLineInvoiceChoiceActivity : DHBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-map extra gives null; a row whose own invoice_id is also null then
        // compares equal and is shown checked.
        val selectedId = (intent.getSerializableExtra("invoiceParam") as? Map<*, *>)?.get("invoice_id")
        val adapter = object : BaseQuickAdapter<MInvoice, BaseViewHolder>(android.R.layout.simple_list_item_single_choice) {
            override fun convert(helper: BaseViewHolder, item: MInvoice) {
                helper.setText(android.R.id.text1, item.showText)
                helper.setChecked(android.R.id.text1, item.invoice_id == selectedId)
                helper.itemView.setOnClickListener {
                    // MInvoice is Serializable, which lets putExtra carry it back to the caller.
                    setResult(RESULT_OK, Intent().putExtra("selectInvoiceInfo", item))
                    finish()
                }
            }
        }
        setContentView(RecyclerView(this).also { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter })
        val params = hashMapOf<String, Any?>("skey" to AppConfig.msKey, "client_id" to intent.getStringExtra("client_id"))
        RSungNet.doPostWithHandleError(this, object : NetworkCallback {
            override fun networkSuccess(type: Int, data: Any?) {
                // A null parse becomes an empty list, which clears the rows.
                adapter.setNewData(JsonUtils.fromJson(JSONObject("$data").optString("data"), Array<MInvoice>::class.java).orEmpty().toList())
            }
        }, C.BaseUrl, 2065, hashMapOf("c" to "Admin/AdminClient", "a" to "invoiceList", "val" to params))
    }
}
