/*
 * Loads one saved service estimate from the server, shows its header, totals and stored line
 * items, lets the user add items to a local SQLite table, and posts the edited estimate back.
 * onCreate empties the local UserDetails table, then runs displayData and fires Volley requests
 * for customers, estimate header (with its number), estimate items and taxes; each response fills
 * its own views and spinners, in whatever order they arrive. displayData and getproductlist share
 * the @@-joined item strings that post_estimates sends, with server items first and local rows
 * after. Dialogs for new items, services, customers and taxes post to the server and then reload
 * the spinner they affect.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CustomAdapter3;
import com.mivetra.sp.Adapter.EditInvociProduct;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.Items;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.Product;
import com.mivetra.sp.Model.ProductEstimate;
import com.mivetra.sp.Model.States;
import com.mivetra.sp.Model.Subcat;
import com.mivetra.sp.Model.Tax;
import com.mivetra.sp.SqllightDb.Controllerdb;
import com.mivetra.sp.customview.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Service_Estimates extends AppCompatActivity {
    AppPreference appPreference;
    Button btn_save, btn_cancle;
    /**
     * Both helpers are built on this activity when it is constructed, before onCreate runs. db is
     * used for writes (emptying the table and inserting rows) and controllerdb for the read in
     * displayData; both reach the same UserDetails table.
     */
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);
    Spinner sp, sp1, sp_service, spinner_break, customersp, productsp, dis_type;
    TextView tv_spinner, textView, view, total, subtotal, cdiscount, total_inr, tv_dept, tv1, tv2;
    Spinner countysp, genddersp, statesp, citysp, locationsp, taxsp;
    String genderstr1, statestr, locationstr, citystr;
    /**
     * et1 to et6 are bound to the estimate form in onCreate and read back by post_estimates. The
     * customer dialog binds its inputs to cd1 to cd7, and the tax dialog to cd1 to cd5.
     */
    EditText cd1, cd2, cd3, cd4, cd5, cd6, cd7;
    EditText et1, et2, et3, et4, et5, et6, et7, et9, et8, editText, estimate_no, et_dis_value, editText2, frmdate1, end_date1, editText1, et1_descr1, et2_qua1, et3_memo1;
    EditInvociProduct editEstimates;
    RecyclerView recyclerView, recyclerview1;
    ListView lv;
    CustomAdapter3 ca;
    private TextView txt;
    private TextView txt_file;
    List<Items> list;
    Dialog dialog;
    /**
     * One calendar is shared by every date picker on the screen and in the service dialog, so each
     * picker opens on the date last picked in any of them, not on the date already in its field.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Working strings for the @@-joined item lists. item_* and pname are built from the local
     * table by displayData; the *1 copies have every literal null removed, and the *2 and *4
     * copies also drop the final @@. new* join the server strings with the local ones, and new*1
     * are those with null removed, ready for post_estimates.
     */
    String item_descr, item_qauntity, item_price, item_descr1, item_qauntity1, item_price1, item_price2, item_descr4, item_qauntity2, newid, newname, newid1, newname1, newquantity, newquantity1, newdescr, newdecr1, newprice, newprice1, item_desc1;
    /**
     * sataid is written by the subcategory spinner (sent as group_id by post_service) and by the
     * state spinner (sent as state_id by post_data), so it holds whichever was chosen last. spdata
     * is likewise written by both the subcategory and the customer spinner.
     */
    String merchant_id, spdata, spdata1_service, customer_id, product_id, product_price, product_name, category_id, sataid, payment_dou, product_item;
    List<String> subcatarray;
    ArrayList<Subcat> subcatlist;
    Boolean add = true;
    List<ProductEstimate> data;
    String taxid, taxname, re_id, dis_str;
    String descri = "";
    SQLiteDatabase sqLiteDatabase;
    Button btn_product, btn_save_all, btn_search;
    String[] countryarray = {"Select", "India"};
    String[] gender = {"Select", "Male", "Female"};
    String[] action = {"Set as Active", "Set as Inactive", "Delete"};
    List<String> sarray = new ArrayList<String>();
    List<String> cityarraylist = new ArrayList<String>();
    List<String> locationlist = new ArrayList<String>();
    ArrayList<States> statesarray = new ArrayList<States>();
    ArrayList<City> cityarray = new ArrayList<City>();
    ArrayList<Location1> locationarray = new ArrayList<Location1>();
    String state_id1 = "", location_id1, city_id1, location_id2, satte_id1, u_name2, e_mail, m_bile, f_name1, l_name1, efg, user_id, estimate_id;
    String[] status = {"", "Active", "Inactive"};
    String[] arrayshowtax = {"", "Yes", "No"};
    String[] dis_array = {"Discount Type", "Amount", "Percentage"};
    ArrayList<Customer> customerslist = new ArrayList<Customer>();
    List<String> custarray = new ArrayList<String>();
    ArrayList<Tax> taxlist = new ArrayList<Tax>();
    List<String> taxarray = new ArrayList<String>();
    String option_value, pname, pname1, pname2, pname3, cityid, location_id;
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    private ArrayList<Product> productlistt = new ArrayList<Product>();
    List<String> productarray = new ArrayList<String>();
    /**
     * sum totals the local rows' prices and sumofitemprice the server items' prices; sumprice is
     * their sum, shown as the subtotal, and sumprice1 adds the tax parsed from tv2. All are int,
     * so every price here is a whole number.
     */
    int sum = 0, sumofitemprice, sumprice, sumprice1, quantity;
    /**
     * id, price1, qauntity and descr1 start as null and grow by string concatenation in
     * getproductlist, so their text begins with the word null until the replace calls strip it.
     */
    String id, sum1, qauntity, descr1, price1, pid, pid1, pid2, cost1;
    String total_value1, item_cost;
    String totalPrice;
    int tax_rate;
    private ImageView ivBackButton;
    private TextView tvHeaderTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_service_estimate);
        // Binds the estimate form. details later fills these views from the server, the date
        // pickers write into et1 and et2, and post_estimates reads all of them back.
        et1 = (EditText) findViewById(R.id.tvDate);
        et2 = (EditText) findViewById(R.id.tvDate1);
        et3 = (EditText) findViewById(R.id.sub);
        et4 = (EditText) findViewById(R.id.pso);
        et5 = (EditText) findViewById(R.id.footer);
        et6 = (EditText) findViewById(R.id.memo);
        tv1 = (TextView) findViewById(R.id.subtotal);
        tv2 = (TextView) findViewById(R.id.tota_tax);
        total_inr = (TextView) findViewById(R.id.total);
        subcatarray = new ArrayList<String>();
        subcatlist = new ArrayList<Subcat>();
        product_item = "Select";
        customersp = (Spinner) findViewById(R.id.customer);
        cdiscount = (TextView) findViewById(R.id.cdiscount);
        estimate_no = (EditText) findViewById(R.id.estimate_no);
        taxsp = (Spinner) findViewById(R.id.tax);
        tv_dept = (TextView) findViewById(R.id.tvDepartment);
        btn_product = (Button) findViewById(R.id.btn_product);
        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        // Opens the add-item dialog, whose save button inserts a row into the local table and
        // refreshes the list.
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewServiceDialogBox();
            }
        });
        btn_save_all = (Button) findViewById(R.id.btn_save_all);
        // Sends the whole edited estimate once getproductlist has answered; until then the saved
        // items are not part of the item strings, so the update would drop them.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    Toast.makeText(Edit_Service_Estimates.this, "Estimate items not loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                post_estimates();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        lv = (ListView) findViewById(R.id.list);
        // Asks every parent view not to intercept the touch while the list is pressed, so an
        // enclosing scroll container does not take over drags meant for the list. Returning false
        // leaves the list's own touch handling in place.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        tvHeaderTitle.setText("Edit Service Estimate");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The estimate to edit is identified by this Intent extra; details, getproductlist and
        // post_estimates all send it, and a missing extra leaves it null.
        estimate_id = getIntent().getStringExtra("estimate_id");
        AppPreference preference = AppPreference.getInstance(this);
        // merchant_id and category_id come from stored preferences and are sent with the requests;
        // nothing on this screen changes them.
        merchant_id = preference.getData("merchant_id");
        category_id = preference.getData("category_id");
        /*   ==========================================date ==========================================  */

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();
            }

        };

        et1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker starts from the shared calendar's current fields, so its first value
                // is today or the last date picked anywhere on the screen.
                new DatePickerDialog(Edit_Service_Estimates.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        et2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_Service_Estimates.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Service_Estimates.this);
                builder.setCancelable(false);
                builder.setTitle("Delete Product");
                builder.setMessage("Are you sure you want to delete this entry?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        displayData();
                    }
                });
                builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Empties the local item table on every start, so it only holds rows added during this
        // visit; without this, rows saved while editing an earlier estimate would be merged into
        // this one's item strings.
        sqLiteDatabase = db.getWritableDatabase();
        sqLiteDatabase.execSQL("delete FROM UserDetails");
        // The network calls below are asynchronous and may finish in any order. displayData runs
        // synchronously on the now-empty table, so the local join strings are still unset when
        // getproductlist's response combines them with the server items; adding an item later
        // reruns displayData and recombines both lists.
        getcustomer();
        displayData();
        details();
        getproductlist();
        get_tax();
    }

    private void CreateNewService() {
        // Builds the new-service dialog into the dialog field, replacing whatever dialog was held
        // there; post_service later closes it through that field once the server accepts the
        // service.
        dialog = new Dialog(Edit_Service_Estimates.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_service);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        editText = (EditText) dialog.findViewById(R.id.etEmail);
        editText1 = (EditText) dialog.findViewById(R.id.etEmail1);
        editText2 = (EditText) dialog.findViewById(R.id.etEmail2);
        et_dis_value = (EditText) dialog.findViewById(R.id.dis_value);
        frmdate1 = (EditText) dialog.findViewById(R.id.frmdate);
        end_date1 = (EditText) dialog.findViewById(R.id.end_date);
        sp_service = (Spinner) dialog.findViewById(R.id.spinner);
        dis_type = (Spinner) dialog.findViewById(R.id.dis_type);
        Button btn_save = (Button) dialog.findViewById(R.id.btnPositive);
        Button btn_cancle = (Button) dialog.findViewById(R.id.btnNegative);
        // Starts the subcategory request; sp_service stays empty until the response sets its
        // adapter, and the save check reads sp_service's selection, which is empty until then.
        get_subcategory();
        spdata1_service = "Select";
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post_service();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dis_type.setAdapter(new ArrayAdapter(Edit_Service_Estimates.this, android.R.layout.simple_spinner_dropdown_item, dis_array));
        // dis_str follows the discount-type spinner; post_service leaves discount_type out of the
        // request while it still reads Discount Type, the prompt at position 0.
        dis_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dis_str = dis_type.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // These two listeners mirror the form's date pickers but write into the dialog's fields:
        // date fills frmdate1 through updateLabe2 and date1 fills end_date1 through updateLabel3.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabe2();
            }

        };

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel3();
            }

        };
        frmdate1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_Service_Estimates.this, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        end_date1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_Service_Estimates.this, date1,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        // Tapping outside the dialog dismisses it without saving.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void updateLabe2() {

        // MM/dd/yyyy with Locale.US always gives two-digit month and day and a four-digit year,
        // independent of the device's locale; post_service sends this text as from_date.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        frmdate1.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel3() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        end_date1.setText(sdf.format(myCalendar.getTime()));
    }

    public void get_subcategory() {

        // Fetches the subcategories for the merchant and category and fills sp_service. A
        // placeholder is put at index 0 of both subcatarray (labels) and subcatlist (objects), so
        // a spinner position maps straight to the list: position 0 is the prompt with no id,
        // position 3 the third subcategory from the server. Errors and non-success statuses leave
        // the spinner as it was.
        StringRequest str_req = new StringRequest(Request.Method.POST,
                getString(R.string.getsubcatlist1), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String status;
                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    if (status.equals("success")) {
                        JSONArray ar = jobj.getJSONArray("result");
                        // Both lists are rebuilt from scratch on each response, so reopening the
                        // service dialog does not duplicate entries.
                        subcatarray = new ArrayList<String>();
                        Subcat subcat = new Subcat();
                        subcat.setSubcat_name("Select Subcategory");
                        subcatarray.add("Select Subcategory");
                        subcatlist = new ArrayList<Subcat>();
                        subcatlist.add(subcat);
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject job = ar.getJSONObject(i);
                            Subcat sub = new Subcat();
                            sub.setSubcat_id(job.getString("subcat_id"));
                            sub.setSubcat_name(job.getString("subcat_name"));
                            subcatlist.add(sub);
                            subcatarray.add(job.getString("subcat_name"));
                        }
                        // The adapter and listener are set only after the response arrives, since
                        // the labels come from the server; Android calls onItemSelected once for
                        // position 0 after the adapter is set, which puts the prompt text in
                        // spdata.
                        sp_service.setAdapter(new ArrayAdapter(Edit_Service_Estimates.this, android.R.layout.simple_spinner_dropdown_item, subcatarray));
                        sp_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                spdata = sp_service.getSelectedItem().toString();
                                if (subcatlist != null && !subcatlist.isEmpty()) {
                                    Subcat subcat = subcatlist.get(i);
                                    // The chosen subcategory id is kept in sataid and sent as
                                    // group_id when the service is saved.
                                    sataid = subcat.getSubcat_id();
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

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("category_id", category_id);
                return params;
            }

        };
        AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(str_req);
    }

    /**
     * Checks the subcategory first, then service name, minutes and charge in that order, stopping
     * at the first one missing and focusing its field; only when all four pass is the new service
     * posted.
     */
    public void post_service() {

        if (sp_service.getSelectedItem() == null || sp_service.getSelectedItem().toString().equals("Select Subcategory")) {
            Toast.makeText(Edit_Service_Estimates.this, "Please select subcategory", Toast.LENGTH_SHORT).show();
        } else {
            if (editText.getText().toString().equalsIgnoreCase("")) {
                editText.setError("Enter service name");
                editText.requestFocus();
            } else if (editText1.getText().toString().equalsIgnoreCase("")) {
                editText1.setError("Please enter minutes");
                editText1.requestFocus();
            } else if (editText2.getText().toString().equalsIgnoreCase("")) {
                editText2.setError("Please enter charge");
                editText2.requestFocus();
            } else {
                // The progress dialog is dismissed at the start of both the success and the error
                // path, before anything else can throw.
                ProgressDialog.showProgressDialog(Edit_Service_Estimates.this, "");
                StringRequest str_req = new StringRequest(Request.Method.POST,
                        getString(R.string.addservices), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String str;

                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jobj = new JSONObject(response);
                            str = jobj.getString("status");
                            // On success the product spinner is reloaded through getproduct so the
                            // new service can be picked in the add-item dialog, then the service
                            // dialog is closed.
                            if (str.equals("success")) {
                                Toast.makeText(Edit_Service_Estimates.this, "Services Added Successfully", Toast.LENGTH_SHORT).show();
                                getproduct();
                                dialog.cancel();
                            } else {
                                ProgressDialog.dismissProgressDialog();
                                Toast.makeText(Edit_Service_Estimates.this, "Services not added", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(Edit_Service_Estimates.this, "Services not added", Toast.LENGTH_SHORT).show();
                    }
                }) {

                    // Volley calls getParams when it builds the request body, so the dialog's
                    // fields are read at send time. The optional fields are added only when
                    // filled: discount_type once a real type is chosen, and discount_value,
                    // from_date and end_date when their text is not empty. Any exception is caught
                    // and printed, and the map built so far is still returned.
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        try {

                            params.put("merchant_id", merchant_id);
                            params.put("category_id", category_id);
                            params.put("group_id", sataid);
                            params.put("service_name", editText.getText().toString());
                            params.put("minutes", editText1.getText().toString());
                            params.put("charge", editText2.getText().toString());
                            if (!dis_str.equals("Discount Type")) {
                                params.put("discount_type", dis_str);
                            }
                            if (et_dis_value.getText().toString() != null && !et_dis_value.getText().toString().equalsIgnoreCase("")) {
                                params.put("discount_value", et_dis_value.getText().toString());
                            }
                            if (frmdate1.getText().toString() != null && !frmdate1.getText().toString().equalsIgnoreCase("")) {
                                params.put("from_date", frmdate1.getText().toString());
                            }
                            if (end_date1.getText().toString() != null && !end_date1.getText().toString().equalsIgnoreCase("")) {
                                params.put("end_date", end_date1.getText().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(str_req);
            }
        }
    }

    /**
     * Asks the server for the next number of kind invoices_service and writes it into estimate_no.
     * Not called: the estimate keeps the number details shows.
     */
    public void getdata_number() {
        ProgressDialog.showProgressDialog(Edit_Service_Estimates.this, "");
        StringRequest str_req = new StringRequest(Request.Method.POST,
                getString(R.string.get_next_number), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status, next_id;

                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    if (status.equals("success")) {
                        next_id = jobj.getString("next_id");
                        // Only a success status changes estimate_no; any other status or a parse
                        // error leaves it untouched.
                        estimate_no.setText(next_id);
                    } else {
                        ProgressDialog.dismissProgressDialog();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ProgressDialog.dismissProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                try {
                    params.put("get_of", "invoices_service");
                }catch (Exception e){
                    e.printStackTrace();
                }

                return params;
            }

        };
        AppRequestQueue.getInstance(this).add(str_req);
    }

/*==========================================Add New service ==============================================*/

    private void AddNewServiceDialogBox() {
        // Opens the add-item dialog in a local Dialog that the cancel and save listeners capture,
        // so the dialog field still refers to whatever it held before.
        Dialog dialog = new Dialog(Edit_Service_Estimates.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1_descr1 = (EditText) dialog.findViewById(R.id.descr1);
        et2_qua1 = (EditText) dialog.findViewById(R.id.qua1);
        et3_memo1 = (EditText) dialog.findViewById(R.id.memo1);
        productsp = (Spinner) dialog.findViewById(R.id.product);
        btn_save = (Button) dialog.findViewById(R.id.btn_save);
        Button btn_cancle = (Button) dialog.findViewById(R.id.cancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        et3_memo1.setEnabled(false);
        // The price follows the quantity: quantity times the service's unit price.
        et2_qua1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    quantity = Integer.parseInt(product_price);
                    et3_memo1.setText(Integer.toString(quantity * Integer.parseInt(et2_qua1.getText().toString())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // getproduct fills productsp asynchronously; choosing a product there stores its id, name
        // and price and prefills quantity 1 and the price into this dialog.
        getproduct();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UserDetails columns hold item data: Username takes the description, Mailid
                // the quantity and Age the price, with product_id and product_name from the
                // spinner choice. String.valueOf turns an unset product_id or product_name into
                // the text null, which displayData's replace calls later remove from the joined
                // strings.
                sqLiteDatabase = db.getWritableDatabase();
                // values are bound, not concatenated, so typed text cannot alter the statement
                sqLiteDatabase.execSQL("INSERT INTO UserDetails(Username,Mailid,Age,product_id,product_name)VALUES(?,?,?,?,?)",
                        new Object[]{et1_descr1.getText().toString(), et2_qua1.getText().toString(), et3_memo1.getText().toString(),
                                String.valueOf(product_id), String.valueOf(product_name)});
                Toast.makeText(Edit_Service_Estimates.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // Rereading the table right after the insert adds the new row to the list, the @@
                // strings and the totals before the dialog closes.
                displayData();
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void updateLabel() {
        // Same MM/dd/yyyy US format as the service dialog's dates; the text lands in et1, which
        // post_estimates sends as cr_date.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et1.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et2.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*================================ estimate details ===========================================*/
    public void details() {
        // Loads the estimate header and totals from getEstimateInfoById. Every entry of
        // estimate_details is applied in turn, so if there are several the last one's values stay
        // on screen. customer_id is kept for post_estimates.
        ProgressDialog.showProgressDialog(Edit_Service_Estimates.this, "");

        StringRequest str_req = new StringRequest(Request.Method.POST, getResources().getString(R.string.getEstimateInfoById), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String status;
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    if (status.equals("success")) {
                        JSONArray ar = jobj.getJSONArray("estimate_details");
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject obj = ar.getJSONObject(i);
                            // estimate_id, status and item_tax are read and discarded, but
                            // getString still throws when a key is absent, and the catch then
                            // skips the rest of the parse.
                            obj.getString("estimate_id");
                            obj.getString("status");
                            customer_id = obj.getString("customer_id");
                            String customer_name = obj.getString("customer_name");
                            String cr_date = obj.getString("cr_date");
                            String exp_date = obj.getString("exp_date");
                            String subheading = obj.getString("subheading");
                            String poso_no = obj.getString("poso_no");
                            String memo_txt = obj.getString("memo_txt");
                            String footer_txt = obj.getString("footer_txt");
                            String subtotal = obj.getString("subtotal");
                            obj.getString("item_tax");
                            String total_tax = obj.getString("total_tax");
                            String total = obj.getString("total");
                            String coupon_discount = obj.getString("coupon_discount");
                            // tv_dept shows the current customer's name until a customer is chosen
                            // in customersp, which hides it.
                            tv_dept.setText(customer_name);
                            estimate_no.setText(obj.getString("number"));
                            et1.setText(cr_date);
                            et2.setText(exp_date);
                            et3.setText(subheading);
                            et4.setText(poso_no);
                            et5.setText(footer_txt);
                            et6.setText(memo_txt);
                            // org.json returns the text null for a JSON null, so that literal is
                            // replaced by 0.00 before display.
                            if (!coupon_discount.equals("null")) {
                                cdiscount.setText(coupon_discount);
                            } else {
                                cdiscount.setText(("0.00"));
                            }
                            // These totals come straight from the server; displayData and the tax
                            // spinner overwrite tv1, tv2 and total_inr later, so the screen shows
                            // whichever wrote last.
                            tv1.setText(subtotal);
                            tv2.setText(total_tax);
                            total_inr.setText(total);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError er) {
                try {
                    ProgressDialog.dismissProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                try {
                    params.put("estimate_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates_service");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }

        };

        AppRequestQueue.getInstance(this).add(str_req);
    }

    /*=====================================product list====================================================*/
    public void displayData() {
        // Resetting the accumulators first keeps repeated calls from appending to the previous
        // run's strings or adding to its total.
        sum = 0;
        pid2 = pname2 = item_descr4 = item_qauntity2 = item_price2 = null;
        pid = "";
        pname = "";
        item_qauntity = "";
        item_descr = "";
        item_price = "";
        list = new ArrayList<Items>();
        sqLiteDatabase = controllerdb.getReadableDatabase();
        String selectQuery = "SELECT * FROM  UserDetails";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // The parallel lists are fields, so they are cleared rather than replaced; index i in each
        // of them refers to the same row.
        Id.clear();
        Name.clear();
        MailId.clear();
        Age.clear();
        product_id1.clear();
        productname.clear();
        if (cursor.moveToFirst()) {
            do {
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                String name = cursor.getString(cursor.getColumnIndex("Username"));
                Name.add(name);
                String mailid = cursor.getString(cursor.getColumnIndex("Mailid"));
                MailId.add(mailid);
                // Age holds the price and is read with getInt, so it enters Age, Items.price and
                // sum as an int.
                int age = cursor.getInt(cursor.getColumnIndex("Age"));
                Age.add(age);
                String pro_id = cursor.getString(cursor.getColumnIndex("product_id"));
                product_id1.add(pro_id);
                String pro_name = cursor.getString(cursor.getColumnIndex("product_name"));
                productname.add(pro_name);
                Items e = new Items();
                e.id = cursor.getString(cursor.getColumnIndex("Id"));
                e.name = cursor.getString(cursor.getColumnIndex("Username"));
                e.qty = cursor.getString(cursor.getColumnIndex("Mailid"));
                e.price = cursor.getInt(cursor.getColumnIndex("Age"));
                e.product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                e.product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                list.add(e);
            } while (cursor.moveToNext());
        }
        // A new adapter over a new list is attached on every call, so the list view always
        // reflects the table as just read.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ca = new CustomAdapter3(this, list);
        recyclerview1.setAdapter(ca);
        recyclerview1.setLayoutManager(layoutManager);
        // The cursor is closed once all values have been copied out; nothing later reads from it.
        cursor.close();
        try {
            // Each pass appends one value and @@, then recomputes the trimmed copies. For product
            // ids 5 and 7, pid becomes 5@@7@@, pid1 is the same with null text removed, and pid2
            // is 5@@7 after cutting the last two characters. With no rows the loop never runs and
            // pid2 stays null, as reset above.
            for (int i = 0; i < product_id1.size(); i++) {
                pid = pid + product_id1.get(i) + "@@";
                pid1 = pid.replace("null", "");
                pid2 = pid1.substring(0, pid1.length() - 2);
            }
            for (int i = 0; i < productname.size(); i++) {
                pname = pname + productname.get(i) + "@@";
                pname1 = pname.replace("null", "");
                pname2 = pname1.substring(0, pname1.length() - 2);
            }
            for (int i = 0; i < Name.size(); i++) {
                item_descr = item_descr + Name.get(i) + "@@";
                item_descr1 = item_descr.replace("null", "");
                item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);
            }
            for (int i = 0; i < MailId.size(); i++) {
                item_qauntity = item_qauntity + MailId.get(i) + "@@";
                item_qauntity1 = item_qauntity.replace("null", "");
                item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);
            }
            // Besides building the price string, this loop adds each row's price into sum, the
            // local part of the subtotal.
            for (int i = 0; i < Age.size(); i++) {
                sum += Age.get(i);
                item_price = item_price + Age.get(i) + "@@";
                item_price1 = item_price.replace("null", "");
                item_price2 = item_price1.substring(0, item_price1.length() - 2);
            }
            // Prefixes the server strings from getproductlist, which end with @@, to the local
            // ones, which do not. For server ids null12@@13@@ and local 5@@7, newid is
            // null12@@13@@5@@7 and newid1 is 12@@13@@5@@7. If the server list has not arrived yet,
            // id is still null and newid1 is just 5@@7 once null is stripped.
            newid = id + pid2;
            newname = descr1 + pname2;
            newquantity = qauntity + item_qauntity2;
            newdescr = descr1 + item_descr4;
            newprice = price1 + item_price2;
            newid1 = newid.replace("null", "");
            newname1 = newname.replace("null", "");
            newquantity1 = newquantity.replace("null", "");
            newdecr1 = newdescr.replace("null", "");
            newprice1 = newprice.replace("null", "");
            try {
                // The subtotal is local plus server prices, e.g. 150 + 250 = 400, and the tax
                // shown in tv2, whole or decimal such as 18.00, is added for the total. If tv2
                // holds text that is not a number, such as an empty string, the exception is
                // caught before either label is written, so both keep their old values.
                sumprice = sum + sumofitemprice;
                BigDecimal taxTotal = new BigDecimal(tv2.getText().toString()).add(BigDecimal.valueOf(sumprice));
                sumprice1 = taxTotal.intValue();
                tv1.setText(Integer.toString(sumprice));
                total_inr.setText(taxTotal.toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*================================ getproduct list in items ===========================================*/
    public void getproductlist() {
        // Loads the estimate's saved items from the same endpoint as details, reading
        // estimate_products instead. Items are shown through EditInvociProduct in recyclerView,
        // and their ids, prices, quantities and names are appended with @@ to id, price1, qauntity
        // and descr1, then combined with the local strings as in displayData.
        ProgressDialog.showProgressDialog(Edit_Service_Estimates.this, "");
        StringRequest str_req = new StringRequest(Request.Method.POST, getString(R.string.getEstimateInfoById), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String status;
                try {
                    ProgressDialog.dismissProgressDialog();
                    // data is created before the status check, so a non-success response leaves an
                    // empty list but does not touch the adapter already shown.
                    data = new ArrayList<ProductEstimate>();
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    if (status.equals("success")) {
                        JSONArray ar = jobj.getJSONArray("estimate_products");
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject jsonObject = ar.getJSONObject(i);
                            ProductEstimate obj = new ProductEstimate();
                            obj.id = jsonObject.getString("list_id");
                            obj.name = jsonObject.getString("item_name");
                            obj.quantity = jsonObject.getString("item_qty");
                            // getInt converts the price to an int; a value org.json cannot read as
                            // a number throws, and the catch ends the parse with the items read so
                            // far already displayed.
                            obj.setPrice(jsonObject.getInt("item_price"));
                            data.add(obj);
                            // The adapter is rebuilt and reattached after every item; once the
                            // loop ends it holds the full list.
                            editEstimates = new EditInvociProduct(Edit_Service_Estimates.this, data);
                            recyclerView.setAdapter(editEstimates);
                            recyclerView.setLayoutManager(new GridLayoutManager(Edit_Service_Estimates.this, 1));
                        }
                        // Because the four strings start as null, the first append yields text
                        // such as null12@@, which the replace calls below strip. sumofitemprice
                        // accumulates with +=, and this method is only called from onCreate, so it
                        // ends as the server items' total.
                        for (int i = 0; i < data.size(); i++) {
                            id = id + data.get(i).getid() + "@@";
                            price1 = price1 + data.get(i).price + "@@";
                            qauntity = qauntity + data.get(i).quantity + "@@";
                            descr1 = descr1 + data.get(i).name + "@@";
                            sumofitemprice += data.get(i).price;
                        }
                        sumprice = sum + sumofitemprice;
                        // Same combination as in displayData, repeated here so the strings are
                        // complete whichever of the two finishes last.
                        newid = id + pid2;
                        newname = descr1 + pname2;
                        newquantity = qauntity + item_qauntity2;
                        newdescr = descr1 + item_descr4;
                        newprice = price1 + item_price2;
                        newid1 = newid.replace("null", "");
                        newname1 = newname.replace("null", "");
                        newquantity1 = newquantity.replace("null", "");
                        newdecr1 = newdescr.replace("null", "");
                        newprice1 = newprice.replace("null", "");
                    } else {
                        ProgressDialog.dismissProgressDialog();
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

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("estimate_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates_service");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        AppRequestQueue.getInstance(this).add(str_req);
    }

    /*=========================================== createnewCustomer Dialog Box =============================================*/

    private void AddNewServiceDialogBox1() {
        // Builds the create-customer dialog into the dialog field and rebinds cd1 to cd7 and
        // btn_save to its inputs. States load right away; choosing a state loads its cities and
        // choosing a city loads its locations, each step setting the id that post_data sends.
        dialog = new Dialog(Edit_Service_Estimates.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_search = (Button) dialog.findViewById(R.id.btnCancel);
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
        countysp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // genderstr1 follows the gender spinner; post_data sends it, and only Android's first
        // onItemSelected call after the adapter is set gives it a value before the user chooses.
        genddersp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, gender));
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                genderstr1 = genddersp.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cd1 = (EditText) dialog.findViewById(R.id.fname);
        cd2 = (EditText) dialog.findViewById(R.id.lname);
        cd3 = (EditText) dialog.findViewById(R.id.address);
        cd4 = (EditText) dialog.findViewById(R.id.mobile);
        cd5 = (EditText) dialog.findViewById(R.id.email);
        cd6 = (EditText) dialog.findViewById(R.id.et_username);
        cd7 = (EditText) dialog.findViewById(R.id.et_pass);
        getstates();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First name, last name, a mobile number of exactly 10 characters after trimming,
                // and email are checked in that order; the first failure marks that field and
                // stops. Address is not checked.
                if (cd1.getText().toString().trim().isEmpty()) {
                    cd1.setError("Please fill out this field");
                    cd1.requestFocus();
                } else if (cd2.getText().toString().trim().isEmpty()) {
                    cd2.setError("Please fill out this field");
                    cd2.requestFocus();
                } else if (cd4.getText().toString().trim().length() != 10) {
                    cd4.setError("Please put 10 digit mobile number");
                    cd4.requestFocus();
                } else if (cd5.getText().toString().trim().isEmpty()) {
                    cd5.setError("Please fill out this field");
                    cd5.requestFocus();
                } else {
                    post_data();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts the new customer. On a success status getcustomer reloads the customer spinner so the
     * new name appears, a toast shows the server's msg and the dialog closes; otherwise msg is
     * shown and the dialog stays open for correction.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(Edit_Service_Estimates.this, "");
        StringRequest str_req = new StringRequest(Request.Method.POST,
                getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    String msg = jobj.getString("msg");
                    if (status.equals("success")) {
                        getcustomer();
                        Toast.makeText(Edit_Service_Estimates.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(Edit_Service_Estimates.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                Toast.makeText(Edit_Service_Estimates.this, "Customer not added", Toast.LENGTH_SHORT).show();
                // Only server errors with a body are examined: the body is decoded with the
                // charset from its headers, falling back to UTF-8, and parsed as JSON, and the
                // result is not used further.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        new JSONObject(res);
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

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("first_name", cd1.getText().toString());
                    params.put("last_name", cd2.getText().toString());
                    params.put("address", cd3.getText().toString());
                    params.put("mobile", cd4.getText().toString());
                    params.put("email", cd5.getText().toString());
                    // username, password and user_id are sent empty, country_id is the same fixed
                    // value getstates sends, and action is insert.
                    params.put("username", "");
                    params.put("password", "");
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("user_id", "");
                    if (genderstr1.equals("Select")) {
                        params.put("gender", "");

                    } else {
                        params.put("gender", genderstr1);
                    }
                    // Unset state, city or location ids are sent as 0. sataid holds a subcategory
                    // id instead if the service dialog set it after the state spinner.
                    if (sataid != null) {
                        params.put("state_id", sataid);
                    } else {
                        params.put("state_id", "0");
                    }
                    if (cityid != null) {
                        params.put("city_id", cityid);
                    } else {
                        params.put("city_id", "0");
                    }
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
        AppRequestQueue.getInstance(this).add(str_req);
    }

    /*============================================= createtaxDialogBox ===================================================*/

    private void AddNewTaxDialogBox() {
        // Builds the tax dialog into the dialog field and rebinds cd1 to cd5 and btn_save to its
        // inputs. The two spinner rows are hidden, but their listeners still copy the selection
        // into tv_spinner and textView. All five text fields must be filled before post_tax runs.
        dialog = new Dialog(Edit_Service_Estimates.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);
        RelativeLayout RA = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout RB = (RelativeLayout) dialog.findViewById(R.id.lrsp2);
        RA.setVisibility(View.GONE);
        RB.setVisibility(View.GONE);
        // Both adapters use the application context; the spinners' first entry is an empty string,
        // so nothing is preselected in the hidden rows.
        ArrayAdapter<String> aa = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(aa);
        ArrayAdapter<String> aa1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(aa1);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String salut = sp.getSelectedItem().toString();
                tv_spinner.setText(salut);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String salut = sp1.getSelectedItem().toString();
                textView.setText(salut);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cd1 = (EditText) dialog.findViewById(R.id.etServiceName);
        cd2 = (EditText) dialog.findViewById(R.id.abb);
        cd3 = (EditText) dialog.findViewById(R.id.taxrate);
        cd4 = (EditText) dialog.findViewById(R.id.taxnumber);
        cd5 = (EditText) dialog.findViewById(R.id.taxdecription);
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_cancle = (Button) dialog.findViewById(R.id.btnCancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd1.getText().toString().trim().isEmpty()) {
                    cd1.setError("Please fill out this field ");
                    cd1.requestFocus();
                } else if (cd2.getText().toString().trim().isEmpty()) {
                    cd2.setError("Please fill out this field ");
                    cd2.requestFocus();
                } else if (cd3.getText().toString().trim().isEmpty()) {
                    cd3.setError("Please fill out this field");
                    cd3.requestFocus();
                } else if (cd4.getText().toString().trim().isEmpty()) {
                    cd4.setError("Please fill out this field");
                    cd4.requestFocus();
                } else if (cd5.getText().toString().trim().isEmpty()) {
                    cd5.setError("Please fill out this field");
                    cd5.requestFocus();
                } else {
                    post_tax();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A body whose status is success shows the success toast, reloads the tax list through get_tax
     * and closes the dialog; any other status shows a failure toast. A body that is not JSON or
     * has no status only prints the exception. In both failure cases the dialog stays open.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(Edit_Service_Estimates.this, "");
        StringRequest str_req = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialog.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        Toast.makeText(Edit_Service_Estimates.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                        get_tax();
                        dialog.cancel();
                    } else {
                        Toast.makeText(Edit_Service_Estimates.this, "Tax not added", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("tax_name", cd1.getText().toString());
                params.put("abbreviation", cd2.getText().toString());
                params.put("tax_rate", cd3.getText().toString());
                params.put("description", cd5.getText().toString());
                params.put("tax_number", cd4.getText().toString());
                return params;
            }
        };
        AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(str_req);
    }

    /**
     * Requests the states for the fixed country_id and fills statesp. statesarray is rebuilt with
     * a placeholder first, so a spinner position is the same index in it. Choosing a state stores
     * its id in sataid and state_id1 and chains into getcity.
     */
    public void getstates() {
        StringRequest str_req = new StringRequest(Request.Method.POST,
                getString(R.string.getStates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status;

                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    statesarray = new ArrayList<States>();
                    States state = new States();
                    state.setStatename("Select State");
                    sarray = new ArrayList<String>();
                    sarray.add("Select State");
                    statesarray = new ArrayList<States>();
                    statesarray.add(state);
                    if (status.equals("success")) {
                        JSONArray array = jobj.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);
                            States stat = new States();
                            stat.setStateid(job.getString("state_id"));
                            stat.setStatename(job.getString("state_name"));
                            statesarray.add(stat);
                            sarray.add(job.getString("state_name"));
                        }
                        statesp.setAdapter(new ArrayAdapter(Edit_Service_Estimates.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                statestr = statesp.getSelectedItem().toString();
                                if (statesarray != null && !statesarray.equals("")) {
                                    States states = statesarray.get(position);
                                    sataid = states.getStateid();
                                    state_id1 = sataid;
                                    // Each state selection fires a new city request with the id
                                    // just stored in sataid, including position 0, whose
                                    // placeholder has no id.
                                    getcity();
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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_id", "101");
                return params;
            }

        };
        AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(str_req);
    }

    /*================================ getcity ===========================================*/
    public void getcity() {
        // Loads the cities of the state in sataid into citysp. The chosen city's id goes to cityid
        // and city_id1 and triggers getlocation; because cityarray starts with a placeholder,
        // position 0 gives a null id, which post_data sends as 0.
        StringRequest str_req = new StringRequest(Request.Method.POST,
                getString(R.string.getcity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status;

                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    cityarray = new ArrayList<City>();
                    City city = new City();
                    city.setCityname("Select City");
                    cityarraylist = new ArrayList<String>();
                    cityarraylist.add("Select City");
                    cityarray = new ArrayList<City>();
                    cityarray.add(city);
                    if (status.equals("success")) {
                        JSONArray array = jobj.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);
                            City cit = new City();
                            cit.setCityid(job.getString("city_id"));
                            cit.setCityname(job.getString("city_name"));
                            cityarray.add(cit);
                            cityarraylist.add(job.getString("city_name"));
                        }
                        citysp.setAdapter(new ArrayAdapter(Edit_Service_Estimates.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                citystr = citysp.getSelectedItem().toString();
                                if (cityarray != null && !cityarray.isEmpty()) {
                                    City city = cityarray.get(position);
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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("state_id", sataid);
                return params;
            }

        };
        AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(str_req);
    }

    /*================================ getlocation ===========================================*/

    public void getlocation() {
        // Loads the locations of the city in cityid into locationsp. The chosen location's id goes
        // to location_id, which post_data sends, and to location_id1; position 0 is the placeholder with no
        // id.
        StringRequest str_req = new StringRequest(Request.Method.POST, getString(R.string.getlocation), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status;

                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    locationarray = new ArrayList<Location1>();
                    Location1 lstion = new Location1();
                    lstion.setLocationname("Select Location");
                    locationlist = new ArrayList<String>();
                    locationlist.add("Select Location");
                    locationarray = new ArrayList<Location1>();
                    locationarray.add(lstion);
                    if (status.equals("success")) {
                        JSONArray array = jobj.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);
                            Location1 locoo = new Location1();
                            locoo.setLoc_id(job.getString("location_id"));
                            locoo.setLocationname(job.getString("location_name"));
                            locationarray.add(locoo);
                            locationlist.add(job.getString("location_name"));
                        }
                        locationsp.setAdapter(new ArrayAdapter(Edit_Service_Estimates.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                        locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                locationstr = locationsp.getSelectedItem().toString();
                                if (locationarray != null && !locationarray.isEmpty()) {
                                    Location1 location = locationarray.get(position);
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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", cityid);
                return params;
            }

        };
        AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(str_req);
    }

    /*================================ getcouster name id ===========================================*/

    public void getcustomer() {
        // Loads the merchant's customers into customersp. custarray holds an empty entry at 0 and
        // + Add Customer at 1 before the names, while customerslist holds one placeholder and then
        // the customers, so the list index is the spinner position minus one: position 2 is
        // customerslist index 1, the first customer from the server.
        StringRequest strr_req = new StringRequest(Request.Method.POST,
                getString(R.string.getcustomer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status;

                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    if (status.equals("success")) {
                        JSONArray array = jobj.getJSONArray("result");
                        custarray = new ArrayList<String>();
                        Customer cust = new Customer();
                        cust.setC_name("");
                        custarray.add("");
                        custarray.add("+ Add Customer");
                        customerslist = new ArrayList<Customer>();
                        customerslist.add(cust);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);
                            Customer cutst = new Customer();
                            cutst.setC_id(job.getString("id"));
                            cutst.setC_name(job.getString("full_name"));
                            customerslist.add(cutst);
                            custarray.add(job.getString("full_name"));
                        }
                        customersp.setAdapter(new ArrayAdapter(Edit_Service_Estimates.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                        customersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                spdata = customersp.getSelectedItem().toString();
                                // Choosing + Add Customer opens the create-customer dialog. The
                                // empty entry at position 0 is kept out by the check below, which
                                // hides tv_dept and records the chosen id in re_id.
                                if (spdata.equalsIgnoreCase("+ Add Customer")) {
                                    AddNewServiceDialogBox1();
                                    tv_dept.setVisibility(View.GONE);
                                }

                                if (customerslist != null && !customerslist.isEmpty() && !spdata.equalsIgnoreCase("")) {
                                    tv_dept.setVisibility(View.GONE);
                                    Customer cs = customerslist.get(position - 1);
                                    re_id = cs.getC_id();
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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }

        };

        AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(strr_req);
    }

    /*================================ gettax name id ===========================================*/
    public void get_tax() {
        // Loads the merchant's taxes into taxsp with Select at 0 and + Add Tax at 1 ahead of the
        // names, while taxlist has a single placeholder at index 0 before the taxes. Each tax
        // carries its id, option_value and an int tax_rate.
        StringRequest str_req = new StringRequest(Request.Method.POST,
                getString(R.string.getMerchanttaxList), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String status;

                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    if (status.equals("success")) {
                        JSONArray array = jobj.getJSONArray("result");
                        taxarray = new ArrayList<String>();
                        Tax tax = new Tax();
                        tax.setTax_name("Select");
                        taxarray.add("Select");
                        taxarray.add("+ Add Tax");
                        taxlist = new ArrayList<Tax>();
                        taxlist.add(tax);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);
                            Tax tex = new Tax();
                            tex.setTax_id(job.getString("tax_id"));
                            tex.setTax_name(job.getString("tax_name"));
                            tex.setOption_value(job.getString("option_value"));
                            tex.setTax_rate(job.getInt("tax_rate"));
                            taxlist.add(tex);
                            taxarray.add(job.getString("tax_name"));
                        }
                        taxsp.setAdapter(new ArrayAdapter(Edit_Service_Estimates.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                        taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                taxname = taxsp.getSelectedItem().toString();
                                // + Add Tax opens the tax dialog; post_tax reloads this list after
                                // saving, which replaces the adapter and listener.
                                if (taxname.equalsIgnoreCase("+ Add Tax")) {
                                    AddNewTaxDialogBox();
                                }
                                taxarray.remove("Select");
                                if (taxlist != null && !taxlist.isEmpty() && !taxname.equalsIgnoreCase("Select")) {
                                    taxarray.remove("Select");
                                    Tax t = taxlist.get(position);
                                    taxid = t.getTax_id();
                                    // option_value is what post_estimates sends as item_tax_name;
                                    // it stays null, and is sent as an empty string, until a tax
                                    // has been chosen.
                                    option_value = t.getOption_value();
                                    tax_rate = t.getTax_rate();
                                    // Tax is computed in whole numbers from the current subtotal
                                    // sumprice: with sumprice 250 and rate 18, 250 × 18 = 4500,
                                    // divided by 100 gives 45, so tv2 shows 45 and total_inr 295.
                                    // Integer division drops the remainder, so 250 at 5% gives 12,
                                    // not 12.5.
                                    int tax_actual = sumprice * tax_rate;
                                    int tax_new = tax_actual / 100;
                                    int total_actual = sumprice + tax_new;
                                    tv2.setText(Integer.toString(tax_new));
                                    total_inr.setText(Integer.toString(total_actual));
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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(str_req);
    }

    /*================================ get product name price ===========================================*/

    public void getproduct() {
        // Loads the merchant's products into productsp, the spinner of whichever add-item dialog
        // was opened last. productarray has Select Product at 0 and + Add New Item at 1 before the
        // names, and productlistt has one placeholder then the products.
        StringRequest str_req = new StringRequest(Request.Method.POST,
                getString(R.string.getproduct), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String status;
                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    if (status.equals("success")) {
                        JSONArray array = jobj.getJSONArray("result");
                        productarray = new ArrayList<String>();
                        Product product = new Product();
                        product.setName("Select Product");
                        productarray.add("Select Product");
                        productarray.add("+ Add New Item");
                        productlistt = new ArrayList<Product>();
                        productlistt.add(product);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject job = array.getJSONObject(i);
                            Product prod = new Product();
                            prod.setId(job.getString("shop_sub_category_id"));
                            prod.setName(job.getString("sub_category_name"));
                            prod.setPrice(job.getString("amount"));
                            productlistt.add(prod);
                            productarray.add(job.getString("sub_category_name"));
                        }
                        productsp.setAdapter(new ArrayAdapter(Edit_Service_Estimates.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                product_item = productsp.getSelectedItem().toString();
                                if (product_item.equalsIgnoreCase("+ Add New Item")) {
                                    // + Add New Item opens the service dialog; saving a service
                                    // there calls getproduct again to refresh this spinner.
                                    CreateNewService();
                                }
                                // The list index is the spinner position minus one: position 2 is
                                // productlistt index 1, the first product. The chosen product's
                                // id, price and name are held for the save button, and quantity 1
                                // and the price are prefilled into the dialog.
                                if (productlistt != null && !productlistt.isEmpty() && !product_item.equals("Select Product")) {
                                    Product prod = productlistt.get(position - 1);
                                    product_id = prod.getid();
                                    product_price = prod.getPrice();
                                    product_name = prod.getName();
                                    et2_qua1.setText("1");
                                    et3_memo1.setText(product_price);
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
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);

                return params;
            }
        };
        AppRequestQueue.getInstance(Edit_Service_Estimates.this).add(str_req);

    }

    /**
     * Sends the edited estimate: header fields from the form, the totals as shown in tv1, tv2 and
     * total_inr, and the combined item strings from displayData and getproductlist. On success it
     * shows a toast and opens EstimatesActivity; this activity is left on the back stack.
     */
    public void post_estimates() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest str_req = new StringRequest(Request.Method.POST,
                getString(R.string.edit_estimates1),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String success;
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jobj = new JSONObject(response);

                            success = jobj.getString("status");

                            if (success.equals("success")) {

                                Intent intent = new Intent(Edit_Service_Estimates.this, EstimatesActivity.class);
                                Toast.makeText(Edit_Service_Estimates.this, " Update Estimates successfully", Toast.LENGTH_SHORT).show();
                                startActivity(intent);

                            } else {

                                ProgressDialog.dismissProgressDialog();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    ProgressDialog.dismissProgressDialog();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                params.put("merchant_id", merchant_id);
                params.put("estimate_id", estimate_id);
                // A customer chosen in customersp (re_id) takes priority over the one loaded by
                // details.
                params.put("customer_id", re_id != null ? re_id : customer_id);
                params.put("cr_date", et1.getText().toString());
                params.put("exp_date", et2.getText().toString());
                params.put("subheading", et3.getText().toString());
                params.put("poso_no", et4.getText().toString());
                params.put("footer_txt", et5.getText().toString());
                params.put("memo_txt", et6.getText().toString());
                // Totals are sent as the text on screen, so whichever of details, displayData or
                // the tax spinner wrote last decides them.
                params.put("subtotal", tv1.getText().toString());
                params.put("total", total_inr.getText().toString());
                params.put("total_tax", tv2.getText().toString());
                // The item fields are @@-joined lists with server items first and local rows
                // after; item_cost and item_price both carry the same price list, and item_tax
                // carries the estimate's total tax from tv2.
                params.put("item_id", newid1);
                params.put("item_desc", newdecr1);
                params.put("item_qty", newquantity1);
                params.put("item_cost", newprice1);
                params.put("item_price", newprice1);
                params.put("item_tax", tv2.getText().toString());
                params.put("number", estimate_no.getText().toString());

                if (option_value != null) {
                    params.put("item_tax_name", option_value);
                } else {
                    params.put("item_tax_name", "");
                }
            }catch (Exception e){
                    e.printStackTrace();
                }
                return params;
            }

        };
        // Raises the per-attempt timeout to 60 seconds; the retry count and backoff multiplier
        // keep Volley's defaults.
        str_req.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppRequestQueue.getInstance(this).add(str_req);
    }

}
