/*
 * Tests the tax screen against the store's taxes: merchant 1 has two, GST at rate 18 and a second
 * one that is inactive, while merchant 2 has none. Adding goes through a dialog whose name field
 * is required. Editing goes through the same kind of dialog, whose fields load from the server
 * before the test may change them. Each check waits for the list or dialog to fill, because the
 * data arrives asynchronously.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TaxActivityTest extends AppTestCase {

    private TaxActivity open() {
        return Robolectric.buildActivity(TaxActivity.class).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMerchantsTaxesWithRateAndStatus() {
        TaxActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.reclycler);
        // The list fills after a load, so row(0) is read only once both rows are there.
        waitFor(() -> count(list) == 2);
        View first = row(list, 0);
        assertEquals("GST", text(first, R.id.txtname));
        assertEquals("18", text(first, R.id.rate));
        assertEquals("Inactive", text(row(list, 1), R.id.status));
    }

    @Test
    public void showsNoDataFoundWhenTheMerchantHasNoTax() throws Exception {
        // Merchant 2 has no taxes, so the empty text must appear.
        signIn("2");
        TaxActivity activity = open();
        TextView empty = activity.findViewById(R.id.txt);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No data found", empty.getText().toString());
    }

    @Test
    public void addsATaxAndListsIt() {
        TaxActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 2);
        // The activity's btnSave opens the add dialog. The dialog has its own btnSave, reached
        // through dialog.findViewById.
        activity.findViewById(R.id.btnSave).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.abb)).setText("VAT");
        ((EditText) dialog.findViewById(R.id.taxrate)).setText("12");
        ((EditText) dialog.findViewById(R.id.taxnumber)).setText("V-12");
        ((EditText) dialog.findViewById(R.id.taxdecription)).setText("Value added tax");
        dialog.findViewById(R.id.btnSave).performClick();
        // Rows are counted only after settle, so a save the click had wrongly started would
        // already appear. A count of two means the empty name blocked it.
        settle();
        assertEquals("the name is required", 2, store.rows("taxes", "1").size());
        assertNotNull(((EditText) dialog.findViewById(R.id.etServiceName)).getError());

        ((EditText) dialog.findViewById(R.id.etServiceName)).setText("VAT");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> count(list) == 3);
        // Index 2 assumes the store keeps rows in insertion order, after the two seeded taxes.
        JSONObject stored = store.rows("taxes", "1").get(2);
        assertEquals("V-12", stored.optString("tax_number"));
        assertEquals("Value added tax", stored.optString("description"));
        assertEquals("VAT", text(row(list, 2), R.id.txtname));
        assertEquals("12", text(row(list, 2), R.id.rate));
    }

    @Test
    public void editsATaxFromAFormFilledByTheServer() throws Exception {
        TaxActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 2);
        // btnDetails opens the edit dialog, which fills from the server, so the test waits for the
        // name before reading the other fields.
        row(list, 0).findViewById(R.id.btnDetails).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.etServiceName);
        waitFor(() -> name.getText().toString().equals("GST"));
        assertEquals("27AAAPL1234C1ZV", ((EditText) dialog.findViewById(R.id.taxnumber)).getText().toString());
        assertEquals("Goods and services tax", ((EditText) dialog.findViewById(R.id.taxdecription)).getText().toString());

        ((EditText) dialog.findViewById(R.id.taxrate)).setText("28");
        dialog.findViewById(R.id.btnSave).performClick();
        // The wait re-reads tax each time, so it relies on find returning the same object that the
        // save updates.
        JSONObject tax = store.find("taxes", "tax_id", "1");
        waitFor(() -> tax.optString("tax_rate").equals("28"));
        // The fields left alone must be saved back as they were loaded, not blanked.
        assertEquals("27AAAPL1234C1ZV", tax.getString("tax_number"));
        assertEquals("Goods and services tax", tax.getString("description"));
    }

    @Test
    public void editingATaxsRateShowsTheNewRateInItsRow() {
        TaxActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 2);
        row(list, 0).findViewById(R.id.btnDetails).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText rate = dialog.findViewById(R.id.taxrate);
        waitFor(() -> rate.getText().toString().equals("18"));
        rate.setText("28");
        dialog.findViewById(R.id.btnSave).performClick();
        // Row 0 is fetched again on each check, so the wait sees the row after the list rebinds
        // it.
        waitFor(() -> text(row(list, 0), R.id.rate).equals("28"));
    }
}
