/*
 * Shows a one-line cash-flow summary for the stored merchant. onCreateView binds four value views
 * and the date label, reads merchant_id, and calls showdata. showdata posts to the same cash_flow
 * endpoint with the same merchant and date parameters that CashFlowDetails sends. The reply's
 * summary object supplies service sales, product sales, purchase and net cash for tv1 to tv4, and
 * its top-level dates fill the range label.
 */
package com.mivetra.sp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.AppointmentAdapter;
import com.mivetra.sp.CashflowActivity;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CashFlowSummary extends Fragment {
    View v;
    private TextView tvHeaderTitle;
    private TextView filtertext;
    private TextView txt;
    RecyclerView recyclerView;
    public static String respones_count;
    /**
     * Form body; getParams rewrites the same three keys on each request.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Static, so the latest instance to create its view decides the merchant id that every request
     * from this class sends.
     */
    public static String merchant_id;
    AppointmentAdapter appointmentAdapter;
    TextView tv1, tv2, tv3, tv4, tv5, ftdated;
    int month;
    int year;

    CashflowActivity cashflowActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view gets no container layout params.
        v = inflater.inflate(R.layout.cashflow_summanry, null);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        tv1 = (TextView) v.findViewById(R.id.name);
        tv2 = (TextView) v.findViewById(R.id.mobile);
        tv3 = (TextView) v.findViewById(R.id.total_long);
        tv4 = (TextView) v.findViewById(R.id.total_asset);
        ftdated = (TextView) v.findViewById(R.id.ftdated);
        showdata();
        return v;
    }

    public void showdata() {
        // A reply or a network failure dismisses this dialog.
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest addressSaved = new StringRequest(Request.Method.POST, getString(R.string.cash_flow), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Cleared first so a parse failure still removes the spinner.
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String s1 = jsonObject.getString("from_date");
                    String s2 = jsonObject.getString("to_date");
                    ftdated.setText(s1+" to "+s2);
                        // Here summary is a single object, not the details array used by the
                        // detail screen; if it or any of the four keys is missing, the date label
                        // is already set, the values stay blank, and the user sees no message.
                        JSONObject object = jsonObject.getJSONObject("summary");
                        String service_sales = object.getString("service_sales");
                        String product_sales = object.getString("product_sales");
                        String purchace  = object.getString("purchase");
                        String net_cash_operating_activity  = object.getString("netcash_operating_activities");
                        tv1.setText(service_sales);
                        tv2.setText(product_sales);
                        tv3.setText(purchace);
                        tv4.setText(net_cash_operating_activity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only removes the spinner; nothing tells the user the load
                // failed.
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                try {
                    SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Calendar cal = Calendar.getInstance();
                    Calendar cale = Calendar.getInstance();
                    // default range: first day of the current month up to today
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                    String s1 = formatter1.format(cal.getTime());
                    String dateto = formatter1.format(cale.getTime());
                    params.put("merchant_id", merchant_id);
                    // Empty text means the default from_date; any other text is passed to the
                    // server unchanged.
                    if (cashflowActivity.et1.getText().toString().equals("")) {
                        params.put("from_date", s1);
                    } else {
                        params.put("from_date", cashflowActivity.et1.getText().toString());
                    }
                    if (cashflowActivity.et2.getText().toString().equals("")) {
                        params.put("to_date", dateto);
                    } else {
                        params.put("to_date", cashflowActivity.et2.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // Added to the shared application queue, which runs it off the main thread.
        RequestQueue seekRequest = AppRequestQueue.getInstance(getActivity());
        seekRequest.add(addressSaved);
    }
}
