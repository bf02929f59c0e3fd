/*
 * Lists the payments recorded against one invoice and records new ones. onCreate reads merchant_id
 * from preferences and invoice_id from the launching intent, then queues two independent requests,
 * one filling the account spinner and one loading the payment list with its totals. The Record
 * button checks amount, date and account in that order before post_payment sends the payment. On
 * success, post_payment calls getpayments again, so the list and amount due reflect the new
 * payment without leaving the screen.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.PaymentAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.RecordPayemnt;
import com.mivetra.sp.Model.ReciewPayment;
import com.mivetra.sp.customview.ProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The payments recorded against one invoice (extra invoice_id), its total and amount due, and a
 * form that records a new payment: amount, date and the account it was paid into.
 */
public class Reciew_paymentActivity extends AppCompatActivity {

    TextView tvHeaderTitle, txt, txt_total, txt_due;
    ImageView ivBackButton;
    RecyclerView recyclerView;
    EditText et_amount, et_date;
    Spinner spaccount;
    Button btn_record;
    /**
     * Both values are read once in onCreate and sent with every request this screen makes.
     */
    String merchant_id, invoice_id;
    /**
     * The accounts a payment can go into; index 0 is the "Select Payment Account" placeholder, as
     * in the spinner.
     */
    List<RecordPayemnt> accountlist = new ArrayList<>();
    /**
     * Set only by the spinner listener, to the entry at the chosen position; it stays null while
     * the accounts haven't loaded or failed to load, and the Record check rejects that case.
     */
    RecordPayemnt account;
    /**
     * Holds the last picked date so the picker reopens on it; before any pick it holds the current
     * date.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reciew_payment);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        invoice_id = getIntent().getStringExtra("invoice_id");

        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        txt = findViewById(R.id.txt);
        txt_total = findViewById(R.id.txt_total);
        txt_due = findViewById(R.id.txt_due);
        recyclerView = findViewById(R.id.reclycler);
        et_amount = findViewById(R.id.pay_amount);
        et_date = findViewById(R.id.pay_date);
        spaccount = findViewById(R.id.account);
        btn_record = findViewById(R.id.btn_record);

        tvHeaderTitle.setText(getString(R.string.inv_payments));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's monthOfYear is zero-based like Calendar.MONTH, so it can be set
                // without adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps the output in the fixed month/day/year pattern with ASCII digits
                // whatever the device locale, with two-digit month and day and a four-digit year.
                et_date.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(myCalendar.getTime()));
            }
        };
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Reciew_paymentActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: amount (trimmed), then date,
                // then account; only the amount field's text is trimmed.
                if (et_amount.getText().toString().trim().isEmpty()) {
                    et_amount.setError("Enter amount");
                    et_amount.requestFocus();
                } else if (et_date.getText().toString().isEmpty()) {
                    et_date.setError("Enter date");
                    et_date.requestFocus();
                } else if (account == null || account.getid() == null) {
                    Toast.makeText(Reciew_paymentActivity.this, "Select payment account", Toast.LENGTH_SHORT).show();
                } else {
                    RecordPayemnt record = new RecordPayemnt();
                    record.pay_amount = et_amount.getText().toString().trim();
                    record.pay_date = et_date.getText().toString();
                    record.pay_account = account.getid();
                    // The account's display name travels as the payment method, since post_payment
                    // sends record.name as pay_method.
                    record.name = account.name;
                    post_payment(record);
                }
            }
        });

        // The two requests run independently, so their replies may arrive in either order; neither
        // depends on the other.
        getaccounts();
        getpayments();
    }

    /**
     * Lists the invoice's payments and shows its total and amount due; with no payment yet, a
     * message instead of the list.
     */
    public void getpayments() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.get_invoice_payments), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // The totals update only when amount_due is present; otherwise both labels
                    // keep their previous text.
                    if (jsonObject.has("amount_due")) {
                        txt_total.setText(jsonObject.getString("total"));
                        txt_due.setText(jsonObject.getString("amount_due"));
                    }
                    List<ReciewPayment> list = new ArrayList<>();
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ReciewPayment payment = new ReciewPayment();
                            payment.pay_id = json.getString("pay_id");
                            payment.invoice_id = json.getString("invoice_id");
                            payment.pay_amount = json.getString("pay_amount");
                            payment.pay_method = json.getString("pay_method");
                            payment.record = json.getString("record");
                            list.add(payment);
                        }
                        txt.setVisibility(View.GONE);
                    } else {
                        txt.setVisibility(View.VISIBLE);
                        txt.setText(getString(R.string.inv_no_payment));
                    }
                    // A new adapter is set even when status isn't success, so a reload with no
                    // payments clears any rows shown before.
                    recyclerView.setAdapter(new PaymentAdapter(Reciew_paymentActivity.this, list));
                    recyclerView.setLayoutManager(new GridLayoutManager(Reciew_paymentActivity.this, 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                params.put("invoice_id", invoice_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(request);
    }

    /**
     * Fills the account spinner from the merchant's payment accounts (a GET without parameters,
     * as the receipts screen asks for them).
     */
    public void getaccounts() {
        // Replies are parsed on the main thread, so the list and the spinner change together.
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.payment_act), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        List<String> names = new ArrayList<>();
                        // The list is rebuilt with the placeholder first, so positions in names
                        // and accountlist match one to one; for example, position 2 selects the
                        // second account from result.
                        accountlist = new ArrayList<>();
                        RecordPayemnt select = new RecordPayemnt();
                        select.name = "Select Payment Account";
                        accountlist.add(select);
                        names.add(select.name);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            RecordPayemnt item = new RecordPayemnt();
                            item.setId(json.getString("id"));
                            item.name = json.getString("payment_title");
                            accountlist.add(item);
                            names.add(item.name);
                        }
                        spaccount.setAdapter(new ArrayAdapter<String>(Reciew_paymentActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
                        spaccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Called for the initial selection as well as for user choices, so
                                // account can hold the placeholder without any tap.
                                account = accountlist.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                } catch (Exception e) {
                    // On a non-success status or a parse failure the spinner keeps no accounts, so
                    // the Record check can't pass until this screen is opened again.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppRequestQueue.getInstance(this).add(request);
    }

    /**
     * Records the payment; on success the form's amount empties and the list and amount due are
     * loaded again.
     */
    public void post_payment(final RecordPayemnt record) {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.record_payment), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's msg is shown whatever the status, so rejections reach the user
                    // as the server words them.
                    Toast.makeText(Reciew_paymentActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getString("status").equals("success")) {
                        // Only the amount is cleared; the date and the chosen account stay filled
                        // for the next payment.
                        et_amount.setText("");
                        // Reloading refreshes the list, total and amount due; the account spinner
                        // is not fetched again.
                        getpayments();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                params.put("invoice_id", invoice_id);
                params.put("pay_amount", record.pay_amount);
                params.put("pay_date", record.pay_date);
                params.put("pay_account", record.pay_account);
                // The payment method field carries the chosen account's name, copied into
                // record.name by the Record button.
                params.put("pay_method", record.name);
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(request);
    }
}
