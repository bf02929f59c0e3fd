/*
 * Shows one service invoice: the merchant header comes from stored preferences, and the invoice
 * totals and line items come from two POST requests to the same endpoint, fired as soon as the
 * screen is created. details() fills the summary text views from "invoice_details" and
 * getproductlist() fills the RecyclerView from "product_list". Both requests, and the send-mail
 * request, are keyed on the invoice id taken from the launching Intent. The send button opens a
 * dialog that checks the address locally before posting the mail request. The view and edit
 * buttons pass the same invoice id on to other screens.
 */
package com.mivetra.sp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.InvoiceProductAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Invoice_product;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceDatislActivity extends AppCompatActivity {
    TextView tv1, tv2, tv3, tv4, m1, m2, m3, m4, tv6, tv5, tv7, tv8, tv9, tv10, tv11, tv12, view, cdiscount, tv13;
    Button btn_edit, btn_send, btn_record;

    /**
     * invoice_id comes from the "invoice_id" extra and keys every request and screen this activity
     * starts; c_email is an optional extra used only to prefill the recipient field.
     */
    String invoice_id,c_email;
    RecyclerView recyclerView;
    InvoiceProductAdapter invoiceProductAdapter;
    /**
     * Merchant details read from AppPreference; the name, address, mobile and email fill the
     * header, and merchant_id is sent with every request.
     */
    String merchant_id, merchant_name, location, mobile, email, city;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoices_details);
        tv1 = (TextView) findViewById(R.id.c_info);
        tv5 = (TextView) findViewById(R.id.txt_email);
        tv6 = (TextView) findViewById(R.id.tvDate);
        tv7 = (TextView) findViewById(R.id.cate_name);
        tv8 = (TextView) findViewById(R.id.city);
        tv9 = (TextView) findViewById(R.id.Subtotal);
        tv10 = (TextView) findViewById(R.id.ttax);
        tv11 = (TextView) findViewById(R.id.tinr);
        tv13 = findViewById(R.id.adue);
        btn_edit = findViewById(R.id.btn_edit);
        btn_send = findViewById(R.id.btn_send);
        btn_record = findViewById(R.id.btn_record);
        cdiscount = findViewById(R.id.cdiscount);
        view = (TextView) findViewById(R.id.view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        m1 = (TextView) findViewById(R.id.m1);
        m2 = (TextView) findViewById(R.id.m2);
        m3 = (TextView) findViewById(R.id.m3);
        m4 = (TextView) findViewById(R.id.m4);

        // Values are read by key from the shared preference store, so they reflect whatever was
        // saved under those keys earlier.
        AppPreference appPreference = AppPreference.getInstance(this);
        merchant_id = appPreference.getData("merchant_id");
        merchant_name = appPreference.getData("user_name");
        location = appPreference.getData("location");
        city = appPreference.getData("city");
        mobile = appPreference.getData("mobile");
        email = appPreference.getData("email");

        Intent intent = getIntent();
        invoice_id = intent.getStringExtra("invoice_id");
        c_email=intent.getStringExtra("c_email");
        // Both requests start at once; Volley does not fix the order in which they finish, and
        // each response updates its own set of views.
        details();
        getproductlist();
        // The view link opens the payment review screen for the same invoice id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceDatislActivity.this, Reciew_paymentActivity.class);
                intent.putExtra("invoice_id", invoice_id);
                startActivity(intent);
            }
        });
        m1.setText(merchant_name);
        // A comma joins location and city; if either key was never stored, whatever getData
        // returns for it is shown as it is.
        m2.setText(location + "," + city);
        m3.setText(mobile);
        m4.setText(email);
        // Edit hands the invoice id to the edit screen; this screen does not reload when that
        // screen returns.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceDatislActivity.this, Edit_Service_Invoices.class);
                intent.putExtra("invoice_id", invoice_id);
                startActivity(intent);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built anew on each tap, so its fields start empty except for the
                // prefilled recipient.
                final Dialog dialog = new Dialog(InvoiceDatislActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.send_mail_layout);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                TextView tvHeaderTitle = (TextView) dialog.findViewById(R.id.tvHeaderTitle);
                final EditText txt_to=(EditText)dialog.findViewById(R.id.txt_to);
                final EditText txt_msg=(EditText)dialog.findViewById(R.id.msg);
                // Prefill only when the launching Intent supplied a customer email; otherwise the
                // user types the address.
                if(c_email!=null)
                txt_to.setText(c_email);

                Button btndone = (Button) dialog.findViewById(R.id.btn_send);
                Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                final CheckBox checkBox = dialog.findViewById(R.id.check);
                tvHeaderTitle.setText("Send Invoice");
                btndone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String email = txt_to.getText().toString().trim();
                        // Validation runs on the trimmed text and stops before any network call,
                        // so a bad address shows a toast and puts focus back on the field.
                        if (!isEmailValid(email)) {
                            Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                            txt_to.requestFocus();
                            return;
                        }

                        // The spinner stays up until either the response or the error listener
                        // dismisses it.
                        ProgressDialog.showProgressDialog(InvoiceDatislActivity.this, "");
                        StringRequest request = new StringRequest(Request.Method.POST, getResources().getString(R.string.send_invoice), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    ProgressDialog.dismissProgressDialog();

                                    String status;
                                    JSONObject jsonRESULTS = new JSONObject(response);
                                    status = jsonRESULTS.getString("status");
                                    // Only a "success" status closes the dialog; any other status
                                    // leaves it open with the user's input kept, so the send can
                                    // be tried again.
                                    if (status.equals("success")) {
                                        dialog.cancel();
                                        Toast.makeText(InvoiceDatislActivity.this, "Send Succefully", Toast.LENGTH_SHORT).show();

                                    } else {
                                        ProgressDialog.dismissProgressDialog();
                                        Toast.makeText(InvoiceDatislActivity.this, "Invoice not sent", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(InvoiceDatislActivity.this, "Invoice not sent", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    ProgressDialog.dismissProgressDialog();
                                    Toast.makeText(InvoiceDatislActivity.this, "Invoice not sent", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                try {

                                    params.put("invoice_id", invoice_id);
                                    params.put("merchant_id", merchant_id);
                                    params.put("to", txt_to.getText().toString());
                                    params.put("message", txt_msg.getText().toString());
                                    params.put("get_of", "invoices_service");

                                    // The checkbox becomes "copy" with "on" when ticked and an
                                    // empty string when not, so the key is always present.
                                    if(checkBox.isChecked()){
                                        params.put("copy","on");
                                    }else
                                    {
                                        params.put("copy","");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return params;
                            }
                        };
                        AppRequestQueue.getInstance(InvoiceDatislActivity.this).add(request);

                    }


                });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

            }
        });
        // Record payment opens the payment screen of this invoice, as the view link does.
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvoiceDatislActivity.this, Reciew_paymentActivity.class);
                intent.putExtra("invoice_id", invoice_id);
                startActivity(intent);
            }
        });
    }

    public static boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Posts the "getinfo" action for this invoice and merchant and writes the returned summary
     * fields into the text views; the listeners run on the main thread, which is why the views are
     * set directly.
     */
    public void details() {
        ProgressDialog.showProgressDialog(InvoiceDatislActivity.this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getResources().getString(R.string.get_invoice_info), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    // The spinner is dismissed before parsing, so a parse failure below does not
                    // leave it showing.
                    ProgressDialog.dismissProgressDialog();

                    String status;
                    JSONObject jsonRESULTS = new JSONObject(response);
                    status = jsonRESULTS.getString("status");
                    if (status.equals("success")) {
                        // Every row writes to the same views, so when the array holds more than
                        // one row the last row's values are what remain on screen.
                        JSONArray jsonArrayJobs = jsonRESULTS.getJSONArray("invoice_details");
                        for (int i = 0; i < jsonArrayJobs.length(); i++) {
                            JSONObject jsonObjectJob = jsonArrayJobs.getJSONObject(i);

                            // getString throws if a key is absent; the catch below then stops the
                            // loop, and views already set keep their values.
                            String invoice_id = jsonObjectJob.getString("invoice_id");
                            String sstatus = jsonObjectJob.getString("status");
                            String customer_name = jsonObjectJob.getString("customer_name");
                            String cr_date = jsonObjectJob.getString("cr_date");
                            String payment_due_date = jsonObjectJob.getString("payment_due_date");
                            String summary = jsonObjectJob.getString("summary");
                            String subtotal = jsonObjectJob.getString("subtotal");
                            String item_tax = jsonObjectJob.getString("item_tax");
                            String tax = jsonObjectJob.getString("total_tax");
                            String total = jsonObjectJob.getString("total");
                            String invioce_of = jsonObjectJob.getString("invoice_of");
                            String amount_due = jsonObjectJob.getString("amount_due");
                            String cr_at = jsonObjectJob.getString("created_date");
                            String c_info = jsonObjectJob.getString("c_info");
                            String coupndiscount = jsonObjectJob.getString("coupon_discount");

                            // c_info is parsed as HTML twice: the first pass turns escaped markup
                            // into real tags and the second renders them, e.g.
                            // "&lt;b&gt;Ann&lt;/b&gt;" becomes "<b>Ann</b>" and then bold "Ann".
                            String filtered = Html.fromHtml(c_info).toString();
                            Spanned spa = Html.fromHtml(filtered);

                            tv1.setText(spa);
                            tv5.setText(invoice_id);
                            tv6.setText(cr_date);
                            tv7.setText(payment_due_date);
                            // amount_due fills both tv8 and tv13.
                            tv8.setText(amount_due);
                            tv9.setText(subtotal);
                            tv10.setText(tax);
                            tv11.setText(total);
                            tv13.setText(amount_due);
                            // Android's getString returns the text "null" for a JSON null, so that
                            // case is shown as "0.00" instead.
                            if (!coupndiscount.equals("null")) {
                                cdiscount.setText(coupndiscount);
                            } else {
                                cdiscount.setText("0.00");
                            }


                        }
                    } else if (status.equals("error")) {
                        JSONArray jsonArrayJobs = jsonRESULTS.getJSONArray("invoice_details");
                        for (int i = 0; i < jsonArrayJobs.length(); i++) {
                            JSONObject jsonObjectJob = jsonArrayJobs.getJSONObject(i);

                            String invoice_id = jsonObjectJob.getString("invoice_id");
                            String sstatus = jsonObjectJob.getString("status");
                            String customer_name = jsonObjectJob.getString("customer_name");
                            String cr_date = jsonObjectJob.getString("cr_date");
                            String payment_due_date = jsonObjectJob.getString("payment_due_date");
                            String summary = jsonObjectJob.getString("summary");
                            String subtotal = jsonObjectJob.getString("subtotal");
                            String item_tax = jsonObjectJob.getString("item_tax");
                            String tax = jsonObjectJob.getString("total_tax");
                            String total = jsonObjectJob.getString("total");
                            String invioce_of = jsonObjectJob.getString("invoice_of");
                            String amount_due = jsonObjectJob.getString("amount_due");
                            String cr_at = jsonObjectJob.getString("created_date");
                            String c_info = jsonObjectJob.getString("c_info");
                            String coupndiscount = jsonObjectJob.getString("coupon_discount");

                            String filtered = Html.fromHtml(c_info).toString();
                            Spanned spa = Html.fromHtml(filtered);

                            tv1.setText(spa);
                            tv5.setText(invoice_id);
                            tv6.setText(cr_date);
                            tv7.setText(payment_due_date);
                            tv8.setText(amount_due);
                            tv9.setText(subtotal);
                            tv10.setText(tax);
                            tv11.setText(total);
                            tv13.setText(amount_due);
                            cdiscount.setText(coupndiscount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the spinner is cleared on a failed request; the summary views keep their
                // layout defaults.
                try {
                    ProgressDialog.dismissProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {

                    // The same endpoint and action as getproductlist(); this method reads only
                    // "invoice_details" from the reply.
                    params.put("invoice_id", invoice_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "invoices_service");
                    params.put("action", "getinfo");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        AppRequestQueue.getInstance(InvoiceDatislActivity.this).add(request);
    }
    /**
     * Requests the invoice's line items and shows them as a one-column list, one Invoice_product
     * per element of "product_list".
     */
    public void getproductlist() {

        ProgressDialog.showProgressDialog(InvoiceDatislActivity.this, "");
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.get_invoice_info), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    // The list is built fresh for each response, so the rows shown come only from
                    // this reply.
                    List<Invoice_product> invoice_products = new ArrayList<>();
                    String status;
                    JSONObject jsonRESULTS = new JSONObject(response);
                    status = jsonRESULTS.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArrayJobs = jsonRESULTS.getJSONArray("product_list");
                        for (int i = 0; i < jsonArrayJobs.length(); i++) {
                            JSONObject jsonObjectJob = jsonArrayJobs.getJSONObject(i);

                            Invoice_product invoice_product = new Invoice_product();
                            // Every item field is kept as a string, exactly as the server sent it;
                            // no number is parsed here.
                            invoice_product.id = jsonObjectJob.getString("list_id");
                            invoice_product.name = jsonObjectJob.getString("item_name");
                            invoice_product.quantity = jsonObjectJob.getString("item_qty");
                            invoice_product.price = jsonObjectJob.getString("item_price");
                            invoice_product.amount = jsonObjectJob.getString("item_cost");

                            invoice_products.add(invoice_product);
                            // The adapter is rebuilt with the rows read so far on each pass, so
                            // after the loop the RecyclerView shows every row; an empty array
                            // leaves the RecyclerView without an adapter.
                            invoiceProductAdapter = new InvoiceProductAdapter(InvoiceDatislActivity.this, invoice_products);
                            recyclerView.setAdapter(invoiceProductAdapter);
                            // A GridLayoutManager with span count 1 lays the items out as a single
                            // vertical column.
                            recyclerView.setLayoutManager(new GridLayoutManager(InvoiceDatislActivity.this, 1));

                        }
                    } else {

                        // Any status other than "success" sets no adapter, and the spinner is
                        // dismissed here as well as at the top of the try block.
                        ProgressDialog.dismissProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner goes away, and the item list stays empty.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {

                    // The same keys as in details(), so both requests send matching bodies to the
                    // same URL.
                    params.put("invoice_id", invoice_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "invoices_service");
                    params.put("action", "getinfo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        AppRequestQueue.getInstance(InvoiceDatislActivity.this).add(request);
    }
}
