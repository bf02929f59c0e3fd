/*
 * Exercises the service estimate screens: the list with its action dialog and its date and status
 * filter, the create and edit screens with their line dialog, and adding a tax or a new service
 * from inside those screens. It also covers emailing, converting to a service invoice, the
 * services menu, and one product estimate that is converted and then found in the product invoice
 * list. The checks rely on seeded service estimates 1 (total 590, one line of 500) and 2 (total
 * 800) for merchant 1, and on product estimate 3. Unlike product lines, a service estimate's tax
 * is picked once on the main screen and applies to the whole subtotal.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Service estimates, the services menu, and a converted product estimate in the product invoice
 * list.
 */
public class EstimatesServiceTest extends EstimatesTestCase {

    /**
     * Waits for exactly the given number of rows, not just any, so a list that also showed other
     * estimates would not pass. The seed gives 2.
     */
    private EstimatesActivity list(int rows) {
        EstimatesActivity activity = Robolectric.buildActivity(EstimatesActivity.class).setup().get();
        waitFor(() -> count(activity.findViewById(R.id.reclycler)) == rows);
        return activity;
    }

    /** Opens the action dialog of a row of the service estimate list. */
    private Dialog actions(EstimatesActivity activity, int position) {
        // position picks the estimate: row 0 is estimate 1 and row 1 is estimate 2, as the send
        // and convert tests show.
        row(activity.findViewById(R.id.reclycler), position).findViewById(R.id.action1).performClick();
        return dialog();
    }

    /** Adds one line through the line dialog: service, quantity, description. */
    private void addLine(View screen, String service, String qty, String desc) {
        screen.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        pick(line.findViewById(R.id.product), service);
        // The service line dialog uses qua1 and descr1 rather than the product dialog's qua and
        // descr, and has no tax field.
        type(line.findViewById(android.R.id.content), R.id.qua1, qty);
        type(line.findViewById(android.R.id.content), R.id.descr1, desc);
        line.findViewById(R.id.btn_save).performClick();
        settle();
    }

    /** The new-estimate screen as the list's add button opens it, once its number and tax list are in. */
    private CreateEstimatesActivity create() {
        // Returns after the estimate number is filled and the tax spinner holds more than two
        // entries.
        EstimatesActivity listed = list(2);
        listed.findViewById(R.id.fbutton).performClick();
        CreateEstimatesActivity create = next(listed, CreateEstimatesActivity.class);
        waitFor(() -> !text(create.findViewById(android.R.id.content), R.id.estimate_no).isEmpty()
                && ((Spinner) create.findViewById(R.id.tax)).getCount() > 2);
        return create;
    }

    @Test
    public void createsAServiceEstimateWithTwoLinesAndListsIt() throws Exception {
        // Both services are stored before the list opens. sofa keeps its id for checking the first
        // line.
        String sofa = service("Sofa cleaning", "400");
        service("Tap repair", "150");
        EstimatesActivity listed = list(2);
        listed.findViewById(R.id.fbutton).performClick();
        CreateEstimatesActivity create = next(listed, CreateEstimatesActivity.class);
        View screen = create.findViewById(android.R.id.content);
        // This test waits for the number only, not for the tax list.
        waitFor(() -> !text(screen, R.id.estimate_no).isEmpty());
        pick(create.findViewById(R.id.customer), "Vikram Rao");
        type(screen, R.id.tvDate, "05/02/2026");
        type(screen, R.id.expire, "05/20/2026");
        type(screen, R.id.sub, "Home visit");
        // Worked totals: 2 × 400 = 800 plus 1 × 150 = 150 gives 950, GST at 18% of 950 is 171, and
        // the total is 1121. GST is picked between the two lines yet taxes the whole subtotal, and
        // it is stored once on the estimate as item_tax 1.
        addLine(screen, "Sofa cleaning", "2", "Three-seater");
        pick(create.findViewById(R.id.tax), "GST");
        addLine(screen, "Tap repair", "1", "Kitchen tap");
        assertEquals("950", text(screen, R.id.subtotal));
        assertEquals("171", text(screen, R.id.tota_tax));
        assertEquals("1121", text(screen, R.id.total));

        create.findViewById(R.id.btn_save_all).performClick();
        // The new estimate gets id 4, after the three seeded ones.
        waitFor(() -> estimate("4") != null);
        JSONObject saved = estimate("4");
        assertEquals("estimates_service", saved.getString("estimate_of"));
        assertEquals("2", saved.getString("customer_id"));
        assertEquals("Home visit", saved.getString("subheading"));
        assertEquals("1121", saved.getString("total"));
        assertEquals("1", saved.getString("item_tax"));
        assertEquals(sofa, line(saved, 0).getString("item_id"));
        assertEquals("Sofa cleaning", line(saved, 0).getString("item_name"));
        assertEquals("Three-seater", line(saved, 0).getString("item_desc"));
        assertEquals("800", line(saved, 0).getString("item_price"));
        // The second line carries the tax name with its rate, GST 18%.
        assertEquals("GST 18%", line(saved, 1).getString("item_tax_name"));

        EstimatesActivity after = next(create, EstimatesActivity.class);
        RecyclerView rows = after.findViewById(R.id.reclycler);
        // The new estimate appears as the third row after the two seeded ones.
        waitFor(() -> count(rows) == 3);
        assertEquals("Vikram Rao", text(row(rows, 2), R.id.name));
        assertEquals("1121", text(row(rows, 2), R.id.txt_rs));
    }

