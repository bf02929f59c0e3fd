/*
 * Loads the merchant's albums from the server and turns them into tabs. onCreate reads merchant_id
 * from AppPreference, stores "position" as "0" and calls getalbums, which posts merchant_id. On a
 * success reply it refills the static album list, adds one tab per album in the same order, and
 * only then puts Social_alubums in the container. A non-success status or a network error shows a
 * message in txt instead.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.Social_alubums;
import com.mivetra.sp.Model.Portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The merchant's work albums: one tab per album (mFragmentTitleList1 holds their ids in tab
 * order, the name in images) over one Social_alubums, which shows the selected tab's photos.
 */
public class Alumbs_tabs extends AppCompatActivity {

    /**
     * Static so the fragment can reach the tabs without a reference to the activity; onDestroy
     * clears it.
     */
    public static TabLayout tabLayout;
    /**
     * Index i holds the album behind tab i, so a tab position selects an album id here.
     */
    public static List<Portfolio> mFragmentTitleList1 = new ArrayList<>();
    private TextView tvHeaderTitle, txt;
    ImageView ivBackButton;
    String merchant_id;
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alumbs_tabs);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        txt = (TextView) findViewById(R.id.txt_cmd);
        tvHeaderTitle.setText(getString(R.string.pr_albums));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AppPreference appPreference = AppPreference.getInstance(this);
        merchant_id = appPreference.getData("merchant_id");
        // The first tab is the one shown at the start.
        appPreference.saveData("position", "0");
        getalbums();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still belongs to this instance, so a newer Alumbs_tabs that has
        // already set its own tab layout keeps it.
        if (tabLayout != null && tabLayout.getContext() == this) {
            tabLayout = null;
        }
        super.onDestroy();
    }

    public void getalbums() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getalbums),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray array = jsonObject.getJSONArray("result");
                                // Cleared before refilling so a repeated load does not duplicate
                                // albums; the new entries keep the server's order.
                                mFragmentTitleList1.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Portfolio album = new Portfolio();
                                    album.id = object.getString("album_id");
                                    album.images = object.getString("album_name");
                                    mFragmentTitleList1.add(album);
                                    tabLayout.addTab(tabLayout.newTab().setText(album.images));
                                }
                                // Placed after the loop, so the fragment starts with every album
                                // and tab already present.
                                getSupportFragmentManager().beginTransaction().replace(R.id.container, new Social_alubums()).commit();
                            } else {
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");
                            }
                        } catch (Exception e) {
                            // A malformed reply or a missing key ends up here; the error is only
                            // printed and the screen keeps whatever it already showed.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                txt.setVisibility(View.VISIBLE);
                txt.setText("Unable to load albums");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley asks for the body when it sends the request; each call writes merchant_id
                // over the same key in the shared map.
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(Alumbs_tabs.this).add(stringRequest);
    }
}
