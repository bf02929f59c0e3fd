/*
 * Builds a merchant dashboard: on view creation it reads merchant_id from AppPreference and starts
 * eight independent Volley POST requests. Each callback fills one part of the screen: the
 * notification count, the lead count, the credit balance and category, the current-lead list, two
 * grouped bar charts and a pie chart of totals. The requests run in parallel, so responses arrive
 * in no fixed order. get_id_data finds the category name only if getmerchant_info has already set
 * category_id2 when the category list arrives.
 */
package com.mivetra.sp.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.mivetra.sp.Adapter.LeadAdapter1;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Lead_tab;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.Lead;
import com.mivetra.sp.Notification_List;
import com.mivetra.sp.R;
import com.mivetra.sp.Upgrade_Plan;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * View references, chart data lists and request parameters are kept as fields so the asynchronous
 * Volley callbacks can update them after onCreateView has returned.
 */
public class CurrentHomeLead extends Fragment {

    RecyclerView recyclerView;
    Button view_more,rechanrge;
    LeadAdapter1 leadAdapter;
    TextView txt,count;
    /**
     * Category id of the merchant, taken from the last result entry in getmerchant_info and
     * compared case-insensitively in get_id_data; it stays null until that response arrives.
     */
    String category_id2;
    TextView tvHeaderTitle, credit1,credit2,tv1,tv2,tv3;
    ImageView ivBackButton;
    ImageView imageView;
    TextView txt_income,txt_expence,txt_total,txt_cate,txt_value,value,lead_count;
    /**
     * Holds the string "0" that replaces a JSON null expense, so the text view and the pie slice
     * both get a number that parses.
     */
    String total_expense1;
    /**
     * Leads from the latest shodata response; each response starts from a new empty list.
     */
    List<Lead> data;
    SwipeRefreshLayout mSwipeRefreshLayout;

    TextView alert_txt;
    //graph

    BarChart barchart,chart1;
    BarEntry values;
    ArrayList<BarEntry> BarEntry;
    /**
     * Month labels for the x axis of the cash flow chart (labels) and of the profit loss chart
     * (labels1), each turned into the x value array of its BarData.
     */
    ArrayList<String> labels, labels1;
    /**
     * yValues and yValues1 collect the purchase and sales bars of the cash flow chart, and yVal
     * and yVal1 the expense and income bars of the profit loss chart; each entry's x index is its
     * position in the server array.
     */
    ArrayList yValues,yValues1,y,yVal,xA,yVal1;
    ArrayList<Entry> yvalues1,yvalues2;
    ArrayList yAxis,xAxis1,yAxis1;
    List<String> xValues;
    BarDataSet barDataSet;

    PieChart pieChart;
    PieDataSet dataSet;
    /**
     * Pie slice values in the fixed order income, expense, net income, matching x indexes 0 to 2
     * and the labels in xVals.
     */
    ArrayList<Entry> yvalues;
    ArrayList<String> xVals;

    String merchant_id,credits_plan;

    /**
     * Category names and objects from get_services, kept index-aligned: position 0 of both is an
     * empty placeholder, and position i+1 holds the server's i-th category.
     */
    List<String> category_array;
    ArrayList<Category> list;


    /**
     * Returns a fresh instance with no arguments bundle; the fragment gets all its data from the
     * network once its view is created.
     */
    public static CurrentHomeLead getInstance() {
        CurrentHomeLead fragment = new CurrentHomeLead();
        return fragment;
    }


    /**
     * Creates the category lists up front so get_id_data can iterate over an empty list before
     * get_services has replaced them.
     */
    public CurrentHomeLead() {
        category_array =new ArrayList<String>();
        list =new ArrayList<Category >();


    }

