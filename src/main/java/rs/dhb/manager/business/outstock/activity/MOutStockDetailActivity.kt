/*
 * Shows one order's stock-out detail and lets the user act on its stock-out records. onCreate
 * wires two lists and the confirm button, and load then fetches the detail header and the record
 * list as two independent requests. Every change goes through submit, which on success reloads
 * both parts and posts a PageRefreshEvent for the stock-out list. onAction maps each record action
 * to one of three outcomes: an input popup, a confirmation dialog, or for logistics a trace shown
 * below the records. The order id comes from the extra set by createIntent and is empty when
 * missing.
 */
package rs.dhb.manager.business.outstock.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.ApiCall
import com.rs.dhb.tools.okhttp.ApiClient
import com.rs.dhb.tools.okhttp.ErrorHandler
import com.rs.dhb.tools.okhttp.request.ConfirmOutStockReq
import com.rs.dhb.tools.okhttp.request.OutStockRecordLogisticsRequest
import com.rs.dhb.tools.okhttp.request.ShipInfoModel
import com.rs.dhb.tools.okhttp.response.BaseResponse
import com.rs.dhb.tools.okhttp.response.OutStockDetailModel
import com.rs.dhb.tools.okhttp.response.OutStockSimpleAcionReq
import com.rsung.dhbplugin.util.ToastHelper
import com.rsung.dhbplugin.view.LoadingDialog
import io.reactivex.rxjava3.core.Observable
import org.greenrobot.eventbus.EventBus
import rs.dhb.manager.appearance.AppearanceHelper
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.outstock.adapter.ExpressTimelineAdapter
import rs.dhb.manager.business.outstock.adapter.HasOutStockListAdapter
import rs.dhb.manager.business.outstock.model.OutStockRecordActionEnum
import rs.dhb.manager.order.model.OrderStatusEnum
import rs.dhb.manager.view.popup.DHBSingleLimitInputPopup

/** One order's stock-out detail: its records with their actions, and a record's logistics trace. */
class MOutStockDetailActivity : MOutStockFrameActivity() {
    companion object {
        private const val ORDERS_ID = "orders_id"
        /**
         * A null id is stored as null and read back as an empty string by ordersId.
         */
        fun createIntent(context: Context, ordersId: String?): Intent =
            Intent(context, MOutStockDetailActivity::class.java).putExtra(ORDERS_ID, ordersId)
    }

