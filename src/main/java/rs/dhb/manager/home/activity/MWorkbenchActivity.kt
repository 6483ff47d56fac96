/*
 * Screen that shows all workbench functions in groups and lets the user edit the row of commonly
 * used functions. All state lives in MWorkbenchVM: isEdit switches between show and edit mode, and
 * commonUsedData and allFunData are the very lists the adapters display. Because the adapters
 * share these lists, every add or remove here has to be followed by notify calls on each adapter
 * that shows the changed list. Leaving through the back arrow or the system back goes through
 * checkNotSave, which asks whether to save when the view model reports unsaved edits. In show
 * mode, tapping a function opens it; in edit mode, tapping adds it to the common list.
 */
package rs.dhb.manager.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.rs.dhb.R
import com.rs.dhb.base.activity.DHBActivity
import com.rs.dhb.tools.okhttp.response.WorkbenchGroupItem
import kotlinx.android.synthetic.main.activity_mworkbench.*
import rs.dhb.manager.home.adapter.MWorkbenchFunAddAdapter
import rs.dhb.manager.home.adapter.MWorkbenchFunDelAdapter
import rs.dhb.manager.home.adapter.MWorkbenchFunShowAdapter
import rs.dhb.manager.home.adapter.MWorkbenchGroupFunAdapter
import rs.dhb.manager.home.viewmodel.MWorkbenchVM
import rs.dhb.manager.router.workbench.WorkbenchRouter
import rs.dhb.manager.util.CommonUtils
import rs.dhb.manager.util.RouteUtils
import rs.dhb.manager.view.DHBDialogNew
import rs.dhb.manager.view.itemdecoration.DHBDividerItemDecoration

class MWorkbenchActivity : DHBActivity() {
    /**
     * Created on first use; the activity reference is given to the view model before anything else
     * reads it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MWorkbenchVM::class.java).also {
            it.activity = this
        }
    }

    private var showAdapter: MWorkbenchFunShowAdapter? = null
    private var groupFunAdapter: MWorkbenchGroupFunAdapter? = null
    private var funDelAdapter: MWorkbenchFunDelAdapter? = null

    private fun changeEditMode(edit: Boolean?) {
        // A null edit state counts as show mode.
        val editMode = edit ?: false
        // takeIf gives null in edit mode, so the title falls through to the edit title.
        tvTitle.text = "全部功能".takeIf {
            !editMode
        } ?: "编辑常用功能"

        llCommonlyUsedShow.visibility = if (editMode) View.GONE else View.VISIBLE
        llCommonlyUsedEdit.visibility = if (editMode) View.VISIBLE else View.GONE

        tvRight.visibility = if (editMode) View.VISIBLE else View.GONE

        // Redraws all three lists, since the group adapter's edit flag changes how its items are
        // drawn.
        groupFunAdapter?.isEdit = editMode
        groupFunAdapter?.notifyDataSetChanged()
        showAdapter?.notifyDataSetChanged()
        funDelAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns true when a save prompt was shown instead of closing; the callers shown here ignore
     * the result.
     */
    private fun checkNotSave(): Boolean {
        val checkDataNotSave = viewModel.checkDataNotSave()
        if (checkDataNotSave) {
            DHBDialogNew.Build(this)
                .setContent("编辑的内容还未保存，是否要保存")
                .setDialogListener(object : DHBDialogNew.DialogListener {
                    override fun onCancel() {
                        super.onCancel()
                        finish()
                    }

                    // Confirming only saves; it does not close the screen from here.
                    override fun onConfirm() {
                        // 点击保存
                        viewModel.updateCommonUsedWorkbench()
                    }
                }).create()
                .showDialog()
        } else {
            finish()
        }
        return checkDataNotSave
    }

