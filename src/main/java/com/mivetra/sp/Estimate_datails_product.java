/*
 * Shows one estimate's header figures and its line items, then lets the user open a payment review
 * for it. onCreate reads merchant_id from stored preferences and the "estimate_id" extra from the
 * launching intent. It then queues two POST requests to the same getEstimateInfoById endpoint with
 * the same parameters. details() copies fields of the "estimate_details" array into the text
 * views, and getproductlist() turns the "product_list" array into Invoice_product rows for the
 * recycler. Both requests go through the shared request queue, so their responses may arrive in
 * either order; each touches different views.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.InvoiceProductAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Invoice_product;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Estimate_datails_product extends AppCompatActivity {

    RecyclerView recyclerView;
    InvoiceProductAdapter invoiceProductAdapter;
    /**
     * Header views filled by details(); view is the clickable label that opens the payment review
     * screen.
     */
    TextView tv12,tv13,tv1, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, view;
    /**
     * invoice_id holds the value of the intent's "estimate_id" extra and is sent to the server
     * under that same key.
     */
    String merchant_id, invoice_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoices_details);
        tv1 = (TextView) findViewById(R.id.name);
        tv3 = (TextView) findViewById(R.id.email);
        tv4 = (TextView) findViewById(R.id.mobile);
        tv5 = (TextView) findViewById(R.id.txt_email);
        tv6 = (TextView) findViewById(R.id.tvDate);
        tv7 = (TextView) findViewById(R.id.cate_name);
        tv8 = (TextView) findViewById(R.id.city);
        tv9 = (TextView) findViewById(R.id.Subtotal);
        tv10 = (TextView) findViewById(R.id.ttax);
        tv11 = (TextView) findViewById(R.id.tinr);
        tv12 = (TextView) findViewById(R.id.payment);
        tv13 = (TextView) findViewById(R.id.adue);
        view = (TextView) findViewById(R.id.view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Both fields must be assigned before the requests are queued below, because each
        // getParams reads them when Volley builds the request body.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        invoice_id = getIntent().getStringExtra("estimate_id");
        details();
        getproductlist();
        // Passes the same "estimate_id" extra on, so the review screen works on the estimate shown
        // here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Estimate_datails_product.this, Reciew_paymentActivity.class);
                intent.putExtra("estimate_id",invoice_id);
                startActivity(intent);
            }
        });
    }

    public void details() {
        // getproductlist shows the dialog again right after this call, and each response listener
        // dismisses it on its own.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.getEstimateInfoById), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a malformed response still closes the dialog
                    // before the catch below runs.
                    ProgressDialog.dismissProgressDialog();

                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "success" status updates the screen; any other status leaves the
                    // views as the layout defined them.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("estimate_details");
                        // With several rows each one overwrites the same views, so the last row
                        // wins; an empty array leaves every view unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            // getString throws when a key is missing, so a row lacking any of
                            // these keys aborts the whole loop, even if that key is never
                            // displayed.
                            String invoice_details_id = jsonObject1.getString("invoice_id");
                            String status = jsonObject1.getString("status");
                            String customer_name = jsonObject1.getString("customer_name");
                            String cr_date = jsonObject1.getString("cr_date");
                            String payment_due_date = jsonObject1.getString("payment_due_date");
                            String summary = jsonObject1.getString("summary");
                            String subtotal = jsonObject1.getString("subtotal");
                            String item_tax = jsonObject1.getString("item_tax");
                            String total_tax = jsonObject1.getString("total_tax");
                            String total = jsonObject1.getString("total");
                            String invoice_of = jsonObject1.getString("invoice_of");
                            String amount_due = jsonObject1.getString("amount_due");
                            String created_date = jsonObject1.getString("created_date");
                            String c_info = jsonObject1.getString("c_info");

                            tv1.setText(customer_name);
                            tv3.setText(customer_name);
                            tv4.setText(customer_name);
                            tv5.setText(invoice_details_id);
                            tv6.setText(cr_date);
                            tv7.setText(payment_due_date);
                            tv8.setText(amount_due);
                            tv9.setText(subtotal);
                            tv10.setText(total_tax);
                            tv11.setText(total);
                            // The same total string is shown in two views.
                            tv12.setText(total);
                            tv13.setText(amount_due);

                        }
                    }
                } catch (Exception e) {
                    // Parse and key errors are only logged; no message is shown to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ProgressDialog.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // Runs when Volley builds the body, after queueing, so it sends whatever
                    // invoice_id and merchant_id hold at that moment.
                    params.put("estimate_id", invoice_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    public void getproductlist() {
        ProgressDialog.showProgressDialog(this, "");
        // Same endpoint and parameters as details(); only the "product_list" part of the reply is
        // read here.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getEstimateInfoById), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    // A fresh list is built for every response, so rows never pile up across
                    // calls.
                    List<Invoice_product> list1 = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("product_list");

                        // The adapter is rebuilt after each row is added, so after the last pass
                        // it wraps the full list; an empty array sets no adapter and the recycler
                        // stays blank.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Invoice_product invoiceProduct = new Invoice_product();
                            invoiceProduct.id = jsonObject1.getString("list_id");
                            invoiceProduct.name = jsonObject1.getString("item_name");
                            invoiceProduct.quantity = jsonObject1.getString("item_qty");
                            invoiceProduct.price = jsonObject1.getString("item_price");
                            invoiceProduct.amount = jsonObject1.getString("item_cost");
                            list1.add(invoiceProduct);
                            invoiceProductAdapter = new InvoiceProductAdapter(Estimate_datails_product.this, list1);
                            recyclerView.setAdapter(invoiceProductAdapter);
                            // A grid with a span count of 1 lays the rows out as a single column.
                            recyclerView.setLayoutManager(new GridLayoutManager(Estimate_datails_product.this, 1));
                        }
                    } else {
                        // The dialog was already dismissed above, so this second call adds nothing
                        // on a non-success reply.
                        ProgressDialog.dismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only close the dialog; the recycler keeps whatever it showed
                // before.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("estimate_id", invoice_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }
}
