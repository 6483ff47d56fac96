package com.rs.dhb.goods.model;

import java.util.List;

/** Reply of goods list (RPC 400): {data: {count, list: [GoodsItem]}}; count is the total. */
public class GoodsResult {
    private GoodsData data;

    public GoodsData getData() {
        return data;
    }

    public static class GoodsData {
        /**
         * Total across all pages, not the size of list. It is 0 when the reply omits it.
         */
        private int count;
        private List<GoodsItem> list;

        public int getCount() {
            return count;
        }

        public List<GoodsItem> getList() {
            // Null when the reply omits list. Callers fall back to an empty list.
            return list;
        }
    }
}
