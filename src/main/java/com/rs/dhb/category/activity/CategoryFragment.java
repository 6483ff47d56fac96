/*
 * Client category screen that acts as the view for CategoryPresenterImpl. onCreateView binds the
 * three lists and asks the presenter to load the tree. The presenter's showLevel callbacks fill
 * the left list and ask for position 0 to be selected. setTabSelected highlights the row and calls
 * showCategoryItem, which shows the title and any second-level row, then requests goods, options
 * and screening data. Those replies come back through showGoods, showOptions, showScreening and
 * showPromotions, and a goods reply also triggers the promotion request.
 */
package com.rs.dhb.category.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.Category3Level1Adapter;
import com.rs.dhb.category.presenter.CategoryPresenterImpl;
import com.rs.dhb.category.view.CategoryView;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client categories: first level on the left; on the right the chosen category's goods, and from
 * two levels on its sub-categories. The title and a sub-category open GoodsListActivity.
 */
public class CategoryFragment extends DHBFragment implements CategoryView {
    /**
     * The presenter is given this fragment as its view, so its results come back through the
     * CategoryView methods below.
     */
    private final CategoryPresenterImpl presenter = new CategoryPresenterImpl(this);
    /**
     * Both adapters start with no data; setNewData fills them later.
     */
    private final Category3Level1Adapter level1Adapter = new Category3Level1Adapter(null);
    private final Category3Level1Adapter subAdapter = new Category3Level1Adapter(null);
    /**
     * The goods adapter reads this same map, so showPromotions only has to fill it and redraw.
     */
    private final Map<String, GoodsItem.GoodsPromotion> promotions = new HashMap<>();
    private final BaseQuickAdapter<GoodsItem, BaseViewHolder> goodsAdapter = GoodsListActivity.goodsAdapter(promotions);
    /**
     * Null until showLevel1; showCategoryItem reads second_category from it.
     */
    private CategoryResult.CategoryData data;
    /**
     * Null until a category is shown, and openGoodsList ignores a title click until then.
     */
    private CategoryResult.CategoryItem current;
    /**
     * Stays 0 until setLevelNum, so no sub-category row is shown before that.
     */
    private int levelNum;
    private TextView titleTv, emptyTv, optionsTv, rangesTv;
    private RecyclerView subRv;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fgm_category, container, false);
        titleTv = v.findViewById(R.id.titleTv);
        emptyTv = v.findViewById(R.id.emptyTv);
        subRv = v.findViewById(R.id.subRv);
        optionsTv = v.findViewById(R.id.optionsTv);
        rangesTv = v.findViewById(R.id.rangesTv);
        bind(v.findViewById(R.id.level1Rv), level1Adapter, RecyclerView.VERTICAL);
        bind(subRv, subAdapter, RecyclerView.HORIZONTAL);
        bind(v.findViewById(R.id.goodsRv), goodsAdapter, RecyclerView.VERTICAL);
        // Left-column clicks go through the presenter and come back through setTabSelected.
        level1Adapter.setOnItemClickListener((a, view, position) -> presenter.onItemClick(position, view));
        subAdapter.setOnItemClickListener((a, view, position) -> openGoodsList(subAdapter.getItem(position)));
        titleTv.setOnClickListener(view -> openGoodsList(current));
        presenter.showLoading();
        presenter.loadCategories(this);
        return v;
    }

    private void bind(RecyclerView rv, RecyclerView.Adapter<?> adapter, int orientation) {
        rv.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        rv.setAdapter(adapter);
    }

    private void openGoodsList(CategoryResult.CategoryItem item) {
        // Passes the id and then the name, which become the presenter's category_id and cid.
        if (item != null) presenter.startGoodsList(getActivity(), item.category_id, item.category_name);
    }

    @Override
    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
        // Stored before the presenter is asked, so later showCategoryItem calls see the level.
        presenter.showLevelCategories(levelNum);
    }

    @Override
    public void showLevel1(CategoryResult.CategoryData categoryData) {
        data = categoryData;
        // A null reply and an empty first level both end in showEmpty.
        List<CategoryResult.CategoryItem> first = data == null ? null : data.first_category;
        level1Adapter.setNewData(first);
        if (first == null || first.isEmpty()) showEmpty();
        else presenter.setTabSelected(0, true);
    }

    @Override
    public void showLevel2(CategoryResult.CategoryData categoryData) {
        // All levels take the same path; only levelNum decides whether sub-categories are shown.
        showLevel1(categoryData);
    }

    @Override
    public void showLevel3(CategoryResult.CategoryData categoryData) {
        showLevel1(categoryData);
    }

    @Override
    public void onItemClick(Object tag, View view) {
        // The tag carries the row position as an Integer.
        presenter.setTabSelected((Integer) tag, true);
    }

    @Override
    public void setTabSelected(int position, boolean isSelect) {
        // A deselect changes nothing here; only selecting a row updates the panes.
        if (!isSelect) return;
        level1Adapter.setSelected(position);
        showCategoryItem(level1Adapter.getItem(position));
    }

    @Override
    public void showCategoryItem(CategoryResult.CategoryItem categoryItem) {
        current = categoryItem;
        titleTv.setText(categoryItem.category_name);
        // Sub-categories are shown only from two levels up and are keyed by the first-level id; a
        // missing entry gives null and hides the row.
        List<CategoryResult.CategoryItem> subs = levelNum > 1 && data.second_category != null
                ? data.second_category.get(categoryItem.category_id) : null;
        subAdapter.setNewData(subs);
        subRv.setVisibility(subs == null || subs.isEmpty() ? View.GONE : View.VISIBLE);
        // First page of 20 goods for this category; every filter, the sort and the tag are null.
        presenter.loadGoodsList(false, this, null, null, categoryItem.category_id, null, null, null, null, 1, 20, null);
        presenter.loadMultipleOptions(this, categoryItem.category_id);
        // Passes only a null tag, no category id.
        presenter.loadScreeningOptions(this, null);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getContext(), null);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showEmpty() {
        emptyTv.setText(R.string.no_data);
        emptyTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        emptyTv.setText(R.string.request_fail);
        emptyTv.setVisibility(View.VISIBLE);
    }

    /** The pane shows the first page of a category's goods only. */
    @Override
    public void showMoreGoods(GoodsResult.GoodsData data) {
        presenter.showGoodsResult(data);
    }

    @Override
    public void showGoods(GoodsResult.GoodsData data) {
        // The shown list is the presenter's filtered copy, and the empty check looks at what is
        // left after filtering.
        goodsAdapter.setNewData(presenter.filterGoods(data.getList()));
        if (goodsAdapter.getData().isEmpty()) showEmpty();
        else emptyTv.setVisibility(View.GONE);
        // Promotions are requested for the goods actually shown.
        presenter.loadPromotionGoods(this, goodsAdapter.getData());
    }

    @Override
    public void showPopup(View anchor, String tag) {
        PopupMenu menu = new PopupMenu(requireContext(), anchor);
        menu.getMenu().add(tag);
        menu.show();
    }

    @Override
    public void showScreening(ScreeningItemResult.ScreeningData data) {
        String s = "";
        // Names are joined with two spaces and the trailing pair is trimmed, e.g. ["0-50",
        // "50-100"] gives "0-50  50-100"; an empty list gives "".
        for (ScreeningItemResult.Range r : data.range_list) s += r.range_name + "  ";
        rangesTv.setText(s.trim());
    }

    @Override
    public void showOptions(NOptionsResult.NOptionsData data) {
        String s = "";
        // Same joining as the screening ranges.
        for (NOptionsResult.Option o : data.options) s += o.option_name + "  ";
        optionsTv.setText(s.trim());
    }

    @Override
    public void showPromotions(Map<String, GoodsItem.GoodsPromotion> data) {
        // putAll merges, so promotions from earlier replies stay until a key is overwritten.
        promotions.putAll(data);
        goodsAdapter.notifyDataSetChanged();
    }
}
