/*
 * Builds a dashboard for the merchant whose id is read from AppPreference: two grouped bar charts,
 * a pie chart and a list of leads. onCreateView looks up the views and creates the lists that the
 * callbacks fill. It then sends four POST requests through Volley. Each reply is parsed as JSON
 * and fills one widget when it arrives, in no fixed order. showdata, gettada and shodata each show
 * the progress dialog that their success callbacks dismiss. piechanrt shows no dialog.
 */
package com.mivetra.sp.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mivetra.sp.Constance.AppRequestQueue;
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
import com.mivetra.sp.Adapter.LeadAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Lead;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views and chart data are kept in fields so that the anonymous Volley callbacks, which run after
 * onCreateView has returned, can still reach them.
 */
public class HomeFragmet extends Fragment {
    ImageView  ivBackButton;
    TextView  tvHeaderTitle;
    BarChart chart,chart1;
    ArrayList<BarEntry> BarEntry;
    ArrayList<String> labels;
    BarDataSet barDataSet;
    BarEntry values;
    String merchant_id;
    RecyclerView recyclerView;
    LeadAdapter leadAdapter;
    TextView txt;
    PieChart pieChart;
    PieDataSet dataSet;
    /**
     * Fixed pie slice values. The labels that piechanrt adds to xVals are matched to them by x
     * index.
     */
    ArrayList<Entry> yvalues;
    ArrayList<String> xVals;
    /**
     * Raw lists. The element type, BarEntry or BarDataSet, is set only by what the callbacks add.
     */
    ArrayList xAxis1,yValues1,yValues,yVal,yVal1,
    yAxis,yAxis1,profitLossDataSets,profitLossAuxSets;
    List<String> xValues;
    /**
     * Returns a new fragment on every call with no arguments set, because merchant_id comes from
     * preferences in onCreateView.
     */
    public static HomeFragmet getInstance() {
        return new HomeFragmet();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.homefragment, container, false);
        // This is read before any request is queued, since every getParams sends it.
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mServic);
        txt = (TextView) rootView.findViewById(R.id.txt_cmd);
        chart = (BarChart) rootView.findViewById(R.id.chart);
        chart1 = (BarChart) rootView.findViewById(R.id.chart1);
        // Only chart gets these display settings; chart1 keeps the library defaults.
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(true);
        // Value labels are drawn above the bars only while fewer than 50 entries are visible.
        chart.setMaxVisibleValueCount(50);
        // These lists must exist before the requests below are sent. Otherwise the callbacks hit a
        // NullPointerException, which their catch blocks swallow, and nothing is drawn.
        BarEntry = new ArrayList<>();
        labels = new ArrayList<String>();
        yValues = new ArrayList<>();
        xAxis1 = new ArrayList<>();
        xValues = new ArrayList<>();
        yValues1= new ArrayList<>();
        profitLossDataSets = new ArrayList<>();
        yVal = new ArrayList<>();
        profitLossAuxSets= new ArrayList<>();
        yVal1 = new ArrayList<>();
        barDataSet = new BarDataSet(BarEntry, "Cash Flow");

        pieChart = (PieChart) rootView.findViewById(R.id.pchart);
        // Slices are shown as shares of their sum. With the fixed values 8, 15 and 12 the sum is
        // 35, so the first slice reads about 22.9.
        pieChart.setUsePercentValues(true);
        yvalues = new ArrayList<>();
        xVals=new ArrayList<>();
        // Entry takes the value first and the x index second.
        yvalues.add(new Entry(8, 0));
        yvalues.add(new Entry(15, 1));
        yvalues.add(new Entry(12, 2));
        // dataSet is created here so that piechanrt's callback can pair it with the labels. Its
        // colors are set only in that callback.
        dataSet = new PieDataSet(yvalues, "Net Income");
        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        // The four requests run at the same time, and each callback fills only its own widget.
        showdata();
        gettada();
        piechanrt();
        shodata();
        return rootView;

    }

    /**
     * Posts merchant_id with action currentlead and fills recyclerView with one Lead for each
     * element of the result array.
     */
    public void shodata(){
        ProgressDialog.showProgressDialog(getActivity(), "");

        StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.getMerchantAllLeads), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    List<Lead> download_ServiceList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Any status other than "success" shows the "No data found" text. A success
                    // with an empty result array sets no adapter, so the list stays as it was.
                    if (status.equals("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Lead serviceInfo = new Lead();
                            // getString throws if any of these keys is missing. That ends the loop
                            // in the catch below, and the rows already handed to the adapter stay
                            // shown.
                            serviceInfo.id = obj.getString("lead_id");
                            serviceInfo.name = obj.getString("lead_for");
                            serviceInfo.date = obj.getString("cr_date");
                            serviceInfo.status = obj.getString("status");
                            serviceInfo.respones = obj.getString("responses");
                            download_ServiceList.add(serviceInfo);
                            leadAdapter = new LeadAdapter(getActivity(), download_ServiceList);
                            recyclerView.setAdapter(leadAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

                    }
                }

                    else {
                        ProgressDialog.dismissProgressDialog();
                        txt.setVisibility(View.VISIBLE);
                        txt.setText("No data found");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error closes the dialog and shows the Volley error text as a
                // toast.
                ProgressDialog.dismissProgressDialog();
                Toast.makeText(getActivity(),volleyError.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id",merchant_id);
                    params.put("action","currentlead");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };

        RequestQueue rQueue = AppRequestQueue.getInstance(getActivity());
        rQueue.add(sr);
    }
    /**
     * Requests the cash-flow series. Purchase totals become the Expense set and sales totals the
     * Income set, grouped by month on chart.
     */
    public void showdata() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest sr = new StringRequest(Request.Method.POST, getString(R.string.graph_cash_flow), new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                try {
                    ProgressDialog.dismissProgressDialog();

                    JSONObject object = new JSONObject(str);

                    // Each month string becomes one x-axis label. Its position is the x index used
                    // by the bar entries below.
                    JSONArray jsonArray = object.getJSONArray("months");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        String f = (String) jsonArray.get(i);
                        labels.add(f);
                    }
                    //calculating expense
                    JSONArray jsonArray3 = object.getJSONArray("purchase");

                    for (int i = 0; i < jsonArray3.length(); i++) {
                        Object element =  jsonArray3.get(i);
                        String e1 = element.toString();
                        // toString followed by Float.valueOf accepts both JSON numbers and numeric
                        // strings, for example 1200 or "1200.5". Any other value throws
                        // NumberFormatException, and the chart gets no new data.
                        float d1 = Float.valueOf(e1).floatValue();

                        // BarEntry takes the value and then the x index, so purchase[i] is drawn
                        // over the i-th label.
                        values = new BarEntry(d1, i);
                        yValues.add(values);
                    }

//calculating income
                    JSONArray jsonArray2 = object.getJSONArray("sales");
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        Object element =  jsonArray2.get(i);
                        String e1 = element.toString();
                        String s1 = String.valueOf(e1);
                        float d1 = Float.valueOf(s1).floatValue();
                        BarEntry a = new BarEntry(d1, i);
                        values = a;
                        yValues1.add(values);
                    }

                    // Two data sets in one BarData are drawn side by side at each x index, giving
                    // one Expense bar and one Income bar per month.
                    BarDataSet barDataSet1 = new BarDataSet(yValues, "Expense");
                    barDataSet1.setColor(Color.rgb(0, 82, 159));
                    BarDataSet barDataSet2 = new BarDataSet(yValues1, "Income");
                    barDataSet2.setColor(R.color.red);

                    yAxis = new ArrayList();
                    yAxis.add(barDataSet1);
                    yAxis.add(barDataSet2);
                    // BarData takes the x labels as an array, and its length sets how many x
                    // positions the chart has.
                    String[] xaxis = labels.toArray(new String[labels.size()]);
                    BarData data = new BarData(xaxis, yAxis);
                    chart.setData(data);
                    chart.setDescription("");
                    // Both axes animate over 2000 ms, and invalidate then redraws the chart with
                    // the new data.
                    chart.animateXY(2000, 2000);

                    chart.invalidate();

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
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id",merchant_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        RequestQueue rQueue = AppRequestQueue.getInstance(getActivity());
        rQueue.add(sr);

    }
