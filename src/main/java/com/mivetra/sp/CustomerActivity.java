/*
 * Lists customers fetched from the server and lets the user search, sort, filter, add customers
 * and set an action on checked ones. onCreate reads merchant_id from AppPreference, wires the
 * screen and then calls showdata, which onResume also calls; each showdata reply rebuilds data and
 * the adapter. Three dialogs feed requests through fields. The create dialog chains getstates,
 * getcity and getlocation through spinner selections whose ids post_data reads. The filter dialog
 * uses getallcity and post_filter, and the action dialog sends spaction for
 * CustomerAdapter.checked_ids.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CustomerAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.States;
import com.mivetra.sp.customview.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps nearly all state in fields that listeners write and request builders read later, so what a
 * request sends depends on which selections happened before Volley built its body.
 */
public class CustomerActivity extends AppCompatActivity {
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    /**
     * Opens the action dialog, AddNewServiceDialogBox2, when tapped; its listener is set in
     * onCreate.
     */
    public ImageView ivEditButton;
    /**
     * This one map is shared by showdata, post_filter and the delete request. Keys put by one of
     * those requests stay in it, so a later request that uses it sends them too: the filter keys
     * keep narrowing the list until the filter is sent again.
     */
    Map<String, String> params = new HashMap<String, String>();
    /**
     * merchant_id and category_id are read from AppPreference in onCreate; merchant_id goes into
     * the list, filter, insert and action requests.
     */
    String merchant_id, category_id, id, user_id;
    /**
     * The sort buttons pair up by field: allow and allow1 sort by fname, btn_lname and btn1_lname1
     * by lanme, btn_status and btn_status1 by status, j_date and j_date1 by join_date, and
     * btn_city1 and btn_city by city. In each pair the first one named sorts A to Z and the second
     * Z to A.
     */
    Button btn_save, btn_search, btn_fcancel, btn_fsubmit, btn_city1, btn_status1, btn_city, btn_status, btn1_lname1, j_date, allow1, j_date1, allow, btn, btn_lname, btn_cancle;
    /**
     * etSearch drives the local search; et1 to et7 belong to the create dialog and et_f1 to et_f4
     * to the filter dialog, and both sets are looked up again each time their dialog is built.
     */
    EditText etSearch, fromdate, todate, et1, et2, et3, et4, et5, et6, et7, et_f1, et_f2, et_f3, et_f4, email, phone;
    /**
     * Each spinner is rebound when its dialog opens; getstates, getcity and getlocation fill
     * statesp, citysp and locationsp, and getallcity fills sp3, through these fields when their
     * replies arrive.
     */
    Spinner countysp, citysp, statesp, spinner_break, locationsp, sp3, sp4, genddersp;
    /**
     * dialog is assigned by both the create dialog and the action dialog, so a handler that calls
     * dialog.cancel closes whichever of the two was opened last; dialog1 holds the filter dialog
     * alone.
     */
    Dialog dialog, dialog1;
    private TextView txt;
    Toolbar tb;
    LinearLayout lr_btn, lr_btn1;
    String e_mail, m_bile;
    /**
     * Feeds the country spinner, whose listener is empty; both getstates and post_data send
     * country_id "101" whatever is chosen here.
     */
    String[] countryarray = {"Country", "India"};
    String f_name1, l_name1, u_name2;
    String state_id1, efg;
              /*for gender         male female    */

    String[] gender = {"Gender", "Male", "Female"};
    /**
     * sarray holds the state names the spinner shows and statesarray the matching States objects,
     * built in the same order with a "State" placeholder at index 0, so spinner position p names
     * statesarray.get(p).
     */
    List<String> sarray = new ArrayList<String>();
    /**
     * cityarraylist and cityarray pair up the same way with a "City" placeholder; getcity and
     * getallcity both rewrite them, so the latest reply decides what a position means in either
     * dialog's city listener.
     */
    List<String> cityarraylist = new ArrayList<String>();
    /**
     * locationlist pairs with locationarray in the same way, with a "Location" placeholder at
     * index 0.
     */
    List<String> locationlist = new ArrayList<String>();
    ArrayList<States> statesarray = new ArrayList<States>();
    ArrayList<City> cityarray = new ArrayList<City>();
    ArrayList<Location1> locationarray = new ArrayList<Location1>();
    /**
     * sataid, cityid and location_id hold the create dialog's current state, city and location ids
     * and are read by post_data, getcity and getlocation; city2 holds the filter dialog's city id
     * for post_filter.
     */
    String sataid, cityid, location_id, location_id2, city2, city_id1, satte_id1;
    RecyclerView recyclerView;
    /**
     * Full list from the latest showdata reply; the sort buttons reorder it in place and the
     * search builds filtered copies from it, so it stays complete while a search result is shown.
     */
    List<Customer> data;
    CustomerAdapter customerAdapter;
    /**
     * statusdelete is set from is_confirm by the check request sent when Delete is chosen, and
     * decides whether the confirmation shows a message; spaction is the text of sp4's current
     * item.
     */
    String statusdelete, service_estimate, service_invoice, service_recurring, product_estimate, product_invoice, product_recurring, spaction;
    /**
     * Entries of the action spinner; the submit handler sends "Delete" (compared ignoring case)
     * down its own path and sends the other two unchanged as act_perform.
     */
    String[] action = {"Active", "Inactive", "Delete"};
    ImageView ivSaveButton1;
    private boolean sortAscending = true;
    private boolean unSorted = true;

