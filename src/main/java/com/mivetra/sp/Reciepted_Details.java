/*
 * Shows the details of one receipt whose id arrives in the "id" intent extra. onCreate reads
 * merchant_id from AppPreference, binds eight text views and an image view, and calls getdata1.
 * getdata1 posts action "get" with receipt_id and merchant_id to manageReceipt and writes each
 * result row into the views, so if there are several rows, the last one's values remain on screen.
 * The image URL joins the receipt_base resource, a receipt_path taken from the top level of the
 * response, and the row's attached_receipt name, and Picasso loads it into the image view.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.customview.ProgressDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reciepted_Details extends AppCompatActivity {
    /**
     * Filled in getdata1: tv1 merchant name, tv2 category, tv3 payment account, tv4 date, tv5
     * notes, tv6 status, tv7 subtotal and tv8 total.
     */
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
    String merchant_id;
    String id;
    ImageView imageView;
   /**
    * Set only when the response has a top-level receipt_path; while it stays null, no image is
    * requested.
    */
   String  reciept_path;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reciept_info);
        merchant_id= AppPreference.getInstance(this).getData("merchant_id");
        tv1=(TextView)findViewById(R.id.tvBookingId);
        tv2=(TextView)findViewById(R.id.sname);
        tv3=(TextView)findViewById(R.id.email);
        tv4=(TextView)findViewById(R.id.txt_address);
        tv5=(TextView)findViewById(R.id.txt_email);
        tv6=(TextView)findViewById(R.id.tvDate);
        tv7=(TextView)findViewById(R.id.cate_name);
        tv8=(TextView)findViewById(R.id.city);
        imageView=(ImageView)findViewById(R.id.imageview);
        // getStringExtra returns null when the extra is absent, and that null would then be sent
        // as receipt_id.
        id=getIntent().getStringExtra("id");
        getdata1();

    }
    public void getdata1(){
        ProgressDialog.showProgressDialog(this,"");
        StringRequest request2 = new StringRequest(Request.Method.POST, getString(R.string.manageReceipt), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (jsonObject1.getString("status").equals("success")) {
                        JSONArray jsonArray=jsonObject1.getJSONArray("result");
                        for(int i=0; i<jsonArray.length();i++){
                            JSONObject json=jsonArray.getJSONObject(i);
                            json.getString("id");
                            String banner_img = json.getString("attached_receipt");
                            String name = json.getString("merchant_name");
                            String service = json.getString("account_category_name");
                            String area = json.getString("payment_account_name");
                            String dated = json.getString("date");
                            String chargers = json.getString("notes");
                            String state = json.getString("status");
                            String city = json.getString("subtotal");
                            String zipcode = json.getString("total");
                            // This reads the whole response object, not the row, so every row
                            // shares the same path.
                            if (jsonObject1.has("receipt_path")) {
                                reciept_path = jsonObject1.getString("receipt_path");
                            }
                            if(reciept_path!=null) {
                                // The three parts are joined exactly as they are, with no
                                // separator added between the path and the file name.
                                String url = getString(R.string.receipt_base) + reciept_path +banner_img;

                                if (imageView != null && !imageView.equals("")) {

                                    Picasso.with(Reciepted_Details.this).load(url).into(imageView);
                                 }
                            }
                            // The local names do not follow the keys: city holds the subtotal and
                            // zipcode holds the total.
                            tv1.setText(name);
                            tv2.setText(service);
                            tv3.setText(area);
                            tv4.setText(dated);
                            tv5.setText(chargers);
                            tv6.setText(state);
                            tv7.setText(city);
                            tv8.setText(zipcode);





                        }
                    } else {
                        // A non-success status only removes the spinner, leaving the views as the
                        // layout defines them.
                        ProgressDialog.dismissProgressDialog();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures dismiss the progress dialog and leave every view unchanged.
                ProgressDialog.dismissProgressDialog();
            }

        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The "get" action, scoped by both receipt id and merchant id.
                params.put("receipt_id", id);
                params.put("merchant_id", merchant_id);
                params.put("action", "get");


                return params;
            }
        };
        RequestQueue socketTimeOut = AppRequestQueue.getInstance(Reciepted_Details.this);
        socketTimeOut.add(request2);
    }
}
