/*
 * Robolectric tests for the aged payables and aged receivables screens. Each test seeds bills,
 * invoices, customers and payments through the ReportsTestCase helpers, starts the activity, and
 * waits until the unpaid total has text. It then compares space-joined strings read from the
 * totals bar and from list rows. Each amount goes into one of six buckets by how far its due date
 * lies behind the as-of date, and each row ends with that party's unpaid sum. The receivables
 * screen has two pager pages, and its search reloads both of them.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

public class ReportsAgedTest extends ReportsTestCase {

    /**
     * Same order as the six totals named on totals(), so a joined string reads from not yet
     * overdue to the unpaid sum.
     */
    private static final int[] TOTALS = {R.id.txt_ptotal, R.id.txt_ptotal1, R.id.txt_ptotal2, R.id.txt_ptotal3,
            R.id.txt_ptotal4, R.id.txt_ptotal5};
    /**
     * The party name, then the six bucket cells in the same order as TOTALS.
     */
    private static final int[] COLUMNS = {R.id.party, R.id.col0, R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5};

    /** The six totals: not yet overdue, 30 days or less, 31-60, 61-90, 91 or more, unpaid. */
    private static String totals(View parent) {
        StringBuilder out = new StringBuilder();
        for (int id : TOTALS) {
            // A space goes only between values, so the result has no leading or trailing space.
            out.append(out.length() == 0 ? "" : " ").append(text(parent, id));
        }
        return out.toString();
    }

    private static String row(View parent, int position) {
        // Uses the inherited row(RecyclerView, int) to get the view at that adapter position.
        View row = row((RecyclerView) parent.findViewById(R.id.recycler), position);
        StringBuilder out = new StringBuilder();
        for (int id : COLUMNS) {
            out.append(out.length() == 0 ? "" : " ").append(text(row, id));
        }
        return out.toString();
    }

    @Test
    public void agedPayablesBucketOpenBillsByVendorAndDaysPastDue() throws Exception {
        // The due dates pick the buckets: 901 is due in five days (not yet overdue) and 902 ten
        // days ago (30 days or less). 903 is forty-five days late (31-60) and 904 a hundred days
        // late (91 or more). 905 is issued tomorrow and must not count.
        bill("901", "Landlord", FIRST, TODAY.plusDays(5), 100);
        bill("902", "Landlord", FIRST, TODAY.minusDays(10), 200);
        bill("903", "Fuel Co", FIRST.minusMonths(3), TODAY.minusDays(45), 300);
        bill("904", "Fuel Co", FIRST.minusMonths(6), TODAY.minusDays(100), 400);
        bill("905", "Fuel Co", TODAY.plusDays(1), TODAY.plusDays(30), 999);

        AgepaybleActivity activity = Robolectric.buildActivity(AgepaybleActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The report fills in after the activity is set up, so the test waits until the unpaid
        // total has text before reading anything.
        waitFor(() -> !text(screen, R.id.txt_ptotal5).isEmpty());
        assertEquals(day(TODAY), text(screen, R.id.dates));
        // 100 + 200 + 300 + 400 = 1000 unpaid. Nothing is 61-90 days late, and the 999 of bill 905
        // is left out.
        assertEquals("100.00 200.00 300.00 0.00 400.00 1000.00", totals(screen));
        assertEquals(2, count(activity.findViewById(R.id.recycler)));
        // Landlord's 100 and 200 sum to 300, and Fuel Co's 300 and 400 sum to 700. Rows are
        // grouped per vendor, so there are only two.
        assertEquals("Landlord 100.00 200.00 0.00 0.00 0.00 300.00", row(screen, 0));
        assertEquals("Fuel Co 0.00 0.00 300.00 0.00 400.00 700.00", row(screen, 1));
    }

    @Test
    public void agedPayablesAsOfTodayUnderMarathiSendLatinDigits() throws Exception {
        bill("901", "Landlord", FIRST, TODAY.minusDays(10), 200);
        // Saved so the finally block can restore the default locale for the tests that follow.
        Locale before = Locale.getDefault();
        try {
            // As the More menu's Marathi option sets it.
            Locale.setDefault(new Locale("mr"));
            // Puts the same locale into the application resources as well, so the screen sees
            // Marathi both through Locale and through its configuration.
            Configuration configuration = new Configuration();
            configuration.locale = Locale.getDefault();
            RuntimeEnvironment.getApplication().getResources().updateConfiguration(configuration,
                    RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());

            AgepaybleActivity activity = Robolectric.buildActivity(AgepaybleActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            waitFor(() -> !text(screen, R.id.txt_ptotal5).isEmpty());
            // Going by the message, the as-of date comes back from the server as sent, so it
            // matches day(TODAY) only if it went out in Latin digits.
            assertEquals("the server echoes the as-of date it got", day(TODAY), text(screen, R.id.dates));
            // The single bill is ten days late, so its 200 lands in the 30 days or less bucket.
            assertEquals("Landlord 0.00 200.00 0.00 0.00 0.00 200.00", row(screen, 0));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void agedReceivablesShowOpenProductAndServiceInvoicesByCustomer() throws Exception {
        customer("901", "Meena", "Shah");
        customer("902", "Arjun", "Rao");
        // Going by the asserts below, true puts an invoice on the services page and false on the
        // products page. Invoice 901 leaves 1000 - 400 = 600 owed forty days late, and 902 is 250
        // three days late. 903 is fully paid and drops out.
        invoice("901", true, "901", FIRST.minusMonths(2), TODAY.minusDays(40), 1000);
        payment("901", 400, FIRST);
        invoice("902", true, "902", FIRST, TODAY.minusDays(3), 250);
        invoice("903", true, "902", FIRST, TODAY.minusDays(3), 300);
        payment("903", 300, FIRST);
        // Product invoice due in ten days, so its 500 is not yet overdue.
        invoice("904", false, "902", FIRST, TODAY.plusDays(10), 500);

        AgeRecieableActivity activity = Robolectric.buildActivity(AgeRecieableActivity.class).setup().get();
        // The second pager page can still be null at first, so it is checked before its total is
        // read. Both pages must have loaded.
        waitFor(() -> page(activity, 1) != null && !text(page(activity, 1), R.id.txt_ptotal5).isEmpty()
                && !text(page(activity, 0), R.id.txt_ptotal5).isEmpty());
        View products = page(activity, 0), services = page(activity, 1);
        assertEquals("500.00 0.00 0.00 0.00 0.00 500.00", totals(products));
        assertEquals("Arjun Rao 500.00 0.00 0.00 0.00 0.00 500.00", row(products, 0));
        // Services: 250 in 30 days or less plus 600 in 31-60 make 850 unpaid.
        assertEquals("0.00 250.00 600.00 0.00 0.00 850.00", totals(services));
        assertEquals(2, count(services.findViewById(R.id.recycler)));
        // A row names the customer by first and last name joined with a space.
        assertEquals("Meena Shah 0.00 0.00 600.00 0.00 0.00 600.00", row(services, 0));
        assertEquals("Arjun Rao 0.00 250.00 0.00 0.00 0.00 250.00", row(services, 1));
    }

    @Test
    public void theScreensSearchReloadsBothPagesAsOfThePickedDate() throws Exception {
        customer("901", "Meena", "Shah");
        // Service invoice issued and due two months before FIRST and paid in full at FIRST, so as
        // of today nothing is owed on it.
        invoice("901", true, "901", FIRST.minusMonths(2), FIRST.minusMonths(2), 1000);
        payment("901", 1000, FIRST);
        invoice("902", false, "901", FIRST.minusMonths(2), FIRST.minusMonths(2), 500);

        AgeRecieableActivity activity = Robolectric.buildActivity(AgeRecieableActivity.class).setup().get();
        waitFor(() -> page(activity, 1) != null && !text(page(activity, 1), R.id.txt_ptotal5).isEmpty()
                && !text(page(activity, 0), R.id.txt_ptotal5).isEmpty());
        // Fully paid, so the services page shows a zero total and no rows.
        assertEquals("0.00", text(page(activity, 1), R.id.txt_ptotal5));
        assertEquals(0, count(page(activity, 1).findViewById(R.id.recycler)));

        // Twenty days after both invoices were issued and fell due, and before the payment at
        // FIRST.
        String asOf = day(FIRST.minusMonths(2).plusDays(20));
        ((EditText) activity.findViewById(R.id.etServiceName)).setText(asOf);
        activity.findViewById(R.id.btnsearch).performClick();
        // Waits until both pages show the picked date, which proves the one click reloaded the
        // products page as well as the services page.
        waitFor(() -> text(page(activity, 1), R.id.dates).equals(asOf) && text(page(activity, 0), R.id.dates).equals(asOf));
        // As of that date the 1000 is still unpaid and twenty days late, so it sits in the 30 days
        // or less bucket. The 500 product invoice below does the same.
        assertEquals("0.00 1000.00 0.00 0.00 0.00 1000.00", totals(page(activity, 1)));
        assertEquals("0.00 500.00 0.00 0.00 0.00 500.00", totals(page(activity, 0)));
        assertEquals(1, count(page(activity, 1).findViewById(R.id.recycler)));
    }
}
