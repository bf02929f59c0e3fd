package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BillsCreateBillActivityTest extends BillsTestCase {

    private CreateBillActivity open() {
        return Robolectric.buildActivity(CreateBillActivity.class).setup().get();
    }

    private static void type(CreateBillActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** One line through the item dialog: product, quantity, and an expense and a tax when given. */
    private static void addLine(CreateBillActivity activity, String product, String qty, String expense, String tax) {
        // Each click opens a new dialog, so the latest dialog is always the one for this line.
        activity.findViewById(R.id.btn_product).performClick();
        Dialog line = ShadowDialog.getLatestDialog();
        pick(line.findViewById(R.id.product), product);
        ((EditText) line.findViewById(R.id.descr)).setText(product + " for the site");
        ((EditText) line.findViewById(R.id.qua)).setText(qty);
        // A null expense or tax selects the spinner's placeholder label, leaving the line with no
        // expense id and no tax.
        pick(line.findViewById(R.id.expence), expense == null ? "Select Expence" : expense);
        pick(line.findViewById(R.id.tax), tax == null ? "Select" : tax);
        // Saving the dialog adds the line locally; nothing reaches the server until btn_save_all.
        line.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void createsABillWithTwoLinesAndATaxAndListsIt() throws Exception {
        products();
        CreateBillActivity activity = open();
        EditText number = activity.findViewById(R.id.bill_no);
        // The bill number is filled in by a server reply, so the test waits for it before filling
        // in the rest of the form.
        waitFor(() -> !number.getText().toString().isEmpty());
        pick(activity.findViewById(R.id.customer), "Acme Supplies");
        type(activity, R.id.tvDate, "12/01/2026");
        type(activity, R.id.expire, "12/31/2026");
        type(activity, R.id.sub, "Wall repair");
        type(activity, R.id.footer, "Deliver by noon");
        type(activity, R.id.memo, "Paid on delivery");
        addLine(activity, "Cement bag", "3", "Site supplies", "GST");
        addLine(activity, "Paint tin", "1", null, null);
        // Cement bag × 3 comes to 750 and Paint tin × 1 to 200, so the subtotal is 950. GST on the
        // first line is 135, and the total is 950 + 135 = 1085.
        assertEquals("950", text(activity.getWindow().getDecorView(), R.id.subtotal));
        assertEquals("135", text(activity.getWindow().getDecorView(), R.id.tota_tax));
        assertEquals("1085", text(activity.getWindow().getDecorView(), R.id.total));

        activity.findViewById(R.id.btn_save_all).performClick();
        // The test waits on the store, because the save is asynchronous and the bill only exists
        // once the request has been handled.
        waitFor(() -> store.rows("bills", "1").size() == 1);
        JSONObject bill = store.rows("bills", "1").get(0);
        assertEquals("1", bill.getString("vendor_id"));
        assertEquals(number.getText().toString(), bill.getString("bill_no"));
        assertEquals("12/01/2026", bill.getString("bill_date"));
        assertEquals("12/31/2026", bill.getString("due_date"));
        assertEquals("Paid on delivery", bill.getString("memo"));
        assertEquals("1085", bill.getString("total"));
        JSONArray lines = bill.getJSONArray("lines");
        assertEquals(2, lines.length());
        assertEquals("Cement bag", lines.getJSONObject(0).getString("item_name"));
        assertEquals("750", lines.getJSONObject(0).getString("item_price"));
        assertEquals("135", lines.getJSONObject(0).getString("tax_amount"));
        // The stored expence_id is the id of the chosen expense category's row, not its name.
        assertEquals(store.find("categories_act", "category_name", "Site supplies").getString("id"),
                lines.getJSONObject(0).getString("expence_id"));
        // Tax is kept per line, so the untaxed Paint tin line stores 0 even though the bill
        // carries tax.
        assertEquals("the second line has no tax of its own", "0", lines.getJSONObject(1).getString("tax_amount"));
        assertEquals("", lines.getJSONObject(1).getString("expence_id"));

        // The move to BillActivity happens after the save reply, so it is polled for instead of
        // read at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The list is opened with the intent the form started, so it shows the bill exactly as it
        // would in the app.
        BillActivity bills = Robolectric.buildActivity(BillActivity.class, next).setup().get();
        RecyclerView list = bills.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 1);
        assertEquals("Acme Supplies", text(row(list, 0), R.id.vendor_name));
        assertEquals(number.getText().toString(), text(row(list, 0), R.id.bill_number));
        // amount_due equals the total for a newly saved bill.
        assertEquals("1085", text(row(list, 0), R.id.amount_due));
    }

    @Test
    public void refusesABillWithoutAVendorADateOrALine() throws Exception {
        products();
        CreateBillActivity activity = open();
        Spinner vendors = activity.findViewById(R.id.customer);
        // A position above 0 means the vendor list reply has filled the spinner past its first
        // entry; before that, picking Acme Supplies would not find it.
        waitFor(() -> position(vendors, "Acme Supplies") > 0);
        type(activity, R.id.tvDate, "12/01/2026");
        type(activity, R.id.expire, "12/31/2026");
        activity.findViewById(R.id.btn_save_all).performClick();
        // The form checks the vendor first, even though the dates are already filled. The message
        // starts with a space.
        assertEquals(" Please select vendor", ShadowToast.getTextOfLatestToast());

        pick(vendors, "Acme Supplies");
        activity.findViewById(R.id.btn_save_all).performClick();
        // With a vendor chosen, the next check is for at least one line.
        assertEquals("Please add the product", ShadowToast.getTextOfLatestToast());

        addLine(activity, "Paint tin", "2", null, null);
        type(activity, R.id.tvDate, "");
        activity.findViewById(R.id.btn_save_all).performClick();
        // The date is checked last, and it fails as a field error rather than a toast.
        assertEquals("Enter date", ((EditText) activity.findViewById(R.id.tvDate)).getError().toString());
        settle();
        // settle allows any stray request to arrive, so an empty store proves that none of the
        // three attempts sent a bill.
        assertTrue(store.rows("bills", "1").isEmpty());
    }

    @Test
    public void addsAVendorFromTheBillFormAndPicksIt() throws Exception {
        products();
        CreateBillActivity activity = open();
        Spinner vendors = activity.findViewById(R.id.customer);
        type(activity, R.id.tvDate, "12/05/2026");
        type(activity, R.id.expire, "12/20/2026");
        // Picking the + Add Vendor entry in the vendor spinner opens the vendor dialog instead of
        // choosing a vendor.
        pick(vendors, "+ Add Vendor");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("Cedar Timber");
        ((EditText) dialog.findViewById(R.id.lname)).setText("Rao");
        ((EditText) dialog.findViewById(R.id.acnumber)).setText("00123");
        ((EditText) dialog.findViewById(R.id.add1)).setText("Unit 4");
        pick(dialog.findViewById(R.id.states), "Karnataka");
        pick(dialog.findViewById(R.id.city), "Bengaluru");
        // Changing the state after a city was picked reloads the city list, so the city is picked
        // again and the later choice is what gets saved.
        pick(dialog.findViewById(R.id.states), "Maharashtra");
        pick(dialog.findViewById(R.id.city), "Mumbai");
        dialog.findViewById(R.id.btnSave).performClick();
        // The test waits until the new vendor appears in the spinner, which shows the list was
        // reloaded after the save.
        waitFor(() -> position(vendors, "Cedar Timber") > 0);
        JSONObject vendor = store.find("vendors", "vendor_name", "Cedar Timber");
        assertEquals("Rao", vendor.getString("last_name"));
        assertEquals("Unit 4", vendor.getString("address1"));
        assertEquals("2", vendor.getString("city_id"));
        // Adding a vendor reloads the spinner but must leave the form's dates as typed.
        assertEquals("the form keeps its own dates", "12/05/2026", text(activity.getWindow().getDecorView(), R.id.tvDate));

        pick(vendors, "Cedar Timber");
        addLine(activity, "Cement bag", "1", null, null);
        activity.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> store.rows("bills", "1").size() == 1);
        JSONObject bill = store.rows("bills", "1").get(0);
        // The bill refers to the vendor_id the store gave the new vendor.
        assertEquals(vendor.getString("vendor_id"), bill.getString("vendor_id"));
        assertEquals("Cedar Timber", bill.getString("vendor_name"));
        assertEquals("12/20/2026", bill.getString("due_date"));
    }

    @Test
    public void refusesABillWhenTheAddVendorDialogWasCancelled() throws Exception {
        products();
        CreateBillActivity activity = open();
        type(activity, R.id.tvDate, "12/05/2026");
        type(activity, R.id.expire, "12/20/2026");
        pick(activity.findViewById(R.id.customer), "+ Add Vendor");
        // After a cancel, no vendor is selected, so the save further down is refused on the vendor
        // check, even with a line present.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        addLine(activity, "Cement bag", "1", null, null);
        activity.findViewById(R.id.btn_save_all).performClick();
        assertEquals(" Please select vendor", ShadowToast.getTextOfLatestToast());
        settle();
        // After the refusal, settle confirms that no bill was stored later either.
        assertTrue(store.rows("bills", "1").isEmpty());
    }

    @Test
    public void addsATaxAndAProductFromTheLineDialog() throws Exception {
        // products() is not called here; the product this test uses is created through the dialog.
        CreateBillActivity activity = open();
        activity.findViewById(R.id.btn_product).performClick();
        Dialog line = ShadowDialog.getLatestDialog();
        Spinner taxes = line.findViewById(R.id.tax);
        Spinner products = line.findViewById(R.id.product);

        pick(taxes, "+ Add Tax");
        Dialog tax = ShadowDialog.getLatestDialog();
        ((EditText) tax.findViewById(R.id.etServiceName)).setText("VAT");
        ((EditText) tax.findViewById(R.id.abb)).setText("VAT");
        ((EditText) tax.findViewById(R.id.taxrate)).setText("10");
        ((EditText) tax.findViewById(R.id.taxnumber)).setText("V-10");
        ((EditText) tax.findViewById(R.id.taxdecription)).setText("Value added tax");
        tax.findViewById(R.id.btnSave).performClick();
        // The new tax has to appear in the line dialog's tax spinner, which is still open
        // underneath.
        waitFor(() -> position(taxes, "VAT") > 0);
        JSONObject storedTax = store.find("taxes", "tax_name", "VAT");
        assertEquals("V-10", storedTax.getString("tax_number"));
        assertEquals("Value added tax", storedTax.getString("description"));

        pick(products, "+ Add Product");
        Dialog product = ShadowDialog.getLatestDialog();
        ((EditText) product.findViewById(R.id.name)).setText("Tile box");
        ((EditText) product.findViewById(R.id.decription)).setText("Ceramic tiles");
        ((EditText) product.findViewById(R.id.price)).setText("400");
        product.findViewById(R.id.btnSave).performClick();
        waitFor(() -> position(products, "Tile box") > 0);
        // The product is stored under the signed-in merchant, 1.
        assertEquals("1", store.find("products", "product_name", "Tile box").getString("merchant_id"));

        pick(products, "Tile box");
        ((EditText) line.findViewById(R.id.qua)).setText("2");
        pick(taxes, "VAT");
        // The tax amount is the line amount times the rate: 400 × 2 = 800, and 10% of 800 is 80.
        assertEquals("80", ((EditText) line.findViewById(R.id.tax_amout)).getText().toString());
        line.findViewById(R.id.btn_save).performClick();
        RecyclerView items = activity.findViewById(R.id.recyclerview);
        assertEquals(1, count(items));
        assertEquals("Tile box", text(row(items, 0), R.id.name));
        // txt_rs shows the line amount before tax (800), while the total adds the 80 tax to give
        // 880.
        assertEquals("800", text(row(items, 0), R.id.txt_rs));
        assertEquals("880", text(activity.getWindow().getDecorView(), R.id.total));
    }

    @Test
    public void removesAnUnsavedLineAndTheTotalsFollow() throws Exception {
        products();
        CreateBillActivity activity = open();
        addLine(activity, "Cement bag", "3", null, "GST");
        addLine(activity, "Paint tin", "1", null, null);
        RecyclerView items = activity.findViewById(R.id.recyclerview);
        assertEquals(2, count(items));
        // Deleting the first line, with its 750 and its 135 GST, leaves only Paint tin, so
        // subtotal and total both become 200 and the tax falls to 0.
        row(items, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, count(items));
        assertEquals("Paint tin", text(row(items, 0), R.id.name));
        assertEquals("200", text(activity.getWindow().getDecorView(), R.id.subtotal));
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.tota_tax));
        assertEquals("200", text(activity.getWindow().getDecorView(), R.id.total));
    }
}
