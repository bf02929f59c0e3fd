/*
 * Shows three charts for the merchant whose id is stored in preferences: a cash-flow bar chart, a
 * profit-and-loss bar chart and a net-income pie chart. onCreateView sets up the views and the
 * shared lists, then starts three Volley POST requests that each send merchant_id. Each response
 * listener parses its JSON, fills the lists held in fields, and sets data on its own chart. The
 * two bar loaders share a progress dialog; the pie loader does not show one.
 */
package com.mivetra.sp.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.facebook.FacebookSdk;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several lists are raw ArrayLists, such as yAxis and barDataSets, and are passed to chart
 * constructors that expect typed lists, so unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public class Graphs extends Fragment {
    ImageView ivBackButton;
    BarChart chart, chart1;
    PieChart pieChart;
    View rootView;
    PieDataSet dataSet;
    /**
     * Pie entries; placeholder values are added in onCreateView and piechanrt refills the list
     * from the response.
     */
    ArrayList<Entry> yvalues;
    ArrayList<String> labels;
    ArrayList<BarEntry> BarEntry;
    BarEntry values;
    ArrayList yAxis, yAxis1;
    ArrayList<String> xVals;
    List<String> xValues;
    ArrayList barDataSets;
    ArrayList xAxisLabels;
    ArrayList xAxis1;
    /**
     * Entries for the cash-flow chart: yValues holds purchase and yValues1 holds sales.
     */
    ArrayList yValues, yValues1;
    /**
     * Entries for the profit-and-loss chart: yVal holds expense_arr and yVal1 holds income_arr.
     */
    ArrayList yVal, yVal1;
    TextView recurring, estimates, invoces;
    BarDataSet barDataSet;
    TextView tvHeaderTitle;
    /**
     * Read once in onCreateView and sent as the only POST parameter by all three requests.
     */
    String merchant_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.graphs, null);
        // This is read before the requests are queued because each getParams reads the field when
        // Volley builds the request body.
        merchant_id = AppPreference.getInstance(FacebookSdk.getApplicationContext()).getData("merchant_id");
        chart = (BarChart) rootView.findViewById(R.id.chart);
        chart1 = (BarChart) rootView.findViewById(R.id.chart1);
        // These settings apply only to the cash-flow chart; chart1 keeps the library defaults.
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(true);
        // MPAndroidChart draws value labels only while fewer than this many entries are visible.
        chart.setMaxVisibleValueCount(50);
        BarEntry = new ArrayList<>();
        labels = new ArrayList<>();
        yValues = new ArrayList();
        xAxis1 = new ArrayList();
        xValues = new ArrayList();
        yValues1 = new ArrayList();
        barDataSets = new ArrayList();
        yVal = new ArrayList();
        xAxisLabels = new ArrayList();
        yVal1 = new ArrayList();
        // This field data set wraps the empty BarEntry list and is only coloured below; the
        // response handlers build their own local data sets, which hide this field.
        barDataSet = new BarDataSet(BarEntry, "Cash Flow");
        pieChart = (PieChart) rootView.findViewById(R.id.pchart);
        // Slices are shown as shares of their sum. For example, totals of 500, 300 and 200 are
        // shown as 50, 30 and 20 percent.
        pieChart.setUsePercentValues(true);
        yvalues = new ArrayList<>();
        xVals = new ArrayList<String>();
        // These starting slice sizes are replaced by the returned totals when the net income
        // response arrives.
        yvalues.add(new Entry(8f, 0));
        yvalues.add(new Entry(15f, 1));
        yvalues.add(new Entry(12f, 2));
        dataSet = new PieDataSet(yvalues, "Net Income");
        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        // Each of the three requests runs asynchronously on the shared Volley queue, so the
        // charts fill in whatever order the responses arrive.
        showdata();
        // The bar loaders share one progress dialog, which is dismissed by whichever response
        // or failure arrives first.
        gettada();
        piechanrt();
        return rootView;
    }

    /**
     * Posts to the cash-flow endpoint and expects arrays months, purchase and sales of equal
     * length. Purchase becomes the Expense set and sales becomes the Income set, drawn as grouped
     * bars on chart.
     */
    public void showdata() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.graph_cash_flow), new Response.Listener<String>() {
            @Override
            public void onResponse(String invoiceGetResponse) {
                try {
                    // The dialog is dismissed before parsing starts, so it closes even when the
                    // JSON below is malformed.
                    ProgressDialog.dismissProgressDialog();
                    JSONObject object = new JSONObject(invoiceGetResponse);
                    JSONArray array = object.getJSONArray("months");
                    labels.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // A month that is not a JSON string throws ClassCastException here, which
                        // the catch below handles, and the chart then gets no data.
                        String a = (String) array.get(i);
                        // labels is a field shared with gettada(); each response clears it first,
                        // so each chart gets only its own months.
                        labels.add(a);
                    }
                    JSONArray higharray = object.getJSONArray("purchase");
                    for (int n = 0; n < higharray.length(); n++) {
                        // Going through toString lets both JSON numbers and numeric strings parse.
                        // For example, "1250.5" gives 1250.5f. Non-numeric text throws
                        // NumberFormatException.
                        String hh = higharray.get(n).toString();
                        // Index n pairs the nth value with the nth month label on the x axis.
                        values = new BarEntry(Float.valueOf(hh), n);
                        yValues.add(values);
                    }
                    JSONArray lowarray = object.getJSONArray("sales");
                    for (int n = 0; n < lowarray.length(); n++) {
                        String hh = lowarray.get(n).toString();
                        values = new BarEntry(Float.valueOf(hh), n);
                        yValues1.add(values);
                    }
                    BarDataSet barDataSet = new BarDataSet(yValues, "Expense");
                    barDataSet.setColor(Color.rgb(0, 82, 159));
                    BarDataSet barDataSet1 = new BarDataSet(yValues1, "Income");
                    barDataSet1.setColor(chart.getResources().getColor(R.color.red));
                    yAxis = new ArrayList<>();
                    yAxis.add(barDataSet);
                    yAxis.add(barDataSet1);
                    String a[] = labels.toArray(new String[labels.size()]);
                    // The month array gives the x labels. With two data sets, each month shows an
                    // Expense bar and an Income bar side by side.
                    BarData data = new BarData(a, yAxis);
                    chart.setData(data);
                    chart.setDescription("");
                    chart.animateXY(2000, 2000);
                    chart.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error the dialog still closes, and the chart is left
                // unchanged.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("merchant_id", merchant_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }


        };
        // The request is added to the queue returned by AppRequestQueue.getInstance for this
        // activity.
        RequestQueue rQueue = AppRequestQueue.getInstance(getActivity());
        rQueue.add(request);

    }

    /**
     * Works like showdata but posts to the profit-and-loss endpoint, reads expense_arr and
     * income_arr, and draws on chart1.
     */
    public void gettada() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.graph_profit_loss), new Response.Listener<String>() {
            @Override
            public void onResponse(String invoiceGetResponse) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject object = new JSONObject(invoiceGetResponse);
                    JSONArray array = object.getJSONArray("months");
                    labels.clear();
                    for (int i = 0; i < array.length(); i++) {
                        String a = (String) array.get(i);
                        labels.add(a);
                    }
                    JSONArray higharray = object.getJSONArray("expense_arr");
                    for (int n = 0; n < higharray.length(); n++) {
                        String hh = higharray.get(n).toString();
                        values = new BarEntry(Float.valueOf(hh), n);
                        yVal.add(values);
                    }
                    JSONArray lowarray = object.getJSONArray("income_arr");
                    for (int n = 0; n < lowarray.length(); n++) {
                        String hh = lowarray.get(n).toString();
                        values = new BarEntry(Float.valueOf(hh), n);
                        yVal1.add(values);
                    }
                    BarDataSet barDataSet = new BarDataSet(yVal, "Expense");
                    barDataSet.setColor(Color.rgb(0, 82, 159));
                    BarDataSet barDataSet1 = new BarDataSet(yVal1, "Income");
                    barDataSet1.setColor(chart1.getResources().getColor(R.color.red));
                    // A new list is made on each response, so the data-set list never carries sets
                    // over from an earlier call.
                    barDataSets = new ArrayList();
                    xAxisLabels = new ArrayList();
                    barDataSets.add(barDataSet);
                    barDataSets.add(barDataSet1);
                    String a[] = labels.toArray(new String[labels.size()]);
                    BarData data = new BarData(a, barDataSets);
                    chart1.setData(data);
                    chart1.setDescription("");
                    chart1.animateXY(2000, 2000);
                    chart1.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("merchant_id", merchant_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        RequestQueue rQueue = AppRequestQueue.getInstance(getActivity());
        rQueue.add(request);


    }

    /**
     * Posts to the net-income endpoint and reads three totals from the nested "response" object
     * into the pie. No progress dialog is shown, so this request neither opens nor closes the
     * dialog shared by the bar charts.
     */
    public void piechanrt() {

        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.net_income_graph), new Response.Listener<String>() {
            @Override
            public void onResponse(String invoiceGetResponse) {
                try {
                    JSONObject object = new JSONObject(invoiceGetResponse);
                    JSONObject jsonObject = object.getJSONObject("response");
                    String a = jsonObject.getString("total_income");
                    String b = jsonObject.getString("total_expense");
                    String c = jsonObject.getString("total_net_income");
                    yvalues.clear();
                    // The x indices 0, 1 and 2 match the positions of the labels added to xVals
                    // below.
                    yvalues.add(new Entry(Float.valueOf(a), 0));
                    yvalues.add(new Entry(Float.valueOf(b), 1));
                    yvalues.add(new Entry(Float.valueOf(c), 2));
                    dataSet = new PieDataSet(yvalues, "Net Income");
                    xVals.add(a);
                    xVals.add(b);
                    xVals.add(c);
                    // The center shows the raw total_net_income string as it came from the server.
                    pieChart.setCenterText(c);
                    // xVals names the slices by index: total_income, total_expense and
                    // total_net_income, each sized by its own value.
                    PieData data = new PieData(xVals, dataSet);
                    // The percent formatter adds a percent sign to each slice value, which matches
                    // the percent mode set in onCreateView.
                    data.setValueFormatter(new PercentFormatter());
                    pieChart.setData(data);
                    pieChart.setDescription("This is Pie Chart");
                    pieChart.setDrawHoleEnabled(true);
                    // Both radii are 58 percent of the pie radius, so the transparent ring sits
                    // exactly under the hole.
                    pieChart.setTransparentCircleRadius(58f);
                    pieChart.setHoleRadius(58f);
                    // Colours are set after PieData is built. This still applies because the data
                    // set is changed in place before invalidate redraws the chart.
                    dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
                    data.setValueTextSize(13f);
                    data.setValueTextColor(Color.DKGRAY);
                    pieChart.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {


            // Failures are ignored, and no data is set on the pie chart.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };

        RequestQueue rQueue = AppRequestQueue.getInstance(getActivity());
        rQueue.add(request);


    }
}
