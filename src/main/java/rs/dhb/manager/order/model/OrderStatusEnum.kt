/*
 * Order status codes paired with display names; ALL has an empty code.
 */
package rs.dhb.manager.order.model

enum class OrderStatusEnum(val status: String, val statusName: String) {
    ALL("", "全部"),
    STOCK_UP("stock_up", "待出库"),
    PART_STOCK("part_stock", "部分出库"),
    SHIPPED("shipped", "待发货"),
    DELIVERED("delivered", "已发货"),
    FINISH("finish", "已完成"),
    CANCEL("cancel", "已取消")
}
