/*
 * Holds the state of a workbench screen: the user's own list of frequently used items, all item
 * groups, and whether the screen is in edit mode. loadData fetches the frequently used items and
 * all groups in parallel and fills both lists in place. It then asks for pending order counts to
 * set badges on matching items, and only after that closes the loading dialog and signals
 * completion through loadDataLiveData. updateCommonUsedWorkbench sends the edited list, then
 * reloads. The snapshot taken during loading lets checkDataNotSave spot unsaved reordering.
 */
package rs.dhb.manager.home.viewmodel

import android.annotation.SuppressLint
import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.config.C
import com.rs.dhb.tools.net.RSungNet
import com.rs.dhb.tools.okhttp.ApiCall
import com.rs.dhb.tools.okhttp.ApiClient
import com.rs.dhb.tools.okhttp.ErrorHandler
import com.rs.dhb.tools.okhttp.request.ModifyWorkbenchItemReq
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import com.rsung.dhbplugin.util.ToastHelper
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.network.NetworkCallback
import com.rsung.dhbplugin.view.LoadingDialog

import io.reactivex.rxjava3.core.Observable

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import rs.dhb.manager.base.DHBViewModel
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.home.model.WaitOfficeDataResult
import rs.dhb.manager.util.RouteUtils

import support.manager.common.util.PermissionUtils
import lib.common.base.workbench.mapper.WorkbenchItemMapper

class MWorkbenchVM :DHBViewModel(){


    /**
     * Used for the loading dialog and the network call, and cast to LifecycleOwner in both request
     * methods, so it must be set to an object that is one before either runs; it is dropped in
     * onCleared.
     */
    var activity: Context? = null

