/*
 * Drives the product estimate screens end to end under Robolectric: the list, the per-row action
 * dialog (edit, view, send, convert, delete), the create and edit screens with their line dialog,
 * and the details screen. Each test builds a real activity, clicks its views, waits for the
 * asynchronous loads to land, and then checks both the screen text and the JSON rows in the shared
 * store. The assertions rely on seeded product estimate 3 of merchant 1, which has one Sofa
 * Cleaning Kit line with subtotal 500, tax 90 and total 590, and on merchant 1 owning two other
 * estimates. The helpers chain: list opens the screen, actions opens a row's dialog, and next
 * builds whatever screen that click started.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EstimatesProductTest extends EstimatesTestCase {

    /**
     * Returns only once the recycler shows at least one row, so callers can click row 0 without
     * racing the load.
     */
    private ProductEstimates list() {
        ProductEstimates activity = Robolectric.buildActivity(ProductEstimates.class).setup().get();
        waitFor(() -> count(activity.findViewById(R.id.reclycler)) > 0);
        return activity;
    }

    /** Opens the action dialog of the list's first row. */
    private Dialog actions(ProductEstimates activity) {
        // Row 0 is the seeded estimate 3, the list's only row, as the delete test shows when the
        // list empties. action1 opens the dialog that dialog() then returns as the latest one
        // shown.
        row(activity.findViewById(R.id.reclycler), 0).findViewById(R.id.action1).performClick();
        return dialog();
    }

    /** Adds one line through the line dialog: product, quantity, tax, description. */
    private void addLine(View screen, String product, String qty, String tax, String desc) {
        // Each call opens a fresh line dialog. The tax is picked after the product and quantity,
        // and the settle after save lets the screen recompute subtotal, tax and total before the
        // caller asserts them.
        screen.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        pick(line.findViewById(R.id.product), product);
        type(line.findViewById(android.R.id.content), R.id.qua, qty);
        pick(line.findViewById(R.id.tax), tax);
        type(line.findViewById(android.R.id.content), R.id.descr, desc);
        line.findViewById(R.id.btn_save).performClick();
        settle();
    }

    private Edit_Product_Estimate edit(String id) {
        // Starts the edit screen directly rather than through the list, passing the id in the
        // estimate_id extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Edit_Product_Estimate.class).putExtra("estimate_id", id);
        return loaded(Robolectric.buildActivity(Edit_Product_Estimate.class, intent).setup().get());
    }

    /**
     * The edit screen once the stored estimate 3 (one line, total 590) fills it and its own tax list
     * is in (landing later, that list would reset the tax picked in a line dialog).
     */
    private static Edit_Product_Estimate loaded(Edit_Product_Estimate activity) {
        // All three conditions must hold. A total of 590 means the stored estimate has filled the
        // form, one recycler row means its line is shown, and a non-empty tax spinner means the
        // screen's own tax list has arrived.
        waitFor(() -> "590".equals(text(activity.findViewById(android.R.id.content), R.id.total))
                && count(activity.findViewById(R.id.recyclerview)) == 1
                && ((Spinner) activity.findViewById(R.id.tax)).getCount() > 0);
        return activity;
    }

    @Test
    public void createsAProductEstimateWithTwoLinesAndListsIt() throws Exception {
        // product returns the new row's id, which is kept to check that the saved wiper line
        // points at it. Its stored cost of 120 feeds the totals below.
        String wiper = product("Window Wiper", "120");
        ProductEstimates listed = list();
        // fbutton starts the create screen. next fails unless the started intent targets
        // CreateProductEstimates, then builds that screen from the intent.
        listed.findViewById(R.id.fbutton).performClick();
        CreateProductEstimates create = next(listed, CreateProductEstimates.class);
        View screen = create.findViewById(android.R.id.content);
        // The tax list the screen asks for at start fills the line dialog open when it lands: let it land first.
        waitFor(() -> !text(screen, R.id.estimate_no).isEmpty() && !create.taxarray.isEmpty());
        // This customer is stored as customer_id 1 in the saved estimate.
        pick(create.findViewById(R.id.customer), "Asha Patil");
        type(screen, R.id.tvDate, "04/01/2026");
        type(screen, R.id.expire, "04/30/2026");
        type(screen, R.id.sub, "Spring offer");
        type(screen, R.id.pso, "PO-7");

        // Worked totals: the kit line is 500 with GST 90 (18% of 500), and one wiper is 1 × 120
        // with Service Cess 6 (5% of 120). That gives subtotal 500 + 120 = 620, tax 90 + 6 = 96,
        // and total 620 + 96 = 716.
        addLine(screen, "Sofa Cleaning Kit", "2", "GST", "Foam kit");
        addLine(screen, "Window Wiper", "1", "Service Cess", "Wiper");
        assertEquals(2, count(create.findViewById(R.id.recyclerview)));
        assertEquals("620", text(screen, R.id.subtotal));
        assertEquals("96", text(screen, R.id.tota_tax));
        assertEquals("716", text(screen, R.id.total));

        create.findViewById(R.id.btn_save_all).performClick();
        // The new estimate gets id 4, after the seeded ids 1 to 3.
        waitFor(() -> estimate("4") != null);
        JSONObject saved = estimate("4");
        assertEquals("estimates", saved.getString("estimate_of"));
        assertEquals("1", saved.getString("customer_id"));
        assertEquals("Spring offer", saved.getString("subheading"));
        assertEquals("PO-7", saved.getString("poso_no"));
        assertEquals("716", saved.getString("total"));
        // The saved number must equal the one generated and shown on screen when it opened.
        assertEquals(text(screen, R.id.estimate_no), saved.getString("number"));
        assertEquals("Sofa Cleaning Kit", line(saved, 0).getString("item_name"));
        assertEquals("2", line(saved, 0).getString("item_qty"));
        assertEquals("500", line(saved, 0).getString("item_price"));
        assertEquals("90", line(saved, 0).getString("item_tax_amt"));
        assertEquals(wiper, line(saved, 1).getString("item_id"));
        assertEquals("Service Cess 5%", line(saved, 1).getString("item_tax_name"));
        assertEquals("6", line(saved, 1).getString("item_tax_amt"));

        // Saving starts the list again, where the new estimate is the second row with status
        // Saved.
        ProductEstimates after = next(create, ProductEstimates.class);
        RecyclerView rows = after.findViewById(R.id.reclycler);
        waitFor(() -> count(rows) == 2);
        assertEquals("Asha Patil", text(row(rows, 1), R.id.name));
        assertEquals("716", text(row(rows, 1), R.id.txt_rs));
        assertEquals("Saved", text(row(rows, 1), R.id.status));
    }

    @Test
    public void editsAProductEstimateWithItsDatePickerAndANewTaxedLine() throws Exception {
        String wiper = product("Window Wiper", "120");
        ProductEstimates listed = list();
        // Reaches the edit screen as a user does, through row 0's action dialog, and waits with
        // loaded before touching it.
        actions(listed).findViewById(R.id.edit).performClick();
        Edit_Product_Estimate activity = loaded(next(listed, Edit_Product_Estimate.class));
        View screen = activity.findViewById(android.R.id.content);
        // The seeded creation date is shown before the picker changes it.
        assertEquals("03/01/2026", text(screen, R.id.tvDate));

        screen.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so month 3 is April and the field reads 04/05/2026.
        picker.updateDate(2026, 3, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("04/05/2026", text(screen, R.id.tvDate));
        // pso stays empty, and the saved poso_no is checked to be an empty string below.
        assertEquals("", text(screen, R.id.pso));

        // Worked totals: 3 wipers × 120 = 360, and GST at 18% of 360 is 64.8, which the test
        // expects as 64, dropping the fraction. Subtotal is 500 + 360 = 860, tax is 90 + 64 = 154,
        // and total is 1014.
        addLine(screen, "Window Wiper", "3", "GST", "Three wipers");
        assertEquals("860", text(screen, R.id.subtotal));
        assertEquals("154", text(screen, R.id.tota_tax));
        assertEquals("1014", text(screen, R.id.total));
        type(screen, R.id.memo, "Valid for a month");
        activity.findViewById(R.id.btn_save_all).performClick();
        JSONObject saved = estimate("3");
        // A stored total of 1014 marks the save as finished before the other fields are read.
        waitFor(() -> "1014".equals(saved.optString("total")));
        assertEquals("04/05/2026", saved.getString("cr_date"));
        assertEquals("Valid for a month", saved.getString("memo_txt"));
        assertEquals("", saved.getString("poso_no"));
        assertEquals(2, saved.getJSONArray("lines").length());
        assertEquals("Sofa Cleaning Kit", line(saved, 0).getString("item_name"));
        assertEquals("90", line(saved, 0).getString("item_tax_amt"));
        assertEquals(wiper, line(saved, 1).getString("item_id"));
        assertEquals("Window Wiper", line(saved, 1).getString("item_name"));
        assertEquals("3", line(saved, 1).getString("item_qty"));
        assertEquals("360", line(saved, 1).getString("item_price"));
        // The new line stores the GST tax as id 1, the same value a service estimate stores as
        // item_tax when GST is picked.
        assertEquals("1", line(saved, 1).getString("item_tax"));
        assertEquals("64", line(saved, 1).getString("item_tax_amt"));
        // After saving, the edit screen starts the product estimate list.
        next(activity, ProductEstimates.class);
    }

    @Test
    public void savesAnEditWithoutNewLinesAndKeepsTheTaxDialogOffTheForm() throws Exception {
        // Merchant 1's taxes start at two, so the wait for three below shows VAT was stored.
        Edit_Product_Estimate activity = edit("3");
        View screen = activity.findViewById(android.R.id.content);
        type(screen, R.id.sub, "Revised");
        screen.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        // Picking + Add Tax inside the line dialog opens the add-tax form on top of it.
        pick(line.findViewById(R.id.tax), "+ Add Tax");
        View tax = dialog().findViewById(android.R.id.content);
        type(tax, R.id.etServiceName, "VAT");
        type(tax, R.id.abb, "VAT");
        type(tax, R.id.taxrate, "12");
        type(tax, R.id.taxnumber, "V-12");
        type(tax, R.id.taxdecription, "Value added tax");
        tax.findViewById(R.id.btnSave).performClick();
        waitFor(() -> store.rows("taxes", "1").size() == 3);
        // The line dialog is cancelled without saving a line, so the estimate keeps its single
        // stored line and its total of 590.
        line.cancel();
        // The subheading typed before the two dialogs must still be on the form after they close.
        assertEquals("Revised", text(screen, R.id.sub));
        // Switching to this customer is saved as customer_id 2.
        pick(activity.findViewById(R.id.customer), "Vikram Rao");
        activity.findViewById(R.id.btn_save_all).performClick();
        JSONObject saved = estimate("3");
        // The stored subheading turning to Revised marks the save as done. The date and PO number
        // must stay as loaded.
        waitFor(() -> "Revised".equals(saved.optString("subheading")));
        assertEquals("03/01/2026", saved.getString("cr_date"));
        assertEquals("", saved.getString("poso_no"));
        assertEquals("2", saved.getString("customer_id"));
        assertEquals("Vikram Rao", saved.getString("customer_name"));
        assertEquals("590", saved.getString("total"));
        assertEquals(1, saved.getJSONArray("lines").length());
        assertEquals("2", line(saved, 0).getString("item_qty"));
    }

    @Test
    public void viewsAProductEstimate() {
        ProductEstimates listed = list();
        // The view action starts Estimate_Product_Details, and next builds that screen.
        actions(listed).findViewById(R.id.view).performClick();
        Estimate_Product_Details details = next(listed, Estimate_Product_Details.class);
        View screen = details.findViewById(android.R.id.content);
        // Waits for both the total and the single line, since they arrive together with the loaded
        // estimate.
        waitFor(() -> "590".equals(text(screen, R.id.tinr)) && count(details.findViewById(R.id.recyclerview)) == 1);
        // txt_email shows the estimate id 3, and cate_name below shows the expiry date.
        assertEquals("3", text(screen, R.id.txt_email));
        assertEquals("03/01/2026", text(screen, R.id.tvDate));
        assertEquals("03/31/2026", text(screen, R.id.cate_name));
        assertEquals("500", text(screen, R.id.Subtotal));
        assertEquals("90", text(screen, R.id.ttax));
        // info starts with the customer's name followed by the first address line.
        assertTrue(text(screen, R.id.info).startsWith("Asha Patil\n4 Lake View"));
        assertEquals("Ravi Kumar", text(screen, R.id.m1));
        assertEquals("Sofa Cleaning Kit", text(row(details.findViewById(R.id.recyclerview), 0), R.id.name));
    }

    @Test
    public void emailsAProductEstimateAndClosesBothDialogs() throws Exception {
        ProductEstimates listed = list();
        Dialog actions = actions(listed);
        actions.findViewById(R.id.send).performClick();
        Dialog send = dialog();
        View form = send.findViewById(android.R.id.content);
        // The To field is prefilled with the customer's stored address.
        assertEquals("asha@mail.example", text(form, R.id.txt_to));
        // An address without a domain must be rejected with a toast and leave estimate_mails
        // empty.
        type(form, R.id.txt_to, "asha@");
        send.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        assertTrue(store.table("estimate_mails").isEmpty());

        type(form, R.id.txt_to, "asha.patil@mail.in");
        type(form, R.id.msg, "Your estimate");
        send.findViewById(R.id.btn_send).performClick();
        // A successful send shows up as estimate 3's status turning to Sent.
        waitFor(() -> "Sent".equals(estimate("3").optString("status")));
        JSONObject mail = store.table("estimate_mails").get(0);
        assertEquals("asha.patil@mail.in", mail.getString("to"));
        assertEquals("Your estimate", mail.getString("message"));
        // Both the send form and the action dialog close after a successful send.
        waitFor(() -> !send.isShowing() && !actions.isShowing());
        assertEquals("Send  Estimate Succefully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void convertsAProductEstimateIntoAProductInvoice() throws Exception {
        ProductEstimates listed = list();
        Dialog actions = actions(listed);
        actions.findViewById(R.id.convert).performClick();
        // convert asks first, and confirm presses the positive button of that box.
        confirm();
        // The invoice links back through estimate_id 3. A new invoice starts with amount_due equal
        // to its total, 590.
        waitFor(() -> !store.where("invoices", "estimate_id", "3").isEmpty());
        JSONObject invoice = store.where("invoices", "estimate_id", "3").get(0);
        assertEquals("invoices", invoice.getString("invoice_of"));
        assertEquals("1", invoice.getString("merchant_id"));
        assertEquals("Asha Patil", invoice.getString("customer_name"));
        assertEquals("590", invoice.getString("total"));
        assertEquals("590", invoice.getString("amount_due"));
        assertEquals("Sofa Cleaning Kit", invoice.getJSONArray("lines").getJSONObject(0).getString("item_name"));
        waitFor(() -> !actions.isShowing());
        assertEquals("Convert Succefully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesAProductEstimate() {
        ProductEstimates listed = list();
        Dialog actions = actions(listed);
        actions.findViewById(R.id.delete).performClick();
        confirm();
        // After deletion the list empties and estimate 3 is gone from the store, while merchant 1
        // keeps its two other estimates.
        waitFor(() -> count(listed.findViewById(R.id.reclycler)) == 0);
        assertEquals(null, estimate("3"));
        assertEquals(2, store.rows("estimates", "1").size());
        assertFalse(actions.isShowing());
    }

    @Test
    public void showsNoDataFoundWithoutProductEstimates() throws Exception {
        // Merchant 2 has no product estimates, so the empty view txt becomes visible instead of
        // rows.
        signIn("2");
        ProductEstimates activity = Robolectric.buildActivity(ProductEstimates.class).setup().get();
        View empty = activity.findViewById(R.id.txt);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(activity.findViewById(android.R.id.content), R.id.txt));
    }
}
