/*
 * Lists income per customer over a date range, with the all and paid totals and the range the
 * server reports back. onCreateView wires two date fields to DatePickerDialogs and a search
 * button, then runs shodata once. Every search posts merchant_id and the two dates and rebuilds
 * the list from the reply. Both pickers write into the single myCalendar field. The params map is
 * reused across searches, and each search overwrites the same three keys.
 */
package com.mivetra.sp.Fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.IncomeProductAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.IncomeProduct;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IncomeProductFra extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    String merchant_id;
    IncomeProductAdapter incomeProductAdapter;
    TextView txt,txt_all,txt_paid,dates;

    Map<String, String> params = new HashMap<String, String>();
     Button btnsearch;
    EditText fromDateField,toDateField;
    /**
     * Holds the last date picked in either field, so each dialog opens on that date.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.income_product,null);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        txt = (TextView) rootView.findViewById(R.id.txt);
        txt_all = (TextView) rootView.findViewById(R.id.all);
        txt_paid = (TextView) rootView.findViewById(R.id.paid);
        btnsearch =(Button) rootView.findViewById(R.id.btnsearch);
        dates =(TextView) rootView.findViewById(R.id.dates);
        // Runs the request again. getParams reads the date fields when the body is built, so the
        // latest text is sent.
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shodata();
            }
        });
        fromDateField = (EditText) rootView.findViewById(R.id.etServiceName);
        toDateField = (EditText) rootView.findViewById(R.id.etServiceName1);
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
                // unchanged. The MM pattern prints it one-based, so day 5 of month index 2 shows
                // as 03/05.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // This writes into the same calendar as the from-date picker, so picking a to-date
                // also moves the date the from-date dialog opens on.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }

        };
        fromDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        // The first load runs with empty date fields, so the default range from getParams applies.
        shodata();
        return rootView;
    }
    private void updateLabel() {

        // Uses the same MM/dd/yyyy pattern as the defaults in getParams, so picked dates and
        // default dates reach the server in one format.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        fromDateField.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel1() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        toDateField.setText(sdf.format(myCalendar.getTime()));
    }
    public void shodata(){
        ProgressDialog.showProgressDialog(getActivity(), "");

        StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.income_by_customer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    List<IncomeProduct> download_ServiceList = new ArrayList<IncomeProduct>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // The totals and the date range are read before the status check, so they
                    // update on any reply that has these keys. A reply missing any of them throws
                    // to the catch and shows neither the list nor the No data text.
                    String total_all=jsonObject.getString("total_product_all_income");
                    String total_paid=jsonObject.getString("total_product_paid_income");
                    txt_all.setText(total_all);
                    txt_paid.setText(total_paid);

                    String f_date=jsonObject.getString("from_date");
                    String to_date=jsonObject.getString("to_date");
                    String str3 = f_date + " to " +to_date;
                    dates.setText(str3);
                    // Any status other than "success" shows the "No data found" text.
                    if (status.equals("success")) {
                        txt.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("product_income");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            IncomeProduct serviceInfo = new IncomeProduct();
                            // Each element gives one row with the customer name and its all and
                            // paid income strings. A missing key throws and stops the loop.
                            serviceInfo.name = obj.getString("customer_name");
                            serviceInfo.allincome = obj.getString("all_income");
                            serviceInfo.paidincome = obj.getString("paid_income");
                            download_ServiceList.add(serviceInfo);

                        }
                        // Set after the loop, so an empty product_income array empties the list too.
                        incomeProductAdapter = new IncomeProductAdapter(getActivity(), download_ServiceList);
                        recyclerView.setAdapter(incomeProductAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                    }

                    else {
                        ProgressDialog.dismissProgressDialog();
                        txt.setVisibility(View.VISIBLE);
                        txt.setText("No data found");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // By default from_date is the first day of the current month and to_date is today.
                // For example, on day 17 of month index 4 they come out as 05/01 and 05/17 of that
                // year.
                SimpleDateFormat frmDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                final Calendar cal_fromDate = Calendar.getInstance();
                final Calendar cal_toDate = Calendar.getInstance();
                // getActualMinimum(Calendar.DATE) is 1 for every month, so only the day changes.
                // The time of day is kept, and the date-only pattern drops it.
                cal_fromDate.set(Calendar.DAY_OF_MONTH, cal_fromDate.getActualMinimum(Calendar.DATE));
                String fromDate= frmDate.format(cal_fromDate.getTime());
                String toDate =frmDate.format(cal_toDate.getTime());

                params.put("merchant_id",merchant_id);
                // An empty field falls back to the default. Any other text is sent as it stands,
                // with no check that it parses as a date.
                if(fromDateField.getText().toString().equals("")){
                    params.put("from_date",fromDate);
                }else{
                    params.put("from_date",fromDateField.getText().toString());
                }
                if(toDateField.getText().toString().equals("")){
                    params.put("to_date",toDate);
                }else {
                    params.put("to_date",toDateField.getText().toString());
                }

                return params;
            }

        };

        RequestQueue rQueue = AppRequestQueue.getInstance(getActivity());
        rQueue.add(sr);
    }
}
