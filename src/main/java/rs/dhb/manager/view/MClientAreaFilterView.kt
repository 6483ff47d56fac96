/*
 * Shows the given areas in a titled drawer as a tree rendered by CheckAbleTreeRVAdapter, and keeps
 * at most one area selected. Tapping an area toggles it. An area that is already selected (matched
 * by area_id) is removed. Otherwise the selection is cleared and replaced by the tapped area. The
 * listener then gets the first selected area, or null. Assigning mSelectItems from outside pushes
 * the new list into the adapter and redraws it.
 */
package rs.dhb.manager.view

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.rs.dhb.R
import com.rs.dhb.tools.okhttp.response.ClientArea
import com.rsung.dhbplugin.view.DHBLinearLayoutManager

//地区单选树形筛选view

class MClientAreaFilterView(
    context: Context,
    private val lists: MutableList<ClientArea>,
    mSelectItems: MutableList<ClientArea>,
    private val showTitle: String = "",
    private val listener: ((ClientArea?) -> Unit)?
) : DHBBaseTitleDrawerPopupView(context) {
    private var mAdapter: CheckAbleTreeRVAdapter? = null
    override fun getLayoutResId(): Int = R.layout.layout_m_common_list_filterview
    override fun getTitle(): String {
        return showTitle
    }

    /**
     * Reassigning also updates the adapter's selection; the click handler reads this property
     * rather than the constructor argument, so later taps act on the new list too.
     */
    var mSelectItems = mSelectItems
        set(value) {
            field = value
            mAdapter?.selected = value
            mAdapter?.notifyDataSetChanged()
        }


    override fun onBackPressed(): Boolean {
        dismiss()
        return super.onBackPressed()
    }

    override fun onCreate() {
        super.onCreate()
        setAdapter()
    }

    private fun setAdapter() {
        val linearLayoutManager = DHBLinearLayoutManager(context).apply {
            isAutoMeasureEnabled = true
        }
        findViewById<RecyclerView>(R.id.goodsTagRv).layoutManager = linearLayoutManager
        // 设置固定大小
        findViewById<RecyclerView>(R.id.goodsTagRv).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.goodsTagRv).itemAnimator?.changeDuration =
            300
        findViewById<RecyclerView>(R.id.goodsTagRv).itemAnimator?.moveDuration =
            300
        mAdapter =
            CheckAbleTreeRVAdapter(
                findViewById(R.id.goodsTagRv),
                lists,
                mSelectItems,
                0
            ) { treeNodeBeanX, _ ->
                //去掉树形结构 多选去掉逻辑 只进行单选。
                val findItem =
                    mSelectItems.find { it.area_id == treeNodeBeanX.item.area_id }
                findItem?.let {
                    mSelectItems.remove(findItem)
                } ?: let {
                    mSelectItems.clear()
                    mSelectItems.add(treeNodeBeanX.item)
                }
                // A full refresh is used because both the previously selected row and the tapped
                // row may change state.
                mAdapter!!.notifyDataSetChanged()
                // Receives null when the tap deselected the only selected area.
                listener?.invoke(mSelectItems.getOrNull(0))
            }
        findViewById<RecyclerView>(R.id.goodsTagRv).adapter = mAdapter
    }
}
