/*
 * Loads the admin cart goods list and runs cart checkout through RSungNet POST calls, each wrapped
 * in an envelope whose c and a fields pick the backend action and whose val field carries the
 * parameters. List results come back to this presenter under request code 2063, and parseData or
 * onFailed hands them to the view. Checkout uses code 2067 but sends its results to a
 * CheckOutCallback wrapping the caller's lambda, not to this presenter. When
 * DebugConfig.useTestData is set, checkout returns a test model at once, with no dialog and no
 * request.
 */
package rs.dhb.manager.goods.present

import android.content.Context
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rs.dhb.config.DebugConfig
import com.rs.dhb.config.TestHelper
import com.rs.dhb.daggerbase.NewBasePresenter
import com.rs.dhb.tools.net.RSungNet
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.view.LoadingDialog
import rs.dhb.manager.goods.model.MCartGoodsResult
import rs.dhb.manager.order.model.MOnlineChekOutModel
import rs.dhb.manager.order.view.MCartView
import java.util.HashMap

class MOnLineCartListPresenter : NewBasePresenter<MCartView> {

    constructor(iView: MCartView) {
        mActivity = iView
    }

    fun getCartGoodsList(context: Context, subParams: HashMap<String, Any?>) {
        val url = C.BaseUrl
        // The session key is written into the caller's own map, so the map passed in is changed.
        subParams["skey"] = AppConfig.msKey
        val hashMap = hashMapOf<String, Any>()
        hashMap["c"] = "Admin/AdminCart"
        hashMap["a"] = "lists"
        hashMap["val"] = subParams
        RSungNet.doPostWithHandleError(context, this, url, 2063, hashMap)
    }


    fun checkOut(context: Context, callBack: (MOnlineChekOutModel) -> Unit) {
        if (DebugConfig.useTestData) {
            callBack.invoke(TestHelper.getTestCheckOutModel())
            return
        }
        LoadingDialog.show(context, null)
        val url = C.BaseUrl
        val params: HashMap<String, Any?> = HashMap()
        params["skey"] = AppConfig.msKey
        val param = HashMap<String, Any>()
        param["c"] = "Admin/AdminCartOrder"
        param["a"] = "checkout"
        param["val"] = params
        RSungNet.doPostWithHandleError(context, CheckOutCallback(callBack), url, 2067, param)
    }

    override fun onFailed(type: Int, o: Any?) {
        super.onFailed(type, o)
        // Only the list request is shown to the view; other codes get only the base handling.
        if (type == 2063) {
            mActivity.showError(o)
        }

    }

    override fun parseData(type: Int, o: Any?) {
        if (type == 2063) {
            try {
                var result: MCartGoodsResult? =
                    JsonUtils.fromJson("$o", MCartGoodsResult::class.java)
                mActivity.showCartGoods(result?.data)
            } catch (e: Exception) {
                e.printStackTrace()
                // When parsing fails, the raw response is shown as the error.
                mActivity.showError(o)
            }

        }
    }
}
