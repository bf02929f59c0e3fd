/*
 * Shows a profit-and-loss report for one merchant over a date range. On screen creation it posts a
 * request at once. If both date fields are empty, the request covers the current month so far.
 * Later requests come only from the search button, which needs both fields filled. The two date
 * fields are filled through date pickers that share one Calendar. The server's JSON response is
 * then spread over the text views and an expense list. get_info builds the request, getParams
 * supplies the merchant id and dates, and onResponse fills the views. onResponse has two layouts,
 * chosen by whether "status" equals "success".
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.Profite_ExpenceAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Profite_Expence;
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

public class ProfiteLossActivity extends AppCompatActivity {
    /**
     * tv2, tv3 and tv7 hold the income figures. tv9, tv10 and tv11 hold the totals. tv1, tv4 and
     * l_income all show the same "from to to" range text. tv5 and tv6 receive an expense entry
     * only on the non-success path.
     */
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, l_income, tv9, tv10, tv11;
    int year, month;
    RecyclerView recyclerview;
    /**
     * This map is shared by every request from this screen. getParams writes the same three keys
     * each time, so each call replaces the earlier values.
     */
    Map<String, String> params = new HashMap<String, String>();
    ImageView ivBackButton;
    TextView tvHeaderTitle;
    EditText et1, et2;
    String merchant_id;
    LinearLayout lr;
    Button btn, btn2;
    Profite_ExpenceAdapter profite_expenceAdapter;


    /**
     * Both date pickers read their start date from this one Calendar and write the picked date
     * back into it. A pick in either field therefore moves the start date of the other picker.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reports_activity);
        // Read once here and sent as merchant_id with every request, including the automatic one
        // below.
        merchant_id = AppPreference.getInstance(ProfiteLossActivity.this).getData("merchant_id");

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);


        tv1 = (TextView) findViewById(R.id.txt_email);
        tv2 = (TextView) findViewById(R.id.name);
        tv3 = (TextView) findViewById(R.id.mobile);
        tv4 = (TextView) findViewById(R.id.income);
        tv5 = (TextView) findViewById(R.id.tvDate);
        tv6 = (TextView) findViewById(R.id.cate_name);
        tv7 = (TextView) findViewById(R.id.email);
        tv9 = (TextView) findViewById(R.id.total_income);
        tv10 = (TextView) findViewById(R.id.t_expence);
        tv11 = (TextView) findViewById(R.id.net_profite);
        l_income = (TextView) findViewById(R.id.l_income);


        et1 = (EditText) findViewById(R.id.etServiceName);
        et2 = (EditText) findViewById(R.id.todate);

        btn = (Button) findViewById(R.id.btnsearch);
        btn2 = (Button) findViewById(R.id.btnReset);
        lr = (LinearLayout) findViewById(R.id.lr);


        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getResources().getString(R.string.b15));
        ivBackButton.setVisibility(View.VISIBLE);


        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A search runs only when both fields hold text. Otherwise the first empty field gets an
        // error marker and focus, and no request is sent.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et1.getText().toString().equals("")) {

                    et1.setError("please enter date");
                    et1.requestFocus();
                } else if (et2.getText().toString().equals("")) {
                    et2.setError("please enter date");
                    et2.requestFocus();
                } else {
                    get_info();
                }

            }
        });
        // Runs before the user can pick anything, so both fields are empty and getParams uses its
        // month-to-date defaults.
        get_info();
        // Reset only clears the two fields and hides the report block; it sends no request. After
        // a reset, the search button again needs both dates.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et1.setText("");
                et2.setText("");
                lr.setVisibility(View.GONE);
            }
        });

        // Stores the picked date in the shared myCalendar, then updateLabel writes it into et1.
        // The picker's month is 0-based, which is also what Calendar.MONTH expects, so no
        // adjustment is needed.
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


        // Same as the listener above, but updateLabel1 writes the result into et2 instead.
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
            public void onClick(View view) {

                // The dialog opens at whatever date myCalendar holds. That is today until the
                // first pick, and after that the last date chosen in either field.
                new DatePickerDialog(ProfiteLossActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });


        et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DatePickerDialog(ProfiteLossActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });


    }

    /**
     * Formats myCalendar as MM/dd/yyyy with Locale.US. This is the same pattern getParams uses for
     * its defaults, so the server gets one date format whether the dates were typed in or filled
     * in automatically.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et1.setText(sdf.format(myCalendar.getTime()));


    }

    private void updateLabel1() {
        String myFormat1 = "MM/dd/yyyy";
        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        et2.setText(sdf1.format(myCalendar.getTime()));

    }


    // loads the profit and loss report for the selected date range
    public void get_info() {
        // Both the success and error listeners dismiss this dialog, so it closes however the
        // request ends.
        ProgressDialog.showProgressDialog(this, "");
        final StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.getProfitLoss), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The report block becomes visible as soon as any response arrives, before the
                    // JSON is parsed. It stays visible even if parsing then fails.
                    lr.setVisibility(View.VISIBLE);
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jObj = new JSONObject(response);
                    // Only the success path turns the text "null" into a blank and fills the
                    // recycler. The other path writes values unchanged and puts expenses into tv5
                    // and tv6.
                    if (jObj.getString("status").equals("success")) {

                        JSONArray income = jObj.getJSONArray("income");
                        // Each element overwrites the same three views, so with several elements
                        // only the last one stays on screen.
                        for (int i = 0; i < income.length(); i++) {
                            JSONObject Obj = income.getJSONObject(i);
                            String m_id = Obj.getString("service_sale_income");
                            String m_ctyName = Obj.getString("product_sale_income");
                            String mobilenumber = Obj.getString("total_income");


                            // getString on a JSON null gives the four-letter text "null", so this
                            // check makes a missing amount display as blank instead.
                            if (!m_id.equals("null")) {
                                tv2.setText(m_id);
                            } else {
                                tv2.setText("");
                            }
                            if (!m_ctyName.equals("null")) {
                                tv3.setText(m_ctyName);
                            } else {
                                tv3.setText("");
                            }
                            if (!mobilenumber.equals("null")) {
                                tv7.setText(mobilenumber);
                            } else {
                                tv7.setText("");
                            }

                        }


                        JSONArray overall = jObj.getJSONArray("overall");
                        for (int i = 0; i < overall.length(); i++) {
                            JSONObject Obj = overall.getJSONObject(i);
                            String m_id = Obj.getString("total_income");
                            String m_ctyName = Obj.getString("total_expense");
                            String mobilenumber = Obj.getString("net_profit");
                            // For from_date "A" and to_date "B" this builds "A to B". The same
                            // text goes to three views.
                            String email = Obj.getString("from_date")+" to "+ Obj.getString("to_date");

                            tv9.setText(m_id);
                            tv10.setText(m_ctyName);
                            tv11.setText(mobilenumber);
                            tv1.setText(email);
                            l_income.setText(email);

                            tv4.setText(email);

                        }

                        // The list is new for each response, so entries from an earlier search are
                        // not carried over.
                        List<Profite_Expence> expence_list = new ArrayList<>();


                        JSONArray specialization = jObj.getJSONArray("expense");
                        for (int i = 0; i < specialization.length(); i++) {


                            JSONObject obj = specialization.getJSONObject(i);

                            Profite_Expence e = new Profite_Expence();

                            e.category_name = obj.getString("category_name");
                            e.amount = obj.getString("amount");


                            expence_list.add(e);


                        }
                        // Set after the loop, so an empty array empties the list too.
                        profite_expenceAdapter = new Profite_ExpenceAdapter(ProfiteLossActivity.this, expence_list);
                        recyclerview.setAdapter(profite_expenceAdapter);
                        // A grid with span 1 lays the items out as a single-column list.
                        recyclerview.setLayoutManager(new GridLayoutManager(ProfiteLossActivity.this, 1));
                        profite_expenceAdapter.notifyDataSetChanged();

                    } else {
                        /*.......income value...........*/
                        JSONArray income = jObj.getJSONArray("income");
                        for (int i = 0; i < income.length(); i++) {
                            JSONObject Obj = income.getJSONObject(i);
                            String m_id = Obj.getString("service_sale_income");
                            String m_ctyName = Obj.getString("product_sale_income");
                            String mobilenumber = Obj.getString("total_income");


                            // Unlike the success path, there is no "null" check here, so a JSON
                            // null is shown as the text "null".
                            tv7.setText(mobilenumber);

                            tv2.setText(m_id);
                            tv3.setText(m_ctyName);


                        }

                        JSONArray overall = jObj.getJSONArray("overall");
                        for (int i = 0; i < overall.length(); i++) {
                            JSONObject Obj = overall.getJSONObject(i);
                            String m_id = Obj.getString("total_income");
                            String m_ctyName = Obj.getString("total_expense");
                            String mobilenumber = Obj.getString("net_profit");
                            String email = Obj.getString("from_date")+" to "+ Obj.getString("to_date");

                            tv9.setText(m_id);
                            tv10.setText(m_ctyName);
                            tv11.setText(mobilenumber);
                            tv1.setText(email);
                            l_income.setText(email);

                            tv4.setText(email);

                        }

                        JSONArray specialization = jObj.getJSONArray("expense");
                        for (int i = 0; i < specialization.length(); i++) {


                            JSONObject obj = specialization.getJSONObject(i);
                            String m_idInt = obj.getString("category_name");
                            String m_ctyNamet = obj.getString("amount");


                            // Each expense overwrites tv5 and tv6, so only the last category and
                            // amount remain.
                            tv5.setText(m_idInt);
                            tv6.setText(m_ctyNamet);

                        }
                    }

                } catch (Exception e) {
                    // A missing key or a body that is not JSON ends parsing here. Views already
                    // set stay as they are, and the progress dialog was dismissed earlier.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    // On a network or server error only the dialog closes; the views keep their
                    // previous contents.
                    ProgressDialog.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            protected Map<String, String> getParams() {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Calendar calendar1 = Calendar.getInstance();
                    Calendar calendar2 = Calendar.getInstance();


                    // The minimum day of a month is 1, so calendar1 becomes the first of the
                    // current month while calendar2 stays at now. For example, on the 17th,
                    // from_date is the 1st of this month and to_date is the 17th.
                    int actualMaxDay = calendar1.getActualMinimum(Calendar.DAY_OF_MONTH);
                    calendar1.set(Calendar.DAY_OF_MONTH, actualMaxDay);


                    String from_date = sdf.format(calendar1.getTime());
                    String to_date = sdf.format(calendar2.getTime());


                    params.put("merchant_id", merchant_id);
                    if (et1.getText().toString().equals("")) {
                        params.put("from_date", from_date);
                    } else {
                        params.put("from_date", et1.getText().toString());
                    }
                    if (et2.getText().toString().equals("")) {
                        params.put("to_date", to_date);
                    } else {
                        params.put("to_date", et2.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(jsonObjectRequest);

    }

}
