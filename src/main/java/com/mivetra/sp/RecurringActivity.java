/*
 * Lists the merchant's recurring service invoices (get_recuring, get_of=recurring_service,
 * action=list). The add button opens CreateRecuringInvocie; a row opens Recurring_invoice_details
 * and its edit button Edit_service_recurring, both with the invoice_id extra.
 */
package com.mivetra.sp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.RecurringAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Invoice;
import com.mivetra.sp.customview.ProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template screen where onCreate and showdata stay fixed, while the four protected hooks at the
 * end choose the request kind, header text, create screen and row adapter, so a subclass overrides
 * only those.
 */
public class RecurringActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView tvHeaderTitle, txt;
    ImageView ivBackButton;
    Button btn_add;
    String merchant_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recurring_activity);
        // The id is read once here, but getParams reads this field only when Volley builds the
        // request body.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        txt = (TextView) findViewById(R.id.txt);
        btn_add = (Button) findViewById(R.id.btn_add);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // title() returns a string resource id, so the int overload of setText resolves it to the
        // text.
        tvHeaderTitle.setText(title());
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen is opened with no extras.
                startActivity(new Intent(RecurringActivity.this, createScreen()));
            }
        });
        // In this class showdata runs only from onCreate, so the list is fetched once per creation
        // of the screen.
        showdata();
    }

    public void showdata() {
        // Both listeners dismiss the dialog, so it closes whether the request succeeds or fails.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.get_recuring),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a parse failure in the try block cannot
                        // leave the dialog showing.
                        ProgressDialog.dismissProgressDialog();
                        // A body that is not JSON, or a row that lacks any of the seven keys,
                        // throws into the catch. The adapter is set only after the loop, so one
                        // bad row drops the whole list.
                        try {
                            List<Invoice> list = new ArrayList<>();
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("success")) {
                                JSONArray array = object.getJSONArray("result");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject row = array.getJSONObject(i);
                                    Invoice invoice = new Invoice();
                                    invoice.id = row.getString("invoice_id");
                                    invoice.name = row.getString("customer_name");
                                    invoice.tarikh = row.getString("cr_date");
                                    invoice.dou = row.getString("pay_due");
                                    invoice.dou_date = row.getString("payment_due_date");
                                    invoice.paise = row.getString("total");
                                    invoice.status = row.getString("status");
                                    list.add(invoice);
                                }
                                // With status success and an empty result array, txt is hidden and
                                // an empty adapter is set, so neither rows nor the no-data text
                                // appear.
                                txt.setVisibility(View.GONE);
                                recyclerView.setAdapter(adapter(list));
                                recyclerView.setLayoutManager(new GridLayoutManager(RecurringActivity.this, 1));
                            } else {
                                // This branch leaves any adapter from an earlier load in place and
                                // only shows the no-data text.
                                txt.setVisibility(View.VISIBLE);
                                txt.setText(R.string.no_data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            txt.setVisibility(View.VISIBLE);
                            txt.setText(R.string.no_data);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; txt and the list keep whatever they
                // showed before.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                // The kind comes from the hook, so a subclass queries the same endpoint with its
                // own get_of value.
                params.put("get_of", recurringOf());
                params.put("action", "list");
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(request);
    }

    /** The kind listed; ProductRecuuringActivity lists the product kind. */
    protected String recurringOf() {
        return "recurring_service";
    }

    protected int title() {
        return R.string.rec_title;
    }

    protected Class<?> createScreen() {
        return CreateRecuringInvocie.class;
    }

    /**
     * Detail and edit screens are passed as classes; the adapter launches them for a tapped row.
     */
    protected RecurringAdapter adapter(List<Invoice> list) {
        return new RecurringAdapter(this, list, Recurring_invoice_details.class, Edit_service_recurring.class);
    }
}
