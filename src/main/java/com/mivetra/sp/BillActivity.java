/*
 * Loads a merchant's bills with a form-encoded POST to the get_bill URL, turns the JSON reply into
 * Bill objects and lists them in a one-column RecyclerView, with a message in txt when the reply
 * status is not "success". onCreate binds the views and navigation listeners and then calls
 * showdata, so every view the response callback touches already exists. A filter dialog collects a
 * from date, a to date and a status and, once all three are set, sends the same request with the
 * same parameters. The dialog, the date fields, the spinner, spdata and myCalendar
 * are fields shared across the dialog callbacks and both request paths.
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
import com.mivetra.sp.Adapter.BillAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.Morefragment;
import com.mivetra.sp.Model.Bill;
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

public class BillActivity extends AppCompatActivity {


    /**
     * Holds the most recent filter dialog so the submit callback can close it after bills are
     * shown; it is replaced each time the dialog is built.
     */
    Dialog dialog;






    private ImageView ivBackButton;
    private TextView tvHeaderTitle;
    Button submit;



    /**
     * Bottom navigation labels; each opens another screen with a new Intent and leaves this
     * activity on the stack.
     */
    TextView tvHome,txt_mylead,txt_appointment,tvDashboard1;



    FloatingActionButton floatingActionButton;
    RecyclerView recyclerView,recyclerView1;

    EditText fromdate,todate;
    Spinner spinner_filter;



    /**
     * spdata holds the status text chosen in the filter dialog; merchant_id is read once from
     * AppPreference in onCreate and posted with every request.
     */
    String spdata,merchant_id;

    TextView txt,more;

    BillAdapter billAdapter;

    TextView txt1;

    private TextView txt_file;

    /**
     * The first entry is a placeholder: submit refuses to send while spdata still equals "status",
     * ignoring case, so only the four real statuses let a request through.
     */
    String []status={"Status","Saved","Sent","Viewed","Expired"};
    /**
     * Shared by both date pickers, so whichever date was picked last becomes the starting date of
     * the next picker, whether it is for the from or to field.
     */
    Calendar myCalendar = Calendar.getInstance();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimates_activity);
        // Read before any request is built, because getParams in both request paths reads this
        // field when Volley sends the request.
        merchant_id =AppPreference.getInstance(this).getData("merchant_id");
        txt = findViewById(R.id.txt);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);


        floatingActionButton=findViewById(R.id.fbutton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pkg=new Intent(BillActivity.this,CreateBillActivity.class);
                startActivity(pkg);
            }
        });
        recyclerView=findViewById(R.id.reclycler);
        recyclerView1=findViewById(R.id.reclycler1);

        more=findViewById(R.id.more);

        tvHeaderTitle.setText("Bill List");
        ivBackButton.setVisibility(View.VISIBLE);


        txt1=findViewById(R.id.txt1);
        // txt1 opens the filter dialog but starts hidden, so the dialog can only be reached once
        // this view is made visible.
        txt1.setVisibility(View.GONE);
        txt1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                AddNewServiceDialogBox();
                }
                });

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        tvHome=findViewById(R.id.tvHome);
        tvDashboard1=findViewById(R.id.tvDashboard);
        txt_appointment = findViewById(R.id.mybooking);
        txt_mylead = findViewById(R.id.mylead);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pkg=new Intent(BillActivity.this,MainActivity.class);
                startActivity(pkg);
            }
        });

        txt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pkg=new Intent(BillActivity.this,Appointment_tab.class);
                startActivity(pkg);

            }
        });

        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pkg=new Intent(BillActivity.this,Lead_tab.class);
                startActivity(pkg);

            }
        });
         tvDashboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pkg=new Intent(BillActivity.this,MyProfile_tab.class);
                startActivity(pkg);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the fragment on top of the whole content area, on the back stack, so Back
                // closes it first.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Morefragment())
                        .addToBackStack(null).commit();

            }
        });

        // Called last so that recyclerView, recyclerView1 and txt are bound before the response
        // callback can use them.
        showdata();


    }

    /**
     * Builds a fresh filter dialog on every call and rebinds the spinner, date fields and submit
     * button to it, so these fields always point at the latest dialog.
     */
    private void AddNewServiceDialogBox() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        spinner_filter=(Spinner)dialog.findViewById(R.id.sp3);
        fromdate=(EditText)dialog.findViewById(R.id.tvDate1);
        todate=(EditText)dialog.findViewById(R.id.todate);
        submit=(Button)dialog.findViewById(R.id.submit);
        // Resets the chosen status to the placeholder value so a status picked in an earlier
        // dialog does not carry over.
        spdata="status";
        
        // Writes the picked date into the shared calendar and then shows it in the from field;
        // monthOfYear is zero-based, as Calendar.MONTH is.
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
        // 2nd for Todate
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



        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the picker at the shared calendar's current date; before any pick that is
                // the time the activity was created.
                new DatePickerDialog(BillActivity.this, date, myCalendar

                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),

                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DatePickerDialog(BillActivity.this, date1, myCalendar

                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),

                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        spinner_filter.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,status));

    spinner_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,int select, long l) {
            // Reads the displayed text rather than the position, so spdata becomes "Status" for
            // the first entry, which the equalsIgnoreCase check on submit still treats as no
            // selection.
            spdata=spinner_filter.getSelectedItem().toString();

        }


        @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (from date, then to date, then status) and the first empty
                // or placeholder value shows its toast and sends nothing.
                if(! fromdate.getText().toString().equals("")) {
                    if (!todate.getText().toString().equals("")) {
                        if (!spdata.equalsIgnoreCase("status")) {
                            ProgressDialog.showProgressDialog(BillActivity.this, "");
                            // The dates and status only decide whether this request is sent;
                            // getParams below posts the same merchant_id and action as showdata.
                            StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.get_bill),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                recyclerView.setVisibility(View.VISIBLE);
                                                recyclerView1.setVisibility(View.GONE);
                                                // The progress dialog is dismissed before parsing,
                                                // so a JSON error caught below still leaves the
                                                // screen usable.
                                                ProgressDialog.dismissProgressDialog();
                                                List<Bill> data1 = new ArrayList<>();
                                                JSONObject j = new JSONObject(response);
                                                // Only the exact string "success" counts; any other
                                                // status hides both lists and shows "No data found"
                                                // in txt.
                                                if (j.getString("status").equals("success")) {
                                                    JSONArray jsonArray = j.getJSONArray("bill_list");
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                        Bill bill = new Bill();
                                                        // getString throws if a key is missing, which jumps
                                                        // to the catch block and stops adding the rest of
                                                        // the entries.
                                                        bill.id=jsonObject.getString("bill_id");
                                                        bill.name=jsonObject.getString("vendor_name");
                                                        bill.dates=jsonObject.getString("date");
                                                        bill.number=jsonObject.getString("bill_no");
                                                        bill.total=jsonObject.getString("total");
                                                        bill.amotdue=jsonObject.getString("amount_due");
                                                        data1.add(bill);
                                                        billAdapter=new BillAdapter(BillActivity.this,data1);
                                                        recyclerView.setAdapter(billAdapter);
                                                        recyclerView.setLayoutManager(new GridLayoutManager(BillActivity.this,1));
                                                        billAdapter.notifyDataSetChanged();
                                                        // The dialog only closes here, inside the loop, so
                                                        // it stays open when bill_list is empty.
                                                        dialog.cancel();


                                                    }

                                                } else {
                                                    ProgressDialog.dismissProgressDialog();
                                                    recyclerView.setVisibility(View.GONE);
                                                    recyclerView1.setVisibility(View.GONE);
                                                    txt.setVisibility(View.VISIBLE);
                                                    txt.setText("No data found");
                                                }
                                            }
                                            catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // Network or HTTP failures only clear the progress
                                            // dialog; the list is left as it was and no message is
                                            // shown.
                                            ProgressDialog.dismissProgressDialog();
                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    try {
                                        params.put("merchant_id", merchant_id);
                                        params.put("action", "list");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return params;
                                }
                            };
                            RequestQueue requestQueue = AppRequestQueue.getInstance(BillActivity.this);
                            requestQueue.add(postRequest);
                        } else {
                            Toast.makeText(BillActivity.this, "Select status", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(BillActivity.this, "Please enter to date ", Toast.LENGTH_SHORT).show();

                    }
                }else {
                    Toast.makeText(BillActivity.this, "Please enter from  Date ", Toast.LENGTH_SHORT).show();

                }




            }

        });

        // Tapping outside the dialog dismisses it without sending a request.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }




    /**
     * Formats the shared calendar as two-digit month, day and four-digit year with US locale
     * digits; picking month index 2, day 5 shows 03/05 followed by the year.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        fromdate.setText(sdf.format(myCalendar.getTime()));

    }
    /**
     * Identical formatting to updateLabel but writes into the to-date field.
     */
    private void updateLabel1() {

        String myFormat = "MM/dd/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        todate.setText(sdf.format(myCalendar.getTime()));

    }








    /**
     * Shows a progress dialog, then posts merchant_id and action "list" to the get_bill URL; the
     * response callback hides it and fills recyclerView from bill_list.
     */
    public void showdata(){
        ProgressDialog.showProgressDialog(BillActivity.this,"");
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.get_bill),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       try {
                           // recyclerView is made visible and recyclerView1 hidden before parsing,
                           // so even an empty bill_list leaves the main list showing, with nothing
                           // in it.
                           recyclerView.setVisibility(View.VISIBLE);
                           recyclerView1.setVisibility(View.GONE);
                           ProgressDialog.dismissProgressDialog();
                           List<Bill> data1 = new ArrayList<>();
                           JSONObject j = new JSONObject(response);
                           // A reply without a "status" key throws and is caught below, which
                           // hides the list and shows an error text in txt.
                           if (j.getString("status").equals("success")) {
                               JSONArray jsonArray = j.getJSONArray("bill_list");
                               for (int i = 0; i < jsonArray.length(); i++) {
                                   JSONObject jsonObject = jsonArray.getJSONObject(i);
                                   Bill bill = new Bill();
                                   // Each entry needs all six keys; a missing key throws
                                   // JSONException and the entries before it stay in data1.
                                   bill.id=jsonObject.getString("bill_id");
                                   bill.name=jsonObject.getString("vendor_name");
                                   bill.dates=jsonObject.getString("date");
                                   bill.number=jsonObject.getString("bill_no");
                                   bill.total=jsonObject.getString("total");
                                   bill.amotdue=jsonObject.getString("amount_due");
                                   data1.add(bill);
                                   billAdapter=new BillAdapter(BillActivity.this,data1);
                                   recyclerView.setAdapter(billAdapter);
                                   // A one-column GridLayoutManager lays the bills out as a
                                   // vertical list.
                                   recyclerView.setLayoutManager(new GridLayoutManager(BillActivity.this,1));

                               }

                           } else {
                               // Same empty-state handling as in the filter path: both lists
                               // hidden and txt set to "No data found".
                               ProgressDialog.dismissProgressDialog();
                               recyclerView.setVisibility(View.GONE);
                               recyclerView1.setVisibility(View.GONE);
                               txt.setVisibility(View.VISIBLE);
                               txt.setText("No data found");
                           }
                       }
                       catch (Exception e){
                           e.printStackTrace();
                           recyclerView.setVisibility(View.GONE);
                           txt.setVisibility(View.VISIBLE);
                           txt.setText("Unable to load bills");
                       }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the progress dialog is cleared on failure; no message reaches the
                        // user.
                        ProgressDialog.dismissProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // The same keys as the filter path, so both requests post identical
                    // parameters.
                    params.put("merchant_id", merchant_id);
                    params.put("action", "list");
                }catch (Exception e){
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(postRequest);
    }




}
