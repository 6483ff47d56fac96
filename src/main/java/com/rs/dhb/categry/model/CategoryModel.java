package com.rs.dhb.categry.model;

import androidx.fragment.app.Fragment;

import com.rs.dhb.base.app.AppConfig;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.RSungNet;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/** RPC requests of the client category and goods screens; replies go to the callback by type code. */
public class CategoryModel {

    /** Goods of a category, one page (400); shows the loading dialog unless a pull-down started it. */
    public void loadData(boolean pulldownRefresh, Fragment fragment, String keywords, String brand_id,
                         String store_id, String supplier_id, String category_id, String option_ids,
                         String range_ids, String sort, String order, int page, int pagesize,
                         NetworkCallback callback, String tag) {
        // The dialog shows only when pulldownRefresh is false, and is not dismissed here.
        if (!pulldownRefresh) LoadingDialog.show(fragment.getContext(), null);
        // pagesize is sent under the name "step".
        post(fragment, callback, 400, "Goods", "goodsList", "keywords", keywords, "brand_id", brand_id,
                "store_id", store_id, "supplier_id", supplier_id, "category_id", category_id,
                "option_ids", option_ids, "range_ids", range_ids, "sort", sort, "order", order,
                "page", page, "step", pagesize);
    }

    /** Screening conditions (price ranges etc.) of a category (406). */
    public void loadScreeningData(Fragment fragment, String category_id, String tag, NetworkCallback callback) {
        post(fragment, callback, 406, "Goods", "screening", "category_id", category_id);
    }

    /** The category tree (303). */
    public void loadCategory(Fragment fragment, NetworkCallback callback) {
        post(fragment, callback, 303, "Goods", "category");
    }

    /** Goods options (specs) of a category (404). */
    public void loadMultOptions(Fragment fragment, String category_id, NetworkCallback callback) {
        post(fragment, callback, 404, "Goods", "goodsOptions", "category_id", category_id);
    }

    /** Promotions of the goods in a comma separated id list (466). */
    public void loadPromotion(Fragment fragment, String goods_ids, NetworkCallback callback) {
        post(fragment, callback, 466, "Promotion", "goodsPromotion", "goods_ids", goods_ids);
    }

    /** POSTs {c, a, val}; val holds skey and the non-null name/value pairs. */
    private static void post(Fragment fragment, NetworkCallback callback, int type, String c, String a, Object... pairs) {
        Map<String, Object> val = new HashMap<>();
        // skey is put in even when null.
        val.put("skey", AppConfig.skey);
        // pairs alternate name and value; a null value leaves the name out, e.g. ("page", 1,
        // "sort", null) adds only page = 1. An odd count throws.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) val.put((String) pairs[i], pairs[i + 1]);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("c", c);
        params.put("a", a);
        params.put("val", val);
        // type is the code the callback uses to tell replies apart.
        RSungNet.doPostWithHandleError(fragment.getContext(), callback, C.BaseUrl, type, params);
    }
}
