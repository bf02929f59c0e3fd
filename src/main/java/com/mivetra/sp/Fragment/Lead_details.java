/*
 * Shows one lead's fields and its question-and-answer list. onCreateView reads merchant_id, binds
 * the views and sets up the button that opens View_question for the lead. It then starts two POST
 * requests that do not wait on each other: shodata fills the lead fields and getdata fills the
 * question list. Both send merchant_id and the lead id from lead_activity.lead_id1. Only shodata
 * shows the spinner, but failure paths in both dismiss it, and both write their messages to the
 * same txt view.
 */
package com.mivetra.sp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.Lead_detailsAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Lead_Activity;
import com.mivetra.sp.Model.Question_lead;
import com.mivetra.sp.R;
import com.mivetra.sp.View_question;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Lead_details extends Fragment {
    /**
     * View names do not match their content: date shows booking_date, date1 closing_date, time
     * booking_time, buged budget and decr lead_desc.
     */
    TextView decr,statustxt,tvTime1,buged,time,id,name,redate,reclosing_date,date,respones,date1,txt;
    /**
     * id1 ends up holding lead_id from the last row of the details reply.
     */
    View v;    String merchant_id,user_id,id1,spdata;
    RecyclerView recyclerView;
    Lead_detailsAdapter lead_detailsAdapter ;
    Button btn_resedules,btn_resedules1,btn_close,btnPositive;
    private TextView tvHeaderTitle,filtertext;
    Spinner spinner;
    /**
     * Its lead_id1 field supplies the lead id for both requests and for the button's intent.
     */
    Lead_Activity lead_activity;
      @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.lead_details,null);
          merchant_id= AppPreference.getInstance(getActivity()).getData("merchant_id");
        id=v.findViewById(R.id.tvBookingId);
        name=v.findViewById(R.id.tvServiceName);
        date1=v.findViewById(R.id.tvDate);
        date=v.findViewById(R.id.tvDuration);
        time=v.findViewById(R.id.tvCost);
        buged=v.findViewById(R.id.tvTime);
        decr=v.findViewById(R.id.tvPaymentMode);
        statustxt=v.findViewById(R.id.tvBookingStatus);
        btn_resedules1=v.findViewById(R.id.btn_resedules1);
        txt=v.findViewById(R.id.txt_cmd);

        recyclerView=v.findViewById(R.id.recycler);
        btn_resedules1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lead id goes to View_question under the extra key "lead_id".
                Intent intent = new Intent(getActivity(), View_question.class);
                intent.putExtra("lead_id", lead_activity.lead_id1);
                startActivity(intent);

            }
        });

        // The two requests run in parallel, so their replies can arrive in either order.
        shodata();
        getdata();
        return v;
    }
    public void shodata() {
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getLeadDetailsById), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Any status other than "success" shows the empty message; if the status key
                    // is missing, getString throws and the catch swallows it.
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Every row writes to the same text views, so with several rows the last
                        // one wins; with zero rows the views keep their layout text.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            id1=jsonObject1.getString("lead_id");
                            String names=jsonObject1.getString("lead_for");
                            String dates1=jsonObject1.getString("booking_date");
                            String dates2=jsonObject1.getString("closing_date");
                             String time1=jsonObject1.getString("booking_time");
                            String budgets=jsonObject1.getString("budget");
                            String decrs=jsonObject1.getString("lead_desc");
                            String status1=jsonObject1.getString("status");
                            id.setText(id1);
                            name.setText(names);
                            date.setText(dates1);
                            date1.setText(dates2);
                            time.setText(time1);
                            buged.setText(budgets);
                           decr.setText(decrs);
                           statustxt.setText(status1);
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast shows Volley's error text; the getActivity check skips it once the
                // fragment is detached.
                ProgressDialog.dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }

            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The try catches a failure reading lead_activity.lead_id1; if that happens, only
                // merchant_id or nothing goes into the map.
                try {
                              params.put("merchant_id", merchant_id);
                    params.put("lead_id",  lead_activity.lead_id1);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return params;
            }
        };
        AppRequestQueue.getInstance(getActivity()).add(stringRequest);
    }

    /**
     * Loads the lead's questions and answers into the list; it shows no spinner of its own.
     */
    public void getdata() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,getString(R.string.getquestion), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing "que" or "ans" key throws, and the rows read before it are shown
                    // because the adapter is set on every pass.
                    List<Question_lead> question_leadList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Question_lead question_lead = new Question_lead();
                            question_lead.question_name = jsonObject1.getString("que");
                            question_lead.answer = jsonObject1.getString("ans");
                            question_leadList.add(question_lead);
                            // The adapter is rebuilt on each row around the growing list; the last
                            // one holds every row, and an empty result leaves the list untouched
                            // with no message.
                            lead_detailsAdapter = new Lead_detailsAdapter(getActivity(), question_leadList);
                            recyclerView.setAdapter(lead_detailsAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                            lead_detailsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        // On a non-success status the list is hidden and the shared txt view shows
                        // the message, which can overwrite or be overwritten by shodata's message.
                        recyclerView.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                                               txt.setText("No data found");

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure here replaces whatever shodata put in txt with this message.
                ProgressDialog.dismissProgressDialog();
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load questions");
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // Builds the same merchant_id and lead_id pair as shodata, in a fresh map for each
                // request.
                Map<String, String> params = new HashMap<>();

                try {
                    params.put("merchant_id", merchant_id);
                    params.put("lead_id",  lead_activity.lead_id1);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return params;
            }
        };
        AppRequestQueue.getInstance(getActivity()).add(stringRequest);
    }
    }
