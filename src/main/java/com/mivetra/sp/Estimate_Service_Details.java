/*
 * Shows one service estimate on the same estimate_details layout as the product screen, adding the
 * coupon discount and a merchant-info lookup. onCreate binds the views, loads the merchant and
 * category ids from AppPreference, reads the estimate_id extra, then queues three Volley POSTs.
 * details() and getproductlist() go to getEstimateInfoById with get_of "estimates_service", and
 * getmerchant_info() goes to getMerchantInfo. The responses arrive in any order, and each one
 * fills its own views or field.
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

public class Estimate_Service_Details extends AppCompatActivity {
    RecyclerView  recyclerView;
    /**
     * cdiscount shows the coupon_discount string from the details response.
     */
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,view,cdiscount,info,m1,m2,m3,m4;
    InvoiceProductAdapter invoiceProductAdapter;
    /**
     * is_merchant_info_show is set only by getmerchant_info's response and holds the value from
     * the last array entry.
     */
    String estimate_id,merchant_id,category_id, merchant_name,location,city,mobile,email,is_merchant_info_show;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as Estimate_Product_Details, so every id bound below must exist in
        // estimate_details, including cdiscount.
        setContentView(R.layout.estimate_details);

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
       cdiscount=findViewById(R.id.cdiscount);
        m1=findViewById(R.id.m1);
        m2=findViewById(R.id.m2);
        m3=findViewById(R.id.m3);
        m4=findViewById(R.id.m4);
        recyclerView=(RecyclerView) findViewById(R.id.recyclerview);

        AppPreference preference=AppPreference.getInstance(Estimate_Service_Details.this);
        merchant_id=preference.getData("merchant_id");
        // category_id is sent only by getmerchant_info().
        category_id=preference.getData("category_id");
        merchant_name=preference.getData("user_name");
        location=preference.getData("location");
        city=preference.getData("city");
        mobile=preference.getData("mobile");
        email=preference.getData("email");

        Intent intent = getIntent();
         estimate_id = intent.getStringExtra("estimate_id");
        // The three requests are queued one after another on the shared request queue, so their responses can arrive in any order.
        details();
        getproductlist();
        getmerchant_info();
        // The merchant lines are set right away, before any response, because they come from
        // preferences rather than the network. m2 joins location and city with a comma.
        m1.setText(merchant_name);
        m2.setText(location+","+city);
        m3.setText(mobile);
        m4.setText(email);

    }

    public void details(){
        // Each of the three requests shows the dialog before queuing and dismisses it at the start
        // of its own listeners.
        ProgressDialog.showProgressDialog(Estimate_Service_Details.this, "");
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, getResources().getString(R.string.getEstimateInfoById),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // A status other than "success" leaves every header view as it was.
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray =jsonObject.getJSONArray("estimate_details");
                                for (int i=0;i<jsonArray.length();i++)
                                {
                                    // Every key, including item_tax and coupon_discount, is read
                                    // before any view is set. A single missing key therefore
                                    // throws and skips all updates for this entry.
                                    JSONObject jsonObject1= jsonArray.getJSONObject(i);
                                    String estimate_id =jsonObject1.getString("estimate_id");
                                    String status =jsonObject1.getString("status");
                                    String customer_name =jsonObject1.getString("customer_name");
                                    String cr_date = jsonObject1.getString("cr_date");
                                    String exp_date = jsonObject1.getString("exp_date");
                                    String subtotal = jsonObject1.getString("subtotal");
                                    String item_tax = jsonObject1.getString("item_tax");
                                    String total_tax = jsonObject1.getString("total_tax");
                                    String total = jsonObject1.getString("total");
                                    String coupon_discount = jsonObject1.getString("coupon_discount");
                                    String c_info = jsonObject1.getString("c_info");
                                    // The inner fromHtml decodes entities into markup and the
                                    // outer one renders that markup into styled text.
                                    Spanned result = Html.fromHtml(Html.fromHtml("" + c_info).toString());
                                    info.setText(result);
                                    tv5.setText(estimate_id);
                                    tv6.setText(cr_date);
                                    tv7.setText(exp_date);
                                    // tv8, tv11 and tv12 all show the same raw total string.
                                    tv8.setText(total);
                                    tv9.setText(subtotal);
                                    tv10.setText(total_tax);
                                    tv11.setText(total);
                                    tv12.setText(total);
                                    // The discount is shown as sent; no arithmetic with the
                                    // subtotal or total happens here.
                                    cdiscount.setText(coupon_discount);

                                }

                            }


                        } catch (Exception e) {
                            // Views set for earlier entries keep their text after a failure.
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
                    params.put("estimate_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    // get_of "estimates_service" is the only value that differs from the product
                    // screen's request.
                    params.put("get_of", "estimates_service");
                }
                catch(Exception e)
                {e.printStackTrace();}
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Estimate_Service_Details.this);
        requestQueue.add(stringRequest1);

    }
    public void getproductlist() {
        ProgressDialog.showProgressDialog(Estimate_Service_Details.this, "");
        // Same endpoint as details(), but this listener reads the estimate_products array and
        // ignores the header.
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, getString(R.string.getEstimateInfoById),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            // A new list for each response, so the rows shown always come from a
                            // single response.
                            List<Invoice_product> modelArrayList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("estimate_products");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Invoice_product model = new Invoice_product();
                                    // The row id is taken from item_id here, where the product
                                    // screen uses list_id; the other four fields are raw strings.
                                    model.id = jsonObject1.getString("item_id");
                                    model.name = jsonObject1.getString("item_name");
                                    model.quantity = jsonObject1.getString("item_qty");
                                    model.price = jsonObject1.getString("item_price");
                                    model.amount = jsonObject1.getString("item_cost");
                                    modelArrayList.add(model);
                                    // The adapter is rebuilt on every pass over the same growing
                                    // list, so after the loop it holds every row. An empty array
                                    // leaves the RecyclerView with no adapter.
                                    invoiceProductAdapter = new InvoiceProductAdapter(Estimate_Service_Details.this, modelArrayList);
                                    recyclerView.setAdapter(invoiceProductAdapter);
                                    recyclerView.setLayoutManager(new GridLayoutManager(Estimate_Service_Details.this, 1));
                                }
                            } else {
                                // The dialog is dismissed again for a non-success status, after
                                // the dismissal at the top of the listener.
                                ProgressDialog.dismissProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; the list stays empty.
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("estimate_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates_service");
                    // action is added only by this request.
                    params.put("action", "getinfo");

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Estimate_Service_Details.this);
        requestQueue.add(stringRequest1);

    }

    public void getmerchant_info() {
        ProgressDialog.showProgressDialog(Estimate_Service_Details.this, "");
        // The only request to getMerchantInfo. Its response fills is_merchant_info_show and no
        // view.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                // The field takes the value of the last entry in result. An empty
                                // array, a non-success status or a parse error leaves it at its
                                // previous value, which is null before any response.
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    is_merchant_info_show = jsonObject1.getString("is_merchant_info_show");

                                }
                            } else {
                                // The dialog is dismissed once more here for a non-success status.
                                ProgressDialog.dismissProgressDialog();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error is_merchant_info_show keeps its previous value.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("category_id", category_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(Estimate_Service_Details.this);
        requestQueue.add(stringRequest);
    }
}
