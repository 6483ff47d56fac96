/*
 * Shows a paged, filterable list of outbound warehouse orders and lets the user select several of
 * them to ship or stock out in one request. One mutable GetOutWarehouseListRequest, queryRequest,
 * holds every filter (time range, status, keyword, side filters) and the page number. Each filter
 * control edits it and then calls refresh, which returns to the first page and reloads through
 * loadData. The first load in initData fetches page one and the filter options together, and the
 * side-filter panel opens only after those options have arrived. The selection lives in the
 * adapter's selected-orders list, and batch actions keep only orders in a suitable status before
 * sending their ids and reloading.
 */
package rs.dhb.manager.business.outstock.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.ApiCall
import com.rs.dhb.tools.okhttp.ApiException
import com.rs.dhb.tools.okhttp.ErrorHandler
import com.rs.dhb.tools.okhttp.request.ExWarehouseIdsReq
import com.rs.dhb.tools.okhttp.request.FilterConditionsRequest
import com.rs.dhb.tools.okhttp.request.GetOutWarehouseListRequest
import com.rs.dhb.tools.okhttp.request.TableNameEnum
import com.rs.dhb.tools.okhttp.response.FilterConditions
import com.rs.dhb.tools.okhttp.response.OutWarehouseListResult
import com.rs.dhb.tools.okhttp.response.OutWarehouseOrder
import com.rs.dhb.utils.KeyboardUtils
import com.rs.dhb.utils.StatusListProvider
import com.rs.dhb.view.DateTimeRangeChooseDialog
import com.rs.dhb.view.OrderStatusChooseDialog
import com.rs.dhb.view.RvMargin0ItemDecoration
import com.rsung.dhbplugin.DateFormatProvider
import com.rsung.dhbplugin.view.ClearEditText
import com.rsung.dhbplugin.view.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import com.rsung.dhbplugin.util.ToastHelper
import com.rs.dhb.tools.okhttp.ApiClient
import rs.dhb.manager.business.common.model.event.PageRefreshEvent
import rs.dhb.manager.business.outstock.adapter.BatchOutStockRvAdapter
import rs.dhb.manager.dialog.BatchOutWarehouseOperationDialog
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.activity.MOnLineCustomerChooseActivity
import rs.dhb.manager.order.model.OrderStatusEnum
import rs.dhb.manager.view.MOrderBatchOutWarehouseFilterView
import rs.dhb.manager.view.MessageDialog

/**
 * Overrides onEvent from MOutStockFrameActivity to receive page-refresh events, and reacts to them
 * only when the activity restarts.
 */
class MOutStockBatchActivity : MOutStockFrameActivity() {

