/*
 * Drives the recurring-invoice screens for services and products under Robolectric, through the
 * inherited server and store. List screens open the forms and detail screens, and forms build
 * their lines in dialogs. Saves are checked in merchant 1's recurring_invoices rows. Expected
 * money values are derived from the store's own service and product prices, with tax at 18/100 in
 * integer division. Navigation works by taking the intent an activity started and launching the
 * named class with it. Spinners go through pick so their selection listeners run as they would on
 * a device.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Recurring invoices of services and of products, through their list, form and detail screens. */
public class RecurringInvoicesTest extends AppTestCase {

    /**
     * Builds the activity through create, start and resume with the given intent and returns it.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen the activity started, with the intent it started it with. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Waits first because the start can follow asynchronous work. getNextStartedActivity then
        // consumes the intent, so each start can be followed only once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checking the class before launching makes a wrong navigation fail here, with both class
        // names in the message.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    private static <T extends Activity> T follow(Activity from, View clicked, Class<T> type) {
        clicked.performClick();
        return next(from, type);
    }

    /** Lets layout run, so that spinners report their selection as on a device. */
    private static void frames() {
        // Advances the main looper by 100 ms of virtual time, which runs posted layout passes and
        // the selection callbacks that spinners fire during layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the adapter position whose item, as a string, equals the label, or -1 if there is no
     * adapter or no match. Comparing String.valueOf lets adapters of any item type match.
     */
    private static int indexOf(Spinner spinner, String label) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the label in the spinner, lets its first selection land, then picks the label. */
    private static void pick(Spinner spinner, String label) {
        waitFor(() -> indexOf(spinner, label) >= 0);
        frames();
        spinner.setSelection(indexOf(spinner, label), false);
        // The second frames delivers the pick's own selection callback before the caller reads any
        // totals.
        frames();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * Merchant 1's service rows in store order; indices 0 and 1 are the two services the tests add
     * as lines.
     */
    private JSONObject service(int i) {
        return store.rows("services", "1").get(i);
    }

    /**
     * Merchant 1 starts with two recurring invoices, so a newly saved one is at index 2.
     */
    private JSONObject recurring(int i) {
        return store.rows("recurring_invoices", "1").get(i);
    }

    private static JSONObject line(JSONObject invoice, int i) throws Exception {
        return invoice.getJSONArray("lines").getJSONObject(i);
    }

    /**
     * Prices are stored as decimal strings. Parsing them as double and truncating to int gives
     * whole numbers, so for example 550.00 becomes 550, to match what the screens show.
     */
    private static int amount(JSONObject row, String key) {
        return (int) Double.parseDouble(row.optString(key));
    }

    /** A line of the service form: the service, its quantity (the amount follows) and a description. */
    private static void addServiceLine(Activity form, String service, String qty, String description) {
        // Each line is added in a dialog opened by the form's product button, and the latest
        // dialog is that one.
        form.findViewById(R.id.btn_product).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.product), service);
        // Service dialogs use the ids qua1 and descr1, while product dialogs use qua and descr;
        // the fields are found from the dialog's decor view.
        type(dialog.getWindow().getDecorView(), R.id.qua1, qty);
        type(dialog.getWindow().getDecorView(), R.id.descr1, description);
        dialog.findViewById(R.id.btn_save).performClick();
        // frames lets the form's line list and totals update after the dialog closes.
        frames();
    }

