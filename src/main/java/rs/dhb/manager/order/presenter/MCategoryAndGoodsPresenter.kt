package rs.dhb.manager.order.presenter

import android.content.Context
import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.categry.model.CategoryResult
import com.rs.dhb.config.C
import com.rs.dhb.daggerbase.NewBasePresenter
import com.rs.dhb.tools.net.RSungNet
import com.rsung.dhbplugin.json.JsonUtils
import javax.inject.Inject
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.order.view.MCategoryView

/** Categories and goods of the valet order; the view is the Context the loaders get. */
class MCategoryAndGoodsPresenter @Inject constructor() : NewBasePresenter<MCategoryView>() {

    // RPC c "Admin/AdminGoods" a "category", type 2050: val {skey} -> CategoryResult
    fun loadCategoryData(context: Context) = post(context, "category", TYPE_CATEGORY, HashMap())

    // RPC c "Admin/AdminGoods" a "goodsList", type 2051: val {skey, client_id, category_id?, keywords?, step, pageId, filter params} -> MGoodsResult
    fun loadGoodsList(context: Context, params: Map<*, *>) {
        val value = HashMap<String, Any?>()
        // Keys become strings; a caller's "skey" is overwritten in post.
        params.forEach { (k, v) -> value[k.toString()] = v }
        post(context, "goodsList", TYPE_GOODS, value)
    }

    /** Adds each filter param with the comma-joined values of its selected items. */
    fun addFilterParams(params: HashMap<String, Any>, filterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?) {
        // A null map adds nothing; values "a", "", null and "b" give "a,b"; a key with no values
        // is left untouched.
        filterMap?.forEach { (key, items) ->
            val values = items.mapNotNull { it.value }.filter { it.isNotEmpty() }
            if (values.isNotEmpty()) params[key] = values.joinToString(",")
        }
    }

    private fun post(context: Context, action: String, type: Int, value: HashMap<String, Any?>) {
        // Throws ClassCastException unless the context is the view; replies go to whichever caller
        // posted last.
        mActivity = context as MCategoryView
        value["skey"] = AppConfig.msKey
        RSungNet.doPostWithHandleError(context, this, C.BaseUrl, type,
            hashMapOf("c" to "Admin/AdminGoods", "a" to action, "val" to value))
    }

    override fun parseData(type: Int, o: Any?) {
        if (type == TYPE_CATEGORY) {
            JsonUtils.fromJson("$o", CategoryResult::class.java)?.data?.let { mActivity.showCategory(it) }
        } else if (type == TYPE_GOODS) {
            val data = JsonUtils.fromJson("$o", MGoodsResult::class.java)?.data
            // A reply without goods data is reported as a failure with the raw reply; a category
            // reply without data is ignored.
            if (data != null) mActivity.showGoodsList(data) else mActivity.showGoodsListFail(o)
        }
    }

    override fun onFailed(type: Int, o: Any?) {
        super.onFailed(type, o)
        // A category failure gets only the base handling.
        if (type == TYPE_GOODS) mActivity.showGoodsListFail(o)
    }

    companion object {
        const val TYPE_CATEGORY = 2050
        const val TYPE_GOODS = 2051
    }
}
