/*
 * Lists every lead for the stored merchant. onCreateView inflates the list layout, reads
 * merchant_id and calls shodata once. shodata POSTs merchant_id with action "mylead" and turns
 * each result row into a Lead shown in a one-column list. An empty result, a non-success status or
 * a parse failure shows a message in txt instead. A network error shows a toast.
 */
package com.mivetra.sp.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.LeadAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Lead;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyLead extends Fragment {
    /**
     * A field reused across calls; getParams puts the same two keys each time, so the map never
     * grows.
     */
    Map<String, String> params = new HashMap<>();
    LeadAdapter leadAdapter;
    RecyclerView recyclerView;
    TextView txt;
    String merchant_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating against the container without attaching lets the root take its layout params
        // from the parent.
        View view = inflater.inflate(R.layout.reviewfragment, container, false);
        recyclerView = view.findViewById(R.id.mServic);
        txt=view.findViewById(R.id.txt_cmd);
        merchant_id= AppPreference.getInstance(getActivity()).getData("merchant_id");
        shodata();
        return view;

    }

    public void shodata() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantAllLeads), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    List<Lead> orderList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Lead release = new Lead();
                            release.id = jsonObject1.getString("lead_id");
                            release.name = jsonObject1.getString("lead_for");
                            release.date = jsonObject1.getString("posted_date");
                            // Mapping to keep when changing the adapter: status holds req_credit,
                            // respones holds budget and status1 holds the lead's status.
                            release.status = jsonObject1.getString("req_credit");
                            release.respones = jsonObject1.getString("budget");
                            release.status1 = jsonObject1.getString("status");
                            orderList.add(release);
                            // The adapter is recreated on every row and the final one holds all
                            // rows. An empty "result" array shows the empty message.
                            leadAdapter = new LeadAdapter(getActivity(), orderList);
                            recyclerView.setAdapter(leadAdapter) ;
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        }
                        if (orderList.isEmpty()) {
                            txt.setVisibility(View.VISIBLE);
                            txt.setText("No data found");
                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        txt.setVisibility(View.VISIBLE);
                        txt.setText("No data found");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure partway through leaves the rows already set in the list and still
                    // shows this message.
                    txt.setVisibility(View.VISIBLE);
                    txt.setText("Unable to load leads");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the spinner and a toast; the list and txt keep their previous state.
                ProgressDialog.dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                try {
                    params.put("merchant_id", merchant_id);
                    // The endpoint receives the fixed action "mylead" together with merchant_id.
                    params.put("action", "mylead");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return params;
            }
        };
        AppRequestQueue.getInstance(getActivity()).add(stringRequest);
    }
}
