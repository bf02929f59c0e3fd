/*
 * Exercises what a merchant does with a bought lead, using seeded lead 3 and debit row 1:
 * contacting the customer, starting work with an OTP, ending it into an invoice, resending the
 * OTP, and cancelling. The tests hold the store's debit row as a JSONObject and wait on its fields
 * as the app's requests change them. boughtLead waits for the customer page with a visible cancel
 * button. askOtp clicks Start work and waits for both a stored OTP and the OTP dialog. Values the
 * page keeps without showing them are read from the User_details fragment by reflection through
 * field.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivetra.sp.Fragment.User_details;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class LeadsWorkTest extends LeadsTestCase {

    /** The customer page of a lead the merchant bought (seeded: lead 3, purchase 1, accepted). */
    private static View boughtLead(Lead_Activity activity) {
        // The visible cancel button signals that the page loaded a bought lead; the contact and
        // work buttons are used only after it.
        waitFor(() -> page(activity, User_details.class) != null
                && page(activity, User_details.class).findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
        return page(activity, User_details.class);
    }

    /** A value of the customer page that a reply fills and no view shows (the profile link, the OTP). */
    private static String field(Lead_Activity activity, String name) {
        // ReflectionHelpers reads the fragment's private field by name, so a renamed field breaks
        // the lookup; the value stays null until the reply sets it.
        return ReflectionHelpers.getField(fragment(activity, User_details.class), name);
    }

    /** Clicks Start work and returns the OTP dialog once the server has made an OTP. */
    private static Dialog askOtp(View user, JSONObject debit) {
        // Both the stored OTP and the dialog holding etotp are awaited, because either could be
        // ready first.
        user.findViewById(R.id.btn_swork).performClick();
        waitFor(() -> !debit.optString("otp").isEmpty() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.etotp) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void callsMailsAndTextsTheCustomerOfABoughtLead() {
        Lead_Activity activity = openLead("3", "15");
        View user = boughtLead(activity);
        assertEquals("Priya Nair", text(user, R.id.tvBookingStatus));
        assertEquals("priya@customer.example", text(user, R.id.tvServiceName));
        assertEquals("Behind the school", text(user, R.id.tvTime));

        // img_call starts an ACTION_DIAL intent with the customer's number as a tel: URI.
        user.findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9811100003", dial.getDataString());

        // Clicking the email text starts an intent that wraps the mail intent in EXTRA_INTENT,
        // with the address as the first EXTRA_EMAIL entry.
        user.findViewById(R.id.tvServiceName).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("priya@customer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The SMS text ends with the profile link, so both the link field and tvBookingId's text
        // are awaited before sendsms is clicked.
        waitFor(() -> !text(user, R.id.tvBookingId).isEmpty() && field(activity, "final_link") != null);
        user.findViewById(R.id.sendsms).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The destination is the customer's mobile with 91 in front.
        assertEquals("919811100003", sms.getDestinationAddress());
        assertTrue(sms.getText().endsWith("https://provider-portal.example/profile/Ravi-Home-Services/1"));
        assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startsWorkWithTheCustomersOtpAndStopsItIntoAServiceInvoice() throws Exception {
        Lead_Activity activity = openLead("3", "15");
        View user = boughtLead(activity);
        JSONObject debit = store.find("lead_debits", "id", "1");
        Dialog otp = askOtp(user, debit);
        EditText code = otp.findViewById(R.id.etotp);
        // Picks a code certain to differ from the stored OTP: 1001 if that OTP is 1000, otherwise
        // 1000.
        code.setText(debit.getString("otp").equals("1000") ? "1001" : "1000");
        otp.findViewById(R.id.btnsubmit).performClick();
        // The wrong code is refused with an error on the field, and after settle start_time is
        // still empty.
        assertNotNull(code.getError());
        settle();
        assertEquals("", debit.getString("start_time"));

        code.setText(debit.getString("otp"));
        otp.findViewById(R.id.btnsubmit).performClick();
        // The right code fills start_time in the store, and txt_time must show that same value.
        waitFor(() -> !debit.optString("start_time").isEmpty()
                && text(user, R.id.txt_time).equals(debit.optString("start_time")));
        assertEquals(View.VISIBLE, user.findViewById(R.id.btn_endw).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.btn_swork).getVisibility());

        // A second bought lead, 5, must still offer Start and hide End, so the started state
        // belongs to lead 3's row only.
        Lead_Activity other = openLead("5", "10");
        View otherUser = boughtLead(other);
        assertEquals("another lead still offers Start", View.VISIBLE, otherUser.findViewById(R.id.btn_swork).getVisibility());
        assertEquals(View.GONE, otherUser.findViewById(R.id.btn_endw).getVisibility());

        // Ending work marks the debit Completed and opens a dialog whose txt_hours shows the
        // stored total_time.
        user.findViewById(R.id.btn_endw).performClick();
        waitFor(() -> debit.optString("request_sent_status").equals("Completed")
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_hours) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(debit.getString("total_time"), ((TextView) done.findViewById(R.id.txt_hours)).getText().toString());
        // The invoice is found through the debit's invoice_id. It is a service invoice for the
        // lead's customer and service, with a total of 1200.
        JSONObject invoice = store.find("invoices", "invoice_id", debit.getString("invoice_id"));
        assertEquals("invoices_service", invoice.getString("invoice_of"));
        assertEquals("Priya Nair", invoice.getString("customer_name"));
        assertEquals("1200", invoice.getString("total"));
        assertEquals("Bathroom cleaning", invoice.getJSONArray("lines").getJSONObject(0).getString("item_name"));
        // The invoice's customer_id leads to a customers row holding the lead's mobile.
        assertEquals("9811100003", store.find("customers", "user_id", invoice.getString("customer_id")).getString("mobile"));

        // btninvoice starts Edit_Service_Invoices for that same invoice.
        done.findViewById(R.id.btninvoice).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Edit_Service_Invoices.class.getName(), edit.getComponent().getClassName());
        assertEquals(invoice.getString("invoice_id"), edit.getStringExtra("invoice_id"));
    }

    @Test
    public void resendAsksANewOtpAndBuysNothingAgain() throws Exception {
        Lead_Activity activity = openLead("3", "15");
        View user = boughtLead(activity);
        JSONObject debit = store.find("lead_debits", "id", "1");
        Dialog otp = askOtp(user, debit);
        // Clearing the stored OTP lets the test see when resend writes a new one.
        debit.put("otp", "");
        otp.findViewById(R.id.btnresend).performClick();
        waitFor(() -> !debit.optString("otp").isEmpty());
        // The page's otp field must match the new stored OTP, so the submit below is checked
        // against it.
        waitFor(() -> debit.optString("otp").equals(field(activity, "otp")));
        // Resending spends no credit and adds no debit: the balance stays 100 and the rows stay at
        // the two seeded.
        assertEquals("100", store.find("merchants", "merchant_id", "1").getString("credit"));
        assertEquals(2, store.rows("lead_debits", "1").size());

        ((EditText) otp.findViewById(R.id.etotp)).setText(debit.getString("otp"));
        otp.findViewById(R.id.btnsubmit).performClick();
        // The resent code is accepted and starts the work.
        waitFor(() -> !debit.optString("start_time").isEmpty());
    }

    @Test
    public void startStaysOfferedWhenNoOtpCouldBeSent() throws Exception {
        Lead_Activity activity = openLead("3", "15");
        View user = boughtLead(activity);
        JSONObject debit = store.find("lead_debits", "id", "1");
        // With the row marked Cancel no OTP is made, so Start stays visible, End stays hidden and
        // otp stays empty.
        debit.put("request_sent_status", "Cancel");
        user.findViewById(R.id.btn_swork).performClick();
        settle();
        assertEquals(View.VISIBLE, user.findViewById(R.id.btn_swork).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.btn_endw).getVisibility());
        assertEquals("", debit.getString("otp"));
    }

    @Test
    public void cancelsABoughtLead() throws Exception {
        Lead_Activity activity = openLead("3", "15");
        View user = boughtLead(activity);
        // Cancel first asks for confirmation. The positive button sends the request, after which
        // the row's status becomes Cancel and a toast confirms it.
        user.findViewById(R.id.btn_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject debit = store.find("lead_debits", "id", "1");
        waitFor(() -> debit.optString("request_sent_status").equals("Cancel"));
        waitFor(() -> "Lead cancel Succefully".equals(ShadowToast.getTextOfLatestToast()));
    }
}
