/*
 * Loads the signed-in merchant's notifications once, when the activity is created, and shows them
 * in a one-column list. The request posts merchant_id and reads a status field from the reply. On
 * success, each entry of result becomes a Notifiacation row. Any other status shows the server's
 * msg in place of the list, and a network failure shows a fixed message instead.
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
import com.mivetra.sp.Adapter.NotificationAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Notifiacation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The merchant's notifications, opened from the dashboard bell.
 */
public class Notification_List extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView txt, tvHeaderTitle;
    ImageView ivBackButton;
    String merchant_id;
    /**
     * A single map kept for the activity's whole life; getParams writes the same key into it on
     * each call, so repeated requests don't make it grow.
     */
    Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list);
        // Read once here, before showdata queues the request whose getParams sends it.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        recyclerView = (RecyclerView) findViewById(R.id.mServic);
        txt = (TextView) findViewById(R.id.txt_cmd);
        tvHeaderTitle.setText(getResources().getString(R.string.lead_notifications));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showdata();
    }

    /**
     * Shows no progress dialog; until the reply arrives the list is empty and the message view
     * keeps whatever the layout gives it.
     */
    public void showdata() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_notification_list),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                List<Notifiacation> list = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Notifiacation notifiacation = new Notifiacation();
                                    // The keys natification and decrption are read exactly as the
                                    // server spells them; a missing key throws, the catch below
                                    // swallows it, and no list or message is shown.
                                    notifiacation.id = object.getString("id");
                                    notifiacation.c_date = object.getString("c_date");
                                    notifiacation.natification = object.getString("natification");
                                    notifiacation.decrption = object.getString("decrption");
                                    list.add(notifiacation);
                                }
                                recyclerView.setAdapter(new NotificationAdapter(Notification_List.this, list));
                                // A GridLayoutManager with span 1 lays rows out like a vertical
                                // list.
                                recyclerView.setLayoutManager(new GridLayoutManager(Notification_List.this, 1));
                            } else {
                                // The server's msg covers both an empty result and a rejected
                                // request, since any status other than success ends here.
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
                // The fixed English text is shown instead of a resource string, so it stays in
                // English whatever locale the app uses.
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load notifications");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
}
