/*
 * Part of the backend stand-in (see BackendServer): the reports. Every figure is computed from the
 * merchant's stored invoices (with their payments), bills and receipts, for the dates sent.
 * Amounts are totals with tax. Bills are never paid in the app, so a bill stays open for its
 * amount_due and only receipts count as money spent.
 */
package com.mivetra.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportsApi {

    static final String SERVICE = "invoices_service";
    private static final String[] BUCKETS = {"not_yet_overdue", "30_or_less", "31_to_60", "61_to_90", "91_or_more"};

    static void register(BackendServer server) {
        server.on("getProfitLoss", ReportsApi::profitLoss);
        server.on("graph_profit_loss", ReportsApi::graphProfitLoss);
        server.on("graph_cash_flow", ReportsApi::graphCashFlow);
        server.on("net_income_graph", ReportsApi::netIncome);
        server.on("aged_payables", ReportsApi::agedPayables);
        server.on("aged_receivable", ReportsApi::agedReceivable);
        server.on("balance_sheet", ReportsApi::balanceSheet);
        server.on("cash_flow", ReportsApi::cashFlow);
        server.on("income_by_customer", ReportsApi::incomeByCustomer);
        server.on("sales_tax", ReportsApi::salesTax);
    }

    /** Income by kind of invoice, expense by category, and the net profit over from_date..to_date. */
    static Object profitLoss(Request request) throws Exception {
        Range r = new Range(request);
        Books b = new Books(request);
        double service = b.income(r, true), product = b.income(r, false);
        Map<String, Double> expense = b.expenseByCategory(r);
        double totalExpense = 0;
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Double> e : expense.entrySet()) {
            totalExpense += e.getValue();
            rows.put(new JSONObject().put("category_name", e.getKey()).put("amount", money(e.getValue())));
        }
        JSONObject income = new JSONObject().put("service_sale_income", money(service))
                .put("product_sale_income", money(product)).put("total_income", money(service + product));
        JSONObject overall = new JSONObject().put("total_income", money(service + product))
                .put("total_expense", money(totalExpense)).put("net_profit", money(service + product - totalExpense))
                .put("from_date", request.get("from_date")).put("to_date", request.get("to_date"));
        return BackendServer.ok("").put("income", new JSONArray().put(income))
                .put("overall", new JSONArray().put(overall)).put("expense", rows);
    }

    /** Income (invoices) and expense (bills and receipts) of each of the last six months. */
    static Object graphProfitLoss(Request request) throws Exception {
        Books b = new Books(request);
        JSONArray months = new JSONArray(), income = new JSONArray(), expense = new JSONArray();
        for (Range m : lastSixMonths()) {
            months.put(m.label());
            income.put(round(b.income(m, true) + b.income(m, false)));
            expense.put(round(b.expense(m)));
        }
        return BackendServer.ok("").put("months", months).put("expense_arr", expense).put("income_arr", income);
    }

    /** Money received (payments) and spent (receipts) in each of the last six months. */
    static Object graphCashFlow(Request request) throws Exception {
        Books b = new Books(request);
        JSONArray months = new JSONArray(), sales = new JSONArray(), purchase = new JSONArray();
        for (Range m : lastSixMonths()) {
            months.put(m.label());
            sales.put(round(b.received(m, true) + b.received(m, false)));
            purchase.put(round(b.spent(m)));
        }
        return BackendServer.ok("").put("months", months).put("purchase", purchase).put("sales", sales);
    }

    /** Income, expense and net income of everything dated up to today. */
    static Object netIncome(Request request) throws Exception {
        Books b = new Books(request);
        Range r = new Range(LocalDate.MIN, LocalDate.now());
        double income = b.income(r, true) + b.income(r, false), expense = b.expense(r);
        return new JSONObject().put("status", "success").put("response", new JSONObject()
                .put("total_income", money(income)).put("total_expense", money(expense))
                .put("total_net_income", money(income - expense)));
    }

    /** Open bills as of from_date, by vendor and by days past their due date. */
    static Object agedPayables(Request request) throws Exception {
        LocalDate d = dateOr(request.get("from_date"), LocalDate.now());
        Books b = new Books(request);
        Aging aging = new Aging();
        for (JSONObject bill : b.bills) {
            LocalDate date = Store.date(bill.optString("bill_date"));
            double open = bill.has("amount_due") ? Store.num(bill, "amount_due") : Store.num(bill, "total");
            if (date != null && !date.isAfter(d) && open > 0) {
                aging.add(b.vendorName(bill), dueDate(bill, "due_date", date), d, open);
            }
        }
        JSONObject totals = new JSONObject();
        for (int i = 0; i < BUCKETS.length; i++) {
            totals.put("total_" + BUCKETS[i] + "_Invoice", money(aging.totals[i]));
        }
        totals.put("total_unpaid_Invoice", money(aging.totals[5]));
        return BackendServer.ok("").put("from_date", request.get("from_date"))
                .put("customer1_details", totals).put("customer_details", aging.rows("not_yet_overdue"));
    }

    /** Unpaid invoices as of from_date, by customer and by days past due, for each kind of invoice. */
    static Object agedReceivable(Request request) throws Exception {
        LocalDate d = dateOr(request.get("from_date"), LocalDate.now());
        Books b = new Books(request);
        JSONObject reply = BackendServer.ok("").put("from_date", request.get("from_date"))
                .put("to_date", request.get("from_date"));
        for (boolean service : new boolean[]{true, false}) {
            Aging aging = new Aging();
            for (JSONObject inv : b.invoices(service)) {
                LocalDate date = Store.date(inv.optString("cr_date"));
                double open = Store.num(inv, "total") - b.paid(inv, d);
                if (date != null && !date.isAfter(d) && open > 0.005) {
                    aging.add(b.customerName(inv), dueDate(inv, "payment_due_date", date), d, open);
                }
            }
            JSONObject totals = new JSONObject();
            for (int i = 0; i < 6; i++) {
                totals.put(i == 0 ? "sum_inv_col" : "sum_inv_col" + i, money(aging.totals[i]));
            }
            String kind = service ? "service" : "product";
            reply.put(kind + "_invoice_total", totals).put(kind + "_customer_details", aging.rows("not_yet_overdue_"));
        }
        return reply;
    }

    /** Assets, liabilities and equity as of to_date, from everything dated up to then. */
    static Object balanceSheet(Request request) throws Exception {
        LocalDate d = dateOr(request.get("to_date"), LocalDate.now());
        Range upTo = new Range(LocalDate.MIN, d);
        Books b = new Books(request);
        double cash = b.received(upTo, true) + b.received(upTo, false) - b.spent(upTo);
        double receivable = 0;
        for (JSONObject inv : b.all(b.invoices, "cr_date", upTo)) {
            receivable += Store.num(inv, "total") - b.paid(inv, d);
        }
        double payable = 0;
        for (JSONObject bill : b.all(b.bills, "bill_date", upTo)) {
            payable += bill.has("amount_due") ? Store.num(bill, "amount_due") : Store.num(bill, "total");
        }
        double assets = cash + receivable;
        double retained = b.income(upTo, true) + b.income(upTo, false) - b.expense(upTo);
        double otherEquity = assets - payable - retained;
        JSONObject summary = new JSONObject()
                .put("assets", assets(cash, receivable, assets))
                .put("liabities", new JSONObject().put("total_current_liabilities", money(payable))
                        .put("total_long_term_liabilities", money(0)).put("total_liabities", money(payable)))
                .put("equity", new JSONObject().put("total_other_equity", money(otherEquity))
                        .put("total_retained_earning", money(retained)).put("total_equity", money(otherEquity + retained)));
        JSONObject details = new JSONObject()
                .put("assets", assets(cash, receivable, assets))
                .put("liabities", new JSONObject().put("account_payable", money(payable))
                        .put("total_long_term_liabilities", money(0)).put("total_liabities", money(payable)))
                .put("equity", new JSONObject().put("total_retained_earning", money(retained))
                        .put("total_equity", money(otherEquity + retained)));
        return BackendServer.ok("").put("from_date", request.get("from_date")).put("to_date", request.get("to_date"))
                .put("summary", summary).put("details", details);
    }

    /**
     * Cash received on each kind of invoice and spent through receipts over from_date..to_date.
     * The details page reads the product figure from operating_activity_service and the service
     * figure from operating_activity_product: each key carries the figure its name says.
     */
    static Object cashFlow(Request request) throws Exception {
        Range r = new Range(request);
        Books b = new Books(request);
        double service = b.received(r, true), product = b.received(r, false), spent = b.spent(r);
        JSONObject summary = new JSONObject().put("service_sales", money(service)).put("product_sales", money(product))
                .put("purchase", money(spent)).put("netcash_operating_activities", money(service + product - spent));
        JSONArray purchases = new JSONArray();
        for (Map.Entry<String, Double> e : b.spentByCategory(r).entrySet()) {
            purchases.put(new JSONObject().put("category_name", e.getKey()).put("price", money(e.getValue())));
        }
        double net = b.income(r, true) + b.income(r, false) - b.expense(r);
        JSONObject details = new JSONObject()
                .put("net_cash_from_operating_system", money(service + product - spent))
                .put("net_profit", money(net))
                .put("operating_activity_service", new JSONArray().put(new JSONObject().put("product_sales", money(product))))
                .put("operating_activity_product", new JSONArray().put(new JSONObject().put("service_sales", money(service))))
                .put("operating_activity_purchase", purchases);
        return BackendServer.ok("").put("from_date", request.get("from_date")).put("to_date", request.get("to_date"))
                .put("summary", summary).put("details", new JSONArray().put(details));
    }

    /** Invoiced and paid amounts per customer over from_date..to_date, for each kind of invoice. */
    static Object incomeByCustomer(Request request) throws Exception {
        Range r = new Range(request);
        Books b = new Books(request);
        JSONObject reply = BackendServer.ok("").put("from_date", request.get("from_date")).put("to_date", request.get("to_date"));
        for (boolean service : new boolean[]{true, false}) {
            Map<String, double[]> byCustomer = new LinkedHashMap<>();
            double all = 0, paid = 0;
            for (JSONObject inv : b.all(b.invoices(service), "cr_date", r)) {
                double[] sums = byCustomer.computeIfAbsent(b.customerName(inv), k -> new double[2]);
                double p = b.paid(inv, r.to);
                sums[0] += Store.num(inv, "total");
                sums[1] += p;
                all += Store.num(inv, "total");
                paid += p;
            }
            JSONArray rows = new JSONArray();
            for (Map.Entry<String, double[]> e : byCustomer.entrySet()) {
                rows.put(new JSONObject().put("customer_name", e.getKey())
                        .put("all_income", money(e.getValue()[0])).put("paid_income", money(e.getValue()[1])));
            }
            String totals = service ? "total_" : "total_product_";
            reply.put(totals + "all_income", money(all)).put(totals + "paid_income", money(paid))
                    .put(service ? "service_income" : "product_income", rows);
        }
        return reply;
    }

    /**
     * Per tax of the merchant over from_date..to_date: the service and product sales lines taxed
     * with it and their tax, the bill lines taxed with it and their tax, and the net tax owed.
     */
    static Object salesTax(Request request) throws Exception {
        Range r = new Range(request);
        Books b = new Books(request);
        JSONArray rows = new JSONArray();
        for (JSONObject tax : request.store.rows("taxes", request.merchantId())) {
            String id = tax.optString("tax_id");
            double[] s = new double[6];
            for (JSONObject inv : b.all(b.invoices, "cr_date", r)) {
                int at = SERVICE.equals(inv.optString("invoice_of")) ? 0 : 2;
                for (JSONObject line : lines(inv)) {
                    if (id.equals(line.optString("item_tax"))) {
                        s[at] += Store.num(line, "item_price");
                        s[at + 1] += Store.num(line, "item_tax_amt");
                    }
                }
            }
            for (JSONObject bill : b.all(b.bills, "bill_date", r)) {
                for (JSONObject line : lines(bill)) {
                    if (id.equals(line.optString("tax_id"))) {
                        s[4] += Store.num(line, "item_price");
                        s[5] += Store.num(line, "tax_amount");
                    }
                }
            }
            rows.put(new JSONObject().put("name", tax.optString("tax_name"))
                    .put("service_subject", money(s[0])).put("tax_amt", money(s[1]))
                    .put("sales_subject", money(s[2])).put("tax_amt_sales", money(s[3]))
                    .put("purchase_subject", money(s[4])).put("tax_amt_purchase", money(s[5]))
                    .put("nettax", money(s[1] + s[3] - s[5])));
        }
        if (rows.length() == 0) {
            return BackendServer.fail("No tax found");
        }
        return BackendServer.ok("").put("from_date", request.get("from_date")).put("to_date", request.get("to_date"))
                .put("result", rows);
    }

    /** The merchant's documents, read once per request. */
    static class Books {
        final Store store;
        final String merchantId;
        final List<JSONObject> invoices, bills, receipts, payments;

        Books(Request request) {
            store = request.store;
            merchantId = request.merchantId();
            invoices = store.rows("invoices", merchantId);
            bills = store.rows("bills", merchantId);
            receipts = store.rows("receipts", merchantId);
            payments = store.rows("payments", merchantId);
        }

        List<JSONObject> invoices(boolean service) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject inv : invoices) {
                if (SERVICE.equals(inv.optString("invoice_of")) == service) {
                    out.add(inv);
                }
            }
            return out;
        }

        /** The rows whose date under key lies in r. */
        List<JSONObject> all(List<JSONObject> rows, String key, Range r) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : rows) {
                if (r.holds(row.optString(key))) {
                    out.add(row);
                }
            }
            return out;
        }

        double income(Range r, boolean service) {
            return sum(all(invoices(service), "cr_date", r), "total");
        }

        /** Bills and receipts dated in r. */
        double expense(Range r) {
            return sum(all(bills, "bill_date", r), "total") + spent(r);
        }

        double spent(Range r) {
            return sum(all(receipts, "receipt_date", r), "total");
        }

        /** Payments dated in r on invoices of the kind. */
        double received(Range r, boolean service) {
            double total = 0;
            for (JSONObject pay : all(payments, "pay_date", r)) {
                JSONObject inv = store.find("invoices", "invoice_id", pay.optString("invoice_id"));
                if (inv != null && SERVICE.equals(inv.optString("invoice_of")) == service) {
                    total += Store.num(pay, "pay_amount");
                }
            }
            return total;
        }

        /** What was paid on the invoice up to d. */
        double paid(JSONObject inv, LocalDate d) {
            double total = 0;
            for (JSONObject pay : payments) {
                LocalDate date = Store.date(pay.optString("pay_date"));
                if (pay.optString("invoice_id").equals(inv.optString("invoice_id")) && date != null && !date.isAfter(d)) {
                    total += Store.num(pay, "pay_amount");
                }
            }
            return total;
        }

        /** Bill lines (line amount plus its tax) and receipts dated in r, by expense category. */
        Map<String, Double> expenseByCategory(Range r) throws Exception {
            Map<String, Double> out = new LinkedHashMap<>();
            for (JSONObject bill : all(bills, "bill_date", r)) {
                for (JSONObject line : lines(bill)) {
                    out.merge(category(line.optString("expence_id")),
                            Store.num(line, "item_price") + Store.num(line, "tax_amount"), Double::sum);
                }
            }
            spentByCategory(r).forEach((k, v) -> out.merge(k, v, Double::sum));
            return out;
        }

        Map<String, Double> spentByCategory(Range r) {
            Map<String, Double> out = new LinkedHashMap<>();
            for (JSONObject receipt : all(receipts, "receipt_date", r)) {
                out.merge(category(receipt.optString("account_category_id")), Store.num(receipt, "total"), Double::sum);
            }
            return out;
        }

        String category(String id) {
            for (JSONObject c : store.rows("categories_act", merchantId)) {
                if (!id.isEmpty() && id.equals(c.optString("id"))) {
                    return c.optString("category_name");
                }
            }
            return "Uncategorised";
        }

        String customerName(JSONObject inv) {
            JSONObject c = store.find("customers", "user_id", inv.optString("customer_id"));
            return c == null ? inv.optString("customer_name")
                    : (c.optString("first_name") + " " + c.optString("last_name")).trim();
        }

        String vendorName(JSONObject bill) {
            JSONObject v = store.find("vendors", "vendor_id", bill.optString("vendor_id"));
            return v == null ? bill.optString("vendor_name") : v.optString("vendor_name");
        }
    }

    /** Open amounts by party and by days past due, with the column totals (the last is the sum). */
    static class Aging {
        final Map<String, double[]> byParty = new LinkedHashMap<>();
        final double[] totals = new double[6];

        void add(String party, LocalDate due, LocalDate asOf, double open) {
            long days = ChronoUnit.DAYS.between(due, asOf);
            int col = days <= 0 ? 0 : days <= 30 ? 1 : days <= 60 ? 2 : days <= 90 ? 3 : 4;
            double[] row = byParty.computeIfAbsent(party, k -> new double[6]);
            row[col] += open;
            row[5] += open;
            totals[col] += open;
            totals[5] += open;
        }

        JSONArray rows(String notYetKey) throws Exception {
            JSONArray out = new JSONArray();
            for (Map.Entry<String, double[]> e : byParty.entrySet()) {
                JSONObject row = new JSONObject().put("customer", e.getKey()).put(notYetKey, money(e.getValue()[0]));
                for (int i = 1; i < BUCKETS.length; i++) {
                    row.put(BUCKETS[i], money(e.getValue()[i]));
                }
                out.put(row.put("unpaid", money(e.getValue()[5])));
            }
            return out;
        }
    }

    /** A date range, both ends included; an end that is missing or unreadable leaves that side open. */
    static class Range {
        final LocalDate from, to;

        Range(LocalDate from, LocalDate to) {
            this.from = from;
            this.to = to;
        }

        Range(Request request) {
            this(dateOr(request.get("from_date"), LocalDate.MIN), dateOr(request.get("to_date"), LocalDate.MAX));
        }

        boolean holds(String text) {
            LocalDate d = Store.date(text);
            return d != null && !d.isBefore(from) && !d.isAfter(to);
        }

        String label() {
            return from.getMonth().getDisplayName(TextStyle.SHORT, Locale.US);
        }
    }

    /** The last six calendar months, oldest first, this month included. */
    static List<Range> lastSixMonths() {
        List<Range> out = new ArrayList<>();
        LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(5);
        for (int i = 0; i < 6; i++) {
            LocalDate m = first.plusMonths(i);
            out.add(new Range(m, m.plusMonths(1).minusDays(1)));
        }
        return out;
    }

    /** The document's lines, stored as a JSON array (or its text). */
    static List<JSONObject> lines(JSONObject doc) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        Object value = doc.opt("lines");
        JSONArray array = value instanceof JSONArray ? (JSONArray) value
                : value instanceof String && ((String) value).startsWith("[") ? new JSONArray((String) value) : new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    static LocalDate dueDate(JSONObject doc, String key, LocalDate fallback) {
        LocalDate due = Store.date(doc.optString(key));
        return due == null ? fallback : due;
    }

    static LocalDate dateOr(String text, LocalDate fallback) {
        LocalDate d = Store.date(text);
        return d == null ? fallback : d;
    }

    static double sum(List<JSONObject> rows, String key) {
        double total = 0;
        for (JSONObject row : rows) {
            total += Store.num(row, key);
        }
        return total;
    }

    static JSONObject assets(double cash, double receivable, double total) throws Exception {
        return new JSONObject().put("total_cash_bank", money(cash)).put("total_other_current_asset", money(receivable))
                .put("total_long_term_asset", money(0)).put("total_assets", money(total));
    }

    /** An amount as the screens show it: two decimals. */
    static String money(double value) {
        return String.format(Locale.US, "%.2f", Math.abs(value) < 0.005 ? 0 : value);
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
