/*
 * Loads the merchant's balance sheet summary for a date range and fills the asset, liability and
 * equity text views from it. onCreateView finds the views and calls showdata at once. The request
 * posts merchant_id, from_date and to_date, and on response shows the returned range and the three
 * summary groups. The range starts on the first day of the current month and ends either today or
 * on the date typed into the Balance_Sheet field.
 */
package com.mivetra.sp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.AppointmentAdapter;
import com.mivetra.sp.Balance_Sheet;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SummanryBalance extends Fragment {
    View v;
    RecyclerView recyclerView;
    AppointmentAdapter appointmentAdapter;
    /**
     * Kept as a field, so it outlives each request; every showdata call puts the same keys again,
     * overwriting the earlier values.
     */
    Map<String, String> params = new HashMap<String, String>();
    /**
     * Static, so it is shared by every instance of this fragment and rewritten on each
     * onCreateView.
     */
    public static String merchant_id,respones_count;
    Balance_Sheet balance_sheet;
    TextView dates,tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11;
    private TextView txt;
    LinearLayout lr;
    private TextView tvHeaderTitle,filtertext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.summary_balance_list,null);
        AppPreference yourPrefrence = AppPreference.getInstance(getActivity());
        merchant_id = yourPrefrence.getData("merchant_id");
        tv1 = (TextView)v.findViewById(R.id.name);
        tv2 = (TextView)v.findViewById(R.id.mobile);
        tv3 = (TextView)v.findViewById(R.id.total_long);
        tv4 = (TextView)v.findViewById(R.id.total_asset);
        tv5 = (TextView)v.findViewById(R.id.tlibrary);
        tv6 = (TextView)v.findViewById(R.id.txt_lialility);
        tv7 = (TextView)v.findViewById(R.id.txt_total_lialility);
        tv8 = (TextView)v.findViewById(R.id.txt_other);
        dates = (TextView)v.findViewById(R.id.dates);
        tv9 = (TextView)v.findViewById(R.id.tvDate);
        tv10 = (TextView)v.findViewById(R.id.tequitry);
        lr = (LinearLayout)v.findViewById(R.id.lr);

        // Runs after all views are found because the response handler writes straight into them.
        showdata();
        return v;
    }
    public void showdata() {
        ProgressDialog.showProgressDialog(getActivity(), "");

        StringRequest callLoginApi = new StringRequest(Request.Method.POST, getString(R.string.balance_sheet), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                     // The layout is shown before any field is read; if a later key is missing the
                     // catch stops the filling part-way, and only the views set before that key
                     // get new text.
                     lr.setVisibility(View.VISIBLE);
                     String fromdate = jsonObject.getString("from_date");
                     String todate = jsonObject.getString("to_date");
                    String ff = fromdate+" "+"to"+" "+todate;
                    dates.setText(ff);
                    JSONObject jsonSUM = jsonObject.getJSONObject("summary");


                    JSONObject jsonA = jsonSUM.getJSONObject("assets");
                    String text1 = jsonA.getString("total_cash_bank");
                    String text2 = jsonA.getString("total_other_current_asset");
                    String text3 = jsonA.getString("total_long_term_asset");
                    String text4 = jsonA.getString("total_assets");

                    // Which JSON value lands in which view is fixed only by these assignments, not
                    // by the view ids.
                    tv1.setText(text1);
                    tv2.setText(text2);
                    tv3.setText(text3);
                    tv4.setText(text4);



                    // The keys "liabities" and "total_liabities" are read with this spelling, so
                    // the server response must use exactly these names.
                    JSONObject jsonL = jsonSUM.getJSONObject("liabities");
                    String ltext1 = jsonL.getString("total_current_liabilities");
                    String ltext2 = jsonL.getString("total_long_term_liabilities");
                    String ltext3 = jsonL.getString("total_liabities");


                    tv5.setText(ltext1);
                    tv6.setText(ltext2);
                    tv7.setText(ltext3);


                    JSONObject jsonE = jsonSUM.getJSONObject("equity");
                    String etext1 = jsonE.getString("total_other_equity");
                    String etext2 = jsonE.getString("total_retained_earning");
                    String etext3 = jsonE.getString("total_equity");


                    tv8.setText(etext1);
                    tv9.setText(etext2);
                    tv10.setText(etext3);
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

            protected Map<String, String> getParams() {
                try {
                    // Both calendars start at the current time; only cal is moved to the month's
                    // first day through getActualMinimum. On the 17th of a month, from_date is
                    // that month's 1st and the default to_date is its 17th, both in MM/dd/yyyy.
                    SimpleDateFormat fomat=new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Calendar cal = Calendar.getInstance();
                    Calendar c = Calendar.getInstance();
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                    String fo = fomat.format(cal.getTime());
                    String ty = fomat.format(c.getTime());
                    params.put("merchant_id", merchant_id);
                    params.put("from_date", fo);
                    // The typed date is sent as entered, with no format check; an empty field
                    // falls back to today.
                    if (balance_sheet.etServiceName.getText().toString().equals("")) {
                        params.put("to_date", ty);
                    } else {
                        params.put("to_date", balance_sheet.etServiceName.getText().toString());
                    }


                } catch (Exception e) {
                    // Any exception is printed and the params map is still returned, with whatever
                    // keys it holds, including values left from an earlier call.
                    e.printStackTrace();
                }
                return params;
            }
        };
        // No retry policy is set, so Volley's default timeout and retry count apply.
        AppRequestQueue.getInstance(getActivity()).add(callLoginApi);
    }
}
