package com.rs.dhb.goods.model;

import java.util.List;

/** Reply of goods list (RPC 400): {data: {count, list: [GoodsItem]}}; count is the total. */
public class GoodsResult {
    private GoodsResult2 data;

    public GoodsResult2 getData() {
        return data;
    }

    public static class GoodsResult2 {
        private int count;
        private List<GoodsItem> list;

        public int getCount() {
            return count;
        }

        public List<GoodsItem> getList() {
            return list;
        }
    }
}
