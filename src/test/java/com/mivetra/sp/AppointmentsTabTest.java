/*
 * Drives Appointment_tab against the backend's seeded data for merchant 1, who is signed in by the
 * base class. The upcoming list fills with bookings 101 and 103. Clicking the past button swaps a
 * Compete fragment into the container, and that fragment lists booking 102. Tapping booking 102
 * starts CurrentTab for it. Rows only exist after a Volley reply reaches the main looper, so each
 * list is polled with waitFor before anything is read.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivetra.sp.Fragment.Compete;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Appointment_tab, the bookings screen of the bottom bar. */
public class AppointmentsTabTest extends AppTestCase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsUpcomingAndCompletedAppointmentsAndOpensABooking() {
        Appointment_tab activity = Robolectric.buildActivity(Appointment_tab.class).setup().get();
        RecyclerView upcoming = activity.findViewById(R.id.mServic);
        // A count of two means the reply has landed; reading row 0 before then would find no view
        // holder.
        waitFor(() -> count(upcoming) == 2);
        assertEquals("101", text(row(upcoming, 0), R.id.booking_id));
        assertEquals("Confirmed", text(row(upcoming, 0), R.id.status));
        assertEquals("103", text(row(upcoming, 1), R.id.booking_id));
        assertEquals("12/28/2026", text(row(upcoming, 1), R.id.booking_date));

        activity.findViewById(R.id.rbPast).performClick();
        // The fragment is looked up only after the click, because the click is what puts Compete
        // in the container; its mServic list is a different view from the upcoming one.
        Compete compete = (Compete) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView completed = compete.getView().findViewById(R.id.mServic);
        waitFor(() -> count(completed) == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        View done = row(completed, 0);
        assertEquals("102", text(done, R.id.booking_id));
        assertEquals("Ravi Home Services", text(done, R.id.shop_name));

        // The click is on the row itself, not a button inside it, so the row's item view must
        // carry the listener.
        done.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CurrentTab.class.getName(), next.getComponent().getClassName());
        // The booking_id extra is what CurrentTab loads its service lines from, as
        // AppointmentsTest shows.
        assertEquals("102", next.getStringExtra("booking_id"));
    }
}
