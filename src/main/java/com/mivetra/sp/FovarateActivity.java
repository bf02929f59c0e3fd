/*
 * Loads the customers who marked the merchant a favourite from the getfavourite endpoint and lists
 * their name, email, phone and date. onCreate reads merchant_id from AppPreference, finds the
 * views, makes the back button finish the activity, sets a linear layout, then calls showdata.
 * showdata posts merchant_id with Volley; on status "success" the listener turns each "result" row
 * into a Count and gives the list to FavouriteAdapter, which fills one favourite_item row per
 * Count. The merchant_id field has to be set before showdata, since getParams reads it when the
 * request is sent.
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
import com.mivetra.sp.Model.Count;
import com.mivetra.sp.customview.ProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customers who marked the merchant a favourite (abcdcount's fevorite_count counts them).
 */
public class FovarateActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView txt, tvHeaderTitle;
    ImageView ivBackButton;
    String merchant_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_list);
        // Must come before showdata, because the request's getParams reads this field.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        recyclerView = (RecyclerView) findViewById(R.id.reclycler);
        txt = (TextView) findViewById(R.id.txt);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getString(R.string.more_favourites));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before the request so the list can lay out as soon as the adapter is attached in
        // onResponse.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showdata();
    }

    public void showdata() {
        // Each listener dismisses this dialog as its first step, so the dialog closes on success,
        // on failure and on a body that cannot be parsed.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.getfavourite),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressDialog.dismissProgressDialog();
                        // Any JSONException falls to the catch, which shows "No data found" in
                        // place of the whole list, even if earlier rows parsed.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any status other than exactly "success" shows the empty text. A
                            // "success" response with an empty "result" array sets an empty
                            // adapter and hides txt.
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                List<Count> data = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Each row must carry all five keys; getString throws on a
                                    // missing one, which sends the whole response to the catch.
                                    Count count = new Count();
                                    count.id = object.getString("id");
                                    count.sname = object.getString("sname");
                                    count.email = object.getString("email");
                                    count.phone = object.getString("phone");
                                    count.posted_on = object.getString("posted_on");
                                    data.add(count);
                                }
                                // A fresh adapter is built on each response, replacing any list
                                // already shown.
                                recyclerView.setAdapter(new FavouriteAdapter(FovarateActivity.this, data));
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
                // An error only closes the dialog; txt and the list stay as they were.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(request);
    }

    /**
     * Holds the parsed Count list as passed in; each position binds one favourite_item row, and
     * getItemCount returns the list size.
     */
    static class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.MyHolder> {

        private final Context context;
        private final List<Count> data;

        FavouriteAdapter(Context context, List<Count> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.favourite_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            Count count = data.get(position);
            holder.name.setText(count.sname);
            holder.email.setText(count.email);
            holder.phone.setText(count.phone);
            // posted_on is shown exactly as the server sent it, with no date parsing or
            // formatting.
            holder.date.setText(count.posted_on);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Caches the four TextViews once per inflated row, so binding does not repeat
         * findViewById.
         */
        static class MyHolder extends RecyclerView.ViewHolder {
            TextView name, email, phone, date;

            MyHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.name);
                email = (TextView) view.findViewById(R.id.email);
                phone = (TextView) view.findViewById(R.id.phone);
                date = (TextView) view.findViewById(R.id.date);
            }
        }
    }
}
