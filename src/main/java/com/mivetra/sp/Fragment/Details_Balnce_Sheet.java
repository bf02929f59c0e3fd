/*
 * Shows a balance-sheet summary for the stored merchant. When the view is built, showdata posts
 * the merchant id and a date range to the balance-sheet endpoint through the shared Volley queue,
 * then fills nine TextViews with the asset, liability and equity totals from the JSON reply. The
 * range runs from the first of the current month to today, unless the Balance_Sheet date field
 * holds text, which is then sent as the end date. A progress dialog is shown before the request
 * and dismissed on both reply and error.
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

public class Details_Balnce_Sheet extends Fragment {

    private TextView tvHeaderTitle;
    private TextView txt;
    private TextView filtertext;

    View v;
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, dates;
    /**
     * Kept as a field, so each request from this fragment reuses and refills the same map; every
     * call puts the same three keys, so later calls overwrite earlier values.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Static, so it holds the id read by the most recent onCreateView of any instance; getParams
     * reads it later, when Volley builds the request body.
     */
    public static String merchant_id;
    AppointmentAdapter appointmentAdapter;
    public static String respones_count;
    RecyclerView recyclerView;
    Balance_Sheet balance_sheet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        v = inflater.inflate(R.layout.details_balnace_sheet, null);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        tv1 = (TextView) v.findViewById(R.id.name);
        tv2 = (TextView) v.findViewById(R.id.mobile);
        tv3 = (TextView) v.findViewById(R.id.total_long);
        tv4 = (TextView) v.findViewById(R.id.total_asset);
        tv5 = (TextView) v.findViewById(R.id.tlibrary);
        tv6 = (TextView) v.findViewById(R.id.txt_lialility);
        tv7 = (TextView) v.findViewById(R.id.txt_total_lialility);
        tv8 = (TextView) v.findViewById(R.id.txt_other);
        // The tvDate view receives total_equity in onResponse, not a date; the date range is
        // written to dates instead.
        tv9 = (TextView) v.findViewById(R.id.tvDate);
        dates = (TextView) v.findViewById(R.id.dates);
        // Runs on every view creation, so returning to this fragment fetches the figures again.
        showdata();
        return v;
    }


    public void showdata() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        // Volley delivers onResponse and onErrorResponse on the main thread, which is why they can
        // set the TextViews directly.
        StringRequest serviceRequest = new StringRequest(Request.Method.POST, getString(R.string.balance_sheet),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so a malformed reply that throws below
                            // still clears the dialog.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject1 = new JSONObject(response);
                            String from_date = jsonObject1.getString("from_date");
                            String to_date = jsonObject1.getString("to_date");
                            // Shown as "<from> to <to>", using the two strings exactly as the
                            // server returned them.
                            String date = from_date + " to " + to_date;
                            dates.setText(date);
                            // getJSONObject and getString throw on a missing key and jump to the
                            // catch; labels set before that point keep their new text and the rest
                            // stay as inflated.
                            JSONObject json = jsonObject1.getJSONObject("details");

                            JSONObject jobAsset = json.getJSONObject("assets");
                            String name = jobAsset.getString("total_cash_bank");
                            String mobile_no = jobAsset.getString("total_other_current_asset");
                            String total_long = jobAsset.getString("total_long_term_asset");
                            String total_asset = jobAsset.getString("total_assets");
                            tv1.setText(name);
                            tv2.setText(mobile_no);
                            tv3.setText(total_long);
                            tv4.setText(total_asset);

                            // The key spellings "liabities" and "total_liabities" must match the
                            // server reply exactly, or the liability and equity labels are never
                            // filled.
                            JSONObject jobLibrary = json.getJSONObject("liabities");
                            String tlibrary = jobLibrary.getString("account_payable");
                            String txt_lialility = jobLibrary.getString("total_long_term_liabilities");
                            String txt_total_lialility = jobLibrary.getString("total_liabities");
                            tv5.setText(tlibrary);
                            tv6.setText(txt_lialility);
                            tv7.setText(txt_total_lialility);

                            JSONObject jobEquity = json.getJSONObject("equity");
                            String txt_other = jobEquity.getString("total_retained_earning");
                            String tvdat = jobEquity.getString("total_equity");
                            tv8.setText(txt_other);
                            tv9.setText(tvdat);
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
            // Volley calls getParams when it encodes the POST body, so the dates are computed at
            // send time rather than when showdata runs.
            @Override
            protected Map<String, String> getParams() {
                try {
                    SimpleDateFormat mdformat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Calendar cFrom = Calendar.getInstance();
                    Calendar cToday = Calendar.getInstance();
                    // the period starts on the first day of the current month
                    cFrom.set(Calendar.DAY_OF_MONTH, cFrom.getActualMinimum(Calendar.DAY_OF_MONTH));
                    String from = mdformat.format(cFrom.getTime());
                    String stoday = mdformat.format(cToday.getTime());
                    params.put("merchant_id", merchant_id);
                    params.put("from_date", from);
                    // etServiceName is a static field of Balance_Sheet, so it is read even though
                    // balance_sheet is never assigned.
                    if (balance_sheet.etServiceName.getText().toString().equals("")) {
                        // An empty end-date field falls back to today, giving a month-to-date
                        // range.
                        params.put("to_date", stoday);

                    } else {
                        // The field text is sent as typed, without being reformatted to MM/dd/yyyy
                        // or compared with from_date.
                        params.put("to_date", balance_sheet.etServiceName.getText().toString());
                    }
                } catch (Exception e) {
                    // Any exception is only printed, and the map is still returned with whatever
                    // keys were put before it.
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(serviceRequest);
    }
}
