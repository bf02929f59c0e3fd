/*
 * Shows one recurring-service invoice. On start it copies the merchant's profile from
 * AppPreference into the header and takes invoice_id from the launching Intent. It then sends two
 * independent POST requests: details() fills the invoice summary views, and getproductlist() fills
 * the RecyclerView with line items. Both requests dismiss the progress dialog when they answer, so
 * whichever replies first closes it. The view link opens the schedule screen for the same invoice,
 * while edit and send stay hidden.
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
import android.view.View;
import android.widget.Button;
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

public class Recurring_invoice_details extends AppCompatActivity {

/**
 * invoice_id comes from the Intent extra. The merchant fields are read once from AppPreference in
 * onCreate and serve both as header text and as the merchant_id request parameter.
 */
String invoice_id,merchant_id,merchant_name,location,city,mobile,email;
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,id,c_info1,m1,m2,m3,m4,view;
    Button btn_edit,btn_send;
    String estimate_id;
    RecyclerView recyclerView;
    InvoiceProductAdapter invoiceProductAdapter;
    String c_email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoices_details);

        tv5 = (TextView) findViewById(R.id.txt_email);
        tv6= (TextView) findViewById(R.id.tvDate);
        tv7 =(TextView) findViewById(R.id.cate_name);
        tv8 =(TextView) findViewById(R.id.city);
        tv9 = (TextView) findViewById(R.id.Subtotal);
        tv10 = (TextView) findViewById(R.id.ttax);
        tv11 = (TextView) findViewById(R.id.tinr);
        tv12 = (TextView) findViewById(R.id.payment);
        tv13 = (TextView) findViewById(R.id.adue);
        id = (TextView) findViewById(R.id.id);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_send = (Button) findViewById(R.id.btn_send);
        // Both buttons start hidden, and no code in this class shows them again.
        btn_edit.setVisibility(View.GONE);
        btn_send.setVisibility(View.GONE);


         c_info1 = (TextView) findViewById(R.id.c_info);
         view = (TextView) findViewById(R.id.view);
        m1 = (TextView) findViewById(R.id.m1);
        m2 = (TextView) findViewById(R.id.m2);
        m3 = (TextView) findViewById(R.id.m3);
        m4 = (TextView) findViewById(R.id.m4);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The profile values are read before any request is built because getParams later sends
        // merchant_id.
        AppPreference appPreference = AppPreference.getInstance(this);
        merchant_id = appPreference.getData("merchant_id");
        merchant_name = appPreference.getData("user_name");
        location = appPreference.getData("location");
        city = appPreference.getData("city");
        mobile = appPreference.getData("mobile");
        email = appPreference.getData("email");

        m1.setText(merchant_name);
        // Location and city are joined with a bare comma, so location "A" and city "B" show as
        // "A,B". A null value is concatenated as the text null.
        m2.setText(location  + "," + city);
        m3.setText(mobile);
        m4.setText(email);


        // This must be set before details() and getproductlist() run, since their getParams read
        // this field when Volley builds the body. If the extra is absent it stays null.
        invoice_id = getIntent().getStringExtra("invoice_id");

        // The two requests go out in parallel with no ordering between them, and each response
        // only updates its own views.
        details();
        getproductlist();

        // Opens Shet_shedulesActivity for this invoice. Inside onClick, the parameter named view
        // shadows the TextView field of the same name.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Recurring_invoice_details.this,Shet_shedulesActivity.class);
                intent.putExtra("invoice_id",invoice_id);
                startActivity(intent);
            }
        });
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the invoice_id extra under the same key it arrived with.
                Intent intent = new Intent(Recurring_invoice_details.this,Edit_service_recurring.class);
                intent.putExtra("invoice_id",invoice_id);
                startActivity(intent);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }
    /**
     * Posts to the get_recuring URL and copies the invoice header fields into the summary views.
     * Any status other than success leaves the views as the layout defines them.
     */
    public void details() {
        ProgressDialog.showProgressDialog(Recurring_invoice_details.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.get_recuring),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The dialog is dismissed before parsing, so a malformed body or a
                            // missing key still closes it; the exception is only printed.
                            ProgressDialog.dismissProgressDialog();

                            JSONObject jObject = new JSONObject(response);
                            String msg = jObject.getString("status").toString();
                            if (msg.equals("success")) {
                                // Every entry writes into the same views, so with two entries the
                                // second one's values are what remain on screen.
                                JSONArray jsonarr = jObject.getJSONArray("invoice_details");

                                for (int i = 0; i < jsonarr.length(); i++) {
                                    JSONObject jsonObject = jsonarr.getJSONObject(i);

                                    // This local shadows the field of the same name. Only the
                                    // displayed text comes from the response; the field is not
                                    // changed.
                                    String invoice_id = jsonObject.getString("invoice_id");
                                    // getString throws JSONException on any missing key, so one
                                    // absent field stops the loop before that entry's views are
                                    // set.
                                    String status = jsonObject.getString("status");
                                    String customer_name = jsonObject.getString("customer_name");
                                    String cr_date = jsonObject.getString("cr_date");
                                    String payment_due_date = jsonObject.getString("payment_due_date");
                                    String summary = jsonObject.getString("summary");
                                    String subtotal = jsonObject.getString("subtotal");
                                    String item_tax = jsonObject.getString("item_tax");
                                    String total_tax = jsonObject.getString("total_tax");
                                    String total = jsonObject.getString("total");
                                    String invoice_of = jsonObject.getString("invoice_of");
                                    String amount_due = jsonObject.getString("amount_due");
                                    String created_date = jsonObject.getString("created_date");
                                    String c_info = jsonObject.getString("c_info");

                                    // c_info arrives HTML-escaped, so it is decoded twice
                                    Spanned value = (Html.fromHtml(Html.fromHtml(c_info).toString()));

                                    c_info1.setText(value);

                                    tv5.setText(invoice_id);
                                    tv6.setText(cr_date);
                                    tv7.setText(payment_due_date);
                                    // tv8 (bound to R.id.city) and tv13 both show amount_due, tv11
                                    // and tv12 both show total, and id repeats payment_due_date.
                                    tv8.setText(amount_due);
                                    tv9.setText(subtotal);
                                    tv10.setText(total_tax);
                                    tv11.setText(total);
                                    tv12.setText(total);
                                    tv13.setText(amount_due);
                                    id.setText(payment_due_date);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // On a network or HTTP error only the dialog is dismissed, and no message is
                    // shown.
                    ProgressDialog.dismissProgressDialog();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }) {
            // Volley calls this when it builds the POST body after the request is queued, so it
            // reads the field values current at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {

                    //add parameter

                    params.put("invoice_id", invoice_id);
                    params.put("merchant_id", merchant_id);
                    // get_of and action are fixed strings, and the same pair is sent to both
                    // endpoints.
                    params.put("get_of", "recurring_service");
                    params.put("action", "getinfo");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Recurring_invoice_details.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts to the get_invoice_info URL and turns product_list into Invoice_product rows for the
     * RecyclerView. An empty array means no adapter is ever set.
     */
    public void getproductlist() {

        ProgressDialog.showProgressDialog(Recurring_invoice_details.this, "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_invoice_info),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The dialog is dismissed first, so a parse failure below still closes
                            // it.
                            ProgressDialog.dismissProgressDialog();

                            // The list is built fresh for each response, so a repeated call
                            // replaces the rows rather than appending to them.
                            List<Invoice_product> mlist = new ArrayList<>();

                            JSONObject jObject = new JSONObject(response);
                            String msg = jObject.getString("status").toString();
                            if (msg.equals("success")) {
                                JSONArray jsonarr = jObject.getJSONArray("product_list");

                                for (int i = 0; i < jsonarr.length(); i++) {
                                    JSONObject jsonObject = jsonarr.getJSONObject(i);
                                    // All five fields are kept as the strings the server sent; no
                                    // numbers are parsed here.
                                    Invoice_product data = new Invoice_product();
                                    data.id = jsonObject.getString("list_id");
                                    data.name = jsonObject.getString("item_name");
                                    data.quantity = jsonObject.getString("item_qty");
                                    data.price = jsonObject.getString("item_price");
                                    data.amount = jsonObject.getString("item_cost");


                                    mlist.add(data);

                                    // This runs inside the loop: each pass wraps the list built so
                                    // far in a new adapter. With three items the adapter is set
                                    // three times, and the last one shows all three.
                                    invoiceProductAdapter = new InvoiceProductAdapter(Recurring_invoice_details.this, mlist);
                                    recyclerView.setAdapter(invoiceProductAdapter);
                                    // A GridLayoutManager with span count 1 lays the rows out as a
                                    // single column.
                                    recyclerView.setLayoutManager(new GridLayoutManager(Recurring_invoice_details.this, 1));
                                }
                            } else {
                                ProgressDialog.dismissProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {

                    // These are the same four keys as in details(); only the URL differs between
                    // the two requests.
                    params.put("invoice_id", invoice_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "recurring_service");
                    params.put("action", "getinfo");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;

            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Recurring_invoice_details.this);
        requestQueue.add(stringRequest);
    }

}
