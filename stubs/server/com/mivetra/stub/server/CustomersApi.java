/*
 * Part of the backend stand-in (see BackendServer): customers, the geography lists (country 101),
 * products and services, account categories, payment accounts and receipts.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class CustomersApi {

    /** The keys add_customers stores from an insert or update. */
    private static final String[] CUSTOMER_KEYS = {"first_name", "last_name", "address", "mobile", "email",
            "username", "password", "country_id", "gender", "state_id", "city_id", "location_id"};

    static void register(BackendServer server) {
        server.on("getStates", r -> ok(r.store.where("states", "country_id", r.get("country_id"))));
        server.on("getcity", r -> ok(r.store.where("cities", "state_id", r.get("state_id"))));
        server.on("getlocation", r -> ok(r.store.where("locations", "city_id", r.get("city_id"))));
        server.on("getAllCity", r -> ok(r.store.table("cities")));
        server.on("add_customers", CustomersApi::customers);
        server.on("check_customer_record", CustomersApi::checkRecord);
        server.on("delete_customer", CustomersApi::deleteCustomers);
        server.on("actcategory", r -> ok(r.store.rows("categories_act", r.merchantId())));
        server.on("payment_act", r -> ok(r.store.table("payment_accounts")));
        server.on("product_service", CustomersApi::products);
        server.on("popup_save_product", CustomersApi::popupProduct);
        server.on("manageReceipt", CustomersApi::receipts);
    }

    /** A list reply: success with the rows, or a failure when there are none. */
    private static Object ok(List<JSONObject> rows) throws Exception {
        if (rows.isEmpty()) {
            return BackendServer.fail("No data found");
        }
        return BackendServer.ok("").put("result", Store.array(rows));
    }

    // ---------------------------------------------------------------- customers

    /** add_customers: dispatched on action only (callers reuse one parameter map). */
    static Object customers(Request request) throws Exception {
        switch (request.get("action")) {
            case "list":
                return listCustomers(request);
            case "insert":
                return saveCustomer(request, new JSONObject().put("merchant_id", request.merchantId())
                        .put("status", "Active").put("join_date", LocalDate.now().toString()));
            case "get": {
                JSONObject c = customer(request, request.get("user_id"));
                return c == null ? BackendServer.fail("No such customer")
                        : BackendServer.ok("").put("result", new JSONArray().put(c));
            }
            case "update": {
                JSONObject c = customer(request, request.get("user_id"));
                return c == null ? BackendServer.fail("No such customer") : saveCustomer(request, c);
            }
            case "subaction":
                for (String id : request.get("user_ids").split(",")) {
                    JSONObject c = customer(request, id.trim());
                    if (c != null) {
                        c.put("status", request.get("act_perform"));
                    }
                }
                return BackendServer.ok("Status changed successfully");
            default:
                return BackendServer.fail("Unknown action");
        }
    }

    /** The merchant's customers that pass every non-empty filter, as the customer list reads them. */
    private static Object listCustomers(Request request) throws Exception {
        LocalDate from = Store.date(request.get("from_date"));
        LocalDate to = Store.date(request.get("to_date"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : request.store.rows("customers", request.merchantId())) {
            LocalDate joined = Store.date(c.getString("join_date"));
            if (!contains(c.getString("email"), request.get("email"))
                    || !contains(c.getString("mobile"), request.get("mobile"))
                    || !request.get("city").isEmpty() && !request.get("city").equals(c.getString("city_id"))
                    || from != null && joined.isBefore(from) || to != null && joined.isAfter(to)) {
                continue;
            }
            JSONObject city = request.store.find("cities", "city_id", c.getString("city_id"));
            out.add(new JSONObject().put("user_id", c.getString("user_id"))
                    .put("uname", c.getString("first_name") + " " + c.getString("last_name"))
                    .put("fname", c.getString("first_name")).put("lname", c.getString("last_name"))
                    .put("address", c.getString("address")).put("city", city == null ? "" : city.getString("city_name"))
                    .put("mobile", c.getString("mobile")).put("email", c.getString("email"))
                    .put("photo", c.optString("photo")).put("join_date", c.getString("join_date"))
                    .put("status", c.getString("status")));
        }
        return ok(out);
    }

    private static boolean contains(String value, String filter) {
        return value.toLowerCase().contains(filter.trim().toLowerCase());
    }

    /** Stores the form's keys on the customer (an update keeps what it does not send); the gender placeholders count as empty. */
    private static Object saveCustomer(Request request, JSONObject c) throws Exception {
        for (String key : CUSTOMER_KEYS) {
            if (request.has(key) || !c.has("user_id")) {
                c.put(key, request.get(key));
            }
        }
        if (c.getString("gender").equals("Select") || c.getString("gender").equals("Gender")) {
            c.put("gender", "");
        }
        if (c.has("user_id")) {
            return BackendServer.ok("Customer updated successfully");
        }
        String id = request.store.insert("customers", "user_id", c);
        return BackendServer.ok("Customer added successfully").put("user_id", id);
    }

    private static JSONObject customer(Request request, String id) {
        for (JSONObject c : request.store.rows("customers", request.merchantId())) {
            if (c.optString("user_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The customer's documents per kind (a kind ending in _service is a service document); is_confirm "yes" when there is any. */
    static Object checkRecord(Request request) throws Exception {
        JSONObject reply = new JSONObject().put("status", "success");
        int total = 0;
        for (String table : new String[]{"estimates", "invoices", "recurring_invoices"}) {
            int service = 0;
            int product = 0;
            for (JSONObject doc : request.store.where(table, "customer_id", request.get("user_id"))) {
                if ((doc.optString("invoice_of") + doc.optString("estimate_of")).endsWith("_service")) {
                    service++;
                } else {
                    product++;
                }
            }
            String kind = table.equals("recurring_invoices") ? "recurring" : table.substring(0, table.length() - 1);
            reply.put("service_" + kind, String.valueOf(service)).put("product_" + kind, String.valueOf(product));
            total += service + product;
        }
        return reply.put("is_confirm", total > 0 ? "yes" : "no");
    }

    /** Deletes the listed customers of the merchant with their estimates, invoices and recurring invoices. */
    static Object deleteCustomers(Request request) throws Exception {
        for (String id : request.get("user_ids").split(",")) {
            if (customer(request, id.trim()) == null) {
                continue;
            }
            request.store.delete("customers", "user_id", id.trim());
            for (String table : new String[]{"estimates", "invoices", "recurring_invoices"}) {
                request.store.table(table).removeIf(d -> d.optString("customer_id").equals(id.trim())
                        && d.optString("merchant_id").equals(request.merchantId()));
            }
        }
        return BackendServer.ok("Deleted successfully");
    }

    // ---------------------------------------------------------------- products and services

    static Object products(Request request) throws Exception {
        switch (request.get("action")) {
            case "list": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject p : request.store.rows("products", request.merchantId())) {
                    out.add(new JSONObject().put("product_id", p.getString("product_id"))
                            .put("product_name", p.getString("product_name")).put("cost", p.getString("cost"))
                            .put("product_type", p.getString("product_type")).put("status", p.getString("status")));
                }
                return ok(out);
            }
            case "get": {
                JSONObject p = product(request);
                return p == null ? BackendServer.fail("No such product")
                        : BackendServer.ok("").put("result", new JSONArray().put(p));
            }
            case "addupdate": {
                JSONObject p = request.get("product_id").isEmpty()
                        ? new JSONObject().put("merchant_id", request.merchantId()) : product(request);
                if (p == null) {
                    return BackendServer.fail("No such product");
                }
                p.put("category_id", request.get("category_id")).put("product_name", request.get("product_name"))
                        .put("description", request.get("description")).put("cost", request.get("price"))
                        .put("time", request.get("minutes")).put("tax_id", request.get("tax"))
                        .put("product_type", request.get("product_type").startsWith("Select") ? "" : request.get("product_type"))
                        .put("status", request.get("status"))
                        .put("income_account_id", account(request.get("income_account_id")))
                        .put("expense_account_id", account(request.has("expense_account_id")
                                ? request.get("expense_account_id") : request.get("expence_account_id")))
                        .put("is_sell_this", request.get("is_sell_this")).put("is_buy_this", request.get("is_buy_this"));
                if (p.has("product_id")) {
                    return BackendServer.ok("Product updated successfully");
                }
                String id = request.store.insert("products", "product_id", p);
                return BackendServer.ok("Product added successfully").put("product_id", id);
            }
            case "delete":
                JSONObject p = product(request);
                if (p == null) {
                    return BackendServer.fail("No such product");
                }
                request.store.table("products").remove(p);
                return BackendServer.ok("Product deleted successfully");
            default:
                return BackendServer.fail("Unknown action");
        }
    }

    /** An account id as sent; the spinner placeholders ("Select Income", "Select Expence") are none. */
    private static String account(String id) {
        return id.startsWith("Select") ? "" : id;
    }

    private static JSONObject product(Request request) {
        for (JSONObject p : request.store.rows("products", request.merchantId())) {
            if (p.optString("product_id").equals(request.get("product_id"))) {
                return p;
            }
        }
        return null;
    }

    /** A product added from a document screen: name under name or product_name, income account under either key. */
    static Object popupProduct(Request request) throws Exception {
        JSONObject p = new JSONObject().put("merchant_id", request.merchantId())
                .put("category_id", request.get("category_id"))
                .put("product_name", request.has("product_name") ? request.get("product_name") : request.get("name"))
                .put("description", request.get("description")).put("cost", request.get("price")).put("time", "")
                .put("tax_id", "").put("product_type", "").put("status", "Active")
                .put("income_account_id", request.has("income_account_id") ? request.get("income_account_id") : request.get("income_account"))
                .put("expense_account_id", "").put("is_sell_this", "yes").put("is_buy_this", "no");
        String id = request.store.insert("products", "product_id", p);
        return BackendServer.ok("Product added successfully").put("product_id", id);
    }

    // ---------------------------------------------------------------- receipts

    static Object receipts(Request request) throws Exception {
        switch (request.get("action")) {
            case "list": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject r : request.store.rows("receipts", request.merchantId())) {
                    out.add(named(request, new JSONObject().put("id", r.getString("id"))
                            .put("merchant_name", r.getString("merchant_name")).put("total", amount(r)), r));
                }
                return ok(out);
            }
            case "get": {
                for (JSONObject r : request.store.rows("receipts", request.merchantId())) {
                    if (r.getString("id").equals(request.get("receipt_id"))) {
                        JSONObject row = named(request, new JSONObject(r.toString()).put("total", amount(r)), r);
                        JSONObject reply = BackendServer.ok("").put("result", new JSONArray().put(row));
                        if (!r.getString("attached_receipt").isEmpty()) {
                            reply.put("receipt_path", "uploads/");
                        }
                        return reply;
                    }
                }
                return BackendServer.fail("No such receipt");
            }
            case "addupdate": {
                JSONObject r = new JSONObject().put("merchant_id", request.merchantId());
                for (String key : new String[]{"merchant_name", "date", "subtotal", "notes", "account_category_id",
                        "payment_account_id"}) {
                    r.put(key, request.get(key));
                }
                r.put("receipt_date", request.get("date")).put("total", Store.num(new JSONObject()
                        .put("t", request.get("total")), "t")).put("status", "Paid").put("attached_receipt", "");
                String image = request.get("receipt");
                if (!image.isEmpty()) {
                    byte[] data = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
                    r.put("attached_receipt", request.store.saveFile(data, "jpg"));
                }
                String id = request.store.insert("receipts", "id", r);
                return BackendServer.ok("Receipt added successfully").put("id", id);
            }
            default:
                return BackendServer.fail("Unknown action");
        }
    }

    /** The stored numeric total as text, without a fraction when it is whole. */
    private static String amount(JSONObject receipt) {
        double total = Store.num(receipt, "total");
        return total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total);
    }

    /** Adds the category and payment-account names a receipt row shows ("" when an id does not resolve). */
    private static JSONObject named(Request request, JSONObject out, JSONObject receipt) throws Exception {
        JSONObject category = null;
        for (JSONObject c : request.store.rows("categories_act", request.merchantId())) {
            if (c.getString("id").equals(receipt.getString("account_category_id"))) {
                category = c;
            }
        }
        JSONObject account = request.store.find("payment_accounts", "id", receipt.getString("payment_account_id"));
        return out.put("account_category_name", category == null ? "" : category.getString("category_name"))
                .put("payment_account_name", account == null ? "" : account.getString("payment_title"));
    }
}
