/*
 * Drives the lead purchase flow through Robolectric. A lead is opened with its price, and the test
 * waits until the customer page shows that price and the merchant's balance. It then clicks buy
 * and checks both the screen and the backing store. The paid path spends 20 of 100 credits and
 * follows the new debit into the plans screen's history. The two other paths leave the balance and
 * the debit rows as seeded: in one the app sees too little credit itself, in the other only the
 * server refuses.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivetra.sp.Fragment.Debit_History;
import com.mivetra.sp.Fragment.User_details;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeadsBuyTest extends LeadsTestCase {

    /** The lead's customer page once the lead's price and the merchant's balance have arrived. */
    private static View buyPage(Lead_Activity activity, String price, String balance) {
        // Price and balance both arrive asynchronously, so all three conditions must hold together
        // before the page is returned and clicked. The balance is read from the activity's content
        // view, not from the fragment.
        waitFor(() -> page(activity, User_details.class) != null
                && text(page(activity, User_details.class), R.id.credits).equals(price)
                && text(activity.findViewById(android.R.id.content), R.id.txt_id).equals("Credit balance: " + balance));
        return page(activity, User_details.class);
    }

    @Test
    public void buysALeadWithEnoughCreditAndTheBalanceAndDebitHistoryFollow() throws Exception {
        Lead_Activity activity = openLead("1", "20");
        // A price of 20 against a balance of 100 is enough credit, so the click below goes
        // straight to the purchase with no dialog.
        View user = buyPage(activity, "20", "100");
        assertEquals(View.VISIBLE, user.findViewById(R.id.lr_linear1).getVisibility());
        user.findViewById(R.id.btnJoin).performClick();
        // lr_layout turning visible marks the purchase reply, so the customer's name and mobile
        // are checked only after it.
        waitFor(() -> user.findViewById(R.id.lr_layout).getVisibility() == View.VISIBLE);
        assertEquals("Succefully", ShadowToast.getTextOfLatestToast());
        assertEquals("Meena Shah", text(user, R.id.tvBookingStatus));
        assertEquals("9811100001", text(user, R.id.mobile));
        // 100 − 20 = 80: the merchant's stored row carries the reduced balance.
        assertEquals("80", store.find("merchants", "merchant_id", "1").getString("credit"));
        // Merchant 1 starts with two seeded debit rows, so this purchase is the third, at index 2.
        JSONObject debit = store.rows("lead_debits", "1").get(2);
        assertEquals("1", debit.getString("lead_id"));
        assertEquals("20", debit.getString("credit_debited"));

        // A newly built plans screen reads the balance again, so seeing "80" there confirms the
        // stored value and not only the lead page's text.
        Upgrade_Plan plans = Robolectric.buildActivity(Upgrade_Plan.class).setup().get();
        waitFor(() -> text(plans.findViewById(android.R.id.content), R.id.balance).equals("80"));
        plans.findViewById(R.id.rbPast).performClick();
        // rbPast switches to the debit history page. Its three rows are the two seeded debits plus
        // this purchase, which is the last row.
        waitFor(() -> page(plans, Debit_History.class) != null
                && count(page(plans, Debit_History.class).findViewById(R.id.mServic)) == 3);
        View spent = row(page(plans, Debit_History.class).findViewById(R.id.mServic), 2);
        assertEquals("Deep home cleaning", text(spent, R.id.sname));
        assertEquals("20", text(spent, R.id.rs1));
    }

    @Test
    public void tooLittleCreditOpensThePlansAndBuysNothing() throws Exception {
        // A price of 150 exceeds the balance of 100, so the click opens a confirmation dialog, and
        // its positive button starts Upgrade_Plan.
        Lead_Activity activity = openLead("2", "150");
        View user = buyPage(activity, "150", "100");
        user.findViewById(R.id.btnJoin).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets pending work finish so the checks below see that no credit was taken and no debit
        // was written.
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Upgrade_Plan.class.getName(), next.getComponent().getClassName());
        assertEquals("100", store.find("merchants", "merchant_id", "1").getString("credit"));
        assertEquals(2, store.rows("lead_debits", "1").size());
    }

    @Test
    public void aPurchaseTheServerRefusesIsReportedAndNothingIsBought() throws Exception {
        Lead_Activity activity = openLead("1", "20");
        View user = buyPage(activity, "20", "100");
        // The stored credit drops to 5 after the page loaded with 100, so the app's own check
        // passes and only the server sees 5 < 20 and refuses.
        store.find("merchants", "merchant_id", "1").put("credit", "5");
        user.findViewById(R.id.btnJoin).performClick();
        waitFor(() -> "Your credit balance is too low".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // lr_layout staying GONE shows that the customer's details were not revealed after the
        // refusal.
        assertEquals(View.GONE, user.findViewById(R.id.lr_layout).getVisibility());
        assertEquals(2, store.rows("lead_debits", "1").size());
        // The store holds no debit row for lead 1 at all.
        assertNull(store.find("lead_debits", "lead_id", "1"));
    }
}
