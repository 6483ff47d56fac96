/*
 * Callbacks for a goods screen that shows category data alongside goods, filter and screening
 * options, and promotions. Many methods have the same shape as in CategoryView, but this is a
 * separate type, so a class can implement one without the other.
 */
package com.rs.dhb.category.view;

import android.view.View;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.Map;

public interface GoodsView {

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();

    void showGoods(GoodsResult.GoodsData data);

    void showOptions(NOptionsResult.NOptionsData data);

    void showMoreGoods(GoodsResult.GoodsData data);

    void showPromotions(Map<String, GoodsItem.GoodsPromotion> data);

    void showPopup(View anchor, String tag);

    void onItemClick(Object tag, View view);

    /**
     * 显示分类数据
     */
    void showCategoryData(CategoryResult.CategoryData categoryData);

    /**
     * Receives the full category payload along with one selected item, so an implementation can
     * place the item within its surrounding data.
     */
    void showCategoryItemData(CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem categoryItem);

    void showCategoryDetail(CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem categoryItem);


    void showCategoryItemDetail(CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem categoryItem);

    /**
     * The interface leaves the unit of delay to the implementation.
     */
    void showTip(String msg, int delay);

    /**
     * 设置分类级别
     */
    void setLevelNum(int levelNum);

    void setTabSelected(int position, boolean isSelect);

    void showScreening(ScreeningItemResult.ScreeningData data);

}
