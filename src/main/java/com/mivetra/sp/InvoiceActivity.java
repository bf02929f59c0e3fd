/*
 * Lists the merchant's service invoices from the get_invoice endpoint in a single-column
 * RecyclerView through InvoiceAdapter. onCreate wires the header, the back arrow and the add
 * button, which opens CreateInvoce, then calls showdata once. A reply with status success becomes
 * one Invoice per result element. Any other status hides the list and shows the no-data text, and
 * a failed request puts an error message in that same text view.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.InvoiceAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Invoice;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The merchant's service invoices. A row opens its details, its edit button the edit screen, and
 * the add button a new service invoice.
 */
public class InvoiceActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView tvHeaderTitle, txt;
    ImageView ivBackButton;
    FloatingActionButton floatingActionButton;
    InvoiceAdapter invoiceAdapter;
    String merchant_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_activity);
        // Read from preferences once, and getParams sends it with every request.
        merchant_id = AppPreference.getInstance(InvoiceActivity.this).getData("merchant_id");

        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        txt = findViewById(R.id.txt);
        recyclerView = findViewById(R.id.reclycler);
        floatingActionButton = findViewById(R.id.fbutton);

        tvHeaderTitle.setText(getString(R.string.inv_service_invoices));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceActivity.this, CreateInvoce.class);
                startActivity(intent);
            }
        });
        // The list is loaded only here, so it shows the server's invoices as of the time the
        // activity was created.
        showdata();
    }

    /**
     * Lists the service invoices, or shows "No data found" when the server has none.
     */
    public void showdata() {
        ProgressDialog.showProgressDialog(InvoiceActivity.this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.get_invoice), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Cleared first inside the try, so a reply that fails to parse still removes
                    // the spinner.
                    ProgressDialog.dismissProgressDialog();
                    List<Invoice> list = new ArrayList<>();
                    JSONObject jsonObject1 = new JSONObject(response);
                    // getString throws when status is absent, which sends control to the catch
                    // with neither the list nor the text updated.
                    if (jsonObject1.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        // A success with an empty array still takes this branch: txt is hidden and
                        // the list shows no rows.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Invoice invoice = new Invoice();
                            // optString returns an empty string for a missing key, so one
                            // incomplete invoice still becomes a row instead of stopping the loop.
                            invoice.customer_id = jsonObject.optString("customer_id");
                            invoice.id = jsonObject.optString("invoice_id");
                            invoice.name = jsonObject.optString("customer_name");
                            invoice.tarikh = jsonObject.optString("cr_date");
                            invoice.paise = jsonObject.optString("amount");
                            invoice.amout_dou = jsonObject.optString("amount_due");
                            invoice.dou = jsonObject.optString("due");
                            invoice.status = jsonObject.optString("status");
                            invoice.setEmail(jsonObject.optString("email"));
                            list.add(invoice);
                        }
                        txt.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter each time, replacing any rows shown before.
                        invoiceAdapter = new InvoiceAdapter(InvoiceActivity.this, list);
                        recyclerView.setAdapter(invoiceAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(InvoiceActivity.this, 1));
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                        txt.setText(getString(R.string.no_data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                // The message goes into the same text view used for no data, and the list's
                // visibility is left as it was.
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load invoices");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                // get_of and action tell the shared endpoint what to return, which here is the
                // list of service invoices.
                params.put("get_of", "invoices_service");
                params.put("action", "list");
                return params;
            }
        };
        AppRequestQueue.getInstance(InvoiceActivity.this).add(request);
    }
}
