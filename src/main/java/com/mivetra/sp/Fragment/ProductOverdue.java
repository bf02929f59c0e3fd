/*
 * Loads the aged-receivables report for product invoices and shows it as six totals above a
 * one-column list of customers. onCreateView wires the views and the two date fields, then calls
 * showdata at once, and the search button calls it again. showdata posts merchant_id and a
 * from_date. That date comes from the host activity's static etServiceName field or, when that
 * field is empty, from today's date. The reply's from_date fills the dates label,
 * product_invoice_total fills the six totals, and each product_customer_details element becomes
 * one Agepayble row for AgePaybleAdapter. Both date pickers read and write the one shared
 * myCalendar.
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
import com.mivetra.sp.Adapter.AgePaybleAdapter;
import com.mivetra.sp.AgeRecieableActivity;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Agepayble;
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

/**
 * Aged receivables of product invoices, the product page of AgeRecieableActivity and the twin of
 * ServiceOverdue: six totals plus one row per customer, as of the host's date or today.
 */
public class ProductOverdue extends Fragment {
    /**
     * Shared by both pickers, so a date set in either one becomes the starting date of the next
     * dialog, whichever field opens it.
     */
    Calendar myCalendar = Calendar.getInstance();
    EditText et1 ,et2;
    View v;
    TextView dates, tv1, tv2, tv3, tv4, tv5, tv6;
    Button btnsearch;
    RecyclerView recyclerView;
    AgePaybleAdapter agePaybleAdapter;
    String merchant_id;
    /**
     * Kept across calls to showdata, and each request puts the same keys again, so earlier values
     * are overwritten rather than added to.
     */
    Map<String, String> params = new HashMap<>();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout parameters on the layout's root view are not taken
        // from the container.
        v = inflater.inflate(R.layout.ageservice, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler);

        // Read once per view creation, and every later request in this view sends this value.
        merchant_id = AppPreference.getInstance(getContext()).getData("merchant_id");
        tv1 = (TextView) v.findViewById(R.id.txt_ptotal);
        tv2 = (TextView) v.findViewById(R.id.txt_ptotal1);
        tv3 = (TextView) v.findViewById(R.id.txt_ptotal2);
        tv4 = (TextView) v.findViewById(R.id.txt_ptotal3);
        tv5 = (TextView) v.findViewById(R.id.txt_ptotal4);
        tv6 = (TextView) v.findViewById(R.id.txt_ptotal5);
        dates = (TextView) v.findViewById(R.id.dates);
        btnsearch=(Button)v.findViewById(R.id.btnsearch);

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdata();
            }
        });
        et1= (EditText) v.findViewById(R.id.etServiceName);
        et2= (EditText) v.findViewById(R.id.etServiceName1);

        // Picker months are zero-based like Calendar.MONTH, so monthOfYear is stored as given:
        // choosing January passes 0, which Calendar also reads as January.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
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
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }

        };



        et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap opens a new dialog seeded with myCalendar's current year, month and
                // day.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        et2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v){

                new DatePickerDialog(getActivity(), date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The first load runs as soon as the view is built, before any search tap.
        showdata();
        return v;
    }

    private void updateLabel() {

        // Month first, then day, then a four-digit year, the same pattern getParams uses for
        // today's date.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et1.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel1() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et2.setText(sdf.format(myCalendar.getTime()));
    }

    public void showdata() {
        // Only the listeners below remove this spinner, and showdata itself never dismisses it.
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.aged_receivable), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed first inside the try, so a reply that fails to parse still clears
                    // the spinner.
                    ProgressDialog.dismissProgressDialog();
                    List<Agepayble> beanList = new ArrayList<Agepayble>();
                    // getString, getJSONObject and getJSONArray throw when a key is missing, which
                    // jumps to the catch: labels already set stay as they are, and the list keeps
                    // its previous adapter.
                    JSONObject jsonObject = new JSONObject(response);
                        String from_date = jsonObject.getString("from_date");
                        String to_date = jsonObject.getString("to_date");

                        // The label shows from_date as the server returns it.
                        dates.setText(from_date);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("product_invoice_total");
                        tv1.setText(jsonObject1.getString("sum_inv_col"));
                        tv2.setText(jsonObject1.getString("sum_inv_col1"));
                        tv3.setText(jsonObject1.getString("sum_inv_col2"));
                        tv4.setText(jsonObject1.getString("sum_inv_col3"));
                        tv5.setText(jsonObject1.getString("sum_inv_col4"));
                        tv6.setText(jsonObject1.getString("sum_inv_col5"));


                        JSONArray jsonArray = jsonObject.getJSONArray("product_customer_details");
                        // One row per element; an empty array gives an empty list with no message.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            Agepayble bean = new Agepayble();
                            String cname = jsonObject2.getString("customer");
                            String cname1 = jsonObject2.getString("not_yet_overdue_");
                            String cname2 = jsonObject2.getString("30_or_less");
                            String cname3 = jsonObject2.getString("31_to_60");
                            String cname4 = jsonObject2.getString("61_to_90");
                            String cname5 = jsonObject2.getString("91_or_more");

                            bean.cname = cname;
                            bean.cname1 = cname1;
                            bean.cname2 = cname2;
                            bean.cname3 = cname3;
                            bean.cname4 = cname4;
                            bean.cname5 = cname5;
                            bean.cname6 = jsonObject2.getString("unpaid");
                            beanList.add(bean);

                        }
                        // A new adapter is built on every successful reply, so it replaces all
                        // rows shown before.
                        agePaybleAdapter = new AgePaybleAdapter(getActivity(), beanList);
                        recyclerView.setAdapter(agePaybleAdapter);
                        // A span count of 1 lays the grid out as a single column.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                try {
                    // Both calendars start at the current moment, and only end, today's date, can
                    // be sent as from_date.
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Calendar calobj = Calendar.getInstance();
                    Calendar calobj1 = Calendar.getInstance();
                    calobj.add(Calendar.MONTH, -1);
                    String strt = df.format(calobj.getTime());
                    String end = df.format(calobj1.getTime());
                    params.put("merchant_id", merchant_id);
                    // An empty field on the host activity means no date was chosen there, so today
                    // is sent; otherwise its text is sent as it stands.
                    if(AgeRecieableActivity.etServiceName.getText().toString().equals("")){
                        params.put("from_date", end);

                    }else{
                        params.put("from_date",AgeRecieableActivity.etServiceName.getText().toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns the shared map, so any keys it already held go out with the request.
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(stringRequest);
    }
}
