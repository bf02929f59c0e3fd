/*
 * Loads the facilities for the merchant id stored in AppPreference from the getfacility endpoint
 * and lists each one with whether it is offered. onCreate finds the views, wires the back button
 * to finish the activity, then calls showdata. showdata posts merchant_id through Volley; the
 * success listener parses the JSON "result" array into Facility objects and hands them to
 * FacilityAdapter, which binds one name and one offered label per row. merchant_id must be read
 * before showdata runs, because getParams reads the field when the request is built for sending.
 */
package com.mivetra.sp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Facility;
import com.mivetra.sp.customview.ProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The facilities of the merchant's category, each with whether the merchant offers it.
 */
public class FacilityActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView txt, tvHeaderTitle;
    ImageView ivBackButton;
    String merchant_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list);
        // Read here, before showdata, so that getParams has the id to post.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        recyclerView = (RecyclerView) findViewById(R.id.reclycler);
        txt = (TextView) findViewById(R.id.txt);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getString(R.string.more_facility));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout manager is set now because the adapter only arrives later in the response,
        // and a RecyclerView with no layout manager shows nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showdata();
    }

    public void showdata() {
        // Both listeners dismiss this dialog first, so it closes on success, on an error, and on a
        // body that cannot be parsed.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.getfacility),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressDialog.dismissProgressDialog();
                        // A JSONException from any row, for example one missing "allow", lands in
                        // the catch and replaces the whole list with "No data found". No partial
                        // list is shown.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the exact status "success" builds a list. An empty "result"
                            // array still sets an empty adapter and hides txt.
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                List<Facility> data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Facility facility = new Facility();
                                    facility.facility_id = object.getString("facility_id");
                                    facility.facility_name = object.getString("facility_name");
                                    facility.allow = object.getString("allow");
                                    data.add(facility);
                                }
                                // A new adapter is built on each response and replaces any earlier
                                // list.
                                recyclerView.setAdapter(new FacilityAdapter(FacilityActivity.this, data));
                                txt.setVisibility(View.GONE);
                            } else {
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            txt.setVisibility(View.VISIBLE);
                            txt.setText("No data found");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the dialog closes; txt and the list keep
                // whatever they showed before.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs as the form-encoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(request);
    }

    /**
     * Keeps the parsed list as passed in and binds one facility_item row for each entry, so
     * getItemCount is the row count.
     */
    static class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.MyHolder> {

        private final Context context;
        private final List<Facility> data;

        FacilityAdapter(Context context, List<Facility> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.facility_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            Facility facility = data.get(position);
            holder.name.setText(facility.facility_name);
            // "1" selects the offered string; any other value, such as "0", selects the
            // not-offered string. setText with an int resolves the string resource id.
            holder.allow.setText(facility.allow.equals("1") ? R.string.facility_offered : R.string.facility_not_offered);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class MyHolder extends RecyclerView.ViewHolder {
            TextView name, allow;

            MyHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.name);
                allow = (TextView) view.findViewById(R.id.allow);
            }
        }
    }
}
