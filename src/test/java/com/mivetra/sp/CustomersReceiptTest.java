/*
 * Tests the receipts screen. It covers listing receipts with category and payment account names
 * resolved from stored ids, recording a receipt through a dialog with an optional gallery picture,
 * and refusing the category placeholder. It also checks that a saved receipt shows on its details
 * screen. The record helper drives the whole form, including the image chooser round trip, and
 * returns the dialog so tests can check whether it closed. The picture bytes are fed in through
 * the shadow content resolver, and uploaded files are checked in the store's files map.
 */
package com.mivetra.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mivetra.stub.server.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Base64;

public class CustomersReceiptTest extends CustomersTestCase {

    /** A 1x1 PNG, the picture a user picks from the gallery. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Opens the receipts as Purchanses_activity does (no extras). */
    private RecieptActivity open() {
        return Robolectric.buildActivity(RecieptActivity.class).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.reclycler);
    }

    private static void fill(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    /** Fills the receipt form with the category given; a picture is picked through the image chooser when asked. */
    private Dialog record(RecieptActivity activity, String payee, String total, String category, boolean picture) {
        // The date, subtotal 100 and notes are fixed; only the payee, total, category and picture
        // vary between calls.
        activity.findViewById(R.id.btn_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, R.id.rname, payee);
        fill(dialog, R.id.date, "12/05/2026");
        fill(dialog, R.id.subtotal, "100");
        fill(dialog, R.id.total, total);
        fill(dialog, R.id.etcharge, "Monthly rent");
        pick((Spinner) dialog.findViewById(R.id.account), category);
        pick((Spinner) dialog.findViewById(R.id.payment), "Bank Account");
        if (picture) {
            dialog.findViewById(R.id.file).performClick();
            // Tapping the file button must start a chooser for a result. The test answers it with
            // a content URI and then expects the form to show that a picture was picked.
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            Uri uri = Uri.parse("content://media/external/images/media/7");
            // The stream is registered before the result is delivered, so the bytes are available
            // whenever the screen opens the URI.
            shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PICTURE));
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
            assertEquals("Pic Selected", text(dialog.getWindow().getDecorView(), R.id.txt_file));
        }
        dialog.findViewById(R.id.btnSave).performClick();
        return dialog;
    }

    @Test
    public void listsReceiptsWithTheirCategoryAndPaymentAccountNames() throws Exception {
        // The stored row holds only ids. Category id 4 must show as Office Supplies and payment
        // account id 1 as Cash, and the numeric total 59.0 must show as 59 with no decimal part.
        store.insert("receipts", "id", new JSONObject().put("merchant_id", "1").put("merchant_name", "City Stationers")
                .put("date", "11/03/2026").put("receipt_date", "11/03/2026").put("subtotal", "50").put("total", 59.0)
                .put("notes", "Paper").put("account_category_id", "4").put("payment_account_id", "1")
                .put("status", "Paid").put("attached_receipt", ""));
        RecieptActivity activity = open();
        waitFor(() -> count(list(activity)) == 1);
        View first = row(list(activity), 0);
        assertEquals("City Stationers", text(first, R.id.payee));
        assertEquals("Office Supplies", text(first, R.id.category));
        assertEquals("Cash", text(first, R.id.payment_account));
        assertEquals("59", text(first, R.id.total));
    }

    @Test
    public void recordsAReceiptWithAPictureAndOpensItsDetails() throws Exception {
        RecieptActivity activity = open();
        // With no receipts, the screen first shows the empty text. After the first save, the list
        // must replace it and the dialog must close.
        waitFor(() -> activity.findViewById(R.id.txt).getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(activity.findViewById(android.R.id.content), R.id.txt));

        Dialog dialog = record(activity, "Sunrise Properties", "118", "Rent", true);
        waitFor(() -> count(list(activity)) == 1);
        assertTrue(list(activity).getVisibility() == View.VISIBLE && !dialog.isShowing());
        JSONObject stored = store.rows("receipts", "1").get(0);
        // Rent maps to category id 3 and Bank Account to payment account id 2. The total is read
        // as a number and compared within 0.001.
        assertEquals("3", stored.getString("account_category_id"));
        assertEquals("2", stored.getString("payment_account_id"));
        assertEquals("12/05/2026", stored.getString("receipt_date"));
        assertEquals(118.0, Store.num(stored, "total"), 0.001);
        // The attached_receipt value is the key of the uploaded file in the store's files map, and
        // that file must hold some bytes.
        String file = stored.getString("attached_receipt");
        assertTrue(store.files.get(file).length > 0);

        // Tapping a row opens the details screen. Its fields are awaited through the payee text,
        // because they may fill after setup.
        row(list(activity), 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Reciepted_Details.class.getName(), intent.getComponent().getClassName());
        Reciepted_Details details = Robolectric.buildActivity(Reciepted_Details.class, intent).setup().get();
        View screen = details.findViewById(android.R.id.content);
        waitFor(() -> text(screen, R.id.tvBookingId).equals("Sunrise Properties"));
        assertEquals("Rent", text(screen, R.id.sname));
        assertEquals("Bank Account", text(screen, R.id.email));
        assertEquals("12/05/2026", text(screen, R.id.txt_address));
        assertEquals("Monthly rent", text(screen, R.id.txt_email));
        assertEquals("Paid", text(screen, R.id.tvDate));
        assertEquals("100", text(screen, R.id.cate_name));
        assertEquals("118", text(screen, R.id.city));
    }

    @Test
    public void refusesAReceiptLeftOnTheCategoryPlaceholder() throws Exception {
        // Leaving the category on its placeholder must show a toast, store nothing and keep the
        // dialog open.
        Dialog dialog = record(open(), "Sunrise Properties", "118", "Select Category", false);
        settle();
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        assertTrue(store.rows("receipts", "1").isEmpty() && dialog.isShowing());
    }

    @Test
    public void aLaterReceiptWithoutAPictureDoesNotCarryTheEarlierOne() throws Exception {
        RecieptActivity activity = open();
        // The first receipt attaches a picture and the second does not. The second must store an
        // empty attachment and the files map must still hold one file, so the earlier picture is
        // not reused.
        record(activity, "Sunrise Properties", "118", "Rent", true);
        waitFor(() -> count(list(activity)) == 1);
        record(activity, "Metro Cabs", "40", "Rent", false);
        waitFor(() -> count(list(activity)) == 2);
        assertEquals("", store.find("receipts", "merchant_name", "Metro Cabs").getString("attached_receipt"));
        assertEquals(1, store.files.size());
    }
}