    /** A line of the product forms: product, quantity, description and its own tax (or none). */
    private static void addProductLine(Activity form, String product, String qty, String description, String tax) {
        form.findViewById(R.id.btn_product).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.product), product);
        type(dialog.getWindow().getDecorView(), R.id.qua, qty);
        type(dialog.getWindow().getDecorView(), R.id.descr, description);
        // With a tax name, the line gets its own tax. With null, the test still waits for the tax
        // list to load, so a late load cannot change the line before it is saved.
        if (tax != null) {
            pick(dialog.findViewById(R.id.tax), tax);
        } else {
            waitFor(() -> indexOf(dialog.findViewById(R.id.tax), "GST") >= 0);
            frames();
        }
        dialog.findViewById(R.id.btn_save).performClick();
        frames();
    }

    @Test
    public void createsAServiceRecurringInvoiceWithTwoLinesATaxAndATerm() throws Exception {
        RecurringActivity list = launch(RecurringActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Merchant 1 has one service invoice at the start; its other row is a product invoice,
        // listed on the product screen.
        waitFor(() -> count(rows) == 1);
        CreateRecuringInvocie form = follow(list, list.findViewById(R.id.btn_add), CreateRecuringInvocie.class);
        pick(form.findViewById(R.id.customer), "Asha Patil");
        pick(form.findViewById(R.id.expire), "Within 30 Days");
        // Prices are read from the store rather than written into the test, so the expected totals
        // follow whatever the services cost.
        int a1 = amount(service(0), "amount");
        int a2 = amount(service(1), "amount");
        addServiceLine(form, service(0).getString("sub_category_name"), "2", "Kitchen");
        addServiceLine(form, service(1).getString("sub_category_name"), "1", "Hall");
        pick(form.findViewById(R.id.tax), "GST");
        type(form.getWindow().getDecorView(), R.id.sub, "Monthly visit");
        type(form.getWindow().getDecorView(), R.id.pso, "PO-5");
        // Two of the first service plus one of the second; for example, prices 500 and 600 give
        // 1600.
        int subtotal = 2 * a1 + a2;
        // The tax is truncated: a subtotal of 1150 gives 20700 / 100 = 207, with the fraction
        // dropped.
        assertEquals(String.valueOf(subtotal * 18 / 100), text(form.getWindow().getDecorView(), R.id.tota_tax));

        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> store.rows("recurring_invoices", "1").size() == 3);
        JSONObject saved = recurring(2);
        assertEquals("recurring_service", saved.getString("invoice_of"));
        assertEquals("1", saved.getString("customer_id"));
        assertEquals("Within 30 Days", saved.getString("pay_due"));
        // The due date is today plus 30 days for the 30-day term, written as month, day and year.
        assertEquals(LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")),
                saved.getString("payment_due_date"));
        assertEquals("Monthly visit", saved.getString("summary"));
        assertEquals("PO-5", saved.getString("poso_no"));
        assertEquals(String.valueOf(subtotal), saved.getString("subtotal"));
        assertEquals(String.valueOf(subtotal + subtotal * 18 / 100), saved.getString("total"));
        // item_tax holds the id of the header tax, 1.
        assertEquals("1", saved.getString("item_tax"));
        // A service line's item_id is the service's shop_sub_category_id, and item_price is
        // quantity times price, not the unit price.
        assertEquals(service(0).getString("shop_sub_category_id"), line(saved, 0).getString("item_id"));
        assertEquals(service(0).getString("sub_category_name"), line(saved, 0).getString("item_name"));
        assertEquals("Kitchen", line(saved, 0).getString("item_desc"));
        assertEquals("2", line(saved, 0).getString("item_qty"));
        assertEquals(String.valueOf(2 * a1), line(saved, 0).getString("item_price"));
        assertEquals("Hall", line(saved, 1).getString("item_desc"));

        // After saving, the form starts a fresh list and finishes itself; the new invoice is the
        // list's second row.
        RecurringActivity relisted = next(form, RecurringActivity.class);
        RecyclerView newRows = relisted.findViewById(R.id.recyclerview);
        waitFor(() -> count(newRows) == 2);
        assertEquals("Asha Patil", text(row(newRows, 1), R.id.name));
        assertEquals(saved.getString("total"), text(row(newRows, 1), R.id.amount));
        assertTrue(form.isFinishing());
    }

    @Test
    public void removesAnUnsavedLineAndTheTotalsFollow() throws Exception {
        // Opened with no intent, the form starts with no customer and no lines.
        CreateRecuringInvocie form = launch(CreateRecuringInvocie.class, null);
        View screen = form.getWindow().getDecorView();
        pick(form.findViewById(R.id.customer), "Asha Patil");
        pick(form.findViewById(R.id.tax), "GST");
        int a1 = amount(service(0), "amount");
        int a2 = amount(service(1), "amount");
        addServiceLine(form, service(0).getString("sub_category_name"), "1", "First");
        addServiceLine(form, service(1).getString("sub_category_name"), "3", "Second");
        assertEquals(String.valueOf(a1 + 3 * a2), text(screen, R.id.subtotal));
        assertEquals(String.valueOf((a1 + 3 * a2) * 18 / 100), text(screen, R.id.tota_tax));

        RecyclerView lines = form.findViewById(R.id.recyclerview);
        // Deleting the first unsaved line removes it and recomputes subtotal, tax and total at
        // once; the assertions that follow run without a frame.
        row(lines, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, count(lines));
        assertEquals("Second", text(row(lines, 0), R.id.descr));
        assertEquals(String.valueOf(3 * a2), text(screen, R.id.subtotal));
        assertEquals(String.valueOf(3 * a2 * 18 / 100), text(screen, R.id.tota_tax));
        // The total is the subtotal plus the truncated tax; for example, 900 gives 900 + 162 =
        // 1062.
        assertEquals(String.valueOf(3 * a2 + 3 * a2 * 18 / 100), text(screen, R.id.total));

        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> store.rows("recurring_invoices", "1").size() == 3);
        // Only the remaining line is saved.
        JSONArray saved = recurring(2).getJSONArray("lines");
        assertEquals(1, saved.length());
        assertEquals("3", saved.getJSONObject(0).getString("item_qty"));
    }

    @Test
    public void refusesToSaveWithoutACustomerOrWithoutLines() {
        CreateRecuringInvocie form = launch(CreateRecuringInvocie.class, null);
        // Waits for the customer list to load, so the refusal comes from the empty selection and
        // not from an unloaded spinner.
        waitFor(() -> indexOf(form.findViewById(R.id.customer), "Asha Patil") >= 0);
        frames();
        form.findViewById(R.id.btn_save_all).performClick();
        // The customer check runs before the line check, so with neither present the toast names
        // the customer.
        assertEquals(" Please select customer", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.customer), "Asha Patil");
        form.findViewById(R.id.btn_save_all).performClick();
        assertEquals("Please add the product", ShadowToast.getTextOfLatestToast());
        // After settle, a count still at two shows that neither refused save reached the store.
        settle();
        assertEquals(2, store.rows("recurring_invoices", "1").size());
    }

    @Test
    public void editsAServiceRecurringInvoiceKeepingItsLinesAndTerm() throws Exception {
        RecurringActivity list = launch(RecurringActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> count(rows) == 1);
        // The edit button inside row 0 opens the service edit form for invoice 1, launched with
        // the intent the list built.
        Edit_service_recurring form = follow(list, row(rows, 0).findViewById(R.id.btn_edit), Edit_service_recurring.class);
        View screen = form.getWindow().getDecorView();
        // Waits for the header and both stored lines, so the added line lands after them in the
        // list.
        waitFor(() -> text(screen, R.id.sub).equals("Monthly home cleaning") && count(form.findViewById(R.id.recyclerview)) == 2);
        frames();
        assertEquals("Asha Patil", text(screen, R.id.txt_customer));
        // expire is the payment-term spinner, and its selection equals the stored term.
        assertEquals("Within 30 Days", ((Spinner) form.findViewById(R.id.expire)).getSelectedItem());
        int a1 = amount(service(0), "amount");
        addServiceLine(form, service(0).getString("sub_category_name"), "3", "Balcony");
        type(screen, R.id.memo, "Quarterly from now");

        form.findViewById(R.id.btn_save_all).performClick();
        JSONObject saved = store.find("recurring_invoices", "invoice_id", "1");
        waitFor(() -> saved.optString("memo_txt").equals("Quarterly from now"));
        assertEquals("Monthly home cleaning", saved.getString("summary"));
        assertEquals("PO-11", saved.getString("poso_no"));
        assertEquals("Within 30 Days", saved.getString("pay_due"));
        assertEquals(3, saved.getJSONArray("lines").length());
        assertEquals("Kitchen and hall", line(saved, 0).getString("item_desc"));
        assertEquals("2", line(saved, 1).getString("item_qty"));
        assertEquals("Balcony", line(saved, 2).getString("item_desc"));
        assertEquals("3", line(saved, 2).getString("item_qty"));
        assertEquals(String.valueOf(3 * a1), line(saved, 2).getString("item_price"));
        // The stored lines come to 1100, and no tax is picked on this form. The saved total
        // therefore adds the stored tax of 198 (1100 * 18 / 100) unchanged.
        assertEquals(String.valueOf(1100 + 3 * a1), saved.getString("subtotal"));
        assertEquals(String.valueOf(1100 + 3 * a1 + 198), saved.getString("total"));
    }

    @Test
    public void keepsTheEditedHeaderWhenTheCustomerAndTaxDialogsOpen() throws Exception {
        // Launches the edit form directly with the invoice_id extra that the list passes.
        Edit_service_recurring form = launch(Edit_service_recurring.class, new Intent().putExtra("invoice_id", "1"));
        View screen = form.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.sub).equals("Monthly home cleaning") && count(form.findViewById(R.id.recyclerview)) == 2);
        pick(form.findViewById(R.id.customer), "Asha Patil");
        // The add entries of the customer and tax spinners open dialogs. Text is typed into them
        // and then they are cancelled, and the saved row must still hold the header loaded from
        // the invoice.
        pick(form.findViewById(R.id.customer), "+ Add Customer");
        Dialog customer = ShadowDialog.getLatestDialog();
        type(customer.getWindow().getDecorView(), R.id.fname, "Dialog name");
        type(customer.getWindow().getDecorView(), R.id.et_username, "dialog-user");
        customer.findViewById(R.id.btnCancel).performClick();
        pick(form.findViewById(R.id.tax), "GST");
        pick(form.findViewById(R.id.tax), "+ Add Tax");
        Dialog tax = ShadowDialog.getLatestDialog();
        type(tax.getWindow().getDecorView(), R.id.abb, "DLG");
        tax.findViewById(R.id.btnCancel).performClick();

        form.findViewById(R.id.btn_save_all).performClick();
        JSONObject saved = store.find("recurring_invoices", "invoice_id", "1");
        // Waits for the form to finish rather than for a field, because the expected values equal
        // the stored ones and would not visibly change.
        waitFor(form::isFinishing);
        assertEquals("12/01/2026", saved.getString("cr_date"));
        assertEquals("Monthly home cleaning", saved.getString("summary"));
        assertEquals("PO-11", saved.getString("poso_no"));
        assertEquals("Thank you", saved.getString("footer_txt"));
        assertEquals("Every month", saved.getString("memo_txt"));
        // The customer picked before the add entry, id 1, has to survive the cancelled dialog.
        assertEquals("1", saved.getString("customer_id"));
    }

    @Test
    public void taxesAServiceEditOnTheNewSubtotalWhenALineIsAddedAfterTheTax() throws Exception {
        Edit_service_recurring form = launch(Edit_service_recurring.class, new Intent().putExtra("invoice_id", "1"));
        View screen = form.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.sub).equals("Monthly home cleaning") && count(form.findViewById(R.id.recyclerview)) == 2);
        // The tax is picked before the new line, so adding the line must retax the larger
        // subtotal.
        pick(form.findViewById(R.id.tax), "GST");
        int a1 = amount(service(0), "amount");
        addServiceLine(form, service(0).getString("sub_category_name"), "1", "Balcony");
        // The tax applies to the whole new subtotal; with a1 = 500, (1100 + 500) * 18 / 100 = 288.
        int tax = (1100 + a1) * 18 / 100;
        assertEquals(String.valueOf(tax), text(screen, R.id.tota_tax));
        assertEquals(String.valueOf(1100 + a1 + tax), text(screen, R.id.total));

        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(form::isFinishing);
        JSONObject saved = store.find("recurring_invoices", "invoice_id", "1");
        assertEquals(String.valueOf(1100 + a1), saved.getString("subtotal"));
        assertEquals(String.valueOf(tax), saved.getString("total_tax"));
        assertEquals(String.valueOf(1100 + a1 + tax), saved.getString("total"));
    }

    @Test
    public void viewsAServiceRecurringInvoiceWithItsLinesAndOpensItsSchedule() {
        RecurringActivity list = launch(RecurringActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> count(rows) == 1);
        // Tapping the row itself, not its edit button, opens the detail screen.
        Recurring_invoice_details details = follow(list, row(rows, 0), Recurring_invoice_details.class);
        View screen = details.getWindow().getDecorView();
        RecyclerView lines = details.findViewById(R.id.recyclerview);
        // 1298 is the stored total, 1100 plus 198 tax; waiting on it shows the header has loaded
        // along with the lines.
        waitFor(() -> count(lines) == 2 && text(screen, R.id.tinr).equals("1298"));
        assertEquals("1", text(screen, R.id.txt_email));
        assertEquals("1100", text(screen, R.id.Subtotal));
        assertEquals("198", text(screen, R.id.ttax));
        assertTrue(text(screen, R.id.c_info).startsWith("Asha Patil"));
        // The second line shows its quantity, 2, in txt_time and its line amount, 600.
        assertEquals("2", text(row(lines, 1), R.id.txt_time));
        assertEquals("600", text(row(lines, 1), R.id.amount));

        // The view button opens the schedule. Each schedule field ends with the invoice's value
        // after a label, hence endsWith.
        Shet_shedulesActivity schedule = follow(details, details.findViewById(R.id.view), Shet_shedulesActivity.class);
        View shown = schedule.getWindow().getDecorView();
        waitFor(() -> text(shown, R.id.due_date).endsWith("12/31/2026"));
        assertTrue(text(shown, R.id.start_date).endsWith("12/01/2026"));
        assertTrue(text(shown, R.id.term).endsWith("Within 30 Days"));
        assertTrue(text(shown, R.id.amount_due).endsWith("1298"));
    }

    @Test
    public void listsOnlyTheSignedInMerchantsRecurringInvoicesOfEachKind() throws Exception {
        // Merchant 1's product list shows one invoice, with a total of 590: 500 plus 90 tax.
        ProductRecuuringActivity products = launch(ProductRecuuringActivity.class, null);
        RecyclerView rows = products.findViewById(R.id.recyclerview);
        waitFor(() -> count(rows) == 1);
        assertEquals("Neha Sharma", text(row(rows, 0), R.id.name));
        assertEquals("590", text(row(rows, 0), R.id.amount));

        // Merchant 2 has no service invoices, so the service list shows its no-data text.
        signIn("2");
        RecurringActivity services = launch(RecurringActivity.class, null);
        TextView empty = services.findViewById(R.id.txt);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(services.getString(R.string.no_data), empty.getText().toString());
    }

    @Test
    public void createsAProductRecurringInvoiceWithATaxPerLine() throws Exception {
        ProductRecuuringActivity list = launch(ProductRecuuringActivity.class, null);
        waitFor(() -> count(list.findViewById(R.id.recyclerview)) == 1);
        CreateProductRecurring form = follow(list, list.findViewById(R.id.btn_add), CreateProductRecurring.class);
        // The tax list the screen asks for at start fills the line dialog open when it lands: let it land first.
        waitFor(() -> !form.taxarray.isEmpty());
        JSONObject product = store.find("products", "product_id", "1");
        int cost = amount(product, "cost");
        pick(form.findViewById(R.id.customer), "Asha Patil");
        pick(form.findViewById(R.id.expire), "Within 14 Days");
        addProductLine(form, product.getString("product_name"), "2", "Taxed", "GST");
        // The second line has no tax, so only 2 * cost is taxed; with a cost of 100 the subtotal
        // is 300 and the tax 200 * 18 / 100 = 36.
        addProductLine(form, product.getString("product_name"), "1", "Untaxed", null);
        View screen = form.getWindow().getDecorView();
        assertEquals(String.valueOf(3 * cost), text(screen, R.id.subtotal));
        assertEquals(String.valueOf(2 * cost * 18 / 100), text(screen, R.id.tota_tax));

        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> store.rows("recurring_invoices", "1").size() == 3);
        JSONObject saved = recurring(2);
        assertEquals("recurring_product", saved.getString("invoice_of"));
        assertEquals("1", saved.getString("customer_id"));
        assertEquals("Within 14 Days", saved.getString("pay_due"));
        assertEquals(String.valueOf(3 * cost + 2 * cost * 18 / 100), saved.getString("total"));
        // A product line stores the product_id as item_id. item_tax is the tax id, or empty with a
        // tax amount of 0 when the line has none.
        assertEquals("1", line(saved, 0).getString("item_id"));
        assertEquals("2", line(saved, 0).getString("item_qty"));
        assertEquals(String.valueOf(2 * cost), line(saved, 0).getString("item_price"));
        assertEquals("1", line(saved, 0).getString("item_tax"));
        assertEquals(String.valueOf(2 * cost * 18 / 100), line(saved, 0).getString("item_tax_amt"));
        assertEquals("Untaxed", line(saved, 1).getString("item_desc"));
        assertEquals("", line(saved, 1).getString("item_tax"));
        assertEquals("0", line(saved, 1).getString("item_tax_amt"));

        // After saving, the form starts the product list again, which now has two rows.
        ProductRecuuringActivity relisted = next(form, ProductRecuuringActivity.class);
        waitFor(() -> count(relisted.findViewById(R.id.recyclerview)) == 2);
    }

    @Test
    public void keepsTheCustomerWhenTheNewProductDialogPicksAnIncomeCategory() throws Exception {
        CreateProductRecurring form = launch(CreateProductRecurring.class, null);
        pick(form.findViewById(R.id.customer), "Neha Sharma");
        form.findViewById(R.id.btn_product).performClick();
        Dialog line = ShadowDialog.getLatestDialog();
        // The line dialog's add-product entry opens a second dialog on top of it; getLatestDialog
        // now returns that one, while line still refers to the first.
        pick(line.findViewById(R.id.product), "+ Add Product");
        Dialog product = ShadowDialog.getLatestDialog();
        pick(product.findViewById(R.id.income), "Sales");
        product.findViewById(R.id.btnCancel).performClick();
        // After the cancel, the line dialog is still open, and its product is picked again before
        // saving.
        pick(line.findViewById(R.id.product), store.find("products", "product_id", "1").getString("product_name"));
        line.findViewById(R.id.btn_save).performClick();
        frames();

        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> store.rows("recurring_invoices", "1").size() == 3);
        // Customer 3 is the one picked first; the income pick in the nested dialog left it in
        // place.
        assertEquals("3", recurring(2).getString("customer_id"));
        assertEquals("Neha Sharma", recurring(2).getString("customer_name"));
    }

    @Test
    public void editsAProductRecurringInvoiceWithANewTaxedLineAndAnotherCustomer() throws Exception {
        ProductRecuuringActivity list = launch(ProductRecuuringActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor(() -> count(rows) == 1);
        Edit_Recurring_Product form = follow(list, row(rows, 0).findViewById(R.id.btn_edit), Edit_Recurring_Product.class);
        View screen = form.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.sub).equals("Monthly supplies") && count(form.findViewById(R.id.recyclerview)) == 1);
        // the form loads the tax list too; landing after the line dialog opens, it would reset the line's tax
        waitFor(() -> ((Spinner) form.findViewById(R.id.tax)).getAdapter() != null);
        frames();
        pick(form.findViewById(R.id.customer), "Asha Patil");
        JSONObject product = store.find("products", "product_id", "1");
        int cost = amount(product, "cost");
        addProductLine(form, product.getString("product_name"), "2", "Refill", "GST");
        int tax = 2 * cost * 18 / 100;
        // The stored line's tax of 90 stays, and the new line adds its own; a cost of 100 gives 90
        // + 36.
        assertEquals(String.valueOf(90 + tax), text(screen, R.id.tota_tax));

        form.findViewById(R.id.btn_save_all).performClick();
        JSONObject saved = store.find("recurring_invoices", "invoice_id", "2");
        waitFor(() -> saved.optString("customer_id").equals("1"));
        assertEquals("Monthly supplies", saved.getString("summary"));
        assertEquals("SO-7", saved.getString("poso_no"));
        assertEquals("Within 7 Days", saved.getString("pay_due"));
        assertEquals(String.valueOf(500 + 2 * cost), saved.getString("subtotal"));
        assertEquals(String.valueOf(90 + tax), saved.getString("total_tax"));
        assertEquals(String.valueOf(500 + 2 * cost + 90 + tax), saved.getString("total"));
        // The kept line is identified by list_id and the new one by item_id. Each is compared as a
        // list, so one mismatch shows all six fields.
        List<String> expected = List.of("1", "Foam and brushes", "2", "500", "1", "90");
        JSONObject kept = line(saved, 0);
        assertEquals(expected, List.of(kept.getString("list_id"), kept.getString("item_desc"), kept.getString("item_qty"),
                kept.getString("item_price"), kept.getString("item_tax"), kept.getString("item_tax_amt")));
        JSONObject added = line(saved, 1);
        assertEquals(List.of("1", "Refill", "2", String.valueOf(2 * cost), "1", String.valueOf(tax)),
                List.of(added.getString("item_id"), added.getString("item_desc"), added.getString("item_qty"),
                        added.getString("item_price"), added.getString("item_tax"), added.getString("item_tax_amt")));
    }

    @Test
    public void savesAProductEditWithoutANewLine() throws Exception {
        Intent intent = new Intent().putExtra("invoice_id", "2");
        Edit_Recurring_Product form = launch(Edit_Recurring_Product.class, intent);
        View screen = form.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.sub).equals("Monthly supplies") && count(form.findViewById(R.id.recyclerview)) == 1);
        frames();
        type(screen, R.id.memo, "Deliver on the 5th");
        form.findViewById(R.id.btn_save_all).performClick();
        JSONObject saved = store.find("recurring_invoices", "invoice_id", "2");
        waitFor(() -> saved.optString("memo_txt").equals("Deliver on the 5th"));
        // Saving with no new line keeps the single stored line and the stored total of 590.
        assertEquals(1, saved.getJSONArray("lines").length());
        assertEquals("2", line(saved, 0).getString("item_qty"));
        assertEquals("590", saved.getString("total"));
    }

    @Test
    public void taxesANewProductLineOnTheQuantityTypedAfterItsTax() throws Exception {
        Edit_Recurring_Product form = launch(Edit_Recurring_Product.class, new Intent().putExtra("invoice_id", "2"));
        View screen = form.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.sub).equals("Monthly supplies") && count(form.findViewById(R.id.recyclerview)) == 1);
        waitFor(() -> ((Spinner) form.findViewById(R.id.tax)).getAdapter() != null);
        frames();
        JSONObject product = store.find("products", "product_id", "1");
        int cost = amount(product, "cost");
        form.findViewById(R.id.btn_product).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View fields = dialog.getWindow().getDecorView();
        pick(dialog.findViewById(R.id.product), product.getString("product_name"));
        // The tax is picked before the quantity is typed, so the dialog has to recompute from the
        // typed quantity.
        pick(dialog.findViewById(R.id.tax), "GST");
        type(fields, R.id.qua, "3");
        int tax = 3 * cost * 18 / 100;
        // tax_amout shows only the tax, and total shows the untaxed line amount; a cost of 100 and
        // a quantity of 3 give 54 and 300.
        assertEquals(String.valueOf(tax), text(fields, R.id.tax_amout));
        assertEquals(String.valueOf(3 * cost), text(fields, R.id.total));
        dialog.findViewById(R.id.btn_save).performClick();
        frames();
        assertEquals(String.valueOf(90 + tax), text(screen, R.id.tota_tax));

        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(form::isFinishing);
        JSONObject saved = store.find("recurring_invoices", "invoice_id", "2");
        // The new line follows the stored one, at index 1.
        assertEquals(String.valueOf(tax), line(saved, 1).getString("item_tax_amt"));
        assertEquals(String.valueOf(90 + tax), saved.getString("total_tax"));
        assertEquals(String.valueOf(500 + 3 * cost + 90 + tax), saved.getString("total"));
    }
}
