/*
 * The purchases menu's vendor screen: lists the merchant's vendors (get_vendor) and adds one with
 * the same dialog and request as the bill form's + Add Vendor (manageVendor, action insert), then
 * lists them again.
 */
package com.mivetra.sp;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.VendorAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.States;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is shared across callbacks: the vendor list fills the recycler, and the open dialog's
 * fields and spinners, plus the chosen state and city ids, are read later by post_data.
 */
public class VendorActivity extends AppCompatActivity {
    private ImageView ivBackButton;
    private TextView tvHeaderTitle;
    TextView txt;
    RecyclerView recyclerView;
    Button btn_add;
    Dialog dialog;
    /**
     * Fields of the open dialog, bound again each time it is built: et1 is the vendor name, and
     * the rest follow in order as email, first name, last name, account number, mobile, website,
     * two address lines and postal code.
     */
    EditText et1, et2, et3, et4, et5, et6, et7, et8, et9, et10;
    Spinner countysp, statesp, citysp;
    /**
     * sataid and cityid hold the ids behind the state and city spinner selections; null means no
     * real entry is chosen, and post_data sends it as 0.
     */
    String merchant_id, sataid, cityid;
    /**
     * The country spinner only shows these two labels; its selection is never read, because every
     * request sends country id 101.
     */
    String[] countryarray = {"Select", "India"};
    /**
     * Paired lists: sarray and cityarraylist supply the spinner labels, while statesarray and
     * cityarray hold the model at the same position, so one spinner position indexes both.
     */
    List<String> sarray = new ArrayList<>();
    List<String> cityarraylist = new ArrayList<>();
    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_activity);
        // The merchant id is read once here and scopes both the list request and the insert
        // request.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        txt = findViewById(R.id.txt);
        recyclerView = findViewById(R.id.reclycler);
        btn_add = findViewById(R.id.btn_add);

        tvHeaderTitle.setText("Vendors");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewVendorDialogBox();
            }
        });
        // Loads the list on first show; post_data calls this again after each successful insert.
        showdata();
    }

    /**
     * Lists the merchant's vendors; a non-success status shows "No data found".
     */
    public void showdata() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_vendor),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The progress dialog is dismissed before parsing, so a malformed body
                            // still clears it; the error listener clears it for network failures.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject obj = new JSONObject(response);
                            // Only a status of exactly success shows the list; an empty result
                            // array gives an empty list rather than the No data found text, and a
                            // parse failure is only logged and leaves the view as it was.
                            if (obj.getString("status").equals("success")) {
                                List<Customer> data = new ArrayList<>();
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Vendors are held in Customer objects: vendor_id becomes the
                                    // id, vendor_name the name, and email and mobile are set
                                    // directly; a single missing key throws and drops the whole
                                    // list.
                                    Customer vendor = new Customer();
                                    vendor.setC_id(jsonObject.getString("vendor_id"));
                                    vendor.setC_name(jsonObject.getString("vendor_name"));
                                    vendor.email = jsonObject.getString("email");
                                    vendor.mobile = jsonObject.getString("mobile");
                                    data.add(vendor);
                                }
                                txt.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // Each load installs a new layout manager and adapter, so a reload
                                // after an insert replaces the old rows in full.
                                recyclerView.setLayoutManager(new LinearLayoutManager(VendorActivity.this));
                                recyclerView.setAdapter(new VendorAdapter(VendorActivity.this, data));
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");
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
                // Volley calls getParams when it builds the POST body; action list selects listing
                // on this endpoint.
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("action", "list");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * The vendor dialog of the bill form: only the name is required; the state chosen loads its
     * cities.
     */
    private void AddNewVendorDialogBox() {
        // Each tap builds a new dialog and replaces the dialog field, so post_data and its
        // callback act on the latest one.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vendordialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        et1 = (EditText) dialog.findViewById(R.id.name);
        et2 = (EditText) dialog.findViewById(R.id.email);
        et3 = (EditText) dialog.findViewById(R.id.fname);
        et4 = (EditText) dialog.findViewById(R.id.lname);
        et5 = (EditText) dialog.findViewById(R.id.acnumber);
        et6 = (EditText) dialog.findViewById(R.id.mobile1);
        et7 = (EditText) dialog.findViewById(R.id.web);
        et8 = (EditText) dialog.findViewById(R.id.add);
        et9 = (EditText) dialog.findViewById(R.id.add1);
        et10 = (EditText) dialog.findViewById(R.id.pcode);
        countysp = (Spinner) dialog.findViewById(R.id.country);
        statesp = (Spinner) dialog.findViewById(R.id.states);
        citysp = (Spinner) dialog.findViewById(R.id.city);
        // Clearing the ids stops an earlier dialog's state and city from being sent when this one
        // is saved without a choice.
        sataid = null;
        cityid = null;

        countysp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        // States are fetched again for each dialog; the state spinner stays empty until that
        // response arrives, and the city spinner stays empty until a state is chosen.
        getstates();

        Button btn_cancel = (Button) dialog.findViewById(R.id.btnCancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        Button btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed name must be non-empty, so a name of only spaces fails, but the name
                // is still sent untrimmed; every other field may be left blank.
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field");
                    et1.requestFocus();
                } else {
                    post_data();
                }
            }
        });
        // Tapping outside cancels just like the cancel button; nothing typed is kept, because the
        // next open builds a new dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts the vendor with country 101 and status Active; on success the list reloads and the
     * dialog closes.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.manageVendor),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The progress dialog is cleared before parsing, so a malformed body
                            // cannot leave it showing.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject obj = new JSONObject(response);
                            // On success the list reload is queued and then the dialog closes; on
                            // any other status the dialog stays open with its input, so the user
                            // can edit and save again.
                            if (obj.getString("status").equals("success")) {
                                Toast.makeText(VendorActivity.this, " Vendor Add successfully", Toast.LENGTH_SHORT).show();
                                showdata();
                                dialog.cancel();
                            } else {
                                Toast.makeText(VendorActivity.this, "Vendor not added", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or has no status, shows the same not-added
                            // message, and the dialog stays open.
                            e.printStackTrace();
                            Toast.makeText(VendorActivity.this, "Vendor not added", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only clears the progress dialog; no message is shown and the
                // dialog stays open.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("vendor_name", et1.getText().toString());
                params.put("email", et2.getText().toString());
                params.put("first_name", et3.getText().toString());
                params.put("last_name", et4.getText().toString());
                params.put("account_no", et5.getText().toString());
                params.put("mobile", et6.getText().toString());
                params.put("website", et7.getText().toString());
                params.put("address", et8.getText().toString());
                params.put("address1", et9.getText().toString());
                params.put("postal_code", et10.getText().toString());
                // Values are read from the dialog when Volley builds the body. Country is always
                // 101 whatever the country spinner shows, and an unset state or city is sent as 0:
                // a vendor saved with no state picked posts state_id 0 and city_id 0.
                params.put("country_id", "101");
                params.put("state_id", sataid != null ? sataid : "0");
                params.put("city_id", cityid != null ? cityid : "0");
                // Every new vendor is posted with action insert, an empty vendor_id and status
                // Active.
                params.put("action", "insert");
                params.put("vendor_id", "");
                params.put("status", "Active");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * States of country 101; a placeholder sits at position 0 of both lists.
     */
    public void getstates() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Both lists are rebuilt from scratch with the placeholder first, so
                            // position 0 is never a real state and position i maps to result entry
                            // i-1.
                            sarray = new ArrayList<>();
                            statesarray = new ArrayList<>();
                            // The placeholder is given only a name; its state id is never set.
                            States sm = new States();
                            sm.setStatename("Select State");
                            sarray.add("Select State");
                            statesarray.add(sm);
                            // The adapter and listener are attached only on success; on any other
                            // status the lists are rebuilt but not attached, so the new dialog's
                            // spinner shows no states.
                            if (obj.getString("status").equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    States state = new States();
                                    state.setStateid(jsonObject.getString("state_id"));
                                    state.setStatename(jsonObject.getString("state_name"));
                                    statesarray.add(state);
                                    sarray.add(jsonObject.getString("state_name"));
                                }
                                statesp.setAdapter(new ArrayAdapter<>(VendorActivity.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                                // Setting the adapter makes the spinner select position 0 at
                                // layout, so this listener first runs for the placeholder.
                                statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Position i indexes statesarray directly because sarray
                                        // and statesarray were filled in step.
                                        sataid = statesarray.get(i).getStateid();
                                        // A non-null id means a real state, and its cities are
                                        // loaded; otherwise cityid is cleared so a city from an
                                        // earlier state is not sent.
                                        if (sataid != null) {
                                            getcity();
                                        } else {
                                            cityid = null;
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Always country 101, the same id post_data sends.
                params.put("country_id", "101");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Cities of the chosen state; a placeholder sits at position 0 of both lists.
     */
    public void getcity() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Once the body parses, the lists and cityid are reset, so a city
                            // picked under the previous state is not sent with the new one.
                            cityarraylist = new ArrayList<>();
                            cityarray = new ArrayList<>();
                            City city = new City();
                            city.setCityname("Select City");
                            cityarraylist.add("Select City");
                            cityarray.add(city);
                            cityid = null;
                            if (obj.getString("status").equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    City city1 = new City();
                                    city1.setCityid(jsonObject.getString("city_id"));
                                    city1.setCityname(jsonObject.getString("city_name"));
                                    cityarray.add(city1);
                                    cityarraylist.add(jsonObject.getString("city_name"));
                                }
                            }
                            // Unlike the states, the city adapter is set even when status is not
                            // success, and then holds only Select City, whose id is never set.
                            citysp.setAdapter(new ArrayAdapter<>(VendorActivity.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                            citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position i reads cityarray at the same index, because it was
                                    // filled in step with the labels.
                                    cityid = cityarray.get(i).getCityid();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The state id is read from the field when Volley builds the body, not when
                // getcity is called.
                params.put("state_id", sataid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }
}
