/*
 * Part of the backend stand-in (see BackendServer): the merchant's vendors and vendor bills.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BillsApi {

    static void register(BackendServer server) {
        server.on("get_vendor", BillsApi::vendors);
        server.on("manageVendor", BillsApi::manageVendor);
        server.on("add_bill", BillsApi::saveBill);
        server.on("get_bill", BillsApi::bills);
    }

    /** The merchant's vendors, as the vendor spinner and the vendor screen read them. */
    static Object vendors(Request request) throws Exception {
        List<JSONObject> rows = request.store.rows("vendors", request.merchantId());
        if (rows.isEmpty()) {
            return BackendServer.fail("No vendor found");
        }
        return BackendServer.ok("").put("result", Store.array(rows));
    }

    /** action=insert stores a new vendor with what the vendor dialog sends. */
    static Object manageVendor(Request request) throws Exception {
        if (!"insert".equals(request.get("action"))) {
            return BackendServer.fail("Unknown action");
        }
        JSONObject vendor = new JSONObject().put("merchant_id", request.merchantId());
        for (String key : new String[]{"vendor_name", "email", "first_name", "last_name", "account_no", "mobile",
                "website", "address", "address1", "postal_code", "country_id", "state_id", "city_id", "status"}) {
            vendor.put(key, request.get(key));
        }
        String id = request.store.insert("vendors", "vendor_id", vendor);
        return BackendServer.ok("Vendor added").put("vendor_id", id);
    }

    /**
     * Stores a bill (a new one, or the merchant's bill_id when sent), its lines split from the
     * "@@"-joined columns by position. item_price is the line amount already (qty x unit price).
     */
    static Object saveBill(Request request) throws Exception {
        JSONObject bill;
        if (!request.get("bill_id").isEmpty()) {
            bill = find(request, request.get("bill_id"));
            if (bill == null) {
                return BackendServer.fail("No such bill");
            }
        } else {
            bill = new JSONObject().put("merchant_id", request.merchantId()).put("status", "Saved");
        }
        JSONObject vendor = request.store.find("vendors", "vendor_id", request.get("vendor_id"));
        bill.put("vendor_id", request.get("vendor_id"))
                .put("vendor_name", vendor == null ? "" : vendor.optString("vendor_name"))
                .put("bill_date", request.get("cr_date"))
                .put("due_date", request.get("exp_date"))
                .put("bill", request.get("bill"))
                .put("poso_no", request.get("poso_no"))
                .put("notes", request.get("notes"))
                .put("memo", request.get("memo"))
                .put("subtotal", request.get("subtotal"))
                .put("total_tax", request.get("total_tax"))
                .put("total", request.get("total"))
                .put("amount_due", request.get("total"))
                .put("lines", lines(request));
        if (!request.get("bill_no").isEmpty()) {
            bill.put("bill_no", request.get("bill_no"));
        } else if (!bill.has("bill_no")) {
            bill.put("bill_no", nextNumber(request.store));
        }
        String id = bill.has("bill_id") ? bill.getString("bill_id") : request.store.insert("bills", "bill_id", bill);
        return BackendServer.ok("Bill saved").put("bill_id", id);
    }

    /** action=get with bill_id: one bill and its lines; otherwise the list, newest first, filtered by the dates and status sent. */
    static Object bills(Request request) throws Exception {
        if ("get".equals(request.get("action"))) {
            JSONObject bill = find(request, request.get("bill_id"));
            if (bill == null) {
                return BackendServer.fail("No such bill");
            }
            JSONObject details = new JSONObject(bill.toString());
            details.remove("lines");
            return BackendServer.ok("").put("bill_details", details).put("product_list", bill.getJSONArray("lines"));
        }
        LocalDate from = Store.date(request.get("from_date"));
        LocalDate to = Store.date(request.get("to_date"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : request.store.rows("bills", request.merchantId())) {
            LocalDate date = Store.date(b.optString("bill_date"));
            if ((from != null && (date == null || date.isBefore(from))) || (to != null && (date == null || date.isAfter(to)))
                    || (!request.get("status").isEmpty() && !request.get("status").equalsIgnoreCase(b.optString("status")))) {
                continue;
            }
            rows.add(b);
        }
        if (rows.isEmpty()) {
            return BackendServer.fail("No bill found");
        }
        rows.sort(Comparator.comparing((JSONObject b) -> Store.date(b.optString("bill_date")), Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparingDouble(b -> Store.num(b, "bill_id")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject b : rows) {
            list.put(new JSONObject()
                    .put("bill_id", b.getString("bill_id"))
                    .put("bill_no", b.optString("bill_no"))
                    .put("vendor_id", b.optString("vendor_id"))
                    .put("vendor_name", b.optString("vendor_name"))
                    .put("date", b.optString("bill_date"))
                    .put("due_date", b.optString("due_date"))
                    .put("status", b.optString("status"))
                    .put("subtotal", b.optString("subtotal"))
                    .put("total_tax", b.optString("total_tax"))
                    .put("total", b.optString("total"))
                    .put("amount_due", b.optString("amount_due")));
        }
        return BackendServer.ok("").put("bill_list", list);
    }

    /** The next bill number: one above the highest stored one, over all merchants (no merchant is sent). */
    static String nextNumber(Store store) {
        long max = 0;
        for (JSONObject b : store.table("bills")) {
            max = Math.max(max, (long) Store.num(b, "bill_no"));
        }
        return String.valueOf(max + 1);
    }

    private static JSONObject find(Request request, String billId) {
        for (JSONObject b : request.store.rows("bills", request.merchantId())) {
            if (b.optString("bill_id").equals(billId)) {
                return b;
            }
        }
        return null;
    }

    /** One line per item_price slot; a slot that is not an id takes no expense category. */
    private static JSONArray lines(Request request) throws Exception {
        String[] price = slots(request.get("item_price"));
        String[] id = slots(request.get("item_id"));
        String[] name = slots(request.get("item_name"));
        String[] desc = slots(request.get("item_desc"));
        String[] qty = slots(request.get("item_qty"));
        String[] cost = slots(request.get("item_cost"));
        String[] tax = slots(request.get("item_tax"));
        String[] taxAmt = slots(request.get("item_tax_amt"));
        String[] taxName = slots(request.get("item_tax_name"));
        String[] expense = slots(request.get("expense_category"));
        JSONArray out = new JSONArray();
        for (int i = 0; i < price.length; i++) {
            String itemName = at(name, i);
            if (itemName.isEmpty()) {
                JSONObject product = request.store.find("products", "product_id", at(id, i));
                itemName = product != null ? product.optString("product_name") : at(desc, i);
            }
            out.put(new JSONObject()
                    .put("item_id", at(id, i))
                    .put("item_name", itemName)
                    .put("item_desc", at(desc, i))
                    .put("expence_id", at(expense, i).matches("\\d+") ? at(expense, i) : "")
                    .put("item_qty", at(qty, i))
                    .put("item_cost", at(cost, i))
                    .put("item_price", at(price, i))
                    .put("tax_id", at(tax, i))
                    .put("tax_name", at(taxName, i))
                    .put("tax_amount", at(taxAmt, i)));
        }
        return out;
    }

    private static String[] slots(String joined) {
        return joined.isEmpty() ? new String[0] : joined.split("@@", -1);
    }

    private static String at(String[] slots, int i) {
        return i < slots.length ? slots[i].trim() : "";
    }
}
