/*
 * Lists the merchant's service estimates and lets the user narrow the list by status and date
 * range. onCreate wires the bottom navigation, the back button, the create button and the filter
 * label, then calls showdata, which posts merchant_id to the service_estimates endpoint and fills
 * the recycler from the "result" array. The filter dialog collects a from date, a to date and a
 * status and posts them to getEstimateList, refilling the same recycler. Both requests parse the
 * same row shape into Estimates objects and share the calendar used by the date pickers.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.EstimateAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.Morefragment;
import com.mivetra.sp.Model.Estimates;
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

public class EstimatesActivity extends AppCompatActivity {

    /**
     * recyclerView holds the estimate rows; recyclerView1 is only ever hidden by the code here.
     */
    RecyclerView recyclerView, recyclerView1;
    EstimateAdapter estimateAdapter;
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    FloatingActionButton floatingActionButton;
    /**
     * spdata holds the status label chosen in the filter dialog and is reset each time the dialog
     * opens.
     */
    String merchant_id, spdata;
    EditText fromdate, todate;

    private TextView txt,txt1,txt_file;
    TextView tvHome,tvDashboard1,txt_appointment,txt_mylead,more;
    Dialog dialog;
    Spinner spinner_filter;
    Button submit;
    /**
     * Index 0 is a prompt label, not a real status; the submit check rejects it.
     */
    String status[]={"Status","Saved","Sent","Viewed","Expired"};

    /**
     * One calendar backs both date pickers and lives as long as the activity, so each picker opens
     * at whatever date was last picked in either field.
     */
    Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimates_activity);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        recyclerView = (RecyclerView) findViewById(R.id.reclycler);
        recyclerView1 = (RecyclerView) findViewById(R.id.reclycler1);
        tvHome = (TextView)findViewById(R.id.tvHome);
        tvDashboard1 = (TextView)findViewById(R.id.tvDashboard);
        txt_appointment = (TextView)findViewById(R.id.mybooking);
        txt_mylead = (TextView)findViewById(R.id.mylead);
        more = (TextView)findViewById(R.id.more);
        // Each navigation label starts its screen on top of this one without calling finish, so
        // back returns here.
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EstimatesActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });
        txt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EstimatesActivity.this,Appointment_tab.class);
                startActivity(intent);
            }
        });
        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EstimatesActivity.this,Lead_tab.class);
                startActivity(intent);
            }
        });
        tvDashboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EstimatesActivity.this,MyProfile_tab.class);
                startActivity(intent);
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the fragment over the whole content area, on the back stack, so Back closes
                // it first.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Morefragment())
                        .addToBackStack(null).commit();
            }
        });
        txt = (TextView) findViewById(R.id.txt);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fbutton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EstimatesActivity.this, CreateEstimatesActivity.class);
                startActivity(intent);
            }
        });
        txt1 = (TextView) findViewById(R.id.txt1);
        tvHeaderTitle.setText("Service Estimates");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Every tap builds a new filter dialog, rebinding the dialog view fields to its fresh
        // widgets.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewServiceDialogBox();

            }
        });


        // Initial load, unfiltered; the filter dialog later replaces this list.
        showdata();
    }
    private void AddNewServiceDialogBox() {
        // Creates a new dialog each call, so earlier field values and the previous spinner choice
        // are not kept.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        spinner_filter = (Spinner) dialog.findViewById(R.id.sp3);
        fromdate= (EditText)dialog.findViewById(R.id.tvDate1);
        todate= (EditText)dialog.findViewById(R.id.todate);
        submit=(Button)dialog.findViewById(R.id.submit);
        // Resetting to the placeholder means the user must pick a status again in every dialog.
        spdata = "status";
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, the same as Calendar.MONTH, so they are stored
                // without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }
        };
        fromdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens at the shared calendar's date, which after a to-date pick is that to date.
                new DatePickerDialog(EstimatesActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        todate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(EstimatesActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });






        // The spinner shows the status array in order, starting with the placeholder.
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(EstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item,status);
        spinner_filter.setAdapter(arrayAdapter);
        spinner_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Attaching the adapter selects position 0 and calls this listener, so spdata
                // becomes "Status", which the case-insensitive submit check still rejects.
                spdata=spinner_filter.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (from date, to date, status), and only the first failing one
                // shows a toast; nothing is sent until all three pass.
                if(fromdate.getText().toString().equals("")){
                    Toast.makeText(EstimatesActivity.this,"Please enter from  Date ",Toast.LENGTH_SHORT).show();
                }
                else if(todate.getText().toString().equals("")){
                    Toast.makeText(EstimatesActivity.this,"Please enter to date ",Toast.LENGTH_SHORT).show();
                }
                else if(spdata.equalsIgnoreCase("status")){
                    Toast.makeText(EstimatesActivity.this,"Select status",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Unlike showdata, no progress dialog is shown here, though both listeners
                    // still call dismiss.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getEstimateList), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Set visible on every reply, even a non-success one, which hides
                                // it again in the else branch; an earlier "No data found" goes.
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView1.setVisibility(View.GONE);
                                txt.setVisibility(View.GONE);
                                ProgressDialog.dismissProgressDialog();
                                List<Estimates> list = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(response);
                                // On success, the rows replace the list the recycler showed
                                // before.
                                if (jsonObject.getString("status").equals("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        Estimates invoices = new Estimates();
                                        invoices.id = jsonObject1.getString("estimate_id");
                                        invoices.name = jsonObject1.getString("customer_name");
                                        invoices.tarikh = jsonObject1.getString("cr_date");
                                        invoices.paise = jsonObject1.getString("amount");
                                        invoices.email = jsonObject1.getString("email");
                                        invoices.status = jsonObject1.getString("status");
                                        list.add(invoices);
                                        // The adapter is rebuilt after each added row, so after
                                        // the last pass it wraps the full list.
                                        estimateAdapter = new EstimateAdapter(EstimatesActivity.this, list);
                                        recyclerView.setAdapter(estimateAdapter);
                                        recyclerView.setLayoutManager(new GridLayoutManager(EstimatesActivity.this, 1));
                                        estimateAdapter.notifyDataSetChanged();
                                    }
                                    // No rows match the filter: the earlier list goes.
                                    if (jsonArray.length() == 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        txt.setVisibility(View.VISIBLE);
                                        txt.setText("No data found");
                                    }
                                    dialog.cancel();
                                } else {
                                    // Any non-success status hides both recyclers, shows "No data
                                    // found" and closes the dialog.
                                    ProgressDialog.dismissProgressDialog();
                                    recyclerView.setVisibility(View.GONE);
                                    recyclerView1.setVisibility(View.GONE);
                                    txt.setVisibility(View.VISIBLE);
                                    txt.setText("No data found");
                                    dialog.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors leave the dialog open so the user can submit again.
                            ProgressDialog.dismissProgressDialog();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            // Read when Volley builds the body, so the dates sent are the field
                            // texts at that time, in the MM/dd/yyyy form written by the labels.
                            try {
                                params.put("merchant_id", merchant_id);
                                params.put("action", "list");
                                params.put("status", spdata);
                                params.put("from_date", fromdate.getText().toString());
                                params.put("to_date", todate.getText().toString());
                                // The same get_of value as showdata; the filter adds status and
                                // the two dates on top of it.
                                params.put("get_of", "estimates_service");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return params;
                        }
                    };
                    RequestQueue requestQueue = AppRequestQueue.getInstance(EstimatesActivity.this);
                    requestQueue.add(stringRequest);
                }

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Formats the shared calendar into the from field; with monthOfYear 2 and dayOfMonth 7 it
     * writes 03/07 followed by the four-digit year, with zero padding kept by MM and dd.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";
        // Locale.US keeps the digits and separators fixed whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        fromdate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Same format as updateLabel, but writes the to field.
     */
    private void updateLabel1() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat, Locale.US);

        todate.setText(sdf1.format(myCalendar.getTime()));
    }

    /**
     * Loads the unfiltered list; it is called only from onCreate.
     */
    public void showdata() {
        ProgressDialog.showProgressDialog(this, "");
        // Uses the service_estimates endpoint, unlike the filter's getEstimateList, but reads the
        // same "result" row shape.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.service_estimates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView1.setVisibility(View.GONE);
                    ProgressDialog.dismissProgressDialog();
                    List<Estimates> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // A non-success status shows "No data found" in place of the list.
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Estimates invoices = new Estimates();
                            invoices.id = jsonObject1.getString("estimate_id");
                            invoices.name = jsonObject1.getString("customer_name");
                            invoices.tarikh = jsonObject1.getString("cr_date");
                            invoices.paise = jsonObject1.getString("amount");
                            invoices.email = jsonObject1.getString("email");
                            invoices.status = jsonObject1.getString("status");
                            list.add(invoices);
                            // As in the filter request, the adapter is rebuilt per row; here an
                            // empty "result" array sets no adapter and shows no message.
                            estimateAdapter = new EstimateAdapter(EstimatesActivity.this, list);
                            recyclerView.setAdapter(estimateAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(EstimatesActivity.this, 1));
                            estimateAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        recyclerView.setVisibility(View.GONE);
                        recyclerView1.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                        txt.setText("No data found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load estimates");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // Only these three keys are sent here; the status and date keys are added by
                    // the filter request.
                    params.put("merchant_id",merchant_id);
                    params.put("action","list");
                    params.put("get_of","estimates_service");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }
}
