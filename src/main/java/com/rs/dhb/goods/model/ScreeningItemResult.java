package com.rs.dhb.goods.model;

import java.util.List;

/** Reply of screening conditions (RPC 406): {data: {range_list: [{range_id, range_name}]}}. */
public class ScreeningItemResult {
    private ScreeningData data;

    /**
     * Null when the reply carries no data. range_list may also be null.
     */
    public ScreeningData getData() {
        return data;
    }

    public static class ScreeningData {
        public List<Range> range_list;
    }

    public static class Range {
        public String range_id;
        public String range_name;
    }
}
