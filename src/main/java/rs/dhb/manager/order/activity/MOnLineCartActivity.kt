/*
 * Lists the chosen customer's cart goods and total and leads on to order confirmation. onCreate
 * reads the customer from the intent and asks the presenter for the cart with that client_id. The
 * presenter answers through the MCartView methods, which fill the list and the total and set the
 * checkout button's state. Checkout asks the presenter for a checkout model and passes it, with
 * the customer, to MOnLineConfirmOrderActivity. The cart finishes when that screen returns
 * RESULT_OK.
 */
package rs.dhb.manager.order.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rs.dhb.R
import rs.dhb.manager.base.MNewBaseActivity
import rs.dhb.manager.goods.model.MCartGoodsResult
import rs.dhb.manager.goods.present.MOnLineCartListPresenter
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.view.MCartView

/**
 * Valet order cart of the customer in extra INTENT_CLIENT_ID_KEY: goods and total (2063), checkout
 * (2067) opens MOnLineConfirmOrderActivity; once that order is submitted the cart closes.
 */
class MOnLineCartActivity : MNewBaseActivity(), MCartView {

    private val presenter = MOnLineCartListPresenter(this)
    private lateinit var cartTotalTv: TextView
    private lateinit var checkoutBtn: View
    private val adapter = object : BaseQuickAdapter<MCartGoodsResult.CartGoods, BaseViewHolder>(android.R.layout.simple_list_item_2) {
        override fun convert(helper: BaseViewHolder, item: MCartGoodsResult.CartGoods) {
            helper.setText(android.R.id.text1, item.goods_name)
            // units may be null, so it is blanked before formatting; the format takes price,
            // quantity and unit in that order.
            helper.setText(android.R.id.text2, getString(R.string.cart_goods_format, item.price, item.number, item.units.orEmpty()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_on_line_cart)
        cartTotalTv = findViewById(R.id.cartTotalTv)
        checkoutBtn = findViewById(R.id.checkoutBtn)
        val cartRv = findViewById<RecyclerView>(R.id.cartRv)
        cartRv.layoutManager = LinearLayoutManager(this)
        cartRv.adapter = adapter
        // A missing extra leaves customer null, and the cart request then sends a null client_id.
        val customer = intent.getSerializableExtra(MOnLineCategoryActivity.INTENT_CLIENT_ID_KEY) as CommonMCustom?
        checkoutBtn.setOnClickListener {
            presenter.checkOut(this) { model ->
                val confirm = Intent(this, MOnLineConfirmOrderActivity::class.java)
                    .putExtra("checkOutModel", model)
                    .putExtra(MOnLineCategoryActivity.INTENT_CLIENT_ID_KEY, customer)
                // Any other result, such as backing out of confirmation, keeps the cart open.
                launchForResult(confirm) { resultCode, _ -> if (resultCode == RESULT_OK) finish() }
            }
        }
        presenter.getCartGoodsList(this, hashMapOf<String, Any?>("client_id" to customer?.client_id))
    }

    override fun showCartGoods(data: MCartGoodsResult.CartData?) {
        adapter.setNewData(data?.list)
        // With no data the total is shown as "0".
        cartTotalTv.text = getString(R.string.cart_total_format, data?.total_price ?: "0")
        // Checkout is enabled only when the list has at least one item; null data or an empty list
        // disables it.
        checkoutBtn.isEnabled = !data?.list.isNullOrEmpty()
    }

    override fun showError(error: Any?) {
        // A failed load replaces the total with the failure text and blocks checkout until a later
        // load succeeds.
        cartTotalTv.setText(R.string.request_fail)
        checkoutBtn.isEnabled = false
    }
}
