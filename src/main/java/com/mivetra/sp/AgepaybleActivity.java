/*
 * Loads and shows an aged-payables report for the stored merchant. onCreate binds the views, wires
 * two date fields to pickers, and calls showdata once, so the report appears without a search.
 * showdata posts a Volley form request with merchant_id and from_date, then parses the reply into
 * the from-date label, six bucket totals and one Agepayble row per customer in a RecyclerView. The
 * search button repeats that request, and reset clears both date fields and hides the results
 * area. Both pickers share myCalendar, and every request reuses the same params map.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.AgePaybleAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Agepayble;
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
 * State is kept in fields so the anonymous listeners and the request's getParams override can
 * reach it.
 */
public class AgepaybleActivity extends AppCompatActivity {
   AgePaybleAdapter agePaybleAdapter;
   EditText et1,et2;
    TextView tvHeaderTitle,tv1,tv2,tv3,tv4,tv5,tv6;
    ImageView ivBackButton;
    Button btn_search,brn_cancel;
    RecyclerView recyclerView;
    LinearLayout lr;
    /**
     * Read once in onCreate from AppPreference; every request sends this value as merchant_id.
     */
    String  merchant_id;
    TextView txt,txt_all,txt_paid;
    /**
     * Shared across requests; each getParams call overwrites the same keys in place rather than
     * starting a new map.
     */
    Map<String, String> params = new HashMap<>();
    TextView textView,dates;

    /**
     * One calendar backs both pickers, so each picker opens on whichever date was last picked in
     * either field, or on today before any pick.
     */
    Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate( @android.support.annotation.Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agepay);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        et1 = (EditText)findViewById(R.id.etServiceName);
        et2 = (EditText)findViewById(R.id.etServiceName1);
        tvHeaderTitle.setText("Aged Payable");
        ivBackButton.setVisibility(View.VISIBLE);
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        lr=(LinearLayout) findViewById(R.id.linearlyout);
        merchant_id= AppPreference.getInstance(getApplicationContext()).getData("merchant_id");
        // txt_all and tv1 are both looked up by the id txt_ptotal, so they refer to one view.
        txt_all=(TextView) findViewById(R.id.txt_ptotal);
        txt_paid=(TextView) findViewById(R.id.paid_total);
        btn_search=(Button) findViewById(R.id.btnsearch);
        brn_cancel=(Button) findViewById(R.id.btnReset);