    /**
     * Binds the views and click targets, configures the charts, then starts every data request;
     * the view is returned before any response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.homefragment, container, false);
       // Every view is looked up before any request is sent, because the response callbacks write
       // straight into these fields.
       recyclerView = (RecyclerView) rootView.findViewById(R.id.mServic);
        txt=(TextView)rootView.findViewById(R.id.txt_cmd);
        rechanrge=(Button)rootView.findViewById(R.id.rechanrge);
        credit1=(TextView)rootView.findViewById(R.id.credit1);
        credit2=(TextView)rootView.findViewById(R.id.credits2);
        tv1=(TextView)rootView.findViewById(R.id.tv1);
        tv2=(TextView)rootView.findViewById(R.id.tv2);
        tv3=(TextView)rootView.findViewById(R.id.tv3);
        txt_income=(TextView)rootView.findViewById(R.id.income);
        txt_expence=(TextView)rootView.findViewById(R.id.expense);
        txt_total=(TextView)rootView.findViewById(R.id.total_income);
        count=(TextView) rootView.findViewById(R.id.count);
        imageView=(ImageView)rootView.findViewById(R.id.alert);
        alert_txt=(TextView)rootView.findViewById(R.id.alert_txt);
        // The alert text and the alert icon both open the notification list.
        alert_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), Notification_List.class);
                startActivity(i);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), Notification_List.class);
                startActivity(i);
            }
        });

       txt_cate=(TextView)rootView.findViewById(R.id.txt_cate);

        lead_count=(TextView)rootView.findViewById(R.id.lead_count);
        view_more = (Button)rootView.findViewById(R.id.view_more);
        tvHeaderTitle=(TextView) rootView.findViewById(R.id.tvHeaderTitle);



       // Read before the requests below are built, since each getParams puts this value into the
       // POST body.
       merchant_id= AppPreference.getInstance(getActivity()).getData("merchant_id");
        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Lead_tab.class);
                startActivity(i);
            }
        });
        // The recharge button, the second credit label and the header title all open the upgrade
        // plan screen.
        rechanrge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Upgrade_Plan.class);
                startActivity(i);
            }
        });
        credit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Upgrade_Plan.class);
                startActivity(i);
            }
        });
        tvHeaderTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Upgrade_Plan.class);
                startActivity(i);
            }
        });

        barchart = (BarChart) rootView. findViewById(R.id.chart);
        chart1=(BarChart) rootView.findViewById(R.id.chart1);
        // Only the cash flow chart gets these display settings; chart1 keeps the chart library
        // defaults.
        barchart.setDrawBarShadow(false);

// draw values on top of bars
        barchart.setDrawValueAboveBar(true);


        barchart.setPinchZoom(false);
        barchart.setDrawGridBackground(true);
        // The chart library hides the per-bar value labels once more entries than this limit are
        // visible.
        barchart.setMaxVisibleValueCount(50);


        // These lists must exist before showdata and gettada run, because their callbacks append
        // to them rather than creating new ones.
        BarEntry= new ArrayList<>();
        labels= new ArrayList<>();
        labels1= new ArrayList<>();
        yValues= new ArrayList<>();
        xAxis1= new ArrayList<>();
        xValues= new ArrayList<>();
        yValues1=new ArrayList<>();
        yvalues1=new ArrayList<>();
        yvalues2=new ArrayList<>();
        y=new ArrayList<>();
        yVal=new ArrayList<>();
        xA=new ArrayList<>();
        yVal1=new ArrayList<>();
        barDataSet = new BarDataSet(BarEntry, "Cash Flow");


        //PIE CHART CODE START

        pieChart = (PieChart)rootView.findViewById(R.id.pchart);
        // With percent values on, each slice is drawn as its share of the sum of all three values;
        // piechanrt gives a worked example.
        pieChart.setUsePercentValues(true);

        yvalues = new ArrayList<Entry>();
        xVals = new ArrayList<String>();

        // Tapping a slice opens a small dialog showing that slice's raw value, not the percentage
        // drawn on the chart.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

                try{
                        // The value the entry was built with, e.g. 1500.0 for an income of "1500",
                        // which Float.toString then shows as "1500.0".
                        float val= (e.getVal());

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.piechartdata);

                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.windowAnimations = R.style.DialogAnimation;


                    txt_value=(TextView)dialog.findViewById(R.id.value);
                    String s = Float.toString(val);

                        txt_value.setText(s);

                    dialog.setCanceledOnTouchOutside(true);

                    dialog.show();

                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });


        barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        // The eight requests start here in parallel. Each callback touches only its own views,
        // except get_services, whose result is matched against category_id2 from getmerchant_info.
        showdata();

        gettada();

        piechanrt();
        shodata();
        getmerchant_info();
        getcount();
       get_services();
        get_count();

        return rootView;
    }

    /**
     * Posts merchant_id and, on a success status, shows total_notification in the count badge; it
     * dismisses the progress dialog on every outcome although this method never shows it.
     */
    public void get_count(){

        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.get_n_count),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            ProgressDialog.dismissProgressDialog();
                            JSONObject jobj = new JSONObject(response);

