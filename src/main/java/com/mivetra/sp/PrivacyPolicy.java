/*
 * Loads the privacy policy text from the server and shows it as formatted HTML under a "Privacy
 * Policy" header. onCreate sets up the header and back button, then calls getdatat, which POSTs
 * the page name and renders the returned page_content.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrivacyPolicy extends AppCompatActivity {
    TextView textView,tvHeaderTitle;
    ImageView ivBackButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the about_us layout. Only the header text differs.
        setContentView(R.layout.about_us);
        textView = (TextView) findViewById(R.id.term);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);

        tvHeaderTitle.setText(title());
        ivBackButton.setVisibility(View.VISIBLE);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        getdatat();
    }

    /**
     * POSTs to the terms-and-conditions endpoint and picks the privacy page through the "page"
     * parameter. It shows a progress dialog until a response or an error arrives.
     */
    public void getdatat() {
        ProgressDialog.showProgressDialog(PrivacyPolicy.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getTermAndCondition), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);

                    String page_content = jsonObject.getString("page_content");

                    String str = page_content;


                    // Parses the HTML twice. The inner call turns entity-escaped markup such as
                    // &lt;b&gt; into literal tags, and the outer call renders those tags as styled
                    // text. Real tags in the content would be stripped by the first pass.
                    Spanned sanshka = Html.fromHtml(Html.fromHtml(str).toString());

                    textView.setText(sanshka);


                } catch (Exception e) {
                    // A missing page_content key lands here and leaves the text view empty.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and no text is shown.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();


                // The page name is sent as a form field and selects which page the server returns.
                param.put("page", page());

                return param;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(PrivacyPolicy.this);
        requestQueue.add(stringRequest);
    }

    /** The header title; How_It_Work and FAQ show their own pages on this screen. */
    protected String title() {
        return "Privacy Policy";
    }

    /** The page of getTermAndCondition that this screen shows. */
    protected String page() {
        return "privacy policy";
    }
}
