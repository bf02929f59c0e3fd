/*
 * Loads per-measure comparison figures for the signed-in merchant and lists them one per row.
 * getcompare posts the merchant id once when the screen opens. A success answer is turned into
 * Comapre objects and handed to CompareAdapter, which binds three fields of each object into a
 * row. Any other status leaves the list empty with no message, while a network error or a
 * malformed reply shows a toast.
 */
package com.mivetra.sp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Comapre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The merchant against the merchants of its category: for each measure (mname), the category's
 * average (avgphoto) and the merchant's own figure (your).
 */
public class CompareActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private TextView tvHeaderTitle;
    ImageView ivBackButton;
    String merchant_id;
    /**
     * Filled by the request's getParams; its single key is written again on each send.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compare_activity);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        tvHeaderTitle.setText(getString(R.string.pr_compare_title));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called once per creation; rotating the screen builds a new activity, which sends a new
        // request.
        getcompare();
    }

    public void getcompare() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcompare),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                List<Comapre> list = new ArrayList<>();
                                JSONArray array = jsonObject.getJSONArray("result");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Comapre comapre = new Comapre();
                                    // The fields come from differently named keys: name goes to
                                    // mname, average to avgphoto and yours to your. id is stored,
                                    // but no row shows it.
                                    comapre.id = object.getString("id");
                                    comapre.mname = object.getString("name");
                                    comapre.avgphoto = object.getString("average");
                                    comapre.your = object.getString("yours");
                                    list.add(comapre);
                                }
                                // A new adapter per answer replaces any earlier list; a grid with
                                // a span of 1 lays the rows out in a single column.
                                recyclerView.setAdapter(new CompareAdapter(CompareActivity.this, list));
                                recyclerView.setLayoutManager(new GridLayoutManager(CompareActivity.this, 1));
                            }
                        } catch (Exception e) {
                            // Reached by malformed JSON or by a row missing one of the four keys,
                            // and the whole list is dropped, not only that row.
                            e.printStackTrace();
                            Toast.makeText(CompareActivity.this, "Could not load the comparison.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error codes show the same message as a reply that
                // fails to parse.
                Toast.makeText(CompareActivity.this, "Could not load the comparison.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(CompareActivity.this).add(stringRequest);
    }

    /** One measure a row: its name, the category's average and the merchant's own figure. */
    static class CompareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        private final List<Comapre> data;

        CompareAdapter(Context context, List<Comapre> data) {
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row; the row's views are looked up on each bind instead of being held.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.compare_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1, so it always indexes into data.
            Comapre current = data.get(position);
            ((TextView) holder.itemView.findViewById(R.id.mname)).setText(current.mname);
            ((TextView) holder.itemView.findViewById(R.id.avgphoto)).setText(current.avgphoto);
            ((TextView) holder.itemView.findViewById(R.id.your)).setText(current.your);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
