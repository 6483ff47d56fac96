/*
 * Binds each goods row for valet ordering and lets the user add that goods to the chosen
 * customer's cart. convert fills the name, the price, a default quantity of 1 and a square picture
 * sized by imgStyle, and wires the add button. On a tap, the button reads the quantity field and,
 * when it is positive, calls addCart. addCart takes the customer from the hosting activity's
 * intent and posts the add request. The constructor copies the given list into a new ArrayList, so
 * a null list gives an empty adapter and later changes to the caller's list do not reach it.
 */
package rs.dhb.manager.adapter

import android.app.Activity
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.rs.dhb.R
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.util.ToastHelper
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.activity.MOnLineCategoryActivity

/** Valet-order goods rows (MGoodsResult.MGoodsItem): picture, name, price/unit and a quantity to add to the customer's cart. */
class MOnLineGoodsAdapter(
    private val activity: Activity,
    list: List<Any>?,
    private val imgStyle: IMG_STYLE = IMG_STYLE.LARGE
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_m_online_goods, ArrayList(list ?: emptyList())) {

    companion object {
        /**
         * SMALL gives a 60 dp picture and LARGE, the default, a 90 dp one.
         */
        enum class IMG_STYLE { SMALL, LARGE }
    }

    /**
     * Assumes every item is an MGoodsItem; any other type fails the cast.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        val goods = item as MGoodsResult.MGoodsItem
        helper.setText(R.id.goodsNameTv, goods.goods_name)
        // A null price or unit prints as empty text, so price 12.5 with no unit shows ¥12.5/.
        helper.setText(R.id.goodsPriceTv, "¥${goods.price ?: ""}/${goods.unit ?: ""}")
        // Each bind resets the quantity to 1, so a number typed into a recycled row does not carry
        // over to other goods.
        helper.setText(R.id.goodsNumEt, "1")
        val iv = helper.getView<SimpleDraweeView>(R.id.goodsIv)
        // Converts dp to px: at density 2.0 a SMALL picture is 120 px and a LARGE one 180 px, and
        // toInt drops any fraction.
        val px = ((if (imgStyle == IMG_STYLE.SMALL) 60 else 90) * activity.resources.displayMetrics.density).toInt()
        iv.layoutParams = iv.layoutParams.apply { width = px; height = px }
        iv.setImageURI(goods.goods_picture)
        helper.setOnClickListener(R.id.addCartTv) {
            // The field is read at tap time. Empty or non-numeric text becomes 0, which, like a
            // negative number, only shows the input prompt.
            val number = helper.getView<EditText>(R.id.goodsNumEt).text.toString().toIntOrNull() ?: 0
            if (number > 0) addCart(goods, number) else ToastHelper.show(activity.getString(R.string.valet_input_number))
        }
    }

    // RPC c "Admin/AdminCart" a "add", type 2058: val {skey, client_id, goods_id, number}
    private fun addCart(goods: MGoodsResult.MGoodsItem, number: Int) {
        // Needs the activity to have been started with a customer extra under this key; a missing
        // extra makes this non-null cast throw.
        val customer = activity.intent.getSerializableExtra(MOnLineCategoryActivity.INTENT_CLIENT_ID_KEY) as CommonMCustom
        // Every value is a string, so number is sent as its decimal text.
        val value = hashMapOf("skey" to AppConfig.msKey, "client_id" to customer.client_id,
            "goods_id" to goods.goods_id, "number" to number.toString())
        RSungNet.doPostWithHandleError(activity, object : NetworkCallback {
            // Success only shows a confirming toast; nothing in this adapter is reloaded.
            override fun networkSuccess(type: Int, data: Any?) =
                ToastHelper.show(activity.getString(R.string.valet_add_cart_ok))
        }, C.BaseUrl, 2058, hashMapOf("c" to "Admin/AdminCart", "a" to "add", "val" to value))
    }
}
