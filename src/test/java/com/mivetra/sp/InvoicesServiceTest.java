/*
 * Drives the service-invoice screens under Robolectric against the seeded `store`. The tests cover
 * creating and editing invoices, adding a service or tax from a dialog, showing an invoice,
 * mailing it, and recording payments against it. Unlike product invoices, one tax applies to the
 * whole subtotal and is stored on the invoice as `item_tax`. Line amounts come from unit prices of
 * 500 for Deep Cleaning and 300 for Pipe Repair. Each test fills the screen through the shared
 * helpers and polls with `waitFor` until the UI or the store has the expected state.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InvoicesServiceTest extends InvoicesTestCase {

    @Test
    public void createsAServiceInvoiceWithTwoLinesAndATaxAndListsIt() throws Exception {
        CreateInvoce form = Robolectric.buildActivity(CreateInvoce.class).setup().get();
        // The next invoice number is 3, because two invoices are seeded.
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.estimate_no).equals("3"));
        type(form.getWindow().getDecorView(), R.id.tvDate, "05/01/2026");
        type(form.getWindow().getDecorView(), R.id.expire, "05/15/2026");
        type(form.getWindow().getDecorView(), R.id.sub, "Spring cleaning");
        type(form.getWindow().getDecorView(), R.id.pso, "PO-9");
        // Lines: 2 x 500 = 1000 and 1 x 300 = 300.
        addServiceLine(form, "Deep Cleaning", "Kitchen", "2");
        addServiceLine(form, "Pipe Repair", "Sink", "1");
        // The invoice-wide tax is picked after the lines and still applies to the subtotal already
        // built.
        pick(form.findViewById(R.id.tax), "GST");
        assertEquals("1300", text(form.getWindow().getDecorView(), R.id.subtotal));
        // 18% of the 1300 subtotal is 234, so the total is 1300 + 234 = 1534.
        assertEquals("234", text(form.getWindow().getDecorView(), R.id.tota_tax));
        assertEquals("1534", text(form.getWindow().getDecorView(), R.id.total));

        // The first save has no customer, so it is refused with a toast and stores nothing.
        form.findViewById(R.id.btn_save_all).performClick();
        settle();
        assertEquals(" Please select customer", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store.rows("invoices", "1").size());

        // With a customer chosen, the same form saves without re-entering anything.
        pick(form.findViewById(R.id.customer), "Asha Patil");
        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> store.rows("invoices", "1").size() == 3);
        JSONObject stored = store.find("invoices", "invoice_id", "3");
        // Service invoices share the `invoices` table and are told apart by `invoice_of`.
        assertEquals("invoices_service", stored.getString("invoice_of"));
        assertEquals("1", stored.getString("customer_id"));
        assertEquals("05/01/2026", stored.getString("cr_date"));
        assertEquals("PO-9", stored.getString("poso_no"));
        assertEquals("1534", stored.getString("total"));
        // With no payment yet, the amount due equals the total.
        assertEquals("1534", stored.getString("amount_due"));
        assertEquals("234", stored.getString("total_tax"));
        JSONArray lines = stored.getJSONArray("lines");
        assertEquals(2, lines.length());
        assertEquals("Deep Cleaning", lines.getJSONObject(0).getString("item_name"));
        assertEquals("Kitchen", lines.getJSONObject(0).getString("item_desc"));
        assertEquals("2", lines.getJSONObject(0).getString("item_qty"));
        assertEquals("1000", lines.getJSONObject(0).getString("item_price"));
        assertEquals("180", lines.getJSONObject(0).getString("item_tax_amt"));
        assertEquals("300", lines.getJSONObject(1).getString("item_price"));

        // Saving opens the service invoice list, where a new invoice shows as Unsent.
        InvoiceActivity list = next(form, InvoiceActivity.class);
        RecyclerView rows = list.findViewById(R.id.reclycler);
        waitFor(() -> count(rows) == 2);
        assertEquals("Asha Patil", text(row(rows, 0), R.id.txtname));
        assertEquals("1534", text(row(rows, 0), R.id.txt_amount));
        assertEquals("Unsent", text(row(rows, 0), R.id.status));
    }

    @Test
    public void addsANewServiceFromTheLineDialogAndUsesIt() throws Exception {
        CreateInvoce form = Robolectric.buildActivity(CreateInvoce.class).setup().get();
        pick(form.findViewById(R.id.customer), "Asha Patil");
        form.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        // "+ Add New Item" opens the service dialog above the line dialog.
        pick(line.findViewById(R.id.product), "+ Add New Item");
        Dialog service = dialog();
        // The group is picked by name and stored by id; Plumbing is 2.
        pick(service.findViewById(R.id.spinner), "Plumbing");
        type(service.getWindow().getDecorView(), R.id.etEmail, "Tap Fitting");
        type(service.getWindow().getDecorView(), R.id.etEmail1, "45");
        type(service.getWindow().getDecorView(), R.id.etEmail2, "250");
        service.findViewById(R.id.btnPositive).performClick();
        // Two services are seeded, so a third row marks the save.
        waitFor(() -> store.rows("services", "1").size() == 3);
        JSONObject added = store.rows("services", "1").get(2);
        assertEquals("Tap Fitting", added.getString("sub_category_name"));
        assertEquals("2", added.getString("group_id"));
        assertEquals("250", added.getString("amount"));

        // The new service is now listed in the open line dialog, and its amount fills the `memo1`
        // field.
        pick(line.findViewById(R.id.product), "Tap Fitting");
        waitFor(() -> text(line.getWindow().getDecorView(), R.id.memo1).equals("250"));
        line.findViewById(R.id.btn_save).performClick();
        RecyclerView lines = form.findViewById(R.id.recyclerview);
        // The saved line reaches the form's list, and the subtotal equals its single amount.
        waitFor(() -> count(lines) == 1);
        assertEquals("Tap Fitting", text(row(lines, 0), R.id.name));
        assertEquals("250", text(form.getWindow().getDecorView(), R.id.subtotal));
    }

    @Test
    public void editsAServiceInvoiceFromAFilledForm() throws Exception {
        // The editor loads invoice 1 from the intent extra.
        Edit_Service_Invoices form = Robolectric.buildActivity(Edit_Service_Invoices.class,
                new android.content.Intent().putExtra("invoice_id", "1")).setup().get();
        RecyclerView saved = form.findViewById(R.id.recyclerview);
        // The seeded lines are 500 + 300 = 800, and the form waits for both lines and the sum.
        waitFor(() -> count(saved) == 2 && text(form.getWindow().getDecorView(), R.id.subtotal).equals("800"));
        // The date field is polled on its own, separately from the wait above.
        waitForEquals("03/02/2026", () -> text(form.getWindow().getDecorView(), R.id.tvDate));
        assertEquals("Kitchen cleaning", text(form.getWindow().getDecorView(), R.id.sub));
        assertEquals("Asha Patil", text(form.getWindow().getDecorView(), R.id.txt_customer));
        // The seeded tax of 144 on 800 gives 944.
        assertEquals("944", text(form.getWindow().getDecorView(), R.id.total));

        // the tax list loads with the form; a line added before it lands would be dropped
        waitFor(() -> ((android.widget.Spinner) form.findViewById(R.id.tax)).getAdapter() != null);
        // Lets the work queued by the tax list's arrival run before the form is touched.
        settle();
        type(form.getWindow().getDecorView(), R.id.tvDate, "03/05/2026");
        // The new line is 2 x 300 = 600, so the subtotal becomes 1400.
        addServiceLine(form, "Pipe Repair", "Tap", "2");
        pick(form.findViewById(R.id.tax), "Service Cess");
        assertEquals("1400", text(form.getWindow().getDecorView(), R.id.subtotal));
        // Switching to Service Cess retaxes the whole subtotal: 5% of 1400 = 70, total 1470.
        assertEquals("70", text(form.getWindow().getDecorView(), R.id.tota_tax));
        form.findViewById(R.id.btn_save_all).performClick();
        JSONObject stored = store.find("invoices", "invoice_id", "1");
        // An edit adds no row, so the save is awaited through the changed date.
        waitFor(() -> stored.optString("cr_date").equals("03/05/2026"));
        assertEquals("1470", stored.getString("total"));
        assertEquals("1470", stored.getString("amount_due"));
        // The invoice-wide tax is stored as an id; Service Cess is 2.
        assertEquals("2", stored.getString("item_tax"));
        assertEquals("1", stored.getString("customer_id"));
        JSONArray lines = stored.getJSONArray("lines");
        // The two seeded lines stay first and the new line is appended third, with the service's
        // id 2 and amount 2 x 300 = 600.
        assertEquals(3, lines.length());
        assertEquals("Deep Cleaning", lines.getJSONObject(0).getString("item_name"));
        assertEquals("Kitchen", lines.getJSONObject(0).getString("item_desc"));
        assertEquals("Pipe Repair", lines.getJSONObject(2).getString("item_name"));
        assertEquals("2", lines.getJSONObject(2).getString("item_id"));
        assertEquals("2", lines.getJSONObject(2).getString("item_qty"));
        assertEquals("600", lines.getJSONObject(2).getString("item_price"));
        next(form, InvoiceActivity.class);
    }

    @Test
    public void showsAServiceInvoiceAndEmailsIt() throws Exception {
        // The `c_email` extra is what the mail dialog later shows as the recipient.
        InvoiceDatislActivity details = Robolectric.buildActivity(InvoiceDatislActivity.class, new android.content.Intent()
                .putExtra("invoice_id", "1").putExtra("c_email", "asha@mail.test")).setup().get();
        RecyclerView lines = details.findViewById(R.id.recyclerview);
        // The details are ready once the total and both lines have loaded.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tinr).equals("944") && count(lines) == 2);
        assertEquals("Ravi Kumar", text(details.getWindow().getDecorView(), R.id.m1));
        JSONObject asha = store.find("customers", "user_id", "1");
        // The customer block is the name, address, mobile and email, one per line, read from
        // Asha's seeded record.
        assertEquals("Asha Patil\n" + asha.getString("address") + "\n" + asha.getString("mobile") + "\n" + asha.getString("email"),
                text(details.getWindow().getDecorView(), R.id.c_info));
        assertEquals("03/16/2026", text(details.getWindow().getDecorView(), R.id.cate_name));
        assertEquals("800", text(details.getWindow().getDecorView(), R.id.Subtotal));
        assertEquals("144", text(details.getWindow().getDecorView(), R.id.ttax));
        assertEquals("944", text(details.getWindow().getDecorView(), R.id.adue));
        assertEquals("0.00", text(details.getWindow().getDecorView(), R.id.cdiscount));
        assertEquals("Pipe Repair", text(row(lines, 1), R.id.name));
        // Each line row shows its amount in the `txtArrow` view.
        assertEquals("300", text(row(lines, 1), R.id.txtArrow));

        details.findViewById(R.id.btn_send).performClick();
        Dialog mail = dialog();
        // The recipient comes prefilled from the intent's `c_email`.
        assertEquals("asha@mail.test", text(mail.getWindow().getDecorView(), R.id.txt_to));
        type(mail.getWindow().getDecorView(), R.id.msg, "Your invoice");
        ((android.widget.CheckBox) mail.findViewById(R.id.check)).setChecked(true);
        mail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> store.table("invoice_mails").size() == 1);
        JSONObject sent = store.table("invoice_mails").get(0);
        assertEquals("asha@mail.test", sent.getString("to"));
        assertEquals("on", sent.getString("copy"));
        // Sending moves the invoice's status to Sent.
        assertEquals("Sent", store.find("invoices", "invoice_id", "1").getString("status"));
        waitFor(() -> "Send Succefully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emailsAnInvoiceToAnAddressWithAPlusSign() throws Exception {
        InvoiceDatislActivity details = Robolectric.buildActivity(InvoiceDatislActivity.class,
                new android.content.Intent().putExtra("invoice_id", "1")).setup().get();
        details.findViewById(R.id.btn_send).performClick();
        Dialog mail = dialog();
        // The recipient is typed over, and a `+` in it must arrive in the store unchanged.
        type(mail.getWindow().getDecorView(), R.id.txt_to, "ravi+shop@mail.test");
        mail.findViewById(R.id.btn_send).performClick();
        waitFor(() -> store.table("invoice_mails").size() == 1);
        assertEquals("ravi+shop@mail.test", store.table("invoice_mails").get(0).getString("to"));
        waitFor(() -> "Send Succefully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recordsPaymentsThatLowerTheAmountDueUntilPaid() throws Exception {
        InvoiceDatislActivity details = Robolectric.buildActivity(InvoiceDatislActivity.class,
                new android.content.Intent().putExtra("invoice_id", "1")).setup().get();
        // Recording a payment opens the payment screen for this invoice.
        details.findViewById(R.id.btn_record).performClick();
        Reciew_paymentActivity payments = next(details, Reciew_paymentActivity.class);
        RecyclerView list = payments.findViewById(R.id.reclycler);
        // The due amount starts at the full 944, and the list shows its empty text.
        waitFor(() -> text(payments.getWindow().getDecorView(), R.id.txt_due).equals("944"));
        assertEquals("No payment recorded", text(payments.getWindow().getDecorView(), R.id.txt));

        type(payments.getWindow().getDecorView(), R.id.pay_amount, "400");
        type(payments.getWindow().getDecorView(), R.id.pay_date, "03/20/2026");
        // The account is picked by name and stored by id; Bank Account is 2.
        pick(payments.findViewById(R.id.account), "Bank Account");
        payments.findViewById(R.id.btn_record).performClick();
        waitFor(() -> count(list) == 1);
        // 944 - 400 = 544 is left due, so the invoice becomes Partial.
        assertEquals("544", text(payments.getWindow().getDecorView(), R.id.txt_due));
        assertEquals("Bank Account", text(row(list, 0), R.id.txt_method));
        JSONObject payment = store.rows("payments", "1").get(0);
        assertEquals("400", payment.getString("pay_amount"));
        assertEquals("03/20/2026", payment.getString("pay_date"));
        assertEquals("2", payment.getString("pay_account"));
        assertEquals("Partial", store.find("invoices", "invoice_id", "1").getString("status"));

        // Paying the remaining 544 brings the due amount to 0 and the status to Paid.
        type(payments.getWindow().getDecorView(), R.id.pay_amount, "544");
        payments.findViewById(R.id.btn_record).performClick();
        waitFor(() -> count(list) == 2);
        assertEquals("0", text(payments.getWindow().getDecorView(), R.id.txt_due));
        assertEquals("Paid", store.find("invoices", "invoice_id", "1").getString("status"));
    }

    @Test
    public void theCreateFormTaxesLinesAddedAfterTheTaxAndWantsASubcategoryForANewService() {
        CreateInvoce form = Robolectric.buildActivity(CreateInvoce.class).setup().get();
        pick(form.findViewById(R.id.customer), "Asha Patil");
        // Here the tax is picked before any line, and a line added afterwards is still taxed.
        pick(form.findViewById(R.id.tax), "GST");
        addServiceLine(form, "Deep Cleaning", "Hall", "1");
        // 1 x 500 with 18% gives 90 of tax and a total of 590.
        assertEquals("90", text(form.getWindow().getDecorView(), R.id.tota_tax));
        assertEquals("590", text(form.getWindow().getDecorView(), R.id.total));

        form.findViewById(R.id.btn_product).performClick();
        // The line dialog's "+ Add New Item" opens the service dialog, which `dialog()` then
        // returns.
        pick(dialog().findViewById(R.id.product), "+ Add New Item");
        Dialog service = dialog();
        // The group list is waited on and settled but left unpicked, so only the missing
        // subcategory can stop the save.
        waitFor(() -> ((Spinner) service.findViewById(R.id.spinner)).getAdapter() != null);
        settle();
        type(service.getWindow().getDecorView(), R.id.etEmail, "Tap Fitting");
        type(service.getWindow().getDecorView(), R.id.etEmail1, "45");
        type(service.getWindow().getDecorView(), R.id.etEmail2, "250");
        service.findViewById(R.id.btnPositive).performClick();
        settle();
        // The save is refused with a toast, and the services table keeps its two seeded rows.
        assertEquals("Please select subcategory", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store.rows("services", "1").size());
    }

    @Test
    public void theEditFormsPickersAndTaxDialogKeepToTheirFieldsAndUnchangedLinesStay() throws Exception {
        Edit_Service_Invoices form = Robolectric.buildActivity(Edit_Service_Invoices.class,
                new android.content.Intent().putExtra("invoice_id", "1")).setup().get();
        // The PO number is waited on too, so the date pick below can be shown to leave it intact.
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.subtotal).equals("800")
                && text(form.getWindow().getDecorView(), R.id.pso).equals("PO-7")
                && count(form.findViewById(R.id.recyclerview)) == 2);
        form.findViewById(R.id.tvDate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) dialog();
        // `updateDate` takes a zero-based month, so 3 is April, shown as 04/07/2026.
        picker.updateDate(2026, 3, 7);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("04/07/2026", text(form.getWindow().getDecorView(), R.id.tvDate));
        // Picking the date writes only the date field, and the PO number keeps its value.
        assertEquals("PO-7", text(form.getWindow().getDecorView(), R.id.pso));

        // "+ Add Tax" in the tax spinner opens the add-tax dialog.
        pick(form.findViewById(R.id.tax), "+ Add Tax");
        Dialog tax = dialog();
        type(tax.getWindow().getDecorView(), R.id.etServiceName, "VAT");
        type(tax.getWindow().getDecorView(), R.id.abb, "VAT");
        type(tax.getWindow().getDecorView(), R.id.taxrate, "12");
        type(tax.getWindow().getDecorView(), R.id.taxnumber, "V-12");
        type(tax.getWindow().getDecorView(), R.id.taxdecription, "Value added tax");
        tax.findViewById(R.id.btnSave).performClick();
        // Two taxes are seeded, so a third row marks the save.
        waitFor(() -> store.rows("taxes", "1").size() == 3);
        assertEquals("Value added tax", store.rows("taxes", "1").get(2).getString("description"));
        // Adding a tax leaves the summary untouched.
        assertEquals("Kitchen cleaning", text(form.getWindow().getDecorView(), R.id.sub));

        // The saved invoice keeps its seeded tax id 1, total 944, footer and both lines, and its
        // date is the one picked.
        form.findViewById(R.id.btn_save_all).performClick();
        JSONObject stored = store.find("invoices", "invoice_id", "1");
        waitFor(() -> stored.optString("cr_date").equals("04/07/2026"));
        assertEquals("PO-7", stored.getString("poso_no"));
        assertEquals("Thank you", stored.getString("footer_txt"));
        assertEquals("1", stored.getString("item_tax"));
        assertEquals("944", stored.getString("total"));
        JSONArray lines = stored.getJSONArray("lines");
        assertEquals(2, lines.length());
        assertEquals("Pipe Repair", lines.getJSONObject(1).getString("item_name"));
        assertEquals("300", lines.getJSONObject(1).getString("item_price"));
    }

    @Test
    public void theServiceInvoiceListSaysSoWhenThereIsNone() throws Exception {
        // Signed in as "2", which the test expects to have no service invoices.
        signIn("2");
        InvoiceActivity list = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        waitFor(() -> text(list.getWindow().getDecorView(), R.id.txt).equals("No data found"));
        // With nothing to show, the list gets the empty text and never gets an adapter.
        assertNull(((RecyclerView) list.findViewById(R.id.reclycler)).getAdapter());
    }
}
