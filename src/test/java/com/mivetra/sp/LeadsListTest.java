/*
 * Checks the merchant's lead lists and a single lead's pages against seeded store data. Lead_tab
 * hosts two pages, current leads of the merchant's category and leads already bought, and each
 * page's RecyclerView is reached through the page helpers. Clicking a current lead starts
 * Lead_Activity with the lead id and price as extras, the same ones openLead passes.
 * Lead_Activity's details page shows the lead and its questions and can open View_question with
 * the lead id. An unknown lead, and a merchant with nothing bought, fall back to "No data found"
 * text.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivetra.sp.Fragment.CurreentLead;
import com.mivetra.sp.Fragment.Lead_details;
import com.mivetra.sp.Fragment.MyLead;
import com.mivetra.sp.Fragment.User_details;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeadsListTest extends LeadsTestCase {

    /**
     * Returns null until the page's fragment and view exist, so every wait condition tests it for
     * null before counting rows.
     */
    private static RecyclerView list(Lead_tab activity, Class<? extends android.support.v4.app.Fragment> type) {
        View page = page(activity, type);
        return page == null ? null : page.findViewById(R.id.mServic);
    }

    @Test
    public void listsTheCurrentLeadsOfTheMerchantsCategoryAndTheLeadsHeBought() {
        Lead_tab activity = Robolectric.buildActivity(Lead_tab.class).setup().get();
        // The two lists load separately, so the wait covers both counts at once before any row is
        // read.
        waitFor(() -> list(activity, CurreentLead.class) != null && count(list(activity, CurreentLead.class)) == 2
                && list(activity, MyLead.class) != null && count(list(activity, MyLead.class)) == 2);
        View open = row(list(activity, CurreentLead.class), 0);
        assertEquals("Deep home cleaning", text(open, R.id.tvServiceProviderName));
        assertEquals("1", text(open, R.id.lead));
        assertEquals("12/10/2026", text(open, R.id.date));
        assertEquals("20", text(open, R.id.status));
        assertEquals("2500", text(open, R.id.respones));
        View bought = row(list(activity, MyLead.class), 0);
        assertEquals("Bathroom cleaning", text(bought, R.id.tvServiceProviderName));
        // A bought lead's status is checked as text and as colour: "Accepted" must be drawn in
        // com_facebook_blue.
        TextView status = bought.findViewById(R.id.status1);
        assertEquals("Accepted", status.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.com_facebook_blue), status.getCurrentTextColor());
        // Showing the lists writes no debit, so merchant 1 still has exactly its two seeded rows.
        assertEquals(2, store.rows("lead_debits", "1").size());

        // Clicking the first current-lead row starts Lead_Activity carrying lead 1 and its price,
        // 20.
        open.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Lead_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("lead_id"));
        assertEquals("20", next.getStringExtra("credits"));
    }

    @Test
    public void showsALeadsDetailsAndAllItsQuestions() {
        Lead_Activity activity = openLead("1", "20");
        // The details page and its three-question list are awaited before any field is read.
        waitFor(() -> page(activity, Lead_details.class) != null
                && count(page(activity, Lead_details.class).findViewById(R.id.recycler)) == 3);
        View details = page(activity, Lead_details.class);
        // In this layout tvDuration and tvDate hold two dates, tvCost a time of day and tvTime the
        // amount.
        waitFor(() -> text(details, R.id.tvServiceName).equals("Deep home cleaning"));
        assertEquals("1", text(details, R.id.tvBookingId));
        assertEquals("12/22/2026", text(details, R.id.tvDuration));
        assertEquals("12/20/2026", text(details, R.id.tvDate));
        assertEquals("10:00 AM", text(details, R.id.tvCost));
        assertEquals("2500", text(details, R.id.tvTime));
        assertEquals("Active", text(details, R.id.tvBookingStatus));
        View first = row(details.findViewById(R.id.recycler), 0);
        assertEquals("How many rooms?", text(first, R.id.txtquestion));
        assertEquals("Two bedrooms and a hall", text(first, R.id.txt_ans));

        // btn_resedules1 starts View_question with only the lead id, and the test builds that
        // activity from the same intent.
        details.findViewById(R.id.btn_resedules1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("lead_id"));
        View_question all = Robolectric.buildActivity(View_question.class, next).setup().get();
        RecyclerView questions = all.findViewById(R.id.recycler);
        waitFor(() -> count(questions) == 3);
        assertEquals("When do you need the service?", text(row(questions, 2), R.id.txtquestion));
        // The store holds three questions for lead 1, matching both the details list and the full
        // question list.
        assertEquals(3, store.where("lead_questions", "lead_id", "1").size());
    }

    @Test
    public void anUnknownLeadShowsNoDataFoundOnBothPages() {
        // Lead 99 has no seeded data, so each page must show its own empty-state text.
        Lead_Activity activity = openLead("99", "0");
        waitFor(() -> page(activity, Lead_details.class) != null && page(activity, User_details.class) != null
                && page(activity, Lead_details.class).findViewById(R.id.txt_cmd).getVisibility() == View.VISIBLE
                && page(activity, User_details.class).findViewById(R.id.text).getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(page(activity, Lead_details.class), R.id.txt_cmd));
        assertEquals("No data found", text(page(activity, User_details.class), R.id.text));
    }

    @Test
    public void aMerchantWithNoBoughtLeadSeesNoDataFound() throws Exception {
        // Switching the signed-in merchant before building Lead_tab makes both lists read merchant
        // 2's data.
        signIn("2");
        Lead_tab activity = Robolectric.buildActivity(Lead_tab.class).setup().get();
        // The current-leads count is part of the wait so the check cannot pass before both pages
        // have answered.
        waitFor(() -> page(activity, MyLead.class) != null
                && page(activity, MyLead.class).findViewById(R.id.txt_cmd).getVisibility() == View.VISIBLE
                && count(list(activity, CurreentLead.class)) == 1);
        assertEquals("No data found", text(page(activity, MyLead.class), R.id.txt_cmd));
        assertEquals("Bridal makeup", text(row(list(activity, CurreentLead.class), 0), R.id.tvServiceProviderName));
    }
}
