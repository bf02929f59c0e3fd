/*
 * Fetches the merchant's profile link and lets the user share it as plain text through the system
 * chooser. onCreate wires the back arrow and the share button, then calls getmerchant_info, whose
 * reply fills the link label. The share button reads that label at the moment of the tap. A failed
 * request disables sharing and shows a short message.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Invites a friend: shares the merchant's profile link (from getMerchantInfo) through the
 * system's share sheet.
 */
public class InviteFriendActivity extends AppCompatActivity {

    TextView tvHeaderTitle, link;
    ImageView ivBackButton;
    Button btn_share;
    String merchant_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend);
        // Read once, and the request sends this stored value as merchant_id.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        link = (TextView) findViewById(R.id.link);
        btn_share = (Button) findViewById(R.id.btnShare);
        tvHeaderTitle.setText(getString(R.string.more_invite));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The label is read at tap time, so a tap before the reply arrives shares the
                // invite text, a space, and the label's text as it stands then.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text) + " " + link.getText());
                // createChooser shows the app picker every time, even when a default app for
                // plain-text sends has been set.
                startActivity(Intent.createChooser(intent, getString(R.string.more_invite)));
            }
        });
        getmerchant_info();
    }

    public void getmerchant_info() {
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                // Only the first element of result is used. A missing key or an
                                // empty array throws and is caught, which leaves the label
                                // unchanged and sharing still enabled.
                                link.setText(jsonObject.getJSONArray("result").getJSONObject(0).getString("profile_link"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failed request disables sharing; a reply with another status leaves the
                // button enabled.
                btn_share.setEnabled(false);
                Toast.makeText(InviteFriendActivity.this, "Unable to load profile link", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // A fresh map is built on each call, so each request carries only merchant_id.
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(request);
    }
}
