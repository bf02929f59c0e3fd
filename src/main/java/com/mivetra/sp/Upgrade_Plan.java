/*
 * Shows a merchant's credit balance, a two-page pager of credit and debit history fragments kept
 * in step with a radio group, and an upgrade button that opens a dialog listing subscription plans
 * fetched from the server. onCreate binds the views and wires the listeners, then posts a
 * merchant-info request. Its response stores the "credit" value in the static credits_plan and
 * shows it in the balance view. The plan request, sent on each button press, later copies that
 * same value into every plan row. Both requests POST the stored merchant_id through the shared
 * AppRequestQueue.
 */
package com.mivetra.sp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.PagerAdapter;
import com.mivetra.sp.Adapter.PlanesAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.BasicInProfile;
import com.mivetra.sp.Fragment.CreditFragment;
import com.mivetra.sp.Fragment.Debit_History;
import com.mivetra.sp.Model.Credits;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the back button registered in initViews; the upgrade
 * button uses its own anonymous listener.
 */
public class Upgrade_Plan extends AppCompatActivity implements View.OnClickListener {

    private RadioGroup radioGroup;
    private ViewPager pager;
    Button btn_upgrate;
    RecyclerView recyclerView;
    /**
     * Read once from preferences in initViews; each request's getParams reads this field when
     * Volley builds the body, not when the request is created.
     */
    String merchant_id;

    /**
     * credits_plan is static, so it outlives this activity instance: it holds the last "credit"
     * value parsed by getmerchant_info and is null until the first successful response.
     */
    public static String creditsamt, credits_plan, lead_id1;