    private val tvSelectCount by lazy { findViewById<TextView>(R.id.tvSelectCount) }
    private val ckbSelectAll by lazy { findViewById<CheckBox>(R.id.ckbSelectAll) }
    private val llSelectAll by lazy { findViewById<LinearLayout>(R.id.llSelectAll) }
    private val srlRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.srlRefresh) }
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val tvSetting by lazy { findViewById<TextView>(R.id.tvSetting) }
    private val tvOrderFilter by lazy { findViewById<TextView>(R.id.tvOrderFilter) }
    private val tvTimeFilter by lazy { findViewById<TextView>(R.id.tvTimeFilter) }
    private val ivFilter by lazy { findViewById<ImageView>(R.id.ivFilter) }
    private val etSearch by lazy { findViewById<ClearEditText>(R.id.etSearch) }
    private val rlTitle by lazy { findViewById<RelativeLayout>(R.id.rl_title) }
    private val imgViewMultiSelect by lazy { findViewById<ImageView>(R.id.imgViewMultiSelect) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val tvBack by lazy { findViewById<TextView>(R.id.tv_back) }
    private val llCategoryFilter by lazy { findViewById<View>(R.id.llCategoryFilter) }
    private val tvCategoryFilter by lazy { findViewById<TextView>(R.id.tvCategoryFilter) }
    private val tvClearCategoryFilter by lazy { findViewById<TextView>(R.id.tvClearCategoryFilter) }
    private val tvCancel by lazy { findViewById<ShapeTextView>(R.id.tvCancel) }
    private val layoutOperation by lazy { findViewById<LinearLayout>(R.id.layoutOperation) }
    private val tvOperate by lazy { findViewById<ShapeTextView>(R.id.tvOperate) }

    /**
     * Stays null until initData succeeds; while it is null, tapping the filter icon does nothing.
     */
    var filterConditions: FilterConditions? = null

    /**
     * Holds both the rows and the selected-orders list; selection entries are the same
     * OutWarehouseOrder objects as the rows, matched with contains and remove.
     */
    var adapter = BatchOutStockRvAdapter()
    /**
     * loadData also uses this value to tell a reload from a load-more: a page equal to startPage
     * counts as a refresh.
     */
    private val startPage = 1

    /**
     * Runs on the main thread and only delays the closing of batch result dialogs; both batch
     * actions share it.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Sent as-is on every load, so each filter change stays in effect for later refreshes and
     * load-more pages until it is changed again.
     */
    lateinit var queryRequest: GetOutWarehouseListRequest

    init {
        // Default start time: 30 days ago, truncated to the day
        queryRequest = GetOutWarehouseListRequest().apply {
            // Worked example: at 14:20 on day D, addDays gives D-30 at 14:20, the dayFormat round
            // trip drops the time to D-30 at 00:00, and the result is formatted with the
            // minute-precision pattern.
            start_time =
                DateFormatProvider.yyyyMMdd_HHmm.format(
                    DateFormatProvider.dayFormat.parse(
                        DateFormatProvider.dayFormat.format(
                            DateFormatProvider.addDays(Date(), -30)
                        )
                    )
                )
            // Starting at startPage makes the first request count as a refresh in loadData.
            page = startPage
        }
    }

    /**
     * Set by onEvent while another screen is in front and consumed once in onRestart.
     */
    private var needRefresh = false


    /**
     * Leaves multi-select first, because the current selection refers to rows that are about to be
     * replaced, then asks for page one.
     */
    private fun refresh() {
        cancelMultiSelect()
        queryRequest.page = startPage
        loadData()
    }

    /**
     * The page is raised before the request; if it fails, loadData lowers it again so the next
     * pull asks for the same page.
     */
    private fun loadMore() {
        queryRequest.page++
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_batch_out_warehouse)
        // A workbench entry may open the list already filtered by an order status
        queryRequest.status = intent.getStringExtra("status")
        // Runs after status is read from the intent, so the status label that initView builds
        // already shows it.
        initView()
        initData()
    }


    /**
     * zip waits for both calls; if either fails, only the error branch runs, and neither the list
     * nor filterConditions is set.
     */
    private fun initData() {
        LoadingDialog.show(this, "加载中...")
        // Taken once, before any user change, so it holds the intent status and the default start
        // time; setFilterHint compares the current side filters against it.
        if (initialRequest == null) {
            initialRequest = queryRequest.copy()
        }
        val zip = Observable.zip(
            ApiCall.transform(ApiClient.warehouseApi.listOutStock(queryRequest)),
            ApiCall.transform(ApiClient.warehouseApi.filterOutStockList(FilterConditionsRequest()))
        ) { t1, t2 ->
            OutWarehouseListAndFilterConditions(outWarehouseListResult = t1, filterConditions = t2)
        }
        ApiCall.bind(zip, this).subscribe({
            LoadingDialog.dismiss()
            // Load-more stays enabled only when a full page came back.
            updateLoadMoreEnable(it.outWarehouseListResult.list.size)
            adapter.setNewData(it.outWarehouseListResult.list)
            filterConditions = it.filterConditions

        }, {
            LoadingDialog.dismiss()
            ErrorHandler.handle(it)
        })
    }

    /**
     * Pairs the two zipped responses so one subscriber can apply both.
     */
    data class OutWarehouseListAndFilterConditions(
        val outWarehouseListResult: OutWarehouseListResult,
        val filterConditions: FilterConditions,
    )

    private fun initView() {
        srlRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // 加载更多
                loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 下拉刷新
                refresh()
            }
        })
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(RvMargin0ItemDecoration())
        rv.adapter = adapter
        /**
         * Paging itself is driven by srlRefresh's load-more callback, which calls loadMore.
         */
        adapter.setEnableLoadMore(true)
        tvTimeFilter.setOnClickListener {
            // With no end time chosen yet, the dialog opens with the current time as the end.
            val rangeChooseDialog = DateTimeRangeChooseDialog(
                this,
                queryRequest.start_time,
                queryRequest.start_time_end ?: DateFormatProvider.yyyyMMdd_HHmm.format(Date())

            )
            rangeChooseDialog.setOnConfirmClickListener(object :
                DateTimeRangeChooseDialog.OnConfirmClickListener {
                // endTime may be null, which means open-ended; updateTimeFilterTv shows that case
                // as the open-ended text.
                override fun onConfirm(startTime: String, endTime: String?) {
                    queryRequest.start_time = startTime
                    queryRequest.start_time_end = endTime
                    updateTimeFilterTv()
                    refresh()
                }
            })
            XPopup.Builder(context).asCustom(rangeChooseDialog).show()
        }
        updateTimeFilterTv()
        tvOrderFilter.setOnClickListener {
            // The dialog opens preselected on the status currently in the request.
            val chooseDialog = OrderStatusChooseDialog(this, queryRequest.status)
            chooseDialog.setOnConfirmClickListener(object :
                OrderStatusChooseDialog.OnConfirmClickListener {


                // Stores both the status code sent to the server and the name used elsewhere for
                // display.
                override fun onStatusSelected(check: OrderStatusEnum) {
                    queryRequest.status = check.status
                    queryRequest.status_name = check.statusName
                    updateOrderFilterTv()
                    refresh()
                }
            })
            XPopup.Builder(context).asCustom(chooseDialog).show()
        }
        updateOrderFilterTv()
        /**
         * Registered during onCreate, as the activity result API requires. The launcher is passed
         * to each filter panel so that the customer picker's result comes back here.
         */
        selectClientLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                val result = it.data!!.getSerializableExtra(MOnLineCustomerChooseActivity.customerExtraKey)
                if (result is CommonMCustom) {
                    // Sends the picked customer to the most recently opened filter panel, if there
                    // is one.
                    filterView?.setSelectedClient(result.client_id, result.client_name)
                }
            }
        }
        ivFilter.setOnClickListener {
            filterConditions?.let {
                // The panel edits a copy, so closing it without confirming leaves queryRequest
                // untouched. On confirm, only the side-filter fields listed below are copied back;
                // time, status and keyword keep their current values.
                val newQuery = queryRequest.copy()
                filterView = MOrderBatchOutWarehouseFilterView(
                    this,
                    it,
                    newQuery,
                    selectClientLauncher
                ) {
                    queryRequest.client_id = it.client_id
                    queryRequest.client_name = it.client_name
                    queryRequest.new_client_tag_id = it.new_client_tag_id
                    queryRequest.new_client_tag_name = it.new_client_tag_name
                    queryRequest.type_id = it.type_id
                    queryRequest.type_name = it.type_name
                    queryRequest.area_id = it.area_id
                    queryRequest.area_name = it.area_name
                    queryRequest.split_type = it.split_type
                    queryRequest.split_type_name = it.split_type_name
                    queryRequest.electronic_print_flag = it.electronic_print_flag
                    queryRequest.kuaididan_print_flag = it.kuaididan_print_flag
                    queryRequest.ships_print_flag = it.ships_print_flag
                    // Shows or hides the filter chip before the reload so that it matches the new
                    // request.
                    setFilterHint()
                    refresh()
                }
                XPopup.Builder(this)
                    .popupPosition(PopupPosition.Right)
                    .hasStatusBarShadow(true)
                    .asCustom(filterView).show()
            }

        }
        /**
         * Clears only the side filters; the time range, status and keyword stay as they are.
         */
        tvClearCategoryFilter.setOnClickListener {
            queryRequest.clearSideFilters()
            llCategoryFilter.visibility = View.GONE
            refresh()
        }
        /**
         * The lambda's adapter parameter shadows the field, so this.adapter is used for selection.
         * Outside multi-select a tap opens the detail screen; inside multi-select it toggles the
         * tapped order in or out of the selection.
         */
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!this.adapter.isMultiSelect()) {
                startActivity(
                    MOutStockDetailActivity.createIntent(
                        context,
                        (adapter.data[position] as OutWarehouseOrder).orders_id
                    )
                )
            } else {
                val orders = adapter.data[position] as OutWarehouseOrder
                if (this.adapter.getSelectedOrders().contains(orders)) {
                    this.adapter.getSelectedOrders().remove(orders)
                } else {
                    this.adapter.getSelectedOrders().add(orders)
                }
                // Redraws every row so the tapped row's check state follows the selection list.
                updateCheckedItems(true)
            }

        }
        tvCancel.setOnClickListener {
            cancelMultiSelect()
        }
        imgViewMultiSelect.setOnClickListener {
            showMultiSelect()
        }
        /**
         * Reads the checkbox before changing anything. If it is unchecked, every loaded row is
         * selected (only pages already fetched). If it is checked, the selection is cleared.
         * updateCheckedItems then sets the box from the selection rather than from the click.
         */
        llSelectAll.setOnClickListener {
            if (!ckbSelectAll.isChecked) {
                adapter.getSelectedOrders().clear()
                adapter.getSelectedOrders().addAll(adapter.getData())
            } else {
                adapter.getSelectedOrders().clear()
            }
            updateCheckedItems(true)
        }
        /**
         * Without permission the button is dimmed but stays clickable, so a tap can explain why
         * nothing happens.
         */
        tvOperate.alpha = if (BatchOutWarehouseOperationDialog.hasOperationPermission()) 1f else 0.3f
        tvOperate.setOnClickListener {

            if (!BatchOutWarehouseOperationDialog.hasOperationPermission()) {
                ToastHelper.show("无操作权限")
                return@setOnClickListener
            }
            // Used only to check that something is selected; an order with a null id still counts
            // and maps to an empty string.
            val selectedOrderIds = adapter.getSelectedOrders().map { it.orders_id ?: "" }
            if (selectedOrderIds.isEmpty()) {
                ToastHelper.show(getString(R.string.hint_no_order_select))

            } else {
                // The dialog reports the tapped option's view; each branch closes the dialog
                // before acting.
                val operationDialog = BatchOutWarehouseOperationDialog(this@MOutStockBatchActivity) { dialog, view ->

                    when (view.id) {
                        R.id.layoutBatchDeliver -> {
                            dialog.dismiss()
                            // Keeps only selected orders in SHIPPED or PART_STOCK status, so a
                            // selection with no such orders shows a toast and sends no request.
                            val ordersIds = getBatchDeliverOrderIds(emptyList())
                            if (ordersIds.isEmpty()) {
                                ToastHelper.show(getString(R.string.hint_no_operable_out_stock_order_found))
                            } else {
                                multiDeliver(ordersIds)
                            }
                        }
                        R.id.layoutBatchOutWarehouse -> {
                            dialog.dismiss()
                            // Keeps only selected orders in STOCK_UP or PART_STOCK status; an
                            // empty result shows a toast and sends no request.
                            val ordersIds = getBatchOutStockOrderIds(emptyList())
                            if (ordersIds.isEmpty()) {
                                ToastHelper.show(getString(R.string.hint_no_operable_out_stock_order_found))
                            } else {
                                multiExWarehouse(ordersIds)
                            }
                        }
                        R.id.layoutBatchPrintDelivery -> {
                            dialog.dismiss()

                        }
                    }
                }
                XPopup.Builder(context).asCustom(operationDialog).show()
            }

        }
        /**
         * The search runs only on the keyboard's search action, and returning true consumes it.
         * Typing alone does not filter, because loadData reads the text only when it runs.
         */
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refresh()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        /**
         * Empties the field before refresh, so the reload is sent with a blank keyword.
         */
        etSearch.setOnClearClickListener {
            etSearch.setText("")
            KeyboardUtils.hideSoftInput(etSearch)
            refresh()
        }
        /**
         * The result comes back in onActivityResult under RequestCode.TABLE_CONFIG.
         */
        tvSetting.setOnClickListener {
            startActivityForResult(
                MTableConfigActivity.createIntent(context, TableNameEnum.APP_OUTSTOCK_ITEM.tableName),
                RequestCode.TABLE_CONFIG.code
            )
        }
    }

    /**
     * Null until initData first runs; it is never reassigned after that.
     */
    private var initialRequest: GetOutWarehouseListRequest? = null
    private var selectClientLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Replaced each time the filter icon opens a panel.
     */
    private var filterView: MOrderBatchOutWarehouseFilterView? = null


    /**
     * Builds a two-line label: the start time, then either the end time or the open-ended text.
     * The open-ended text appears when no end is set or the end equals the current minute. For
     * example, confirming the dialog's default end within the same minute still reads as
     * open-ended.
     */
    private fun updateTimeFilterTv() {
        tvTimeFilter.text = buildString {
            append(queryRequest.start_time)
            append("\n")
            val timeEnd = queryRequest.start_time_end
            if (timeEnd.isNullOrEmpty()
                || DateFormatProvider.yyyyMMdd_HHmm.format(Date()).contentEquals(queryRequest.start_time_end)
            ) {
                append("至今")
            } else {
                append(queryRequest.start_time_end)
            }
        }
    }

    private fun updateOrderFilterTv() {
        // The label comes from StatusListProvider's entry for the current status code.
        tvOrderFilter.text = StatusListProvider.getOrderStatus(queryRequest.status).statusName
    }

    /**
     * Worked example: if pageSize were 20, a reply of 20 rows keeps load-more on, and 13 rows
     * turns it off because no further page is expected.
     */
    private fun updateLoadMoreEnable(size: Int) {
        srlRefresh.setEnableLoadMore(size == queryRequest.pageSize)
    }

    /**
     * Hides the action bar, restores the multi-select icon, clears the selection and redraws the
     * rows so their check marks disappear.
     */
    private fun cancelMultiSelect() {
        layoutOperation.visibility = View.GONE
        imgViewMultiSelect.visibility = View.VISIBLE
        adapter.getSelectedOrders().clear()
        adapter.setMultiSelect(false)
        adapter.notifyDataSetChanged()
    }

    private fun showMultiSelect() {
        layoutOperation.visibility = View.VISIBLE
        // INVISIBLE rather than GONE, so the title bar keeps its layout while the icon is hidden.
        imgViewMultiSelect.visibility = View.INVISIBLE
        adapter.setMultiSelect(true)
        updateCheckedItems(true)
    }

    /**
     * loadData passes false because it has just replaced or appended the rows itself; every other
     * caller needs a redraw.
     */
    private fun updateCheckedItems(adapterNotify: Boolean) {
        if (adapterNotify) {
            adapter.notifyDataSetChanged()
        }
        tvSelectCount.text = resources.getString(R.string.select_count_format, adapter.getSelectedOrders().size.toString())
        // The size > 0 check keeps the box unchecked when the list is empty. With 3 of 3 rows
        // selected it is checked. After load-more adds rows, it unchecks because the data size has
        // grown past the selection size.
        ckbSelectAll.isChecked = adapter.getSelectedOrders().size > 0 && adapter.getSelectedOrders().size == adapter.getData().size
    }

    /**
     * Request codes for screens started with startActivityForResult, matched in onActivityResult.
     */
    private enum class RequestCode(val code: Int) {
        TABLE_CONFIG(1);
    }

    private fun setFilterHint() {
        // Compared with true because the check can return a nullable result; anything other than
        // true hides the chip.
        if (queryRequest.isSideFiltersEnable(initialRequest) == true) {
            llCategoryFilter.visibility = View.VISIBLE
            tvCategoryFilter.text = queryRequest.sideFiltersHintText
        } else {
            llCategoryFilter.visibility = View.GONE

        }
    }

    /**
     * Handles refresh and load-more alike, choosing between replacing and appending rows by the
     * page number.
     */
    private fun loadData() {
        val isRefresh = queryRequest.page == startPage
        // The keyword is read from the field on each request, including load-more requests, so the
        // text present at that moment is what gets sent.
        queryRequest.kw = etSearch.text.toString()
        // The blocking spinner appears only for a refresh; load-more relies on the refresh
        // layout's own footer.
        if (isRefresh) {
            LoadingDialog.show(this, "加载中...")
        }
        ApiCall.request(ApiClient.warehouseApi.listOutStock(queryRequest), this).subscribe({
            // Both finish calls run whichever gesture started the load, so neither indicator is
            // left spinning.
            srlRefresh.finishRefresh()
            srlRefresh.finishLoadMore()
            LoadingDialog.dismiss()
            updateLoadMoreEnable(it.list.size)
            if (isRefresh) {
                adapter.setNewData(it.list)
            } else {
                adapter.addData(it.list)
            }
            // Keeps the count label and the select-all box correct after rows change.
            updateCheckedItems(false)
        }, {
            // Worked example: a failed request for page 3 lowers the page back to 2, so the next
            // pull asks for page 3 again. A refresh is already at startPage and is left alone.
            if (!isRefresh) {
                if (queryRequest.page > startPage) {
                    queryRequest.page--
                }
            }
            srlRefresh.finishRefresh()
            srlRefresh.finishLoadMore()
            LoadingDialog.dismiss()
            ErrorHandler.handle(it)
        })
    }

    /**
     * Shows a progress dialog, sends the ids in one batchShipments call, then reports success and
     * failure counts before closing the dialog after a delay.
     */
    private fun multiDeliver(ids: List<String>) {
        val messageDialog = MessageDialog(this, R.drawable.toast_icon_loading, "发货中，请等待", true)
        messageDialog.show()
        ApiCall.request(ApiClient.warehouseApi.batchShipments(ExWarehouseIdsReq().apply { this.ids = ids.toMutableList() }), this).subscribe({
            messageDialog.update("发货成功: ${ it.success_count}条 \n失败：${it.fail_count}条", R.drawable.toast_icon_succeed)
            dismissLoadingDelay(messageDialog)
            // Reloads page one and leaves multi-select, so statuses changed by the server are
            // shown and the old selection is dropped.
            refresh()
        }, {
            // Adds the server's message only when the error is an ApiException; otherwise a
            // generic failure text is shown.
            messageDialog.update(if (it is ApiException) "发货失败\n${it.msg}" else
                "发货失败", R.drawable.toast_icon_error)
            dismissLoadingDelay(messageDialog)
            ErrorHandler.handle(it)
        })

    }

    /**
     * Same flow as multiDeliver, but calls batchOutStock.
     */
    private fun multiExWarehouse(ids: List<String>) {
        val messageDialog = MessageDialog(this, R.drawable.toast_icon_loading, "出库中，请等待", true)
        messageDialog.show()
        ApiCall.request(ApiClient.warehouseApi.batchOutStock(ExWarehouseIdsReq().apply { this.ids = ids.toMutableList() }), this).subscribe({
            messageDialog.update("出库成功: ${ it.success_count}条 \n失败：${it.fail_count}条", R.drawable.toast_icon_succeed)
            dismissLoadingDelay(messageDialog)
            refresh()
        }, {
            messageDialog.update(if (it is ApiException) "出库失败\n${it.msg}" else
                "出库失败", R.drawable.toast_icon_error)
            dismissLoadingDelay(messageDialog)
            ErrorHandler.handle(it)
        })
    }

    /**
     * Removing every pending callback on the shared handler leaves only the latest close
     * scheduled; the dialog closes 600 ms after its result text appears.
     */
    private fun dismissLoadingDelay(messageDialog: MessageDialog) {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            dismissLoadingDialog(messageDialog)
        }, 600)
    }

    private fun dismissLoadingDialog(messageDialog: MessageDialog) {
        messageDialog.dismiss()
    }

    /**
     * Worked example: selected orders in STOCK_UP, SHIPPED and PART_STOCK status give the ids of
     * only the first and the last; a null id becomes an empty string.
     */
    private fun getBatchOutStockOrderIds(selectedOrderIds: List<String>) = (adapter.getSelectedOrders().filter {
        return@filter arrayOf(
            OrderStatusEnum.STOCK_UP.status,
            OrderStatusEnum.PART_STOCK.status
        ).contains(it.order_status)
    }.map { it.orders_id ?: "" })

    /**
     * Worked example: selected orders in STOCK_UP, SHIPPED and PART_STOCK status give the ids of
     * only the second and the last; a null id becomes an empty string.
     */
    private fun getBatchDeliverOrderIds(selectedOrderIds: List<String>) = (adapter.getSelectedOrders().filter {
        return@filter arrayOf(
            OrderStatusEnum.SHIPPED.status,
            OrderStatusEnum.PART_STOCK.status
        ).contains(it.order_status)
    }.map { it.orders_id ?: "" })

    /**
     * Only marks the list as stale, so no reload runs while another screen is in front.
     */
    @Subscribe
    override fun onEvent(event: PageRefreshEvent) {

        if (event.page == PageRefreshEvent.Page.OutStockList) {
            needRefresh = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // autoRefresh fires the pull-to-refresh callback, which calls refresh, so new column
        // settings are applied to freshly loaded rows.
        if (requestCode == RequestCode.TABLE_CONFIG.code && resultCode == Activity.RESULT_OK) {
            srlRefresh.autoRefresh()
        }
    }

    /**
     * Reloads at most once per return to this screen, however many refresh events arrived, and
     * then clears the flag.
     */
    override fun onRestart() {
        super.onRestart()
        if (needRefresh) {
            refresh()
        }
        needRefresh = false
    }


}
