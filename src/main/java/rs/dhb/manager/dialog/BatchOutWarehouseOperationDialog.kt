/*
 * Bottom popup offering three batch actions for stock-out orders. Each entry's tap is passed with
 * its view to the caller's onClick, which tells the action apart by the view and decides whether
 * to dismiss. Cancel only dismisses. Callers can check hasOperationPermission before showing it.
 */
package rs.dhb.manager.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.rs.dhb.R
import support.manager.common.util.PermissionUtils

/** Batch actions for the selected stock-out orders; a tap is forwarded to [onClick] with the tapped entry. */
class BatchOutWarehouseOperationDialog(
    context: Context,
    private val onClick: (dialog: BatchOutWarehouseOperationDialog, view: View) -> Unit
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_batch_out_warehouse_operation

    override fun onCreate() {
        super.onCreate()
        for (id in intArrayOf(R.id.layoutBatchDeliver, R.id.layoutBatchOutWarehouse, R.id.layoutBatchPrintDelivery)) {
            // The popup does not dismiss itself on these taps; onClick gets the dialog to do so.
            findViewById<View>(id).setOnClickListener { onClick(this, it) }
        }
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    companion object {
        fun hasOperationPermission(): Boolean = PermissionUtils.hasPermission("batchOperate", "WarehouseManager")
    }
}
