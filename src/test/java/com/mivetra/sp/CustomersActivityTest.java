/*
 * Exercises the customer list screen against the store. It covers listing, search, sort and the
 * filter dialog, creating a customer with validation, editing on the separate edit screen, and
 * ticking rows to change their status or delete them. Most tests open the screen through
 * open(rows), which waits for the expected row count before acting. The controller is kept so the
 * list can be paused and resumed around the edit screen. Dialogs are found as the latest one
 * shown, so each step must act on its dialog before another opens.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CustomersActivityTest extends CustomersTestCase {

    /**
     * Holds the controller from the last open, so the edit test can pause the list while the edit
     * screen runs and resume it afterwards to see whether the list shows the change.
     */
    private ActivityController<CustomerActivity> controller;

    /** Opens the list as the More menu does (no extras) and waits for the merchant's rows. */
    private CustomerActivity open(int rows) {
        // Waiting on the row count matters because the rows may arrive after setup returns, and
        // acting earlier would find an empty list.
        controller = Robolectric.buildActivity(CustomerActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.reclycler);
        waitFor(() -> count(list) == rows);
        return controller.get();
    }

    private static RecyclerView list(CustomerActivity activity) {
        return activity.findViewById(R.id.reclycler);
    }

    private static void fill(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    @Test
    public void listsCustomersAndNarrowsThemBySearchSortAndFilter() {
        CustomerActivity activity = open(3);
        RecyclerView list = list(activity);
        View first = row(list, 0);
        assertEquals("Asha Patil", text(first, R.id.tvServiceProviderName));
        assertEquals("Pune", text(first, R.id.city));
        assertEquals("asha@mail.test", text(first, R.id.addedfrm));
        assertEquals("Inactive", text(row(list, 1), R.id.status));

        ((EditText) activity.findViewById(R.id.etSearch)).setText("bengal");
        // The assertion follows setText with no wait, so the list must narrow as the text changes.
        // The lowercase query still finds one row. Clearing the text restores all three rows.
        assertEquals(1, count(list));
        assertEquals("Vikram Rao", text(row(list, 0), R.id.tvServiceProviderName));
        ((EditText) activity.findViewById(R.id.etSearch)).setText("");
        assertEquals(3, count(list));

        // After the city sort, the Bengaluru row comes first and the Pune row last, which is
        // ascending order by city.
        activity.findViewById(R.id.btn_city1).performClick();
        assertEquals("Bengaluru", text(row(list, 0), R.id.city));
        assertEquals("Pune", text(row(list, 2), R.id.city));

        // The filter combines a date range with a city, and exactly one customer must pass both.
        // The test waits for the count and for the dialog to close, then settles and checks again,
        // so a late refresh cannot undo the filter.
        activity.findViewById(R.id.ivSaveButton).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        fill(filter, R.id.frmdate, "06/01/2026");
        fill(filter, R.id.todate, "12/31/2026");
        pick((Spinner) filter.findViewById(R.id.sp3), "Mumbai");
        filter.findViewById(R.id.submit1).performClick();
        waitFor(() -> count(list) == 1 && !filter.isShowing());
        settle();
        assertEquals(1, count(list));
        assertEquals("Neha Sharma", text(row(list, 0), R.id.tvServiceProviderName));
    }

    @Test
    public void theProductSalesMenusCustomersTileOpensTheCustomerList() {
        // Only the started intent is checked; the customer screen itself is not built here.
        Product_SalesAvticity menu = Robolectric.buildActivity(Product_SalesAvticity.class).setup().get();
        menu.findViewById(R.id.customer).performClick();
        assertEquals(CustomerActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createsACustomerWithStateCityAndLocationAndRefusesAMissingLastName() throws Exception {
        CustomerActivity activity = open(3);
        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each dependent spinner is picked after its parent (state, then city, then location),
        // because pick waits for the label to be listed. The first save leaves the last name
        // empty, so it must set an error on that field and add no row.
        pick((Spinner) dialog.findViewById(R.id.states), "Maharashtra");
        pick((Spinner) dialog.findViewById(R.id.city), "Mumbai");
        pick((Spinner) dialog.findViewById(R.id.location), "Andheri");
        pick((Spinner) dialog.findViewById(R.id.gender), "Female");
        fill(dialog, R.id.fname, "Meera");
        fill(dialog, R.id.address, "9 Hill Road");
        fill(dialog, R.id.mobile, "9820000005");
        fill(dialog, R.id.email, "meera@mail.test");
        dialog.findViewById(R.id.btnSave).performClick();
        settle();
        assertNotNull(((EditText) dialog.findViewById(R.id.lname)).getError());
        assertEquals(3, store.rows("customers", "1").size());

        fill(dialog, R.id.lname, "Joshi");
        dialog.findViewById(R.id.btnSave).performClick();
        RecyclerView list = list(activity);
        waitFor(() -> count(list) == 4);
        // The picked labels are stored as ids: state 1, city 2 and location 3. Gender is stored as
        // its label, and status is stored as Active without being picked.
        JSONObject stored = store.find("customers", "first_name", "Meera");
        assertEquals("1", stored.getString("state_id"));
        assertEquals("2", stored.getString("city_id"));
        assertEquals("3", stored.getString("location_id"));
        assertEquals("Female", stored.getString("gender"));
        assertEquals("Active", stored.getString("status"));
        // The new customer appears as the fourth row, index 3, with the first and last names
        // joined by a space. A successful save closes the dialog.
        assertEquals("Meera Joshi", text(row(list, 3), R.id.tvServiceProviderName));
        assertEquals("Mumbai", text(row(list, 3), R.id.city));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void refusesAnEmailWithoutADomainAndTakesALongTopLevelDomain() throws Exception {
        CustomerActivity activity = open(3);
        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, R.id.fname, "Ann");
        fill(dialog, R.id.lname, "Dsouza");
        fill(dialog, R.id.mobile, "9820000007");
        pick((Spinner) dialog.findViewById(R.id.gender), "Female");
        // An address with no dot after the at sign is refused with a toast. The next save shows
        // that a six-letter top-level domain is accepted and stored as typed.
        fill(dialog, R.id.email, "ann@example");
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());

        fill(dialog, R.id.email, "ann@example.online");
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> count(list(activity)) == 4);
        assertEquals("ann@example.online", store.find("customers", "first_name", "Ann").getString("email"));
    }

    @Test
    public void aFirstCustomerShowsTheListThatNoDataFoundHid() throws Exception {
        // Merchant 2 is signed in and its customers are removed, so the screen starts empty and
        // shows the no-data text instead of the list.
        signIn("2");
        store.delete("customers", "merchant_id", "2");
        controller = Robolectric.buildActivity(CustomerActivity.class).setup();
        CustomerActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.txt).getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(activity.findViewById(android.R.id.content), R.id.txt));

        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, R.id.fname, "Ravi");
        fill(dialog, R.id.lname, "Nair");
        fill(dialog, R.id.mobile, "9820000006");
        fill(dialog, R.id.email, "ravi.n@mail.test");
        pick((Spinner) dialog.findViewById(R.id.gender), "Male");
        dialog.findViewById(R.id.btnSave).performClick();
        RecyclerView list = list(activity);

        // After the first save, the list must become visible and the empty text must be gone. A
        // customer saved without a state stores state id 0.
        waitFor(() -> count(list) == 1);
        assertVisible(list);
        assertEquals(View.GONE, activity.findViewById(R.id.txt).getVisibility());
        assertEquals("0", store.find("customers", "first_name", "Ravi").getString("state_id"));
    }

    @Test
    public void editsACustomerFromAFilledFormAndTheListShowsTheChange() throws Exception {
        CustomerActivity activity = open(3);
        // The edit button starts the edit screen with the customer's id as a string extra. The
        // list controller is paused before the edit activity is built, as if the user had left the
        // list.
        row(list(activity), 0).findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Edit_Customer_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));

        controller.pause();
        Edit_Customer_Activity edit = Robolectric.buildActivity(Edit_Customer_Activity.class, intent).setup().get();
        Spinner location = edit.findViewById(R.id.location);
        // The location spinner reaching its stored value is taken as the sign that the form is
        // filled, and the other fields are read only after it.
        waitFor(() -> location.getSelectedItem() != null && location.getSelectedItem().toString().equals("Kothrud"));
        View form = edit.findViewById(android.R.id.content);
        assertEquals("Asha", text(form, R.id.fname));
        assertEquals("9810000001", text(form, R.id.mobile));
        assertEquals("Maharashtra", ((Spinner) edit.findViewById(R.id.states)).getSelectedItem().toString());
        assertEquals("Female", ((Spinner) edit.findViewById(R.id.gender)).getSelectedItem().toString());

        ((EditText) edit.findViewById(R.id.fname)).setText("Ashwini");
        // Changing only the name and location keeps city id 1 and the gender, while the location
        // id becomes 2. The save must finish the edit screen.
        pick(location, "Baner");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(edit::isFinishing);
        JSONObject stored = store.find("customers", "user_id", "1");
        assertEquals("Ashwini", stored.getString("first_name"));
        assertEquals("1", stored.getString("city_id"));
        assertEquals("2", stored.getString("location_id"));
        assertEquals("Female", stored.getString("gender"));

        // Resuming the list must reload it, so the first row shows the new first name joined to
        // the unchanged last name.
        controller.resume();
        waitFor(() -> count(list(activity)) == 3
                && text(row(list(activity), 0), R.id.tvServiceProviderName).equals("Ashwini Patil"));
    }

    @Test
    public void marksTickedCustomersInactiveThenDeletesOneWithItsRecords() throws Exception {
        // An invoice for customer 3 is added straight to the table, so the later delete can be
        // checked to remove that customer's records as well.
        store.table("invoices").add(new JSONObject().put("invoice_id", "7").put("merchant_id", "1")
                .put("customer_id", "3").put("invoice_of", "invoices_service"));
        CustomerActivity activity = open(3);
        RecyclerView list = list(activity);
        // Row 2 is ticked twice, which unticks it, leaving rows 0 and 1 ticked. The bulk-action
        // button appears once a row is ticked. The status change must reach customer 1 while
        // customer 3 stays Active.
        row(list, 0).findViewById(R.id.chek).performClick();
        row(list, 2).findViewById(R.id.chek).performClick();
        row(list, 2).findViewById(R.id.chek).performClick();
        row(list, 1).findViewById(R.id.chek).performClick();
        assertVisible(activity.findViewById(R.id.ivEditButton));
        activity.findViewById(R.id.ivEditButton).performClick();
        Dialog action = ShadowDialog.getLatestDialog();
        pick((Spinner) action.findViewById(R.id.sp4), "Inactive");
        action.findViewById(R.id.submit2).performClick();
        waitFor(() -> store.find("customers", "user_id", "1").optString("status").equals("Inactive"));
        assertEquals("Active", store.find("customers", "user_id", "3").getString("status"));
        waitFor(() -> count(list) == 3 && text(row(list, 0), R.id.status).equals("Inactive"));

        // Only row 2 (customer 3) is ticked in this round, and customer 1 must survive the delete,
        // so the earlier ticks must not carry over after the status change.
        row(list, 2).findViewById(R.id.chek).performClick();
        activity.findViewById(R.id.ivEditButton).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        pick((Spinner) second.findViewById(R.id.sp4), "Delete");
        waitFor(() -> activity.statusdelete != null); // check_customer_record answered: the confirmation reads it
        second.findViewById(R.id.submit2).performClick();
        // The confirmation's message is checked before its positive button removes the ticked
        // customer, the invoice tied to it, and the action dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete customer with all records", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(list) == 2);
        assertNull(store.find("customers", "user_id", "3"));
        assertNotNull("only the ticked customer goes", store.find("customers", "user_id", "1"));
        assertNull("its records go with it", store.find("invoices", "invoice_id", "7"));
        assertTrue(!second.isShowing());
    }
}
