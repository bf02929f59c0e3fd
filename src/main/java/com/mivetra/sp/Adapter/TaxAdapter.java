/*
 * Lists tax entries in a RecyclerView and lets the user edit one through a dialog. Each row shows
 * the name, rate and status, and its details button opens a dialog that fetches that tax's stored
 * values from the server by merchant id and tax id and fills the form. Save checks that all five
 * text fields are filled, then update_tax posts the edited values with action "update" and, on
 * success, asks the hosting TaxActivity to reload the list and closes the dialog. The dialog's
 * views, the selected Tax and merchant_id live in adapter fields shared by all rows, so they
 * always refer to the most recently opened dialog.
 */
package com.mivetra.sp.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.facebook.FacebookSdk;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.Model.Tax;
import com.mivetra.sp.R;
import com.mivetra.sp.TaxActivity;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the caller's list directly rather than a copy, so changes to that list need a RecyclerView
 * notify call before the rows refresh.
 */
public class TaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Replaced in the constructor; getItemCount calls data.size(), so the list passed in must not
     * be null.
     */
    List<Tax> data = Collections.emptyList();
    LocationManager locationManager;
    Appointment current;
    int currentPos = 0;
    Dialog dialog;
    Button btn;
    /**
     * Read from AppPreference each time a row holder is created, and sent with both the lookup and
     * the update requests.
     */
    String merchant_id;
    /**
     * Bound to the views of the most recently opened dialog; update_tax reads these same fields,
     * so opening another row's dialog points them at the new one.
     */
    EditText et1, et2, et3, et4, et5;
    /**
     * The Tax whose details button was pressed last; both requests take tax_id from it.
     */
    Tax tax;
    Spinner sp, sp1;
    /**
     * tv_spinner keeps the status text that is sent on save; it is filled first from the server
     * and then from the status spinner.
     */
    TextView tv_spinner, txt;
    Button btn_save, btn_cancle;
    /**
     * Holds the show-on-invoice value sent on save, filled the same way from the server and then
     * from the second spinner.
     */
    TextView textView;
    String disctict;
    /**
     * Choices for the status spinner; the picked string is copied into tv_spinner.
     */
    String[] status2 = {"", "Active", "Inactive"};
    /**
     * Choices for the show-on-invoice spinner; the picked string is copied into textView.
     */
    String[] arrayshowtax = {"", "Yes", "No"};

    private Context context;

    /**
     * context must be an Activity, since the progress dialog casts it, and a TaxActivity for a
     * successful update, which casts it again to reload the list.
     */
    public TaxAdapter(Context context, List<Tax> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_tax, parent, false);

        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // position comes from RecyclerView and indexes data directly.
        Tax tax = data.get(position);
        myHolder.txtname.setText(tax.tax_name);
        // tax_rate is an int, so it is turned into text; a rate of 18 shows as "18".
        String rate = Integer.toString(tax.tax_rate);
        myHolder.rate.setText(rate);
        myHolder.status.setText(tax.status);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner, non-static class, so its listeners can reach the adapter's context, data and
     * shared dialog fields.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView txtname, rate, status;
        ImageButton btn_view;
        public int position;
        ImageView img;
        ImageButton bt_btn;


        public MyHolder(View view) {
            super(view);

            txtname = (TextView) view.findViewById(R.id.txtname);
            rate = (TextView) view.findViewById(R.id.rate);
            status = (TextView) view.findViewById(R.id.status);
            bt_btn = (ImageButton) view.findViewById(R.id.btnDetails);
            // Fetched once per holder, and every holder writes the same adapter field.
            merchant_id = AppPreference.getInstance(context).getData("merchant_id");


            bt_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than stored at bind time, so it
                    // stays right after items move.
                    int adapterPosition = getAdapterPosition();
                    // NO_POSITION means the row is no longer backed by an item, as during removal,
                    // and data.get would throw on it.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    tax = data.get(adapterPosition);
                    // A new Dialog is built on each click and stored in the shared field, which
                    // update_tax later cancels.
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.updatetaxdialog);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    // Views are looked up before the request is queued so that onResponse can fill
                    // them.
                    sp = (Spinner) dialog.findViewById(R.id.spstatus);
                    sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
                    et1 = (EditText) dialog.findViewById(R.id.etServiceName);
                    et2 = (EditText) dialog.findViewById(R.id.abb);
                    et3 = (EditText) dialog.findViewById(R.id.taxrate);
                    et4 = (EditText) dialog.findViewById(R.id.taxnumber);
                    et5 = (EditText) dialog.findViewById(R.id.taxdecription);
                    btn_save = (Button) dialog.findViewById(R.id.btnSave);
                    btn_cancle = (Button) dialog.findViewById(R.id.btnCancel);
                    tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
                    textView = (TextView) dialog.findViewById(R.id.txt1);
                    // Stays up until either listener of the lookup request dismisses it.
                    ProgressDialog.showProgressDialog((Activity) context, "");

                    // Asks the server for this tax's stored values; the URL comes from a string
                    // resource.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.getTaxInfoById), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // Dismissed first so the progress spinner goes away even when the
                                // parsing below fails.
                                ProgressDialog.dismissProgressDialog();
                                JSONObject jsonObject = new JSONObject(response);
                                String Status = jsonObject.getString("status");
                                if (Status.equals("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    // Every entry overwrites the same fields, so with two results
                                    // the form shows the second one, and with none it stays empty.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        String taxName = jsonObject2.getString("tax_name");
                                        String abbBreviation = jsonObject2.getString("abbreviation");
                                        String taxRate = jsonObject2.getString("tax_rate");
                                        // A missing key makes getString throw JSONException, which
                                        // the catch turns into a toast, leaving the form partly
                                        // filled.
                                        String abbStatus = jsonObject2.getString("status");
                                        String taxDescription = jsonObject2.getString("description");
                                        String taxNumber = jsonObject2.getString("tax_number");
                                        String showTaxOnInvoice = jsonObject2.getString("show_tax_on_invoice");
                                        et1.setText(taxName);
                                        et2.setText(abbBreviation);
                                        et3.setText(taxRate);
                                        // et4 is the tax-number box and et5 the description
                                        // box, as in the add dialog.
                                        et4.setText(taxNumber);
                                        et5.setText(taxDescription);
                                        // These two texts, not the spinners, are what update_tax
                                        // sends, so the server values stand unless a spinner
                                        // selection replaces them.
                                        tv_spinner.setText(abbStatus);
                                        textView.setText(showTaxOnInvoice);

                                    }
                                } else {
                                    ProgressDialog.dismissProgressDialog();
                                }
                            } catch (Exception e) {
                                // Any parse failure lands here and the user is told by a toast;
                                // the dialog stays open.
                                e.printStackTrace();
                                Toast.makeText(context, "Could not load tax details", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed lookup only hides the progress dialog; the dialog is
                            // already showing, with empty fields.
                            ProgressDialog.dismissProgressDialog();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Volley calls this when it builds the POST body and reads tax at that
                            // moment.
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("merchant_id", merchant_id);
                            params.put("tax_id", tax.getTax_id());


                            return params;
                        }


                    };
                    // Queued asynchronously; the code below runs and the dialog is shown before
                    // the response arrives.
                    AppRequestQueue.getInstance(context).add(stringRequest);


                    // Each spinner shows the fixed strings of its array in the platform's simple
                    // item and dropdown layouts.
                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>(FacebookSdk.getApplicationContext(), android.R.layout.simple_spinner_item, status2);

                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    sp.setAdapter(arrayAdapter);


                    ArrayAdapter arrayAdapter1 = new ArrayAdapter<String>(FacebookSdk.getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);

                    arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    sp1.setAdapter(arrayAdapter1);

                    // A selection copies the chosen string into tv_spinner, replacing the value
                    // loaded from the server.
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String item = sp.getSelectedItem().toString();
                            tv_spinner.setText(item);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Works the same way for the show-on-invoice spinner, writing into textView.
                    sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String item1 = sp1.getSelectedItem().toString();
                            textView.setText(item1);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    btn_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the dialog without sending anything.
                            dialog.cancel();

                        }
                    });
                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Fields are checked in order: name, abbreviation, rate, number,
                            // description; the first one that is blank after trim gets the error
                            // and focus, and nothing is sent. For example, a filled name with an
                            // abbreviation of three spaces stops at et2.
                            if (et1.getText().toString().trim().isEmpty()) {
                                et1.setError("Please fill out this field ");
                                et1.requestFocus();
                                return;
                            } else if (et2.getText().toString().trim().isEmpty()) {
                                et2.setError("Please fill out this field ");
                                et2.requestFocus();
                                return;
                            } else if (et3.getText().toString().trim().isEmpty()) {
                                et3.setError("Please fill out this field");
                                et3.requestFocus();
                                return;
                            } else if (et4.getText().toString().trim().isEmpty()) {
                                et4.setError("Please fill out this field");
                                et4.requestFocus();
                                return;
                            } else if (et5.getText().toString().trim().isEmpty()) {
                                et5.setError("Please fill out this field");
                                et5.requestFocus();
                                return;
                            }
                            // Reached only when all five fields hold non-blank text; the
                            // spinner-backed values are not checked.
                            update_tax();
                        }
                    });
                    // Touching outside closes the dialog the same way Cancel does.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        /**
         * Posts the edited values of the current dialog to the merchant tax endpoint with action
         * "update".
         */
        public void update_tax() {
            ProgressDialog.showProgressDialog((Activity) context, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getResources().getString(R.string.manageMerchantTax), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Dismissed before parsing, so every outcome, including bad JSON, clears it.
                    ProgressDialog.dismissProgressDialog();
                    try {
                        // A response carrying a status other than "success" is reported as a
                        // failed update and the dialog stays open.
                        JSONObject jsonObject = new JSONObject(response);
                        // A response with no "status" key passes this check and counts as success;
                        // for example, "{}" shows the success toast.
                        if (jsonObject.has("status") && !"success".equals(jsonObject.getString("status"))) {
                            Toast.makeText(context, "Update failed", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The reload that follows casts context to TaxActivity; any other Activity
                        // throws ClassCastException, which the JSONException catch does not
                        // handle.
                        Toast.makeText(context, "Update Succesfully", Toast.LENGTH_LONG).show();
                        // The list is reloaded from the server, so the row shows the edited values.
                        ((TaxActivity) context).showdata();
                        // The dialog closes only on success, so a failed save keeps the user's
                        // edits in place.
                        dialog.cancel();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response that is not JSON ends here, and the dialog stays open.
                        Toast.makeText(context, "Update failed", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error the dialog stays open and the user is told.
                    ProgressDialog.dismissProgressDialog();
                    Toast.makeText(context, "Update failed", Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Built when Volley sends the request, so the texts are those in the fields at
                    // that moment; the rate goes as typed, not as a number.
                    Map<String, String> params = new HashMap<>();

                    params.put("merchant_id", merchant_id);
                    params.put("tax_id", tax.getTax_id());
                    params.put("tax_name", et1.getText().toString());
                    params.put("abbreviation", et2.getText().toString());
                    params.put("tax_rate", et3.getText().toString());
                    params.put("description", et5.getText().toString());
                    params.put("tax_number", et4.getText().toString());
                    // The spinner-backed texts: show_tax_on_invoice from textView and status from
                    // tv_spinner.
                    params.put("show_tax_on_invoice", textView.getText().toString());
                    params.put("status", tv_spinner.getText().toString());
                    params.put("action", "update");

                    return params;
                }
            };


            // Queued on the app's shared Volley queue; Volley delivers the response on the main
            // thread, where the views can be updated.
            AppRequestQueue.getInstance(context).add(stringRequest);


        }
    }



}
