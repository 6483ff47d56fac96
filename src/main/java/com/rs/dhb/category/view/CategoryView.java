/*
 * Callbacks a category screen implements so the presenter can drive it. They cover loading, empty
 * and error states, goods pages, filter and screening options, promotions keyed by string, and
 * three category layouts chosen by depth.
 */
package com.rs.dhb.category.view;

import android.view.View;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

public interface CategoryView {

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();

    void showGoods(GoodsResult.GoodsData data);

    void showScreening(ScreeningItemResult.ScreeningData data);

    /**
     * 分类级别不超过二级时显示分类数据
     */
    void showLevel1(CategoryResult.CategoryData categoryData);

    /**
     * 分类级别为三级时显示分类数据
     */
    void showLevel2(CategoryResult.CategoryData categoryData);

    /**
     * 分类级别超过三级时显示分类数据
     */
    void showLevel3(CategoryResult.CategoryData categoryData);

    void showCategoryItem(CategoryResult.CategoryItem categoryItem);

    /**
     * The presenter calls this for type 400 goods replies; showGoods is reached through
     * showGoodsResult instead.
     */
    void showMoreGoods(GoodsResult.GoodsData data);

    void showPopup(View anchor, String tag);

    void onItemClick(Object tag, View view);

    /**
     * The presenter passes the parsed promotion map through unchanged.
     */
    void showPromotions(Map<String, GoodsItem.GoodsPromotion> data);

    void showOptions(NOptionsResult.NOptionsData data);


    /**
     * 设置分类级别
     */
    void setLevelNum(int levelNum);

    void setTabSelected(int position, boolean isSelect);
}
