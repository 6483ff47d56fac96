/*
 * Shows a client's addresses in a two-line list and returns the tapped one to the caller. onCreate
 * builds the RecyclerView in code, then posts the addressList request with the client_id extra.
 * The reply's data array replaces the adapter's contents. A tap sets RESULT_OK with the address as
 * an extra and finishes.
 */
package rs.dhb.manager.me.activity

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
import data.dhb.db.CommonAddress
import org.json.JSONObject

/**
 * Picks one of the addresses of client "client_id": RPC c "Admin/AdminClient" a "addressList" type
 * 2064, val {skey, client_id}, reply {"data":[CommonAddress]}; the pick is the result "addressmodel".
 */
class MOnLineAddrListActivity : DHBActivity() {

    private val adapter = object : BaseQuickAdapter<CommonAddress, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(helper: BaseViewHolder, item: CommonAddress) {
            // listOfNotNull drops missing fields, so a null phone leaves only the contact name
            // with no stray separator.
            helper.setText(android.R.id.text1, listOfNotNull(item.contact, item.phone).joinToString(" "))
            helper.setText(android.R.id.text2, listOfNotNull(item.address, item.address_detail).joinToString(" "))
            helper.itemView.setOnClickListener {
                setResult(RESULT_OK, Intent().putExtra("addressmodel", item))
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RecyclerView(this).also { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter })
        val params = hashMapOf<String, Any?>("skey" to AppConfig.msKey, "client_id" to intent.getStringExtra("client_id"))
        RSungNet.doPostWithHandleError(this, object : NetworkCallback {
            override fun networkSuccess(type: Int, data: Any?) {
                // orEmpty turns a null parse result into an empty list, so the rows are cleared
                // rather than left as they were.
                adapter.setNewData(JsonUtils.fromJson(JSONObject("$data").optString("data"), Array<CommonAddress>::class.java).orEmpty().toList())
            }
        }, C.BaseUrl, 2064, hashMapOf("c" to "Admin/AdminClient", "a" to "addressList", "val" to params))
    }
}
