/*
 * Covers BillActivity, the list of saved bills, and Edit_Bill_Activity, which opens from a tapped
 * row. storeBill puts a finished bill straight into the backend store, so these tests skip the
 * create form. The first test checks the list's order, its fields and the empty state for another
 * merchant. The second opens a bill, changes its vendor and due date, drops a line, saves, and
 * checks that the same stored bill was rewritten.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BillsBillActivityTest extends BillsTestCase {

    /** A stored bill of Acme Supplies with a taxed line (750 + 135) and a plain one (200). */
    private String storeBill(String number, String date) throws Exception {
        JSONArray lines = new JSONArray()
                .put(new JSONObject().put("item_id", "").put("item_name", "Cement bag").put("item_desc", "Bags")
                        .put("expence_id", "").put("item_qty", "3").put("item_cost", "750").put("item_price", "750")
                        .put("tax_id", "1").put("tax_name", "GST 18%").put("tax_amount", "135"))
                .put(new JSONObject().put("item_id", "").put("item_name", "Paint tin").put("item_desc", "Primer")
                        .put("expence_id", "").put("item_qty", "1").put("item_cost", "200").put("item_price", "200")
                        .put("tax_id", "").put("tax_name", "").put("tax_amount", "0"));
        // insert stores the bill under a new bill_id and returns it; the edit test uses that id to
        // match the intent extra and to re-read the row.
        return store.insert("bills", "bill_id", new JSONObject().put("merchant_id", "1").put("vendor_id", "1")
                .put("vendor_name", "Acme Supplies").put("bill_no", number).put("bill_date", date).put("due_date", "12/31/2026")
                .put("bill", "Wall repair").put("poso_no", "PO-9").put("notes", "").put("memo", "").put("status", "Saved")
                .put("subtotal", "950").put("total_tax", "135").put("total", "1085").put("amount_due", "1085").put("lines", lines));
    }

    private BillActivity open() {
        return Robolectric.buildActivity(BillActivity.class).setup().get();
    }

    @Test
    public void listsBillsNewestFirstWithTheirNumbers() throws Exception {
        storeBill("7", "11/02/2026");
        storeBill("8", "12/01/2026");
        RecyclerView list = open().findViewById(R.id.reclycler);
        // Bill 8 is stored after bill 7, yet it is listed first because its bill_date, 12/01/2026,
        // is later than 11/02/2026.
        waitFor(() -> count(list) == 2);
        assertEquals("8", text(row(list, 0), R.id.bill_number));
        assertEquals("12/01/2026", text(row(list, 0), R.id.bill_date));
        assertEquals("Acme Supplies", text(row(list, 1), R.id.vendor_name));
        assertEquals("1085", text(row(list, 1), R.id.bill_total));

        // After switching to merchant 2, a freshly opened list has no bills, so the empty text
        // turns visible instead.
        signIn("2");
        TextView empty = open().findViewById(R.id.txt);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No data found", empty.getText().toString());
    }

    @Test
    public void editsABillOpenedFromTheList() throws Exception {
        String id = storeBill("7", "12/01/2026");
        BillActivity bills = open();
        RecyclerView list = bills.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 1);
        row(list, 0).performClick();
        Intent intent = shadowOf(bills).getNextStartedActivity();
        assertEquals(Edit_Bill_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("bill_id"));

        Edit_Bill_Activity edit = Robolectric.buildActivity(Edit_Bill_Activity.class, intent).setup().get();
        RecyclerView items = edit.findViewById(R.id.recyclerview);
        Spinner vendors = edit.findViewById(R.id.customer);
        // The line items and the vendor spinner are filled by separate replies, so both are waited
        // on.
        waitFor(() -> count(items) == 2 && vendors.getAdapter() != null);
        // The spinner's selection is set only after both lists exist, so settle lets that last
        // step land before it is read.
        settle();
        assertEquals("Acme Supplies", vendors.getSelectedItem().toString());
        assertEquals("7", ((EditText) edit.findViewById(R.id.bill_no)).getText().toString());
        assertEquals("1085", text(edit.getWindow().getDecorView(), R.id.total));

        pick(vendors, "Blue River Traders");
        ((EditText) edit.findViewById(R.id.expire)).setText("01/15/2027");
        row(items, 0).findViewById(R.id.delete).performClick();
        // Removing the Cement bag line takes off its 750 and its 135 tax, so 1085 drops to 200
        // right away, with no server round trip.
        assertEquals("200", text(edit.getWindow().getDecorView(), R.id.total));
        edit.findViewById(R.id.btn_save_all).performClick();
        JSONObject bill = store.find("bills", "bill_id", id);
        // The new due date is the signal that the save reply has been applied to the stored row.
        waitFor(() -> bill.optString("due_date").equals("01/15/2027"));
        assertEquals("Blue River Traders", bill.getString("vendor_name"));
        // The bill number is untouched by the edit and must survive the save.
        assertEquals("7", bill.getString("bill_no"));
        assertEquals("200", bill.getString("total"));
        assertEquals(1, bill.getJSONArray("lines").length());
        assertEquals("Paint tin", bill.getJSONArray("lines").getJSONObject(0).getString("item_name"));
        waitFor(edit::isFinishing);
        assertEquals(BillActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // Still one bill under "1", so saving an edit replaced the stored bill rather than adding
        // a second one.
        assertEquals(1, store.rows("bills", "1").size());
    }
}
