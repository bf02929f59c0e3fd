/*
 * Tests the product and service catalogue screen. It covers listing the merchant's two items,
 * adding one through a dialog that refuses a missing status, editing an item whose stored
 * accounts, tax, type and status must survive, and deleting after confirmation. Edit dialogs fill
 * their spinners after the dialog shows, so tests wait on the selected labels before reading or
 * saving. The selected helper returns an empty string while a spinner has no selection, so waits
 * can poll without null checks.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CustomersProductServiceTest extends CustomersTestCase {

    /** Opens the catalogue as Purchanses_activity and Product_SalesAvticity do (no extras). */
    private ProductServiceActivity open(int rows) {
        ProductServiceActivity activity = Robolectric.buildActivity(ProductServiceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.reclycler);
        waitFor(() -> count(list) == rows);
        return activity;
    }

    private static RecyclerView list(ProductServiceActivity activity) {
        return activity.findViewById(R.id.reclycler);
    }

    private static void fill(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private static String selected(Dialog dialog, int id) {
        Spinner spinner = dialog.findViewById(id);
        return spinner.getSelectedItem() == null ? "" : spinner.getSelectedItem().toString();
    }

    @Test
    public void listsTheMerchantsProductsAndServices() {
        ProductServiceActivity activity = open(2);
        View first = row(list(activity), 0);
        // A row shows the stored product type as Selling or Buying, and it shows the status in the
        // review_date field.
        assertEquals("Sofa Cleaning Kit", text(first, R.id.creview));
        assertEquals("250", text(first, R.id.cost));
        assertEquals("Selling", text(first, R.id.ptype));
        assertEquals("Active", text(first, R.id.review_date));
        assertEquals("Buying", text(row(list(activity), 1), R.id.ptype));
    }

    @Test
    public void addsAProductWithItsAccountsAndTaxOnceAStatusIsPicked() throws Exception {
        ProductServiceActivity activity = open(2);
        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, R.id.name, "Window Wash");
        fill(dialog, R.id.decription, "Inside and out");
        fill(dialog, R.id.price, "600");
        fill(dialog, R.id.minut, "90");
        // Every field except status is filled and the checkbox is ticked, so the first save's only
        // gap is the status. It must give a toast and add no row.
        pick((Spinner) dialog.findViewById(R.id.income), "Service Income");
        pick((Spinner) dialog.findViewById(R.id.expence), "Travel");
        pick((Spinner) dialog.findViewById(R.id.tax), "GST");
        pick((Spinner) dialog.findViewById(R.id.producttype), "Selling");
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals("Please select status", ShadowToast.getTextOfLatestToast());
        assertEquals(2, store.rows("products", "1").size());

        pick((Spinner) dialog.findViewById(R.id.status), "Active");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> count(list(activity)) == 3);
        JSONObject stored = store.find("products", "product_name", "Window Wash");
        // The picked labels are stored as ids: the income account becomes 2, the expense account 5
        // and the tax 1. Type Selling with the ticked checkbox stores yes for selling and no for
        // buying.
        assertEquals("600", stored.getString("cost"));
        assertEquals("90", stored.getString("time"));
        assertEquals("2", stored.getString("income_account_id"));
        assertEquals("5", stored.getString("expense_account_id"));
        assertEquals("1", stored.getString("tax_id"));
        assertEquals("yes", stored.getString("is_sell_this"));
        assertEquals("no", stored.getString("is_buy_this"));
        assertEquals("Window Wash", text(row(list(activity), 2), R.id.creview));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void editsAProductKeepingTheStoredAccountsTaxTypeAndStatus() throws Exception {
        // The stored status is set to Inactive before the screen opens, to show that editing does
        // not reset it to a default.
        store.find("products", "product_id", "1").put("status", "Inactive");
        ProductServiceActivity activity = open(2);
        row(list(activity), 0).findViewById(R.id.btn_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog fills after it appears, so the name, tax and expense selections are awaited
        // first, and the income account is awaited separately, before anything is read.
        waitFor(() -> ((EditText) dialog.findViewById(R.id.name)).getText().toString().equals("Sofa Cleaning Kit")
                && selected(dialog, R.id.tax).equals("GST") && selected(dialog, R.id.expence).equals("Office Supplies"));
        waitForEquals("Sales", () -> selected(dialog, R.id.income));
        assertEquals("Selling", text(dialog.getWindow().getDecorView(), R.id.txt_type));
        assertEquals("250", ((EditText) dialog.findViewById(R.id.price)).getText().toString());

        // Only the price changes, so every other stored field, including status Inactive, must be
        // written back as it was.
        fill(dialog, R.id.price, "300");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> text(row(list(activity), 0), R.id.cost).equals("300"));
        JSONObject stored = store.find("products", "product_id", "1");
        assertEquals("1", stored.getString("income_account_id"));
        assertEquals("4", stored.getString("expense_account_id"));
        assertEquals("1", stored.getString("tax_id"));
        assertEquals("Selling", stored.getString("product_type"));
        assertEquals("Inactive", stored.getString("status"));
        assertEquals("Inactive", text(row(list(activity), 0), R.id.review_date));
    }

    @Test
    public void aSecondEditStartsFromItsOwnProductNotTheFirstDialogsChoices() throws Exception {
        ProductServiceActivity activity = open(2);
        row(list(activity), 0).findViewById(R.id.btn_edit).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // The first dialog's income choice is changed and then cancelled. The second item has no
        // stored income account, so its dialog must show the Select placeholder, not the choice
        // left over from the first dialog.
        waitFor(() -> selected(first, R.id.income).equals("Sales"));
        pick((Spinner) first.findViewById(R.id.income), "Service Income");
        first.findViewById(R.id.btnCancel).performClick();

        row(list(activity), 1).findViewById(R.id.btn_edit).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        waitFor(() -> ((EditText) second.findViewById(R.id.name)).getText().toString().equals("Floor Polish")
                && selected(second, R.id.expence).equals("Office Supplies") && !selected(second, R.id.income).isEmpty());
        assertEquals("no income account stored", "Select", selected(second, R.id.income));
        // Four entries, the placeholder plus three expense accounts, show that reopening does not
        // append the account list a second time.
        assertEquals("Select and the three expense accounts, once", 4, ((Spinner) second.findViewById(R.id.expence)).getCount());
        second.findViewById(R.id.btnSave).performClick();
        waitFor(() -> !second.isShowing());
        JSONObject stored = store.find("products", "product_id", "2");
        // Saving the second item untouched stores an empty income id and keeps its own expense
        // account and Buying type.
        assertEquals("", stored.getString("income_account_id"));
        assertEquals("4", stored.getString("expense_account_id"));
        assertEquals("Buying", stored.getString("product_type"));
    }

    @Test
    public void deletesAProductAfterConfirmation() {
        ProductServiceActivity activity = open(2);
        // Deleting the second row asks for confirmation first. The positive button removes only
        // that product and leaves the first one listed.
        row(list(activity), 1).findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list(activity)) == 1);
        assertNull(store.find("products", "product_id", "2"));
        assertEquals("Sofa Cleaning Kit", text(row(list(activity), 0), R.id.creview));
    }
}
