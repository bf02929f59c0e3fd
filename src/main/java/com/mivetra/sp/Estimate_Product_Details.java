/*
 * Shows one product estimate: the merchant's contact lines from AppPreference, the estimate's
 * dates and totals, and its line items in a list. onCreate binds the views, fills the merchant
 * lines, reads the estimate_id extra, then calls details() and getproductlist(). Each of these
 * queues a Volley POST to the same getEstimateInfoById endpoint with the same parameters. Their
 * responses arrive asynchronously and in no fixed order. details() fills the text views from the
 * estimate_details array, while getproductlist() turns estimate_products into Invoice_product rows
 * for the RecyclerView.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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

public class Estimate_Product_Details extends AppCompatActivity {
    RecyclerView  recyclerView;
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,view,info,m1,m2,m3,m4;
    InvoiceProductAdapter invoiceProductAdapter;
    /**
     * estimate_id comes from the Intent and the rest from AppPreference in onCreate; both request
     * bodies read these fields, so they must be set before the requests are queued.
     */
    String estimate_id,merchant_id,merchant_name,location,city,email,mobile;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimate_details);
        tv1= findViewById(R.id.name);
        tv3= findViewById(R.id.email);
        tv4= findViewById(R.id.mobile);
        tv5= findViewById(R.id.txt_email);
        tv6= findViewById(R.id.tvDate);
        tv7= findViewById(R.id.cate_name);
        tv8= findViewById(R.id.city);
        tv9= findViewById(R.id.Subtotal);
        tv10= findViewById(R.id.ttax);
        tv11= findViewById(R.id.tinr);
        tv12= findViewById(R.id.payment);
        info= findViewById(R.id.info);
        m1=findViewById(R.id.m1);
        m2=findViewById(R.id.m2);
        m3=findViewById(R.id.m3);
        m4=findViewById(R.id.m4);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerview);
        // The merchant lines come only from stored preferences, not from the network. m2 joins
        // location and city with a comma, so "Park St" and "Leeds" show as "Park St,Leeds".
        AppPreference preference=AppPreference.getInstance(Estimate_Product_Details.this);
        merchant_id=preference.getData("merchant_id");
        merchant_name=preference.getData("user_name");
        location=preference.getData("location");
        city=preference.getData("city");
        mobile=preference.getData("mobile");
        email=preference.getData("email");

        m1.setText(merchant_name);
        m2.setText(location+","+city);
        m3.setText(mobile);
        m4.setText(email);

        Intent intent = getIntent();

        // getStringExtra returns null when the launching Intent carries no estimate_id, and that
        // value is what both requests would then send.
        estimate_id = intent.getStringExtra("estimate_id");
        // Both calls only queue a request and return at once; the views fill in later as each
        // response arrives.
        details();
        getproductlist();
    }

    public void details(){
        // The dialog is shown before queuing and dismissed first thing in either listener, so it
        // is closed on success, on a network error and on a parse failure.
        ProgressDialog.showProgressDialog(Estimate_Product_Details.this, "");
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, getResources().getString(R.string.getEstimateInfoById),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // A status other than "success" leaves the header views unchanged.
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray =jsonObject.getJSONArray("estimate_details");
                                // Every entry writes to the same views, so with several entries
                                // the last one is what stays on screen.
                                for (int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject1= jsonArray.getJSONObject(i);
                                    // All keys are read before any view is set, so one missing key
                                    // throws JSONException and leaves that entry's views
                                    // untouched. This local shadows the field of the same name.
                                    String estimate_id =jsonObject1.getString("estimate_id");
                                    String status =jsonObject1.getString("status");
                                    String customer_name =jsonObject1.getString("customer_name");
                                    String cr_date = jsonObject1.getString("cr_date");
                                    String exp_date = jsonObject1.getString("exp_date");
                                    String subtotal = jsonObject1.getString("subtotal");
                                    String total_tax = jsonObject1.getString("total_tax");
                                    String total = jsonObject1.getString("total");
                                    String c_info = jsonObject1.getString("c_info");
                                    // Decoded twice: the inner call turns escaped entities into
                                    // markup text and the outer one renders it. For example
                                    // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>", which then
                                    // shows as bold "Hi".
                                    Spanned result = Html.fromHtml(Html.fromHtml("" + c_info).toString());
                                    info.setText(result);
                                    tv5.setText(estimate_id);
                                    tv6.setText(cr_date);
                                    tv7.setText(exp_date);
                                    // tv8, tv11 and tv12 all receive the same total string,
                                    // exactly as sent and with no number formatting.
                                    tv8.setText(total);
                                    tv9.setText(subtotal);
                                    tv10.setText(total_tax);
                                    tv11.setText(total);
                                    tv12.setText(total);


                                }

                                }


                        } catch (Exception e) {
                            // The stack trace is the only handling, and views already set for
                            // earlier entries keep their text.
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
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // Volley calls getParams when it builds the POST body, which is after the
                    // request has been queued.
                    params.put("estimate_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates");
                }
                catch(Exception e)
                {e.printStackTrace();}
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Estimate_Product_Details.this);
        requestQueue.add(stringRequest1);

    }
    public void getproductlist() {
        ProgressDialog.showProgressDialog(Estimate_Product_Details.this, "");
        // Same endpoint and parameters as details(), but this listener reads the estimate_products
        // array instead.
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, getString(R.string.getEstimateInfoById),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            // A fresh list for each response, so a repeated call replaces the
                            // shown rows instead of appending to them.
                            List<Invoice_product> modelArrayList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("estimate_products");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Invoice_product model = new Invoice_product();
                                    // Values are kept as the raw JSON strings, with no numeric
                                    // parsing. The id is taken from list_id, whereas the service
                                    // screen reads item_id.
                                    model.id = jsonObject1.getString("list_id");
                                    model.name = jsonObject1.getString("item_name");
                                    model.quantity = jsonObject1.getString("item_qty");
                                    model.price = jsonObject1.getString("item_price");
                                    model.amount = jsonObject1.getString("item_cost");
                                    modelArrayList.add(model);
                                    // The adapter and layout manager are rebuilt on every pass
                                    // over the same growing list. With three products the adapter
                                    // is set three times, the last time holding all three. An
                                    // empty array sets no adapter at all, and a span count of 1
                                    // lays the rows out as a single column.
                                    invoiceProductAdapter = new InvoiceProductAdapter(Estimate_Product_Details.this, modelArrayList);
                                    recyclerView.setAdapter(invoiceProductAdapter);
                                    recyclerView.setLayoutManager(new GridLayoutManager(Estimate_Product_Details.this, 1));
                                }
                            } else {
                                // For a non-success status the dialog is dismissed again; it was
                                // already dismissed at the top of the listener.
                                ProgressDialog.dismissProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error nothing is retried or shown; only the dialog is closed.
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("estimate_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates");

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Estimate_Product_Details.this);
        requestQueue.add(stringRequest1);

    }
}
