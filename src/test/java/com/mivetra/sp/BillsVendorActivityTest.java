/*
 * Drives the vendor list screen against the store behind it. It covers listing merchant 1's two
 * vendors, the empty message for another merchant, adding a vendor through the add dialog, and the
 * state and city ids a saved vendor keeps. Each test opens a fresh activity and waits for the two
 * expected rows before acting, because the list fills after setup returns.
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

public class BillsVendorActivityTest extends BillsTestCase {

    private VendorActivity open() {
        return Robolectric.buildActivity(VendorActivity.class).setup().get();
    }

    @Test
    public void listsTheMerchantsVendorsOrNoDataFound() throws Exception {
        VendorActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 2);
        assertEquals("Acme Supplies", text(row(list, 0), R.id.vendor_name));
        assertEquals("vikram@blueriver.example", text(row(list, 1), R.id.vendor_email));

        // Switching the signed-in merchant before the second open makes the new activity load
        // merchant 2's vendors, and the test expects there to be none.
        signIn("2");
        TextView empty = open().findViewById(R.id.txt);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No data found", empty.getText().toString());
    }

    @Test
    public void addsAVendorAndListsIt() {
        VendorActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 2);
        activity.findViewById(R.id.btn_add).performClick();
        // The add button shows a dialog, and the latest dialog is taken as the form, so no other
        // dialog may open before it is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("sales@cedar.example");
        // A save with only an email filled must leave merchant 1 at two stored rows and put an
        // error on the name field. The dialog stays open, so the later fields are filled into this
        // same dialog.
        dialog.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("the name is required", 2, store.rows("vendors", "1").size());
        assertNotNull(((EditText) dialog.findViewById(R.id.name)).getError());

        ((EditText) dialog.findViewById(R.id.name)).setText("Cedar Timber");
        ((EditText) dialog.findViewById(R.id.mobile1)).setText("9100000003");
        ((EditText) dialog.findViewById(R.id.add1)).setText("Unit 4");
        // pick waits until each label is listed, so the city is chosen only after its state has
        // been picked.
        pick(dialog.findViewById(R.id.states), "Maharashtra");
        pick(dialog.findViewById(R.id.city), "Pune");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> count(list) == 3);
        // The new vendor is merchant 1's third stored row, index 2, after the two existing ones.
        // Both picked places are stored with id 1, and the status is stored as Active without
        // being picked.
        JSONObject stored = store.rows("vendors", "1").get(2);
        assertEquals("Cedar Timber", stored.optString("vendor_name"));
        assertEquals("sales@cedar.example", stored.optString("email"));
        assertEquals("Unit 4", stored.optString("address1"));
        assertEquals("Active", stored.optString("status"));
        assertEquals("1", stored.optString("state_id"));
        assertEquals("1", stored.optString("city_id"));
        assertEquals("Cedar Timber", text(row(list, 2), R.id.vendor_name));
        assertEquals("9100000003", text(row(list, 2), R.id.vendor_mobile));
    }

    @Test
    public void dropsTheCityWhenTheStateIsSetBackToItsPlaceholder() {
        VendorActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == 2);
        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("Cedar Timber");
        pick(dialog.findViewById(R.id.states), "Maharashtra");
        pick(dialog.findViewById(R.id.city), "Pune");
        // Returning the state to its placeholder after a city was chosen must reset both the state
        // id and the city id to 0, rather than keeping the earlier city.
        pick(dialog.findViewById(R.id.states), "Select State");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> count(list) == 3);
        JSONObject stored = store.rows("vendors", "1").get(2);
        assertEquals("0", stored.optString("state_id"));
        assertEquals("0", stored.optString("city_id"));
    }
}