    @Test
    public void addsATaxFromTheEstimateScreenWithItsNumberAndDescription() throws Exception {
        CreateEstimatesActivity create = create();
        // Picking + Add Tax on the main tax spinner opens the add-tax form.
        pick(create.findViewById(R.id.tax), "+ Add Tax");
        Dialog taxDialog = dialog();
        View tax = taxDialog.findViewById(android.R.id.content);
        type(tax, R.id.etServiceName, "VAT");
        type(tax, R.id.abb, "VAT");
        type(tax, R.id.taxrate, "12");
        type(tax, R.id.taxnumber, "V-12");
        type(tax, R.id.taxdecription, "Value added tax");
        tax.findViewById(R.id.btnSave).performClick();
        // The tax is stored for merchant 1 with its number and description. Picking VAT afterwards
        // shows the spinner was refreshed, and the form has closed.
        waitFor(() -> store.find("taxes", "tax_name", "VAT") != null);
        JSONObject saved = store.find("taxes", "tax_name", "VAT");
        assertEquals("1", saved.getString("merchant_id"));
        assertEquals("V-12", saved.getString("tax_number"));
        assertEquals("Value added tax", saved.getString("description"));
        pick(create.findViewById(R.id.tax), "VAT");
        assertFalse(taxDialog.isShowing());
    }

    @Test
    public void addsANewServiceInTheSubcategoryPickedFromTheLineDialog() throws Exception {
        CreateEstimatesActivity create = create();
        create.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        // + Add New Item in the line's service spinner opens the new-service form, whose own
        // spinner picks the category.
        pick(line.findViewById(R.id.product), "+ Add New Item");
        Dialog added = dialog();
        View form = added.findViewById(android.R.id.content);
        pick(added.findViewById(R.id.spinner), "Cleaning");
        type(form, R.id.etEmail, "Window cleaning");
        type(form, R.id.etEmail1, "45");
        type(form, R.id.etEmail2, "350");
        added.findViewById(R.id.btnPositive).performClick();
        // The service is stored with group_id 1 and amount 350. It then appears in the still-open
        // line dialog.
        waitFor(() -> store.find("services", "sub_category_name", "Window cleaning") != null);
        JSONObject saved = store.find("services", "sub_category_name", "Window cleaning");
        assertEquals("1", saved.getString("group_id"));
        assertEquals("350", saved.getString("amount"));
        pick(line.findViewById(R.id.product), "Window cleaning");
        assertFalse(added.isShowing());
    }

