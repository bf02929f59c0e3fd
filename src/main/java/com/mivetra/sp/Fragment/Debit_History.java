/*
 * Fetches the merchant's debit history from getplan_history and lists each entry through
 * DebitAdapter. onCreateView inflates the layout, reads merchant_id from AppPreference, finds the
 * list and the message view, and calls showdata. showdata posts merchant_id with action "debit".
 * The listener maps each "result" row into a Credit, then sets the adapter and a one-column grid.
 * No status field is checked and no progress dialog is shown.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.DebitAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Credit;
import com.mivetra.sp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Second page of Upgrade_Plan: the credits spent on leads, sent with action "debit".
 */
public class Debit_History extends Fragment {
    View v;
    RecyclerView recyclerView;
    TextView tv;
    DebitAdapter debitAdapter;
    /**
     * This map is a field, so repeated calls put the same two keys again and overwrite them rather
     * than adding entries.
     */
    Map<String, String> params = new HashMap<>();
    String merchant_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.reviewfragment, container, false);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        recyclerView = (RecyclerView) v.findViewById(R.id.mServic);
        tv = (TextView) v.findViewById(R.id.txt_cmd);
        showdata();
        return v;
    }

    public void showdata() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getplan_history),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response must hold a "result" array. A missing key, or a row lacking
                        // any of the six keys read below, throws and shows no_data instead of the
                        // list.
                        try {
                            List<Credit> list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray manArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < manArray.length(); i++) {
                                JSONObject object = manArray.getJSONObject(i);
                                Credit debit = new Credit();
                                debit.id = object.getString("lead_id");
                                debit.name = object.getString("lead_for");
                                debit.rs = object.getString("lead_id");
                                debit.dates = object.getString("debit_date");
                                debit.credits = object.getString("credit_debited");
                                debit.refund = object.getString("refund");
                                debit.refund_date = object.getString("refund_date");
                                list.add(debit);
                            }
                            // An empty array shows the no_data text but still sets an empty
                            // adapter. A non-empty list leaves tv's visibility unchanged.
                            if (list.isEmpty()) {
                                tv.setVisibility(View.VISIBLE);
                                tv.setText(getString(R.string.no_data));
                            }
                            debitAdapter = new DebitAdapter(getActivity(), list);
                            recyclerView.setAdapter(debitAdapter);
                            // A span count of 1 makes the grid a single column. It is set again on
                            // every response.
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv.setVisibility(View.VISIBLE);
                            tv.setText(R.string.no_data);
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors change nothing on screen, so tv is not shown.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Both pairs are sent as the form-encoded POST body.
                params.put("merchant_id", merchant_id);
                params.put("action", "debit");
                return params;
            }
        };
        AppRequestQueue.getInstance(getActivity()).add(stringRequest);
    }
}
