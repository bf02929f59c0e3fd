/*
 * Part of the backend stand-in (see BackendServer): invoices of services ("invoices_service") and
 * of products ("invoices"), their payments, and what the document screens pick from: customers,
 * services, products, subcategories, and the next document number of each kind.
 * Table invoices: invoice_id (one sequence for both kinds), merchant_id, invoice_of, number,
 * customer_id, customer_name, email, cr_date, payment_due_date, summary, poso_no, footer_txt,
 * memo_txt, subtotal, total_tax, total, amount_due, status, item_tax, item_tax_name,
 * created_date, lines [{list_id, item_id, item_name, item_desc, item_qty, item_cost, item_price,
 * item_tax, item_tax_name, item_tax_amt}]. Table payments: pay_id, merchant_id, invoice_id,
 * pay_amount, pay_date, pay_method, pay_account, created_date. Table invoice_mails: what
 * send_invoice would have e-mailed. Table services: the merchant's services.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public class InvoicesApi {

    static final String SERVICE = "invoices_service";
    static final String PRODUCT = "invoices";

    static void register(BackendServer server) {
        server.on("getcustomer", InvoicesApi::customers);
        server.on("get_product_invoice", InvoicesApi::items);
        server.on("getproduct", InvoicesApi::services);
        server.on("getsubcatlist1", InvoicesApi::subcategories);
        server.on("addservices", InvoicesApi::addServiceItem);
        server.on("get_next_number", InvoicesApi::nextNumber);
        server.on("get_invoice", InvoicesApi::list);
        server.on("get_invoice_info", InvoicesApi::info);
        server.on("send_invoice", InvoicesApi::send);
        server.on("add_service_invoice", InvoicesApi::addService);
        server.on("edit_service_invoice", InvoicesApi::editService);
        server.on("add_product_invoice", InvoicesApi::addProduct);
        server.on("edit_pinvoice", InvoicesApi::editProduct);
        server.on("get_invoice_payments", InvoicesApi::payments);
        server.on("record_payment", InvoicesApi::recordPayment);
    }

    // ---------------------------------------------------------------- what the forms pick from

    /** The merchant's customers as {id, full_name}; success even when there are none. */
    static Object customers(Request request) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject c : request.store.rows("customers", request.merchantId())) {
            result.put(new JSONObject().put("id", c.getString("user_id")).put("full_name", fullName(c)));
        }
        return BackendServer.ok("").put("result", result);
    }

    /** get_of=service_sale: the merchant's services; product_sale (or anything else): its products. */
    static Object items(Request request) throws Exception {
        if ("service_sale".equals(request.get("get_of"))) {
            return services(request);
        }
        JSONArray result = new JSONArray();
        for (JSONObject p : request.store.rows("products", request.merchantId())) {
            result.put(new JSONObject().put("product_id", p.getString("product_id"))
                    .put("product_name", p.optString("product_name")).put("cost", whole(p.optString("cost"))));
        }
        return BackendServer.ok("").put("result", result);
    }

    /** The merchant's services with whole-number prices (the app parses them with parseInt). */
    static Object services(Request request) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject s : request.store.rows("services", request.merchantId())) {
            result.put(new JSONObject().put("shop_sub_category_id", s.getString("shop_sub_category_id"))
                    .put("sub_category_name", s.optString("sub_category_name")).put("amount", whole(s.optString("amount"))));
        }
        return BackendServer.ok("").put("result", result);
    }

    /** The subcategories of category_id. */
    static Object subcategories(Request request) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject s : request.store.where("subcategories", "category_id", request.get("category_id"))) {
            result.put(new JSONObject().put("subcat_id", s.getString("subcat_id")).put("subcat_name", s.getString("subcat_name")));
        }
        return result.length() == 0 ? BackendServer.fail("No subcategory") : BackendServer.ok("").put("result", result);
    }

    /** A new service of the merchant in the chosen subcategory (group_id), priced at charge. */
    static Object addServiceItem(Request request) throws Exception {
        JSONObject s = new JSONObject().put("merchant_id", request.merchantId())
                .put("category_id", request.get("category_id")).put("group_id", request.get("group_id"))
                .put("sub_category_name", request.get("service_name")).put("amount", request.get("charge"))
                .put("minutes", request.get("minutes")).put("discount_type", request.get("discount_type"))
                .put("discount_value", request.get("discount_value")).put("from_date", request.get("from_date"))
                .put("end_date", request.get("end_date"));
        String id = request.store.insert("services", "shop_sub_category_id", s);
        return BackendServer.ok("Service added").put("service_id", id);
    }

    /**
     * The next number of the kind get_of names (no merchant_id is sent, so numbers run over all
     * merchants): both kinds of invoice share the invoice id sequence (an invoice's number is the
     * id it gets); bills and each kind of estimate count on from their highest stored number.
     */
    static Object nextNumber(Request request) throws Exception {
        String kind = request.get("get_of");
        long max = 0;
        if (SERVICE.equals(kind) || PRODUCT.equals(kind)) {
            for (JSONObject inv : request.store.table("invoices")) {
                max = Math.max(max, (long) Store.num(inv, "invoice_id"));
            }
        } else if ("bill".equals(kind)) {
            for (JSONObject b : request.store.table("bills")) {
                max = Math.max(max, (long) Store.num(b, "bill_no"));
            }
        } else if ("estimates".equals(kind) || "estimates_service".equals(kind)) {
            for (JSONObject e : request.store.where("estimates", "estimate_of", kind)) {
                max = Math.max(max, (long) Store.num(e, "number"));
            }
        } else {
            return BackendServer.fail("Unknown kind of document");
        }
        return BackendServer.ok("").put("next_id", String.valueOf(max + 1));
    }

    // ---------------------------------------------------------------- invoices

    /**
     * The merchant's invoices of the kind get_of names, newest first; with status, from_date and
     * to_date, only those of that status with cr_date in the range. Nothing found is a failure.
     */
    static Object list(Request request) throws Exception {
        String kind = SERVICE.equals(request.get("get_of")) ? SERVICE : PRODUCT;
        LocalDate from = Store.date(request.get("from_date"));
        LocalDate to = Store.date(request.get("to_date"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject inv : request.store.rows("invoices", request.merchantId())) {
            if (!kind.equals(inv.optString("invoice_of"))) {
                continue;
            }
            if (!request.get("status").isEmpty() && !request.get("status").equalsIgnoreCase(inv.optString("status"))) {
                continue;
            }
            LocalDate date = Store.date(inv.optString("cr_date"));
            if ((from != null || to != null) && (date == null || (from != null && date.isBefore(from))
                    || (to != null && date.isAfter(to)))) {
                continue;
            }
            found.add(0, inv);
        }
        if (found.isEmpty()) {
            return BackendServer.fail("No data found");
        }
        JSONArray result = new JSONArray();
        for (JSONObject inv : found) {
            result.put(new JSONObject().put("invoice_id", inv.getString("invoice_id"))
                    .put("customer_id", inv.optString("customer_id")).put("customer_name", inv.optString("customer_name"))
                    .put("email", inv.optString("email")).put("cr_date", inv.optString("cr_date"))
                    .put("amount", inv.optString("total")).put("amount_due", inv.optString("amount_due"))
                    .put("due", due(inv)).put("due_date", inv.optString("payment_due_date"))
                    .put("status", inv.optString("status")).put("action", "")
                    .put("reminder1", "").put("reminder2", "").put("reminder3", "").put("reminder4", ""));
        }
        return BackendServer.ok("").put("result", result);
    }

    /**
     * One invoice of the merchant: invoice_details (one entry, every key the detail and edit
     * screens read) and product_list, in one reply (the screens ask twice and read one each).
     * A recurring invoice (get_of recurring_service) comes from the recurring store.
     */
    static Object info(Request request) throws Exception {
        if (request.get("get_of").startsWith("recurring")) {
            return RecurringApi.infoForRecurring(request);
        }
        JSONObject inv = find(request, request.get("invoice_id"));
        if (inv == null) {
            return BackendServer.fail("No such invoice");
        }
        JSONObject details = new JSONObject(inv.toString());
        details.remove("lines");
        details.put("c_info", cInfo(request.store, inv)).put("coupon_discount", JSONObject.NULL);
        for (String key : new String[]{"summary", "poso_no", "memo_txt", "footer_txt", "item_tax", "created_date"}) {
            details.put(key, inv.optString(key));
        }
        details.put("total_tax", whole(inv.optString("total_tax")));
        JSONArray lines = new JSONArray();
        JSONArray stored = inv.getJSONArray("lines");
        for (int i = 0; i < stored.length(); i++) {
            JSONObject l = new JSONObject(stored.getJSONObject(i).toString());
            l.put("item_price", whole(l.optString("item_price"))).put("item_cost", whole(l.optString("item_cost")))
                    .put("item_tax_amt", whole(l.optString("item_tax_amt")));
            lines.put(l);
        }
        return BackendServer.ok("").put("invoice_details", new JSONArray().put(details)).put("product_list", lines);
    }

    /** Records the e-mail the stand-in does not send; an unsent invoice becomes Sent. */
    static Object send(Request request) throws Exception {
        JSONObject inv = find(request, request.get("invoice_id"));
        if (inv == null) {
            return BackendServer.fail("No such invoice");
        }
        request.store.table("invoice_mails").add(new JSONObject().put("merchant_id", request.merchantId())
                .put("invoice_id", inv.getString("invoice_id")).put("to", request.get("to").trim())
                .put("message", request.get("message")).put("copy", request.get("copy")));
        if ("Unsent".equals(inv.optString("status")) || "Draft".equals(inv.optString("status"))) {
            inv.put("status", "Sent");
        }
        return BackendServer.ok("Invoice sent");
    }

    /**
     * A new service invoice, Unsent, due in full: the header, one invoice-level tax (item_tax =
     * its id) taxing every line at its rate, and the lines sent as @@-joined columns.
     */
    static Object addService(Request request) throws Exception {
        JSONObject inv = new JSONObject().put("merchant_id", request.merchantId()).put("invoice_of", SERVICE)
                .put("number", request.get("number")).put("status", "Unsent")
                .put("created_date", LocalDate.now().toString());
        header(request, inv);
        inv.put("item_tax", request.get("item_tax")).put("item_tax_name", request.get("item_tax_name"));
        String[] ids = split(request.get("item_id"));
        String[] names = split(request.get("item_name"));
        String[] descs = split(request.get("item_desc"));
        JSONArray lines = new JSONArray();
        long next = nextListId(request.store);
        for (int i = 0; i < ids.length; i++) {
            lines.put(line(request, inv, String.valueOf(next++), ids[i], at(names, i), at(descs, i), i));
        }
        inv.put("lines", lines);
        String id = request.store.insert("invoices", "invoice_id", inv);
        return BackendServer.ok("Invoice saved").put("invoice_id", id);
    }

    /**
     * Replaces a service invoice's header and lines. The saved lines come first, each under its
     * list_id (its item kept); the entries after them are new lines by service id. item_desc
     * carries the line names; an empty item_tax keeps the stored tax.
     */
    static Object editService(Request request) throws Exception {
        JSONObject inv = find(request, request.get("invoice_id"));
        if (inv == null) {
            return BackendServer.fail("No such invoice");
        }
        header(request, inv);
        if (!request.get("item_tax").isEmpty()) {
            inv.put("item_tax", request.get("item_tax")).put("item_tax_name", request.get("item_tax_name"));
        }
        JSONArray stored = inv.getJSONArray("lines");
        String[] ids = split(request.get("item_id"));
        String[] names = split(request.get("item_desc"));
        JSONArray lines = new JSONArray();
        long next = nextListId(request.store);
        for (int i = 0; i < ids.length; i++) {
            JSONObject old = i < stored.length() && stored.getJSONObject(i).optString("list_id").equals(ids[i])
                    ? stored.getJSONObject(i) : null;
            lines.put(old == null ? line(request, inv, String.valueOf(next++), ids[i], at(names, i), "", i)
                    : line(request, inv, old.getString("list_id"), old.optString("item_id"), at(names, i),
                    old.optString("item_desc"), i));
        }
        inv.put("lines", lines);
        return BackendServer.ok("Invoice updated");
    }

    /**
     * A new product invoice, Unsent, due in full. No item_name is sent: a line's name is its
     * product's. Each line has its own tax id, name and amount (columns ending in "@@").
     */
    static Object addProduct(Request request) throws Exception {
        JSONObject inv = new JSONObject().put("merchant_id", request.merchantId()).put("invoice_of", PRODUCT)
                .put("number", request.get("number")).put("status", "Unsent")
                .put("created_date", LocalDate.now().toString()).put("item_tax", "").put("item_tax_name", "");
        header(request, inv);
        String[] ids = split(request.get("item_id"));
        String[] descs = split(request.get("item_desc"));
        JSONArray lines = new JSONArray();
        long next = nextListId(request.store);
        for (int i = 0; i < ids.length; i++) {
            JSONObject l = line(request, inv, String.valueOf(next++), ids[i], productName(request, ids[i], at(descs, i)),
                    at(descs, i), i);
            lines.put(lineTax(request, l, i));
        }
        inv.put("lines", lines);
        String id = request.store.insert("invoices", "invoice_id", inv);
        return BackendServer.ok("Invoice saved").put("invoice_id", id);
    }

    /**
     * Replaces a product invoice's header and lines. The saved lines come first, each under its
     * list_id (item, name and tax kept; a sent tax amount replaces the saved one); the entries
     * after them are new lines by product id, with the tax at their own position.
     */
    static Object editProduct(Request request) throws Exception {
        JSONObject inv = find(request, request.get("invoice_id"));
        if (inv == null) {
            return BackendServer.fail("No such invoice");
        }
        header(request, inv);
        JSONArray stored = inv.getJSONArray("lines");
        String[] ids = split(request.get("item_id"));
        String[] names = split(request.get("item_desc"));
        JSONArray lines = new JSONArray();
        long next = nextListId(request.store);
        for (int i = 0; i < ids.length; i++) {
            JSONObject old = i < stored.length() && stored.getJSONObject(i).optString("list_id").equals(ids[i].trim())
                    ? stored.getJSONObject(i) : null;
            if (old == null) {
                JSONObject l = line(request, inv, String.valueOf(next++), ids[i], productName(request, ids[i], at(names, i)), "", i);
                lines.put(lineTax(request, l, i));
            } else {
                JSONObject l = line(request, inv, old.getString("list_id"), old.optString("item_id"), old.optString("item_name"),
                        old.optString("item_desc"), i);
                String amount = at(split(request.get("item_tax_amt")), i).trim();
                lines.put(l.put("item_tax", old.optString("item_tax")).put("item_tax_name", old.optString("item_tax_name"))
                        .put("item_tax_amt", amount.isEmpty() ? old.optString("item_tax_amt") : amount));
            }
        }
        inv.put("lines", lines);
        return BackendServer.ok("Invoice updated");
    }

    /** A product line's own tax: id, name and amount at entry i of item_tax, item_tax_name and item_tax_amt. */
    static JSONObject lineTax(Request request, JSONObject l, int i) throws Exception {
        String amount = at(split(request.get("item_tax_amt")), i).trim();
        return l.put("item_tax", at(split(request.get("item_tax")), i).trim())
                .put("item_tax_name", at(split(request.get("item_tax_name")), i).trim())
                .put("item_tax_amt", amount.isEmpty() ? "0" : amount);
    }

    /** The name of the merchant's product id, or the fallback when there is none. */
    static String productName(Request request, String id, String fallback) {
        for (JSONObject p : request.store.rows("products", request.merchantId())) {
            if (p.optString("product_id").equals(id.trim())) {
                return p.optString("product_name");
            }
        }
        return fallback;
    }

    /** The header keys both kinds of invoice send, the customer's name and e-mail, and the amount due. */
    static void header(Request request, JSONObject inv) throws Exception {
        for (String key : new String[]{"cr_date", "payment_due_date", "summary", "poso_no", "footer_txt", "memo_txt",
                "subtotal", "total"}) {
            inv.put(key, request.get(key).trim());
        }
        inv.put("total_tax", request.get("total_tax").trim().isEmpty() ? "0" : request.get("total_tax").trim());
        JSONObject c = request.store.find("customers", "user_id", request.get("customer_id"));
        inv.put("customer_id", request.get("customer_id")).put("customer_name", c == null ? "" : fullName(c))
                .put("email", c == null ? "" : c.optString("email"));
        settle(request.store, inv);
    }

    /**
     * Line i of the request's columns (item_qty, item_cost, item_price). A service line is taxed at
     * the invoice's tax; a product line carries its own tax id, name and amount.
     */
    static JSONObject line(Request request, JSONObject inv, String listId, String itemId, String name, String desc, int i)
            throws Exception {
        JSONObject l = new JSONObject().put("list_id", listId).put("item_id", itemId.trim()).put("item_name", name.trim())
                .put("item_desc", desc.trim()).put("item_qty", at(split(request.get("item_qty")), i).trim())
                .put("item_cost", at(split(request.get("item_cost")), i).trim())
                .put("item_price", at(split(request.get("item_price")), i).trim());
        String taxId = inv.optString("item_tax");
        JSONObject tax = request.store.find("taxes", "tax_id", taxId);
        l.put("item_tax", taxId).put("item_tax_name", inv.optString("item_tax_name"))
                .put("item_tax_amt", String.valueOf(tax == null ? 0
                        : (long) (Store.num(l, "item_price") * TaxApi.rate(tax.optString("tax_rate")) / 100)));
        return l;
    }

    // ---------------------------------------------------------------- payments

    /** The payments recorded against one invoice of the merchant, with its total and amount due. */
    static Object payments(Request request) throws Exception {
        JSONObject inv = find(request, request.get("invoice_id"));
        if (inv == null) {
            return BackendServer.fail("No such invoice");
        }
        JSONArray result = new JSONArray();
        for (JSONObject p : request.store.where("payments", "invoice_id", inv.getString("invoice_id"))) {
            result.put(new JSONObject(p.toString()).put("record", "Paid on " + p.optString("pay_date")));
        }
        JSONObject reply = result.length() == 0 ? BackendServer.fail("No payment found") : BackendServer.ok("").put("result", result);
        return reply.put("total", inv.optString("total")).put("amount_due", inv.optString("amount_due"));
    }

    /** Records a payment against an invoice; its amount due falls and its status follows. */
    static Object recordPayment(Request request) throws Exception {
        JSONObject inv = find(request, request.get("invoice_id"));
        if (inv == null) {
            return BackendServer.fail("No such invoice");
        }
        request.store.insert("payments", "pay_id", new JSONObject().put("merchant_id", request.merchantId())
                .put("invoice_id", inv.getString("invoice_id")).put("pay_amount", request.get("pay_amount").trim())
                .put("pay_date", request.get("pay_date").trim()).put("pay_method", request.get("pay_method"))
                .put("pay_account", request.get("pay_account")).put("created_date", LocalDate.now().toString()));
        settle(request.store, inv);
        return BackendServer.ok("Payment recorded").put("amount_due", inv.getString("amount_due"));
    }

    /** amount_due = total less the payments; with any payment the status is Paid or Partial. */
    static void settle(Store store, JSONObject inv) throws Exception {
        double paid = 0;
        for (JSONObject p : store.where("payments", "invoice_id", inv.optString("invoice_id", "-"))) {
            paid += Store.num(p, "pay_amount");
        }
        double due = Store.num(inv, "total") - paid;
        inv.put("amount_due", whole(String.valueOf(due)));
        if (paid > 0) {
            inv.put("status", due <= 0 ? "Paid" : "Partial");
        }
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject find(Request request, String invoiceId) {
        for (JSONObject inv : request.store.rows("invoices", request.merchantId())) {
            if (inv.optString("invoice_id").equals(invoiceId.trim())) {
                return inv;
            }
        }
        return null;
    }

    static String[] split(String joined) {
        if (joined.endsWith("@@")) {
            joined = joined.substring(0, joined.length() - 2);
        }
        return joined.isEmpty() ? new String[0] : joined.split("@@", -1);
    }

    static String at(String[] values, int i) {
        return i < values.length ? values[i] : "";
    }

    /** One above the highest list_id of any invoice's lines. */
    static long nextListId(Store store) {
        long max = 0;
        for (JSONObject inv : store.table("invoices")) {
            JSONArray lines = inv.optJSONArray("lines");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                max = Math.max(max, (long) Store.num(lines.optJSONObject(i), "list_id"));
            }
        }
        return max + 1;
    }

    static String fullName(JSONObject c) {
        return (c.optString("first_name") + " " + c.optString("last_name")).trim();
    }

    /** "Due in 3 days", "Due today" or "5 days overdue", from payment_due_date; "" once paid. */
    static String due(JSONObject inv) {
        LocalDate date = Store.date(inv.optString("payment_due_date"));
        if (date == null || Store.num(inv, "amount_due") <= 0) {
            return "";
        }
        long days = ChronoUnit.DAYS.between(LocalDate.now(), date);
        return days == 0 ? "Due today" : days > 0 ? "Due in " + days + " days" : -days + " days overdue";
    }

    /** The customer's name, address and mobile as entity-escaped HTML lines (the app decodes twice). */
    static String cInfo(Store store, JSONObject inv) {
        JSONObject c = store.find("customers", "user_id", inv.optString("customer_id"));
        List<String> parts = new ArrayList<>();
        parts.add(inv.optString("customer_name"));
        if (c != null) {
            for (String key : new String[]{"address", "mobile", "email"}) {
                if (!c.optString(key).isEmpty()) {
                    parts.add(c.optString(key));
                }
            }
        }
        List<String> escaped = new ArrayList<>();
        for (String p : parts) {
            escaped.add(p.replace("&", "&amp;amp;").replace("<", "&amp;lt;").replace(">", "&amp;gt;"));
        }
        return String.join("&lt;br&gt;", escaped);
    }

    /** An amount as a whole number when it is one (the app reads prices with getInt or parseInt). */
    static Object whole(String amount) {
        try {
            double d = Double.parseDouble(amount.trim());
            return d == Math.rint(d) ? (Object) String.valueOf((long) d) : (Object) String.valueOf(d);
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
