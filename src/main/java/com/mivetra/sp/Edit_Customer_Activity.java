/*
 * Loads one customer by POST, fills the form from it, and posts the edited values back under the
 * same merchant and user ids. getdata fills the text fields and gender, keeps the saved state,
 * city and location ids, then starts getstates. Each list response selects the kept id, and that
 * spinner's selection listener stores the picked id and requests the next list, from state to city
 * to location. The three id fields are shared: the loaders read them to choose the first row, the
 * listeners overwrite them with the user's pick, and post_data sends them. The Save button runs
 * the form checks and calls post_data only when all of them pass.
 */
package com.mivetra.sp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.States;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits one customer, whose user_id arrives in the "id" extra: add_customers action "get" fills
 * the form (the same fields and state, city and location chain as the create dialog), and Update
 * sends action "update". CustomerActivity reloads its list when this screen closes.
 */
public class Edit_Customer_Activity extends AppCompatActivity {
    TextView tvHeaderTitle;
    ImageView ivBackButton;
    /**
     * Bound in onCreate to first name, last name, address, mobile and email, in that order, and
     * post_data sends them under those keys.
     */
    EditText et1, et2, et3, et4, et5;
    Spinner genddersp, statesp, citysp, locationsp;
    Button btn_save;
    /**
     * merchant_id comes from AppPreference and id from the launching intent; both are set in
     * onCreate before getdata runs, since both add_customers requests put them in their bodies.
     */
    String merchant_id, id;
    /**
     * Index 0 is a placeholder: getdata maps a stored gender to its index here, and post_data
     * turns the placeholder back into an empty string.
     */
    String[] gender = {"Gender", "Male", "Female"};
    /** The stored state, city and location, selected when their lists arrive. */
    String sataid, cityid, location_id;
    /**
     * Each list runs parallel to its spinner's string list, with the placeholder first, so a
     * spinner position indexes straight into it; each loader replaces the list object on every
     * successful parse.
     */
    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();
    ArrayList<Location1> locationarray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_customer_activity);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        id = getIntent().getStringExtra("id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        et1 = (EditText) findViewById(R.id.fname);
        et2 = (EditText) findViewById(R.id.lname);
        et3 = (EditText) findViewById(R.id.address);
        et4 = (EditText) findViewById(R.id.mobile);
        et5 = (EditText) findViewById(R.id.email);
        genddersp = (Spinner) findViewById(R.id.gender);
        statesp = (Spinner) findViewById(R.id.states);
        citysp = (Spinner) findViewById(R.id.city);
        locationsp = (Spinner) findViewById(R.id.location);
        btn_save = (Button) findViewById(R.id.btnSave);

        tvHeaderTitle.setText(getResources().getString(R.string.edit_customer));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set before getdata so the gender selection made in its response has rows to land on.
        genddersp.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, gender));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same checks as the create dialog.
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field");
                    et1.requestFocus();
                } else if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field");
                    et2.requestFocus();
                } else if (et4.getText().toString().trim().length() != 10) {
                    et4.setError("Please put 10 digit mobile number");
                    et4.requestFocus();
                } else if (et5.getText().toString().trim().isEmpty()) {
                    et5.setError("Please fill out this field");
                    et5.requestFocus();
                } else if (!CustomerActivity.isEmailValid(et5.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                    et5.requestFocus();
                } else {
                    post_data();
                }
            }
        });
        // Runs last, after every view is bound, because its response writes into those views and
        // starts the spinner chain.
        getdata();
    }

    /** Loads the customer and fills the form, then the state list. */
    public void getdata() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so a malformed response still clears the
                            // dialog; the catch below only prints the stack trace.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                // Only the first entry of result is read.
                                JSONObject object = jsonObject.getJSONArray("result").getJSONObject(0);
                                et1.setText(object.getString("first_name"));
                                et2.setText(object.getString("last_name"));
                                et3.setText(object.getString("address"));
                                et4.setText(object.getString("mobile"));
                                et5.setText(object.getString("email"));
                                // indexOf gives -1 for a value not in gender, and Math.max turns
                                // that into the placeholder row: "Female" selects 2, while an
                                // empty or unknown value selects 0.
                                genddersp.setSelection(Math.max(0, Arrays.asList(gender).indexOf(object.getString("gender"))));
                                // The ids are kept, not applied, because the spinners have no
                                // lists yet; getstates, getcity and getlocation each select theirs
                                // when the list arrives.
                                sataid = object.getString("state_id");
                                cityid = object.getString("city_id");
                                location_id = object.getString("location_id");
                                // Started only after the three ids are stored, so the state
                                // response can already match sataid.
                                getstates();
                            } else {
                                // On a non-success status the message is shown, the form stays
                                // empty and no state list is requested.
                                Toast.makeText(Edit_Customer_Activity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(Edit_Customer_Activity.this, "Could not load customer, please try again", Toast.LENGTH_SHORT).show();
                        // A failed load closes the screen instead of leaving an empty form whose
                        // Update would send blank fields for this user.
                        finish();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("user_id", id);
                // The action value is what separates this read from the update request that
                // post_data sends to the same URL.
                params.put("action", "get");
                return params;
            }
        };
        AppRequestQueue.getInstance(Edit_Customer_Activity.this).add(stringRequest);
    }

    /**
     * Loads the state list, selects the stored state and attaches the listener that drives
     * getcity; unlike getdata it shows no progress dialog.
     */
    public void getstates() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            List<String> sarray = new ArrayList<String>();
                            statesarray = new ArrayList<>();
                            // The placeholder fills position 0 in both lists to keep them in step;
                            // its id is never set here.
                            States placeholder = new States();
                            placeholder.setStatename("State");
                            statesarray.add(placeholder);
                            sarray.add("State");
                            int selected = 0;
                            // On a non-success status the spinner still gets an adapter, holding
                            // only the placeholder.
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    States stat = new States();
                                    stat.setStateid(object.getString("state_id"));
                                    stat.setStatename(object.getString("state_name"));
                                    statesarray.add(stat);
                                    sarray.add(object.getString("state_name"));
                                    // Positions shift by one for the placeholder: a match at i = 2
                                    // selects row 3. A null sataid never matches and leaves row 0,
                                    // and with repeated ids the last match wins.
                                    if (stat.getStateid().equals(sataid)) {
                                        selected = i + 1;
                                    }
                                }
                            }
                            statesp.setAdapter(new ArrayAdapter(Edit_Customer_Activity.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                            // The selection is set before the listener is attached; the spinner
                            // still reports its selection to the listener once laid out, and that
                            // call is what starts getcity for the stored state.
                            statesp.setSelection(selected);
                            statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Overwrites the stored id with the user's pick; picking the
                                    // placeholder stores its unset id, which post_data then sends.
                                    sataid = statesarray.get(position).getStateid();
                                    getcity();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // A fixed country id, the same value post_data sends as country_id.
                params.put("country_id", "101");
                return params;
            }
        };
        AppRequestQueue.getInstance(Edit_Customer_Activity.this).add(stringRequest);
    }

    /** Loads the cities of the picked state; the stored city is selected when it is among them. */
    public void getcity() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            List<String> cityarraylist = new ArrayList<String>();
                            // Replaced on each response, so the indexes used by the listener below
                            // always match the adapter just set.
                            cityarray = new ArrayList<>();
                            City placeholder = new City();
                            placeholder.setCityname("City");
                            cityarray.add(placeholder);
                            cityarraylist.add("City");
                            int selected = 0;
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    City city = new City();
                                    city.setCityid(object.getString("city_id"));
                                    city.setCityname(object.getString("city_name"));
                                    cityarray.add(city);
                                    cityarraylist.add(object.getString("city_name"));
                                    // Same one-row shift as the states; after the user picks
                                    // another state, cityid still holds the earlier city, so it
                                    // matches only if that id is in the new list, and otherwise
                                    // row 0 is selected.
                                    if (city.getCityid().equals(cityid)) {
                                        selected = i + 1;
                                    }
                                }
                            }
                            citysp.setAdapter(new ArrayAdapter(Edit_Customer_Activity.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                            // As with states, the spinner reports this selection to the listener
                            // attached next, which is what requests the locations.
                            citysp.setSelection(selected);
                            citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Stores the picked city, or the placeholder's unset id for
                                    // row 0, before getlocation reads cityid in its getParams.
                                    cityid = cityarray.get(position).getCityid();
                                    getlocation();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // sataid is read when the body is built, so it is the id the state listener stored
                // just before calling getcity; null goes out as "0".
                params.put("state_id", sataid == null ? "0" : sataid);
                return params;
            }
        };
        AppRequestQueue.getInstance(Edit_Customer_Activity.this).add(stringRequest);
    }

    /** Loads the locations of the picked city; the stored location is selected when it is among them. */
    public void getlocation() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            List<String> locationlist = new ArrayList<String>();
                            // Replaced per response in step with locationlist, with the
                            // placeholder at position 0.
                            locationarray = new ArrayList<>();
                            Location1 placeholder = new Location1();
                            placeholder.setLocationname("Location");
                            locationarray.add(placeholder);
                            locationlist.add("Location");
                            int selected = 0;
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Location1 location = new Location1();
                                    location.setLoc_id(object.getString("location_id"));
                                    location.setLocationname(object.getString("location_name"));
                                    locationarray.add(location);
                                    locationlist.add(object.getString("location_name"));
                                    // Same one-row shift: the stored location is selected only
                                    // when its id is in this city's list, otherwise row 0.
                                    if (location.getLoc_id().equals(location_id)) {
                                        selected = i + 1;
                                    }
                                }
                            }
                            locationsp.setAdapter(new ArrayAdapter(Edit_Customer_Activity.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                            locationsp.setSelection(selected);
                            locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // End of the chain: only the id is stored and no further
                                    // request is made.
                                    location_id = locationarray.get(position).getLoc_id();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // A null cityid is sent as "0", in the same way getcity sends sataid.
                params.put("city_id", cityid == null ? "0" : cityid);
                return params;
            }
        };
        AppRequestQueue.getInstance(Edit_Customer_Activity.this).add(stringRequest);
    }

    /** Saves the form with action "update"; on success the screen closes. */
    public void post_data() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // The server message is shown for both outcomes, so a rejected update
                            // still tells the user why.
                            Toast.makeText(Edit_Customer_Activity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("status").equals("success")) {
                                // Only success closes the screen; any other status keeps the edits
                                // on screen for another try.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike a failed load, a failed save leaves the screen open with the
                        // edits, so Save can be pressed again.
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(Edit_Customer_Activity.this, "Could not save customer, please try again", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The values are read when Volley calls getParams to build the body, not when
                // post_data is called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("user_id", id);
                params.put("action", "update");
                params.put("first_name", et1.getText().toString());
                params.put("last_name", et2.getText().toString());
                params.put("address", et3.getText().toString());
                params.put("mobile", et4.getText().toString());
                params.put("email", et5.getText().toString());
                params.put("country_id", "101");
                // getSelectedItem returns the row string from gender, so the placeholder row is
                // sent as an empty string and the others go as written.
                String genderstr = genddersp.getSelectedItem().toString();
                params.put("gender", genderstr.equals("Gender") ? "" : genderstr);
                // These hold what the spinner listeners last stored, or the values from getdata if
                // no listener has run yet; any null goes out as "0".
                params.put("state_id", sataid == null ? "0" : sataid);
                params.put("city_id", cityid == null ? "0" : cityid);
                params.put("location_id", location_id == null ? "0" : location_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(Edit_Customer_Activity.this).add(stringRequest);
    }
}
