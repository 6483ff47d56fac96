/*
 * Turns a checkout network reply into a model and hands it on. networkSuccess first dismisses the
 * loading dialog, then parses the string form of the raw data. It calls callBack only when both
 * the model and its data are present, and otherwise shows a request-failed toast.
 */
package rs.dhb.manager.goods.present

import com.rs.dhb.R
import com.rs.dhb.base.app.AppConfig
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.util.ToastHelper
import com.rsung.dhbplugin.view.LoadingDialog
import rs.dhb.manager.order.model.MOnlineChekOutModel

/** Checkout reply: a model with data goes to callBack; RSungNet toasts failures. */
class CheckOutCallback(private val callBack: (MOnlineChekOutModel) -> Unit) : NetworkCallback {
    override fun networkSuccess(type: Int, data: Any?) {
        LoadingDialog.dismiss()
        // A null reply is formatted as the text null.
        val model = JsonUtils.fromJson("$data", MOnlineChekOutModel::class.java)
        if (model?.data == null) ToastHelper.show(AppConfig.getResString(R.string.request_fail)) else callBack(model)
    }
}
