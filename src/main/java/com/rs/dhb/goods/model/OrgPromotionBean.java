package com.rs.dhb.goods.model;

import java.util.Map;

/** Reply of goods promotions (RPC 466, fastjson): {data: {goods_id: GoodsPromotion}}. */
public class OrgPromotionBean {
    private Map<String, GoodsItem.GoodsPromotion> data;

    public Map<String, GoodsItem.GoodsPromotion> getData() {
        return data;
    }

    /**
     * Lets fastjson fill the private map. Its keys are goods_id values.
     */
    public void setData(Map<String, GoodsItem.GoodsPromotion> data) {
        this.data = data;
    }
}
