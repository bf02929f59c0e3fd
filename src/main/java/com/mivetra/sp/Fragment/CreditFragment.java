/*
 * Shows the merchant's credit plan history. onCreateView reads merchant_id, binds the recycler
 * view and message text, and calls showdata. showdata posts merchant_id with action "credit" to
 * the getplan_history endpoint. Each element of the reply's result array becomes a Credit holding
 * id, name, amount, start date and credit count, listed through a CreditAdapter in a one-column
 * grid.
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
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CreditAdapter;
import com.mivetra.sp.Adapter.Lead_detailsAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Credit;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditFragment extends Fragment {
    View v;
    RecyclerView recyclerView;
    Button btn_resedules;
    TextView txt,tvTime1,tv;
    Lead_detailsAdapter lead_detailsAdapter;
CreditAdapter creditAdapter;
    /**
     * Form body; getParams sets merchant_id and action on every request.
     */
    Map<String, String> params = new HashMap<>();
    String merchant_id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view gets no container layout params.
        v = inflater.inflate(R.layout.reviewfragment, null);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        recyclerView = (RecyclerView)v.findViewById(R.id.mServic);
        tv = (TextView)v.findViewById(R.id.txt_cmd);
        showdata();
        return v;
    }

    public void showdata(){
    // A reply or a failed request dismisses this dialog.
    ProgressDialog.showProgressDialog(getActivity(), "");
    StringRequest strRequestServerSeek = new StringRequest(Request.Method.POST, getString(R.string.getplan_history),
            new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        // Cleared before parsing so the spinner never outlives a malformed reply.
                        ProgressDialog.dismissProgressDialog();
                        List<Credit> list = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        // No status check is made here; a missing "result" array throws, and the
                        // catch shows the no-data text.
                        JSONArray manArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < manArray.length(); i++) {
                            JSONObject object = manArray.getJSONObject(i);
                            Credit search = new Credit();
                            // Field mapping: rs holds plan_amount, dates holds plan_start_date and
                            // credits holds credit.
                            search.id=object.getString("plan_id");
                            search.name=object.getString("plan_name");
                            search.rs=object.getString("plan_amount");
                            search.dates=object.getString("plan_start_date");
                            search.credits=object.getString("credit");
                            list.add(search);
                            // The adapter is replaced after each row; an empty result array sets
                            // no adapter, and since no empty check follows the loop, no message is
                            // shown either.
                            creditAdapter = new CreditAdapter(getActivity(), list);
                            recyclerView.setAdapter(creditAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                        }
                    } catch (Exception e) {
                        // A parse failure partway through keeps the rows already shown and also
                        // shows the no_data text.
                        e.printStackTrace();
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(R.string.no_data);
                    }
                }
            }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Only the spinner is cleared; the user gets no error message.
            ProgressDialog.dismissProgressDialog();

        }
    }) {
        @Override
        protected Map<String, String> getParams() {
            try {
                params.put("merchant_id",merchant_id);
                // The action key is sent alongside merchant_id; CurreentLead sends the same key
                // with "currentlead".
                params.put("action","credit");
            }
            catch (Exception e){
                e.printStackTrace();
            }
            return params;
        }

    };
    RequestQueue mRequestQueueSeek = AppRequestQueue.getInstance(getActivity());
        // Queued on the shared application queue; the listeners run once it completes.
        mRequestQueueSeek.add(strRequestServerSeek);
}
}
