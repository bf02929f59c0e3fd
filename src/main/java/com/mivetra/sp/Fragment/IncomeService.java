/*
 * Shows a per-customer income report for a date range. onCreateView reads merchant_id from
 * preferences and binds the views. It wires the two text fields to date pickers that write
 * MM/dd/yyyy text, and it makes the search button rerun shodata; it also runs shodata once at
 * start. shodata POSTs merchant_id and a from/to range; if a field is empty, that end of the range
 * defaults to the first of this month or to today. The reply fills the two totals, the range label
 * and a one-column list. Both pickers share one Calendar, so each opens on the last date picked in
 * either field.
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
import android.widget.Toast;

import com.android.volley.Request;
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

public class IncomeService extends Fragment {
    /**
     * Kept as a field and reused on every search; getParams puts the same three keys each time, so
     * older values are overwritten.
     */
    Map<String, String> params = new HashMap<>();
    IncomeProductAdapter incomeProductAdapter;
    RecyclerView recyclerView;
    View v;
    /**
     * Read once in onCreateView and sent with every request.
     */
    String merchant_id;
    /**
     * txt_all and txt_paid show the two totals, and dates shows the range the server echoes back.
     */
    TextView txt,txt_paid,txt_all,dates;
    Button btnsearch;
    /**
     * et1 holds the from date and et2 the to date; empty text makes getParams fall back to the
     * default range.
     */
    EditText et1,et2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.income_product, null);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        recyclerView = v.findViewById(R.id.recyclerview);
        txt = v.findViewById(R.id.txt);
        txt_all = v.findViewById(R.id.all);
        txt_paid = v.findViewById(R.id.paid);
        txt = v.findViewById(R.id.txt);
        dates = v.findViewById(R.id.dates);
        btnsearch=v.findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shodata();
            }
        });
        et1=v.findViewById(R.id.etServiceName);
        et2=v.findViewById(R.id.etServiceName1);
        // Writes the picked date into the shared myCalendar, then formats it into et1.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();

            }

        };
        // Same as the listener above, but it formats into et2, so picking here also moves the
        // calendar that et1's picker opens on.
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();

            }

        };

        et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on myCalendar's current date: today at first, then whatever was
                // last picked in either field.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // First load: both fields are still empty, so the default month-to-date range is
        // requested.
        shodata();
        return v;
    }
    /**
     * Initialised when the fragment is constructed, before onCreateView, so the pickers always
     * have a date to start from.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Calendar.MONTH is zero-based but the MM pattern is one-based, so picker month 2 with day 5
     * gives text starting "03/05/"; Locale.US keeps the digits ASCII.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et1.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et2.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Each call shows the spinner and queues a new POST; the search button can start another one
     * while one is still pending.
     */
    public void shodata() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.income_by_customer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The spinner is dismissed before parsing, so a malformed reply still clears
                    // it and the catch shows a message.
                    ProgressDialog.dismissProgressDialog();
                    List<IncomeProduct> incomeProductList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws if a key is missing, and the catch below handles it; labels
                    // already set before that point keep their new values.
                    String total_all_income = jsonObject.getString("total_all_income");
                    String total_paid_income = jsonObject.getString("total_paid_income");
                    txt_all.setText(total_all_income);
                    txt_paid.setText(total_paid_income);
                    // The label is built as the server's from_date, then " to ", then to_date.
                    String total_paid_income1 = jsonObject.getString("from_date")+" to "+jsonObject.getString("to_date");
                    dates.setText(total_paid_income1);
                    JSONArray jsonArray1 = jsonObject.getJSONArray("service_income");
                    // Each entry becomes one row, with customer name, all income and paid income
                    // kept as the raw strings.
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        IncomeProduct incomeProduct = new IncomeProduct();
                          incomeProduct.name = jsonObject2.getString("customer_name");
                        incomeProduct.allincome= jsonObject2.getString("all_income");
                        incomeProduct.paidincome = jsonObject2.getString("paid_income");
                        incomeProductList.add(incomeProduct);

                    }
                    // Set after the loop, so an empty service_income array empties the list too.
                    incomeProductAdapter = new IncomeProductAdapter(getActivity(), incomeProductList);
                    recyclerView.setAdapter(incomeProductAdapter);
                    // A GridLayoutManager with span 1 lays the rows out in a single column.
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to load report", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only clears the spinner; totals, range label and list keep
                // what they showed before.
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            // Volley calls this when it builds the request body, so the field text is read at that
            // moment.
            @Override
            protected Map<String, String> getParams()
            {

                // Without chosen dates, the range runs from the first of this month to today
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "MM/dd/yyyy", Locale.US);
                Calendar c = Calendar.getInstance();
              Calendar cal = Calendar.getInstance();
                // getActualMinimum of DAY_OF_MONTH is 1, so c becomes the 1st of the current
                // month; on the 17th the default range is the 1st to the 17th.
                c.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                String currentDateandTime = dateFormat.format(c.getTime());
                String currentDateandTime1 = dateFormat.format(cal.getTime());


                params.put("merchant_id", merchant_id);
                // Any non-empty text is sent unchanged, whether or not it parses as a date.
                if(et1.getText().toString().equals("")) {
                    params.put("from_date", currentDateandTime);

                }else{
                    params.put("from_date",  et1.getText().toString());
                }
                if(et2.getText().toString().equals("")) {
                    params.put("to_date", currentDateandTime1);

                }else{

                    params.put("to_date", et2.getText().toString());
                }


                return params;
            }
        };
        // The request goes on the shared queue; the listeners above run when the reply or error
        // arrives.
        AppRequestQueue.getInstance(getActivity()).add(stringRequest);
    }
}
