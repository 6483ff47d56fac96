/*
 * Builds a fixed checkout model by parsing an inline JSON literal with order totals, freight and
 * client info into MOnlineChekOutModel through JsonUtils.
 */
package com.rs.dhb.config;

import com.rsung.dhbplugin.json.JsonUtils;

import rs.dhb.manager.order.model.MOnlineChekOutModel;

/** Test data used when DebugConfig.useTestData is set. */
public class TestHelper {
    public static MOnlineChekOutModel getTestCheckOutModel() {
        return JsonUtils.fromJson("{\"data\":{\"total_price\":\"100.00\",\"total_invoice_price\":\"0.00\","
                + "\"total_freight_money\":\"10.00\",\"client_info\":{\"client_name\":\"测试客户\",\"clearing_form\":\"1\"}}}",
                MOnlineChekOutModel.class);
    }
}