                            // Any other status leaves the count unchanged; a missing key throws
                            // and is only logged.
                            if (jobj.getString("status").equals("success")) {
                                String total_notification=jobj.getString("total_notification");

                                count.setText(total_notification);

                            } else {

                                ProgressDialog.dismissProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                    }
                }
        ) {
            // Volley calls this when it builds the request body; it puts merchant_id into a new map
            // and returns that map.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                try {

                    params.put("merchant_id", merchant_id);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(postRequest);


    }



    /**
     * Fetches all categories with an empty POST body, rebuilds list and category_array, then
     * resolves the merchant's category name through get_id_data; errors are ignored and the
     * previous lists stay in place.
     */
    public void get_services(){




        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.getallCategory),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {


                            JSONObject jobj = new JSONObject(response);

                            String status = jobj.getString("status");
                            if (status.equals("success")) {

                                JSONArray mArray =  jobj.getJSONArray("result");

                                // Both lists are replaced rather than cleared, and seeded with an
                                // empty entry so index 0 is blank and server entries start at
                                // index 1.
                                category_array =new ArrayList<String>();
                                Category s =new Category();
                                s.setName("");
                                category_array.add("");
                                list =new ArrayList<Category>();
                                list.add(s);

                                // For a result of two categories this gives lists of size 3: the
                                // placeholder, then each category in server order with its id and
                                // name.
                                for(int i=0; i<mArray.length(); i++){
                                    JSONObject answer_ary = mArray.getJSONObject(i);
                                    Category testpaper =new Category();
                                    testpaper.setId(answer_ary.getString("category_id"));
                                    testpaper.setName(answer_ary.getString("category_name"));


                                    list.add(testpaper);
                                    category_array.add(answer_ary.getString("category_name"));


                                }

                                // Runs only after a success response, so the match uses the fresh
                                // list; if category_id2 is still null, no entry matches.
                                get_id_data();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();


                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(postRequest);


    }


    /**
     * Shows the name of the category whose id equals category_id2, ignoring case. Entries with a
     * null id are skipped. If several ids match, the last one wins, and if none match, txt_cate
     * keeps its current text.
     */
    public void get_id_data(){

        try {


            for (int i = 0; i < list.size(); i++) {

                String cat_id = list.get(i).getid();
                String cat_name = list.get(i).getName();


                if (cat_id!=null){

                    // equalsIgnoreCase returns false for a null argument, so no name is shown
                    // until getmerchant_info has set category_id2.
                    if (cat_id.equalsIgnoreCase(category_id2)) {

                        txt_cate.setText(cat_name);
                    }
                }
            }



        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    /*------------------------------GET COUNT START-------------------------------*/

    public void getcount() {

        // Shows the progress dialog, posts merchant_id and, on success, puts lead_count into its
        // label.
        ProgressDialog.showProgressDialog(getActivity(), "");

        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.abcdcount),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();


                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("status").equals("success")) {
                                // This key and fevorite_count must both be present: getString
                                // throws on a missing key, and the catch then skips the lead count
                                // update.
                                jobj.getString("appointment_count");
                                String leadCount = jobj.getString("lead_count");
                                jobj.getString("fevorite_count");
                                lead_count.setText(leadCount);



                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                try {

                    params.put("merchant_id", merchant_id);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(postRequest);
    }


    /*------------------------------GET COUNT END-------------------------------*/


    public void getmerchant_info() {

        // Posts merchant_id, copies each result entry's credit and category id into fields, and
        // shows the credit in both credit labels.
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();


                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("status").equals("success")) {
                                JSONArray jsonArray = jobj.getJSONArray("result");

                                // Each pass overwrites the fields, so with several entries the
                                // last one decides what is shown; an empty result array leaves
                                // them unchanged.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mAarry = jsonArray.getJSONObject(i);

                                    credits_plan = mAarry.getString("credit");
                                    // Read by get_id_data, which runs after both this reply and
                                    // the category list, whichever arrives last.
                                    category_id2 = mAarry.getString("category_id");
                                    get_id_data();

                                    credit1.setText(credits_plan);
                                    credit2.setText(credits_plan);



                                }


                            } else {

                                ProgressDialog.dismissProgressDialog();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                try {

                    params.put("merchant_id", merchant_id);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(postRequest);
    }


    /**
     * Loads the merchant's current leads (action currentlead) into the recycler view through
     * LeadAdapter1, showing the progress dialog until a response arrives.
     */
    public void shodata() {

        ProgressDialog.showProgressDialog(getActivity(), "");

        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantAllLeads),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();


                            data = new ArrayList<>();
                            JSONObject jobj = new JSONObject(response);
                            if (jobj.getString("status").equals("success")) {
                                JSONArray jsonArray = jobj.getJSONArray("result");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject mAarry = jsonArray.getJSONObject(i);
                                    // Lead fields are filled from keys with other names: status
                                    // gets req_credit and respones gets budget.
                                    Lead mHm = new Lead();
                                    mHm.id = mAarry.getString("lead_id");
                                    mHm.name = mAarry.getString("lead_for");
                                    mHm.date = mAarry.getString("cr_date");
                                    mHm.status = mAarry.getString("req_credit");
                                    mHm.respones = mAarry.getString("budget");

                                    data.add(mHm);
                                    // The adapter and a one-column grid layout are set after each
                                    // added lead, so the screen holds every lead parsed so far; an
                                    // empty result array sets no adapter.
                                    leadAdapter = new LeadAdapter1(getActivity(), data);
                                    recyclerView.setAdapter(leadAdapter);
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

                                }


                            } else {

                                ProgressDialog.dismissProgressDialog();
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                try {

                    // action selects current leads.
                    params.put("merchant_id", merchant_id);
                    params.put("action", "currentlead");


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        requestQueue.add(postRequest);
    }


/*----------------------------------GET CASH FLOW DATA START---------------------------------------*/

public void showdata() {

    // Fills the cash flow bar chart: months become x labels, purchase values the Expense bars and
    // sales values the Income bars, grouped per month.
    ProgressDialog.showProgressDialog(getActivity(), "");


    StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.graph_cash_flow),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The chart and its title are made visible before parsing, so a malformed
                        // response leaves a visible but empty chart.
                        barchart.setVisibility(View.VISIBLE);
                        tv1.setVisibility(View.VISIBLE);
                        ProgressDialog.dismissProgressDialog();



                        JSONObject jobj = new JSONObject(response);

                        JSONArray jsonArray = jobj.getJSONArray("months");
                        for(int i = 0; i < jsonArray.length(); i++) {

                            // Months must be JSON strings; any other type fails this cast, and the
                            // catch skips the whole chart update.
                            String value = (String) jsonArray.get(i);

                            labels.add(value);

                        }

                        JSONArray jsonArray1 = jobj.getJSONArray("purchase");
                        for(int i = 0; i < jsonArray1.length(); i++) {

                            // Values go through toString so that JSON numbers and numeric strings
                            // both parse: 250 or "250" each become a bar of 250.0 at x index i.
                            // Text that is not a float throws, and the chart is not set.
                            String value1 = jsonArray1.get(i).toString();
                            values = new BarEntry(Float.valueOf(value1), i);
                            yValues.add(values);

                        }

                        JSONArray jsonArray2 = jobj.getJSONArray("sales");
                        for(int i = 0; i < jsonArray2.length(); i++) {

                            String value2 = jsonArray2.get(i).toString();
                            values = new BarEntry(Float.valueOf(value2), i);
                            yValues1.add(values);

                        }


                        // Two data sets in one BarData are drawn side by side per x index: with
                        // months [Jan, Feb], purchase [100, 200] and sales [300, 50], Jan shows a
                        // red 100 beside a green 300.
                        BarDataSet st1 = new BarDataSet(yValues, "Expense");
                        st1.setColor(Color.parseColor("#FF432F"));
                        BarDataSet st2 = new BarDataSet(yValues1, "Income");
                        st2.setColor(Color.parseColor("#90EE90"));


                        yAxis = new ArrayList<>();

                        yAxis.add(st1);

                        yAxis.add(st2);


                        // The labels are passed as an array, and the library matches each entry's
                        // x index to a position in it.
                        String[] array = labels.toArray(new String[labels.size()]);


                        BarData data = new BarData(array, yAxis);

                        barchart.setData(data);
                        barchart.setDescription("");
                        // Both axes animate over two seconds, and invalidate makes the chart draw
                        // the new data.
                        barchart.animateXY(2000, 2000);
                        barchart.invalidate();

                    }
                    catch (Exception e) {
                        e.printStackTrace();// Prints the stack trace
                    }
                }

            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialog.dismissProgressDialog();
                }
            }

    ) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            try {

                params.put("merchant_id", merchant_id);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }
    };

    RequestQueue mre = AppRequestQueue.getInstance(getActivity());
    mre.add(postRequest);


}

