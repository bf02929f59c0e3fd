package com.mivetra.sp;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

/** Helpers the customer, catalogue and receipt tests share. */
public abstract class CustomersTestCase extends AppTestCase {

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits until the spinner holds the entry, then selects it (one selection event, as on a device) and lets its listener run. */
    protected static void pick(Spinner spinner, String entry) {
        waitFor(() -> index(spinner, entry) >= 0);
        spinner.setSelection(index(spinner, entry), false);
        waitFor(() -> spinner.getSelectedItem().toString().equals(entry));
        settle();
    }

    private static int index(Spinner spinner, String entry) {
        if (spinner.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(entry)) {
                return i;
            }
        }
        return -1;
    }

    protected static void assertVisible(View view) {
        assertTrue(view.getVisibility() == View.VISIBLE);
    }
}
