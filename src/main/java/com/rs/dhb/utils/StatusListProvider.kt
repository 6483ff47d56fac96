package com.rs.dhb.utils

import rs.dhb.manager.order.model.OrderStatusEnum

/**
 * The first enum constant with a matching code wins, so duplicate codes resolve in declaration
 * order.
 */
object StatusListProvider {
    /** Maps a status code to its enum; null, "" or an unknown code gives ALL. */
    @JvmStatic
    fun getOrderStatus(status: String?): OrderStatusEnum =
        OrderStatusEnum.values().firstOrNull { it.status == status } ?: OrderStatusEnum.ALL
}
