/*
 * Stand-in for the sign-in service, which is missing and is not rebuilt: a plain launcher with a
 * mobile number and a password. One call to the backend's merchant_login; on success it saves the
 * merchant's keys (with the names of its city and location) through AppPreference and opens the
 * home screen.
 */
package com.mivetra.sp.stubs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.MainActivity;
import com.mivetra.sp.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SignInActivity extends AppCompatActivity {

    public EditText mobile;
    public EditText password;
    public Button signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 96, 48, 48);
        mobile = new EditText(this);
        mobile.setHint("Mobile number");
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        signIn = new Button(this);
        signIn.setText("Sign in");
        layout.addView(mobile);
        layout.addView(password);
        layout.addView(signIn);
        setContentView(layout);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.merchant_login),
                response -> {
                    try {
                        JSONObject reply = new JSONObject(response);
                        if (!reply.getString("status").equals("success")) {
                            Toast.makeText(this, reply.getString("msg"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        JSONObject user = reply.getJSONArray("result").getJSONObject(0);
                        AppPreference preference = AppPreference.getInstance(this);
                        for (String key : new String[]{"merchant_id", "user_name", "email", "mobile", "category_id", "break_slot",
                                "city", "location"}) {
                            preference.saveData(key, user.getString(key));
                        }
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } catch (Exception e) {
                        Toast.makeText(this, "Sign-in failed", Toast.LENGTH_LONG).show();
                    }
                },
                error -> Toast.makeText(this, "Server not reachable", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile.getText().toString().trim());
                params.put("password", password.getText().toString());
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }
}
