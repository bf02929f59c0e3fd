/*
 * Part of the backend stand-in (see BackendServer): the merchant's taxes.
 */
package com.mivetra.stub.server;

import org.json.JSONObject;

import java.util.List;

public class TaxApi {

    static void register(BackendServer server) {
        server.on("getMerchanttaxList", TaxApi::list);
        server.on("manageMerchantTax", TaxApi::manage);
        server.on("popup_save_tax", TaxApi::insert);
        server.on("getTaxInfoById", TaxApi::info);
    }

    /** Every tax of the merchant, under both name keys the app reads, with an integer rate. */
    static Object list(Request request) throws Exception {
        List<JSONObject> rows = request.store.rows("taxes", request.merchantId());
        if (rows.isEmpty()) {
            return BackendServer.fail("No tax found");
        }
        org.json.JSONArray result = new org.json.JSONArray();
        for (JSONObject t : rows) {
            result.put(new JSONObject(t.toString())
                    .put("taxname", t.getString("tax_name"))
                    .put("tax_rate", rate(t.getString("tax_rate")))
                    .put("option_value", t.getString("tax_name") + " " + rate(t.getString("tax_rate")) + "%"));
        }
        return BackendServer.ok("").put("result", result);
    }

    static Object manage(Request request) throws Exception {
        if ("update".equals(request.get("action"))) {
            JSONObject tax = find(request);
            if (tax == null) {
                return BackendServer.fail("No such tax");
            }
            fill(tax, request);
            return BackendServer.ok("Tax updated");
        }
        return insert(request);
    }

    /** Stores a new tax; an empty status or show-on-invoice takes "Active" and "Yes". */
    static Object insert(Request request) throws Exception {
        JSONObject tax = new JSONObject().put("merchant_id", request.merchantId());
        fill(tax, request);
        if (tax.getString("status").isEmpty()) {
            tax.put("status", "Active");
        }
        if (tax.getString("show_tax_on_invoice").isEmpty()) {
            tax.put("show_tax_on_invoice", "Yes");
        }
        String id = request.store.insert("taxes", "tax_id", tax);
        return BackendServer.ok("Tax added").put("tax_id", id);
    }

    static Object info(Request request) throws Exception {
        JSONObject tax = find(request);
        if (tax == null) {
            return BackendServer.fail("No such tax");
        }
        return BackendServer.ok("").put("result", new org.json.JSONArray().put(tax));
    }

    private static JSONObject find(Request request) {
        for (JSONObject t : request.store.rows("taxes", request.merchantId())) {
            if (t.optString("tax_id").equals(request.get("tax_id"))) {
                return t;
            }
        }
        return null;
    }

    private static void fill(JSONObject tax, Request request) throws Exception {
        for (String key : new String[]{"tax_name", "abbreviation", "tax_rate", "description", "tax_number",
                "show_tax_on_invoice", "status"}) {
            tax.put(key, request.get(key));
        }
    }

    /** The rate as a whole number: the app reads it with getInt. */
    static int rate(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
