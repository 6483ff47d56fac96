/*
 * Lets the user search and page through customers and acts on the one tapped. Submitting a search,
 * pulling to refresh and the first load all request page 1 with the current search text. Load-more
 * requests the page after the last one loaded. The page field records the last page that loaded
 * successfully, and both spinners of the refresh layout are stopped on success and on failure. A
 * pick either opens the goods screen for a valet order or returns the customer as the result.
 */
package rs.dhb.manager.order.activity

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.network.NetworkCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.json.JSONObject
import rs.dhb.manager.home.model.CommonMCustom

/**
 * Valet order step 1, pick a customer: RPC c "Admin/AdminClient" a "lists" type 2060, val {skey,
 * keyword, page}, reply {"data":[{"client_id","client_name"}]} (an empty page ends paging).
 * With extra "for_valet" the pick opens the goods; otherwise it is the result under customerExtraKey.
 */
class MOnLineCustomerChooseActivity : DHBActivity() {

    companion object {
        const val customerExtraKey = "customer"
    }

    private lateinit var searchEt: EditText
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Advanced only after a successful load, so a failed load-more asks for the same next page
     * again.
     */
    private var page = 1
    private val adapter = object : BaseQuickAdapter<CommonMCustom, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(helper: BaseViewHolder, item: CommonMCustom) {
            helper.setText(android.R.id.text1, item.client_name)
            helper.itemView.setOnClickListener { pick(item) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_on_line_customer_choose)
        searchEt = findViewById(R.id.searchEt)
        refreshLayout = findViewById(R.id.refreshLayout)
        val listRv = findViewById<RecyclerView>(R.id.listRv)
        listRv.layoutManager = LinearLayoutManager(this)
        listRv.adapter = adapter
        // Any editor action, not only search, reloads page 1.
        searchEt.setOnEditorActionListener { _, _, _ -> load(1); true }
        refreshLayout.setOnRefreshListener { load(1) }
        // Example: after pages 1 and 2 have loaded, page is 2 and this requests page 3.
        refreshLayout.setOnLoadMoreListener { load(page + 1) }
        load(1)
    }

    private fun load(pageId: Int) {
        // The keyword is read when the request is made, so load-more uses the current text even if
        // it was edited without being submitted.
        val params = hashMapOf<String, Any?>("skey" to AppConfig.msKey, "keyword" to searchEt.text.toString(), "page" to pageId)
        RSungNet.doPostWithHandleError(this, object : NetworkCallback {
            override fun networkSuccess(type: Int, data: Any?) {
                val list = JsonUtils.fromJson(JSONObject("$data").optString("data"), Array<CommonMCustom>::class.java).orEmpty().toMutableList()
                page = pageId
                // Page 1 replaces the list; any later page is appended.
                if (pageId == 1) adapter.setNewData(list) else adapter.addData(list)
                finishLoading()
                // An empty page turns load-more off, and a non-empty page turns it back on, so a
                // new search can page again.
                refreshLayout.setNoMoreData(list.isEmpty())
            }

            override fun networkFailure(type: Int, data: Any?) {
                finishLoading()
            }
        }, C.BaseUrl, 2060, hashMapOf("c" to "Admin/AdminClient", "a" to "lists", "val" to params))
    }

    private fun finishLoading() {
        // Both spinners are stopped because one callback serves both refresh and load-more.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    private fun pick(customer: CommonMCustom) {
        if (intent.getBooleanExtra("for_valet", false)) {
            // For a valet order the chooser stays in the back stack and sets no result.
            MOnLineCategoryActivity.start(this, customer)
        } else {
            setResult(RESULT_OK, Intent().putExtra(customerExtraKey, customer))
            finish()
        }
    }
}
