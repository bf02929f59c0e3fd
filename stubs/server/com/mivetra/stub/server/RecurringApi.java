/*
 * Part of the backend stand-in (see BackendServer): recurring invoices, of services and of
 * products, in the table recurring_invoices (invoice_of "recurring_service" or
 * "recurring_product"), each with its lines as InvoicesApi keeps them.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecurringApi {

    static final String TABLE = "recurring_invoices";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    static void register(BackendServer server) {
        server.on("add_recuring", r -> add(r, "recurring_service"));
        server.on("add_product_recurring", r -> add(r, "recurring_product"));
        server.on("get_recuring", RecurringApi::get);
        server.on("edit_recurring_invoices", RecurringApi::edit);
        server.on("edit_service_invoice1", RecurringApi::edit);
    }

    /** A new recurring invoice of the kind, dated today, with the lines the app sends. */
    static Object add(Request request, String kind) throws Exception {
        JSONObject invoice = new JSONObject().put("merchant_id", request.merchantId()).put("invoice_of", kind)
                .put("status", "Active").put("cr_date", LocalDate.now().format(DATE))
                .put("created_date", LocalDate.now().toString());
        header(invoice, request);
        invoice.put("lines", lines(request, kind, new JSONArray()));
        request.store.insert(TABLE, "invoice_id", invoice);
        return BackendServer.ok("Recurring invoice saved").put("invoice_id", invoice.getString("invoice_id"));
    }

    /** Replaces the header and every line of a stored recurring invoice. */
    static Object edit(Request request) throws Exception {
        JSONObject invoice = find(request, "");
        if (invoice == null) {
            return BackendServer.fail("No such recurring invoice");
        }
        invoice.put("lines", lines(request, invoice.getString("invoice_of"), invoice.getJSONArray("lines")));
        header(invoice, request);
        return BackendServer.ok("Recurring invoice updated");
    }

    /** action=list: the merchant's recurring invoices of get_of; otherwise one invoice's info. */
    static Object get(Request request) throws Exception {
        if ("list".equals(request.get("action"))) {
            JSONArray result = new JSONArray();
            for (JSONObject invoice : request.store.rows(TABLE, request.merchantId())) {
                if (invoice.getString("invoice_of").equals(request.get("get_of"))) {
                    JSONObject row = new JSONObject(invoice.toString());
                    row.remove("lines");
                    result.put(row);
                }
            }
            return result.length() == 0 ? BackendServer.fail("No data found") : BackendServer.ok("").put("result", result);
        }
        return infoForRecurring(request);
    }

    /**
     * One recurring invoice as the detail and edit screens read it: invoice_details (one entry)
     * and product_list. Also what get_invoice_info answers for get_of=recurring_service.
     */
    public static JSONObject infoForRecurring(Request request) throws Exception {
        JSONObject invoice = find(request, request.get("get_of"));
        if (invoice == null) {
            return BackendServer.fail("No such recurring invoice");
        }
        JSONObject details = new JSONObject(invoice.toString());
        details.remove("lines");
        JSONObject customer = request.store.find("customers", "user_id", invoice.getString("customer_id"));
        String info = customer == null ? invoice.getString("customer_name")
                : "<b>" + invoice.getString("customer_name") + "</b><br>" + customer.optString("address")
                + "<br>" + customer.optString("mobile") + "<br>" + customer.optString("email");
        details.put("c_info", info.replace("<", "&lt;").replace(">", "&gt;"));
        return BackendServer.ok("").put("invoice_details", new JSONArray().put(details))
                .put("product_list", invoice.getJSONArray("lines"));
    }

    private static JSONObject find(Request request, String kind) {
        JSONObject invoice = request.store.find(TABLE, "invoice_id", request.get("invoice_id"));
        if (invoice == null || !invoice.optString("merchant_id").equals(request.merchantId())
                || (!kind.isEmpty() && !invoice.optString("invoice_of").equals(kind))) {
            return null;
        }
        return invoice;
    }

    /** The header keys as sent; the due date follows the term ("Within N Days", else on receipt). */
    private static void header(JSONObject invoice, Request request) throws Exception {
        for (String key : new String[]{"customer_id", "pay_due", "summary", "poso_no", "footer_txt", "memo_txt",
                "subtotal", "total_tax", "total", "item_tax", "cr_date"}) {
            if (request.has(key)) {
                invoice.put(key, request.get(key));
            }
        }
        if (request.has("item_tax_name")) {
            invoice.put("tax_name", request.get("item_tax_name"));
        }
        JSONObject customer = request.store.find("customers", "user_id", invoice.optString("customer_id"));
        if (customer != null) {
            invoice.put("customer_name", (customer.optString("first_name") + " " + customer.optString("last_name")).trim());
        }
        invoice.put("customer_name", invoice.optString("customer_name"));
        String term = invoice.optString("pay_due").replaceAll("[^0-9]", "");
        LocalDate created = Store.date(invoice.getString("cr_date"));
        if (created == null) {
            created = LocalDate.now();
        }
        invoice.put("payment_due_date", created.plusDays(term.isEmpty() ? 0 : Long.parseLong(term)).format(DATE));
        invoice.put("amount_due", invoice.optString("total"));
    }

    /**
     * The lines from the @@-joined columns, by position. A segment of item_id that is the list_id
     * of the stored line at that position keeps that line (the edit screens send the saved lines
     * first); any other segment is a new line of that service or product.
     */
    private static JSONArray lines(Request request, String kind, JSONArray stored) throws Exception {
        List<String> ids = split(request.get("item_id"));
        List<String> desc = split(request.get("item_desc"));
        List<String> qty = split(request.get("item_qty"));
        List<String> cost = split(request.get("item_cost"));
        List<String> price = split(request.get("item_price"));
        boolean product = kind.equals("recurring_product");
        List<String> tax = product ? split(request.get("item_tax")) : List.of();
        List<String> taxName = product ? split(request.get("item_tax_name")) : List.of();
        List<String> taxAmt = product ? split(request.get("item_tax_amt")) : List.of();
        int count = Math.max(ids.size(), price.size());
        JSONArray out = new JSONArray();
        long next = 1;
        for (int i = 0; i < stored.length(); i++) {
            next = Math.max(next, Long.parseLong(stored.getJSONObject(i).getString("list_id")) + 1);
        }
        for (int i = 0; i < count; i++) {
            String id = at(ids, i);
            JSONObject line;
            if (i < stored.length() && stored.getJSONObject(i).getString("list_id").equals(id)) {
                line = new JSONObject(stored.getJSONObject(i).toString());
            } else {
                line = new JSONObject().put("list_id", String.valueOf(next++)).put("item_id", id)
                        .put("item_name", itemName(request, product, id)).put("item_desc", at(desc, i));
                line.put("item_tax", product ? at(tax, i) : request.get("item_tax"))
                        .put("item_tax_name", product ? at(taxName, i) : request.get("item_tax_name"))
                        .put("item_tax_amt", product ? at(taxAmt, i) : "");
            }
            line.put("item_qty", at(qty, i)).put("item_cost", at(cost, i)).put("item_price", at(price, i));
            out.put(line);
        }
        return out;
    }

    private static String itemName(Request request, boolean product, String id) {
        JSONObject item = product ? request.store.find("products", "product_id", id)
                : request.store.find("services", "shop_sub_category_id", id);
        return item == null ? "" : item.optString(product ? "product_name" : "sub_category_name");
    }

    /** The segments of an @@-joined column, one trailing empty segment dropped. */
    static List<String> split(String joined) {
        if (joined.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> parts = new ArrayList<>(Arrays.asList(joined.split("@@", -1)));
        if (parts.size() > 1 && parts.get(parts.size() - 1).isEmpty()) {
            parts.remove(parts.size() - 1);
        }
        return parts;
    }

    private static String at(List<String> parts, int i) {
        return i < parts.size() ? parts.get(i) : "";
    }
}
