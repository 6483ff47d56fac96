/*
 * Loads the delivery modes of one client and passes them to a DistributionModeView. load shows the
 * loading dialog and posts the request with this presenter as the NetworkCallback. networkSuccess
 * parses the reply into DistributionMode and hands over its data list. networkFailure passes the
 * error object on.
 */
package online.app.admin.order.presenter

import android.app.Activity
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rs.dhb.shoppingcar.model.DistributionMode
import com.rs.dhb.tools.net.RSungNet
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.view.LoadingDialog
import online.app.admin.order.contract.DistributionModeView

/** A client's delivery modes: RPC c "Admin/AdminCartOrder" a "distributionModes" type 2066, val {skey, client_id}. */
class DistributionModePresenter(
    private val view: DistributionModeView,
    private val activity: Activity,
    private val clientId: String?
) : NetworkCallback {

    fun load() {
        LoadingDialog.show(activity, null)
        // clientId may be null and is sent as it is.
        val params = hashMapOf<String, Any?>("skey" to AppConfig.msKey, "client_id" to clientId)
        RSungNet.doPostWithHandleError(activity, this, C.BaseUrl, 2066,
            hashMapOf("c" to "Admin/AdminCartOrder", "a" to "distributionModes", "val" to params))
    }

    override fun networkSuccess(type: Int, data: Any?) =
        view.showDistributionModes(JsonUtils.fromJson("$data", DistributionMode::class.java)?.data)

    override fun networkFailure(type: Int, data: Any?) = view.showError(data)
}