    /**
     * super is not called, so this screen closes only through the finish() calls in checkNotSave.
     */
    override fun onBackPressed() {
        checkNotSave()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: FragmentActivity): Intent {
            return Intent(context, MWorkbenchActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.initStatusBar(this@MWorkbenchActivity)
        CommonUtils.setStatusBarDarkFont(this@MWorkbenchActivity, true)
        // The layout must be set before initView, because the synthetic view fields are looked up
        // from it.
        setContentView(R.layout.activity_mworkbench)
        initView()
        initData()
    }

    private fun initData() {
        viewModel.loadData()
        // loadData runs before the observer is added, but LiveData hands its latest value to a new
        // active observer, so a result that is already there is still delivered.
        viewModel.loadDataLiveData.observe(this) {
            groupFunAdapter?.setNewData(viewModel.allFunData)
            funDelAdapter?.setNewData(viewModel.commonUsedData)
            showAdapter?.setNewData(viewModel.commonUsedData)
        }
    }

    private fun initView() {
        tvBack.setOnClickListener {
            checkNotSave()
        }
        tvRight.setOnClickListener {
            viewModel.updateCommonUsedWorkbench()
        }

        viewModel.isEdit.observe(this) {
            changeEditMode(it)
        }
        // Applies the current mode at once, which also covers an isEdit that has no value yet,
        // when the observer does not fire.
        changeEditMode(viewModel.isEdit.value)

        tvEdit.setOnClickListener {
            // Toggles the mode; a null value counts as false, so the first tap turns edit mode on.
            viewModel.isEdit.value = !(viewModel.isEdit.value ?: false)
        }

        // 常用功能 显示
        showAdapter = MWorkbenchFunShowAdapter(viewModel.commonUsedData)
        recyCommonlyUsedShow.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyCommonlyUsedShow.adapter = showAdapter

        // 常用功能 编辑（拖动删除）
        funDelAdapter = MWorkbenchFunDelAdapter(viewModel.commonUsedData)
        // Dragging reorders the shared commonUsedData, so the show row sees the new order too.
        enableDragList(recyCommonlyUsedEdit, funDelAdapter!!)

        funDelAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (CommonUtils.isFastClick(500)) return@setOnItemClickListener
            viewModel.commonUsedData.removeAt(position)
            adapter.notifyItemRemoved(position)
            // The group list is refreshed so its added markers match the shortened common list.
            groupFunAdapter?.notifyDataSetChanged()
        }
        recyCommonlyUsedEdit.adapter = funDelAdapter
        recyCommonlyUsedEdit.layoutManager = GridLayoutManager(this, 4)


        // 全部分组
        groupFunAdapter = MWorkbenchGroupFunAdapter(
            viewModel.allFunData,
            false,
            isAddedInCommonlyUsed = { item ->
                viewModel.commonUsedData.any { it.key == item.key }
            },
            onSubItemClick = { adapter: MWorkbenchFunAddAdapter, groupItem: WorkbenchGroupItem, item: WorkbenchGroupItem.WorkbenchItem, position: Int ->
                if (CommonUtils.isFastClick(500)) return@MWorkbenchGroupFunAdapter
                if (viewModel.isEdit.value == false) {
                    val targetPath = RouteUtils.getPath(item.key)
                    // For the two valet order routes, a pending system dialog on the home screen
                    // takes priority: the app goes back to MHomeActivity with system_dialog set
                    // instead of opening the route.
                    if (targetPath == "/m/order/valet" || targetPath == "/m/order/valet/return") {
                        if (activity != null) {
                            if (MHomeActivity.systemInfo != null) {
                                if (MHomeActivity.systemInfo.dialog != null) {
                                    if (MHomeActivity.systemInfo.dialog.dialog_type != null) {
                                        // CLEAR_TOP with SINGLE_TOP brings the home activity that
                                        // already exists to the front instead of starting a second
                                        // one.
                                        startActivity(Intent(this, MHomeActivity::class.java).putExtra("system_dialog", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                                        return@MWorkbenchGroupFunAdapter
                                    }
                                }
                            }
                        }

                    }
                    // Opens the function only in show mode; if isEdit has never been set, neither
                    // this branch nor the false check runs, and the tap falls through to adding.
                    WorkbenchRouter.navigate(this, item)
                    return@MWorkbenchGroupFunAdapter
                }

                if (viewModel.commonUsedData.contains(item)) {
                    // Items already in the list are skipped, so each function appears at most once
                    // in the common list.
                    return@MWorkbenchGroupFunAdapter
                }

                viewModel.commonUsedData.add(item)
                funDelAdapter!!.notifyDataSetChanged()
                adapter.notifyDataSetChanged()
            }
        )
        rvAllFunction.adapter = groupFunAdapter
        rvAllFunction.layoutManager = LinearLayoutManager(this)
        // Groups are separated by a 20dip gap in the color_f7f7f7 color.
        rvAllFunction.addItemDecoration(
            DHBDividerItemDecoration(
                this,
                resources.getDimension(R.dimen.dimen_20_dip).toInt(),
                resources.getColor(R.color.color_f7f7f7)
            )
        )
    }

    /**
     * Drag support comes from ItemTouchHelper driven by the adapter's drag callback; the true flag
     * makes a long press on the llRoot view start the drag.
     */
    private fun enableDragList(recycler: RecyclerView, adapter: BaseItemDraggableAdapter<*, *>) {
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(recycler)
        adapter.enableDragItem(itemTouchHelper, R.id.llRoot, true)
        adapter.setOnItemDragListener(ItemDragListener())
    }
}
