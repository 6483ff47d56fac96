/*
 * Lets the user choose which columns of a named table are shown and in what order. onCreate reads
 * the table name, builds the list, then loads the columns from the warehouse API into one shared
 * `columns` list. Row clicks and drags change that list in place, so the confirm button can send
 * it back as it stands. After the success dialog is closed, the screen returns RESULT_OK. Restore
 * default resets the table on the server and then loads the columns again.
 */
package rs.dhb.manager.business.outstock.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.hjq.shape.view.ShapeTextView
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.ApiCall
import com.rs.dhb.tools.okhttp.ApiClient
import com.rs.dhb.tools.okhttp.ErrorHandler
import com.rs.dhb.tools.okhttp.request.TableNameReq
import com.rs.dhb.tools.okhttp.request.UpdateTableConfigReq
import com.rs.dhb.tools.okhttp.response.TableColumn
import com.rsung.dhbplugin.view.LoadingDialog
import rs.dhb.manager.view.MessageDialog

// 表格列的显示与排序配置
class MTableConfigActivity : MOutStockFrameActivity() {
    companion object {
        const val TABLE_NAME_EXTRA = "tableName"
        /**
         * The name is stored as a Serializable but read back with getString in onCreate; this
         * works because the value is a String.
         */
        fun createIntent(context: Context?, tableName: String): Intent {
            val intent = Intent(context, MTableConfigActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(TABLE_NAME_EXTRA, tableName)
            intent.putExtras(bundle)
            return intent
        }
    }

    private var tableName: String? = null
    /**
     * The adapter is built on this same list instance, so it must never be reassigned. Loads clear
     * and refill it to keep the adapter in step.
     */
    private var columns: MutableList<TableColumn> = mutableListOf()
    /**
     * Set in initView, which must run before loadData, because the load callback calls
     * notifyDataSetChanged on it.
     */
    private lateinit var adapter: ItemDragAdapter

    private fun setupDragAndSwipe(adapter: ItemDragAdapter) {
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.rv))

        // Rows can only be dragged by their ivDrag handle. The draggable adapter moves items
        // within the list it was given, so a drag changes the order that submitUpdate sends.
        adapter.enableDragItem(itemTouchHelper, R.id.ivDrag, true)
        adapter.setOnItemDragListener(object : OnItemDragListener {
            var startPosition = 0
            var endPosition = 0
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                startPosition = pos
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                endPosition = pos
            }
        })
    }


    private fun loadData() {
        LoadingDialog.show(this, "加载中...")
        val service = ApiClient.warehouseApi
        // With no table name in the intent, an empty string is requested.
        ApiCall.request(service.getTableColumns(tableName ?: ""), this)
            .subscribe({ columns->
                LoadingDialog.dismiss()
                this.columns.clear()
                this.columns.addAll(columns)
                adapter.notifyDataSetChanged()
            }, {
                LoadingDialog.dismiss()
                ErrorHandler.handle(it)
            })
    }

    /**
     * 恢复默认
     */
    private fun restoreDefault() {
        LoadingDialog.show(this, "加载中...")
        ApiCall.request(ApiClient.warehouseApi.resetTableColumns(TableNameReq(tableName)), this)
            .subscribe({
                LoadingDialog.dismiss()
                // After a reset, the default layout comes from reloading rather than being built
                // locally.
                loadData()
            }, {
                LoadingDialog.dismiss()
                ErrorHandler.handle(it)
            })
    }

    private fun setResultAndFinish() {
        //成功时返回
        val intent = Intent()
        // The bundle is empty, so the caller only learns that the save succeeded.
        val data = Bundle()
        intent.putExtras(data)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun submitUpdate() {
        LoadingDialog.show(this, "加载中...")
        ApiCall.request(
            ApiClient.warehouseApi.updateTableColumns(UpdateTableConfigReq(tableName, columns)),
            this
        )
            .subscribe({
                LoadingDialog.dismiss()
                // The screen closes only after the user dismisses the message, not as soon as the
                // request returns.
                MessageDialog.show(this, "操作成功") {
                    setResultAndFinish()
                }
            }, {
                LoadingDialog.dismiss()
                ErrorHandler.handle(it)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_morder_table_config)
        val extras = intent.extras
        tableName = extras?.getString(TABLE_NAME_EXTRA)
        // The adapter and list must be set up before the asynchronous load can deliver data into
        // them.
        initView()
        loadData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            onBackPressed()
        }

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        adapter = ItemDragAdapter(columns)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter
        setupDragAndSwipe(adapter)

        findViewById<ShapeTextView>(R.id.tvRestoreDefault).setOnClickListener {
            restoreDefault()
        }
        findViewById<ShapeTextView>(R.id.tvComfirm).setOnClickListener {
            submitUpdate()
        }
    }

    /**
     * 拖动的列表
     */
    class ItemDragAdapter(list: MutableList<TableColumn>?) : BaseItemDraggableAdapter<TableColumn, BaseViewHolder>(R.layout.item_order_column_table, list) {
        override fun convert(holder: BaseViewHolder?, item: TableColumn) {
            holder?.setImageResource(R.id.ivCheck, getCheckIcon(item))
            holder?.setText(R.id.tvTitle, item.name)
            // Columns whose canFixed is "T" get no drag handle, so they cannot be picked up.
            holder?.setGone(R.id.ivDrag, item.canFixed == "T")
            holder?.setOnClickListener(R.id.llItem) {
                // Clicks on columns whose canShow is not "T" do nothing.
                if (item.canShow == "T") {
                    // 点击切换"可显示"，item.show "T": 显示, "F"： 不显示
                    item.show = if(item.show != "F") "F" else "T"
                    // Only this row is redrawn, so its check icon reflects the new show value.
                    notifyItemChanged(holder.adapterPosition)
                }
            }
        }

        //@DrawableRes 获取checkbox的显示
        private fun getCheckIcon(item: TableColumn): Int {
            //根据可显示和是否显示，判断显示的icon
            return if (item.canShow == "T") {
                // Only a show value of exactly "T" gets the checked icon.
                if (item.show == "T") R.drawable.checked else R.drawable.uncheck
            } else {
                // Columns that cannot be shown get a separate icon, which sets them apart from
                // columns that are merely hidden.
                R.drawable.print_uncheck
            }
        }
    }
}
