/*
 * Robolectric tests for the reports menu, the balance sheet and the cash flow screen. A report is
 * opened the way the menu opens it. The menu is built and a row clicked, the intent it asked to
 * start is read from the Robolectric shadow and its target class checked, and the report is built
 * from that intent. Each report test seeds records and waits until both pager pages have text. It
 * then checks the default range, picks other dates, presses search and checks the same page views,
 * which the search refills in place.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportsBalanceCashFlowTest extends ReportsTestCase {

    /** Opens the report as the menu does: a tap on its row starts it without extras. */
    private <T extends android.app.Activity> T open(int rowId, Class<T> screen) {
        All_Reports menu = Robolectric.buildActivity(All_Reports.class).setup().get();
        menu.findViewById(rowId).performClick();
        // Robolectric records the started intent instead of launching it, so the screen is built
        // by hand from that intent.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void theMenuOpensEveryReport() {
        // Parallel arrays: the row at index i must start the screen at the same index.
        int[] rows = {R.id.rep_pl, R.id.rep_pl_graph, R.id.rep_aged_payables, R.id.rep_aged_receivables,
                R.id.rep_balance, R.id.rep_cashflow, R.id.rep_income, R.id.rep_sales_tax};
        Class<?>[] screens = {ProfiteLossActivity.class, ProfiteLossGraph.class, AgepaybleActivity.class,
                AgeRecieableActivity.class, Balance_Sheet.class, CashflowActivity.class,
                IncomeByCustomerActivity.class, SalesTaxActivity.class};
        All_Reports menu = Robolectric.buildActivity(All_Reports.class).setup().get();
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // No extras are passed, so each report must choose its own default range.
            assertEquals(null, started.getExtras());
        }
    }

    @Test
    public void balanceSheetShowsAssetsLiabilitiesAndEquityOnBothPagesAsOfTheDate() throws Exception {
        category("901", "Fuel");
        invoice("901", true, "1", FIRST, null, 1000);
        payment("901", 600, FIRST);
        invoice("902", false, "1", FIRST.minusMonths(1), null, 200);
        bill("901", "Landlord", FIRST, null, 300);
        receipt("901", FIRST, 100);

        Balance_Sheet activity = open(R.id.rep_balance, Balance_Sheet.class);
        waitFor(() -> page(activity, 1) != null && !text(page(activity, 0), R.id.tequitry).isEmpty()
                && !text(page(activity, 1), R.id.tvDate).isEmpty());
        View summary = page(activity, 0), details = page(activity, 1);
        // The default range runs from FIRST to today.
        assertEquals(day(FIRST) + " to " + day(TODAY), text(summary, R.id.dates));
        assertEquals("500.00", text(summary, R.id.name));
        assertEquals("600.00", text(summary, R.id.mobile));
        assertEquals("0.00", text(summary, R.id.total_long));
        assertEquals("1100.00", text(summary, R.id.total_asset));
        assertEquals("300.00", text(summary, R.id.tlibrary));
        assertEquals("300.00", text(summary, R.id.txt_total_lialility));
        assertEquals("0.00", text(summary, R.id.txt_other));
        assertEquals("800.00", text(summary, R.id.tvDate));
        // Equity 800 is assets 1100 less liabilities 300, and the details page repeats these sums.
        assertEquals("800.00", text(summary, R.id.tequitry));
        assertEquals("1100.00", text(details, R.id.total_asset));
        assertEquals("300.00", text(details, R.id.tlibrary));
        assertEquals("800.00", text(details, R.id.txt_other));
        assertEquals("800.00", text(details, R.id.tvDate));

        // The day before FIRST leaves only invoice 902, dated a month earlier. The invoice,
        // payment, bill and receipt at FIRST drop out.
        String asOf = day(FIRST.minusDays(1));
        ((EditText) activity.findViewById(R.id.etServiceName)).setText(asOf);
        activity.findViewById(R.id.btnsearch).performClick();
        // The dates label ends with the as-of date, so only its end is matched, and both pages
        // must show it.
        waitFor(() -> text(page(activity, 0), R.id.dates).endsWith(asOf) && text(page(activity, 1), R.id.dates).endsWith(asOf));
        // summary and details were fetched before the search and now show the new figures, so the
        // search writes into the same views.
        assertEquals("200.00", text(summary, R.id.total_asset));
        assertEquals("0.00", text(summary, R.id.tlibrary));
        assertEquals("200.00", text(details, R.id.tvDate));
    }

    @Test
    public void cashFlowShowsMoneyInAndOutOnBothPages() throws Exception {
        category("901", "Fuel");
        // Service invoice dated a month before FIRST, with its 600 payment at FIRST, so only the
        // payment falls in the default range.
        invoice("901", true, "1", FIRST.minusMonths(1), null, 1000);
        payment("901", 600, FIRST);
        invoice("902", false, "1", FIRST, null, 500);
        payment("902", 200, FIRST);
        // This 50 is dated a month before FIRST, outside the default range. It is the only money
        // in the second search range.
        payment("902", 50, FIRST.minusMonths(1));
        bill("901", "Landlord", FIRST, null, 300);
        receipt("901", FIRST, 100);
        // A receipt with an empty category, which the list shows as Uncategorised.
        receipt("", FIRST, 40);

        CashflowActivity activity = open(R.id.rep_cashflow, CashflowActivity.class);
        waitFor(() -> page(activity, 1) != null && !text(page(activity, 0), R.id.total_asset).isEmpty()
                && !text(page(activity, 1), R.id.total_asset3).isEmpty());
        View summary = page(activity, 0), details = page(activity, 1);
        assertEquals(day(FIRST) + " to " + day(TODAY), text(summary, R.id.ftdated));
        assertEquals("600.00", text(summary, R.id.name));
        assertEquals("200.00", text(summary, R.id.mobile));
        // 140 is the two receipts of 100 and 40.
        assertEquals("140.00", text(summary, R.id.total_long));
        // 600 + 200 - 140 = 660.
        assertEquals("660.00", text(summary, R.id.total_asset));
        assertEquals("200.00", text(details, R.id.name));
        assertEquals("600.00", text(details, R.id.total_asset));
        assertEquals("660.00", text(details, R.id.total_asset3));
        // 60 is the 200 product payment less the 140 of receipts.
        assertEquals("60.00", text(details, R.id.computer_expenses));
        RecyclerView purchases = details.findViewById(R.id.recyclerview);
        // One row per receipt category: Fuel with 100 first, then Uncategorised.
        assertEquals(2, count(purchases));
        assertEquals("Fuel", text(row(purchases, 0), R.id.category));
        assertEquals("100.00", text(row(purchases, 0), R.id.amount));
        assertEquals("Uncategorised", text(row(purchases, 1), R.id.category));

        // The range inputs are set through the activity's static et1 and et2 fields.
        CashflowActivity.et1.setText(day(FIRST.minusMonths(1)));
        CashflowActivity.et2.setText(day(FIRST.minusDays(1)));
        activity.findViewById(R.id.btnsearch).performClick();
        // From a month before FIRST to the day before it, only the 50 product payment is in range.
        waitFor(() -> text(page(activity, 0), R.id.total_asset).equals("50.00")
                && text(page(activity, 1), R.id.total_asset3).equals("50.00"));
        assertEquals("0.00", text(summary, R.id.name));
        assertEquals("50.00", text(details, R.id.name));
        // purchases is the same list view as before, now emptied by the reload.
        assertEquals(0, count(purchases));
    }
}