/**
 * Follows the same flow as showdata for the profit-and-loss reply: expense_arr and income_arr
 * become the Expense and Income sets on chart1.
 */
public void gettada(){
    ProgressDialog.showProgressDialog(getActivity(), "");
    StringRequest sr = new StringRequest(Request.Method.POST, getString( R.string.graph_profit_loss), new Response.Listener<String>() {
        @Override
        public void onResponse(String str) {
            try {
                ProgressDialog.dismissProgressDialog();


                JSONObject object = new JSONObject(str);
                JSONArray jsonArray = object.getJSONArray("months");

                for (int i = 0; i < jsonArray.length(); i++) {
                    String f = (String) jsonArray.get(i);
                    labels.add(f);
                }
                // The values are parsed as in showdata, so a non-numeric element throws and chart1
                // is left unchanged.
                JSONArray jsonArray2= object.getJSONArray("expense_arr");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    Object element =  jsonArray2.get(i);
                    String e1 = element.toString();
                    String s1 = String.valueOf(e1);
                    float d1 = Float.valueOf(s1).floatValue();
                    values = new BarEntry(d1, i);
                    yVal.add(values);
                }
                //calculating income
                JSONArray jsonArray3 = object.getJSONArray("income_arr");
                for (int i = 0; i < jsonArray3.length(); i++) {
                    Object element =  jsonArray3.get(i);
                    String e1 = element.toString();
                    String s1 = String.valueOf(e1);
                    float d1 = Float.valueOf(s1).floatValue();
                    values = new BarEntry(d1, i);
                    yVal1.add(values);
                }
                BarDataSet barDataSet1 = new BarDataSet(yVal, "Expense");
                barDataSet1.setColor(Color.rgb(0, 82, 159));
                BarDataSet barDataSet2 = new BarDataSet(yVal1, "Income");
                barDataSet2.setColor(R.color.red);


                // New lists are made for each reply, so a second reply replaces the sets on chart1
                // instead of adding to them.
                profitLossDataSets = new ArrayList<>();
                profitLossAuxSets = new ArrayList<>();

              profitLossDataSets.add(barDataSet1);
              profitLossDataSets.add(barDataSet2);


                String[] xaxis = labels.toArray(new String[labels.size()]);
                BarData data = new BarData(xaxis, profitLossDataSets);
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
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("merchant_id",merchant_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }
    };

    RequestQueue rQueue = AppRequestQueue.getInstance(getActivity());
    rQueue.add(sr);
}
    /**
     * Posts merchant_id. The three totals in the response object become the pie labels, and the
     * net income also becomes the center text.
     */
    public void piechanrt(){
        StringRequest sr = new StringRequest(Request.Method.POST,getString( R.string.net_income_graph), new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                try {

                    JSONObject json = new JSONObject(str);
                    // All three totals are read before any list is changed, so a missing key
                    // leaves xVals and the chart untouched.
                    final JSONObject json1 = json.getJSONObject("response");
                    final String total_income = json1.getString("total_income");
                   final String total_expense =json1.getString("total_expense");
                    final String total_net_income =json1.getString("total_net_income");

                    // The order matters. Labels match the fixed entries by index: 0 is income, 1
                    // is expense and 2 is net income.
                    xVals.add(total_income);
                    xVals.add(total_expense);
                    xVals.add(total_net_income);

                    pieChart.setCenterText(total_net_income);

                    // PercentFormatter adds a percent sign to each slice value, which
                    // setUsePercentValues has already turned into a share of the total.
                    PieData data = new PieData(xVals,dataSet);
                    data.setValueFormatter(new PercentFormatter());
                    pieChart.setData(data);
                    pieChart.setDescription("This is Pie Chart");
                    pieChart.setDrawHoleEnabled(true);
                    // The hole and the transparent circle both use 58 percent of the radius, so no
                    // translucent ring shows around the hole.
                    pieChart.setTransparentCircleRadius(58f);
                  pieChart.setHoleRadius(58f);

                   // The colors take effect even though they are set after setData, because
                   // invalidate below redraws from the same data set.
                   dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
                    data.setValueTextSize(13f);
                    data.setValueTextColor(Color.DKGRAY);
                    pieChart.invalidate();



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id",merchant_id);

                return params;
            }

        };

        RequestQueue rQueue = AppRequestQueue.getInstance(getActivity());
        rQueue.add(sr);
    }
}
