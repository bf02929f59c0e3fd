/*
 * Robolectric tests for the profit and loss screen and its six-month bar chart. The first test
 * seeds invoices, bills and receipts, checks income, expenses and net profit for the default
 * range, then searches a range with no records. The second checks that search refuses to run
 * without a to-date. The chart test compares the month labels and each data set's values, one bar
 * per month.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportsProfitLossTest extends ReportsTestCase {

    @Test
    public void showsIncomeExpensesAndNetProfitOfTheRangeAndNothingForAnEmptyRange() throws Exception {
        category("901", "Rent");
        category("902", "Fuel");
        invoice("901", true, "1", FIRST, null, 1180);
        invoice("902", false, "1", FIRST, null, 500);
        // A year before FIRST, outside the default range.
        invoice("903", true, "1", FIRST.minusYears(1), null, 999);
        // invoice() returns the record, so setting its merchant id to 2 keeps its 777 out of this
        // merchant's figures.
        invoice("904", true, "1", FIRST, null, 777).put("merchant_id", "2");
        // Going by the asserts, the 250 line with 50 tax under category 901 shows as Rent 300.
        bill("901", "Landlord", FIRST, null, 300, billLine("901", 250, 50));
        // A 200 receipt under Fuel.
        receipt("902", FIRST, 200);

        ProfiteLossActivity activity = Robolectric.buildActivity(ProfiteLossActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.net_profite).isEmpty());
        assertEquals("1180.00", text(activity, R.id.name));
        assertEquals("500.00", text(activity, R.id.mobile));
        // Services 1180 plus products 500 give 1680 income.
        assertEquals("1680.00", text(activity, R.id.email));
        assertEquals("1680.00", text(activity, R.id.total_income));
        assertEquals("500.00", text(activity, R.id.t_expence));
        // Expenses 300 + 200 = 500, so net profit is 1680 - 500 = 1180.
        assertEquals("1180.00", text(activity, R.id.net_profite));
        assertEquals(day(FIRST) + " to " + day(TODAY), text(activity, R.id.l_income));
        RecyclerView expenses = activity.findViewById(R.id.recyclerview);
        assertEquals(2, count(expenses));
        assertEquals("Rent", text(row(expenses, 0), R.id.category));
        assertEquals("300.00", text(row(expenses, 0), R.id.amount));
        assertEquals("Fuel", text(row(expenses, 1), R.id.category));
        assertEquals("200.00", text(row(expenses, 1), R.id.amount));

        ((EditText) activity.findViewById(R.id.etServiceName)).setText("01/01/2020");
        ((EditText) activity.findViewById(R.id.todate)).setText("01/31/2020");
        // The dates are typed month first and no record falls between them, so every figure drops
        // to 0.00 and the label shows the range as typed.
        activity.findViewById(R.id.btnsearch).performClick();
        waitFor(() -> text(activity, R.id.net_profite).equals("0.00"));
        assertEquals("0.00", text(activity, R.id.total_income));
        assertEquals("0.00", text(activity, R.id.t_expence));
        assertEquals("01/01/2020 to 01/31/2020", text(activity, R.id.l_income));
        assertEquals(0, count(expenses));
    }

    @Test
    public void searchNeedsBothDates() throws Exception {
        ProfiteLossActivity activity = Robolectric.buildActivity(ProfiteLossActivity.class).setup().get();
        // The first load must finish before the invoice is added, so the invoice could only show
        // up through a search.
        waitFor(() -> !text(activity, R.id.net_profite).isEmpty());
        invoice("901", true, "1", FIRST, null, 100);
        ((EditText) activity.findViewById(R.id.etServiceName)).setText(day(FIRST));
        activity.findViewById(R.id.btnsearch).performClick();
        settle();
        // Income still 0.00 after the click shows the search did not reload the report.
        assertEquals("0.00", text(activity, R.id.total_income));
        // The missing to-date is reported as an error on that field.
        assertEquals("please enter date", ((EditText) activity.findViewById(R.id.todate)).getError().toString());
    }

    @Test
    public void chartShowsIncomeAndExpenseOfTheLastSixMonths() throws Exception {
        invoice("901", true, "1", FIRST, null, 1000);
        // Five months before FIRST: the oldest month of the chart.
        invoice("902", false, "1", FIRST.minusMonths(5), null, 250);
        // Six months before FIRST, one month outside the window.
        invoice("903", false, "1", FIRST.minusMonths(6), null, 999);
        bill("901", "Landlord", FIRST.minusMonths(1), null, 400);
        receipt("", FIRST, 100);

        ProfiteLossGraph activity = Robolectric.buildActivity(ProfiteLossGraph.class).setup().get();
        BarChart chart = activity.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        BarData data = chart.getData();
        List<String> months = new ArrayList<>();
        // Labels run from five months before FIRST to FIRST's month, oldest first, as short US
        // month names.
        for (int i = 5; i >= 0; i--) {
            months.add(FIRST.minusMonths(i).getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
        }
        assertEquals(months, data.getXVals());
        assertEquals("Expense", data.getDataSetByIndex(0).getLabel());
        // Expense set: the 400 bill a month before FIRST sits at index 4 and the 100 receipt at
        // FIRST at index 5.
        assertEquals("[0.0, 0.0, 0.0, 0.0, 400.0, 100.0]", values(data.getDataSetByIndex(0).getYVals()));
        // Income set: 250 at index 0 and 1000 at index 5. The 999 invoice falls outside the window
        // and is left out.
        assertEquals("[250.0, 0.0, 0.0, 0.0, 0.0, 1000.0]", values(data.getDataSetByIndex(1).getYVals()));
    }

    /**
     * Collects each bar's value into a list, so a whole data set compares as one string such as
     * "[0.0, 400.0]".
     */
    private static String values(List<BarEntry> entries) {
        List<Float> out = new ArrayList<>();
        for (BarEntry e : entries) {
            out.add(e.getVal());
        }
        return out.toString();
    }
}
