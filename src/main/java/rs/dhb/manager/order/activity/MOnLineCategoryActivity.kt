/*
 * Lets the user pick goods for one customer's order by browsing categories. A left list of
 * first-level categories opens a sub-category panel, or loads goods straight away, depending on
 * each item's custom_sub_level. Picking a sub-category hides the panels, stores its id in
 * mSelectCategoryId and reloads the paged goods list, which is built from the customer, that id
 * and the filter map. The picked path is kept in the shared titlePath list and shown as a tappable
 * breadcrumb that switches between the goods list and the panel it came from. Back, exit and the
 * cart button all go through a confirm dialog that leads to the cart.
 */
package rs.dhb.manager.order.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hjq.widget.view.SmartTextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.rs.dhb.R
import com.rs.dhb.base.adapter.MCategory2NewAdapter
import com.rs.dhb.base.adapter.MCategory3NewAdapter
import com.rs.dhb.base.adapter.MCategory5AdapterNew
import com.rs.dhb.base.adapter.MOnlineFirstCategoryAdapter
import com.rs.dhb.categry.model.CategoryResult
import com.rs.dhb.categry.model.ItemData
import com.rs.dhb.common.listener.CommonAdapterListener
import com.rs.dhb.common.listener.TitlePathProvider
import com.rs.dhb.daggerbase.CommonConponent
import com.rs.dhb.utils.CategoryUtils
import com.rs.dhb.utils.SpannableStringUtils
import com.rs.dhb.view.StatusLayout
import com.rsung.dhbplugin.view.ClearEditText
import com.rsung.dhbplugin.view.DHBGridLayoutManager
import com.rsung.dhbplugin.view.DHBLinearLayoutManager
import com.rsung.dhbplugin.view.LoadingDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.UUID
import javax.inject.Inject
import rs.dhb.manager.adapter.MOnLineGoodsAdapter
import rs.dhb.manager.base.MBaseRefershActivity
import rs.dhb.manager.base.MStandardFlowRefershActivity
import rs.dhb.manager.basemodel.BaseData
import rs.dhb.manager.common.Analytics
import rs.dhb.manager.common.ExitConfirmDialog
import rs.dhb.manager.goods.activity.MScanNewActivity
import rs.dhb.manager.goods.model.CommonKeyValueItem
import rs.dhb.manager.goods.model.MGoodsResult
import rs.dhb.manager.home.model.CommonMCustom
import rs.dhb.manager.order.presenter.MCategoryAndGoodsPresenter
import rs.dhb.manager.order.view.MCategoryView
import rs.dhb.manager.view.MOnlineCategoryFilterView

/**
 * The presenter answers into showCategory, showGoodsList and showGoodsListFail. The filter popup
 * calls back into onFilterConfirmClick.
 */
