package com.rs.dhb.goods.model;

import java.util.List;

/** Reply of goods options (RPC 404): {data: {options: [{option_id, option_name}]}}. */
public class NOptionsResult {
    private NOptionsData data;

    /**
     * Null when the reply has no data object, so check before reading options.
     */
    public NOptionsData getData() {
        return data;
    }

    public static class NOptionsData {
        public List<Option> options;
    }

    public static class Option {
        public String option_id;
        public String option_name;
    }
}
