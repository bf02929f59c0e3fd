package com.mivetra.sp;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;

/** The bill screens' spinners chosen by label, and the products and categories a bill line uses. */
public abstract class BillsTestCase extends AppTestCase {

    /** Selects the entry with this label, once the spinner lists it; one selection event, as on a device. */
    protected static void pick(Spinner spinner, String label) {
        waitFor(() -> position(spinner, label) >= 0);
        spinner.setSelection(position(spinner, label), false);
        settle();
    }

    protected static int position(Spinner spinner, String label) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Two products for sale (whole-number costs) and an expense category for merchant 1. */
    protected void products() throws Exception {
        store.insert("products", "product_id", new JSONObject().put("merchant_id", "1").put("product_name", "Cement bag")
                .put("cost", "250").put("product_type", "Product").put("status", "Active"));
        store.insert("products", "product_id", new JSONObject().put("merchant_id", "1").put("product_name", "Paint tin")
                .put("cost", "200").put("product_type", "Product").put("status", "Active"));
        store.insert("categories_act", "id", new JSONObject().put("merchant_id", "1").put("category_name", "Site supplies")
                .put("category_type", "expense"));
    }
}
