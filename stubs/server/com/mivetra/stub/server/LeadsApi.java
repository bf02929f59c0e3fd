/*
 * Part of the backend stand-in (see BackendServer): leads (listing, details, questions, buying
 * with credits, work started with the customer's OTP and stopped into a service invoice,
 * cancelling), credit plans and their purchase, the credit and debit history, notifications.
 * Tables: leads, lead_questions, lead_users (the leads' customers), lead_debits (one row a
 * merchant's purchase of a lead, with its work status), plans, plan_history, notifications.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LeadsApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);
    private static final Random RANDOM = new Random();

    static void register(BackendServer server) {
        server.on("getMerchantAllLeads", LeadsApi::allLeads);
        server.on("getLeadDetailsById", LeadsApi::leadDetails);
        server.on("getquestion", LeadsApi::questions);
        server.on("getLeadUserDetailsById", LeadsApi::leadUser);
        server.on("buy_lead", LeadsApi::buyLead);
        server.on("send_start_otp", LeadsApi::sendStartOtp);
        server.on("work_countdown", LeadsApi::workCountdown);
        server.on("merchant_Cancel_Lead", LeadsApi::cancelLead);
        server.on("SubscriptionPlans", LeadsApi::plans);
        server.on("buy_plan", LeadsApi::buyPlan);
        server.on("getplan_history", LeadsApi::planHistory);
        server.on("get_n_count", LeadsApi::notificationCount);
        server.on("get_notification_list", LeadsApi::notifications);
    }

    /** The merchant's purchase of the lead, or null. */
    private static JSONObject debit(Request request, String leadId) {
        for (JSONObject d : request.store.where("lead_debits", "lead_id", leadId)) {
            if (d.optString("merchant_id").equals(request.merchantId())) {
                return d;
            }
        }
        return null;
    }

    /** currentlead: the open leads of the merchant's category he has not bought; mylead: those he bought. */
    static Object allLeads(Request request) throws Exception {
        JSONObject m = request.merchant();
        if (m == null) {
            return BackendServer.fail("No merchant");
        }
        boolean mine = request.get("action").equals("mylead");
        JSONArray result = new JSONArray();
        for (JSONObject lead : request.store.table("leads")) {
            JSONObject d = debit(request, lead.getString("lead_id"));
            boolean open = d == null && lead.optString("status").equals("Active")
                    && lead.optString("category_id").equals(m.optString("category_id"));
            if (mine ? d == null : !open) {
                continue;
            }
            result.put(new JSONObject()
                    .put("lead_id", lead.getString("lead_id"))
                    .put("lead_for", lead.getString("lead_for"))
                    .put("cr_date", lead.getString("cr_date"))
                    .put("posted_date", lead.getString("cr_date"))
                    .put("req_credit", lead.getString("req_credit"))
                    .put("budget", lead.getString("budget"))
                    .put("status", mine ? d.getString("request_sent_status") : lead.getString("status"))
                    .put("responses", String.valueOf(request.store.where("lead_debits", "lead_id", lead.getString("lead_id")).size())));
        }
        if (result.length() == 0) {
            return BackendServer.fail("No data found");
        }
        return BackendServer.ok("").put("result", result);
    }

    static Object leadDetails(Request request) throws Exception {
        JSONObject lead = request.store.find("leads", "lead_id", request.get("lead_id"));
        if (lead == null) {
            return BackendServer.fail("No data found");
        }
        JSONObject d = debit(request, lead.getString("lead_id"));
        JSONObject row = new JSONObject();
        for (String key : new String[]{"lead_id", "lead_for", "booking_date", "closing_date", "booking_time", "budget", "lead_desc"}) {
            row.put(key, lead.getString(key));
        }
        row.put("status", d == null ? lead.getString("status") : d.getString("request_sent_status"));
        return BackendServer.ok("").put("result", new JSONArray().put(row));
    }

    static Object questions(Request request) throws Exception {
        JSONArray result = new JSONArray();
        for (JSONObject q : request.store.where("lead_questions", "lead_id", request.get("lead_id"))) {
            result.put(new JSONObject().put("que", q.getString("que")).put("ans", q.getString("ans")));
        }
        if (result.length() == 0) {
            return BackendServer.fail("No data found");
        }
        return BackendServer.ok("").put("result", result);
    }

    /** is_buy "yes" before the merchant bought the lead; "no" with the customer and the purchase after. */
    static Object leadUser(Request request) throws Exception {
        JSONObject lead = request.store.find("leads", "lead_id", request.get("lead_id"));
        if (lead == null) {
            return BackendServer.fail("No data found").put("is_buy", "");
        }
        JSONObject d = debit(request, lead.getString("lead_id"));
        if (d == null) {
            return BackendServer.ok("").put("is_buy", "yes");
        }
        JSONObject user = request.store.find("lead_users", "user_id", lead.getString("user_id"));
        JSONObject row = new JSONObject();
        for (String key : new String[]{"id", "lead_id", "user_id", "request_sent_status", "start_time", "end_time", "total_time", "invoice_id"}) {
            row.put(key, d.optString(key));
        }
        return BackendServer.ok("").put("is_buy", "no")
                .put("user_id", user.getString("user_id"))
                .put("name", user.getString("name"))
                .put("mobile", user.getString("mobile"))
                .put("email", user.getString("email"))
                .put("address", user.getString("address"))
                .put("whatsapp_mobile", user.getString("whatsapp_mobile"))
                .put("path", user.getString("path"))
                .put("ser_address", lead.getString("ser_address"))
                .put("flat", lead.getString("flat"))
                .put("landmark", lead.getString("landmark"))
                .put("debit_history", new JSONArray().put(row));
    }

    /** Debits the lead's credits from the merchant's balance and records the purchase. */
    static Object buyLead(Request request) throws Exception {
        JSONObject m = request.merchant();
        JSONObject lead = request.store.find("leads", "lead_id", request.get("lead_id"));
        if (m == null || lead == null) {
            return BackendServer.fail("No such lead");
        }
        if (debit(request, lead.getString("lead_id")) != null) {
            return BackendServer.fail("You have already bought this lead");
        }
        double price = Store.num(lead, "req_credit");
        double balance = Store.num(m, "credit");
        if (balance < price) {
            return BackendServer.fail("Your credit balance is too low");
        }
        synchronized (request.store) {
            m.put("credit", whole(balance - price));
            JSONObject row = new JSONObject()
                    .put("merchant_id", request.merchantId())
                    .put("lead_id", lead.getString("lead_id"))
                    .put("user_id", lead.getString("user_id"))
                    .put("credit_debited", lead.getString("req_credit"))
                    .put("debit_date", LocalDate.now().format(DAY))
                    .put("request_sent_status", "Accepted")
                    .put("start_time", "").put("end_time", "").put("total_time", "")
                    .put("invoice_id", "").put("otp", "")
                    .put("refund", "0").put("refund_date", "");
            request.store.insert("lead_debits", "id", row);
        }
        return BackendServer.ok("Lead bought");
    }

    /** The purchase named by debit_id, if it is this merchant's. */
    private static JSONObject ownDebit(Request request) {
        JSONObject d = request.store.find("lead_debits", "id", request.get("debit_id"));
        return d != null && d.optString("merchant_id").equals(request.merchantId()) ? d : null;
    }

    /** A fresh OTP for the customer to give the merchant when work starts; the reply carries it. */
    static Object sendStartOtp(Request request) throws Exception {
        JSONObject d = ownDebit(request);
        if (d == null || !d.optString("request_sent_status").equals("Accepted")) {
            return BackendServer.fail("Work cannot start on this lead");
        }
        String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        d.put("otp", otp);
        return BackendServer.ok("OTP sent to the customer").put("otp", otp);
    }

    /** start: checks the customer's OTP and records the start time; stop: the end and total time, and a service invoice for the customer. */
    static Object workCountdown(Request request) throws Exception {
        JSONObject d = ownDebit(request);
        if (d == null || !d.optString("request_sent_status").equals("Accepted")) {
            return BackendServer.fail("No work in progress on this lead");
        }
        LocalDateTime now = LocalDateTime.now();
        if (request.get("action").equals("start")) {
            if (d.optString("otp").isEmpty() || !d.optString("otp").equals(request.get("otp"))) {
                return BackendServer.fail("Incorrect OTP");
            }
            d.put("start_time", now.format(TIME)).put("start_at", now.toString());
            return BackendServer.ok("Work started").put("start_time", d.getString("start_time"));
        }
        if (!request.get("action").equals("stop") || d.optString("start_at").isEmpty()) {
            return BackendServer.fail("Work has not started");
        }
        long minutes = Duration.between(LocalDateTime.parse(d.getString("start_at")), now).toMinutes();
        String total = String.format(Locale.US, "%.2f", minutes / 60.0);
        String invoiceId = serviceInvoice(request, d);
        d.put("end_time", now.format(TIME)).put("total_time", total)
                .put("request_sent_status", "Completed").put("invoice_id", invoiceId);
        return BackendServer.ok("Work completed")
                .put("end_time", d.getString("end_time"))
                .put("total_time", total)
                .put("invoice_id", invoiceId);
    }

    /** The lead's customer among the merchant's customers (added when missing) and a service invoice for the lead. */
    private static String serviceInvoice(Request request, JSONObject d) throws Exception {
        Store store = request.store;
        JSONObject lead = store.find("leads", "lead_id", d.getString("lead_id"));
        JSONObject user = store.find("lead_users", "user_id", d.getString("user_id"));
        JSONObject customer = null;
        for (JSONObject c : store.rows("customers", request.merchantId())) {
            if (c.optString("mobile").equals(user.getString("mobile"))) {
                customer = c;
            }
        }
        String today = LocalDate.now().format(DAY);
        if (customer == null) {
            String name = user.getString("name");
            int space = name.indexOf(' ');
            customer = new JSONObject()
                    .put("merchant_id", request.merchantId())
                    .put("first_name", space < 0 ? name : name.substring(0, space))
                    .put("last_name", space < 0 ? "" : name.substring(space + 1))
                    .put("email", user.getString("email"))
                    .put("mobile", user.getString("mobile"))
                    .put("address", user.getString("address"))
                    .put("status", "Active")
                    .put("join_date", today);
            store.insert("customers", "user_id", customer);
        }
        String amount = lead.getString("budget");
        JSONObject line = new JSONObject()
                .put("list_id", "1")
                .put("item_id", "")
                .put("item_name", lead.getString("lead_for"))
                .put("item_desc", lead.getString("lead_desc"))
                .put("item_qty", "1")
                .put("item_cost", amount)
                .put("item_price", amount)
                .put("item_tax", "")
                .put("item_tax_name", "")
                .put("item_tax_amt", "0");
        JSONObject invoice = new JSONObject()
                .put("merchant_id", request.merchantId())
                .put("invoice_of", "invoices_service")
                .put("customer_id", customer.getString("user_id"))
                .put("customer_name", (customer.optString("first_name") + " " + customer.optString("last_name")).trim())
                .put("email", customer.optString("email"))
                .put("cr_date", today)
                .put("payment_due_date", today)
                .put("status", "Unsent")
                .put("subtotal", amount)
                .put("total_tax", "0")
                .put("total", amount)
                .put("amount_due", amount)
                .put("summary", lead.getString("lead_for"))
                .put("poso_no", "")
                .put("memo_txt", "")
                .put("footer_txt", "")
                .put("lead_id", lead.getString("lead_id"))
                .put("lines", new JSONArray().put(line));
        return store.insert("invoices", "invoice_id", invoice);
    }

    static Object cancelLead(Request request) throws Exception {
        JSONObject d = debit(request, request.get("lead_id"));
        if (d == null) {
            return BackendServer.fail("You have not bought this lead");
        }
        d.put("request_sent_status", "Cancel");
        return BackendServer.ok("Lead cancelled");
    }

    static Object plans(Request request) throws Exception {
        if (request.merchant() == null) {
            return BackendServer.fail("No merchant");
        }
        return BackendServer.ok("").put("result", Store.array(request.store.table("plans")));
    }

    /** Adds the plan's credits to the merchant's balance, only when the payment was answered paid. */
    static Object buyPlan(Request request) throws Exception {
        JSONObject m = request.merchant();
        JSONObject plan = request.store.find("plans", "id", request.get("plan_id"));
        if (m == null || plan == null) {
            return BackendServer.fail("No such plan");
        }
        if (!request.get("payment_status").equals("paid")) {
            return BackendServer.fail("Payment failed. No credit was added");
        }
        synchronized (request.store) {
            m.put("credit", whole(Store.num(m, "credit") + Store.num(plan, "credit_limit")));
            JSONObject row = new JSONObject()
                    .put("merchant_id", request.merchantId())
                    .put("plan_id", plan.getString("id"))
                    .put("plan_name", plan.getString("plan_name"))
                    .put("plan_amount", plan.getString("payable_price"))
                    .put("plan_start_date", LocalDate.now().format(DAY))
                    .put("credit", plan.getString("credit_limit"))
                    .put("txn_id", request.get("txn_id"));
            request.store.insert("plan_history", "history_id", row);
        }
        return BackendServer.ok("Plan purchased. Credits added");
    }

    /** action credit: the plans bought; any other action: the credits spent on leads. */
    static Object planHistory(Request request) throws Exception {
        if (request.get("action").equals("credit")) {
            return BackendServer.ok("").put("result", Store.array(request.store.rows("plan_history", request.merchantId())));
        }
        JSONArray result = new JSONArray();
        for (JSONObject d : request.store.rows("lead_debits", request.merchantId())) {
            JSONObject lead = request.store.find("leads", "lead_id", d.getString("lead_id"));
            result.put(new JSONObject()
                    .put("lead_id", d.getString("lead_id"))
                    .put("lead_for", lead.getString("lead_for"))
                    .put("debit_date", d.getString("debit_date"))
                    .put("credit_debited", d.getString("credit_debited"))
                    .put("refund", d.getString("refund"))
                    .put("refund_date", d.getString("refund_date")));
        }
        return BackendServer.ok("").put("result", result);
    }

    static Object notificationCount(Request request) throws Exception {
        int unread = 0;
        for (JSONObject n : request.store.rows("notifications", request.merchantId())) {
            if (n.optString("is_read").equals("0")) {
                unread++;
            }
        }
        return BackendServer.ok("").put("total_notification", String.valueOf(unread));
    }

    /** The merchant's notifications, newest first; listing them marks them read. */
    static Object notifications(Request request) throws Exception {
        List<JSONObject> rows = new ArrayList<>(request.store.rows("notifications", request.merchantId()));
        if (rows.isEmpty()) {
            return BackendServer.fail("No data found");
        }
        rows.sort((a, b) -> Store.date(b.optString("c_date")).compareTo(Store.date(a.optString("c_date"))));
        for (JSONObject n : rows) {
            n.put("is_read", "1");
        }
        return BackendServer.ok("").put("result", Store.array(rows));
    }

    private static String whole(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