/*----------------------------------GET CASH FLOW DATA END---------------------------------------*/


/*--------------------------------GET PROFIT LOSS DATA START----------------------------------------*/


public void gettada() {

    // Fills chart1, the profit loss chart, the same way showdata does, but from expense_arr and
    // income_arr, with its own data set list y.
    ProgressDialog.showProgressDialog(getActivity(), "");


    StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.graph_profit_loss),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        chart1.setVisibility(View.VISIBLE);
                        tv2.setVisibility(View.VISIBLE);
                        ProgressDialog.dismissProgressDialog();



                        JSONObject jobj = new JSONObject(response);

                        JSONArray jsonArray = jobj.getJSONArray("months");
                        for(int i = 0; i < jsonArray.length(); i++) {

                            String value = (String) jsonArray.get(i);

                            labels1.add(value);

                        }

                        // Expense and income arrays are read by position, so index i of each lines
                        // up with month i: expense_arr [40] and income_arr [90] give one month
                        // with bars of 40 and 90.
                        JSONArray jsonArray1 = jobj.getJSONArray("expense_arr");
                        for(int i = 0; i < jsonArray1.length(); i++) {

                            String value1 = jsonArray1.get(i).toString();
                            values = new BarEntry(Float.valueOf(value1), i);
                            yVal.add(values);

                        }

                        JSONArray jsonArray2 = jobj.getJSONArray("income_arr");
                        for(int i = 0; i < jsonArray2.length(); i++) {

                            String value2 = jsonArray2.get(i).toString();
                            values = new BarEntry(Float.valueOf(value2), i);
                            yVal1.add(values);

                        }


                        BarDataSet st1 = new BarDataSet(yVal, "Expense");
                        st1.setColor(Color.parseColor("#FF432F"));
                        BarDataSet st2 = new BarDataSet(yVal1, "Income");
                        st2.setColor(Color.parseColor("#90EE90"));


                        y = new ArrayList<>();
                        xA = new ArrayList<>();

                        y.add(st1);

                        y.add(st2);


                        String[] array = labels1.toArray(new String[labels1.size()]);


                        // BarData pairs the labels array with both data sets, so each month shows
                        // the red expense bar beside the green income bar.
                        BarData data = new BarData(array, y);
                        chart1.setData(data);
                        chart1.setDescription("");
                        chart1.animateXY(2000, 2000);
                        chart1.invalidate();

                    }
                    catch (Exception e) {
                        e.printStackTrace();// Prints the stack trace
                    }
                }

            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialog.dismissProgressDialog();
                }
            }

    ) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            try {

                params.put("merchant_id", merchant_id);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return params;
        }
    };

    RequestQueue mre = AppRequestQueue.getInstance(getActivity());
    mre.add(postRequest);


}



