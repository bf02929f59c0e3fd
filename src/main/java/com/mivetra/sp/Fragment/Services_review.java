/*
 * Loads one booking's details and shows its subtotal, tax specification, total tax and payable
 * amount, plus a one-column list of booked services. onCreateView binds the views, hides the
 * review label, reads merchant_id from AppPreference and calls showdata. showdata posts
 * merchant_id and the booking_id held by the host CurrentTab activity through the shared Volley
 * queue, with no progress dialog. Errors and empty replies are reported with toasts, not in the
 * layout.
 */
package com.mivetra.sp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.ReviewServiceAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.CurrentTab;
import com.mivetra.sp.Model.ServiceReview;
import com.mivetra.sp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Services_review extends Fragment {

  View v;
  RecyclerView recyclerView;
  ReviewServiceAdapter reviewServiceAdapter;
      String merchant_id;
    TextView subtext,tax_speci,total_tax,pay_amt,review;


    CurrentTab appoint_tab;
  @Override

  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
   v = inflater.inflate(R.layout.review_service_layout,null);
    subtext=(TextView)v.findViewById(R.id.subtotal_id);
    tax_speci=(TextView)v.findViewById(R.id.tvBookingId1);
    total_tax=(TextView)v.findViewById(R.id.tvBookingId2);
    pay_amt=(TextView)v.findViewById(R.id.tvBookingId);
    review=(TextView)v.findViewById(R.id.review);
    merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
    // Hidden on creation, and nothing in this class makes it visible again.
    review.setVisibility(View.GONE);
    recyclerView = (RecyclerView) v.findViewById(R.id.mServic);

    showdata();


    return v;
  }


  public void showdata() {

    // No progress dialog is shown, so the layout keeps its default texts until the reply arrives.
    StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getAppointmentById), new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        try {

          List<ServiceReview> beanList = new ArrayList<ServiceReview>();
          JSONObject jsonObject = new JSONObject(response);
          String status = jsonObject.getString("status");
          if (status.equals("success")) {
            // The four totals are set before the list is parsed, so a bad service item still
            // leaves them shown.
            String subtotal = jsonObject.getString("subtotal");
            String tax_specification = jsonObject.getString("tax_specification");
            String total_tax1= jsonObject.getString("total_tax");
            String payable_amt = jsonObject.getString("payable_amt");
            subtext.setText(subtotal);
            tax_speci.setText(tax_specification);
            total_tax.setText(total_tax1);
            pay_amt.setText(payable_amt);

            JSONArray array = jsonObject.getJSONArray("service_review");
            // Each item needs all five keys; a missing one stops the loop, keeps the rows from
            // earlier items and shows the load-failure toast.
            for (int i = 0; i < array.length(); i++) {
              JSONObject jsonObject1 = array.getJSONObject(i);
              ServiceReview bean = new ServiceReview();
              bean.name = jsonObject1.getString("subcat_name");
              bean.cost = jsonObject1.getString("cost");
              bean.time = jsonObject1.getString("time");
              bean.qty = jsonObject1.getString("qty");
              bean.pcost= jsonObject1.getString("payable_price");

              beanList.add(bean);
              reviewServiceAdapter = new ReviewServiceAdapter(getActivity(), beanList);
              recyclerView.setAdapter(reviewServiceAdapter);
              recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

            }

          } else {
            // A non-success status shows a toast; a reply that cannot be read shows its own toast.
            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e) {
          e.printStackTrace();
          // Checked because the fragment may be detached by the time the reply arrives, and a
          // toast needs a context.
          if (getActivity() != null) {
            Toast.makeText(getActivity(), "Unable to load booking details", Toast.LENGTH_SHORT).show();
          }
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        try {
          // Shows the raw VolleyError text; the try keeps a failing toast, for example once the
          // fragment has no activity, from escaping the listener.
          Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }) {
      @Override
      protected Map<String, String> getParams() {

        // A new map for each request, so nothing carries over between calls.
        Map<String, String> params = new HashMap<String, String>();

        params.put("merchant_id", merchant_id);
          // Requires the host activity to be a CurrentTab; any other host makes this cast throw
          // when Volley builds the body, and no try here catches it.
          params.put("booking_id", ((CurrentTab) getActivity()).booking_id);

        return params;
      }
    };

    RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
    requestQueue.add(stringRequest);
  }

}
