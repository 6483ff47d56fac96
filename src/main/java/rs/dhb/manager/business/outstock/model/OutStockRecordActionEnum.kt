package rs.dhb.manager.business.outstock.model

/** Actions on a stock-out record; actionCode matches the codes in WaitToOutStock.functions. */
enum class OutStockRecordActionEnum(val actionCode: String, val actionName: String) {
    /**
     * actionName is both the list label and the confirmation text, as "确定" + actionName. Codes
     * must match exactly.
     */
    CONFIRM_SHIPS("confirmShipments", "确认发货"),
    UPDATE_SHIPS("updateShipments", "修改发货"),
    CANCEL_SHIPS("cancelShipments", "取消发货"),
    CONFIRM_RECEIPT("confirmReceipt", "确认收货"),
    CANCEL_OUT_STOCK("cancelOutStock", "取消出库"),
    LOGISTICS("logistics", "查看物流")
}
