/*
 * Shows the merchant's references in a list, along with the request link passed in as the ref_link
 * extra and a share button that sends that link as plain text. onCreate binds the views, shows the
 * link and wires sharing, then get_references posts the stored merchant id and turns each result
 * entry into a Reference. The nested ReferenceAdapter binds each Reference to one row. A
 * non-success status or a network error shows a message in the txt_cmd view instead.
 */
package com.mivetra.sp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The references customers left for the merchant, and the link (extra ref_link) that asks for
 * one, to share.
 */
public class View_references extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView txt, txt_link;
    Button share;
    private TextView tvHeaderTitle;
    ImageView ivBackButton;
    String merchant_id, ref_link;
    /**
     * A field rather than a local: getParams writes merchant_id into this same map on each call.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_references);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        txt = (TextView) findViewById(R.id.txt_cmd);
        txt_link = (TextView) findViewById(R.id.ref_link);
        share = (Button) findViewById(R.id.share);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        // The link is read once from the launching intent; it is used both for the visible text
        // and for the shared text.
        ref_link = getIntent().getStringExtra("ref_link");
        tvHeaderTitle.setText(getString(R.string.pr_references));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_link.setText(ref_link);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with text/plain and EXTRA_TEXT lets any sharing app take the link;
                // the chooser appears every time, titled from pr_share_link.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ref_link);
                startActivity(Intent.createChooser(intent, getString(R.string.pr_share_link)));
            }
        });
        // The list loads once per creation of the screen.
        get_references();
    }

    public void get_references() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_references),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string for a missing key, so an entry
                            // without mobileno still becomes a row with a blank mobile; only a
                            // missing status or result, or a non-object element, throws and leaves
                            // the list empty.
                            if (jsonObject.getString("status").equals("success")) {
                                List<Reference> list = new ArrayList<>();
                                JSONArray array = jsonObject.getJSONArray("result");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Reference reference = new Reference();
                                    reference.id = object.optString("ref_id");
                                    reference.relationship = object.optString("relationship");
                                    reference.customer_name = object.optString("customer");
                                    reference.crdate = object.optString("crdate");
                                    reference.mobileno = object.optString("mobileno");
                                    reference.message = object.optString("message");
                                    list.add(reference);
                                }
                                recyclerView.setAdapter(new ReferenceAdapter(View_references.this, list));
                                recyclerView.setLayoutManager(new GridLayoutManager(View_references.this, 1));
                            } else {
                                // Any status other than success shows No data found; the link and
                                // share button still work.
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
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load references");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The merchant id is read from the field when Volley builds the body.
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(View_references.this).add(stringRequest);
    }

    /** One reference a row: customer, date, relationship, mobile and message. */
    static class ReferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Built once from the activity context and reused for every row.
         */
        private final LayoutInflater inflater;
        /**
         * The list is kept as passed, not copied, so rows show its contents at bind time.
         */
        private final List<Reference> data;

        ReferenceAdapter(Context context, List<Reference> data) {
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row; attachToRoot false leaves the RecyclerView to attach the row.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.reference_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder keeps no view references, so the five views are looked up by id on every
            // bind; fields the server left out show as empty text.
            Reference current = data.get(position);
            ((TextView) holder.itemView.findViewById(R.id.customer_name)).setText(current.customer_name);
            ((TextView) holder.itemView.findViewById(R.id.crdate)).setText(current.crdate);
            ((TextView) holder.itemView.findViewById(R.id.relationship)).setText(current.relationship);
            ((TextView) holder.itemView.findViewById(R.id.mobileno)).setText(current.mobileno);
            ((TextView) holder.itemView.findViewById(R.id.message)).setText(current.message);
        }

        @Override
        public int getItemCount() {
            // The count is the size of the list passed in, so an empty result gives an empty list
            // without the No data found text.
            return data.size();
        }
    }
}
