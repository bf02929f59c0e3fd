package com.mivetra.sp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the estimate tests share: spinners by label, typing, the started screen, the dialogs. */
public abstract class EstimatesTestCase extends AppTestCase {

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void type(View parent, int id, String value) {
        ((EditText) parent.findViewById(id)).setText(value);
    }

    /** Selects the entry with this label once the spinner lists it, and lets its listener run (once, as on a device). */
    protected static void pick(Spinner spinner, String label) {
        waitFor(() -> position(spinner, label) >= 0);
        settle();
        spinner.setSelection(position(spinner, label), false);
        settle();
    }

    private static int position(Spinner spinner, String label) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** The screen the activity started (once it has), launched with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button of the confirmation box shown last. */
    protected static void confirm() {
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A product for sale with a whole-number price, as the catalogue stores it. */
    protected String product(String name, String cost) throws Exception {
        return store.insert("products", "product_id", new JSONObject().put("merchant_id", "1").put("product_name", name)
                .put("description", "").put("cost", cost).put("product_type", "Selling").put("status", "Active")
                .put("is_sell_this", "yes").put("tax_id", ""));
    }

    /** A service of the merchant with a whole-number amount. */
    protected String service(String name, String amount) throws Exception {
        return store.insert("services", "shop_sub_category_id", new JSONObject().put("merchant_id", "1")
                .put("sub_category_name", name).put("amount", amount).put("category_id", "1").put("group_id", "1"));
    }

    protected JSONObject estimate(String id) {
        return store.find("estimates", "estimate_id", id);
    }

    protected static JSONObject line(JSONObject estimate, int i) throws Exception {
        return estimate.getJSONArray("lines").getJSONObject(i);
    }
}
