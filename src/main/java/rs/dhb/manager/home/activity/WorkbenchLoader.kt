/*
 * Loads account info and the common workbench items from the workbench API, and keeps one shared
 * list of items for the home grid. fetchWorkbenchItems flattens the response's groups through
 * WorkbenchItemMapper, then hands the result to refreshWorkbenchItems. That method copies pending
 * order counts from waitOfficeData into item badges by route path, then replaces the list contents
 * and adds an empty trailing item. Badges are only set if waitOfficeData was assigned before the
 * items arrive. The account stream is bound to the fragment, and the items stream to its activity.
 */
package rs.dhb.manager.home.activity

import androidx.lifecycle.LifecycleOwner
import autodispose2.ObservableSubscribeProxy
import com.rs.dhb.tools.okhttp.ApiCall
import com.rs.dhb.tools.okhttp.ApiClient
import com.rs.dhb.tools.okhttp.response.AccountInfo
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import lib.common.base.account.AccountStore
import lib.common.base.workbench.mapper.WorkbenchItemMapper
import rs.dhb.manager.home.model.WaitOfficeDataResult
import rs.dhb.manager.util.RouteUtils

class WorkbenchLoader {

    /**
     * Changed in place here, never reassigned, so code holding this same list instance sees each
     * refresh.
     */
    var workbenchItems = mutableListOf<WorkbenchGroupItem.WorkbenchItem>()
    /**
     * Read only while refreshWorkbenchItems runs, so assigning it later changes no badges until
     * the next refresh.
     */
    var waitOfficeData: WaitOfficeDataResult.WaitOfficeData?=null

    fun fetchAccountInfo(mNewHomeFragment: MNewHomeFragment): ObservableSubscribeProxy<AccountInfo> {
        return ApiCall.transform(ApiClient.workbenchApi.getAccountInfo())
            .doOnNext {
                AccountStore.save(it)
            }
            .doOnError {
                    // A failed request saves null in place of the account.
                    AccountStore.save(null)
                it.printStackTrace()
            }
            .let { ApiCall.bind(it, mNewHomeFragment) }
    }

    fun fetchWorkbenchItems(mNewHomeFragment: MNewHomeFragment): ObservableSubscribeProxy<List<WorkbenchGroupItem.WorkbenchItem>> {
        // The raw data is read as groups and replaced, in the same response object, by the flat
        // item list, so subscribers receive List<WorkbenchItem>.
        return ApiCall.transform(ApiClient.workbenchApi.getCommonWorkbenchItems().map{
            @Suppress("UNCHECKED_CAST")
            val list = it.data as List<WorkbenchGroupItem>
            it.data = WorkbenchItemMapper.toWorkbenchItems(list)
            it
        })
            .doOnNext {
                // toList() hands refresh a new list, separate from workbenchItems, which refresh
                // clears before adding.
                refreshWorkbenchItems(it.toList())
            }
            .doOnError {
                it.printStackTrace()
                // After a failed first load the grid still gets the trailing "more" entry; a list
                // from an earlier success is kept as is.
                if (workbenchItems.isEmpty()){
                    workbenchItems.add(WorkbenchGroupItem.WorkbenchItem())
                }
            }
            .let { ApiCall.bind(it, mNewHomeFragment.activity as LifecycleOwner) }
    }


    fun refreshWorkbenchItems(data: List<WorkbenchGroupItem.WorkbenchItem>) {
        // Without waitOfficeData the items pass through with their badge and argument unchanged.
        waitOfficeData?.let {waitOfficeData->
            data.forEach { item ->
                RouteUtils.getPath(item.key).let {
                    // Four order routes each take one pending count; e.g. a pending_deliver value
                    // of "12" gives badge 12, while a null or non-numeric value gives a null
                    // badge. Other paths are left alone.
                    when (it) {
                        "/m/order/orderlist/status/pending" -> {
                            item.badge = waitOfficeData.pending_check_order?.value?.toIntOrNull()
                            item.argument = waitOfficeData.pending_check_order
                        }
                        "/m/order/orderlist/status/shipped" -> {
                            item.badge = waitOfficeData.pending_deliver?.value?.toIntOrNull()
                            item.argument = waitOfficeData.pending_deliver
                        }
                        "/m/order/orderlist/status/stock_up" -> {
                            item.badge = waitOfficeData.pending_stock?.value?.toIntOrNull()
                            item.argument = waitOfficeData.pending_stock
                        }
                        "/m/order/orderlist/pay_status/wait" -> {
                            item.badge = waitOfficeData.pending_check_money?.value?.toIntOrNull()
                            item.argument = waitOfficeData.pending_check_money
                        }
                    }
                }
            }
        }
        workbenchItems.clear()
        workbenchItems.addAll(data)
        // Empty trailing item, shown as the "more" entry
        workbenchItems.add(WorkbenchGroupItem.WorkbenchItem())
    }
}