    /**
     * A getter, so each use reads ApiClient.warehouseApi again instead of keeping one instance.
     */
    private val api get() = ApiClient.warehouseApi
    /**
     * Read lazily because the intent is not available while the activity is being constructed.
     */
    private val ordersId by lazy { intent.getStringExtra(ORDERS_ID) ?: "" }
    /**
     * Record rows report the chosen action and their position to onAction.
     */
    private val recordAdapter = HasOutStockListAdapter(::onAction)
    private val logisticsAdapter = ExpressTimelineAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_stock_detail)
        list(R.id.rvRecords).adapter = recordAdapter
        list(R.id.rvLogistics).adapter = logisticsAdapter
        // Any child click on a record row lists all of that record's actions.
        recordAdapter.setOnItemChildClickListener { _, _, position -> showMoreActions(position) }
        findViewById<View>(R.id.tvConfirmOutStock).setOnClickListener {
            DHBSingleLimitInputPopup(this, "出库备注（选填）", false) { popup, text ->
                popup.dismiss()
                // Empty text becomes null, so no blank remark is sent.
                submit(api.confirmOutStock(ConfirmOutStockReq(ordersId, null, text.ifEmpty { null })))
            }.showPopup()
        }
        // First load; submit calls load again after each successful change.
        load()
    }

    /**
     * Finds the RecyclerView and gives it a vertical linear layout, returning it so the caller can
     * set the adapter.
     */
    private fun list(id: Int) = findViewById<RecyclerView>(id).apply { layoutManager = LinearLayoutManager(this@MOutStockDetailActivity) }

    private fun load() {
        LoadingDialog.show(this, "加载中...")
        val params = mapOf(ORDERS_ID to ordersId)
        ApiCall.request(api.getOutStockDetail(params), this).subscribe({
            LoadingDialog.dismiss()
            showDetail(it)
        }, ::fail)
        // The loading dialog belongs to the detail request only; the record list loads in
        // parallel, and its errors are handled without touching the dialog.
        ApiCall.request(api.listOutStockRecords(params), this)
            .subscribe({ recordAdapter.setNewData(it.list ?: mutableListOf()) }, ErrorHandler::handle)
    }

    /**
     * Dismisses the dialog before handing the error on, so a failed request never leaves it
     * showing.
     */
    private fun fail(e: Throwable) {
        LoadingDialog.dismiss()
        ErrorHandler.handle(e)
    }

    private fun showDetail(d: OutStockDetailModel) {
        findViewById<TextView>(R.id.tvOrderNO).text = d.orders_num
        findViewById<TextView>(R.id.tvOrderStatus).apply {
            text = d.status_name
            setTextColor(AppearanceHelper.getStatusColor(d.order_status))
        }
        // A missing client name or date shows as --.
        findViewById<TextView>(R.id.tvDetail).text = "客户：${d.client_name ?: "--"}\n下单时间：${d.create_date ?: "--"}"
        // Confirm is offered only while the order is in one of the two stock-up states; a shipped
        // order, for example, hides it.
        val canOutStock = d.order_status == OrderStatusEnum.STOCK_UP.status || d.order_status == OrderStatusEnum.PART_STOCK.status
        findViewById<View>(R.id.tvConfirmOutStock).visibility = if (canOutStock) View.VISIBLE else View.GONE
    }

    /** Sends a change, then reloads this page and tells the stock-out list to reload. */
    private fun submit(call: Observable<BaseResponse<Any>>) {
        LoadingDialog.show(this, "提交中...")
        ApiCall.request(call, this).subscribe({
            LoadingDialog.dismiss()
            ToastHelper.show("操作成功")
            // Subscribers of PageRefreshEvent with Page.OutStockList reload, so the list screen
            // reflects this change.
            EventBus.getDefault().post(PageRefreshEvent(PageRefreshEvent.Page.OutStockList))
            load()
        }, ::fail)
    }

    private fun onAction(position: Int, action: OutStockRecordActionEnum) {
        val record = recordAdapter.data[position]
        when (action) {
            // Confirm and update share one popup for the tracking number; the other shipment
            // fields are copied from the record.
            OutStockRecordActionEnum.CONFIRM_SHIPS, OutStockRecordActionEnum.UPDATE_SHIPS ->
                DHBSingleLimitInputPopup(this, "请输入物流单号") { popup, expressNum ->
                    popup.dismiss()
                    val info = ShipInfoModel(record.ships_id, record.logistics_name, expressNum, record.ships_date, record.remark)
                    submit(if (action == OutStockRecordActionEnum.CONFIRM_SHIPS) api.confirmShipments(info) else api.updateShipments(info))
                }.showPopup()
            // Viewing logistics changes nothing, so it skips submit and only reveals and fills the
            // trace panel.
            OutStockRecordActionEnum.LOGISTICS ->
                ApiCall.request(api.getOutStockLogistics(OutStockRecordLogisticsRequest(record.ships_id)), this).subscribe({
                    findViewById<View>(R.id.llLogistics).visibility = View.VISIBLE
                    // A null name or number shows as empty text.
                    findViewById<TextView>(R.id.tvLogistics).text = "${it.logistics_name ?: ""}  ${it.express_num ?: ""}"
                    logisticsAdapter.setNewData(it.traces ?: listOf())
                }, ErrorHandler::handle)
            else -> AlertDialog.Builder(this).setMessage("确定${action.actionName}？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    val req = OutStockSimpleAcionReq(record.ships_id)
                    // The actions left here each ask for confirmation first: CONFIRM_RECEIPT and
                    // CANCEL_SHIPS have their own calls, and the else branch can only be
                    // CANCEL_OUT_STOCK.
                    submit(
                        when (action) {
                            OutStockRecordActionEnum.CONFIRM_RECEIPT -> api.confirmReceipt(req)
                            OutStockRecordActionEnum.CANCEL_SHIPS -> api.cancelShipments(req)
                            else -> api.cancelOutStock(req)
                        }
                    )
                }.show()
        }
    }

    /** "更多": every action the record offers, as a list. */
    private fun showMoreActions(position: Int) {
        // Codes with no matching enum are dropped, and a null functions list gives an empty
        // dialog; for codes logistics and unknown only the logistics entry is shown.
        val actions = recordAdapter.data[position].functions.orEmpty()
            .mapNotNull { code -> OutStockRecordActionEnum.values().firstOrNull { it.actionCode == code } }
        // which indexes the filtered list, so each tapped name maps to the action at the same
        // position.
        AlertDialog.Builder(this).setItems(actions.map { it.actionName }.toTypedArray()) { _, which ->
            onAction(position, actions[which])
        }.show()
    }
}
