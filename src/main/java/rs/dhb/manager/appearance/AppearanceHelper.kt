/*
 * Maps an order or stock-out status string to a text colour, with related statuses sharing a
 * colour and a fallback for everything else.
 */
package rs.dhb.manager.appearance

import android.graphics.Color
import rs.dhb.manager.order.model.OrderStatusEnum

object AppearanceHelper {
    /** Text colour of an order or stock-out record status. */
    @JvmStatic
    fun getStatusColor(status: String?): Int = Color.parseColor(
        when (status) {
            // A null or unknown status falls to the else branch.
            OrderStatusEnum.STOCK_UP.status, OrderStatusEnum.PART_STOCK.status -> "#FF8C1A"
            OrderStatusEnum.SHIPPED.status -> "#3487ED"
            OrderStatusEnum.DELIVERED.status, OrderStatusEnum.FINISH.status -> "#1FAA59"
            else -> "#999999"
        }
    )
}
