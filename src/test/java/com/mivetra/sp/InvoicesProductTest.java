/*
 * Drives the product-invoice screens end to end under Robolectric against the seeded in-memory
 * `store`. The tests cover creating, filtering, editing and re-saving invoices, and adding a
 * product or customer from inside a dialog. Each test builds its activity, fills fields through
 * the shared `type`/`pick` helpers and the last-opened dialog, then polls with `waitFor` until the
 * screen or the store catches up. The product totals come from two unit prices that the tests use
 * throughout: Floor Polish at 400 and Sofa Cleaning Kit at 250. Line tax uses tax id 1 (GST) or id
 * 2 (Service Cess 5%).
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InvoicesProductTest extends InvoicesTestCase {

    /**
     * The decor view is the root that `text` and `type` search for field ids across the whole
     * activity window.
     */
    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Opens the filter dialog through the `txt1` view, fills an April 2026 date range and the
     * status, and submits it.
     */
    private static void filter(Product_Invoice list, String status) {
        list.findViewById(R.id.txt1).performClick();
        Dialog filter = dialog();
        type(filter.getWindow().getDecorView(), R.id.tvDate1, "04/01/2026");
        type(filter.getWindow().getDecorView(), R.id.todate, "04/30/2026");
        pick(filter.findViewById(R.id.sp3), status);
        filter.findViewById(R.id.submit).performClick();
        // Returns only after the dialog has closed, so the caller's next wait sees the reloaded
        // list and not the pre-filter rows.
        waitFor(() -> !filter.isShowing());
    }

    @Test
    public void createsAProductInvoiceWithTwoLinesEachWithItsOwnTaxAndListsIt() throws Exception {
        CreateProductInvoice form = Robolectric.buildActivity(CreateProductInvoice.class).setup().get();
        // The tax list the screen asks for at start fills the line dialog open when it lands: let it land first.
        waitFor(() -> text(root(form), R.id.estimate_no).equals("3") && !form.taxarray.isEmpty());
        pick(form.findViewById(R.id.customer), "Vikram Rao");
        type(root(form), R.id.tvDate, "05/02/2026");
        type(root(form), R.id.expire, "05/20/2026");
        type(root(form), R.id.sub, "Polish and kit");
        // Two lines at two taxes: 2 x 250 = 500 with GST, and 3 x 400 = 1200 with Service Cess.
        addProductLine(form, "Sofa Cleaning Kit", "2", "GST");
        addProductLine(form, "Floor Polish", "3", "Service Cess");
        // The subtotal is the sum of the line amounts: 500 + 1200 = 1700.
        assertEquals("1700", text(root(form), R.id.subtotal));
        // Each line is taxed on its own amount: 90 on the 500 line plus 5% of 1200 = 60, giving
        // 150.
        assertEquals("150", text(root(form), R.id.tota_tax));
        assertEquals("1850", text(root(form), R.id.total));

        form.findViewById(R.id.btn_save_all).performClick();
        // The store starts with two invoices, so a third row marks the save as done; its id
        // matches the estimate number 3 shown on the form.
        waitFor(() -> store.rows("invoices", "1").size() == 3);
        JSONObject stored = store.find("invoices", "invoice_id", "3");
        assertEquals("invoices", stored.getString("invoice_of"));
        // The customer picked by name is stored by id; Vikram Rao is id 2 in the seed data.
        assertEquals("2", stored.getString("customer_id"));
        assertEquals("05/02/2026", stored.getString("cr_date"));
        assertEquals("1850", stored.getString("total"));
        JSONArray lines = stored.getJSONArray("lines");
        assertEquals(2, lines.length());
        assertEquals("Sofa Cleaning Kit", lines.getJSONObject(0).getString("item_name"));
        // `item_price` holds the line amount (quantity times unit price), not the unit price.
        assertEquals("500", lines.getJSONObject(0).getString("item_price"));
        // The line's tax is stored as an id: 1 for GST here and 2 for Service Cess on the next
        // line.
        assertEquals("1", lines.getJSONObject(0).getString("item_tax"));
        assertEquals("90", lines.getJSONObject(0).getString("item_tax_amt"));
        assertEquals("Floor Polish", lines.getJSONObject(1).getString("item_name"));
        assertEquals("3", lines.getJSONObject(1).getString("item_qty"));
        assertEquals("2", lines.getJSONObject(1).getString("item_tax"));
        assertEquals("Service Cess 5%", lines.getJSONObject(1).getString("item_tax_name"));
        assertEquals("60", lines.getJSONObject(1).getString("item_tax_amt"));

        // Saving starts the product invoice list, which is built from the intent the form launched
        // it with.
        Product_Invoice list = next(form, Product_Invoice.class);
        RecyclerView rows = list.findViewById(R.id.reclycler);
        // Two rows: the seeded invoice plus the one just saved.
        waitFor(() -> count(rows) == 2);
        assertEquals("Vikram Rao", text(row(rows, 0), R.id.txtname));
        assertEquals("1850", text(row(rows, 0), R.id.txt_amount));
    }

    @Test
    public void filtersTheProductInvoicesByStatusAndDates() throws Exception {
        Product_SalesAvticity menu = Robolectric.buildActivity(Product_SalesAvticity.class).setup().get();
        // The sales menu's invoices entry leads to the list, which holds the one seeded invoice.
        menu.findViewById(R.id.invoces).performClick();
        Product_Invoice list = next(menu, Product_Invoice.class);
        RecyclerView rows = list.findViewById(R.id.reclycler);
        waitFor(() -> count(rows) == 1);

        filter(list, "Paid");
        // No invoice in the range is Paid, so the empty text replaces the list.
        waitFor(() -> text(root(list), R.id.txt).equals("No data found"));
        assertEquals(View.GONE, rows.getVisibility());

        filter(list, "Unsent");
        // The list is waited on as visible as well as counted, because the Paid filter above hid
        // it and this filter must show it again.
        waitFor(() -> rows.getVisibility() == View.VISIBLE && count(rows) == 1);
        assertEquals(View.GONE, list.findViewById(R.id.txt).getVisibility());
        assertEquals("Vikram Rao", text(row(rows, 0), R.id.txtname));
        assertEquals("Unsent", text(row(rows, 0), R.id.status));

        // Tapping a row opens the editor for that invoice, which shows it has loaded once its
        // summary appears.
        row(rows, 0).performClick();
        Edit_Product_invoices edit = next(list, Edit_Product_invoices.class);
        waitFor(() -> text(root(edit), R.id.sub).equals("Cleaning kit"));
    }

    @Test
    public void editsAProductInvoiceAddingALineWithItsQuantityAndTax() throws Exception {
        // The editor loads invoice 2 from the id passed in the intent.
        Edit_Product_invoices form = Robolectric.buildActivity(Edit_Product_invoices.class,
                new Intent().putExtra("invoice_id", "2")).setup().get();
        RecyclerView saved = form.findViewById(R.id.recyclerview);
        // The form is ready only when the saved line and its tax (90) have both arrived.
        waitFor(() -> count(saved) == 1 && text(root(form), R.id.tota_tax).equals("90"));
        assertEquals("04/10/2026", text(root(form), R.id.tvDate));
        assertEquals("Sofa Cleaning Kit", text(row(saved, 0), R.id.name));
        // the form loads the tax list too; landing after the line dialog opens, it would reset the line's tax
        waitFor(() -> ((Spinner) form.findViewById(R.id.tax)).getAdapter() != null);

        // This second date field is stored as `payment_due_date`.
        type(root(form), R.id.tvDate1, "04/30/2026");
        // Floor Polish x 3 = 1200 at GST (18%, as 90 on 500 shows) gives 216 of tax.
        addProductLine(form, "Floor Polish", "3", "GST");
        // 500 + 1200 = 1700, tax 90 + 216 = 306, total 1700 + 306 = 2006.
        assertEquals("1700", text(root(form), R.id.subtotal));
        assertEquals("306", text(root(form), R.id.tota_tax));
        assertEquals("2006", text(root(form), R.id.total));
        form.findViewById(R.id.btn_save_all).performClick();
        JSONObject stored = store.find("invoices", "invoice_id", "2");
        // An edit adds no invoice row, so the save is awaited through the changed due date.
        waitFor(() -> stored.optString("payment_due_date").equals("04/30/2026"));
        assertEquals("2006", stored.getString("total"));
        assertEquals("306", stored.getString("total_tax"));
        JSONArray lines = stored.getJSONArray("lines");
        assertEquals(2, lines.length());
        // The existing line keeps its quantity and tax after the new line is appended.
        assertEquals("2", lines.getJSONObject(0).getString("item_qty"));
        assertEquals("90", lines.getJSONObject(0).getString("item_tax_amt"));
        assertEquals("Floor Polish", lines.getJSONObject(1).getString("item_name"));
        assertEquals("3", lines.getJSONObject(1).getString("item_qty"));
        assertEquals("1200", lines.getJSONObject(1).getString("item_price"));
        assertEquals("1", lines.getJSONObject(1).getString("item_tax"));
        assertEquals("216", lines.getJSONObject(1).getString("item_tax_amt"));
        // Saving the edit goes back to the product invoice list.
        next(form, Product_Invoice.class);
    }

    @Test
    public void addsANewProductFromTheLineDialogAndUsesIt() throws Exception {
        CreateProductInvoice form = Robolectric.buildActivity(CreateProductInvoice.class).setup().get();
        pick(form.findViewById(R.id.customer), "Asha Patil");
        type(root(form), R.id.tvDate, "05/03/2026");
        type(root(form), R.id.expire, "05/10/2026");
        form.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        // The "+ Add Product" spinner entry opens a second dialog above the line dialog, and
        // `dialog()` returns that newest one.
        pick(line.findViewById(R.id.product), "+ Add Product");
        Dialog product = dialog();
        type(product.getWindow().getDecorView(), R.id.name, "Glass Cleaner");
        type(product.getWindow().getDecorView(), R.id.decription, "Spray");
        type(product.getWindow().getDecorView(), R.id.price, "120");
        pick(product.findViewById(R.id.income), "Service Income");
        product.findViewById(R.id.btnSave).performClick();
        // Two products are seeded, so a third row marks the save; it is read back by position 2.
        waitFor(() -> store.rows("products", "1").size() == 3);
        JSONObject added = store.rows("products", "1").get(2);
        assertEquals("Glass Cleaner", added.getString("product_name"));
        // The income account picked by name is stored by id; Service Income is 2.
        assertEquals("2", added.getString("income_account_id"));

        // The new product is now listed in the still-open line dialog, and choosing it fills in
        // its price.
        pick(line.findViewById(R.id.product), "Glass Cleaner");
        waitFor(() -> text(line.getWindow().getDecorView(), R.id.price).equals("120"));
        line.findViewById(R.id.btn_save).performClick();
        // Lets the line reach the form before the whole invoice is saved.
        settle();
        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> store.rows("invoices", "1").size() == 3);
        JSONObject stored = store.find("invoices", "invoice_id", "3");
        assertEquals("1", stored.getString("customer_id"));
        assertEquals("05/03/2026", stored.getString("cr_date"));
        assertEquals("Glass Cleaner", stored.getJSONArray("lines").getJSONObject(0).getString("item_name"));
        // The line has no tax, so the total equals its price, 120.
        assertEquals("120", stored.getString("total"));
    }

    @Test
    public void eachLineStartsUntaxedAndItsTaxFollowsTheQuantity() throws Exception {
        CreateProductInvoice form = Robolectric.buildActivity(CreateProductInvoice.class).setup().get();
        // The tax list the screen asks for at start fills the line dialog open when it lands: let it land first.
        waitFor(() -> !form.taxarray.isEmpty());
        // First line: Floor Polish x 1 = 400 with GST, 72 of tax; second line: Sofa Cleaning Kit x
        // 1 = 250 with no tax.
        addProductLine(form, "Floor Polish", "1", "GST");
        addProductLine(form, "Sofa Cleaning Kit", "1", null);
        form.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        pick(line.findViewById(R.id.product), "Floor Polish");
        // The tax is picked before the quantity changes, so the tax amount must follow the
        // quantity typed after it.
        pick(line.findViewById(R.id.tax), "Service Cess");
        type(line.getWindow().getDecorView(), R.id.qua, "4");
        // 4 x 400 = 1600, and 5% of 1600 = 80.
        assertEquals("80", text(line.getWindow().getDecorView(), R.id.tax_amout));
        line.findViewById(R.id.btn_save).performClick();
        settle();
        // Tax is 72 + 0 + 80 = 152, which shows the untaxed second line did not inherit a tax.
        assertEquals("152", text(root(form), R.id.tota_tax));
        // Subtotal is 400 + 250 + 1600 = 2250.
        assertEquals("2250", text(root(form), R.id.subtotal));
    }

    @Test
    public void savingAnEditWithoutNewLinesKeepsQuantitiesAndTaxes() throws Exception {
        Edit_Product_invoices form = Robolectric.buildActivity(Edit_Product_invoices.class,
                new Intent().putExtra("invoice_id", "2")).setup().get();
        // The edit is saved only after the saved line and the summary have loaded, so nothing is
        // saved blank.
        waitFor(() -> count(form.findViewById(R.id.recyclerview)) == 1 && text(root(form), R.id.sub).equals("Cleaning kit"));
        type(root(form), R.id.sub, "Cleaning kit, two boxes");
        form.findViewById(R.id.btn_save_all).performClick();
        JSONObject stored = store.find("invoices", "invoice_id", "2");
        // Only the summary changes, and it is the field that shows the save landed.
        waitFor(() -> stored.optString("summary").equals("Cleaning kit, two boxes"));
        JSONObject line = stored.getJSONArray("lines").getJSONObject(0);
        assertEquals("2", line.getString("item_qty"));
        assertEquals("Sofa Cleaning Kit", line.getString("item_name"));
        assertEquals("1", line.getString("item_tax"));
        assertEquals("90", line.getString("item_tax_amt"));
        // The untouched line keeps its amount and tax: 500 + 90 = 590.
        assertEquals("590", stored.getString("total"));
        assertFalse(stored.getString("customer_id").isEmpty());
    }

    @Test
    public void aCustomerAddedFromTheReopenedDialogGetsThePickedStateCityAndLocation() throws Exception {
        CreateProductInvoice form = Robolectric.buildActivity(CreateProductInvoice.class).setup().get();
        Spinner customers = form.findViewById(R.id.customer);
        // The first add-customer dialog is filled with one state and city, then cancelled.
        pick(customers, "+ Add Customer");
        Dialog first = dialog();
        pick(first.findViewById(R.id.states), "Maharashtra");
        pick(first.findViewById(R.id.city), "Pune");
        first.findViewById(R.id.btnCancel).performClick();
        // A real customer is picked in between, so picking the add entry again counts as a new
        // selection and reopens the dialog.
        pick(customers, "Vikram Rao");

        pick(customers, "+ Add Customer");
        Dialog second = dialog();
        View fields = second.getWindow().getDecorView();
        Spinner states = second.findViewById(R.id.states);
        pick(states, "Karnataka");
        // The reopened dialog's state list has exactly four entries, so a list filled a second
        // time on top of the first would fail here.
        assertEquals(4, states.getAdapter().getCount());
        pick(second.findViewById(R.id.city), "Bengaluru");
        pick(second.findViewById(R.id.location), "Indiranagar");
        type(fields, R.id.fname, "Meera");
        type(fields, R.id.lname, "Iyer");
        type(fields, R.id.mobile, "9810000009");
        type(fields, R.id.email, "meera@mail.test");
        second.findViewById(R.id.btnSave).performClick();
        // Three customers are seeded; the fourth row is the one just added.
        waitFor(() -> store.rows("customers", "1").size() == 4);
        JSONObject added = store.rows("customers", "1").get(3);
        assertEquals("Meera", added.getString("first_name"));
        // The ids stored are those of Karnataka, Bengaluru and Indiranagar picked in the second
        // dialog, not the first dialog's picks.
        assertEquals("2", added.getString("state_id"));
        assertEquals("3", added.getString("city_id"));
        assertEquals("4", added.getString("location_id"));
    }

    @Test
    public void refusesToSaveWhenTheAddCustomerDialogWasCancelled() {
        CreateProductInvoice form = Robolectric.buildActivity(CreateProductInvoice.class).setup().get();
        // The tax list the screen asks for at start fills the line dialog open when it lands: let it land first.
        waitFor(() -> !form.taxarray.isEmpty());
        pick(form.findViewById(R.id.customer), "+ Add Customer");
        // Cancelling the add-customer dialog leaves no customer chosen, although dates and a line
        // are then filled in.
        dialog().findViewById(R.id.btnCancel).performClick();
        type(root(form), R.id.tvDate, "05/04/2026");
        type(root(form), R.id.expire, "05/11/2026");
        addProductLine(form, "Floor Polish", "1", null);
        form.findViewById(R.id.btn_save_all).performClick();
        settle();
        // The save is refused with a toast, and the invoice count stays at the seeded two.
        assertEquals(" Please select customer", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store.rows("invoices", "1").size());
    }
}