    @Test
    public void sendsAServiceEstimateWithoutTaxOnceTheTaxIsSetBackToSelect() throws Exception {
        CreateEstimatesActivity create = create();
        View screen = create.findViewById(android.R.id.content);
        pick(create.findViewById(R.id.customer), "Vikram Rao");
        type(screen, R.id.tvDate, "05/02/2026");
        type(screen, R.id.expire, "05/20/2026");
        // Worked totals: one Deep Cleaning line gives 500, GST adds 90 to make 590, and setting
        // the tax back to Select drops the tax to 0 and the total to 500.
        addLine(screen, "Deep Cleaning", "1", "Two rooms");
        pick(create.findViewById(R.id.tax), "GST");
        assertEquals("590", text(screen, R.id.total));
        pick(create.findViewById(R.id.tax), "Select");
        assertEquals("500", text(screen, R.id.subtotal));
        assertEquals("0", text(screen, R.id.tota_tax));
        assertEquals("500", text(screen, R.id.total));

        create.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> estimate("4") != null);
        JSONObject saved = estimate("4");
        assertEquals("500", saved.getString("total"));
        assertEquals("0", saved.getString("total_tax"));
        // With no tax picked, the estimate's item_tax and the line's item_tax_name are both saved
        // as empty strings.
        assertEquals("", saved.getString("item_tax"));
        assertEquals("", line(saved, 0).getString("item_tax_name"));
    }

    @Test
    public void sendsAServiceEstimateToAnAddressWithALongTopLevelDomain() throws Exception {
        EstimatesActivity listed = list(2);
        Dialog actions = actions(listed, 0);
        actions.findViewById(R.id.send).performClick();
        Dialog send = dialog();
        View form = send.findViewById(android.R.id.content);
        // An address whose top-level domain is longer than the common two or three letters must be
        // accepted. The mail row is tied to estimate 1.
        type(form, R.id.txt_to, "ann@example.online");
        type(form, R.id.msg, "Your estimate");
        send.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "Sent".equals(estimate("1").optString("status")));
        JSONObject mail = store.table("estimate_mails").get(0);
        assertEquals("ann@example.online", mail.getString("to"));
        assertEquals("1", mail.getString("estimate_id"));
        waitFor(() -> !send.isShowing() && !actions.isShowing());
        assertEquals("Send  Estimate Succefully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filtersServiceEstimatesByDateAndStatus() {
        EstimatesActivity activity = list(2);
        View screen = activity.findViewById(android.R.id.content);
        // txt1 opens the filter dialog, which takes a date range and a status.
        activity.findViewById(R.id.txt1).performClick();
        Dialog filter = dialog();
        type(filter.findViewById(android.R.id.content), R.id.tvDate1, "02/01/2026");
        type(filter.findViewById(android.R.id.content), R.id.todate, "02/28/2026");
        // February with status Saved matches nothing, so the empty view becomes visible and the
        // dialog closes.
        pick(filter.findViewById(R.id.sp3), "Saved");
        filter.findViewById(R.id.submit).performClick();
        waitFor(() -> screen.findViewById(R.id.txt).getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(screen, R.id.txt));
        assertFalse(filter.isShowing());

        activity.findViewById(R.id.txt1).performClick();
        Dialog again = dialog();
        type(again.findViewById(android.R.id.content), R.id.tvDate1, "02/01/2026");
        type(again.findViewById(android.R.id.content), R.id.todate, "02/28/2026");
        // The same range with status Sent matches one estimate dated 02/15/2026, and the empty
        // view returns to GONE.
        pick(again.findViewById(R.id.sp3), "Sent");
        again.findViewById(R.id.submit).performClick();
        RecyclerView rows = activity.findViewById(R.id.reclycler);
        waitFor(() -> rows.getVisibility() == View.VISIBLE && count(rows) == 1);
        assertEquals("Vikram Rao", text(row(rows, 0), R.id.name));
        assertEquals("02/15/2026", text(row(rows, 0), R.id.txt_time));
        assertEquals(View.GONE, screen.findViewById(R.id.txt).getVisibility());
        assertFalse(again.isShowing());
    }

    @Test
    public void editsAServiceEstimate() throws Exception {
        String tap = service("Tap repair", "150");
        EstimatesActivity listed = list(2);
        actions(listed, 0).findViewById(R.id.edit).performClick();
        Edit_Service_Estimates activity = next(listed, Edit_Service_Estimates.class);
        View screen = activity.findViewById(android.R.id.content);
        // Waits for seeded estimate 1 to fill the form: a total of 590 and its one line.
        waitFor(() -> "590".equals(text(screen, R.id.total)) && count(activity.findViewById(R.id.recyclerview)) == 1);
        assertEquals("1", text(screen, R.id.estimate_no));
        assertEquals("Asha Patil", text(screen, R.id.tvDepartment));

        screen.findViewById(R.id.tvDate1).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months are zero-based, so month 1 is February. On this screen tvDate1 is
        // stored as exp_date.
        picker.updateDate(2026, 1, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("02/14/2026", text(screen, R.id.tvDate1));
        assertEquals("", text(screen, R.id.footer));

        // 2 × 150 = 300 added to the existing 500 gives a subtotal of 800.
        addLine(screen, "Tap repair", "2", "Bathroom tap");
        assertEquals("800", text(screen, R.id.subtotal));
        activity.findViewById(R.id.btn_save_all).performClick();
        JSONObject saved = estimate("1");
        // Two stored lines mark the save as finished. The number and customer stay as loaded.
        waitFor(() -> saved.optJSONArray("lines").length() == 2);
        assertEquals("02/14/2026", saved.getString("exp_date"));
        assertEquals("1", saved.getString("customer_id"));
        assertEquals("1", saved.getString("number"));
        assertEquals("Deep cleaning", line(saved, 0).getString("item_name"));
        assertEquals("1", line(saved, 0).getString("item_qty"));
        assertEquals(tap, line(saved, 1).getString("item_id"));
        assertEquals("Tap repair", line(saved, 1).getString("item_name"));
        assertEquals("Bathroom tap", line(saved, 1).getString("item_desc"));
        assertEquals("2", line(saved, 1).getString("item_qty"));
        assertEquals("300", line(saved, 1).getString("item_price"));
        next(activity, EstimatesActivity.class);
    }

    @Test
    public void convertsAServiceEstimateIntoAServiceInvoice() throws Exception {
        EstimatesActivity listed = list(2);
        Dialog actions = actions(listed, 1);
        actions.findViewById(R.id.convert).performClick();
        // confirm presses the positive button of the box that convert opened.
        confirm();
        waitFor(() -> !store.where("invoices", "estimate_id", "2").isEmpty());
        JSONObject invoice = store.where("invoices", "estimate_id", "2").get(0);
        // Service estimates convert to invoice_of invoices_service, while the product test expects
        // invoices.
        assertEquals("invoices_service", invoice.getString("invoice_of"));
        assertEquals("Vikram Rao", invoice.getString("customer_name"));
        assertEquals("800", invoice.getString("total"));
        waitFor(() -> !actions.isShowing());
    }

    @Test
    public void findsTheInvoiceAProductEstimateBecameInTheProductInvoiceList() {
        ProductEstimates listed = Robolectric.buildActivity(ProductEstimates.class).setup().get();
        // Product estimate 3 is the only row, so row 0 is the one converted.
        waitFor(() -> count(listed.findViewById(R.id.reclycler)) == 1);
        row(listed.findViewById(R.id.reclycler), 0).findViewById(R.id.action1).performClick();
        dialog().findViewById(R.id.convert).performClick();
        confirm();
        waitFor(() -> !store.where("invoices", "estimate_id", "3").isEmpty());
        Product_Invoice invoices = Robolectric.buildActivity(Product_Invoice.class).setup().get();
        RecyclerView rows = invoices.findViewById(R.id.reclycler);
        // The invoice list must show one row per stored product invoice, which now includes the
        // converted one, hence at least one.
        waitFor(() -> count(rows) == store.where("invoices", "invoice_of", "invoices").size());
        assertTrue(rows.getVisibility() == View.VISIBLE && count(rows) >= 1);
    }

    @Test
    public void servicesMenuReachesItsThreeScreens() {
        // Each button starts a different screen. next consumes the started intents in order, so
        // the clicks and checks must alternate.
        ServicesActivity menu = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        menu.findViewById(R.id.estimates).performClick();
        next(menu, EstimatesActivity.class);
        menu.findViewById(R.id.invoces).performClick();
        next(menu, InvoiceActivity.class);
        menu.findViewById(R.id.recurring).performClick();
        next(menu, RecurringActivity.class);
    }
}
