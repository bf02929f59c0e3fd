/*
 * Shows the questions and answers recorded for one lead, which comes in as the lead_id extra and
 * is scoped by the stored merchant id. onCreate binds the header and back button, then getdata
 * posts both ids and fills a one-column list of question and answer pairs from the result.
 * Otherwise the txt_cmd view shows the server's msg or a fixed error text.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.Lead_detailsAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Question_lead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every question the customer answered for one lead (extra lead_id).
 */
public class View_question extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView txt, tvHeaderTitle;
    ImageView ivBackButton;
    String merchant_id, lead_id;
    /**
     * A field rather than a local: getParams writes into this same map and overwrites merchant_id
     * and lead_id each time it is called.
     */
    Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_question);
        // lead_id comes only from the launching intent and is read once for the single request.
        lead_id = getIntent().getStringExtra("lead_id");
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        txt = (TextView) findViewById(R.id.txt_cmd);
        tvHeaderTitle.setText(getResources().getString(R.string.lead_questions));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One request per creation of the screen; nothing reloads it later.
        getdata();
    }

    public void getdata() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getquestion),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status success builds the list; each row takes que as the
                            // question and ans as the answer, and a missing key throws, is logged,
                            // and leaves the screen blank.
                            if (jsonObject.getString("status").equals("success")) {
                                List<Question_lead> list = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Question_lead question_lead = new Question_lead();
                                    question_lead.question_name = jsonObject1.getString("que");
                                    question_lead.answer = jsonObject1.getString("ans");
                                    list.add(question_lead);
                                }
                                // The one-column grid lays the rows out as a plain vertical list.
                                recyclerView.setAdapter(new Lead_detailsAdapter(View_question.this, list));
                                recyclerView.setLayoutManager(new GridLayoutManager(View_question.this, 1));
                            } else {
                                // Any other status shows the server's own msg text; if msg is
                                // absent the lookup throws and nothing is shown.
                                txt.setVisibility(View.VISIBLE);
                                txt.setText(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure gets a fixed message instead of the server text.
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load questions");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Both ids are read from the fields when Volley builds the body.
                params.put("merchant_id", merchant_id);
                params.put("lead_id", lead_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
}
