package com.mivetra.sp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivetra.sp.Fragment.QuotationFragment;
import com.mivetra.sp.Fragment.ReviewFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppointmentsTest extends AppTestCase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The page of Other_tab that holds a fragment of the given class. */
    private static View page(Other_tab activity, Class<? extends Fragment> type) {
        // Other_tab hosts several fragments at once, so the page is found by the fragment's class,
        // not by a position or tag.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // getView can still be null while the fragment is attached but not yet inflated,
                // which is why callers test the result for null before reading from it.
                return f.getView();
            }
        }
        // Thrown only when no attached fragment has the class at all, as opposed to one that has
        // no view yet.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void showsABookingsServiceLinesAndTotals() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentTab.class).putExtra("booking_id", "101");
        CurrentTab activity = Robolectric.buildActivity(CurrentTab.class, intent).setup().get();
        RecyclerView lines = activity.findViewById(R.id.mServic);
        // Booking 101 has two service lines, and the totals are read only after both have arrived.
        waitFor(() -> count(lines) == 2);
        assertEquals("700.00", text(activity.findViewById(android.R.id.content), R.id.subtotal_id));
        // Tax is worked out on the subtotal: 18% of 700.00 is 126.00, and 700.00 + 126.00 gives
        // the 826.00 total checked next.
        assertEquals("GST 18%", text(activity.findViewById(android.R.id.content), R.id.tvBookingId1));
        assertEquals("126.00", text(activity.findViewById(android.R.id.content), R.id.tvBookingId2));
        assertEquals("826.00", text(activity.findViewById(android.R.id.content), R.id.tvBookingId));
        View tap = row(lines, 1);
        assertEquals("Tap fitting", text(tap, R.id.name));
        // The row shows the unit price (150) and the quantity (2) as stored, plus the line amount
        // 150 × 2 = 300.00 with two decimals.
        assertEquals("150", text(tap, R.id.txtArrow));
        assertEquals("2", text(tap, R.id.qty));
        assertEquals("300.00", text(tap, R.id.txtArrow1));
    }

    @Test
    public void listsReviewsAndActivatesOrCancelsOne() throws Exception {
        Other_tab activity = Robolectric.buildActivity(Other_tab.class).setup().get();
        waitFor(() -> page(activity, ReviewFragment.class) != null
                && count(page(activity, ReviewFragment.class).findViewById(R.id.mServic)) == 2);
        RecyclerView list = page(activity, ReviewFragment.class).findViewById(R.id.mServic);
        View active = row(list, 0);
        assertEquals("Quick and tidy plumbing work.", text(active, R.id.sname));
        assertEquals("Meena Shah", text(active, R.id.creview));
        // An active review hides the activate button (button1) and shows the cancel button
        // (button3); the pending one below shows the reverse.
        assertEquals(View.GONE, active.findViewById(R.id.button1).getVisibility());
        assertEquals(View.VISIBLE, active.findViewById(R.id.button3).getVisibility());
        View pending = row(list, 1);
        assertEquals("Pending", text(pending, R.id.status));
        assertEquals(View.GONE, pending.findViewById(R.id.button3).getVisibility());

        pending.findViewById(R.id.button1).performClick();
        JSONObject second = store.find("reviews", "review_id", "2");
        // Waits on the store row, not the view, so the check passes once the server has applied
        // the change; holds reads it under the store lock.
        waitFor(() -> "Active".equals(second.optString("status_label")));
        waitFor(() -> "Active Successfully".equals(ShadowToast.getTextOfLatestToast()));

        active.findViewById(R.id.button3).performClick();
        JSONObject first = store.find("reviews", "review_id", "1");
        waitFor(() -> "Cancelled".equals(first.optString("status_label")));
        // The cancel action's toast says Rejected even though the stored label becomes Cancelled.
        waitFor(() -> "Rejected".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void keepsAReviewAsItWasWhenTheServerRefusesTheAction() throws Exception {
        Other_tab activity = Robolectric.buildActivity(Other_tab.class).setup().get();
        waitFor(() -> page(activity, ReviewFragment.class) != null
                && count(page(activity, ReviewFragment.class).findViewById(R.id.mServic)) == 2);
        View pending = row(page(activity, ReviewFragment.class).findViewById(R.id.mServic), 1);
        // Deleting the row before the click makes the server reject the activate request, which
        // drives the failure branch.
        store.delete("reviews", "review_id", "2");
        pending.findViewById(R.id.button1).performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The row keeps its Pending label and its button after a failed request.
        assertEquals("Pending", text(pending, R.id.status));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void repliesToAReviewButNotWithAnEmptyReply() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Reply_Activity.class).putExtra("review_id", "2");
        Reply_Activity activity = Robolectric.buildActivity(Reply_Activity.class, intent).setup().get();
        EditText author = activity.findViewById(R.id.cname);
        waitFor(() -> author.getText().toString().equals("Arjun Rao"));
        assertEquals("Came late but fixed the wiring.", ((EditText) activity.findViewById(R.id.review)).getText().toString());
        assertEquals("12/11/2026 06:15 PM", ((EditText) activity.findViewById(R.id.dtime)).getText().toString());

        EditText reply = activity.findViewById(R.id.reply);
        activity.findViewById(R.id.submit).performClick();
        // settle gives any request that the empty submit might have sent time to arrive, so the
        // unchanged reply below is meaningful.
        settle();
        // getError returns a CharSequence, or null, so String.valueOf avoids a null pointer and
        // turns null into the text null, which would then fail the comparison.
        assertEquals("Required", String.valueOf(reply.getError()));
        assertEquals("", store.find("reviews", "review_id", "2").optString("reply"));

        reply.setText("Sorry for the delay, thank you!");
        activity.findViewById(R.id.submit).performClick();
        JSONObject review = store.find("reviews", "review_id", "2");
        waitFor(() -> review.optString("reply").equals("Sorry for the delay, thank you!"));
        waitFor(() -> "Reply sent successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listsQuotationRequests() {
        Other_tab activity = Robolectric.buildActivity(Other_tab.class).setup().get();
        waitFor(() -> page(activity, QuotationFragment.class) != null
                && count(page(activity, QuotationFragment.class).findViewById(R.id.mServic)) == 2);
        // Row 1 is the second seeded quotation; its date comes through in the same MM/dd/yyyy form
        // used elsewhere.
        View second = row(page(activity, QuotationFragment.class).findViewById(R.id.mServic), 1);
        assertEquals("Sunil Mehta", text(second, R.id.q_name));
        assertEquals("9822222222", text(second, R.id.phone));
        assertEquals("sunil@example.com", text(second, R.id.email));
        assertEquals("Fix a leaking roof", text(second, R.id.description));
        assertEquals("Quoted", text(second, R.id.status));
        assertEquals("12/16/2026", text(second, R.id.q_date));
    }

    @Test
    public void showsNoDataFoundWithoutQuotationsAndNoLinesForAnotherMerchantsBooking() throws Exception {
        signIn("2");
        Other_tab activity = Robolectric.buildActivity(Other_tab.class).setup().get();
        waitFor(() -> page(activity, QuotationFragment.class) != null
                && text(page(activity, QuotationFragment.class), R.id.txt_cmd).equals("No data found"));
        // Merchant 2 still has one review, so this page is not empty.
        waitFor(() -> count(page(activity, ReviewFragment.class).findViewById(R.id.mServic)) == 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurrentTab.class).putExtra("booking_id", "101");
        CurrentTab booking = Robolectric.buildActivity(CurrentTab.class, intent).setup().get();
        // Booking 101 belongs to merchant 1, so for merchant 2 the lines request yields the No
        // Data Found toast (capital D and F, unlike the quotations page) and no rows.
        waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(booking.findViewById(R.id.mServic)));
    }
}
