/*
 * Searches run once on opening and again on each press of the search button, posting the merchant
 * id and a from and to date to the sales_tax endpoint. Each successful response rebuilds the list
 * with one SaleTax per result row and shows the range the server echoes back. Both date fields are
 * filled from pickers that share myCalendar and write through updateLabel, and getParams supplies
 * a default for either field while it is empty. When the status is not success, or parsing fails,
 * the list is replaced with an empty one and the no-data text is shown.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.SalexTaxAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.SaleTax;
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
 * Sales tax by tax over a date range (the first of this month to today when the fields are
 * empty): taxed sales and purchases, the tax on each and the net tax, one row per tax.
 */
public class SalesTaxActivity extends AppCompatActivity {

    ImageView ivBackButton;
    TextView tvHeaderTitle, txt, dates;
    EditText et1, et2;
    Button btnsearch;
    RecyclerView recyclerView;
    SalexTaxAdapter salexTaxAdapter;
    String merchant_id;
    /**
     * Shared by both pickers. Each picker opens on the date last chosen in either field, and the
     * calendar starts at the current moment.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_tax);
        merchant_id = AppPreference.getInstance(getApplicationContext()).getData("merchant_id");
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getResources().getString(R.string.rep_sales_tax));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et1 = (EditText) findViewById(R.id.etServiceName);
        et2 = (EditText) findViewById(R.id.etServiceName1);
        txt = (TextView) findViewById(R.id.txt);
        dates = (TextView) findViewById(R.id.dates);
        btnsearch = (Button) findViewById(R.id.btnsearch);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdata();
            }
        });

        // The two listeners differ only in the field they fill: date writes et1 (from) and date1
        // writes et2 (to).
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The calendar is set before updateLabel formats it, so the label shows the date
                // just picked.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(et1);
            }

        };
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(et2);
            }

        };
        et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, after the fifteenth of a month is picked for the from field, the to
                // picker opens on that same day because the calendar is shared.
                new DatePickerDialog(SalesTaxActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(SalesTaxActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        showdata();
    }

    /**
     * Uses the same MM/dd/yyyy pattern and Locale.US as getParams, so picked and default dates
     * reach the server in one format. For example, the fifth day of the third month becomes 03/05
     * followed by the four-digit year.
     */
    private void updateLabel(EditText field) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        field.setText(sdf.format(myCalendar.getTime()));
    }

    public void showdata() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.sales_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed first inside the try, before anything that could
                    // throw.
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    List<SaleTax> list = new ArrayList<>();
                    if (jsonObject.getString("status").equals("success")) {
                        txt.setVisibility(View.GONE);
                        // The label shows the server's from_date and to_date rather than the field
                        // text. When the fields are empty, these are the defaults that getParams
                        // sent.
                        dates.setText(jsonObject.getString("from_date") + " to " + jsonObject.getString("to_date"));
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            SaleTax saleTax = new SaleTax();
                            saleTax.name = obj.getString("name");
                            saleTax.service_subject = obj.getString("service_subject");
                            saleTax.tax_amt = obj.getString("tax_amt");
                            saleTax.sales_subject = obj.getString("sales_subject");
                            saleTax.tax_amt_sales = obj.getString("tax_amt_sales");
                            saleTax.purchase_subject = obj.getString("purchase_subject");
                            saleTax.tax_amt_purchase = obj.getString("tax_amt_purchase");
                            saleTax.nettax = obj.getString("nettax");
                            list.add(saleTax);
                        }
                    } else {
                        // The dates label is not cleared on this branch, so a range from an
                        // earlier search stays visible above the empty list.
                        txt.setVisibility(View.VISIBLE);
                        txt.setText(getResources().getString(R.string.no_data));
                    }
                    // Reached on both success and non-success, so a non-success response also
                    // clears the rows of a previous search.
                    salexTaxAdapter = new SalexTaxAdapter(SalesTaxActivity.this, list);
                    recyclerView.setAdapter(salexTaxAdapter);
                    recyclerView.setLayoutManager(new GridLayoutManager(SalesTaxActivity.this, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the label here keeps an old range from standing above the empty
                    // list after a parse failure.
                    dates.setText("");
                    txt.setVisibility(View.VISIBLE);
                    txt.setText(getResources().getString(R.string.no_data));
                    recyclerView.setAdapter(new SalexTaxAdapter(SalesTaxActivity.this, new ArrayList<SaleTax>()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; the previous rows and range stay on
                // screen.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // getParams is called when Volley builds the body, so the fields are read at send
                // time and today is computed then.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Calendar from = Calendar.getInstance();
                // Only the day is set to 1, so the month and year stay current. The time of day is
                // ignored because the pattern formats the date only.
                from.set(Calendar.DAY_OF_MONTH, 1);
                params.put("merchant_id", merchant_id);
                // Only an exactly empty string triggers the default; any other text is sent as it
                // stands.
                params.put("from_date", et1.getText().toString().equals("") ? sdf.format(from.getTime()) : et1.getText().toString());
                params.put("to_date", et2.getText().toString().equals("") ? sdf.format(Calendar.getInstance().getTime()) : et2.getText().toString());
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
}
