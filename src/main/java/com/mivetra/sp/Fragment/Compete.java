/*
 * Lists completed appointments for the stored merchant. onCreateView binds the recycler view and
 * message text, reads merchant_id, and calls shodata, which posts merchant_id to the
 * getappointment endpoint. When the reply's status is success, rows whose own status is Completed,
 * in any letter case, become Appointment items in a CompletrAdapter. Any other status, or no
 * matching row, shows a no-data message; parse and network failures show a load error instead. No
 * progress dialog is shown.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CompletrAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Compete extends Fragment {
    View v;
    private TextView tvHeaderTitle;
    private TextView filtertext;
    TextView txt;
    RecyclerView recyclerView;
    /**
     * Form body; getParams puts only merchant_id into it.
     */
    Map<String, String> params = new HashMap<>();
    String merchant_id,user_id;
    CompletrAdapter appointmentAdapter;
    public static String  respones_count;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied.
        v = inflater.inflate(R.layout.current_layout, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.mServic);
        txt = (TextView)v.findViewById(R.id.txt_cmd);
        // Read before shodata because getParams sends it.
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        shodata();
        return v;
    }
    public void shodata() {

        // Volley builds the body from getParams on its network thread and runs the listeners on
        // the main thread.
        StringRequest strRequestServerSeek = new StringRequest(Request.Method.POST, getString(R.string.getappointment),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            List<Appointment> list=new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            // A case-sensitive match: a top-level status of "Success" or "failure"
                            // both take the no-data branch.
                            if (jsonObject.getString("status").equals("success")) {
                                    JSONArray manArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < manArray.length(); i++) {
                                        JSONObject aObject = manArray.getJSONObject(i);
                                        String status = aObject.getString("status");
                                        // Rows with any other status are skipped. If none match,
                                        // the "No data found" text is shown.
                                        if (status.equalsIgnoreCase("Completed")) {
                                            Appointment appointment = new Appointment();
                                            appointment.booking_id = aObject.getString("booking_id");
                                            appointment.shop_name = aObject.getString("shop_name");
                                            appointment.booking_date = aObject.getString("booking_date");
                                            list.add(appointment);
                                            // The adapter is rebuilt for each matching row over
                                            // the growing list; with three Completed rows, three
                                            // adapters are made and the last one shows all three.
                                            appointmentAdapter = new CompletrAdapter(getActivity(), list);
                                            recyclerView.setAdapter(appointmentAdapter);
                                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                        }
                                    }
                                    if (list.isEmpty()) {
                                        txt.setVisibility(View.VISIBLE);
                                        txt.setText("No data found");
                                    }

                            } else {
                                // Only this branch hides the recycler; the empty-list branch above
                                // leaves it visible but with no rows.
                                recyclerView.setVisibility(View.GONE);
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");
                            }

                        } catch (Exception e) {
                            // A missing key stops the loop partway; rows already handed to an
                            // adapter stay on screen next to the error text.
                            e.printStackTrace();
                            txt.setVisibility(View.VISIBLE);
                            txt.setText("Unable to load appointments");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text replaces any earlier message; the list is left as it was.
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load appointments");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                try {
                    // Only merchant_id is sent; keeping just Completed rows is done on the device
                    // in onResponse.
                    params.put("merchant_id", merchant_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue mRequestQueueSeek = AppRequestQueue.getInstance(getActivity());
        mRequestQueueSeek.add(strRequestServerSeek);
    }

}
