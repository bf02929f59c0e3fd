/*
 * Validates a password change form and sends it to the server. A tap on save checks the fields in
 * order, stops at the first problem and marks only that field. Otherwise change_password posts the
 * merchant id and the two passwords, and it closes the screen when the server reports success.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.customview.ProgressDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the merchant's password: the current one, and the new one typed twice. The server
 * checks the current password.
 */
public class ChangePassword extends AppCompatActivity {

    EditText et1, et2, et3;
    Button btn_save;
    TextView tvHeaderTitle;
    ImageView ivBackButton;
    String merchant_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        // Read once here and reused for every save from this screen.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        et1 = (EditText) findViewById(R.id.old_password);
        et2 = (EditText) findViewById(R.id.new_password);
        et3 = (EditText) findViewById(R.id.confirm_password);
        btn_save = (Button) findViewById(R.id.btnSave);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tvHeaderTitle.setText(getString(R.string.more_change_password));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order decides the message shown: an empty current password is reported
                // first, then an empty new one. An empty confirmation with a filled new password
                // fails the equality test and shows the mismatch error.
                if (et1.getText().toString().isEmpty()) {
                    et1.setError("Please fill out this field");
                } else if (et2.getText().toString().isEmpty()) {
                    et2.setError("Please fill out this field");
                } else if (!et2.getText().toString().equals(et3.getText().toString())) {
                    et3.setError("Passwords do not match");
                } else {
                    change_password();
                }
            }
        });
    }

    public void change_password() {
        // Each listener dismisses this dialog as its first step.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.change_password),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressDialog.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server's msg is shown whatever the status. Only status success
                            // closes the screen, so a refused change leaves the form filled for
                            // another try.
                            Toast.makeText(ChangePassword.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            if (jsonObject.getString("status").equals("success")) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                Toast.makeText(ChangePassword.this, "Password could not be changed. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                // The confirmation is only checked on the device; the body carries the current
                // password and the new one.
                params.put("old_password", et1.getText().toString());
                params.put("new_password", et2.getText().toString());
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(request);
    }
}
