package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InvoicesServiceTest extends InvoicesTestCase {

    @Test
    public void createsAServiceInvoiceWithTwoLinesAndATaxAndListsIt() throws Exception {
        CreateInvoce form = Robolectric.buildActivity(CreateInvoce.class).setup().get();
        waitFor(() -> text(form.getWindow().getDecorView(), R.id.estimate_no).equals("3"));
        type(form.getWindow().getDecorView(), R.id.tvDate, "05/01/2026");
        type(form.getWindow().getDecorView(), R.id.expire, "05/15/2026");
        type(form.getWindow().getDecorView(), R.id.sub, "Spring cleaning");
        type(form.getWindow().getDecorView(), R.id.pso, "PO-9");
        addServiceLine(form, "Deep Cleaning", "Kitchen", "2");
        addServiceLine(form, "Pipe Repair", "Sink", "1");
        pick(form.findViewById(R.id.tax), "GST");
        assertEquals("1300", text(form.getWindow().getDecorView(), R.id.subtotal));
        assertEquals("234", text(form.getWindow().getDecorView(), R.id.tota_tax));
        assertEquals("1534", text(form.getWindow().getDecorView(), R.id.total));

        form.findViewById(R.id.btn_save_all).performClick();
        settle();
        assertEquals(" Please select customer", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store.rows("invoices", "1").size());

        pick(form.findViewById(R.id.customer), "Asha Patil");
        form.findViewById(R.id.btn_save_all).performClick();
        waitFor(() -> store.rows("invoices", "1").size() == 3);
        JSONObject stored = store.find("invoices", "invoice_id", "3");
        assertEquals("invoices_service", stored.getString("invoice_of"));
        assertEquals("1", stored.getString("customer_id"));
        assertEquals("05/01/2026", stored.getString("cr_date"));
        assertEquals("PO-9", stored.getString("poso_no"));
        assertEquals("1534", stored.getString("total"));
        assertEquals("1534", stored.getString("amount_due"));
        assertEquals("234", stored.getString("total_tax"));
        JSONArray lines = stored.getJSONArray("lines");
        assertEquals(2, lines.length());
        assertEquals("Deep Cleaning", lines.getJSONObject(0).getString("item_name"));
        assertEquals("Kitchen", lines.getJSONObject(0).getString("item_desc"));
        assertEquals("2", lines.getJSONObject(0).getString("item_qty"));
        assertEquals("1000", lines.getJSONObject(0).getString("item_price"));
        assertEquals("180", lines.getJSONObject(0).getString("item_tax_amt"));
        assertEquals("300", lines.getJSONObject(1).getString("item_price"));

        InvoiceActivity list = next(form, InvoiceActivity.class);
        RecyclerView rows = list.findViewById(R.id.reclycler);
        waitFor(() -> count(rows) == 2);
        assertEquals("Asha Patil", text(row(rows, 0), R.id.txtname));
        assertEquals("1534", text(row(rows, 0), R.id.txt_amount));
        assertEquals("Unsent", text(row(rows, 0), R.id.status));
    }
}
