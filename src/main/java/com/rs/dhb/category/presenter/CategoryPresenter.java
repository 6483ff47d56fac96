/*
 * Operations the category screen asks of its presenter: loading the tree, goods pages, options,
 * screening data and promotions, tracking the selected tab, and opening the goods list.
 * CategoryFragment calls loadCategories first and then, for each chosen category, loadGoodsList,
 * loadMultipleOptions and loadScreeningOptions.
 */
package com.rs.dhb.category.presenter;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;

import java.util.List;

public interface CategoryPresenter {

    void onItemClick(Object tag, View view);

    /**
     * CategoryFragment asks for page 1 with 20 items and passes null for the filters and sort it
     * doesn't use.
     */
    void loadGoodsList(boolean pulldownRefresh, Fragment fragment, String store_id, String supplier_id,
                       String category_id, String option_ids, String range_ids, String sort, String order,
                       int page, int pagesize, String tag);

    void showLevelCategories(int level);

    void loadScreeningOptions(Fragment fragment, String tag);

    /**
     * CategoryFragment calls this with index 0 once the first level is filled, and again for each
     * left-column click.
     */
    void setTabSelected(int index, boolean selected);

    void loadCategories(Fragment fragment);

    void showLoading();

    void showPopup(View anchor, String data);

    void showGoodsResult(GoodsResult.GoodsData result);

    /**
     * CategoryFragment passes the category name as the third argument.
     */
    void startGoodsList(Activity activity, String category_id, String cid);

    void loadMultipleOptions(Fragment fragment, String category_id);

    /**
     * CategoryFragment shows the returned list in place of the reply's list.
     */
    List<GoodsItem> filterGoods(List<GoodsItem> goodsItems);
}
