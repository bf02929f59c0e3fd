/*
 * Robolectric tests for the income-by-customer and sales tax screens. The income test seeds
 * customers, invoices and payments, then compares invoiced and paid sums per customer on a
 * services page and a products page. The sales tax tests seed invoices and bills with taxed lines
 * and compare one list row per tax, or the empty-state message. Each test waits on a view that
 * shows loading has finished before asserting.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportsIncomeTaxTest extends ReportsTestCase {

    private static String row(View page, int position) {
        View row = row((RecyclerView) page.findViewById(R.id.recyclerview), position);
        // A row reads customer name, invoiced sum and paid sum, separated by spaces.
        return text(row, R.id.customer) + " " + text(row, R.id.all_income) + " " + text(row, R.id.paid_income);
    }

    @Test
    public void incomeByCustomerShowsInvoicedAndPaidPerCustomerOnBothPages() throws Exception {
        customer("901", "Meena", "Shah");
        customer("902", "Arjun", "Rao");
        // Meena Shah's 1000 (400 paid) and 200 (unpaid) give 1200 invoiced and 400 paid. Arjun
        // Rao's 300 is paid in full. Invoice 904, a month before FIRST, is outside the default
        // range.
        invoice("901", true, "901", FIRST, null, 1000);
        payment("901", 400, FIRST);
        invoice("902", true, "901", FIRST, null, 200);
        invoice("903", true, "902", FIRST, null, 300);
        payment("903", 300, FIRST);
        invoice("904", true, "902", FIRST.minusMonths(1), null, 999);
        invoice("905", false, "902", FIRST, null, 500);
        payment("905", 100, FIRST);

        IncomeByCustomerActivity activity = Robolectric.buildActivity(IncomeByCustomerActivity.class).setup().get();
        waitFor(() -> page(activity, 1) != null && !text(page(activity, 1), R.id.all).isEmpty()
                && !text(page(activity, 0), R.id.all).isEmpty());
        // Here page 0 holds services and page 1 products.
        View services = page(activity, 0), products = page(activity, 1);
        assertEquals(day(FIRST) + " to " + day(TODAY), text(services, R.id.dates));
        // 1200 + 300 = 1500 invoiced, and 400 + 300 = 700 paid.
        assertEquals("1500.00", text(services, R.id.all));
        assertEquals("700.00", text(services, R.id.paid));
        assertEquals(2, count(services.findViewById(R.id.recyclerview)));
        assertEquals("Meena Shah 1200.00 400.00", row(services, 0));
        assertEquals("Arjun Rao 300.00 300.00", row(services, 1));
        assertEquals("500.00", text(products, R.id.all));
        assertEquals("100.00", text(products, R.id.paid));
        assertEquals("Arjun Rao 500.00 100.00", row(products, 0));

        ((EditText) products.findViewById(R.id.etServiceName)).setText(day(FIRST.minusMonths(1)));
        ((EditText) products.findViewById(R.id.etServiceName1)).setText(day(FIRST.minusDays(1)));
        // The search fields and button used here belong to the products page.
        products.findViewById(R.id.btnsearch).performClick();
        // Invoice 905 is dated at FIRST, after the picked range, so the products page empties.
        waitFor(() -> text(products, R.id.all).equals("0.00"));
        assertEquals(0, count(products.findViewById(R.id.recyclerview)));
        // The services page keeps its figures: a search on one page reloads only that page.
        assertEquals("1500.00", text(services, R.id.all));
    }

    @Test
    public void salesTaxShowsTaxedSalesAndPurchasesAndTheNetTaxPerTax() throws Exception {
        // Going by the asserts below, a line gives a net amount, a tax id and a tax amount. Here a
        // service sale of 1000 carries 180 under tax 1.
        invoice("901", true, "1", FIRST, null, 1180, line(1000, "1", 180));
        // Product sale: 500 with 90 under tax 1, and 100 with 5 under tax 2. A 10 line with no tax
        // id shows in no row.
        invoice("902", false, "1", FIRST, null, 605, line(500, "1", 90), line(100, "2", 5), line(10, "", 0));
        // A month before FIRST, outside the range.
        invoice("903", false, "1", FIRST.minusMonths(1), null, 118, line(100, "1", 18));
        bill("901", "Landlord", FIRST, null, 236, line(200, "1", 36));

        SalesTaxActivity activity = Robolectric.buildActivity(SalesTaxActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Exactly two rows, one for each tax id used in range.
        waitFor(() -> count(list) == 2);
        View gst = row(list, 0);
        assertEquals("GST", text(gst, R.id.name));
        assertEquals("1000.00", text(gst, R.id.sstax));
        assertEquals("180.00", text(gst, R.id.tms));
        assertEquals("500.00", text(gst, R.id.ssttax));
        assertEquals("90.00", text(gst, R.id.tax_amtsales));
        assertEquals("200.00", text(gst, R.id.purchase_tax));
        assertEquals("36.00", text(gst, R.id.purchase_tax_amot));
        // Net tax 180 + 90 - 36 = 234: tax on sales less tax on purchases.
        assertEquals("234.00", text(gst, R.id.net_tax));
        View cess = row(list, 1);
        assertEquals("Service Cess", text(cess, R.id.name));
        assertEquals("100.00", text(cess, R.id.ssttax));
        // Only the product line carries tax 2, so its net tax is that line's 5.
        assertEquals("5.00", text(cess, R.id.net_tax));
    }

    @Test
    public void salesTaxSaysNoDataFoundWhenTheMerchantHasNoTax() throws Exception {
        // Merchant 2 has no tax, so the list stays empty and the text view shows the message.
        signIn("2");
        SalesTaxActivity activity = Robolectric.buildActivity(SalesTaxActivity.class).setup().get();
        View empty = activity.findViewById(R.id.txt);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(activity, R.id.txt));
        assertEquals(0, count(activity.findViewById(R.id.recyclerview)));
    }
}
