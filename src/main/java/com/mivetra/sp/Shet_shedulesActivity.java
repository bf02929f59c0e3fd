/*
 * The schedule of one recurring service invoice (extra invoice_id), as the server stored it
 * (get_recuring, getinfo): start date, payment term, due date, amount due and status.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.customview.ProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the schedule once on creation and fills five labels from it; nothing on this screen
 * sends changes back.
 */
public class Shet_shedulesActivity extends AppCompatActivity {
    TextView tvHeaderTitle, start_date, term, due_date, amount_due, status;
    ImageView ivBackButton;
    String invoice_id, merchant_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shet_shedules);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        start_date = (TextView) findViewById(R.id.start_date);
        term = (TextView) findViewById(R.id.term);
        due_date = (TextView) findViewById(R.id.due_date);
        amount_due = (TextView) findViewById(R.id.amount_due);
        status = (TextView) findViewById(R.id.status);
        tvHeaderTitle.setText(R.string.rec_schedule);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read before details() because getParams sends it. The caller must put the id under the
        // invoice_id extra.
        invoice_id = getIntent().getStringExtra("invoice_id");
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        details();
    }

    public void details() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.get_recuring),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed before parsing, so an exception in the try cannot leave the
                        // dialog open.
                        ProgressDialog.dismissProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("success")) {
                                // Every row writes the same five labels, so with several rows the
                                // last one is shown. An empty array leaves the labels as the
                                // layout defines them.
                                JSONArray array = object.getJSONArray("invoice_details");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject invoice = array.getJSONObject(i);
                                    // Each label is a localized caption, a colon and the raw
                                    // server value, for example the start-date caption followed by
                                    // ": " and cr_date.
                                    start_date.setText(getString(R.string.rec_start_date) + ": " + invoice.getString("cr_date"));
                                    term.setText(getString(R.string.rec_payment_terms) + ": " + invoice.getString("pay_due"));
                                    due_date.setText(getString(R.string.rec_due_date) + ": " + invoice.getString("payment_due_date"));
                                    amount_due.setText(getString(R.string.rec_amount_due) + ": " + invoice.getString("amount_due"));
                                    status.setText(getString(R.string.status) + ": " + invoice.getString("status"));
                                }
                            }
                        } catch (Exception e) {
                            // A missing key partway through leaves the labels set so far filled
                            // and the rest untouched.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("invoice_id", invoice_id);
                params.put("merchant_id", merchant_id);
                // Fixed to the service kind here, unlike the overridable recurringOf in
                // RecurringActivity.
                params.put("get_of", "recurring_service");
                // Same endpoint as the recurring list; the action getinfo with an invoice_id
                // selects a single invoice's details instead of list.
                params.put("action", "getinfo");
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(request);
    }
}
