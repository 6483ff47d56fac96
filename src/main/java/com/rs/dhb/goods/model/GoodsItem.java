package com.rs.dhb.goods.model;

/** One goods row: JSON {goods_id, goods_name, whole_price}. */
public class GoodsItem {
    /**
     * Key into the promotion map keyed by goods id.
     */
    public String goods_id;
    public String goods_name;
    public String whole_price;

    /**
     * Only goods_id has a getter; the other fields are read directly.
     */
    public String getGoods_id() {
        return goods_id;
    }

    /** Promotion running on a goods: JSON {promotion_id, promotion_type, promotion_name}. */
    public static class GoodsPromotion {
        public String promotion_id;
        public String promotion_type;
        public String promotion_name;
    }
}
