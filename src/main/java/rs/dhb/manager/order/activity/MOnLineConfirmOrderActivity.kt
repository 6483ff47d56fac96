/*
 * Confirms a valet order in three stages: it loads the defaults, lets header edits trigger a
 * recalculation of totals, and then submits. The activity holds the checkout model, the customer
 * and the defaults model, and exposes them through public getters. Every request goes through
 * postOrder, which builds its parameters from the current defaults. Changes made in place to
 * defaultInfo therefore reach the next checkout or submit request. The header and footer views are
 * added only after the defaults arrive.
 */
package rs.dhb.manager.order.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.rs.dhb.R
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.util.ToastHelper
import com.rsung.dhbplugin.view.LoadingDialog
import rs.dhb.manager.base.MNewBaseActivity
import rs.dhb.manager.goods.present.CheckOutCallback
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.model.MOnlineChekOutModel
import rs.dhb.manager.order.model.MOnlineDefaultInfoModel
import rs.dhb.manager.view.ConfirmOrderFooterView
import rs.dhb.manager.view.ConfirmOrderHeaderView

/**
 * Valet order confirmation (extras "checkOutModel" and INTENT_CLIENT_ID_KEY). RPC c
 * "Admin/AdminCartOrder": a "defaultInfo" 2068 loads the defaults, a "checkout" 2067 recomputes
 * totals after an address/mode/invoice change, a "submit" 2069 places the order; val is
 * {skey, client_id, address, distribution_mode_id, delivery_date, invoice} (nulls left out).
 */
class MOnLineConfirmOrderActivity : MNewBaseActivity(), ConfirmOrderHeaderView.ConfirmHeaderListener {

    private var checkOut: MOnlineChekOutModel? = null
    private var customer: CommonMCustom? = null
    private var defaultInfo: MOnlineDefaultInfoModel? = null
    private var footerView: ConfirmOrderFooterView? = null

    fun getCheckOutModel() = checkOut

    fun getCustom() = customer

    fun getDefaultInfoModel() = defaultInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_on_line_confirm_order)
        // Both values are cast from extras; a missing customer leaves client_id null, and
        // postOrder then drops it from the request.
        checkOut = intent.getSerializableExtra("checkOutModel") as MOnlineChekOutModel?
        customer = intent.getSerializableExtra(MOnLineCategoryActivity.INTENT_CLIENT_ID_KEY) as CommonMCustom?
        val submitBtn = findViewById<View>(R.id.submitBtn)
        submitBtn.setOnClickListener {
            LoadingDialog.show(this, null)
            postOrder("submit", 2069, object : NetworkCallback {
                override fun networkSuccess(type: Int, data: Any?) {
                    ToastHelper.show(getString(R.string.cart_submit_success))
                    setResult(RESULT_OK)
                    // RESULT_OK here is what makes the calling cart screen finish as well.
                    finish()
                }
            })
        }
        // defaultInfo is still null at this point, so this first request carries only skey and, if
        // present, client_id.
        postOrder("defaultInfo", 2068, object : NetworkCallback {
            override fun networkSuccess(type: Int, data: Any?) {
                // The whole reply is parsed into the model; a null parse leaves defaultInfo null,
                // and later requests again send only skey and client_id.
                defaultInfo = JsonUtils.fromJson("$data", MOnlineDefaultInfoModel::class.java)
                val container = findViewById<LinearLayout>(R.id.confirmContainer)
                container.addView(ConfirmOrderHeaderView(this@MOnLineConfirmOrderActivity).also {
                    it.setOnRefershListener(this@MOnLineConfirmOrderActivity)
                })
                footerView = ConfirmOrderFooterView(this@MOnLineConfirmOrderActivity).also { container.addView(it) }
                // Submit is enabled here, once the defaults have loaded and the header and footer
                // exist.
                submitBtn.isEnabled = true
            }
        })
    }

    /**
     * Both header callbacks recompute totals the same way.
     */
    override fun onRefresh() = recheckTotals()

    override fun onInvoiceChanged() = recheckTotals()

    private fun recheckTotals() {
        LoadingDialog.show(this, null)
        // The new checkout model replaces the one passed in from the cart, and the footer is then
        // told to rebind its totals.
        postOrder("checkout", 2067, CheckOutCallback {
            checkOut = it
            footerView?.bindTotals()
        })
    }

    private fun postOrder(action: String, type: Int, callback: NetworkCallback) {
        // Read on each call, so in-place edits to the defaults appear in the very next request.
        val info = defaultInfo?.data
        val params = hashMapOf<String, Any?>(
            "skey" to AppConfig.msKey, "client_id" to customer?.client_id,
            "address" to info?.default_address?.address,
            "distribution_mode_id" to info?.default_address?.distribution_mode_id,
            "delivery_date" to info?.delivery_date, "invoice" to info?.default_invoice?.invoiceMapInfo
        )
        // Null values are removed so that unset fields are left out entirely; for example, with no
        // delivery date the delivery_date key is not sent at all.
        params.values.removeAll { it == null }
        RSungNet.doPostWithHandleError(this, callback, C.BaseUrl, type,
            hashMapOf("c" to "Admin/AdminCartOrder", "a" to action, "val" to params))
    }
}