/*--------------------------------GET PROFIT LOSS DATA END----------------------------------------*/



    public void groupBars(float barWidth, float barWidthSpace, float groupSpace) {

    }

    /*------------------------------------PIE CHART DATA START--------------------------------------*/

    public void piechanrt() {

        // Reads total income, expense and net income, writes them to the three text views, and
        // draws them as a three-slice pie chart with the net income as its centre text.
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.net_income_graph),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Made visible as soon as any response arrives, before the fields are
                            // read.
                            pieChart.setVisibility(View.VISIBLE);
                            tv3.setVisibility(View.VISIBLE);

                            JSONObject jobj = new JSONObject(response);
                            JSONObject jobj1 = jobj.getJSONObject("response");
                            // All three keys must exist under the response object; a missing one
                            // throws, and nothing below is updated.
                            String total_income = jobj1.getString("total_income");
                            String total_expense = jobj1.getString("total_expense");
                            String total_net_income = jobj1.getString("total_net_income");

                            // getString returns a JSON null as the text "null". Only the expense
                            // is checked, so only it is replaced by "0", in both the label and the
                            // slice.
                            if (total_expense.equalsIgnoreCase("null")){

                                total_expense1="0";
                                txt_expence.setText(total_expense1);

                            }else{

                                txt_expence.setText(total_expense);
                            }


                            txt_income.setText(total_income);

                            txt_total.setText(total_net_income);

                            xVals.add("Income");
                            xVals.add("Expence");
                            xVals.add("Net Income");

                            pieChart.setCenterText(total_net_income);

                            pieChart.setDrawSliceText(false);
                            pieChart.setDescription("");

                            // Slice order sets the x index: income 0, expense 1, net income 2,
                            // matching xVals and the colour array. An income of "null" throws here
                            // after the labels above are already set.
                            yvalues.add(new Entry(Float.parseFloat(total_income), 0));


                            if (total_expense.equalsIgnoreCase("null")){
                                yvalues.add(new Entry(Float.parseFloat(total_expense1), 1));

                            }else{
                                yvalues.add(new Entry(Float.parseFloat(total_expense), 1));

                            }

                            yvalues.add(new Entry(Float.parseFloat(total_net_income), 2));




                            // With percent values on and PercentFormatter, slices show their share
                            // of the sum: income 1000, expense 0 and net 1000 give 50 %, 0 % and
                            // 50 %.
                            dataSet = new PieDataSet(yvalues, "");
                            PieData data = new PieData( xVals, dataSet);
                            data.setValueFormatter(new PercentFormatter());
                            pieChart.setDrawSliceText(false);
                            pieChart.setData(data);



                            // Equal hole and translucent circle radii of 58 percent leave no
                            // visible translucent ring around the hole.
                            pieChart.setDrawHoleEnabled(true);
                            pieChart.setTransparentCircleRadius(58f);
                            pieChart.setHoleRadius(58f);

                            // This overload takes a context and resolves these resource ids to
                            // colours by slice index: income light green, expense red, net income
                            // light coral.
                            dataSet.setColors(new int[]{ R.color.light_green, R.color.red, R.color.light_coral}, getActivity());


                            data.setValueTextSize(13f);
                            data.setValueTextColor(Color.DKGRAY);
                            pieChart.invalidate();

                        }
                        catch (Exception e) {
                            e.printStackTrace();// Prints the stack trace
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);


                return params;
            }
        };

        RequestQueue mre = AppRequestQueue.getInstance(getActivity());
        mre.add(postRequest);


    }

    /*------------------------------------PIE CHART DATA END--------------------------------------*/


}