class MOnLineCategoryActivity : MStandardFlowRefershActivity(), MCategoryView,
    MOnlineCategoryFilterView.OnConfirmClickListener {

    /**
     * Filled by InjectActivity. It must be set before initData calls loadCategoryData.
     */
    @Inject
    lateinit var presenter: MCategoryAndGoodsPresenter

    /**
     * Null until the category response arrives. While it is null, getServerDataByRefreshView sends
     * no request.
     */
    private var mCategoryData: CategoryResult.CategoryData? = null
    /**
     * Adapter of the left first-level list. It is rebuilt on every showCategory call.
     */
    private var firstCategoryAdapter: MOnlineFirstCategoryAdapter? = null


    /**
     * Which sub-category panel belongs to the current first-level pick: LEVEL_ONE for the grid,
     * LEVEL_TWO for the list, LEVEL_THREE for the five-level view. It is set at the start of each
     * showCategoryN call, before the null check on data.
     */
    private var currentLevel = LEVEL_ZERO


    //共用的二级
    private var level2Adapter: MCategory2NewAdapter? = null

    //共用的三级
    private var category3Adapter: MCategory3NewAdapter? = null

    //五级共用一个Adapter
    private var category5Adapter: MCategory5AdapterNew? = null

    //标题路径Tv
    private var level2TitleTv: TextView? = null
    /**
     * Kept so the breadcrumb can recolour the "all" title of the reopened panel.
     */
    private var level3TitleTv: TextView? = null


    //第一级的点击数据
    private lateinit var firstCategoryClickItem: CategoryResult.CategoryItem

    /**
     * Category id sent as category_id. While it is null the parameter is left out, so the goods
     * request is not narrowed by category.
     */
    private var mSelectCategoryId: String? = null

    /**
     * Filter groups keyed by group, each holding the checked items. The popup edits this map, and
     * presenter.addFilterParams turns it into request parameters.
     */
    var mFilterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>? = null

    //客户数据
    lateinit var mCustomer: CommonMCustom
    /**
     * Last page result. getBaseData returns it to the base refresh class.
     */
    var mGoodsData: MGoodsResult.MGoodsData? = null
    /**
     * Created on the first showGoodsList call and reused for every later page.
     */
    var goodsAdapter: BaseQuickAdapter<Any, BaseViewHolder>? = null

    //存储标题路径数据
    private val titlePath = ArrayList<String>()


    /**
     * LEVEL_* values are the ones stored in currentLevel and passed to showFirstCategory and
     * changeTitlePath.
     */
    companion object {
        // Carries the whole serialized CommonMCustom, not only an id. initData reads it back with
        // getSerializableExtra.
        const val INTENT_CLIENT_ID_KEY = "intnet_client_id"
        const val LEVEL_ZERO = 0
        const val LEVEL_ONE = 1
        const val LEVEL_TWO = 2
        const val LEVEL_THREE = 3

        fun start(context: Context, customer: CommonMCustom) {
            val intent = Intent(context, MOnLineCategoryActivity::class.java)
            intent.putExtra(INTENT_CLIENT_ID_KEY, customer)
            context.startActivity(intent)
        }
    }

    //最底层的标题构建
    private fun getTitleItemData(firstCategoryItem: CategoryResult.CategoryItem): ItemData? {
        // Builds the "all goods" entry for the first category, using its category_id. A fresh
        // random UUID is made on each call, so no two seeded items share an id.
        val allGoodsStr = getString(R.string.string_category5_all_goods)
        return ItemData(
            UUID.randomUUID().toString(),
            firstCategoryItem.category_id,
            allGoodsStr,
            null,
            1,
            null,
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_m_online_category)
    }

    /**
     * Redraws the goods rows each time the screen comes back to the front. Before the first page
     * arrives the adapter is null and nothing happens.
     */
    override fun onResume() {
        super.onResume()
        goodsAdapter?.notifyDataSetChanged()
    }

    override fun initView() {
        super.initView()
        setTitleName("选择商品")
        // Tapping the search field does not edit text here. It opens the search screen for the
        // same customer.
        findViewById<ClearEditText>(R.id.searchGoodsEt).setOnClickListener {
            MOnLineGoodsSearchActivity.start(mContext, mCustomer)
        }
        findViewById<TextView>(R.id.scanQrCodeTv).setOnClickListener {
            MScanNewActivity.start(this)
        }
        // filterTv and categoryFilterTv both open the same filter popup.
        findViewById<TextView>(R.id.filterTv).setOnClickListener {
            jumpFilter()
        }
        findViewById<TextView>(R.id.categoryFilterTv).setOnClickListener {
            jumpFilter()
        }
        // Exit, the back key and the cart button all go through syncAddData. Only exit and back
        // pass true.
        exitView.setOnClickListener {
            syncAddData(true)
        }

        //浮动去购物车
        findViewById<SmartTextView>(R.id.queryCartTv).setOnClickListener {
            syncAddData()
        }

        findViewById<TextView>(R.id.categoryFilterClearTv).setOnClickListener {
            //重置一下所有选择状态
            mFilterMap?.forEach {
                // Each group's checked items are emptied but the keys stay. The popup therefore
                // keeps its groups, and onFilterConfirmClick finds no names, hides the filter bar
                // and reloads.
                val filterItemList = it.value ?: return@forEach
                filterItemList.clear()
            }
            onFilterConfirmClick(mFilterMap)
        }
    }

    /**
     * jumpCart (tracking plus opening the cart) is handed to ExitConfirmDialog as its action. The
     * result callback ignores its arguments and calls jumpCart again only when backKey is true.
     */
    fun syncAddData(backKey: Boolean = false) {
        val jumpCart: () -> Unit = {
            Analytics.shared.trackJumpCart()
            this@MOnLineCategoryActivity.jumpCart()
        }
        ExitConfirmDialog().show(this, jumpCart) { _: Int, _: Any? ->
            if (backKey) {
                jumpCart()
            }
        }
    }

    /**
     * super is not called, so the back key never closes this screen directly. It always shows the
     * confirm dialog.
     */
    override fun onBackPressed() {
        syncAddData(true)
    }

    //筛选按钮
    private fun jumpFilter() {
        // Slides the filter view in from the right with the current mFilterMap. Confirming calls
        // onFilterConfirmClick on this activity.
        XPopup.Builder(context)
            .popupPosition(PopupPosition.Right)
            .hasStatusBarShadow(true)
            .asCustom(
                MOnlineCategoryFilterView(
                    context,
                    mFilterMap,
                    this@MOnLineCategoryActivity
                )
            )
            .show()
    }

    override fun getRefershView(): SmartRefreshLayout {
        return findViewById(R.id.onLineCustomRefershLayout)
    }

    //购买车
    private fun jumpCart() {
        openActivity(MOnLineCartActivity::class.java)
    }

    override fun InjectActivity(conponent: CommonConponent) {
        conponent.inject(this)
    }

    /**
     * The customer must be read before super.initData and the first goods request, because
     * getServerDataByRefreshView reads mCustomer.client_id.
     */
    override fun initData() {
        mCustomer = intent?.getSerializableExtra(INTENT_CLIENT_ID_KEY) as CommonMCustom
        super.initData()
        //获取分类数据
        presenter.loadCategoryData(mContext)
    }

    //条目的点击事件处理
    private fun handlerCommonAdapterViewClicked(position: Int, data: Any?) {
        // Reset comes first, so the goods list, every panel and the breadcrumb are hidden before
        // the new panel is shown. The path is cleared so the previous pick's names do not carry
        // over.
        val list = mCategoryData?.first_category
        resetCategoryView()
        //清楚标题路径
        clearTitlePath()
        this.firstCategoryClickItem = list!![position]
        // custom_sub_level picks the view: 0 loads goods for the item now, 1 shows the grid, 2 the
        // list, and any other value the five-level view.
        when (firstCategoryClickItem.custom_sub_level) {
            // Here the value the adapter passed is used as the category id. A null value becomes
            // an empty string.
            0 -> {
                //去商品列表
                showFirstCategory(data?.toString() ?: "", LEVEL_ZERO)
            }
            1 -> {
                showCategory2(mCategoryData, firstCategoryClickItem)
            }
            2 -> {
                //显示三级
                showCategory3(mCategoryData, firstCategoryClickItem)
            }
            else -> {
                //五级分类显示
                showCategory5(mCategoryData, firstCategoryClickItem)
            }
        }
    }

    override fun showCategory(data: CategoryResult.CategoryData?) {
        this.mCategoryData = data
        // Throws if data is null. The left ListView is also handed to the adapter.
        firstCategoryAdapter =
            MOnlineFirstCategoryAdapter(
                data!!.first_category,
                context,
                findViewById(R.id.leftLv)
            )

        firstCategoryAdapter?.setCommonAdapterListener(object : CommonAdapterListener {
            override fun valueChange(position: Int, data: Any) {
            }

            override fun adapterViewClicked(position: Int, view: View, data: Any?) {
                handlerCommonAdapterViewClicked(position, data)
            }
        })

        findViewById<ListView>(R.id.leftLv).adapter = firstCategoryAdapter
        // The first goods load happens as soon as categories arrive, with no category selected, so
        // all of the customer's goods are requested.
        refershGoodsListByServer()
    }

    /**
     * The loading dialog shown here is closed by dismissLoading in showGoodsList.
     */
    private fun refershGoodsListByServer() {
        LoadingDialog.show(mContext, "")
        startRefresh()
    }

    //二级分类展示
    fun showCategory2(
        data: CategoryResult.CategoryData?,
        firstCategoryClickItem: CategoryResult.CategoryItem?
    ) {
        currentLevel = LEVEL_ONE
        data ?: return
        // Second-level items are looked up in the second_category map under the first category's
        // id. The list is null when that id has no entry.
        val list = data.second_category[firstCategoryClickItem!!.category_id]
        //布局调整
        val category2View = findViewById<ViewGroup>(R.id.categoryView2)
        category2View.visibility = View.VISIBLE
        val rv = category2View.findViewById<RecyclerView>(R.id.level2_rv_right)
        level2TitleTv = category2View.findViewById(R.id.levelTitleTv)
        // The "all" title starts in the default colour. changeTitlePath turns it blue when the
        // breadcrumb points at the first category itself.
        level2TitleTv?.setTextColor(resources.getColor(R.color.common_color_category_default))
        // Tapping the title selects the whole first category. The path becomes just its name, and
        // goods load for its id.
        level2TitleTv?.setOnClickListener {
            addTitlePath(firstCategoryClickItem.category_name)
            showFirstCategory(firstCategoryClickItem.category_id, currentLevel)
        }
        level2Adapter = MCategory2NewAdapter(context, list)
        // The adapter gets the live titlePath list, not a copy, so every later addTitlePath is
        // visible to it.
        level2Adapter?.setTitlePathProvider(object : TitlePathProvider {
            override fun getTitlePath(): ArrayList<String> {
                return titlePath
            }
        })
        // Three-column grid.
        rv.layoutManager = DHBGridLayoutManager(context, 3)
        rv.adapter = level2Adapter
        // Tapping item N sets the path to [first name, item name] and loads goods for that item.
        // For example, picking "Tea" under "Drinks" shows Drinks then Tea.
        level2Adapter?.setOnItemClickListener { _, position, _ ->
            val categoryItem = list!![position]
            val categoryName = ArrayList<String>()
            categoryName.add(firstCategoryClickItem.category_name)
            categoryName.add(categoryItem.category_name)
            addTitlePath(categoryName)
            showFirstCategory(categoryItem.category_id, LEVEL_ONE)
        }
    }

    //三级分类展示
    fun showCategory3(
        data: CategoryResult.CategoryData?,
        firstCategoryClickItem: CategoryResult.CategoryItem?
    ) {
        currentLevel = LEVEL_TWO
        data ?: return

        findViewById<View>(R.id.categoryView3).visibility = View.VISIBLE
        val rvRight =
            findViewById<View>(R.id.categoryView3).findViewById<RecyclerView>(R.id.level3_rv_right)
        level3TitleTv =
            findViewById<View>(R.id.categoryView3).findViewById<TextView>(R.id.levelTitleTv)
        level3TitleTv?.setTextColor(resources.getColor(R.color.common_color_category_default))
        level3TitleTv?.setOnClickListener {
            // Same as the level-2 title: the path becomes only the first category's name, and
            // goods load for the first category's id.
            addTitlePath(firstCategoryClickItem!!.category_name)
            showFirstCategory(firstCategoryClickItem.category_id, LEVEL_TWO)
        }
        if (firstCategoryClickItem == null) {
            return
        }
        // The panel stays visible with an empty, invisible list when there is no second_category
        // data.
        if (mCategoryData?.second_category == null) {
            rvRight.visibility = View.INVISIBLE
            return
        }

        // Read from the mCategoryData field, not the data parameter.
        val list = mCategoryData!!.second_category[firstCategoryClickItem.category_id]
        category3Adapter = MCategory3NewAdapter(context, list, mCategoryData, firstCategoryClickItem)
        category3Adapter?.setTitlePathProvider(object : TitlePathProvider {
            override fun getTitlePath(): ArrayList<String> {
                return titlePath
            }
        })
        rvRight.layoutManager = DHBLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvRight.adapter = category3Adapter

        rvRight.visibility = View.VISIBLE
        // The adapter reports the picked id together with the full name chain, which replaces
        // titlePath.
        category3Adapter?.setOnCategoryClickListener { categoryId, categoryNames ->
            addTitlePath(categoryNames)
            showFirstCategory(categoryId, LEVEL_TWO)
        }
    }

    //五级分类
    fun showCategory5(
        data: CategoryResult.CategoryData?,
        firstCategoryItem: CategoryResult.CategoryItem
    ) {
        currentLevel = LEVEL_THREE
        data ?: return
        //五级分类显示
        findViewById<View>(R.id.categoryView5).visibility = View.VISIBLE
        // The five-level view is a single vertical list. One adapter holds every level and gets
        // the whole category data.
        val rv = findViewById<View>(R.id.categoryView5).findViewById<RecyclerView>(R.id.recycler_view)
        rv.layoutManager = DHBLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        category5Adapter =
            MCategory5AdapterNew(context, data, firstCategoryItem)
        category5Adapter?.setTitlePathProvider(object : TitlePathProvider {
            override fun getTitlePath(): ArrayList<String> {
                return titlePath
            }
        })
        // Only categoryId and categoryNames are used. The other callback values are ignored.
        category5Adapter?.setOnCategoryClickListener { categoryId, title, isMain, liIndex, categoryNames ->
            addTitlePath(categoryNames)
            showFirstCategory(categoryId, LEVEL_THREE)
        }

        rv.adapter = category5Adapter

        //增加第一个选中的
        val itemDatas = ItemData(
            UUID.randomUUID().toString(),
            firstCategoryItem.category_id,
            firstCategoryItem.category_name,
            null,
            1,
            null,
            null
        )
        // Seeds the adapter with the first category as level 0 before any tap. The root item
        // reuses the first category's id and name.
        val doubleArrayList = category5Adapter?.buildLevelData(itemDatas)
        category5Adapter?.addLevelData(doubleArrayList, 0)
        category5Adapter?.setLevelData(doubleArrayList)
        //最子类，点击的是第一个所以是全部商品
        category5Adapter?.addTitleItem(getTitleItemData(firstCategoryItem), 0)
    }

    //标题路径的处理
    private fun changeTitlePath(categoryName: ArrayList<String>?, currentLevel: Int) {
        // An empty or null path hides the breadcrumb and leaves no click handler to change.
        if (categoryName == null || categoryName.size <= 0) {
            findViewById<LinearLayout>(R.id.titlePathParentView).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.titlePathParentView).visibility = View.VISIBLE
        val titlePathArrowIv =
            findViewById<LinearLayout>(R.id.titlePathParentView).findViewById<ImageView>(R.id.titlePathArrowIv)
        titlePathArrowIv.setBackgroundResource(R.drawable.ic_more_right_gray)
        // The ImageView tag marks the breadcrumb state: "OPEN" while the panel is shown, anything
        // else while the goods list is shown. It starts closed here.
        titlePathArrowIv.tag = ""
        // The path is built once and captured by the listener below. It is put back when the panel
        // closes again.
        val titlePathContent = SpannableStringUtils().getSpannableString(mContext, categoryName)
        findViewById<TextView>(R.id.titlePathTv).text = titlePathContent

        //增加标题点击事件

        //赋值监听
        findViewById<LinearLayout>(R.id.titlePathParentView).setOnClickListener {
            //说明是开的，那么要关闭
            resetCategoryView(false)
            //全部都因该是开着的，现在按照现实方式显示关闭
            val titleTv =
                findViewById<LinearLayout>(R.id.titlePathParentView).findViewById<TextView>(R.id.titlePathTv)
            // Closed to open: the path text is blanked, the arrow points down, and the panel for
            // currentLevel is shown again.
            if (titlePathArrowIv.tag == null || titlePathArrowIv.tag.toString() != "OPEN") {
                titleTv.text = ""
                titlePathArrowIv.setBackgroundResource(R.drawable.ic_more_bottom_gray)
                titlePathArrowIv.tag = "OPEN"
                // showFirstCategory calls this only with a non-zero level. LEVEL_ZERO would leave
                // only the bar visible.
                when (currentLevel) {
                    LEVEL_ZERO -> {
                    }
                    LEVEL_ONE -> {
                        findViewById<View>(R.id.categoryView2).visibility = View.VISIBLE
                        // Redraws the grid so the adapter can mark the path currently held in
                        // titlePath.
                        level2Adapter?.notifyDataSetChanged()
                        //说明点击的当前级
                        if (CategoryUtils.isSelectedCategory(
                                firstCategoryClickItem,
                                categoryName
                            )
                        ) {
                            // Blue marks that the whole first category is the current pick, as
                            // decided by CategoryUtils from the first item and the path.
                            level2TitleTv?.setTextColor(resources.getColor(R.color.common_m_default_blue))
                        } else {
                            level2TitleTv?.setTextColor(resources.getColor(R.color.common_color_category_default))
                        }
                    }
                    LEVEL_TWO -> {
                        findViewById<View>(R.id.categoryView3).visibility = View.VISIBLE
                        category3Adapter?.notifyDataSetChanged()
                        //说明点击的当前级
                        if (CategoryUtils.isSelectedCategory(
                                firstCategoryClickItem,
                                categoryName
                            )
                        ) {
                            level3TitleTv?.setTextColor(resources.getColor(R.color.common_m_default_blue))
                        } else {
                            level3TitleTv?.setTextColor(resources.getColor(R.color.common_color_category_default))
                        }
                    }
                    LEVEL_THREE -> {
                        findViewById<View>(R.id.categoryView5).visibility = View.VISIBLE
                        category5Adapter?.notifyDataSetChanged()
                    }
                }
            } else {
                // Open to closed: the path text and right arrow come back, and the goods list is
                // shown again. The panel stays hidden from the reset above.
                titleTv.text = titlePathContent
                titlePathArrowIv.setBackgroundResource(R.drawable.ic_more_right_gray)
                titlePathArrowIv.tag = ""
                findViewById<SmartRefreshLayout>(R.id.onLineCustomRefershLayout).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Hides the goods list and all three panels. The breadcrumb is hidden too unless false is
     * passed, as the breadcrumb's own click handler does.
     */
    private fun resetCategoryView(isHideTitlePathParentView: Boolean = true) {
        findViewById<SmartRefreshLayout>(R.id.onLineCustomRefershLayout).visibility = View.GONE
        findViewById<View>(R.id.categoryView2).visibility = View.GONE
        findViewById<View>(R.id.categoryView3).visibility = View.GONE
        findViewById<View>(R.id.categoryView5).visibility = View.GONE
        if (isHideTitlePathParentView) {
            findViewById<LinearLayout>(R.id.titlePathParentView).visibility = View.GONE
        }
    }

    /**
     * Runs for each page. It stops early until categories have loaded.
     */
    override fun getServerDataByRefreshView(pageId: Int) {
        if (mCategoryData == null) {
            return
        }
        // Shows the goods list again, because panel handling may have hidden it.
        findViewById<SmartRefreshLayout>(R.id.onLineCustomRefershLayout).visibility = View.VISIBLE
        val rightItemId = mSelectCategoryId
        val paramMap: HashMap<String, Any> = HashMap()
        paramMap["client_id"] = mCustomer.client_id
        rightItemId?.let {
            paramMap["category_id"] = it
        }
        // The page size comes from the base refresh class, and pageId comes from the caller. Both
        // are sent as strings.
        paramMap["step"] = MBaseRefershActivity.REFERSH_PAGE_COUNT.toString()
        paramMap["pageId"] = pageId.toString()
        // Filters are added after the fixed keys, so this call receives the full map.
        presenter.addFilterParams(paramMap, mFilterMap)
        presenter.loadGoodsList(mContext, paramMap)
    }

    override fun getStatusLayout() = findViewById<StatusLayout>(R.id.statusView)

    override fun showGoodsList(data: MGoodsResult.MGoodsData?) {
        dismissLoading()
        this.mGoodsData = data
        // A null result leaves the adapter unchanged.
        val list = data?.listsData
        // Only the first call creates the adapter and its small-image rows. Later calls append the
        // new list to the existing rows instead of replacing them.
        if (goodsAdapter == null) {
            findViewById<RecyclerView>(R.id.goodsListRV).layoutManager =
                DHBLinearLayoutManager(mContext)
            goodsAdapter = MOnLineGoodsAdapter(
                this@MOnLineCategoryActivity,
                list,
                MOnLineGoodsAdapter.Companion.IMG_STYLE.SMALL
            )
            findViewById<RecyclerView>(R.id.goodsListRV).adapter = goodsAdapter
        } else {
            list?.let {
                goodsAdapter?.data?.addAll(it)
                goodsAdapter?.notifyDataSetChanged()
            }
        }

        // Ends the refresh or load-more indicator whether or not rows were added.
        finishLoadOrRefresh()
    }

    override fun showGoodsListFail(obj: Any?) {
        showLoadFail()
    }

    override fun getBaseAdapter(): BaseQuickAdapter<Any, BaseViewHolder>? {
        return goodsAdapter
    }


    override fun getBaseData(): BaseData? {
        return mGoodsData
    }


    private fun clearTitlePath() {
        titlePath.clear()
    }

    /**
     * Each overload replaces the whole path rather than appending to it.
     */
    private fun addTitlePath(str: String) {
        clearTitlePath()
        titlePath.add(str)
    }

    private fun addTitlePath(list: ArrayList<String>) {
        clearTitlePath()
        titlePath.addAll(list)
    }

    override fun onFilterConfirmClick(filterMap: LinkedHashMap<String, ArrayList<CommonKeyValueItem>>?) {
        // Called by the popup and by the clear button. The map is stored first, so the reload
        // below sends the new filters.
        this.mFilterMap = filterMap
        //取出勾选的信息，设置到筛选选项里，隐藏和显示
        val selectDesStr = ArrayList<String>()
        // Collects the name of every checked item in every group, in map order. For example,
        // {brand: [A, B], tag: [C]} gives "筛选：A、B、C".
        mFilterMap?.forEach {
            val value = it.value
            if (value == null) {
                return@forEach
            }
            value.forEach {
                selectDesStr.add(it.name)
            }
        }
        if (selectDesStr.size > 0) {
            findViewById<TextView>(R.id.filterTv).setBackgroundResource(R.drawable.market_icon_screen_selected)
            findViewById<LinearLayout>(R.id.categoryFilterLL).visibility = View.VISIBLE
            findViewById<TextView>(R.id.categoryFilterTv).text =
                "筛选：${selectDesStr.joinToString("、")}"
        } else {
            // With nothing checked, the summary bar is hidden and the filter icon goes back to its
            // plain state.
            findViewById<LinearLayout>(R.id.categoryFilterLL).visibility = View.GONE
            findViewById<TextView>(R.id.filterTv).setBackgroundResource(R.drawable.market_icon_screen)
        }
        // Every confirm reloads the goods list, even when the filters did not change.
        refershGoodsListByServer()
    }

    fun showFirstCategory(categoryId: String, level: Int) {
        // Hides every panel and the breadcrumb before the goods list loads.
        resetCategoryView()
        //这里只会过来两种情况
        if (level == LEVEL_ZERO) {
            // Level 0 only stores the id and reloads goods. No breadcrumb is shown.
            mSelectCategoryId = categoryId
            //点击了一级开始加载
            refershGoodsListByServer()
        } else {
            // For deeper levels, the recursive call does the same reload. The breadcrumb is then
            // shown from titlePath, so callers must set the path before calling here.
            showFirstCategory(categoryId, LEVEL_ZERO)
            //为了简便就再加载一次
            changeTitlePath(titlePath, level)
        }
    }
}
