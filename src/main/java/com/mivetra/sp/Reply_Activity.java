/*
 * Lets the merchant answer one customer review. onCreate reads merchant_id from AppPreference and
 * review_id from the Intent, then get_data() loads the review's author, text and date into
 * read-only fields. The submit button calls postdata(), which checks the reply field, posts the
 * reply with the same ids and shows the server's msg as a toast.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reply_Activity extends AppCompatActivity {
    Button btn1,btn2;
    EditText et1,et2,et3,et4;
    private TextView tvHeaderTitle,filtertext;
    String merchant_id,review_id;
    ImageView ivBackButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_review);

        et1 = (EditText)findViewById(R.id.cname);
        et2 = (EditText)findViewById(R.id.review);
        et3 = (EditText)findViewById(R.id.dtime);
        et4 = (EditText)findViewById(R.id.reply);
        btn1 = (Button)findViewById(R.id.back);
        btn2 = (Button)findViewById(R.id.submit);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        // merchant_id must be read here, before any request, because both getParams bodies send
        // it.
        AppPreference appPreference = AppPreference.getInstance(getApplicationContext());
        merchant_id = appPreference.getData("merchant_id");
        // The header arrow is made visible and finishes this activity when tapped.
        ivBackButton.setVisibility(View.VISIBLE);
        tvHeaderTitle.setText(getResources().getString(R.string.rr0));
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Read before get_data() is called. If the extra is missing, the value is null and is
        // still put into params.
        review_id = getIntent().getStringExtra("review_id");

        // Unlike the header arrow, this starts a new Other_tab activity on top of this one instead
        // of finishing.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Reply_Activity.this,Other_tab.class);
                startActivity(intent);
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postdata();
            }
        });

        // Runs once per onCreate, so the review is reloaded whenever the activity is recreated.
        get_data();

    }

    /**
     * Posts merchant_id and review_id to the reviewdetails URL and fills the first three fields
     * from result. On any status other than success those fields stay empty.
     */
    public void get_data() {
        ProgressDialog.showProgressDialog(Reply_Activity.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.reviewdetails),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is dismissed before parsing, so a bad body still closes
                            // it and the exception is only printed.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jObject = new JSONObject(response);

                            String msg = jObject.getString("status").toString();
                            if (msg.equals("success")) {
                                JSONArray jsonarr = jObject.getJSONArray("result");
                                // Each entry overwrites the same fields, so with several results
                                // the last one is shown.
                                for (int i = 0; i < jsonarr.length(); i++) {
                                    JSONObject jsonObject = jsonarr.getJSONObject(i);
                                    String created_by = jsonObject.getString("created_by");
                                    String review = jsonObject.getString("review");
                                    String review_date = jsonObject.getString("review_date");
                                    String review_time = jsonObject.getString("review_time");

                                    et1.setText(created_by);
                                    et2.setText(review);
                                    et3.setText(review_date + " " + review_time );

                                    // These fields are disabled so that only the reply field, et4,
                                    // stays editable.
                                    et1.setEnabled(false);
                                    et2.setEnabled(false);
                                    et3.setEnabled(false);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // On a failed request the dialog closes, a short message appears and the fields keep
            // their current text.
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                Toast.makeText(Reply_Activity.this, "Unable to load the review", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley reads this when it builds the POST body, so both fields must already be set.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("review_id", review_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(Reply_Activity.this);
        requestQueue.add(stringRequest);
    }



    /**
     * Validates the reply before sending. With an empty reply no request is made, the field shows
     * Required and takes focus.
     */
    public void postdata() {

        // Only a fully empty string is rejected; a reply made of spaces passes the check and is
        // sent as typed.
        if (et4.getText().toString().equalsIgnoreCase("")) {
            et4.setError("Required");
            et4.requestFocus();
        }
        else {
            ProgressDialog.showProgressDialog(Reply_Activity.this, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.reply_review),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                ProgressDialog.dismissProgressDialog();

                                // Both status and msg must be present. If msg is missing,
                                // getString throws and no toast appears.
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("msg").toString();
                                // Both branches show the server's msg, so success and failure text
                                // reach the user the same way and the screen stays open either
                                // way.
                                if (status.equals("success")) {
                                    Toast.makeText(Reply_Activity.this, message.toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Reply_Activity.this, message.toString(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialog.dismissProgressDialog();
                    Toast.makeText(Reply_Activity.this, "Reply not sent", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                         params.put("merchant_id", merchant_id);
                        params.put("review_id", review_id);
                        // The reply is read from et4 when Volley builds the body, not when the
                        // button was pressed, and is sent under the key replay_msg.
                        params.put("replay_msg", et4.getText().toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };

            // Pressing submit twice with text present sends two separate requests.
            RequestQueue requestQueue = AppRequestQueue.getInstance(Reply_Activity.this);
            requestQueue.add(stringRequest);
        }
    }

}
