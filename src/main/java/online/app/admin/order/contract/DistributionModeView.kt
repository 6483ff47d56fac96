/*
 * Callbacks through which the delivery-mode loader hands back the list it loaded or the error it
 * received.
 */
package online.app.admin.order.contract

import com.rs.dhb.shoppingcar.model.DistributionMode

interface DistributionModeView {
    fun showDistributionModes(list: ArrayList<DistributionMode.DistributionItemMode>?)
    fun showError(error: Any?)
}
