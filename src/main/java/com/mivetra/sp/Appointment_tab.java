/*
 * Bookings screen with a bottom navigation bar. onCreate binds views, reads merchant_id, wires the
 * header back arrow, the bar's entries and the More overlay, and adds the Compete fragment for
 * past bookings. It also links the radio group to which of the two areas is visible, then calls
 * shodata. shodata posts merchant_id and builds the upcoming list from every result whose status
 * is not Completed, showing a message when none remain. The past area is handled entirely by
 * Compete; this class only shows or hides its container.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.AppointmentAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.Compete;
import com.mivetra.sp.Fragment.Morefragment;
import com.mivetra.sp.Model.Appointment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bottom bar's bookings slot: upcoming appointments (every status but Completed) and, on
 * rbPast, the completed ones (Compete). A row opens CurrentTab with its booking id.
 */
public class Appointment_tab extends AppCompatActivity {

    private RadioGroup radioGroup;
    RecyclerView recyclerView;
    FrameLayout container;
    LinearLayout lr_upcoming;
    TextView txt;
    private TextView tvHeaderTitle, more, txt_appointment, tvHome, tvDashboard1, txt_mylead;
    ImageView ivBackButton;
    String merchant_id;
    AppointmentAdapter appointmentAdapter;
    /**
     * Reused on each request; getParams puts merchant_id into it before Volley sends the body.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_tab);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        recyclerView = (RecyclerView) findViewById(R.id.mServic);
        container = (FrameLayout) findViewById(R.id.container);
        lr_upcoming = (LinearLayout) findViewById(R.id.lr_upcoming);
        txt = (TextView) findViewById(R.id.txt_cmd);
        tvHome = (TextView) findViewById(R.id.tvHome);
        tvDashboard1 = (TextView) findViewById(R.id.tvDashboard);
        txt_appointment = (TextView) findViewById(R.id.mybooking);
        txt_mylead = (TextView) findViewById(R.id.mylead);
        more = (TextView) findViewById(R.id.more);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");

        tvHeaderTitle.setText(getString(R.string.ap_appointments));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Bar entries start their screens without finishing this one, so those screens stack on
        // top of it.
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Appointment_tab.this, MainActivity.class));
            }
        });
        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Appointment_tab.this, Lead_tab.class));
            }
        });
        tvDashboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Appointment_tab.this, MyProfile_tab.class));
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces android.R.id.content, the activity's whole content area, so
                // Morefragment covers the screen; addToBackStack lets Back remove it and show the
                // bookings again.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Morefragment())
                        .addToBackStack(null).commit();
            }
        });

        // On recreation the fragment manager restores the Compete that was already added, so
        // adding it only on a first start avoids two copies in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Compete()).commit();
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than rbPast, including rbUpcoming, shows the upcoming list
                // and hides the Compete container.
                boolean past = checkedId == R.id.rbPast;
                container.setVisibility(past ? View.VISIBLE : View.GONE);
                lr_upcoming.setVisibility(past ? View.GONE : View.VISIBLE);
            }
        });
        // Called after the listener is set, so the listener applies the Upcoming visibility
        // whenever this call changes the checked button.
        radioGroup.check(R.id.rbUpcoming);
        shodata();
    }

    public void shodata() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getappointment),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Built fresh for each reply, so the adapter gets only this response's
                            // rows.
                            List<Appointment> list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray manArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < manArray.length(); i++) {
                                    JSONObject aObject = manArray.getJSONObject(i);
                                    // The match ignores case: "Completed" and "COMPLETED" are both
                                    // left out, while any other status, including an empty one, is
                                    // kept.
                                    if (!aObject.getString("status").equalsIgnoreCase("Completed")) {
                                        Appointment appointment = new Appointment();
                                        appointment.booking_id = aObject.getString("booking_id");
                                        appointment.shop_name = aObject.getString("shop_name");
                                        appointment.booking_date = aObject.getString("booking_date");
                                        appointment.status = aObject.getString("status");
                                        list.add(appointment);
                                    }
                                }
                            }
                            // Also reached when the status is not success, since the list then
                            // stays empty; the message is shown, but the empty adapter below is
                            // still attached.
                            if (list.isEmpty()) {
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");
                            }
                            appointmentAdapter = new AppointmentAdapter(Appointment_tab.this, list);
                            recyclerView.setAdapter(appointmentAdapter);
                            // A grid of one column lays the rows out as a single vertical list.
                            recyclerView.setLayoutManager(new GridLayoutManager(Appointment_tab.this, 1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows this text instead, and the list keeps whatever adapter it
                // had.
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load appointments");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Appointment_tab.this);
        requestQueue.add(stringRequest);
    }
}
