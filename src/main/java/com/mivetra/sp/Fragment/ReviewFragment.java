/*
 * Fetches the merchant's reviews from a server endpoint and lists them one per row, showing a text
 * line when there are none or the load fails. onCreateView reads merchant_id from AppPreference
 * and calls shodata. shodata posts only that id through the shared Volley queue behind a progress
 * dialog. The reply's "result" items become Review beans for a ReviewAdapter, with each item's
 * "status_label" and "gallery_path" copied into the status and images fields.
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
import com.mivetra.sp.Adapter.ReviewAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Review;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewFragment extends Fragment {
    View v;
    private TextView tvHeaderTitle,filtertext;
    RecyclerView recyclerView;
    private TextView txt;
    ReviewAdapter reviewAdapter;
    /**
     * Body map kept across calls; its single merchant_id key is replaced on every request.
     */
    Map<String, String> params = new HashMap<>();

    /**
     * Static and shared by all ReviewFragment instances; onCreateView refreshes it before each
     * request.
     */
    public static String merchant_id,respones_count;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout, and so the same mServic and txt_cmd ids, as QuotationFragment.
        v= inflater.inflate(R.layout.reviewfragment,null);
        recyclerView = (RecyclerView) v.findViewById(R.id.mServic);
        txt=(TextView)v.findViewById(R.id.txt_cmd);
        merchant_id = AppPreference.getInstance(getActivity()).getData("merchant_id");
        shodata();
        return v;
    }



    public void shodata() {
        ProgressDialog.showProgressDialog(getActivity(),"");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getreview), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Closed before parsing so that a JSON error caught below leaves no dialog
                    // open.
                    ProgressDialog.dismissProgressDialog();
                    List<Review> beanList = new ArrayList<Review>();
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without "status" throws here and lands in the catch with the failure
                    // text; a status other than "success" shows the empty text instead.
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            // Each item needs all six keys; if one is missing the loop stops, the
                            // rows set from earlier items stay visible, and the failure text is
                            // shown with them.
                            JSONObject jsonObjectdata = array.getJSONObject(i);
                            Review bean = new Review();
                            bean.review_id = jsonObjectdata.getString("review_id");
                            bean.r_name = jsonObjectdata.getString("review");
                            bean.created_by=jsonObjectdata.getString("created_by");
                            bean.status=jsonObjectdata.getString("status_label");
                            bean.rdate=jsonObjectdata.getString("review_date");
                            bean.images=jsonObjectdata.getString("gallery_path");
                            beanList.add(bean);
                            // Rebuilt and set on each iteration; the final adapter holds every
                            // parsed review. An empty array shows the empty message.
                            reviewAdapter = new ReviewAdapter(getActivity(),beanList);
                            recyclerView.setAdapter(reviewAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
                        }
                        if (beanList.isEmpty()) {
                            txt.setVisibility(View.VISIBLE);
                            txt.setText("No data found");
                        }
                    } else {
                        txt.setVisibility(View.VISIBLE);
                        txt.setText("No data found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    txt.setVisibility(View.VISIBLE);
                    txt.setText("Unable to load reviews");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called outside any try, so the failure text below is set only if this call
                // returns normally.
                ProgressDialog.dismissProgressDialog();
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load reviews");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                try {
                    // Only merchant_id is sent; the endpoint itself comes from the getreview
                    // string resource.
                    params.put("merchant_id", merchant_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(getActivity());
        // The listeners run when the queue delivers the reply, after onCreateView has already
        // returned.
        requestQueue.add(stringRequest);
    }

}