    /*for location and  city  */
    String citystr, citystr1, statestr, countrstr, genderstr, genderstr1, locationstr, location_id1;
    /**
     * Both date pickers of the filter dialog share this calendar: each picker opens on the
     * calendar's current day and writes the chosen day back, so after a from-date is picked the
     * to-date picker opens on that same day.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customers_activity);
        AppPreference appPreference = AppPreference.getInstance(this);
        merchant_id = appPreference.getData("merchant_id");
        category_id = appPreference.getData("category_id");
        txt = (TextView) findViewById(R.id.txt);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        lr_btn = (LinearLayout) findViewById(R.id.lr_btn);
        lr_btn1 = (LinearLayout) findViewById(R.id.lr_btn1);
        allow = (Button) findViewById(R.id.allow);
        btn_lname = (Button) findViewById(R.id.btn_lname);
        btn_city = (Button) findViewById(R.id.btn_city);
        j_date = (Button) findViewById(R.id.j_date);
        allow1 = (Button) findViewById(R.id.allow1);
        btn1_lname1 = (Button) findViewById(R.id.btn_lname1);
        btn_city1 = (Button) findViewById(R.id.btn_city1);
        j_date1 = (Button) findViewById(R.id.j_date1);
        ivEditButton = (ImageView) findViewById(R.id.ivEditButton);
        btn_status = (Button) findViewById(R.id.btn_status);
        btn_status1 = (Button) findViewById(R.id.btn_status1);
        // Hidden at start; every sort handler hides it and lr_btn1 again.
        lr_btn.setVisibility(View.GONE);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivSaveButton1 = (ImageView) findViewById(R.id.ivSaveButton);
        ivSaveButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewServiceDialogBox1();
            }
        });
        ivEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewServiceDialogBox2();
            }
        });

        data = new ArrayList<>();
        // Clears the static selection so ids checked on an earlier visit are not carried into the
        // action dialog; while it is null, submitting an action shows "Please chek the field..."
        // and adds no user_ids.
        CustomerAdapter.checked_ids = null;
        recyclerView = (RecyclerView) findViewById(R.id.reclycler);

        tvHeaderTitle.setText(getResources().getString(R.string.b2));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        btn_lname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collections.sort calls this comparator many times, and each call hides both sort
                // bars and installs a new adapter over data; only the returned lanme comparison
                // decides the order, A to Z ignoring case. With fewer than two customers compare
                // never runs, so the bars and adapter stay as they are.
                Collections.sort(data, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer cat1, Customer cat2) {

                        lr_btn.setVisibility(View.GONE);
                        lr_btn1.setVisibility(View.GONE);
                        customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                        recyclerView.setAdapter(customerAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                        customerAdapter.notifyDataSetChanged();
                        return cat1.lanme.compareToIgnoreCase(cat2.lanme);
                    }

                });
            }
        });

        btn1_lname1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same pattern with the arguments swapped, giving lanme from Z to A; for example
                // "smith" sorts before "Adams" because compareToIgnoreCase puts "s" after "a".
                Collections.sort(data, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer cat1, Customer cat2) {

                        lr_btn.setVisibility(View.GONE);
                        lr_btn1.setVisibility(View.GONE);
                        customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                        recyclerView.setAdapter(customerAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                        customerAdapter.notifyDataSetChanged();
                        return cat2.lanme.compareToIgnoreCase(cat1.lanme);
                    }

                });
            }
        });

        btn_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Status A to Z ignoring case, so "active" and "Active" compare equal and keep
                // their existing relative order, since Collections.sort is stable.
                Collections.sort(data, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer cat1, Customer cat2) {
                        lr_btn.setVisibility(View.GONE);
                        lr_btn1.setVisibility(View.GONE);
                        customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                        recyclerView.setAdapter(customerAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                        customerAdapter.notifyDataSetChanged();
                        return cat1.status.compareToIgnoreCase(cat2.status);
                    }

                });
            }
        });

        btn_status1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Status from Z to A, so "Inactive" comes before "Active".
                Collections.sort(data, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer cat1, Customer cat2) {

                        lr_btn.setVisibility(View.GONE);
                        lr_btn1.setVisibility(View.GONE);
                        customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                        recyclerView.setAdapter(customerAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                        customerAdapter.notifyDataSetChanged();
                        return cat2.status.compareToIgnoreCase(cat1.status);
                    }

                });
            }
        });
        btn_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // btn_city sorts city from Z to A, because cat2 is compared with cat1.
                Collections.sort(data, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer cat1, Customer cat2) {
                        lr_btn.setVisibility(View.GONE);
                        lr_btn1.setVisibility(View.GONE);
                        customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                        recyclerView.setAdapter(customerAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                        customerAdapter.notifyDataSetChanged();
                        return cat2.city.compareToIgnoreCase(cat1.city);
                    }

                });
            }
        });
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // fname A to Z; the try catches anything the sort throws and prints it instead
                    // of ending the app.
                    Collections.sort(data, new Comparator<Customer>() {
                        @Override
                        public int compare(Customer cat1, Customer cat2) {

                            customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                            recyclerView.setAdapter(customerAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                            customerAdapter.notifyDataSetChanged();
                            lr_btn.setVisibility(View.GONE);
                            lr_btn1.setVisibility(View.GONE);
                            return cat1.fname.compareToIgnoreCase(cat2.fname);

                        }

                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        j_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // join_date values are compared as text, so the order follows the dates only when
                // the server's format puts year before month and day with fixed widths.
                Collections.sort(data, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer cat1, Customer cat2) {
                        lr_btn.setVisibility(View.GONE);
                        lr_btn1.setVisibility(View.GONE);
                        customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                        recyclerView.setAdapter(customerAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                        customerAdapter.notifyDataSetChanged();
                        return cat1.join_date.compareToIgnoreCase(cat2.join_date);
                    }

                });
            }
        });
        btn_city1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // City A to Z, the reverse of btn_city.
                Collections.sort(data, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer cat1, Customer cat2) {
                        lr_btn.setVisibility(View.GONE);
                        lr_btn1.setVisibility(View.GONE);
                        customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                        recyclerView.setAdapter(customerAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                        customerAdapter.notifyDataSetChanged();
                        return cat1.city.compareToIgnoreCase(cat2.city);
                    }

                });
            }
        });
        allow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This handler hides the sort bars before sorting, so they go even when the
                    // list has fewer than two customers; fname is then sorted Z to A.
                    lr_btn.setVisibility(View.GONE);
                    lr_btn1.setVisibility(View.GONE);
                    Collections.sort(data, new Comparator<Customer>() {
                        @Override
                        public int compare(Customer cat1, Customer cat2) {
                            customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                            recyclerView.setAdapter(customerAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                            customerAdapter.notifyDataSetChanged();
                            return cat2.fname.compareToIgnoreCase(cat1.fname);
                        }

                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        j_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // join_date from Z to A under the same text comparison as j_date.
                Collections.sort(data, new Comparator<Customer>() {
                    @Override
                    public int compare(Customer cat1, Customer cat2) {
                        lr_btn.setVisibility(View.GONE);
                        lr_btn1.setVisibility(View.GONE);
                        customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                        recyclerView.setAdapter(customerAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                        customerAdapter.notifyDataSetChanged();
                        return cat2.join_date.compareToIgnoreCase(cat1.join_date);
                    }

                });
            }
        });
        btn = (Button) findViewById(R.id.btn_add);
        // Opens the create-customer dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddNewServiceDialogBox();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged sees the raw text while performLocalSearch trims it, so text
                // made only of spaces also ends up showing the whole list.
                if (editable.length() == 0) {
                    // The search text is empty, so display the entire list
                    setListData(data);
                } else if (editable.length() > 0) {
                    // Perform a local search based on the entered text
                    performLocalSearch();
                }
            }
        });
        showdata();
    }
    private void performLocalSearch() {
        // Re-reads etSearch instead of taking the edited text as a parameter; the empty check
        // after trimming covers input that is only spaces.
        if (etSearch.getText().toString().trim().length() == 0) {
            // The search text is empty, so display the entire list
            setListData(data);
        } else {
            // The query and each field are lower-cased, so matching ignores case; for example "ab"
            // matches a c_name of "Abby".
            String searchQuery = etSearch.getText().toString().trim().toLowerCase();
            ArrayList<Customer> filteredList = new ArrayList<>();

            // The else-if chain adds a customer at most once even when several fields match;
            // fields are tried in the order c_name, city, mobile, email, join_date, status, so
            // typing "98" keeps every customer with "98" in any of them.
            for (Customer item : data) {
                if (item.c_name.toLowerCase().contains(searchQuery)) {
                    // Add the item to the filtered list if it matches the search query
                    filteredList.add(item);
                } else if (item.city.toLowerCase().contains(searchQuery)) {
                    filteredList.add(item);
                } else if (item.mobile.toLowerCase().contains(searchQuery)) {
                    filteredList.add(item);
                } else if (item.email.toLowerCase().contains(searchQuery)) {
                    filteredList.add(item);
                } else if (item.join_date.toLowerCase().contains(searchQuery)) {
                    filteredList.add(item);
                } else if (item.status.toLowerCase().contains(searchQuery)) {
                    filteredList.add(item);
                }
            }

            // Set the filtered list as the data source for the adapter
            setListData(filteredList);

        }
    }

    private void setListData(List<Customer> filteredList) {
        // Replaces the adapter instead of changing data, so data keeps every customer; the sort
        // buttons and showdata later put an adapter over data again, which drops the search result
        // while etSearch still shows its text.
        customerAdapter = new CustomerAdapter(CustomerActivity.this, filteredList);
        recyclerView.setAdapter(customerAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        // Reloads the list each time the screen returns to the foreground, so customers changed
        // elsewhere show up.
        super.onResume();
        showdata();
    }

    /**
     * Posts the list action to add_customers and rebuilds data from the result array; its body is
     * the shared params map, so it also carries any filter or action keys earlier requests left
     * there.
     */
    public void showdata() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // data is cleared before the reply is parsed, so a reply that fails to
                            // parse or reports another status leaves data empty.
                            data.clear();
                            ProgressDialog.dismissProgressDialog();
                            JSONObject object = new JSONObject(response);
                            String status = object.getString("status");
                            if (status.equals("success")) {
                                // On success the empty-text view is hidden; with an empty result
                                // array the loop body never runs, so no new adapter is set and the
                                // list keeps its previous adapter.
                                recyclerView.setVisibility(View.VISIBLE);
                                txt.setVisibility(View.GONE);
                                JSONArray jsonArray = object.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Customer customer = new Customer();
                                    customer.c_id = jsonObject1.getString("user_id");
                                    customer.c_name = jsonObject1.getString("uname");
                                    customer.address = jsonObject1.getString("address");
                                    customer.city = jsonObject1.getString("city");
                                    customer.mobile = jsonObject1.getString("mobile");
                                    customer.email = jsonObject1.getString("email");
                                    customer.image = jsonObject1.getString("photo");
                                    customer.join_date = jsonObject1.getString("join_date");
                                    customer.status = jsonObject1.getString("status");
                                    customer.fname = jsonObject1.getString("fname");
                                    customer.lanme = jsonObject1.getString("lname");

                                    data.add(customer);
                                    // The adapter is rebuilt on every pass, so after the last pass
                                    // it shows all parsed customers; it is always built over data,
                                    // which discards any search result shown before.
                                    customerAdapter = new CustomerAdapter(CustomerActivity.this, data);
                                    recyclerView.setAdapter(customerAdapter);
                                    recyclerView.setLayoutManager(new GridLayoutManager(CustomerActivity.this, 1));
                                    customerAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ProgressDialog.dismissProgressDialog();
                                // Any status other than "success" hides the list and shows "No
                                // data found".
                                recyclerView.setVisibility(View.GONE);
                                txt.setVisibility(View.VISIBLE);
                                txt.setText("No data found");
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error only the progress dialog is closed; data
                        // and the list stay as they were.
                        ProgressDialog.dismissProgressDialog();
                    }


                }) {
            @Override
            protected Map<String, String> getParams() {
                try {
                    // Volley calls getParams when it builds the body, after showdata has returned;
                    // putting action "list" here replaces any action an earlier request left in
                    // the shared map, such as "subaction".
                    params.put("merchant_id", merchant_id);
                    params.put("action", "list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the states of country "101" into statesp and makes each state selection load that
     * state's cities; the create dialog calls it each time it opens.
     */
    public void getstates() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            statesarray = new ArrayList<>();
                            // A "State" placeholder goes first in both lists so spinner position
                            // and array index line up; for example position 3 is the third state
                            // in the reply.
                            States stateses = new States();
                            stateses.setStatename("State");
                            sarray.clear();
                            sarray.add("State");
                            statesarray = new ArrayList<>();
                            statesarray.add(stateses);
                            // statesp gets an adapter and listener only on success; otherwise the
                            // lists hold just the placeholder and the spinner stays as the dialog
                            // built it.
                            if (status.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    States stat = new States();
                                    stat.setStateid(object.getString("state_id"));
                                    stat.setStatename(object.getString("state_name"));
                                    statesarray.add(stat);

                                    sarray.add(object.getString("state_name"));
                                }

                                ArrayAdapter adapter = new ArrayAdapter(CustomerActivity.this, android.R.layout.simple_spinner_dropdown_item, sarray);
                                statesp.setAdapter(adapter);

                                statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Android also calls this for the initial selection once
                                        // the adapter is set, so position 0, the placeholder, is
                                        // handled before the user picks anything.
                                        statestr = statesp.getSelectedItem().toString();

                                        if (statesarray != null && !statesarray.equals("")) {
                                            // position indexes statesarray directly, which relies
                                            // on the placeholder having been added to both lists
                                            // first.
                                            States stat = statesarray.get(position);
                                            sataid = stat.getStateid();

                                            state_id1 = sataid;
                                            // getcity runs for every selection, the placeholder
                                            // included, and reads sataid when Volley builds its
                                            // body.
                                            getcity();
                                            // Clearing cityid when the placeholder state is chosen
                                            // makes post_data send city_id "0" instead of a city
                                            // from the state picked before.
                                            if (sataid == null) {
                                                cityid = null;
                                            }
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }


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
                // The country id is fixed; post_data sends the same "101" as country_id.
                params.put("country_id", "101");
                return params;
            }

        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the cities of the state in sataid into citysp; each selection stores the city id and
     * loads that city's locations.
     */
    public void getcity() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            cityarray = new ArrayList<>();
                            // A "City" placeholder goes first in both lists, as in getstates;
                            // cityarraylist is cleared in place while cityarray is replaced.
                            City citys = new City();
                            citys.setCityname("City");
                            cityarraylist.clear();
                            cityarraylist.add("City");
                            cityarray = new ArrayList<>();
                            cityarray.add(citys);


                            if (status.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    City city = new City();
                                    city.setCityid(object.getString("city_id"));
                                    city.setCityname(object.getString("city_name"));
                                    cityarray.add(city);

                                    cityarraylist.add(object.getString("city_name"));
                                }

                                ArrayAdapter adapters = new ArrayAdapter(CustomerActivity.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist);
                                citysp.setAdapter(adapters);

                                citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        citystr = citysp.getSelectedItem().toString();
                                        if (cityarray != null && !cityarray.isEmpty()) {
                                            City city = cityarray.get(position);

                                            // Copies the id to cityid for post_data and to
                                            // city_id1, then asks getlocation for this city's
                                            // locations.
                                            cityid = city.getCityid();
                                            city_id1 = cityid;
                                            getlocation();
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }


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
                // sataid is read when the body is built, so the state selected at that moment is
                // the one sent.
                params.put("state_id", sataid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the locations of cityid into locationsp; each selection stores location_id for
     * post_data.
     */
    public void getlocation() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            locationarray = new ArrayList<>();
                            // This local city2 hides the field city2, so building the placeholder
                            // here leaves the filter dialog's city untouched.
                            Location1 city2 = new Location1();
                            city2.setLocationname("Location");
                            locationlist.clear();
                            locationlist.add("Location");
                            locationarray = new ArrayList<>();
                            locationarray.add(city2);
                            if (status.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);

                                    Location1 location = new Location1();
                                    location.setLoc_id(object.getString("location_id"));
                                    location.setLocationname(object.getString("location_name"));
                                    locationarray.add(location);

                                    locationlist.add(object.getString("location_name"));
                                }

                                ArrayAdapter adapters = new ArrayAdapter(CustomerActivity.this, android.R.layout.simple_spinner_dropdown_item, locationlist);
                                locationsp.setAdapter(adapters);

                                locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        locationstr = locationsp.getSelectedItem().toString();
                                        if (locationarray != null && !locationarray.isEmpty()) {
                                            Location1 location = locationarray.get(position);
                                            // location_id and location_id1 take the id of the
                                            // chosen entry; the "Location" placeholder is an entry
                                            // built without setLoc_id.
                                            location_id = location.getLoc_id();
                                            location_id1 = location_id;

                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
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
                // cityid is read when the request body is built. getallcity's selection sets
                // city2, not cityid, so from the filter dialog this still sends the last city
                // picked in the create dialog, or none once its state went back to the placeholder.
                params.put("city_id", cityid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Action dialog: sp4 picks the action, and submit sends it for the customers in
     * customerAdapter.checked_ids. Delete asks for confirmation first.
     */
    public void AddNewServiceDialogBox2() {
        // Assigns the shared dialog field, so later calls to dialog.cancel in this activity close
        // this action dialog unless the create dialog has replaced the field since.
        dialog = new Dialog(CustomerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.action);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sp4 = (Spinner) dialog.findViewById(R.id.sp4);
        Button submit = (Button) dialog.findViewById(R.id.submit2);
        Button cancle = (Button) dialog.findViewById(R.id.cancles2);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spaction is the text of sp4's current item, set by its listener below; Delete
                // goes through a confirmation dialog, while Active and Inactive are sent at once.
                if (spaction.equalsIgnoreCase("delete")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CustomerActivity.this);
                    // Not cancelable, so only the Delete or Cancel button closes the confirmation;
                    // back and outside touches do nothing.
                    builder.setCancelable(false);
                    builder.setTitle("Delete");
                    // statusdelete comes from the check request sent when Delete was selected;
                    // unless that reply said "yes", the confirmation shows only its title.
                    if ("yes".equalsIgnoreCase(statusdelete)) {
                        builder.setMessage("Delete customer with all records");
                    }
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog stays up until the delete reply or error handler
                            // dismisses it.
                            ProgressDialog.showProgressDialog(CustomerActivity.this, "");
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.delete_customer),

                                    new Response.Listener<String>() {

                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                ProgressDialog.dismissProgressDialog();
                                                JSONObject jsonObject = new JSONObject(response);
                                                String status = jsonObject.getString("status");
                                                if (status.equals("success")) {
                                                    Toast.makeText(CustomerActivity.this, "Delete Succefully", Toast.LENGTH_SHORT).show();
                                                    // Clears the static selection before reloading, so
                                                    // the next action needs new checks.
                                                    CustomerAdapter.checked_ids = null;
                                                    // showdata reuses the shared params map, which still
                                                    // holds the user_ids and act_perform the delete
                                                    // request put there, so the list request carries
                                                    // them too.
                                                    showdata();
                                                    // Closes the action dialog, the activity's field
                                                    // (the listener's "dialog" is the confirmation).
                                                    CustomerActivity.this.dialog.cancel();
                                                }  else {
                                                    ProgressDialog.dismissProgressDialog();
                                                    Toast.makeText(CustomerActivity.this, "Delete Failed", Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    },
                                    new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                                try {
                                                    ProgressDialog.dismissProgressDialog();
                                                    // A failed network call only shows a toast; the
                                                    // confirmation has already closed and the action
                                                    // dialog stays open.
                                                    Toast.makeText(CustomerActivity.this, "Delete Failed", Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                        }

                                    }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    try {
                                        if (customerAdapter.checked_ids != null) {
                                            // Only the part of customerAdapter.checked_ids after its
                                            // first five characters is sent as user_ids. A value
                                            // shorter than five characters throws here, the catch
                                            // below swallows it, and the request goes out without
                                            // user_ids.
                                            String delete1 = customerAdapter.checked_ids.substring(5);


                                            params.put("merchant_id", merchant_id);
                                            params.put("user_ids", delete1);
                                            params.put("act_perform", "delete");
                                            params.put("action", "subaction");

                                        } else {
                                            // With nothing checked the request is still sent, with
                                            // whatever the shared map already holds.
                                            Toast.makeText(CustomerActivity.this, "Please chek the field...", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return params;
                                }

                            };
                            RequestQueue requestQueue = AppRequestQueue.getInstance(CustomerActivity.this);
                            requestQueue.add(stringRequest);

                        }

                    });
                    // Cancel closes only the confirmation; the action dialog stays open for
                    // another choice.
                    builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // Active and Inactive are sent to add_customers with action "subaction" and
                    // act_perform set to the chosen text.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String status = jsonObject.getString("status");
                                        String mess = jsonObject.getString("msg");
                                        // The server's msg is shown; on success the list reloads
                                        // and the dialog closes, else it stays open.
                                        Toast.makeText(CustomerActivity.this, mess.toString(), Toast.LENGTH_LONG).show();
                                        // status is compared ignoring case here, while the other
                                        // handlers in this class require exactly "success".
                                        if (status.equalsIgnoreCase("success")) {
                                            CustomerAdapter.checked_ids = null;
                                            showdata();
                                            // Here dialog is the activity field, that is the
                                            // action dialog.
                                            dialog.cancel();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A reply that is not JSON or lacks status or msg also
                                        // closes the action dialog, with no toast when parsing
                                        // failed before it.
                                        dialog.cancel();
                                    }
                                }


                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network failure only shows a toast; the dialog stays open,
                                    // so submit can be tried again.
                                    Toast.makeText(CustomerActivity.this, "Update failed", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // A local map, so unlike the delete branch this request leaves the
                            // shared params untouched.
                            Map<String, String> params = new HashMap<String, String>();


                            // When checked_ids is null the request goes out with no keys at all.
                            if (customerAdapter.checked_ids != null) {
                                // The first five characters of customerAdapter.checked_ids are dropped
                                // before sending. Unlike the delete branch, this getParams has no
                                // try block, so the value must be at least five characters long.
                                String delete2 = customerAdapter.checked_ids.substring(5);

                                params.put("merchant_id", merchant_id);
                                params.put("act_perform", spaction);
                                params.put("user_ids", delete2);
                                params.put("action", "subaction");

                            } else {
                                Toast.makeText(CustomerActivity.this, "Please chek the field...", Toast.LENGTH_LONG).show();
                            }

                            return params;
                        }

                    };
                    RequestQueue requestQueue = AppRequestQueue.getInstance(CustomerActivity.this);
                    requestQueue.add(stringRequest);
                }
            }
        });

        // sp4 lists the action array; Android's initial selection sets spaction to "Active".
        final ArrayAdapter adaptercolor = new ArrayAdapter(CustomerActivity.this, android.R.layout.simple_spinner_dropdown_item, action);
        sp4.setAdapter(adaptercolor);
        sp4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spaction = sp4.getSelectedItem().toString();
                // Choosing Delete sends a check request whose is_confirm reply sets statusdelete
                // for the confirmation message; it is sent again each time Delete is selected.
                if (spaction.equalsIgnoreCase("delete")) {
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.check_customer_record),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);

                                        statusdelete = jsonObject.getString("is_confirm");

                                        if (statusdelete.equalsIgnoreCase("yes")) {

                                            // When is_confirm is "yes" these six keys must be
                                            // present; a missing one makes getString throw, and
                                            // the catch below closes the action dialog.
                                            service_estimate = jsonObject.getString("service_estimate");
                                            service_invoice = jsonObject.getString("service_invoice");
                                            service_recurring = jsonObject.getString("service_recurring");
                                            product_estimate = jsonObject.getString("product_estimate");
                                            product_invoice = jsonObject.getString("product_invoice");
                                            product_recurring = jsonObject.getString("product_recurring");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dialog.cancel();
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
                            // Sends customerAdapter.cid as user_id, a single value from the
                            // adapter, while the action itself sends checked_ids.
                            params.put("user_id", customerAdapter.cid);
                            return params;
                        }
                    };
                    RequestQueue requestQueue = AppRequestQueue.getInstance(CustomerActivity.this);
                    requestQueue.add(stringRequest);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Touching outside closes the action dialog, the same as cancle.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


    }


    public void AddNewServiceDialogBox1() {
        // Builds the filter dialog in its own field dialog1, so it never replaces the create or
        // action dialog held in dialog; et_f1 to et_f4 and sp3 are rebound each time, so earlier
        // filter text is not shown again.
        dialog1 = new Dialog(CustomerActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customer_filter);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sp3 = (Spinner) dialog1.findViewById(R.id.sp3);
        et_f1 = (EditText) dialog1.findViewById(R.id.email);
        et_f2 = (EditText) dialog1.findViewById(R.id.mobile);
        et_f3 = (EditText) dialog1.findViewById(R.id.frmdate);
        et_f4 = (EditText) dialog1.findViewById(R.id.todate);

        btn_fcancel = (Button) dialog1.findViewById(R.id.cancles);
        btn_fsubmit = (Button) dialog1.findViewById(R.id.submit1);
        btn_fsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post_filter's success handler calls showdata, which then sends the filter keys
                // from the shared map; an immediate showdata would fill that map at the same time.
                post_filter();
            }
        });
        btn_fcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();

            }
        });

        // getallcity fills sp3 when its reply arrives; until then the city spinner is empty and
        // city2 keeps its value from the last filter.
        getallcity();

        // The two listeners differ only in the field they fill: date writes et_f3 through
        // updateLabel, and date1 writes et_f4 through updateLabel1.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }

        };

        et_f3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The picker opens on the shared calendar's day; Calendar.MONTH is zero-based,
                // which is what DatePickerDialog expects.
                new DatePickerDialog(CustomerActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        et_f4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(CustomerActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();
    }

    /**
     * Writes the calendar day into et_f3 as MM/dd/yyyy with Locale.US, so digits and separators do
     * not change with the device locale; this text is sent as from_date.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et_f3.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Same format for et_f4, whose text is sent as to_date.
     */
    private void updateLabel1() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et_f4.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Sends the list action with the filter fields; only the reply's status is used, and on
     * success showdata fetches and shows the rows.
     */
    public void post_filter() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                showdata();
                                // The dialog closes on success and on any other status; when the
                                // reply cannot be parsed it stays open.
                                dialog1.cancel();

                            } else {
                                ProgressDialog.dismissProgressDialog();
                                dialog1.cancel();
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
                        NetworkResponse networkResponse = error.networkResponse;
                        // Only a ServerError with a response is decoded;
                        // HttpHeaderParser.parseCharset takes the charset from Content-Type and
                        // falls back to "utf-8".
                        if (error instanceof ServerError && networkResponse != null) {
                            try {

                                String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                JSONObject obj = new JSONObject(res);

                            } catch (UnsupportedEncodingException e1) {
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            } catch (JSONException e2) {
                                // returned data is not JSONObject?
                                e2.printStackTrace();
                            }
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                try {
                    // Writes into the shared params map, with merchant_id and action "list" set as
                    // showdata sets them.
                    params.put("merchant_id", merchant_id);
                    params.put("action", "list");
                    // Empty fields are still written as "", so clearing a field in a later filter
                    // replaces the old value in the shared map instead of leaving it.
                    if (!et_f1.getText().toString().equalsIgnoreCase("")) {
                        params.put("email", et_f1.getText().toString());
                    } else {
                        params.put("email", "");
                    }

                    if (!et_f2.getText().toString().equalsIgnoreCase("")) {
                        params.put("mobile", et_f2.getText().toString());
                    } else {
                        params.put("mobile", "");
                    }
                    if (!et_f3.getText().toString().equalsIgnoreCase("")) {
                        params.put("from_date", et_f3.getText().toString());
                    } else {
                        params.put("from_date", "");
                    }
                    if (!et_f4.getText().toString().equalsIgnoreCase("")) {
                        params.put("to_date", et_f4.getText().toString());
                    } else {
                        params.put("to_date", "");
                    }
                    // city2 is null until sp3 reports a selection; the "City" placeholder gives
                    // the id of a City built without setCityid.
                    if (city2 != null) {
                        params.put("city", city2);
                    } else {
                        params.put("city", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches every city for the filter dialog's sp3 with a GET, so unlike getcity it does not
     * depend on a chosen state; selecting a city sets city2 and calls getlocation.
     */
    public void getallcity() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.getAllCity),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                // Replaces the same cityarraylist and cityarray fields that
                                // getcity fills, so after this reply a position from the create
                                // dialog's city listener indexes this list.
                                cityarraylist = new ArrayList<>();
                                City city = new City();
                                city.setCityname("City");
                                cityarraylist.add("City");
                                cityarray = new ArrayList<>();
                                cityarray.add(city);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    City cities = new City();
                                    cities.setCityid(jsonObject1.getString("city_id"));
                                    cities.setCityname(jsonObject1.getString("city_name"));

                                    cityarray.add(cities);
                                    cityarraylist.add(jsonObject1.getString("city_name"));

                                }

                                ArrayAdapter adapters = new ArrayAdapter(CustomerActivity.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist);
                                sp3.setAdapter(adapters);

                                sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // position indexes cityarray, whose placeholder sits at 0
                                        // as in cityarraylist.
                                        citystr1 = sp3.getSelectedItem().toString();
                                        if (cityarray != null && !cityarray.isEmpty()) {
                                            City city = cityarray.get(position);
                                            city2 = city.getCityid();
                                            getlocation();
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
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
                // Volley sends a body only for POST, PUT and PATCH, so this map is not sent with
                // the GET.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(stringRequest);
    }


    /*CREATE CUSTOMER ON BUTTON*/
    private void AddNewServiceDialogBox() {
        // Reuses the shared dialog field; the form fields and the state, city and location
        // spinners are rebound each time, while sataid, cityid and location_id keep values from an
        // earlier opening until the new spinners report selections.
        dialog = new Dialog(CustomerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_search = (Button) dialog.findViewById(R.id.btnCancel);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        genddersp = (Spinner) dialog.findViewById(R.id.gender);
        countysp = (Spinner) dialog.findViewById(R.id.country);
        statesp = (Spinner) dialog.findViewById(R.id.states);
        citysp = (Spinner) dialog.findViewById(R.id.city);
        locationsp = (Spinner) dialog.findViewById(R.id.location);


        // The country listener does nothing, so the chosen entry is never sent; post_data uses
        // country_id "101".
        ArrayAdapter adapter2 = new ArrayAdapter(CustomerActivity.this, android.R.layout.simple_spinner_dropdown_item, countryarray);
        countysp.setAdapter(adapter2);


        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


/*for gender*/

        ArrayAdapter adapter3 = new ArrayAdapter(CustomerActivity.this, android.R.layout.simple_spinner_dropdown_item, gender);
        genddersp.setAdapter(adapter3);


        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android's initial selection sets genderstr1 to "Gender", which post_data turns
                // into an empty gender.
                genderstr1 = genddersp.getSelectedItem().toString();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        et1 = (EditText) dialog.findViewById(R.id.fname);
        et2 = (EditText) dialog.findViewById(R.id.lname);
        et3 = (EditText) dialog.findViewById(R.id.address);
        et4 = (EditText) dialog.findViewById(R.id.mobile);
        et5 = (EditText) dialog.findViewById(R.id.email);
        et6 = (EditText) dialog.findViewById(R.id.et_username);
        et7 = (EditText) dialog.findViewById(R.id.et_pass);



        /*----------------------This For Calling getstate and getcity and getlocation------------------*/

        getstates();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in order and stop at the first failure, which gets an error mark
                // and focus: first name, last name, mobile, email present, then the email pattern;
                // the address is not checked.
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field");
                    et1.requestFocus();
                } else if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field");
                    et2.requestFocus();
                }

                else if (et4.getText().toString().trim().length() != 10) {
                    // The rule looks only at the trimmed length: ten characters pass, while nine
                    // or eleven get this error.
                    et4.setError("Please put 10 digit mobile number");
                    et4.requestFocus();
                } else if (et5.getText().toString().trim().isEmpty()) {
                    et5.setError("Please fill out this field");
                    et5.requestFocus();
                } else if (!isEmailValid(et5.getText().toString().trim())) {
                    // An email that fails isEmailValid gets a toast rather than setError.
                    Toast.makeText(getApplicationContext(), "Invalid email address", Toast.LENGTH_SHORT).show();
                    et5.requestFocus();
                } else {


                    // post_data reads the form and the spinner ids when Volley builds the body, so
                    // the values sent are the ones at that moment.
                    post_data();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /*Sends the new customer form to the server*/
    public void post_data() {
        // Sends the form with action "insert"; on success it shows the server's msg, reloads the
        // list and closes the dialog, otherwise it shows msg and leaves the dialog open.
        ProgressDialog.showProgressDialog(this, "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // msg is read before status is checked, so a reply without msg throws,
                            // the catch prints it, and the dialog stays open with no toast.
                            String msg = jsonObject.getString("msg");
                            if (status.equals("success")) {
                                Toast.makeText(CustomerActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                                showdata();

                                dialog.cancel();

                            } else {
                                ProgressDialog.dismissProgressDialog();
                                Toast.makeText(CustomerActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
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
                        NetworkResponse networkResponse = error.networkResponse;
                        if (error instanceof ServerError && networkResponse != null) {
                            try {
                                // The error body is decoded with the charset from Content-Type, or
                                // "utf-8" when none is given; optString gives "" when msg is
                                // absent, so the toast is then empty.
                                String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                                JSONObject obj = new JSONObject(res);
                                Toast.makeText(CustomerActivity.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                            } catch (UnsupportedEncodingException e1) {
                                // Couldn't properly decode data to string
                                e1.printStackTrace();
                            } catch (JSONException e2) {
                                // returned data is not JSONObject?
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                ) {


            @Override
            protected Map<String, String> getParams() {
                // A local map, so the insert does not touch the shared params that showdata uses.
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("first_name", et1.getText().toString());
                    params.put("last_name", et2.getText().toString());
                    params.put("address", et3.getText().toString());
                    params.put("mobile", et4.getText().toString());
                    params.put("email", et5.getText().toString());
                    params.put("username", "");
                    params.put("password", "");
                    // The same fixed country id that getstates sends.
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("user_id", "");
                    // The "Gender" placeholder is sent as an empty gender.
                    if (!genderstr1.equals("Gender")) {
                        params.put("gender", genderstr1);
                    } else {
                        params.put("gender", "");
                    }
                    // A null id is sent as "0"; state, city and location follow the same rule.
                    if (sataid != null) {
                        params.put("state_id", sataid);
                    } else params.put("state_id", "0");


                    if (cityid != null) {
                        params.put("city_id", cityid);
                    } else params.put("city_id", "0");

                    if (location_id != null) {
                        params.put("location_id", location_id);
                    } else {
                        params.put("location_id", "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                return params;
            }

        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CustomerActivity.this);
        requestQueue.add(stringRequest);

    }

    /*For check the email is valid or not*/
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.+-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        // CASE_INSENSITIVE lets [A-Z]{2,} also match lower-case endings such as "org"; the pattern
        // is compiled again on every call.
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        // matches tests the whole input, not a substring, so an address with extra text around it
        // fails.
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
