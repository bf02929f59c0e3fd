/*
 * Lists the merchant's product estimates (the product twin of EstimatesActivity): showdata posts
 * merchant_id to service_estimates with get_of "estimates" and fills the recycler through
 * ProductEstimatesAdapter, whose rows view, edit, send, convert and delete an estimate. The add
 * button opens CreateProductEstimates.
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
import com.mivetra.sp.Adapter.ProductEstimatesAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Estimates;
import com.mivetra.sp.customview.ProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no list of its own; each successful load builds a new list and a new adapter, and the
 * field only keeps the latest adapter.
 */
public class ProductEstimates extends AppCompatActivity {
    RecyclerView recyclerView;
    ProductEstimatesAdapter estimatesAdapter;
    TextView tvHeaderTitle, txt;
    ImageView ivBackButton;
    FloatingActionButton floatingActionButton;
    /**
     * Read from preferences once in onCreate; showdata sends it on each request it makes.
     */
    String merchant_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_estimates);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        recyclerView = (RecyclerView) findViewById(R.id.reclycler);
        txt = (TextView) findViewById(R.id.txt);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fbutton);
        tvHeaderTitle.setText(getString(R.string.est_product_estimates));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductEstimates.this, CreateProductEstimates.class);
                startActivity(intent);
            }
        });
        // The list loads only here, so it is fetched once each time the activity is created.
        showdata();
    }

    public void showdata() {
        // The dialog is dismissed on every path: first thing in the success handler, before any
        // parsing can throw, and in the error handler.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.service_estimates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    List<Estimates> list = new ArrayList<>();
                    // A reply that isn't JSON, or lacks status, throws into the catch, leaving the
                    // dialog closed and the screen with neither list nor message.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Estimates estimates = new Estimates();
                            // Server keys map onto the shared Estimates model: estimate_id to id,
                            // customer_name to name, cr_date to tarikh and amount to paise.
                            estimates.id = jsonObject1.getString("estimate_id");
                            estimates.name = jsonObject1.getString("customer_name");
                            estimates.tarikh = jsonObject1.getString("cr_date");
                            estimates.paise = jsonObject1.getString("amount");
                            estimates.email = jsonObject1.getString("email");
                            estimates.status = jsonObject1.getString("status");
                            list.add(estimates);
                        }
                        estimatesAdapter = new ProductEstimatesAdapter(ProductEstimates.this, list);
                        recyclerView.setAdapter(estimatesAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(ProductEstimates.this, 1));
                    } else {
                        // Any status other than success hides the list and shows the no_data text;
                        // the server's own message isn't read.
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
                // A network failure only closes the dialog, so the screen stays empty with no
                // message.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                // action=list with get_of=estimates selects the product estimates on the shared
                // service_estimates endpoint.
                params.put("action", "list");
                params.put("get_of", "estimates");
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
}
