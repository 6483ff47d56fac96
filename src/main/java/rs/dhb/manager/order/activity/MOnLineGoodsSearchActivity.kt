/*
 * Searches one customer's online goods and shows them in a paged list. start() refuses a null
 * customer and passes it as an extra, and initData() reads it back. Each request from
 * getServerDataByRefreshView() then carries that customer's client_id and the current text of the
 * search field. The injected presenter loads each page and calls back showGoodsList() or
 * showGoodsListFail(). The first result builds the adapter, later results append to its rows, and
 * the last page's data is returned by getBaseData().
 */
package rs.dhb.manager.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.daggerbase.CommonConponent
import com.rs.dhb.view.StatusLayout
import com.rsung.dhbplugin.util.ToastHelper
import com.rsung.dhbplugin.view.ClearEditText
import com.rsung.dhbplugin.view.DHBLinearLayoutManager
import com.rsung.dhbplugin.view.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.HashMap

import javax.inject.Inject

import rs.dhb.manager.adapter.MOnLineGoodsAdapter
import rs.dhb.manager.base.MBaseRefershActivity
import rs.dhb.manager.base.MStandardFlowRefershActivity
import rs.dhb.manager.basemodel.BaseData
import rs.dhb.manager.goods.activity.MScanNewActivity
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.presenter.MCategoryAndGoodsPresenter
import rs.dhb.manager.order.view.MCategoryView

class MOnLineGoodsSearchActivity : MStandardFlowRefershActivity(), MCategoryView {

    @Inject
    lateinit var presenter: MCategoryAndGoodsPresenter

    companion object {
        fun start(context: Context, customer: CommonMCustom?) {
            // With no customer, the screen shows a toast and does not open.
            if (customer == null) {
                ToastHelper.show(AppConfig.getResString(R.string.m_client_tips))
                return
            }
            val intent = Intent(context, MOnLineGoodsSearchActivity::class.java)
            // initData() reads the customer back with this exact key, so both spellings must stay
            // identical.
            intent.putExtra("intnet_client_id", customer)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initData(), so reading it earlier, including from a page request, throws for an
     * uninitialized lateinit.
     */
    lateinit var mCustomer: CommonMCustom
    var mGoodsData: MGoodsResult.MGoodsData? = null
    var goodsAdapter: BaseQuickAdapter<Any, BaseViewHolder>? = null

    override fun getStatusLayout(): StatusLayout {
        return findViewById(R.id.statusView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_goods_search)
    }

    override fun getRefershView(): SmartRefreshLayout {
        return findViewById(R.id.onLineSearchRefershLayout)
    }

    override fun getServerDataByRefreshView(pageId: Int) {
        // A page request is only built while isLoadingData() is false, so a refresh during a load
        // sends nothing.
        if (!isLoadingData()) {
            val map = HashMap<String?, Any?>()
            map["client_id"] = mCustomer.client_id
            // An empty or missing field sends an empty keywords string, not null.
            map["keywords"] = findViewById<EditText>(R.id.searchGoodsEt)?.text?.toString() ?: ""
            // The page size comes from the shared constant, so every page asks for the same number
            // of rows.
            map["step"] = MBaseRefershActivity.REFERSH_PAGE_COUNT.toString()
            map["pageId"] = pageId.toString()
            presenter.loadGoodsList(context, map)
        }
    }

    override fun getBaseAdapter(): BaseQuickAdapter<Any, BaseViewHolder>? {
        return goodsAdapter
    }

    override fun initData() {
        // The cast throws if the activity was opened without this extra; start() never opens it
        // without a customer.
        mCustomer = intent?.getSerializableExtra("intnet_client_id") as CommonMCustom
        super.initData()
        // A code typed on the scan screen arrives as the keyword and is searched at once.
        intent.getStringExtra(MScanNewActivity.KEYWORDS)?.let {
            findViewById<EditText>(R.id.searchGoodsEt).setText(it)
            startRefresh()
        }
    }

    override fun initView() {
        super.initView()
        initWindowStyle()
        findViewById<TextView>(R.id.backTv).setOnClickListener {
            finish()
        }
        focusInput(findViewById<ClearEditText>(R.id.searchGoodsEt))
        // Only the search key is consumed here; any other editor action returns false and keeps
        // its default handling.
        findViewById<ClearEditText>(R.id.searchGoodsEt).setOnEditorActionListener { textView, actionId, keyEvent ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // showGoodsList() closes this dialog through dismissLoading() when results
                    // arrive.
                    LoadingDialog.show(context, "")
                    startRefresh()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        findViewById<TextView>(R.id.scanQrCodeTv).setOnClickListener {
            MScanNewActivity.start(this)
        }
    }

    override fun InjectActivity(conponent: CommonConponent?) {
        conponent?.inject(this)
    }

    override fun showGoodsList(data: MGoodsResult.MGoodsData?) {
        dismissLoading()
        mGoodsData = data
        val goodsList = data?.getListsData()
        // The first response creates the adapter, even when its list is null. Every later response
        // goes to the else branch.
        if (goodsAdapter == null) {
            findViewById<RecyclerView>(R.id.goodsListRV).layoutManager = DHBLinearLayoutManager(context)
            goodsAdapter = MOnLineGoodsAdapter(this, goodsList)
            findViewById<RecyclerView>(R.id.goodsListRV).adapter = goodsAdapter
        } else {
            // A page with no list leaves the shown rows as they are, but finishLoadOrRefresh() still runs
            // so the refresh state ends.
            if (goodsList != null) {
                // Rows are appended to the existing data, so each loaded page grows the list
                // rather than replacing it.
                goodsAdapter?.data?.addAll(goodsList)
                goodsAdapter?.notifyDataSetChanged()
            }
        }
        finishLoadOrRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Shown rows are redrawn each time the screen returns to the front, without any new
        // request.
        goodsAdapter?.notifyDataSetChanged()
    }

    override fun getBaseData(): BaseData? {
        return mGoodsData
    }

    override fun getEmptyStrResId(): Int {
        return R.string.string_order_online_search_empty
    }

    override fun showGoodsListFail(obj: Any?) {
        // A failure shows the load-failed state and leaves mGoodsData holding the last successful
        // page.
        showLoadFail()
    }
}
