/*
 * Shows one plan's price and credits with the merchant's balance, runs the payment, and reports
 * its outcome to the server. The pay button hands the price and plan id to the payment gateway.
 * Its callback stores the status and the reference in fields and then calls buy_plan, whose
 * request reads those fields when it builds its body. A success answer replaces this screen with
 * the plans screen.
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
import com.mivetra.sp.customview.ProgressDialog;
import com.mivetra.sp.stubs.PaymentGateway;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Checkout of one plan (extras plan_id, price, credit_limit and credit, the merchant's balance):
 * pays through the payment gateway and hands its answer to the server, which adds the plan's
 * credits only when the payment was made.
 */
public class ChekOut_Activity extends AppCompatActivity {

    TextView tvHeaderTitle, txt_price, txt_credit, txt_balance;
    ImageView ivBackButton;
    Button btn_pay;
    /**
     * payment_status and txn_id stay null until the gateway calls back, and only buy_plan reads
     * them.
     */
    String merchant_id, plan_id, price, credit_limit, credit, payment_status, txn_id;
    /**
     * One map is reused by every request from this screen; each send writes the same four keys
     * again, so old values are overwritten, not added to.
     */
    Map<String, String> params = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkout);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        // An extra missing from the intent comes back null, and the matching label then shows
        // nothing.
        plan_id = getIntent().getStringExtra("plan_id");
        price = getIntent().getStringExtra("price");
        credit_limit = getIntent().getStringExtra("credit_limit");
        credit = getIntent().getStringExtra("credit");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_credit = (TextView) findViewById(R.id.txt_credit);
        txt_balance = (TextView) findViewById(R.id.txt_balance);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tvHeaderTitle.setText(getResources().getString(R.string.lead_checkout));
        ivBackButton.setVisibility(View.VISIBLE);
        txt_price.setText(price);
        txt_credit.setText(credit_limit);
        txt_balance.setText(credit);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentGateway.pay(ChekOut_Activity.this, price, plan_id, new PaymentGateway.Listener() {
                    @Override
                    public void onPaymentResult(boolean paid, String reference) {
                        // Either outcome goes to the server: a declined payment is still posted,
                        // with status declined and whatever reference the gateway passed.
                        payment_status = paid ? "paid" : "declined";
                        txn_id = reference;
                        buy_plan();
                    }
                });
            }
        });
    }

    /** Tells the server the gateway's answer; on success the plans screen opens again with the new balance. */
    public void buy_plan() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.buy_plan),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed inside the try before parsing, so a reply that fails to
                            // parse still clears the dialog.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(ChekOut_Activity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("status").equals("success")) {
                                Intent intent = new Intent(ChekOut_Activity.this, Upgrade_Plan.class);
                                // If a plans screen is already in the back stack, CLEAR_TOP drops
                                // every screen above it, this one included, so back does not
                                // return to the checkout; finish also closes this screen when
                                // there is none.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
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
                // A network or server error shows Volley's error text. Nothing is retried, and the
                // pay button can start a new payment.
                Toast.makeText(ChekOut_Activity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                params.put("merchant_id", merchant_id);
                params.put("plan_id", plan_id);
                params.put("payment_status", payment_status);
                params.put("txn_id", txn_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
}
