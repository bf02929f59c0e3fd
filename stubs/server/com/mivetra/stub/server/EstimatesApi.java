/*
 * Part of the backend stand-in (see BackendServer): estimates, of services ("estimates_service")
 * and of products ("estimates"), their list, filter, details, create, edit, e-mail, conversion
 * into an invoice of the same kind, and delete.
 * Table estimates: estimate_id, merchant_id, estimate_of (the kind), number, customer_id,
 * customer_name, email, cr_date, exp_date, subheading, poso_no, footer_txt, memo_txt, subtotal,
 * total_tax, total, status (Saved/Sent/Viewed/Expired), item_tax, item_tax_name, lines
 * [{list_id, item_id, item_name, item_desc, item_qty, item_cost, item_price, item_tax,
 * item_tax_name, item_tax_amt}]. Table estimate_mails: what send_estimates would have e-mailed.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class EstimatesApi {

    static void register(BackendServer server) {
        server.on("service_estimates", EstimatesApi::list);
        server.on("getEstimateList", EstimatesApi::filter);
        server.on("getEstimateInfoById", EstimatesApi::info);
        server.on("add_estimate", request -> add(request, "estimates_service"));
        server.on("add_product_estimate", request -> add(request, "estimates"));
        server.on("edit_estimates1", EstimatesApi::edit);
        server.on("edit_product_estimate", EstimatesApi::edit);
        server.on("send_estimates", EstimatesApi::send);
        server.on("convert_estimates", EstimatesApi::convert);
        server.on("estimates_action", EstimatesApi::action);
    }

    /** The merchant's estimates of the kind get_of names, as list rows. */
    static Object list(Request request) throws Exception {
        return rows(request, of(request), null, null, null);
    }

    /** As list, narrowed to one status and to cr_date within from_date..to_date. */
    static Object filter(Request request) throws Exception {
        return rows(request, of(request), request.get("status"), Store.date(request.get("from_date")),
                Store.date(request.get("to_date")));
    }

    private static String of(Request request) {
        return "estimates".equals(request.get("get_of")) ? "estimates" : "estimates_service";
    }

    private static Object rows(Request request, String kind, String status, LocalDate from, LocalDate to)
            throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject e : request.store.rows("estimates", request.merchantId())) {
            LocalDate date = Store.date(e.optString("cr_date"));
            if (!kind.equals(e.optString("estimate_of"))
                    || status != null && !status.equalsIgnoreCase(e.optString("status"))
                    || from != null && (date == null || date.isBefore(from))
                    || to != null && (date == null || date.isAfter(to))) {
                continue;
            }
            result.put(new JSONObject()
                    .put("estimate_id", e.getString("estimate_id"))
                    .put("customer_name", e.optString("customer_name"))
                    .put("cr_date", e.optString("cr_date"))
                    .put("amount", e.optString("total"))
                    .put("email", e.optString("email"))
                    .put("status", e.optString("status")));
        }
        if (result.length() == 0) {
            return BackendServer.fail("No data found");
        }
        return BackendServer.ok("").put("result", result);
    }

    /** One estimate with its lines, under the keys of both the estimate and the invoice-style screens. */
    static Object info(Request request) throws Exception {
        JSONObject e = find(request);
        if (e == null) {
            return BackendServer.fail("No such estimate");
        }
        JSONObject d = new JSONObject();
        for (String key : new String[]{"estimate_id", "status", "customer_id", "customer_name", "cr_date",
                "exp_date", "subtotal", "total_tax", "total", "subheading", "poso_no", "memo_txt", "footer_txt",
                "item_tax", "number"}) {
            d.put(key, e.optString(key));
        }
        d.put("coupon_discount", "0");
        d.put("c_info", cInfo(request.store, e));
        d.put("invoice_id", e.getString("estimate_id"))
                .put("payment_due_date", e.optString("exp_date"))
                .put("summary", e.optString("subheading"))
                .put("amount_due", e.optString("total"))
                .put("created_date", e.optString("cr_date"))
                .put("invoice_of", e.optString("estimate_of"));
        JSONArray lines = new JSONArray();
        JSONArray stored = e.optJSONArray("lines");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject l = new JSONObject(stored.getJSONObject(i).toString());
            l.put("item_price", whole(l.optString("item_price")));
            l.put("item_cost", whole(l.optString("item_cost")));
            lines.put(l);
        }
        return BackendServer.ok("")
                .put("estimate_details", new JSONArray().put(d))
                .put("estimate_products", lines)
                .put("product_list", lines);
    }

    /** The customer's name, address and e-mail as entity-escaped HTML lines (the app decodes twice). */
    private static String cInfo(Store store, JSONObject e) {
        JSONObject c = store.find("customers", "user_id", e.optString("customer_id"));
        List<String> parts = new ArrayList<>();
        parts.add(e.optString("customer_name"));
        if (c != null && !c.optString("address").isEmpty()) {
            parts.add(c.optString("address"));
        }
        if (!e.optString("email").isEmpty()) {
            parts.add(e.optString("email"));
        }
        return String.join("&lt;br&gt;", parts).replace("&", "&amp;").replace("&amp;lt;br&amp;gt;", "&lt;br&gt;");
    }

    /** Stores a new estimate of the kind, status Saved. */
    static Object add(Request request, String kind) throws Exception {
        JSONObject e = new JSONObject().put("merchant_id", request.merchantId()).put("estimate_of", kind)
                .put("status", "Saved").put("number", request.get("number"));
        header(request, e);
        e.put("lines", lines(request, e, null));
        String id = request.store.insert("estimates", "estimate_id", e);
        return BackendServer.ok("Estimate saved").put("estimate_id", id);
    }

    /**
     * Replaces the header and every line. An item_id equal to a list_id of this estimate keeps
     * that line's item; any other item_id is a new line's product or service. The number stays.
     */
    static Object edit(Request request) throws Exception {
        JSONObject e = find(request);
        if (e == null) {
            return BackendServer.fail("No such estimate");
        }
        header(request, e);
        e.put("lines", lines(request, e, e.optJSONArray("lines")));
        return BackendServer.ok("Estimate updated");
    }

    private static void header(Request request, JSONObject e) throws Exception {
        for (String key : new String[]{"customer_id", "cr_date", "exp_date", "subheading", "poso_no", "footer_txt",
                "memo_txt", "subtotal", "total_tax", "total"}) {
            e.put(key, request.get(key));
        }
        JSONObject c = request.store.find("customers", "user_id", request.get("customer_id"));
        e.put("customer_name", c == null ? "" : (c.optString("first_name") + " " + c.optString("last_name")).trim());
        e.put("email", c == null ? "" : c.optString("email"));
    }

    /**
     * The @@-joined item columns zipped by position into lines. On an edit the estimate's own
     * lines come first, named by their list_id, and keep their item and tax; the new lines follow.
     */
    private static JSONArray lines(Request request, JSONObject e, JSONArray old) throws Exception {
        String[] ids = split(request.get("item_id"));
        String[] names = split(request.get("item_name"));
        String[] descs = split(request.get("item_desc"));
        String[] qtys = split(request.get("item_qty"));
        String[] costs = split(request.get("item_cost"));
        String[] prices = split(request.get("item_price"));
        String[] taxIds = split(request.get("item_tax"));
        String[] taxNames = split(request.get("item_tax_name"));
        String[] taxAmts = split(request.get("item_tax_amt"));
        boolean service = "estimates_service".equals(e.optString("estimate_of"));
        JSONObject tax = service ? serviceTax(request, e, old != null) : null;
        long next = nextListId(request.store);
        JSONArray out = new JSONArray();
        int count = request.get("item_id").isEmpty() ? 0 : ids.length;
        int added = 0;
        java.util.Set<String> keptIds = new java.util.HashSet<>();
        for (int i = 0; i < count; i++) {
            if (at(ids, i).isEmpty() && at(descs, i).isEmpty() && at(prices, i).isEmpty()) {
                continue;
            }
            JSONObject kept = added == 0 && keptIds.add(at(ids, i)) ? lineOf(old, at(ids, i)) : null;
            JSONObject l = new JSONObject();
            if (kept != null) {
                l = new JSONObject(kept.toString());
            } else {
                String name = at(names, i).isEmpty() ? itemName(request.store, service, at(ids, i)) : at(names, i);
                l.put("list_id", String.valueOf(next++)).put("item_id", at(ids, i))
                        .put("item_name", name.isEmpty() ? at(descs, i) : name)
                        .put("item_desc", at(descs, i));
            }
            String qty = at(qtys, i).trim();
            l.put("item_qty", qty.matches("\\d+(\\.\\d+)?") ? qty : kept != null ? kept.optString("item_qty") : "1");
            l.put("item_price", at(prices, i));
            l.put("item_cost", at(costs, i).isEmpty() ? at(prices, i) : at(costs, i));
            if (service) {
                l.put("item_tax", e.optString("item_tax")).put("item_tax_name", e.optString("item_tax_name"));
                l.put("item_tax_amt", tax == null ? "0"
                        : String.valueOf((long) (Store.num(l, "item_price") * Store.num(tax, "tax_rate") / 100)));
            } else if (kept == null) {
                l.put("item_tax", at(taxIds, i)).put("item_tax_name", at(taxNames, i)).put("item_tax_amt", at(taxAmts, i));
            }
            if (kept == null) {
                added++;
            }
            out.put(l);
        }
        return out;
    }

    /**
     * The one tax of a service estimate: on create item_tax names its id; on edit item_tax carries
     * the tax amount, so the tax is the one whose label (option_value) item_tax_name sends, and
     * without one the estimate keeps its tax. The estimate's item_tax and item_tax_name follow.
     */
    private static JSONObject serviceTax(Request request, JSONObject e, boolean edit) throws Exception {
        JSONObject found = null;
        for (JSONObject t : request.store.rows("taxes", request.merchantId())) {
            String label = t.optString("tax_name") + " " + TaxApi.rate(t.optString("tax_rate")) + "%";
            if (edit ? label.equals(request.get("item_tax_name")) : t.optString("tax_id").equals(request.get("item_tax"))) {
                found = t;
            }
        }
        if (found == null && edit && request.get("item_tax_name").isEmpty()) {
            found = request.store.find("taxes", "tax_id", e.optString("item_tax"));
        }
        e.put("item_tax", found == null ? "" : found.getString("tax_id"));
        e.put("item_tax_name", found == null ? "" : found.optString("tax_name") + " " + TaxApi.rate(found.optString("tax_rate")) + "%");
        return found;
    }

    private static JSONObject lineOf(JSONArray lines, String listId) {
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            if (l != null && l.optString("list_id").equals(listId)) {
                return l;
            }
        }
        return null;
    }

    private static String itemName(Store store, boolean service, String id) {
        JSONObject item = service ? store.find("services", "shop_sub_category_id", id)
                : store.find("products", "product_id", id);
        return item == null ? "" : item.optString(service ? "sub_category_name" : "product_name");
    }

    private static long nextListId(Store store) {
        long max = 0;
        for (JSONObject e : store.table("estimates")) {
            JSONArray lines = e.optJSONArray("lines");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                try {
                    max = Math.max(max, Long.parseLong(lines.getJSONObject(i).optString("list_id")));
                } catch (Exception ignored) {
                    // a line without a numeric id takes no part in numbering
                }
            }
        }
        return max + 1;
    }

    private static String[] split(String joined) {
        return joined.split("@@", -1);
    }

    private static String at(String[] values, int i) {
        return i >= 0 && i < values.length ? values[i] : "";
    }

    /** An amount as a whole number when it is one (the app reads prices with getInt). */
    private static Object whole(String amount) {
        try {
            double d = Double.parseDouble(amount.trim());
            return d == Math.rint(d) ? (Object) (long) d : (Object) d;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** Records the e-mail the stand-in does not send, and marks the estimate Sent. */
    static Object send(Request request) throws Exception {
        JSONObject e = find(request);
        if (e == null) {
            return BackendServer.fail("No such estimate");
        }
        request.store.table("estimate_mails").add(new JSONObject().put("merchant_id", request.merchantId())
                .put("estimate_id", e.getString("estimate_id")).put("to", request.get("to").trim())
                .put("message", request.get("message")).put("copy", request.get("copy")));
        e.put("status", "Sent");
        return BackendServer.ok("Estimate sent");
    }

    /**
     * Makes an invoice of the same kind (service estimate → invoices_service, product estimate →
     * invoices) from the estimate's customer, dates, texts, totals and lines, numbered by its
     * invoice_id as get_next_number numbers invoices, status Unsent, due on the estimate's expiry
     * date; the estimate keeps the invoice's id under invoice_id.
     */
    static Object convert(Request request) throws Exception {
        JSONObject e = find(request);
        if (e == null) {
            return BackendServer.fail("No such estimate");
        }
        String kind = "estimates".equals(e.optString("estimate_of")) ? "invoices" : "invoices_service";
        JSONObject inv = new JSONObject().put("merchant_id", request.merchantId()).put("invoice_of", kind)
                .put("status", "Unsent").put("payment_due_date", e.optString("exp_date"))
                .put("amount_due", e.optString("total")).put("summary", e.optString("subheading"))
                .put("created_date", LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")))
                .put("item_tax", e.optString("item_tax")).put("item_tax_name", e.optString("item_tax_name"))
                .put("estimate_id", e.getString("estimate_id"));
        for (String key : new String[]{"customer_id", "customer_name", "email", "cr_date", "subheading", "poso_no",
                "footer_txt", "memo_txt", "subtotal", "total_tax", "total"}) {
            inv.put(key, e.optString(key));
        }
        inv.put("lines", new JSONArray(e.optJSONArray("lines") == null ? "[]" : e.getJSONArray("lines").toString()));
        String id = request.store.insert("invoices", "invoice_id", inv);
        inv.put("number", id);
        e.put("invoice_id", id);
        return BackendServer.ok("Estimate converted").put("invoice_id", id);
    }

    /** action=delete removes the merchant's estimate. */
    static Object action(Request request) throws Exception {
        JSONObject e = find(request);
        if (e == null || !"delete".equals(request.get("action"))) {
            return BackendServer.fail("No such estimate");
        }
        request.store.table("estimates").remove(e);
        return BackendServer.ok("Estimate deleted");
    }

    /** The merchant's estimate that estimate_id names, whatever get_of says. */
    private static JSONObject find(Request request) {
        for (JSONObject e : request.store.rows("estimates", request.merchantId())) {
            if (e.optString("estimate_id").equals(request.get("estimate_id"))) {
                return e;
            }
        }
        return null;
    }
}