    private PagerAdapter mPagerAdapter;
    private TextView tvHeaderTitle, respones_txt, balance;
    private ImageView ivBackButton;
    BasicInProfile basicInProfile;
    PlanesAdapter planesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_plan);
        // initViews must come first, because the merchant-info response writes into balance and
        // its getParams reads merchant_id, both assigned there.
        initViews();
        getmerchant_info();

    }

    private void initViews() {
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btn_upgrate = (Button) findViewById(R.id.pay_now);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        tvHeaderTitle.setText(getResources().getString(R.string.u0));
        ivBackButton.setVisibility(View.VISIBLE);
        getIntent();
        balance = (TextView) findViewById(R.id.balance);


        btn_upgrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press builds a new dialog and fetches the plans again, so the list reflects
                // the server at that moment.
                final Dialog dialog = new Dialog(Upgrade_Plan.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.current_layout);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                recyclerView = (RecyclerView) dialog.findViewById(R.id.mServic);

                StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.SubscriptionPlans),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    List<Credits> creditsList = new ArrayList<Credits>();
                                    JSONObject jObj = new JSONObject(response);
                                    String status = jObj.getString("status");
                                    // Only the exact, case-sensitive string "success" counts; the
                                    // key must exist or getString throws into the catch below.
                                    if (status.equals("success")) {
                                        JSONArray resultjArray = jObj.getJSONArray("result");
                                        // Each pass builds a new adapter over the list so far, so
                                        // with three plans three adapters are set and the last
                                        // shows all three; an empty array sets no adapter at all.
                                        for (int i = 0; i < resultjArray.length(); i++) {
                                            JSONObject resultjObj = resultjArray.getJSONObject(i);
                                            Credits credits = new Credits();

                                            credits.id = resultjObj.getString("id");
                                            credits.plan_name = resultjObj.getString("plan_name");

                                            credits.price = resultjObj.getString("payable_price");
                                            credits.actual_price = resultjObj.getString("actual_price");
                                            credits.discount_type = resultjObj.getString("discount_type");
                                            credits.discount_value = resultjObj.getString("discount_value");
                                            credits.limits = resultjObj.getString("credit_limit");

                                            credits.status = resultjObj.getString("status");
                                            // Copies the static credits_plan at parse time; if the
                                            // merchant-info response has not arrived yet, every
                                            // row gets null.
                                            credits.credits = credits_plan;

                                            creditsList.add(credits);

                                            planesAdapter = new PlanesAdapter(Upgrade_Plan.this, creditsList);
                                            recyclerView.setAdapter(planesAdapter);

                                            RecyclerView.LayoutManager mLayoutManager = null;
                                            mLayoutManager = new GridLayoutManager(Upgrade_Plan.this, 1);
                                            recyclerView.setLayoutManager(mLayoutManager);
                                        }
                                    } else {
                                        // Any status other than "success" hides the list, leaving
                                        // the dialog empty; a parse failure or a network error
                                        // leaves it visible but with no adapter, and says so.
                                        recyclerView.setVisibility(View.GONE);
                                    }


                                } catch (Exception e) {
                                    // Reached when any plan field is missing or the body is not
                                    // JSON, since getString and the JSONObject constructor throw
                                    // JSONException.
                                    e.printStackTrace();
                                    Toast.makeText(Upgrade_Plan.this, "Unable to load plans", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Upgrade_Plan.this, "Unable to load plans", Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();


                        // Sent as a form field of the POST body; both requests in this class use
                        // the same single parameter.
                        params.put("merchant_id", merchant_id);
                        return params;
                    }
                };
                AppRequestQueue.getInstance(Upgrade_Plan.this).add(stringRequest);
                dialog.setCanceledOnTouchOutside(true);
                // The dialog appears before the response arrives, and the list fills in later when
                // Volley delivers the response on the main thread.
                dialog.show();
            }
        });


        List<Fragment> fragments = getFragments();

        mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        pager = (ViewPager) findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(mPagerAdapter);
        // Called before the page listener is added, so this initial selection does not check any
        // radio button.
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps page 0 to rbUpcoming and page 1 to rbPast; any other index falls back to
                // the first button.
                switch (position) {
                    case 0:
                        radioGroup.check(R.id.rbUpcoming);
                        break;
                    case 1:
                        radioGroup.check(R.id.rbPast);
                        break;
                    default:
                        radioGroup.check(R.id.rbUpcoming);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The two listeners drive each other, but the cycle stops: RadioGroup.check ignores an id
        // that is already checked, and ViewPager does not report onPageSelected again for the page
        // it is already on.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rbUpcoming:
                        pager.setCurrentItem(0);
                        break;
                    case R.id.rbPast:
                        pager.setCurrentItem(1);
                        break;
                    default:
                        pager.setCurrentItem(0);
                        break;
                }
            }
        });

        ivBackButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivBackButton:
                // Starts MainActivity without intent flags and without calling finish, so this
                // activity stays below it in the task.
                startActivity(new Intent(Upgrade_Plan.this, MainActivity.class));
                break;

        }
    }


    /**
     * List order fixes the page indexes the radio mapping relies on: 0 is CreditFragment and 1 is
     * Debit_History.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<Fragment>();
        fList.add(new CreditFragment());

        fList.add(new Debit_History());
        return fList;
    }


    /**
     * Fetches the merchant record and publishes its credit both to the balance view and to
     * credits_plan for the plan dialog; the request runs asynchronously and this method returns at
     * once.
     */
    public void getmerchant_info() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchantInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Dismissed before parsing, so a malformed body still closes the
                            // dialog.
                            ProgressDialog.dismissProgressDialog();

                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                JSONArray resultArray = jsonObject.getJSONArray("result");
                                // Each entry overwrites the previous one, so the last wins:
                                // entries with credit "50" then "80" leave balance and
                                // credits_plan at "80".
                                for (int j = 0; j < resultArray.length(); j++) {
                                    JSONObject resultObj = resultArray.getJSONObject(j);

                                    credits_plan = resultObj.getString("credit");
                                    balance.setText(credits_plan);

                                }
                            } else {
                                ProgressDialog.dismissProgressDialog();
                            }
                        } catch (Exception e) {
                            // A parse failure leaves balance and credits_plan as they were and
                            // shows no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the progress dialog; the balance keeps its layout
                // text and credits_plan keeps any earlier value.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                try {
                    params.put("merchant_id", merchant_id);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // The queue is a shared instance, so this request may run alongside a plan request started
        // from the dialog.
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
}
