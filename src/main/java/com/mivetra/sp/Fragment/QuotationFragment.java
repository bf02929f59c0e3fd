/*
 * Loads the signed-in merchant's quotations from a server endpoint and shows them as a one-column
 * list, with a text line for the empty or failed case. onCreateView inflates the layout, reads
 * merchant_id from AppPreference and starts shodata. shodata shows a progress dialog and posts
 * through the shared Volley queue. The response listener parses the reply into Quotation beans and
 * hands them to a QuotationAdapter; the error listener clears the dialog and shows a failure
 * message.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.QuotationAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Quotation;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotationFragment extends Fragment {
    /**
     * Root view returned by onCreateView; the shodata callbacks later write into recyclerView and
     * txt found inside it.
     */
    View v;
    private TextView tvHeaderTitle,filtertext;
    RecyclerView recyclerView;
    private TextView txt;
    QuotationAdapter quotationAdapter;
    /**
     * Form fields for the POST body, kept as a field, so each shodata call puts the same three
     * keys again and replaces the earlier values instead of adding entries.
     */
    Map<String, String> params = new HashMap<>();

    /**
     * Static, so the value is shared by every QuotationFragment instance and overwritten by each
     * onCreateView.
     */
    public static String merchant_id,respones_count;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters set on the layout's root are not
        // applied; ReviewFragment uses the same layout id.
        v= inflater.inflate(R.layout.reviewfragment,null);
        recyclerView = (RecyclerView) v.findViewById(R.id.mServic);
        txt=(TextView)v.findViewById(R.id.txt_cmd);
        // Read before shodata so that getParams finds it set when Volley builds the request body.
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        shodata();
        return v;
    }



    public void shodata() {
        // Shown before the request is queued; the success and error listeners both close it.
        ProgressDialog.showProgressDialog(getActivity(),"");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getquotation), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed first, inside the try, so a reply that fails to parse still clears
                    // the dialog.
                    ProgressDialog.dismissProgressDialog();
                    // A fresh list for each response, so nothing from an earlier load is kept.
                    List<Quotation> beanList = new ArrayList<Quotation>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Any status other than "success" shows the empty message; a missing "status"
                    // key throws and shows the load failure message.
                    if (status.equals("success")) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            // Every listed key must be present in each item; a missing one throws,
                            // the catch shows the failure text, and any adapter already set from
                            // earlier items stays on screen. For example, if the third item lacks
                            // "email", the two parsed items remain listed beside the failure
                            // message.
                            JSONObject jsonObjectdata = array.getJSONObject(i);
                            Quotation bean = new Quotation();
                            bean.q_id = jsonObjectdata.getString("id");
                            bean.q_name = jsonObjectdata.getString("name");
                            bean.phone=jsonObjectdata.getString("phone");
                            bean.email=jsonObjectdata.getString("email");
                            bean.description=jsonObjectdata.getString("description");
                            bean.status=jsonObjectdata.getString("status");
                            bean.q_date = jsonObjectdata.getString("date");
                            beanList.add(bean);
                            // A new adapter is built and set on every pass of the loop; only the
                            // last one, holding the full list, stays. An empty "result" array shows
                            // the empty message.
                            quotationAdapter = new QuotationAdapter(getActivity(),beanList);
                            recyclerView.setAdapter(quotationAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
                        }
                        if (beanList.isEmpty()) {
                            txt.setVisibility(View.VISIBLE);
                            txt.setText("No data found");
                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        txt.setVisibility(View.VISIBLE);
                        txt.setText("No data found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    txt.setVisibility(View.VISIBLE);
                    txt.setText("Unable to load quotations");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Wrapped in its own try so that a problem closing the dialog does not stop
                    // the failure text below from being shown.
                    ProgressDialog.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load quotations");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                try {
                    params.put("merchant_id", merchant_id);
                    params.put("action", "list");
                    params.put("quotation_id", "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        // Queued on the app-wide queue from AppRequestQueue; the listeners run later, after
        // onCreateView has already returned the view.
        requestQueue.add(stringRequest);
    }


}
