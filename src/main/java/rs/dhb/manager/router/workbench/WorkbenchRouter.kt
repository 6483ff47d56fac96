/*
 * Turns a workbench item's key into an intent using the path RouteUtils returns for it. The intent
 * opens the valet customer chooser or the stock-out batch list, and any other path gets none. The
 * checks run in order, so a path containing "outstock" is matched before the order-status prefix.
 * An unmatched path shows a toast instead of navigating.
 */
package rs.dhb.manager.router.workbench

import android.app.Activity
import android.content.Intent
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import com.rsung.dhbplugin.util.ToastHelper
import rs.dhb.manager.business.outstock.activity.MOutStockBatchActivity
import rs.dhb.manager.order.activity.MOnLineCustomerChooseActivity
import rs.dhb.manager.order.model.OrderStatusEnum
import rs.dhb.manager.util.RouteUtils

/** Opens the screen behind a workbench item's route key. */
object WorkbenchRouter {
    private const val ORDER_STATUS = "/m/order/orderlist/status/"

    fun navigate(activity: Activity, item: WorkbenchGroupItem.WorkbenchItem) {
        // A null path becomes empty and so falls through to the unmatched case.
        val path = RouteUtils.getPath(item.key).orEmpty()
        // Example: "/m/order/orderlist/status/shipped" leaves "shipped", which is an enum code, so
        // the stock-out list opens filtered by it; an empty suffix or an unknown code gives null.
        val intent = when {
            path == "/m/order/valet" ->
                Intent(activity, MOnLineCustomerChooseActivity::class.java).putExtra("for_valet", true)
            // The status comes from the item's argument map and may be null.
            path.contains("outstock") ->
                outStock(activity, (item.argument as? Map<*, *>)?.get("status")?.toString())
            // Order lists in a stock-out status open the stock-out list filtered by it.
            path.startsWith(ORDER_STATUS) -> path.removePrefix(ORDER_STATUS)
                .takeIf { s -> s.isNotEmpty() && OrderStatusEnum.values().any { it.status == s } }
                ?.let { outStock(activity, it) }
            else -> null
        }
        if (intent == null) ToastHelper.show("该功能暂不支持在此使用") else activity.startActivity(intent)
    }

    private fun outStock(activity: Activity, status: String?) =
        Intent(activity, MOutStockBatchActivity::class.java).putExtra("status", status)
}
