/*
 * Lists the logged-in merchant's taxes and adds new ones through two form-encoded Volley POST
 * requests on the shared AppRequestQueue. onCreate reads merchant_id from AppPreference and calls
 * showdata, which fills the RecyclerView or shows "No data found". The Save button opens a dialog
 * whose two spinners copy their choices into text views. Its save button checks five text fields,
 * then calls post_tax, which sends them with action "insert"; on success it reloads the list with
 * showdata and closes the dialog. The dialog view fields are reassigned on each opening, so
 * post_tax always reads the most recent dialog.
 */
package com.mivetra.sp;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.mivetra.sp.Adapter.TaxAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Tax;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxActivity extends AppCompatActivity {

    Toolbar tb;
    RecyclerView recyclerView;
    Button btn, btn_save, btn_cancle;
    Spinner sp,sp1;
    /**
     * Index 0 is an empty entry, so the spinner starts blank, and if the user never picks, an
     * empty status is sent.
     */
    String[] status = {"","Active", "Inactive"};
    Dialog dialog;
    String merchant_id,abc;
    /**
     * Same blank first entry as status, so an untouched spinner sends an empty show_tax_on_invoice
     * value.
     */
    String[] arrayshowtax={"","Yes","No"};

    TaxAdapter taxAdapter;
    EditText et1, et2, et3, et4,et5;
    TextView tv_spinner,txt,textView;
    private ImageView ivBackButton;
    private TextView tvHeaderTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxactivity);
        recyclerView = findViewById(R.id.reclycler);


        txt = findViewById(R.id.txt);

        // Read once at creation and sent as merchant_id by both showdata and post_tax.
        merchant_id = AppPreference.getInstance(getApplicationContext()).getData("merchant_id");
        tvHeaderTitle=findViewById(R.id.tvHeaderTitle);
        ivBackButton=findViewById(R.id.ivBackButton);
        btn = findViewById(R.id.btnSave);
        tvHeaderTitle.setText(getResources().getString(R.string.b14));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loads the list at creation, before the user can open the add dialog.
        showdata();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox();

            }
        });

    }

    private void AddNewServiceDialogBox() {

        // Builds a fresh dialog on every click and overwrites the shared view fields, so post_tax
        // and its callbacks refer to this latest dialog.
        dialog = new Dialog(TaxActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sp = dialog.findViewById(R.id.spstatus);
        sp1 = dialog.findViewById(R.id.spshowtax);
        tv_spinner = dialog.findViewById(R.id.tvDepartment);
        textView = dialog.findViewById(R.id.txt1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter1);
        // Copies the chosen text into tv_spinner, because post_tax reads the status from that text
        // view rather than from the spinner.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String s = sp.getSelectedItem().toString();
                tv_spinner.setText(s);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String s = sp1.getSelectedItem().toString();
                textView.setText(s);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        et1 = dialog.findViewById(R.id.etServiceName);
        et2 = dialog.findViewById(R.id.abb);
        et3 = dialog.findViewById(R.id.taxrate);
        et4 = dialog.findViewById(R.id.taxnumber);
        et5 = dialog.findViewById(R.id.taxdecription);

        btn_save = dialog.findViewById(R.id.btnSave);
        btn_cancle = dialog.findViewById(R.id.btnCancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are checked in order, and only the first blank one gets the error and
                // focus; e.g. blank et2 and et4 flag only et2. Blank means empty after trimming,
                // and tax rate only has to be non-blank.
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field ");
                    et1.requestFocus();
                }  else if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field ");
                    et2.requestFocus();
                }
                else  if (et3.getText().toString().trim().isEmpty()) {
                    et3.setError("Please fill out this field");
                    et3.requestFocus();
                }
                else if (et4.getText().toString().trim().isEmpty()) {
                    et4.setError("Please fill out this field");
                    et4.requestFocus();
                }
                else if (et5.getText().toString().trim().isEmpty()) {
                    et5.setError("Please fill out this field");
                    et5.requestFocus();

                } else {
                    post_tax();
                }
            }
        });

        // Tapping outside the dialog cancels it without sending anything.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    public void showdata() {

        // The progress dialog is dismissed at the start of the success handler and in the error
        // handler.
        ProgressDialog.showProgressDialog(TaxActivity.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();

                            // A new list is built for each response, so reloading after an insert
                            // replaces the rows instead of adding to them.
                            List<Tax> arrayList = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);

                            // Any status other than "success" switches to the empty-state text; a
                            // missing "status" key throws and ends in the catch block.
                            if (jsonObject.getString("status").equals("success")) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txt.setVisibility(View.GONE);
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // Each pass creates a new adapter over the list so far and sets a
                                // one-column grid layout, so the last pass leaves every row on
                                // screen.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject get = jsonArray.getJSONObject(i);
                                    Tax tax = new Tax();
                                    tax.setTax_id(get.getString("tax_id"));
                                    tax.tax_name = get.getString("taxname");
                                    // getInt accepts a number or a numeric string; a fractional
                                    // rate such as 7.5 becomes 7, and non-numeric text throws into
                                    // the catch block.
                                    tax.tax_rate = get.getInt("tax_rate");
                                    tax.status = get.getString("status");
                                    arrayList.add(tax);
                                    taxAdapter = new TaxAdapter(TaxActivity.this, arrayList);
                                    recyclerView.setAdapter(taxAdapter);
                                    taxAdapter.notifyDataSetChanged();
                                    recyclerView.setLayoutManager(new GridLayoutManager(TaxActivity.this, 1));

                                }
                            } else {
                                ProgressDialog.dismissProgressDialog();

                                recyclerView.setVisibility(View.GONE);
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");

                            }

                        } catch (Exception e) {

                            // Catches any Exception, so a malformed response shows a toast instead
                            // of crashing, and the previous list stays on screen.
                            e.printStackTrace();
                            Toast.makeText(TaxActivity.this, "Unable to load taxes", Toast.LENGTH_LONG).show();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only dismisses the progress dialog, so the current list and
                // visibility stay unchanged and no message is shown.
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);

                return params;
            }

        };
        AppRequestQueue.getInstance(this).add(stringRequest);

    }

    public void post_tax() {
        ProgressDialog.showProgressDialog(TaxActivity.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.manageMerchantTax),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the progress dialog closes even when the
                        // response is not valid JSON.
                        ProgressDialog.dismissProgressDialog();


                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Only a success status counts as saved.
                            if (jsonObject.getString("status").equals("success")) {
                                Toast.makeText(TaxActivity.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                                // Reloads the list so the new tax appears, then closes the dialog
                                // held in the shared field.
                                showdata();
                                dialog.cancel();
                            } else {
                                // On failure the dialog stays open with its input, so the user can
                                // correct it and save again.
                                Toast.makeText(TaxActivity.this, "Tax not added", Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged: no toast, and the dialog stays open.
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog also stays open and no message is shown.
                ProgressDialog.dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Values are read when Volley builds the body, from the current dialog's fields,
                // and sent untrimmed, though validation ignored surrounding spaces.
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("tax_name", et1.getText().toString());
                params.put("abbreviation", et2.getText().toString());
                params.put("tax_rate", et3.getText().toString());
                params.put("description", et5.getText().toString());
                params.put("tax_number", et4.getText().toString());
                // These two come from the text views mirrored by the spinner listeners, e.g. "Yes"
                // and "Active", or empty strings if the blank entry is still chosen.
                params.put("show_tax_on_invoice", textView.getText().toString());
                params.put("status", tv_spinner.getText().toString());
                // Always "insert"; this screen sends no other action to this endpoint.
                params.put("action", "insert");
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }

}
