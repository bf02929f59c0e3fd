/*
 * Loads a cash-flow breakdown for the stored merchant and fills a detail screen with it.
 * onCreateView binds the text views and recycler view, reads merchant_id from AppPreference, then
 * calls showdata, which posts a Volley request to the cash_flow endpoint. getParams builds the
 * form body from merchant_id and the two date fields of cashflowActivity, falling back to the
 * current month when a field is blank. onResponse writes the reported date range and totals into
 * the text views and hands the purchase rows to a CashflowAdpater shown in a one-column grid.
 */
package com.mivetra.sp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CashflowAdpater;
import com.mivetra.sp.CashflowActivity;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.PurchanseReport;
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

public class CashFlowDetails extends Fragment {
    View v;
    private TextView tvHeaderTitle;
    private TextView filtertext;
    private TextView txt;
    RecyclerView recyclerView;
    public static String respones_count;
    /**
     * Form body for the request; in this class only getParams writes it, putting the same three
     * keys each time, so a second request overwrites the first one's values rather than adding to
     * them.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Static, so whichever instance last ran onCreateView sets the id that every request from this
     * class sends.
     */
    public static String merchant_id;
    CashflowAdpater cashflowAdpater;
    CashflowActivity cashflowActivity;
    /**
     * Filled in onResponse: tv1 and tv2 with product_sales, tv3 and tv4 with service_sales, tv5
     * with net cash from operations, computer_expenses with net profit, ftdated with the date
     * range.
     */
    TextView tv1, tv2, tv3, tv4, tv5, ftdated, computer_expenses;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so no parent layout params are applied to the layout's root
        // view.
        v = inflater.inflate(R.layout.cashflow_details, null);
        // Read before showdata because getParams needs it when Volley builds the request body.
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        tv1 = (TextView) v.findViewById(R.id.name);
        tv2 = (TextView) v.findViewById(R.id.mobile);
        tv3 = (TextView) v.findViewById(R.id.total_asset);
        tv4 = (TextView) v.findViewById(R.id.total_asset1);
        tv5 = (TextView) v.findViewById(R.id.total_asset3);
        ftdated = (TextView) v.findViewById(R.id.ftdated);
        computer_expenses = (TextView) v.findViewById(R.id.computer_expenses);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        // Runs on every view creation, so coming back to this fragment fetches the report again.
        showdata();
        return v;
    }

    public void showdata() {
        // A reply or a failed request dismisses this dialog.
        ProgressDialog.showProgressDialog(getActivity(), "");
        // Volley calls getParams on its network thread to form-encode the body, then delivers
        // onResponse or onErrorResponse on the main thread.
        StringRequest addressSaved = new StringRequest(Request.Method.POST, getString(R.string.cash_flow), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so the spinner clears even when the JSON later
                    // fails to parse.
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String s1 = jsonObject.getString("from_date");
                    String s2 = jsonObject.getString("to_date");
                    ftdated.setText(s1 + " to " + s2);
                    JSONArray manArray = jsonObject.getJSONArray("details");
                    // Each details entry writes to the same text views, so with several entries
                    // the last one's values stay on screen; an empty details array leaves the
                    // views and list unchanged.
                    for (int i = 0; i < manArray.length(); i++) {
                        JSONObject object = manArray.getJSONObject(i);
                        String netcashOperating_activities = object.getString("net_cash_from_operating_system");
                        String net_profit = object.getString("net_profit");
                        tv5.setText(netcashOperating_activities);
                        computer_expenses.setText(net_profit);
                        JSONArray arrays1 = object.getJSONArray("operating_activity_service");
                        // Only the last element's value survives: with two entries, tv1 and tv2
                        // both end up showing the second entry's product_sales.
                        for (int k = 0; k < arrays1.length(); k++) {
                            JSONObject jsonAy = arrays1.getJSONObject(k);
                            String tootal_asset_liablities = jsonAy.getString("product_sales");
                            tv1.setText(tootal_asset_liablities);
                            tv2.setText(tootal_asset_liablities);
                        }
                        JSONArray arrays2 = object.getJSONArray("operating_activity_product");
                        for (int k = 0; k < arrays2.length(); k++) {
                            JSONObject jsonAy2 = arrays2.getJSONObject(k);
                            String opertaing_expenses = jsonAy2.getString("service_sales");
                            tv3.setText(opertaing_expenses);
                            tv4.setText(opertaing_expenses);

                        }
                        // A fresh list per details entry, so the adapter set last shows only the
                        // last entry's purchase rows.
                        List<PurchanseReport> list = new ArrayList<>();
                        JSONArray arrays3 = object.getJSONArray("operating_activity_purchase");
                        for (int k = 0; k < arrays3.length(); k++) {
                            JSONObject jsonAy3 = arrays3.getJSONObject(k);
                            PurchanseReport cashflow = new PurchanseReport();
                            cashflow.category_name = jsonAy3.getString("category_name");
                            cashflow.price = jsonAy3.getString("price");
                            list.add(cashflow);
                        }
                        // Set after the loop, so an empty array empties the list too.
                        cashflowAdpater = new CashflowAdpater(getActivity(), list);
                        recyclerView.setAdapter(cashflowAdpater);
                        // A GridLayoutManager with span count 1 lays the rows out as a single
                        // vertical column.
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                    }

                } catch (Exception e) {
                    // A missing key makes getString throw, which stops parsing partway; views
                    // already set keep their new values and the rest keep their old ones.
                    e.printStackTrace();
                    // Checked because the reply can arrive after the fragment is detached, when
                    // getActivity returns null.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Unable to load report", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the dialog is cleared; the screen keeps whatever it showed before and no
                // message appears.
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                try {
                    // Locale.US keeps the digits and separators in ASCII whatever the device
                    // locale.
                    SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Calendar cal = Calendar.getInstance();
                    // Left at the current time, so it supplies the default to_date.
                    Calendar cale = Calendar.getInstance();
                    // default range: first day of the current month up to today
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
                    String s1 = formatter1.format(cal.getTime());
                    String dateto = formatter1.format(cale.getTime());
                    params.put("merchant_id", merchant_id);
                    // A blank field falls back to the default; otherwise its text is sent as
                    // typed, with no format check.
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
        // Requests go through the app-wide queue from AppRequestQueue rather than a queue owned by
        // this fragment.
        RequestQueue seekRequest = AppRequestQueue.getInstance(getActivity());
        seekRequest.add(addressSaved);
    }
}
