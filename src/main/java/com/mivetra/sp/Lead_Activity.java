/*
 * Shows one lead across two pages, with Lead_details at position 0 and User_details at position 1,
 * kept in step with a radio group. onCreate copies the lead_id and credits extras into static
 * fields before building the pager, so the pages can read them. It then requests the merchant's
 * record. The reply's credit value goes into the static txt_id1 and into the balance label.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.PagerAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.Lead_details;
import com.mivetra.sp.Fragment.User_details;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One lead (extras lead_id and credits, its price): its details (page 0) and its customer
 * (page 1). The pages read the lead, its price and the merchant's credit balance from the static
 * fields.
 */
public class Lead_Activity extends AppCompatActivity {

    /**
     * Static, so each new Lead_Activity overwrites the values of any earlier one, and txt_id1
     * keeps its earlier value, or null, until the merchant reply arrives.
     */
    public static String lead_id1, creditsamt, txt_id1;

    private RadioGroup radioGroup;
    private ViewPager pager;
    private TextView tvHeaderTitle, txt_id;
    private ImageView ivBackButton;
    String merchant_id;
    /**
     * Kept across calls, and getParams puts merchant_id into this same map each time.
     */
    Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lead_activity);
        // Set before the pager is built, so the pages see this lead's values rather than those of
        // an earlier one.
        lead_id1 = getIntent().getStringExtra("lead_id");
        creditsamt = getIntent().getStringExtra("credits");
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        txt_id = (TextView) findViewById(R.id.txt_id);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        pager = (ViewPager) findViewById(R.id.viewpager);
        tvHeaderTitle.setText(getResources().getString(R.string.lead_lead));
        ivBackButton.setVisibility(View.VISIBLE);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new Lead_details());
        fragments.add(new User_details());
        pager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 1 checks rbUser, and every other page checks rbDetails.
                radioGroup.check(position == 1 ? R.id.rbUser : R.id.rbDetails);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // After a swipe, the check lands here asking for the page already shown, so the
                // two listeners settle after one round.
                pager.setCurrentItem(checkedId == R.id.rbUser ? 1 : 0);
            }
        });
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getmerchant_info();
    }

    /** The merchant's credit balance, which a purchase is checked against. */
    public void getmerchant_info() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray resultArray = jsonObject.getJSONArray("result");
                                // Each element overwrites txt_id1 and the label, so with several
                                // elements the last one's credit stays, and with none both keep
                                // their earlier values.
                                for (int j = 0; j < resultArray.length(); j++) {
                                    txt_id1 = resultArray.getJSONObject(j).getString("credit");
                                    // The credit text is passed as the format argument of
                                    // lead_balance.
                                    txt_id.setText(getString(R.string.lead_balance, txt_id1));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The label shows the error, but txt_id1 keeps whatever value it had.
                txt_id.setText("Unable to load balance");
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
