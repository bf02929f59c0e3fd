/*
 * Draws a two-series bar chart of monthly expense and income for the stored merchant. onCreate
 * sets up the chart and calls showdata once. showdata posts merchant_id and, in the response
 * listener, turns the "months" array into x labels. It turns "expense_arr" and "income_arr" into
 * bar entries, matched to those labels by array position. It then groups both series into one
 * BarData and redraws the chart.
 */
package com.mivetra.sp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfiteLossGraph extends AppCompatActivity {
    /**
     * labels, yValues and yValues1 only ever grow; showdata appends to them without clearing. They
     * are fresh only because showdata runs once, from onCreate.
     */
    ArrayList yAxis, yAxis1;
    List<String> xValues;
    BarChart chart;
    ArrayList yValues, yValues1;
    Map<String, String> params = new HashMap<String, String>();
    ArrayList<BarEntry> BarEntry;
    ArrayList<String> labels;
    ArrayList xAxis1;
    BarDataSet barDataSet;
    BarEntry values;
    String merchant_id;
    ImageView ivBackButton;
    TextView tvHeaderTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bar_chat_activity);

        merchant_id = AppPreference.getInstance(getApplicationContext()).getData("merchant_id");
        chart = (BarChart) findViewById(R.id.chart);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText("Profit & Loss  ");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Bars are drawn without shadows, with their values above each bar, pinch zoom is turned
        // off, and a grid background is drawn.
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(true);
        // When more than 50 entries are visible, the chart stops drawing the value labels on the
        // bars.
        chart.setMaxVisibleValueCount(50);


        BarEntry = new ArrayList<>();
        labels = new ArrayList<>();

        yValues = new ArrayList();
        xAxis1 = new ArrayList();
        xValues = new ArrayList<>();

        yValues1 = new ArrayList();


        barDataSet = new BarDataSet(BarEntry, "Profit & Loss ");

        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        showdata();
    }


    public void showdata() {
        ProgressDialog.showProgressDialog(ProfiteLossGraph.this, "");
        final StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, getString(R.string.graph_profit_loss), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jObj = new JSONObject(response);

                    JSONArray jsonArray = jObj.getJSONArray("months");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each month must be a JSON string. Any other type throws a
                        // ClassCastException, which ends parsing in the catch below, and no chart
                        // data is set.
                        String objNext = (String) jsonArray.get(i);
                        labels.add(objNext);

                    }
                    JSONArray jsonArray2 = jObj.getJSONArray("expense_arr");
                    for (int i = 0; i < jsonArray2.length(); i++) {

                        String entries_ = jsonArray2.get(i).toString();
                        // The second argument is the x index, so entry i sits under labels[i]. For
                        // example, the text "1250.50" becomes 1250.5. Text that is not a number
                        // throws NumberFormatException and stops the chart from being drawn.
                        values = new BarEntry(Float.valueOf(entries_), i);
                        yValues.add(values);


                    }
                    JSONArray jsonArray3 = jObj.getJSONArray("income_arr");
                    for (int i = 0; i < jsonArray3.length(); i++) {
                        String entries_1 = jsonArray3.get(i).toString();
                        values = new BarEntry(Float.valueOf(entries_1), i);
                        yValues1.add(values);
                    }

                    // Expense is added first and income second, so within each month group the
                    // expense bar is drawn before the income bar.
                    BarDataSet set1 = new BarDataSet(yValues, "Expense");
                    set1.setColor(Color.rgb(0, 82, 159));
                    BarDataSet set2 = new BarDataSet(yValues1, "Income");
                    set2.setColor(ContextCompat.getColor(ProfiteLossGraph.this, R.color.red));


                    yAxis = new ArrayList();
                    yAxis1 = new ArrayList();
                    yAxis.add(set1);
                    yAxis.add(set2);


                    // Copies the labels into a String array of exactly the right size, which
                    // BarData takes as the x-axis values.
                    String[] stockArr = new String[labels.size()];
                    stockArr = labels.toArray(stockArr);
                    BarData data = new BarData(stockArr, yAxis);

                    chart.setData(data);
                    chart.setDescription("");
                    // Animates both axes over 2000 ms. invalidate makes the chart redraw with the
                    // new data.
                    chart.animateXY(2000, 2000);
                    chart.invalidate();


                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ProfiteLossGraph.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    ProgressDialog.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                try {

                    // merchant_id is the only parameter sent; the server decides which months are
                    // returned.
                    params.put("merchant_id", merchant_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(ProfiteLossGraph.this);
        requestQueue.add(jsonObjectRequest);

    }


}
