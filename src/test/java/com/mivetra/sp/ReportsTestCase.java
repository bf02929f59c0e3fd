/*
 * Builds JSON rows for invoices, payments, bills, receipts, expense categories and customers, adds
 * them to the shared store tables, and reads text back from views, for report tests that extend
 * this class. Before each test the four document tables are emptied, so a report sees only the
 * rows the test adds. Dates go in as MM/dd/yyyy strings through day. Most amounts are stored as
 * strings, but a receipt's total is stored as a number.
 */
package com.mivetra.sp;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivetra.sp.Adapter.PagerAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Documents stored the way the invoice, bill and receipt screens store them, and view reading. */
public abstract class ReportsTestCase extends AppTestCase {

    /**
     * Computed once when the class loads, so a run that crosses midnight keeps the earlier day.
     */
    static final LocalDate TODAY = LocalDate.now();
    /** The first of this month: inside every report's default range. */
    static final LocalDate FIRST = TODAY.withDayOfMonth(1);

    /** Each test stores just the documents it reports on. */
    @Before
    public void noDocuments() {
        // categories_act and customers are not in this list, so this method leaves their rows in
        // place.
        for (String table : new String[]{"invoices", "payments", "bills", "receipts"}) {
            store.table(table).clear();
        }
    }

    /**
     * The month and day are padded to two digits and the year has four, so every stored date has
     * the same ten-character form.
     */
    static String day(LocalDate d) {
        return d.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    /**
     * A service invoice is tagged invoices_service and any other is tagged invoices. A null due
     * date is stored as an empty string. amount_due starts equal to total and payment never lowers
     * it. A total of 500 is stored as "500.0". The row is returned so a test can change it after
     * it is stored.
     */
    JSONObject invoice(String id, boolean service, String customerId, LocalDate date, LocalDate due,
                       double total, JSONObject... lines) throws Exception {
        JSONObject row = new JSONObject().put("invoice_id", id).put("merchant_id", "1")
                .put("invoice_of", service ? "invoices_service" : "invoices").put("customer_id", customerId)
                .put("cr_date", day(date)).put("payment_due_date", due == null ? "" : day(due))
                .put("total", String.valueOf(total)).put("amount_due", String.valueOf(total))
                .put("lines", new JSONArray(lines));
        store.table("invoices").add(row);
        return row;
    }

    /**
     * pay_id is "9" followed by the table's size before the add, so the first payment gets "90"
     * and the second "91". The invoice row's amount_due is left unchanged.
     */
    void payment(String invoiceId, double amount, LocalDate date) throws Exception {
        store.table("payments").add(new JSONObject().put("pay_id", "9" + store.table("payments").size())
                .put("merchant_id", "1").put("invoice_id", invoiceId).put("pay_amount", String.valueOf(amount))
                .put("pay_date", day(date)).put("pay_method", "Cash"));
    }

    /**
     * vendor_id is always empty, so the vendor is known only by vendor_name.
     */
    void bill(String id, String vendor, LocalDate date, LocalDate due, double total, JSONObject... lines) throws Exception {
        store.table("bills").add(new JSONObject().put("bill_id", id).put("merchant_id", "1").put("vendor_id", "")
                .put("vendor_name", vendor).put("bill_date", day(date)).put("due_date", due == null ? "" : day(due))
                .put("total", String.valueOf(total)).put("amount_due", String.valueOf(total))
                .put("lines", new JSONArray(lines)));
    }

    /**
     * Unlike the other builders, total is put as a number rather than a string. The date is
     * written under both receipt_date and date.
     */
    void receipt(String categoryId, LocalDate date, double total) throws Exception {
        store.table("receipts").add(new JSONObject().put("id", "9" + store.table("receipts").size())
                .put("merchant_id", "1").put("merchant_name", "Fuel station").put("account_category_id", categoryId)
                .put("receipt_date", day(date)).put("date", day(date)).put("total", total));
    }

    void category(String id, String name) throws Exception {
        store.table("categories_act").add(new JSONObject().put("id", id).put("merchant_id", "1")
                .put("category_name", name).put("category_type", "expense"));
    }

    void customer(String id, String first, String last) throws Exception {
        store.table("customers").add(new JSONObject().put("user_id", id).put("merchant_id", "1")
                .put("first_name", first).put("last_name", last));
    }

    /** An invoice line (tax id and tax amount) or a bill line (expense category, tax id and tax). */
    static JSONObject line(double price, String taxId, double tax) throws Exception {
        // Each value is written under two key pairs, item_tax/item_tax_amt and tax_id/tax_amount,
        // so the same object can serve as an invoice line or a bill line.
        return new JSONObject().put("item_price", String.valueOf(price)).put("item_tax", taxId)
                .put("item_tax_amt", String.valueOf(tax)).put("tax_id", taxId).put("tax_amount", String.valueOf(tax));
    }

    static JSONObject billLine(String expenseId, double price, double tax) throws Exception {
        // The line has an empty tax id, and the expense id goes under the key expence_id.
        return line(price, "", tax).put("expence_id", expenseId);
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView, and with a
     * NullPointerException if the id is not found under parent.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window, not just the content view.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The view of a tab host's page. */
    static View page(Activity activity, int position) {
        // The cast assumes the viewpager uses the app's PagerAdapter; any other adapter fails
        // here.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((PagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
