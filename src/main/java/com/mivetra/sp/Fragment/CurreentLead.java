/*
 * Lists the merchant's current leads. onCreateView inflates the shared list layout, binds the
 * recycler view and message text, reads merchant_id, and calls shodata, which posts merchant_id
 * with action "currentlead" to getMerchantAllLeads. A success reply's result array becomes Lead
 * items in a LeadAdapter1. Any other status or an empty array shows a no-data message, a parse
 * failure shows a load error, and a network failure shows a toast.
 */
package com.mivetra.sp.Fragment;

import android.os.Bundle;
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
import com.mivetra.sp.Adapter.LeadAdapter1;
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

public class CurreentLead extends Fragment {
    RecyclerView recyclerView;
    TextView txt;
    LeadAdapter1 leadAdapter;
    String merchant_id;
    /**
     * Form body; getParams writes merchant_id and action into it for each request.
     */
    Map<String, String> params = new HashMap<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container with attachToRoot false, so the container's layout params
        // apply while the fragment manager does the attaching.
        View view = inflater.inflate(R.layout.reviewfragment, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.mServic);
        txt = (TextView)view.findViewById(R.id.txt_cmd);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        shodata();
        return view;
    }

    public void shodata(){
        // Both listeners clear this dialog: onResponse first thing, and onErrorResponse on
        // failure.
        ProgressDialog.showProgressDialog(getActivity(), "");
        StringRequest strRequestServerSeek = new StringRequest(Request.Method.POST, getString(R.string.getMerchantAllLeads),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            List<Lead> list = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            // Exact, case-sensitive comparison; any other value takes the no-data
                            // branch.
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray manArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < manArray.length(); i++) {
                                    JSONObject object = manArray.getJSONObject(i);
                                    Lead lead = new Lead();
                                    // Field mapping: name holds lead_for, date holds cr_date,
                                    // status holds req_credit and respones holds budget.
                                    lead.id = object.getString("lead_id");
                                    lead.name = object.getString("lead_for");
                                    lead.date = object.getString("cr_date");
                                    lead.status = object.getString("req_credit");
                                    lead.respones = object.getString("budget");
                                    list.add(lead);
                                    // The adapter is rebuilt per lead; a success reply with an
                                    // empty array shows the empty message.
                                    leadAdapter = new LeadAdapter1(getActivity(), list);
                                    recyclerView.setAdapter(leadAdapter);
                                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                                }
                                if (list.isEmpty()) {
                                    txt.setVisibility(View.VISIBLE);
                                    txt.setText("No data found");
                                }
                            } else {
                                ProgressDialog.dismissProgressDialog();
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");
                            }
                        } catch (Exception e) {
                            // A missing key partway leaves already listed leads visible and adds
                            // the load-error text.
                            e.printStackTrace();
                            txt.setVisibility(View.VISIBLE);
                            txt.setText("Unable to load leads");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other screens, failures both clear the dialog and show the error text
                // in a short toast while the fragment is still attached.
                ProgressDialog.dismissProgressDialog();
                if (getActivity() != null) {
                    // error.toString gives the VolleyError class name followed by its message, if
                    // any.
                    Toast.makeText(getActivity(),error.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                try {
                    params.put("merchant_id",merchant_id);
                    // Same form as CreditFragment, with action "currentlead" instead of "credit".
                    params.put("action","currentlead");
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                return params;
            }

        };
        RequestQueue mRequestQueueSeek = AppRequestQueue.getInstance(getActivity());
        mRequestQueueSeek.add(strRequestServerSeek);
    }
}
