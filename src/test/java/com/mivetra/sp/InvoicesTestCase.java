package com.mivetra.sp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the invoice tests share: typing, spinners by label, the dialog and screen opened last. */
public abstract class InvoicesTestCase extends AppTestCase {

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

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The screen the activity starts next (once it has), launched with the intent it was given. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Adds a line through the line dialog of a service invoice screen: service, description, quantity. */
    protected static void addServiceLine(Activity screen, String service, String description, String quantity) {
        screen.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        pick(line.findViewById(R.id.product), service);
        waitFor(() -> text(line.getWindow().getDecorView(), R.id.qua1).equals("1"));
        type(line.getWindow().getDecorView(), R.id.descr1, description);
        type(line.getWindow().getDecorView(), R.id.qua1, quantity);
        line.findViewById(R.id.btn_save).performClick();
        settle();
    }

    /** Adds a line through the line dialog of a product invoice screen: product, quantity, and a tax or none. */
    protected static void addProductLine(Activity screen, String product, String quantity, String tax) {
        screen.findViewById(R.id.btn_product).performClick();
        Dialog line = dialog();
        pick(line.findViewById(R.id.product), product);
        waitFor(() -> text(line.getWindow().getDecorView(), R.id.qua).equals("1"));
        waitFor(() -> ((Spinner) line.findViewById(R.id.tax)).getAdapter() != null);
        settle();
        type(line.getWindow().getDecorView(), R.id.qua, quantity);
        if (tax != null) {
            pick(line.findViewById(R.id.tax), tax);
        }
        line.findViewById(R.id.btn_save).performClick();
        settle();
    }
}
