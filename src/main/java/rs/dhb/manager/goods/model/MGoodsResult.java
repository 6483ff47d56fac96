/*
 * Parsed goods-list reply whose data carries the server's total row count for paging and the goods
 * of one page.
 */
package rs.dhb.manager.goods.model;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.basemodel.BaseData;

/** Goods list reply: {data:{count, list:[{goods_id, goods_name, goods_picture, price, unit}]}}. */
public class MGoodsResult {
    public MGoodsData data;

    public static class MGoodsData extends BaseData {
        public List<MGoodsItem> list;

        /**
         * Copies into a List of Object for adapters that take untyped rows; a null list stays
         * null.
         */
        public List<Object> getListsData() {
            return list == null ? null : new ArrayList<>(list);
        }
    }

    public static class MGoodsItem {
        public String goods_id;
        public String goods_name;
        public String goods_picture;
        public String price;
        public String unit;
    }
}