        // tv1 to tv6 receive, in this order, the not-yet-overdue, 30-or-less, 31-to-60, 61-to-90,
        // 91-or-more and unpaid totals from the response.
        tv1=(TextView) findViewById(R.id.txt_ptotal);
        tv2=(TextView) findViewById(R.id.txt_ptotal1);
        tv3=(TextView) findViewById(R.id.txt_ptotal2);
        tv4=(TextView) findViewById(R.id.txt_ptotal3);
        tv5=(TextView) findViewById(R.id.txt_ptotal4);
        tv6=(TextView) findViewById(R.id.txt_ptotal5);
        dates=(TextView) findViewById(R.id.dates);


        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                  showdata();

            }
        });
        brn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et1.setText("");
                et2.setText("");
                // Reset only clears the fields and hides the results; nothing is requested until
                // search is pressed again.
                lr.setVisibility(View.GONE);
            }
        });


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
                new DatePickerDialog(AgepaybleActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AgepaybleActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Runs before the user can pick any date, so the first report is requested with et1 empty.
        showdata();
    }
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Example: picking month index 2 and day 9 writes text beginning 03/09/. This matches the
        // pattern getParams uses, so the text can be sent unchanged.
        et1.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et2.setText(sdf.format(myCalendar.getTime()));
    }
    public void showdata() {
        // Shown before the request is queued; both the success listener and the error listener
        // dismiss it.
        ProgressDialog.showProgressDialog(this,"");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,this.getResources().
                getString(R.string.aged_payables), new Response.Listener<String>() {
            // Volley delivers this callback on the main thread, so the views can be updated
            // directly.
            @Override
            public void onResponse(String loginResponse) {
                try {
                    // The dialog is dismissed before parsing, so a malformed response still leaves
                    // the screen usable; the results area is hidden again if parsing fails.
                    ProgressDialog.dismissProgressDialog();
                    lr.setVisibility(View.VISIBLE);
                    List<Agepayble> list= new ArrayList<>();
                    // A missing key makes getString or getJSONObject throw, which jumps to the
                    // catch and abandons the rest of the parse. Views set before that point keep
                    // their new values while the area is hidden.
                    JSONObject jsonObject = new JSONObject(loginResponse);
                    String date=jsonObject.getString("from_date");
                      dates.setText(date);
                    JSONObject object=jsonObject.getJSONObject("customer1_details");
                    // Totals are read as strings and shown as sent, with no number parsing or
                    // formatting.
                    String total_not_yet_overdue_Invoice=object.getString("total_not_yet_overdue_Invoice");
                    String total_30_or_less_Invoice=object.getString("total_30_or_less_Invoice");
                    String total_31_to_60_Invoice=object.getString("total_31_to_60_Invoice");
                    String total_61_to_90_Invoice=object.getString("total_61_to_90_Invoice");
                    String total_91_or_more_Invoice=object.getString("total_91_or_more_Invoice");
                    String total_unpaid_Invoice=object.getString("total_unpaid_Invoice");
                    tv1.setText(total_not_yet_overdue_Invoice);
                    tv2.setText(total_30_or_less_Invoice);
                    tv3.setText(total_31_to_60_Invoice);
                    tv4.setText(total_61_to_90_Invoice);
                    tv5.setText(total_91_or_more_Invoice);
                    tv6.setText(total_unpaid_Invoice);
                    JSONArray jsonArray = jsonObject.getJSONArray("customer_details");
                    // Each element becomes one Agepayble. cname holds the customer, and cname1 to
                    // cname6 follow the same bucket order as tv1 to tv6.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Agepayble agepayble = new Agepayble();
                        agepayble.cname = jsonObject1.getString("customer");
                        agepayble.cname1 = jsonObject1.getString("not_yet_overdue");
                        agepayble.cname2 = jsonObject1.getString("30_or_less");
                        agepayble.cname3 = jsonObject1.getString("31_to_60");
                        agepayble.cname4 = jsonObject1.getString("61_to_90");
                        agepayble.cname5 = jsonObject1.getString("91_or_more");
                        agepayble.cname6 = jsonObject1.getString("unpaid");
                        list.add(agepayble);
                    }
                    // Set after the loop, so an empty array empties the list too.
                    agePaybleAdapter=new AgePaybleAdapter(AgepaybleActivity.this,list);
                    recyclerView.setAdapter(agePaybleAdapter);
                    // A one-column grid lays the rows out like a vertical list. A new adapter and
                    // layout manager are set on every response, replacing the previous rows.
                    recyclerView.setLayoutManager(new GridLayoutManager(AgepaybleActivity.this,1));

                }catch (Exception e){
                    e.printStackTrace();
                    lr.setVisibility(View.GONE);
                    Toast.makeText(AgepaybleActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // On a network or server error only the dialog is dismissed; the results area and its
            // values stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {

            // Volley calls this when it builds the form body, so from_date reflects et1 as it
            // stands when the request is sent, not when search was pressed.
            @Override
            protected Map<String, String> getParams() {
                try {
                    // The request dates use Locale.US, like the display format above.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Calendar cal = Calendar.getInstance();
                    Calendar cal1 = Calendar.getInstance();

                    cal.add(Calendar.MONTH, -1);
                    String earlier_date = dateFormat.format(cal.getTime());
                    // current_date is computed on each call, so a later request uses the date of
                    // that moment.
                    String current_date = dateFormat.format(cal1.getTime());

                    params.put("merchant_id",merchant_id);

                    // Without a chosen date the request falls back to today
                    if (et1.getText().toString().equals("")){
                        params.put("from_date",current_date);
                    }
                    else {
                        // A picked date is sent exactly as displayed, in MM/dd/yyyy form.
                        params.put("from_date",et1.getText().toString());
                    }


                }catch ( Exception  e ){
                    e.printStackTrace();
                }
                return params;
            }
        };
        // Searches go through the app's one shared request queue.
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(stringRequest);
    }
}
