/*
 * Lists a merchant's invoices and lets the user narrow them by status and date range. onCreate
 * binds the screen, wires navigation to other activities, and ends by calling showdata, which
 * posts an unfiltered list request. The filter dialog built by AddNewServiceDialogBox posts to the
 * same endpoint with status and dates added. Both responses are parsed the same way into Invoice
 * objects, which are shown through ProductInvoiceAdapter in recyclerView or replaced by a No data
 * found message. The two requests share the merchant_id read at creation, and the two date
 * pickers share one Calendar.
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
import com.mivetra.sp.Adapter.ProductInvoiceAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.Morefragment;
import com.mivetra.sp.Model.Invoice;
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

public class Product_Invoice extends AppCompatActivity {
    FloatingActionButton floatingActionButton;
    RecyclerView recyclerView,recyclerView1;
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    ProductInvoiceAdapter invoiceAdapter;
    String merchant_id;
    private TextView txt_file,txt;
    TextView tvHome,tvDashboard1,txt_appointment,txt_mylead,more,txt1;
    Button submit;
    Dialog dialog;
    EditText fromdate,todate;
    Spinner spinner_filter;
    /**
     * Holds the status text chosen in the filter dialog. It starts as lowercase status, and submit
     * compares ignoring case, so both that starting value and the spinner's first entry Status
     * count as no choice.
     */
    String spdata;
    /**
     * Entries for the filter spinner. Index 0 is a placeholder that submit rejects; any other
     * entry is sent to the server as the status text.
     */
    String []status={"Status","Draft","Unsent","Sent","Viewed","Partial","Paid","Overdue","Expired"};
    /**
     * One calendar serves both date pickers. Each picker opens at the calendar's current value and
     * writes the picked day back into it, so after a from date is chosen the to date picker opens
     * on that same day.
     */
    final java.util.Calendar myCalendar = java.util.Calendar.getInstance();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimates_activity);


        // Read once at creation, and both requests send this value. A later change to the stored
        // preference is not seen until onCreate runs again.
        merchant_id= AppPreference.getInstance(Product_Invoice.this).getData("merchant_id");

        txt=findViewById(R.id.txt);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        more=findViewById(R.id.more);
       floatingActionButton = findViewById(R.id.fbutton);
        txt=findViewById(R.id.txt);
        // Opens invoice creation. The list here is not reloaded on return, because showdata is
        // called only from onCreate.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_Invoice.this,CreateProductInvoice.class);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.reclycler);
        recyclerView1 = (RecyclerView) findViewById(R.id.reclycler1);
        tvHeaderTitle.setText("Invoices");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvHome=findViewById(R.id.tvHome);
        tvDashboard1=findViewById(R.id.tvDashboard);
        txt_appointment=findViewById(R.id.mybooking);
        txt_mylead=findViewById(R.id.mylead);

        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_Invoice.this, MainActivity.class);
                startActivity(intent);
            }
        });
        txt_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_Invoice.this,Appointment_tab.class);
                startActivity(intent);
            }
        });
        txt_mylead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_Invoice.this,ServiceEstimatesTab.class);
                startActivity(intent);
            }
        });
        tvDashboard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Product_Invoice.this,MyProfile_tab.class);
                startActivity(intent);
            }
        });
        // Puts Morefragment on top of the activity's root content view, on the back stack, instead
        // of starting another activity.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Morefragment())
                        .addToBackStack(null).commit();
            }
        });
        txt1=findViewById(R.id.txt1);
        // Each click builds a fresh filter dialog, so the dialog fields and the status choice
        // start over every time it opens.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox();
            }
        });
        // Called last, so every view that the response callback touches is already bound.
        showdata();

    }

    /**
     * Builds and shows the filter dialog: two date fields filled by pickers, a status spinner, and
     * a submit button that validates the inputs before posting the filtered list request. The
     * fields dialog, fromdate, todate, spinner_filter and submit are reassigned on every call, so
     * the pickers and callbacks always refer to the newest dialog.
     */
    private void AddNewServiceDialogBox() {
        dialog = new Dialog(Product_Invoice.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.filter);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        spinner_filter=dialog.findViewById(R.id.sp3);

        fromdate = dialog.findViewById(R.id.tvDate1);

        todate = dialog.findViewById(R.id.todate);

        submit=dialog.findViewById(R.id.submit);
        // Reset on each open, so a new dialog cannot be submitted with a status left over from a
        // previous one.
        spdata="status";


        // Copies the picked day into the shared myCalendar before formatting it. DatePicker months
        // are zero based like Calendar.MONTH, so monthOfYear is stored without adjustment.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(java.util.Calendar.YEAR, year);
                myCalendar.set(java.util.Calendar.MONTH, monthOfYear);
                myCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        // Same as date, but writes the result into the to field through updateLabel1.
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(java.util.Calendar.YEAR, year);
                myCalendar.set(java.util.Calendar.MONTH, monthOfYear);
                myCalendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }

        };

        fromdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Product_Invoice.this, date, myCalendar
                        .get(java.util.Calendar.YEAR), myCalendar.get(java.util.Calendar.MONTH),
                        myCalendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
            }
        });

        todate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Product_Invoice.this, date1, myCalendar
                        .get(java.util.Calendar.YEAR), myCalendar.get(java.util.Calendar.MONTH),
                        myCalendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
            }
        });


        ArrayAdapter arrayAdapter=new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,status);
        spinner_filter.setAdapter(arrayAdapter);

        spinner_filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the text of the selected entry, so the server receives a word such as
                // Paid rather than an index.
                spdata=spinner_filter.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
        // The checks run in order and stop at the first failure: empty from date, then empty to
        // date, then the placeholder status. The request is sent only when all three pass.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates are checked only for emptiness. A to date earlier than the from date is
                // still sent.
                if (fromdate.getText().toString().equals("")){
                    Toast.makeText(Product_Invoice.this, "Please enter from  Date ", Toast.LENGTH_SHORT).show();
                }else if (todate.getText().toString().equals("")){
                    Toast.makeText(Product_Invoice.this, "Please enter to date ", Toast.LENGTH_SHORT).show();
                }else if (spdata.equalsIgnoreCase("status")){
                    Toast.makeText(Product_Invoice.this, "Select status", Toast.LENGTH_SHORT).show();
                }else {
                    ProgressDialog.showProgressDialog(Product_Invoice.this, "");
                    StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.get_invoice), new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Shows the main list before parsing begins. recyclerView1 is kept
                                // hidden in every outcome.
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView1.setVisibility(View.GONE);

                                ProgressDialog.dismissProgressDialog();
                                List<Invoice> list = new ArrayList<>();
                                JSONObject jsonObject1 = new JSONObject(response);
                                // Any status other than success leads to the empty message. On
                                // success an earlier empty message is hidden and, after the rows
                                // are read, the dialog closes.
                                if (jsonObject1.getString("status").equals("success")) {
                                    txt.setVisibility(View.GONE);
                                    JSONArray jsonArray = jsonObject1.getJSONArray("result");
                                    // Bound before the rows are read, so an empty result clears
                                    // the earlier list.
                                    invoiceAdapter = new ProductInvoiceAdapter(Product_Invoice.this, list);
                                    recyclerView.setAdapter(invoiceAdapter);
                                    int position = 0;
                                    // Each pass adds one row and binds a new adapter over the
                                    // growing list. If a later row lacks a key, getString throws
                                    // and the catch prints the error, but the rows parsed before
                                    // it stay on screen.
                                    while (position < jsonArray.length()) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(position);
                                        Invoice invoice = new Invoice();

                                        invoice.customer_id = jsonObject.getString("customer_id");
                                        invoice.id = jsonObject.getString("invoice_id");
                                        invoice.name = jsonObject.getString("customer_name");
                                        invoice.tarikh = jsonObject.getString("cr_date");
                                        invoice.paise = jsonObject.getString("amount");
                                        invoice.amout_dou = jsonObject.getString("amount_due");
                                        invoice.dou = jsonObject.getString("due");
                                        invoice.status = jsonObject.getString("status");
                                        invoice.setEmail(jsonObject.getString("email"));
                                        // Unlike showdata, this response reads no due_date or
                                        // reminder fields, so those Invoice fields are left unset
                                        // for filtered rows.
                                        invoice.setApprove(jsonObject.getString("action"));

                                        list.add(invoice);
                                        invoiceAdapter = new ProductInvoiceAdapter(Product_Invoice.this, list);
                                        recyclerView.setAdapter(invoiceAdapter);
                                        recyclerView.setLayoutManager(new GridLayoutManager(Product_Invoice.this, 1));
                                        invoiceAdapter.notifyDataSetChanged();
                                        position++;
                                    }
                                    dialog.cancel();
                                } else {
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
                    }, new com.android.volley.Response.ErrorListener() {
                        // On a network or server error, only the progress indicator is dismissed.
                        // The dialog stays open and the list is unchanged.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ProgressDialog.dismissProgressDialog();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            try {
                                params.put("merchant_id", merchant_id);
                                params.put("status", spdata);
                                params.put("from_date", fromdate.getText().toString());
                                params.put("to_date", todate.getText().toString());
                                // get_of and action select the invoice list on the endpoint. The
                                // filter adds status, from_date and to_date on top of them.
                                params.put("get_of", "invoices");
                                params.put("action", "list");

                            } catch (
                                    Exception e) {
                                e.printStackTrace();
                            }
                            return params;
                        }
                    };
                    RequestQueue queue = AppRequestQueue.getInstance(Product_Invoice.this);
                    queue.add(request);
                }
            }
        });
        // Tapping outside the dialog closes it without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Formats the shared calendar's date as MM/dd/yyyy with the US locale, so digit order does not
     * follow the device locale. For example, picking the fifth day of the third month gives 03/05,
     * then a slash and the four-digit year.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        fromdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as updateLabel, written into the to field.
     */
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        todate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Posts the unfiltered list request for merchant_id and fills recyclerView from the response.
     * Parsing matches the filter request but also reads due_date and the four reminder fields, so
     * a row missing any of them stops parsing at that row.
     */
    public void showdata() {
        ProgressDialog.showProgressDialog(Product_Invoice.this,"");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.get_invoice),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView1.setVisibility(View.GONE);
                            ProgressDialog.dismissProgressDialog();
                            List<Invoice> list = new ArrayList<>();
                            JSONObject jsonObject1 = new JSONObject(response);
                            if (jsonObject1.getString("status").equals("success")) {
                                JSONArray jsonArray = jsonObject1.getJSONArray("result");
                                int position = 0;
                                while (position < jsonArray.length()) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                                    Invoice invoice = new Invoice();
                                    invoice.customer_id = jsonObject.getString("customer_id");
                                    invoice.id = jsonObject.getString("invoice_id");
                                    invoice.name = jsonObject.getString("customer_name");
                                    invoice.tarikh = jsonObject.getString("cr_date");
                                    invoice.paise = jsonObject.getString("amount");
                                    invoice.amout_dou = jsonObject.getString("amount_due");
                                    invoice.dou = jsonObject.getString("due");
                                    invoice.dou_date = jsonObject.getString("due_date");
                                    invoice.reminder1 = jsonObject.getString("reminder1");
                                    invoice.reminder2 = jsonObject.getString("reminder2");
                                    invoice.reminder3 = jsonObject.getString("reminder3");
                                    invoice.reminder4 = jsonObject.getString("reminder4");
                                    invoice.status = jsonObject.getString("status");
                                    invoice.setEmail(jsonObject.getString("email"));
                                    invoice.setApprove(jsonObject.getString("action"));

                                    list.add(invoice);
                                    invoiceAdapter = new ProductInvoiceAdapter(Product_Invoice.this, list);
                                    recyclerView.setAdapter(invoiceAdapter);
                                    recyclerView.setLayoutManager(new GridLayoutManager(Product_Invoice.this, 1));
                                    invoiceAdapter.notifyDataSetChanged();
                                    position++;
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
                }, new com.android.volley.Response.ErrorListener() {
            // A failure says the list could not be loaded.
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load invoices");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // Sends no status or dates, unlike the filter request.
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "invoices");
                    params.put("action", "list");

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(request);
    }
}
