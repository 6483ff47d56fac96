/*
 * Mediates between a CategoryView and a CategoryModel. The load methods pass requests to the model
 * together with one shared NetworkCallback, which parses each reply by its numeric type and pushes
 * the parsed data back into the view. Category replies are also cached in categoryData.
 * showLevelCategories later hands that cache to the layout that matches the requested level, so a
 * category reply must have arrived before that call shows anything. The remaining methods pass UI
 * events straight to the view or start the goods list screen.
 */
package com.rs.dhb.category.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.adapter.Category3Level1Adapter;
import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.categry.model.CategoryModel;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.category.view.CategoryView;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.List;

import org.json.JSONObject;

import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.json.JsonUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.network.PermissionCallbackHelper;

public class CategoryPresenterImpl implements CategoryPresenter {
    private CategoryView view;
    private CategoryModel model;
    private Category3Level1Adapter adapter;
    /**
     * Last category payload received under type 303. It is null until that reply arrives and is
     * replaced by each later one.
     */
    private CategoryResult.CategoryData categoryData;

    /**
     * One callback is shared by every model request here, so the type code is the only thing that
     * tells one reply from another.
     */
    private NetworkCallback listener = new NetworkCallback() {
        @Override
        public void networkFailure(int type, Object object) {
            // Every failed request, whatever its type, ends in the same error display.
            view.showError();
        }

        @Override
        public void networkSuccess(int type, Object object) {
            switch (type) {
                case 303:// 商品分类
                    // If parsing returns null or the data block is missing, the cache and the view
                    // are both left untouched.
                    CategoryResult result = JsonUtils.fromJson(object.toString(),
                            CategoryResult.class);
                    if (result != null) {
                        CategoryResult.CategoryData categoryData = result.data;
                        if (categoryData != null) {
                            CategoryPresenterImpl.this.categoryData = categoryData;//暂存分类数据
                            // level_num arrives as a string and is parsed to an int here, so the
                            // view knows the depth before showLevelCategories is asked to choose a
                            // layout.
                            view.setLevelNum(Integer.valueOf(CategoryPresenterImpl.this.categoryData.level_num));//判断分类级别
                        }
                    }

                    break;
                case 400:
                    GoodsResult goodsResult = JsonUtils.fromJson(object.toString(),
                            GoodsResult.class);
                    if (goodsResult != null && goodsResult.getData() != null) {
                        // Replies of this type go to showMoreGoods, not showGoods; showGoods is
                        // reached only through showGoodsResult.
                        view.showMoreGoods(goodsResult.getData());
                    }
                    break;
                case 404://商品条件
                    NOptionsResult optionsResult = JsonUtils.fromJson(object.toString(),
                            NOptionsResult.class);
                    if (optionsResult != null && optionsResult.getData() != null) {
                        view.showOptions(optionsResult.getData());
                    }
                    break;
                case 406://条件筛选
                    ScreeningItemResult screeningItemResult = JsonUtils.fromJson(object.toString(),
                            ScreeningItemResult.class);
                    if (screeningItemResult != null && screeningItemResult.getData() != null) {
                        view.showScreening(screeningItemResult.getData());
                    }
                    break;

                case 466:
                    // Unlike the other branches, this one checks for a null payload before calling
                    // toString, and it parses with parseObject rather than fromJson.
                    if (object != null) {
                        OrgPromotionBean promotion = JsonUtils.parseObject(object.toString(),
                                OrgPromotionBean.class);

                        if (promotion != null && promotion.getData() != null) {
                            view.showPromotions(promotion.getData());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void permissionDenied(JSONObject result, int resultId, String permission, String message) {
            // Permission refusals are handed to the plugin helper, with this callback passed as
            // the context.
            PermissionCallbackHelper.handleDenied(this, result, resultId, permission, message);
        }
    };

    public CategoryPresenterImpl(CategoryView view) {
        this.view = view;
        model = new CategoryModel();
    }

    @Override
    public void onItemClick(Object tag, View view) {
        // The parameter named view shadows the field, so this.view is needed to reach the real
        // target.
        this.view.onItemClick(tag, view);
    }

    @Override
    public void loadGoodsList(boolean pulldownRefulsh, Fragment fragment,
                              String store_id, String supplier_id, String category_id, String option_ids,
                              String range_ids, String sort, String order, int page, int pagesize, String tag) {
        // Passes every filter and paging argument through unchanged, plus two null slots and the
        // shared listener. The reply returns through networkSuccess.
        model.loadData(pulldownRefulsh, fragment, null, null, store_id,
                supplier_id, category_id, option_ids, range_ids,
                sort, order, page, pagesize, listener, tag);
    }


    @Override
    public void showLevelCategories(int level) {
        // Chooses the layout by depth: 1 or 2 levels go to showLevel1, exactly 3 to showLevel2,
        // and 4 or more to showLevel3. For example, level 3 fails the first test and passes the
        // second. categoryData is still null if no category reply has come in yet.
        if (level <= 2) {
            view.showLevel1(categoryData);
        } else if (level <= 3) {
            view.showLevel2(categoryData);
        } else {
            view.showLevel3(categoryData);
        }
    }

    @Override
    public void loadScreeningOptions(Fragment fragment, String tag) {
        model.loadScreeningData(fragment, null, tag, listener);
    }


    @Override
    public void setTabSelected(int index, boolean selected) {
        view.setTabSelected(index, selected);
    }

    @Override
    public void loadCategories(Fragment fragment) {
        model.loadCategory(fragment, listener);
    }

    @Override
    public void showLoading() {
        view.showLoading();
    }

    @Override
    public void showPopup(View anchor, String data) {
        view.showPopup(anchor, data);
    }

    @Override
    public void showGoodsResult(GoodsResult.GoodsData result) {
        // Hides the loading state before showing goods, so callers do not need a separate hide
        // call after showLoading.
        view.hideLoading();
        view.showGoods(result);
    }

    @Override
    public void startGoodsList(Activity activity, String category_id, String cid) {

        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("category_id", category_id);
        // cid is stored under the title extra, not as an id.
        intent.putExtra("title", cid);
        AppConfig.startActivity(intent, activity);
    }

    @Override
    public void loadMultipleOptions(Fragment fragment, String category_id) {
        model.loadMultOptions(fragment, category_id, listener);
    }

    @Override
    public List<GoodsItem> filterGoods(List<GoodsItem> goodsItems) {
        // Returns the same list instance it was given, with no filtering applied.
        return goodsItems;
    }

    /**
     * 获取促销信息
     */
    public void loadPromotionGoods(Fragment fragment, List<GoodsItem> goodsItems) {
        // An empty list sends no request, which also keeps deleteCharAt from running on an empty
        // builder.
        if (!CollectionUtils.isEmpty(goodsItems)) {
            StringBuilder goods_ids = new StringBuilder();
            for (GoodsItem goodsItem : goodsItems) {
                goods_ids.append(goodsItem.getGoods_id()).append(",");
            }
            // Removes the trailing comma left by the loop: ids 7 and 9 build "7,9," and become
            // "7,9".
            goods_ids.deleteCharAt(goods_ids.length() - 1);
            model.loadPromotion(fragment, goods_ids.toString(), listener);
        }
    }
}