    val isEdit: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)


    /**
     * Set true once a load finishes, even when the badge request fails or is not allowed, and
     * false when the load or a save fails.
     */
    var loadDataLiveData = MutableLiveData<Boolean>()

    /**
     * The list a save sends to the server; fillWorkbenchLists refills it in place, so anything
     * holding this reference sees the new content.
     */
    var commonUsedData: MutableList<WorkbenchGroupItem.WorkbenchItem> = ArrayList()

    var allFunData: MutableList<WorkbenchGroupItem> = ArrayList()
    /**
     * Baseline copy taken at load time; while it is null, checkDataNotSave treats it as having
     * zero items.
     */
    private var sourceCommonItemList: List<WorkbenchGroupItem.WorkbenchItem>? = null

    override fun onCleared() {
        super.onCleared()
        activity = null
    }

    @SuppressLint("CheckResult")
    fun updateCommonUsedWorkbench() {
        // On success this dialog is dismissed before loadData shows it again.
        LoadingDialog.show(activity, "加载中...")
        val request = ModifyWorkbenchItemReq(commonUsedData)
        val observable = ApiClient.workbenchApi.modifyCommonWorkbenchItem(request)
        ApiCall.request(observable, activity as LifecycleOwner).subscribe({
            LoadingDialog.dismiss()
            ToastHelper.show("更新成功")
            isEdit.value = false
            loadDataLiveData.value = true
            // Reloading replaces the baseline with the saved order, so checkDataNotSave returns
            // false afterwards.
            loadData()
            EventBus.getDefault().post(PageRefreshEvent(PageRefreshEvent.Page.WorkbenchSettings))
        }, {
            LoadingDialog.dismiss()
            loadDataLiveData.value = false
            ErrorHandler.handle(it)
        })
    }

    fun save() {
        updateCommonUsedWorkbench()
    }

    @SuppressLint("CheckResult")
    fun loadData() {
        LoadingDialog.show(activity, "加载中...")
        val workbenchForUser = ApiClient.workbenchApi.getCommonWorkbenchItems()
            .map { convertWorkbenchResponse(it as BaseResponse<MutableList<WorkbenchGroupItem.WorkbenchItem>>) }
        val groupItemObservable = ApiClient.workbenchApi.getAllWorkbenchItems()
        // zip emits once, after both requests have produced a value; an error in either one goes
        // to onLoadDataError.
        val workbenchWithBadge = Observable.zip(
            ApiCall.transform(workbenchForUser).map { saveSourceCommonItems(it) },
            ApiCall.transform(groupItemObservable)
        ) { common, groups -> fillWorkbenchLists(common, groups.toMutableList()) }
        ApiCall.bind(workbenchWithBadge, activity as LifecycleOwner).subscribe({ onLoadDataNext(it) }, { onLoadDataError(it) })
    }

    /**
     * The Boolean is ignored, and the dialog stays open until loadWaitOfficeData dismisses it.
     */
    private fun onLoadDataNext(result: Boolean?) {
        loadWaitOfficeData()
    }

    private fun convertWorkbenchResponse(response: BaseResponse<MutableList<WorkbenchGroupItem.WorkbenchItem>>): BaseResponse<MutableList<WorkbenchGroupItem.WorkbenchItem>> {
        response.data = WorkbenchItemMapper.toWorkbenchItems(response.data as List<*>)
        return response
    }

    private fun saveSourceCommonItems(
        response: MutableList<WorkbenchGroupItem.WorkbenchItem>
    ): MutableList<WorkbenchGroupItem.WorkbenchItem> {
        // toList makes a separate list, so reordering commonUsedData later does not change this
        // baseline's order, although the item objects are shared.
        sourceCommonItemList = response.toList()
        return response
    }

    private fun fillWorkbenchLists(
        common: MutableList<WorkbenchGroupItem.WorkbenchItem>,
        groups: MutableList<WorkbenchGroupItem>
    ): Boolean {
        commonUsedData.clear()
        commonUsedData.addAll(common)
        allFunData.clear()
        // Returns false only when groups is empty, and the caller ignores the value.
        return allFunData.addAll(groups)
    }

    private fun onLoadDataError(it: Throwable) {
        LoadingDialog.dismiss()
        loadDataLiveData.value = false
        ErrorHandler.handle(it)
    }

    // True when the common items differ in count or order from the last loaded ones
    fun checkDataNotSave(): Boolean {
        // Example: baseline [a, b] and current [b, a] have the same size, and the keys differ at
        // index 0, so the result is true. With no baseline and an empty current list the result is
        // false.
        val sourceCount = sourceCommonItemList?.size ?: 0
        if (sourceCount != commonUsedData.size) {
            return true
        }
        sourceCommonItemList?.forEachIndexed { index, _ ->
            val sourceKey = sourceCommonItemList?.get(index)?.key
            val currentKey = commonUsedData[index].key
            if (sourceKey != currentKey) {
                return true
            }
        }
        return false
    }

    // Fills the order badges of the workbench items with the pending counts
    private fun loadWaitOfficeData() {
        // Without this permission, no request is sent, but the dialog is still closed and the load
        // still reports success.
        if (PermissionUtils.hasPermission("standbyEvents", "HomeManager")) {

            val url: String = C.BaseUrl
            val params: MutableMap<String, Any> =
                HashMap<String, Any>()
            val paramVal: MutableMap<String, String> =
                HashMap<String, String>()
            paramVal["skey"] = AppConfig.msKey
            paramVal["device_type"] = C.getDeviceType()
            paramVal["current_version"] = AppConfig.getAppVersion()
            params["c"] = "HomeManager"
            params["a"] = "standbyEvents"
            // The action's arguments travel as one JSON string: session key, device type and app
            // version.
            params["val"] = JsonUtils.map2Json(paramVal)

            RSungNet.doPostWithHandleError(
                activity,
                object : NetworkCallback {
                    override fun networkSuccess(type: Int, result: Any?) {
                        val response =
                            JsonUtils.fromJson(result.toString(), WaitOfficeDataResult::class.java)
                        if (response?.data != null) {
                            val  data= response.data
                            // Every group is expected to have a non-null items list, since the !!
                            // throws otherwise. Each item whose route path matches one of the four
                            // order-list paths gets the matching count.
                            allFunData.forEach {
                                it.items!!.forEach { item ->
                                    if (RouteUtils.getPath(item.key) == "/m/order/orderlist/status/pending") {
                                        // A value of "12" gives a badge of 12, and a missing or
                                        // non-numeric value gives null. The whole count object is
                                        // kept as the item's argument.
                                        item.badge = data?.pending_check_order?.value?.toIntOrNull()
                                        item.argument = data?.pending_check_order
                                    }
                                    if (RouteUtils.getPath(item.key) == "/m/order/orderlist/status/shipped") {
                                        item.badge = data?.pending_deliver?.value?.toIntOrNull()
                                        item.argument = data?.pending_deliver
                                    }
                                    if (RouteUtils.getPath(item.key) == "/m/order/orderlist/status/stock_up") {
                                        item.badge = data?.pending_stock?.value?.toIntOrNull()
                                        item.argument = data?.pending_stock
                                    }
                                    if (RouteUtils.getPath(item.key) == "/m/order/orderlist/pay_status/wait") {
                                        item.badge = data?.pending_check_money?.value?.toIntOrNull()
                                        item.argument = data?.pending_check_money
                                    }
                                }
                            }
                        }
                        // This runs whether or not the response had data, so a load always ends
                        // with the dialog closed.
                        LoadingDialog.dismiss()
                        loadDataLiveData.value = true
                    }

                    override fun networkFailure(type: Int, result: Any?) {
                        super.networkFailure(type, result)
                        LoadingDialog.dismiss()
                        // A failed badge request still reports true, because the lists were
                        // already loaded; they simply show without badges.
                        loadDataLiveData.value = true
                    }

                    override fun permissionDenied(
                        result: JSONObject?,
                        requestCode: Int,
                        module: String?,
                        action: String?
                    ) {
                    super.permissionDenied(result, requestCode, module, action)
                    LoadingDialog.dismiss()
                    // A denied request ends the same way as a failed one: the lists stay loaded
                    // and get no badges.
                    loadDataLiveData.value = true
                    }
                },
                url,
                104,
                params
            )
        } else {
            LoadingDialog.dismiss()
            loadDataLiveData.value = true
        }
    }
}
