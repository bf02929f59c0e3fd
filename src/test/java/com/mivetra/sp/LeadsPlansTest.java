/*
 * Covers buying credit plans. Upgrade_Plan shows the balance, and its pay button opens a dialog
 * listing the plans. A plan's button starts ChekOut_Activity with the plan id, price, credit limit
 * and current credit as extras. PaymentGateway's test switch decides the checkout's outcome. A
 * declined payment keeps the balance and the plan history, while a paid one adds the plan's
 * credits, writes a plan_history row and returns to Upgrade_Plan, whose credit page then lists the
 * purchase.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivetra.sp.Fragment.CreditFragment;
import com.mivetra.sp.stubs.PaymentGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LeadsPlansTest extends LeadsTestCase {

    /**
     * Resets the gateway switch after every test, so a paid answer set by one test cannot carry
     * into the next; JUnit runs this even when the test fails.
     */
    @After
    public void paymentsDeclinedAgain() {
        PaymentGateway.answerPaidForTests(false);
    }

    /**
     * Returns only once the balance text equals the given value, so callers also use it to confirm
     * a stored balance.
     */
    private static Upgrade_Plan openPlans(String balance) {
        Upgrade_Plan activity = Robolectric.buildActivity(Upgrade_Plan.class).setup().get();
        waitFor(() -> text(activity.findViewById(android.R.id.content), R.id.balance).equals(balance));
        return activity;
    }

    @Test
    public void listsThePlansAndACheckoutTheGatewayDeclinesAddsNoCredit() throws Exception {
        Upgrade_Plan activity = openPlans("100");
        activity.findViewById(R.id.pay_now).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView plans = dialog.findViewById(R.id.mServic);
        waitFor(() -> count(plans) == 3);
        // Row 1 is the second of the three plans: an offer price of 899 against a listed 999, with
        // its off view visible.
        View growth = row(plans, 1);
        assertEquals("Growth", text(growth, R.id.name));
        assertEquals("899", text(growth, R.id.txr));
        assertEquals("999", text(growth, R.id.act_price));
        assertEquals("120", text(growth, R.id.crd));
        assertEquals(View.VISIBLE, growth.findViewById(R.id.off).getVisibility());

        growth.findViewById(R.id.btnJoin).performClick();
        Intent checkout = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", checkout.getStringExtra("plan_id"));
        assertEquals("899", checkout.getStringExtra("price"));
        assertEquals("120", checkout.getStringExtra("credit_limit"));
        // "credit" carries the balance at checkout time, 100, and not the plan's credits.
        assertEquals("100", checkout.getStringExtra("credit"));
        ChekOut_Activity pay = Robolectric.buildActivity(ChekOut_Activity.class, checkout).setup().get();
        assertEquals("899", text(pay.findViewById(android.R.id.content), R.id.txt_price));
        pay.findViewById(R.id.btn_pay).performClick();
        // The gateway declines unless switched, so checkout stays open with a toast and writes
        // neither credit nor plan history.
        waitFor(() -> "Payment failed. No credit was added".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("100", store.find("merchants", "merchant_id", "1").getString("credit"));
        assertEquals(0, store.rows("plan_history", "1").size());
    }

    @Test
    public void aPaidPurchaseAddsTheCreditsAndShowsInTheCreditHistory() throws Exception {
        // Makes the gateway answer paid for this test only; the @After method switches it back.
        PaymentGateway.answerPaidForTests(true);
        // Builds the checkout intent with the same extras a plan click sends, skipping the plan
        // dialog.
        Intent checkout = new Intent(RuntimeEnvironment.getApplication(), ChekOut_Activity.class)
                .putExtra("plan_id", "3").putExtra("price", "1600").putExtra("credit_limit", "250").putExtra("credit", "100");
        ChekOut_Activity pay = Robolectric.buildActivity(ChekOut_Activity.class, checkout).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        JSONObject merchant = store.find("merchants", "merchant_id", "1");
        // 100 + 250 = 350: the plan's credit_limit is added to the balance. The test waits for
        // that and for the activity to finish together.
        waitFor(() -> merchant.optString("credit").equals("350") && pay.isFinishing());
        JSONObject bought = store.rows("plan_history", "1").get(0);
        assertEquals("Pro", bought.getString("plan_name"));
        // The stored transaction id of a paid purchase starts with PAID-.
        assertTrue(bought.getString("txn_id").startsWith("PAID-"));
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(Upgrade_Plan.class.getName(), back.getComponent().getClassName());

        // Reopening the plans screen and waiting for "350" confirms the stored balance; its credit
        // page then lists the single purchase.
        Upgrade_Plan plans = openPlans("350");
        waitFor(() -> page(plans, CreditFragment.class) != null
                && count(page(plans, CreditFragment.class).findViewById(R.id.mServic)) == 1);
        View row = row(page(plans, CreditFragment.class).findViewById(R.id.mServic), 0);
        assertEquals("Pro", text(row, R.id.sname));
        assertEquals("1600", text(row, R.id.rs));
        assertEquals("250", text(row, R.id.rs1));
        // The shown start date is compared with the stored row's value, not with a fixed date.
        assertEquals(bought.getString("plan_start_date"), text(row, R.id.id2));
    }
}
