/*
 * Builds and submits a service invoice. On start it empties the local INVOICEDETAILS table and
 * requests the next invoice number, the customer list and the tax list. Each line item added
 * through the product dialog is inserted into that table, and displayData rereads it to refresh
 * the RecyclerView, the subtotal and the "@@"-joined item strings. The tax spinner turns the
 * subtotal into tax and total, and post_estimates sends all of it in one form post. Side dialogs
 * create customers, taxes and services, then reload the matching spinner; views and ids live in
 * shared fields that each dialog rebinds.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.mivetra.sp.Adapter.CreateestimateAdapter;
import com.mivetra.sp.Adapter.CustomAdapter1;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.Items;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.Product;
import com.mivetra.sp.Model.States;
import com.mivetra.sp.Model.Subcat;
import com.mivetra.sp.Model.Tax;
import com.mivetra.sp.SqllightDb.Controllerdb;
import com.mivetra.sp.customview.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateInvoce extends AppCompatActivity {

    private ImageView ivBackButton;
    private TextView tvHeaderTitle;
    TextView inovi_number;
    String category_id;
    TextView textView, txt1;
    private TextView txt_file;

    Spinner citysp, locationsp, statesp, customer, taxsp, genddersp, countysp, productsp;
    private TextView txt;
    TextView total, subtotal, tota_tax2;
    Button btn_search, btn_save;
    TextView tv_spinner;
    /**
     * The dialogs' inputs: the customer, tax and line-item dialogs bind some of et1 to et7 to their
     * own inputs when they open. The form's header boxes have their own fields (tvDate, expire,
     * sub, pso, et8, et9), so a dialog does not change what post_estimates sends.
     */
    EditText et1, et2, et3, et4, et5, et6, et7, et8, et9, tvDate, expire, sub, pso;
    Spinner sp_service, dis_type;

    /**
     * editText to end_date1 belong to the service dialog built by CreateNewService and stay null
     * until it has been shown once; post_service reads them. estimate_no is bound in onCreate and
     * receives the number from getdata_number.
     */
    EditText editText, editText1, editText2, et_dis_value, frmdate1, end_date1,estimate_no;
    LinearLayout lr_layout;
    /**
     * Reassigned before each use: from db for the clear in onCreate and the insert in the
     * line-item dialog, and from controllerdb for the read in displayData.
     */
    SQLiteDatabase database;
    RecyclerView recyclerView;
    /**
     * location_id is set by the location spinner in getlocation and sent by post_data; location_id1 only
     * mirrors it.
     */
    String location_id, city_id1, satte_id1, location_id2, location_id1;
    CustomAdapter1 ca;

    CreateestimateAdapter ca1;
    Spinner sp, sp1;
    ListView lv;
    Button btn_save_all, btn_cancle, btn_cancle1, btn_product, btn_cancel1;

    AppPreference appPreference;

    /**
     * Two separate Controllerdb helpers built on this activity. db serves the writes (the clear in
     * onCreate and the row insert), and controllerdb serves the read in displayData.
     */
    Controllerdb db = new Controllerdb(CreateInvoce.this);
    int sum1 = 0;
    Controllerdb controllerdb = new Controllerdb(CreateInvoce.this);
    /**
     * customerslist and custarray are filled together by getcustomer. custarray feeds the spinner
     * and starts with two fixed rows, while customerslist starts with one placeholder, so spinner
     * position n maps to customerslist index n minus one.
     */
    ArrayList<Customer> customerslist = new ArrayList<>();
    String spdata, pname, re_id, efg, u_name2;
    List<String> custarray = new ArrayList<>();
    /**
     * Filled by get_tax. The spinner shows taxarray, and the selection listener reads taxlist at
     * the same position.
     */
    ArrayList<Tax> taxlist = new ArrayList<>();
    List<String> taxarray = new ArrayList<>();
    /**
     * Column lists refilled by displayData, one entry per INVOICEDETAILS row in cursor order. As
     * the insert in AddNewServiceDialogBox shows, Name, MailId and Age hold the description,
     * quantity and line amount columns.
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    /**
     * Filled by getproduct. productarray has two fixed leading rows and productlistt one
     * placeholder, so spinner position n reads productlistt index n minus one.
     */
    private ArrayList<Product> productlistt = new ArrayList<>();
    List<String> productarray = new ArrayList<>();
    /**
     * sum is the subtotal computed in displayData as the integer sum of line amounts, and the tax
     * listener adds tax on top of it. quantity holds the selected product's price parsed as an
     * int, not a count.
     */
    int sum = 0, quantity;
    Calendar myCalendar = Calendar.getInstance();
    /**
     * sataid is written both by the state spinner and by the subcategory spinner. post_data sends
     * it as state_id and post_service as group_id, so it carries whichever spinner reported last.
     * taxid comes from the tax selection and is sent as item_tax.
     */
    String merchant_id, user_id, sataid, taxname, taxid;
    /**
     * cityid comes from the city spinner and is sent by post_data. genderstr1 and dis_str are set
     * whenever the gender and discount-type spinners report a selection.
     * Setting the state back to its placeholder clears cityid.
     */
    String cityid, statestr, citystr, locationstr, countrstr, spdata1_service, genderstr, dis_str, f_name1, l_name1, m_bile, e_mail, genderstr1;
    /**
     * item_qauntity2 and item_descr4 are the finished "@@"-joined strings that displayData builds
     * and post_estimates sends. The other variants are the running accumulators and intermediate
     * copies.
     */
    String item_qauntity, item_qauntity1, item_qauntity2, item_descr, item_descr1, item_descr2, item_descr4;
    String item_price, item_price1, item_price2;
    /**
     * Holds the dialog most recently opened through this field. post_service, post_data and
     * post_tax cancel whichever dialog it holds when their request succeeds.
     * AddNewServiceDialogBox uses a local Dialog and never touches this field.
     */
    Dialog dialog;
    /**
     * Percentage rate of the chosen tax as an integer, used in the integer tax formula in get_tax.
     */
    int tax_rate;
    Boolean add = true;


    /**
     * The first row of each array is a placeholder. The country spinner's choice is never read,
     * and post_data sends a fixed country_id instead.
     */
    String[] countryarray = {"Select", "India"};
    String[] gender = {"Select", "Male", "Female"};
    String product_name;
    /**
     * pid and pname accumulate the joined ids and names. pid2 and pname3 are the trimmed results
     * sent as item_id and item_name. state_id1 mirrors sataid after each state selection.
     */
    String pid, product_item, state_id1, pid1, pid2, pname1, pname2, pname3, item_desc1;
    /**
     * option_value comes from the selected tax and is sent as item_tax_name.
     */
    String descri = "", option_value;
    /**
     * Set when a product row is picked. The quantity watcher multiplies by product_price, and the
     * Save button stores product_id and product_name in the new row.
     */
    String product_id, product_price;

    String[] action = {"Set as Active", "Set as Inactive", "Delete"};

    List<String> sarray = new ArrayList<>();
    List<String> cityarraylist = new ArrayList<>();
    List<String> locationlist = new ArrayList<>();
    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();
    ArrayList<Location1> locationarray = new ArrayList<>();
    String item_cost;


    /**
     * Options for the tax dialog's status spinner. The empty first entry leaves the spinner blank
     * until a choice is made; arrayshowtax works the same way for the show-tax spinner.
     */
    String[] status = {"", "Active", "Inactive"};
    String[] arrayshowtax = {"", "Yes", "No"};
    /**
     * The first entry is a placeholder. post_service omits discount_type while dis_str still
     * equals it.
     */
    String[] dis_array = {"Discount Type", "Amount", "Percentage"};


    /**
     * Rebuilt by every displayData call. post_estimates refuses to send while it is empty.
     */
    List<Items> list;
    /**
     * Parallel subcategory lists filled by get_subcategory. Both start with the same placeholder,
     * so the spinner position indexes subcatlist directly.
     */
    List<String> subcatarray;
    ArrayList<Subcat> subcatlist;

    Spinner spinner_break;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createinvoce);
        // merchant_id and category_id are read from AppPreference once per creation and then sent
        // with nearly every request below.
        appPreference = AppPreference.getInstance(this);
        merchant_id = appPreference.getData("merchant_id");
        category_id = appPreference.getData("category_id");

        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        inovi_number = (TextView) findViewById(R.id.ivSaveButton);
        estimate_no = (EditText) findViewById(R.id.estimate_no);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        lr_layout = (LinearLayout) findViewById(R.id.lr_layout);
        subcatarray = new ArrayList<>();
        subcatlist = new ArrayList<>();
        // Starting value that post_estimates treats as "no customer chosen". The customer spinner
        // overwrites spdata when it reports a selection.
        spdata = "Select Customer";
        total = (TextView) findViewById(R.id.total);
        customer = (Spinner) findViewById(R.id.customer);
        taxsp = (Spinner) findViewById(R.id.tax);
        tota_tax2 = (TextView) findViewById(R.id.tota_tax);
        subtotal = (TextView) findViewById(R.id.subtotal);
        btn_product = (Button) findViewById(R.id.btn_product);
        lv = (ListView) findViewById(R.id.list);
        tvDate = (EditText) findViewById(R.id.tvDate);
        expire = (EditText) findViewById(R.id.expire);
        sub = (EditText) findViewById(R.id.sub);
        pso = (EditText) findViewById(R.id.pso);
        et8 = (EditText) findViewById(R.id.footer);
        et9 = (EditText) findViewById(R.id.memo);
        btn_save_all = (Button) findViewById(R.id.btn_save_all);

        // The item list sits inside a scrolling parent. Asking the parent not to intercept lets
        // the list scroll itself, and returning false lets the ListView still handle the touch
        // normally.
        lv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Opens the line-item dialog. Its Save button inserts a row into INVOICEDETAILS and
        // refreshes the list.
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewServiceDialogBox();
            }
        });


        tvHeaderTitle.setText(getResources().getString(R.string.in1));

        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Validation and the network post happen in post_estimates; this click only starts it.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post_estimates();
            }
        });


        // The invoice-date and due-date listeners share myCalendar, so each picker opens on the
        // date chosen last in any picker of this activity.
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


        // The picker starts from myCalendar's current fields, which is the current date until
        // something has been picked.
        tvDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(CreateInvoce.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }

        });


        expire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(CreateInvoce.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Not cancelable, so the user has to press Delete or Cancel to leave this
                // confirmation.
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(CreateInvoce.this);
                alt_bld.setCancelable(false);
                alt_bld.setTitle("Delete Product");
                alt_bld.setMessage("Are you sure you want to delete" + " " + "this entry?");
                alt_bld.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        db.remove(id);
                    }
                });
                alt_bld.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alt_bld.create();
                alert.show();

                return;
            }
        });


        // Empties the item table on every creation so a new invoice starts without rows left from
        // an earlier session. onCreate runs before onResume, so the first displayData already sees
        // the empty table.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM INVOICEDETAILS");

        // These three requests run in parallel, and their responses fill the customer spinner, the
        // tax spinner and the number field in whatever order they arrive.
        getcustomer();
        get_tax();
        getdata_number();


    }


    /**
     * Opens the new-customer dialog, reached from the "+ Add Customer" row of the customer
     * spinner. It rebinds dialog, btn_save, btn_search and et1 to et7 to this dialog's views, then
     * starts getstates, whose state selection cascades into city and location requests. Save
     * checks first name, last name, a mobile of exactly 10 characters and a non-empty email,
     * stopping at the first failure, and only then calls post_data. The address field is not
     * checked.
     */
    private void AddNewServiceDialogBox1() {
        dialog = new Dialog(CreateInvoce.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_search = (Button) dialog.findViewById(R.id.btnCancel);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        genddersp = (Spinner) dialog.findViewById(R.id.gender);
        countysp = (Spinner) dialog.findViewById(R.id.country);
        statesp = (Spinner) dialog.findViewById(R.id.states);
        citysp = (Spinner) dialog.findViewById(R.id.city);
        locationsp = (Spinner) dialog.findViewById(R.id.location);

        // The country listener does nothing, so the chosen row is never read.
        countysp.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        genddersp.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, gender));
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial selection once it is laid out, so genderstr1
                // becomes "Select" as soon as the dialog shows. It stays "Select" if the user
                // never changes it.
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
        getstates();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field");
                    et1.requestFocus();
                    return;
                }
                if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field");
                    et2.requestFocus();
                    return;
                }

                // Counts characters after trimming, not digits. Any 10-character text such as
                // "12345abcde" passes, and "98765 4321" also passes because the inner space
                // counts.
                if (et4.getText().toString().trim().length() != 10) {
                    et4.setError("Please put 10 digit mobile number");
                    et4.requestFocus();
                    return;
                }

                if (et5.getText().toString().trim().isEmpty()) {
                    et5.setError("Please fill out this field");
                    et5.requestFocus();
                    return;
                }

                else
                {
                    post_data();
                }
            }
        });

        // A touch outside closes the dialog without saving, just like the Cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Opens the add-service dialog, reached from the "+ Add New Item" row of the product spinner.
     * It binds the form inputs to shared fields, requests subcategories for sp_service, fills the
     * discount-type spinner and wires two date pickers. Save runs post_service, which validates,
     * posts, reloads the products and closes this dialog on success.
     */
    private void CreateNewService() {
        dialog = new Dialog(CreateInvoce.this);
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
        Button btnPositive = (Button) dialog.findViewById(R.id.btnPositive);
        Button btnNegative = (Button) dialog.findViewById(R.id.btnNegative);
        // get_subcategory attaches its adapter only when the response arrives, so sp_service stays
        // empty until then. Until that spinner reports a selection, spdata1_service holds
        // "Select".
        get_subcategory();
        spdata1_service = "Select";

        getstates();

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post_service();
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dis_type.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, dis_array));
        dis_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set on the spinner's initial report too, so dis_str holds "Discount Type" until
                // the user picks Amount or Percentage.
                dis_str = dis_type.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });




        // These pickers also write into the shared myCalendar, so the service dates and the
        // invoice dates influence each other's starting point.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabe2();

            }

        };
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel3();

            }

        };


        frmdate1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(CreateInvoce.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }

        });


        end_date1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(CreateInvoce.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }

        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Formats the date as two-digit month, two-digit day and four-digit year, separated by slashes
     * and zero-padded. Locale.US keeps the digits and layout fixed whatever the device locale is.
     */
    private void updateLabe2() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        frmdate1.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel3() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        end_date1.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Validates the service form, then posts it. The checks run in order: a subcategory must be
     * chosen (spdata1_service not the placeholder), then name, minutes and charge must be
     * non-empty.
     * equalsIgnoreCase("") rejects only exactly empty text, so a single space passes. Each failure
     * marks the field and returns without sending anything.
     */
    public void post_service() {
        if (spdata1_service.equals("Select Subcategory")) {
            Toast.makeText(CreateInvoce.this, "Please select subcategory", Toast.LENGTH_SHORT).show();
            return;
        } else if (editText.getText().toString().equalsIgnoreCase("")) {
            editText.setError("Enter service name");
            editText.requestFocus();
            return;
        } else if (editText1.getText().toString().equalsIgnoreCase("")) {
            editText1.setError("Please enter minutes");
            editText1.requestFocus();
            return;
        } else if (editText2.getText().toString().equalsIgnoreCase("")) {
            editText2.setError("Please enter charge");
            editText2.requestFocus();
            return;
        } else {
            // The progress dialog opened here is dismissed in both the response and error
            // listeners.
            ProgressDialog.showProgressDialog(this, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.addservices), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        ProgressDialog.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // On success the product list is reloaded through getproduct so the new
                        // service can be picked in the line-item dialog. The service dialog held
                        // in dialog is then closed.
                        if (status.equals("success")) {
                            Toast.makeText(CreateInvoce.this, "Services Added Successfully", Toast.LENGTH_SHORT).show();
                            getproduct();
                            dialog.cancel();
                        } else {
                            ProgressDialog.dismissProgressDialog();

                            Toast.makeText(CreateInvoce.this, "Services not added", Toast.LENGTH_SHORT).show();


                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialog.dismissProgressDialog();
                    Toast.makeText(CreateInvoce.this, "Services not added", Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        // These keys go into a fresh params map, so each request sends only
                        // its own keys.
                        params.put("merchant_id", merchant_id);
                        params.put("category_id", category_id);
                        // group_id carries sataid, which the subcategory spinner sets to the
                        // chosen subcategory's id unless the state spinner changed it afterwards.
                        params.put("group_id", sataid);
                        params.put("service_name", editText.getText().toString());
                        params.put("minutes", editText1.getText().toString());
                        params.put("charge", editText2.getText().toString());

                        // discount_type is sent only after the user has picked Amount or
                        // Percentage.
                        if (!dis_str.equals("Discount Type")) {

                            params.put("discount_type", dis_str);
                        }
                        // The optional value and both dates are added only when text was entered,
                        // so empty fields leave their keys out. The map is fresh on each call, so
                        // no keys from an earlier call remain.
                        if (et_dis_value.getText().toString()!=null&&!et_dis_value.getText().toString().equalsIgnoreCase(""))
                        {
                            params.put("discount_value", et_dis_value.getText().toString());
                        }

                        if (frmdate1.getText().toString()!=null&&!frmdate1.getText().toString().equalsIgnoreCase(""))
                        {
                            params.put("from_date", frmdate1.getText().toString());
                        }

                        if (end_date1.getText().toString()!=null&&!end_date1.getText().toString().equalsIgnoreCase(""))
                        {
                            params.put("end_date", end_date1.getText().toString());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
            requestQueue.add(stringRequest);
        }

    }

    /**
     * Fetches the subcategories for this merchant and category and binds them to sp_service.
     * Picking a row sets spdata to its name and sataid to its id. On a non-success status or a
     * network error, the spinner keeps whatever adapter it had before.
     */
    public void get_subcategory() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getsubcatlist1), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray ja = jsonObject.getJSONArray("result");
                        // The lists are rebuilt on each success rather than appended, so reopening
                        // the dialog does not duplicate rows.
                        subcatarray = new ArrayList<>();
                        Subcat service = new Subcat();
                        service.setSubcat_name("Select Subcategory");
                        subcatarray.add("Select Subcategory");

                        subcatlist = new ArrayList<>();
                        subcatlist.add(service);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject result = ja.getJSONObject(i);
                            Subcat item = new Subcat();
                            item.setSubcat_id(result.getString("subcat_id"));
                            item.setSubcat_name(result.getString("subcat_name"));

                            subcatlist.add(item);
                            subcatarray.add(result.getString("subcat_name"));
                        }

                        sp_service.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, subcatarray));
                        sp_service.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        spdata1_service = adapterView.getSelectedItem().toString();
                                        // Both lists share index 0 for the placeholder, so
                                        // position i is used directly with no offset.
                                        if (subcatlist == null
                                                || subcatlist.isEmpty()
                                                ) {
                                            return;
                                        }
                                        Subcat service1 = subcatlist.get(i);
                                        sataid = service1.getSubcat_id();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                }
                        );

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
                params.put("merchant_id", merchant_id);
                params.put("category_id", category_id);


                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }



    /**
     * Posts the new-customer form from AddNewServiceDialogBox1. The server's msg is toasted in
     * both outcomes. On success the customer spinner is reloaded with getcustomer and the dialog
     * closes, so the new customer can be picked right away.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Dismissed before parsing, so a malformed body still removes the progress
                    // dialog, and the exception is only printed.
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("success")) {

                        getcustomer();
                        Toast.makeText(CreateInvoce.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(CreateInvoce.this, msg.toString(), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }


            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                Toast.makeText(CreateInvoce.this, "Customer not added", Toast.LENGTH_SHORT).show();
                NetworkResponse networkResponse = error.networkResponse;

                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));

                        JSONObject obj = new JSONObject(res);
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("first_name", et1.getText().toString());
                    params.put("last_name", et2.getText().toString());
                    params.put("address", et3.getText().toString());
                    params.put("mobile", et4.getText().toString());
                    params.put("email", et5.getText().toString());
                    // country_id is a fixed value regardless of the country spinner. username,
                    // password and user_id go as empty strings, and action is always insert.
                    params.put("country_id", "101");
                    params.put("username", "");
                    params.put("password", "");
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("user_id", "");


                    // The gender chosen in the spinner is sent; its first row "Select" maps to an
                    // empty value.
                    if (!genderstr1.equals("Select")) {
                        params.put("gender", genderstr1);
                    } else {
                        params.put("gender", "");

                    }
                    // state_id, city_id and location_id fall back to "0" while the matching field
                    // is still null, meaning no spinner has set an id yet.
                    if (sataid!=null)
                    {
                        params.put("state_id", sataid);
                    }
                    else
                    {
                        params.put("state_id", "0");
                    }
                    if (cityid!=null)
                    {
                        params.put("city_id", cityid);
                    }
                    else
                    {
                        params.put("city_id", "0");
                    }
                    if (location_id!=null)
                    {
                        params.put("location_id", location_id);
                    }
                    else
                    {
                        params.put("location_id", "0");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the new-tax dialog from the "+ Add Tax" row of the tax spinner. The status and
     * show-tax spinners are filled, but their rows lrsp1 and lrsp2 are hidden; their choices are
     * only mirrored into tv_spinner and textView and never posted. Save requires name,
     * abbreviation, rate, number and description to be non-blank, in that order, before it calls
     * post_tax.
     */
    private void AddNewTaxDialogBox() {
        dialog = new Dialog(CreateInvoce.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);
        RelativeLayout lrsp1 = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout lrsp2 = (RelativeLayout) dialog.findViewById(R.id.lrsp2);
        lrsp1.setVisibility(View.GONE);
        lrsp2.setVisibility(View.GONE);
        ArrayAdapter<String> aa1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(aa1);
        ArrayAdapter<String> aa2 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(aa2);

        // Copies the chosen status text into tv_spinner. That includes the empty first entry on
        // the initial report.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String data = sp.getSelectedItem().toString();
                tv_spinner.setText(data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });


        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String data = sp1.getSelectedItem().toString();
                textView.setText(data);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        et1 = (EditText) dialog.findViewById(R.id.etServiceName);
        et2 = (EditText) dialog.findViewById(R.id.abb);
        et3 = (EditText) dialog.findViewById(R.id.taxrate);
        et4 = (EditText) dialog.findViewById(R.id.taxnumber);
        et5 = (EditText) dialog.findViewById(R.id.taxdecription);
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
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field ");
                    et1.requestFocus();
                    return;
                }
                if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field ");
                    et2.requestFocus();
                    return;
                }
                if (et3.getText().toString().trim().isEmpty()) {
                    et3.setError("Please fill out this field");
                    et3.requestFocus();
                    return;
                }
                if (et4.getText().toString().trim().isEmpty()) {
                    et4.setError("Please fill out this field");
                    et4.requestFocus();
                    return;
                }

                if (et5.getText().toString().trim().isEmpty()) {
                    et5.setError("Please fill out this field");
                    et5.requestFocus();
                    return;
                }
                else
                {
                    post_tax();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Posts the tax form using a fresh local params map. A response that
     * parses as JSON follows the success path unless its status is other than success: the toast
     * shows, get_tax reloads the spinner and the dialog closes. A non-JSON body only dismisses the
     * progress dialog and leaves the tax dialog open.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialog.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("status", "success").equals("success")) {
                        Toast.makeText(CreateInvoce.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                        get_tax();
                        dialog.cancel();
                    } else {
                        Toast.makeText(CreateInvoce.this, "Tax not added", Toast.LENGTH_LONG).show();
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("tax_name", et1.getText().toString());
                params.put("abbreviation", et2.getText().toString());
                params.put("tax_rate", et3.getText().toString());
                params.put("description", et5.getText().toString());
                params.put("tax_number", et4.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Loads the states for a fixed country_id and binds them to statesp. statesp is assigned only
     * by AddNewServiceDialogBox1. Index 0 of statesarray is an unnamed-id placeholder. Picking a
     * row sets sataid and state_id1 and calls getcity, and getcity in turn calls getlocation, so each
     * level is reloaded from its parent's selection.
     */
    public void getstates() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    // statesarray is recreated before the status check, so even a non-success
                    // response replaces it with the placeholder alone.
                    statesarray = new ArrayList<>();
                    States cat = new States();
                    cat.setStatename("Select State");
                    sarray = new ArrayList<>();
                    sarray.add("Select State");

                    statesarray = new ArrayList<>();
                    statesarray.add(cat);
                    if (status.equals("success")) {

                        JSONArray ja = jsonObject.getJSONArray("result");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject result = ja.getJSONObject(i);
                            States cat1 = new States();
                            cat1.setStateid(result.getString("state_id"));
                            cat1.setStatename(result.getString("state_name"));

                            statesarray.add(cat1);
                            sarray.add(result.getString("state_name"));
                        }

                        statesp.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                        statesp.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                               int arg2, long arg3) {

                                        statestr = statesp.getSelectedItem().toString();

                                        if (statesarray != null && !statesarray.equals("")) {
                                            States datum = statesarray.get(arg2);

                                            sataid = datum.getStateid();
                                            state_id1 = sataid;
                                            // Every selection, including the spinner's automatic
                                            // first report, starts a city request for the new
                                            // sataid.
                                            getcity();
                                            if (sataid == null) {
                                                cityid = null;
                                            }

                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }
                                }
                        );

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
                params.put("country_id", "101");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Requests the cities of the current sataid and binds them to citysp. Picking a row sets
     * cityid and city_id1 and chains to getlocation. cityarray keeps its placeholder at index 0,
     * so the spinner position is used as its index directly.
     */
    public void getcity() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    cityarray = new ArrayList<>();
                    City cat = new City();
                    cat.setCityname("Select City");
                    cityarraylist = new ArrayList<>();
                    cityarraylist.add("Select City");

                    cityarray = new ArrayList<>();
                    cityarray.add(cat);
                    if (status.equals("success")) {

                        JSONArray ja = jsonObject.getJSONArray("result");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject result = ja.getJSONObject(i);
                            City cat1 = new City();
                            cat1.setCityid(result.getString("city_id"));
                            cat1.setCityname(result.getString("city_name"));

                            cityarray.add(cat1);
                            cityarraylist.add(result.getString("city_name"));
                        }

                        citysp.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                        citysp.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                               int arg2, long arg3) {

                                        citystr = citysp.getSelectedItem().toString();
                                        if (cityarray != null && !cityarray.isEmpty()) {
                                            City datum = cityarray.get(arg2);
                                            cityid = datum.getCityid();
                                            city_id1 = cityid;
                                            getlocation();
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }
                                }
                        );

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
                // The state comes from the shared sataid rather than a parameter, so it is
                // whatever id the state or subcategory spinner set last.
                params.put("state_id", sataid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Requests the locations of the current cityid and binds them to locationsp. Picking a row
     * sets location_id and its mirror location_id1, which post_data sends. This is the last level of the
     * state, city and location cascade and starts no further request.
     */
    public void getlocation() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    locationarray = new ArrayList<>();
                    Location1 cat = new Location1();
                    cat.setLocationname("Select Location");
                    locationlist = new ArrayList<>();
                    locationlist.add("Select Location");

                    locationarray = new ArrayList<>();
                    locationarray.add(cat);
                    if (status.equals("success")) {

                        JSONArray ja = jsonObject.getJSONArray("result");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject result = ja.getJSONObject(i);
                            Location1 cat1 = new Location1();
                            cat1.setLoc_id(result.getString("location_id"));
                            cat1.setLocationname(result.getString("location_name"));

                            locationarray.add(cat1);
                            locationlist.add(result.getString("location_name"));
                        }

                        locationsp.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                        locationsp.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                               int arg2, long arg3) {

                                        locationstr = locationsp.getSelectedItem().toString();
                                        if (locationarray != null && !locationarray.isEmpty()) {
                                            Location1 datum = locationarray.get(arg2);
                                            location_id = datum.getLoc_id();
                                            location_id1 = location_id;

                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }
                                }
                        );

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
                params.put("city_id", cityid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Asks the server for the next invoice number and writes next_id into estimate_no, which
     * post_estimates sends as number. The progress dialog shown here is dismissed in every
     * listener path. On a non-success status the field keeps its layout text.
     */
    public void getdata_number() {

        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_next_number), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {

                        String data= jsonObject.getString("next_id");
                        estimate_no.setText(data);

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
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // get_of goes into a params map of its own, so later posts do not carry
                    // get_of "invoices_service".
                    params.put("get_of", "invoices_service");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Writes the picked date into the invoice date box.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as updateLabel, but for expire, the payment due date post_estimates requires.
     */
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        expire.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Rebuilds the item list and totals every time the activity returns to the foreground. On
     * first start this runs after onCreate has emptied the table, so it shows no rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        displayData();

    }

    // method to display data from SQLite Database


    public void displayData() {

        // displayData rereads every INVOICEDETAILS row, rebuilds the RecyclerView adapter, and
        // recomputes sum and the joined strings that post_estimates sends. The accumulators are
        // reset first because the loops below append to them; without the reset each call would
        // repeat the rows from the previous call.
        sum = 0;
        pid = "";
        pname = "";
        item_qauntity = "";
        item_descr = "";
        item_price = "";

        list = new ArrayList<>();

        database = controllerdb.getReadableDatabase();
        // There is no ORDER BY, so rows come in SQLite's scan order. All the parallel lists and
        // joined strings share that one order, which keeps ids, names, quantities and amounts
        // aligned by position.
        Cursor cursor = database.rawQuery("SELECT * FROM  INVOICEDETAILS", null);

        Id.clear();
        Name.clear();
        MailId.clear();
        Age.clear();
        product_id1.clear();
        productname.clear();

        if (cursor.moveToFirst()) {
            do {
                // getColumnIndex looks columns up by name, so the table's column order does not
                // matter here.
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                Name.add(cursor.getString(cursor.getColumnIndex("Username")));
                MailId.add(cursor.getString(cursor.getColumnIndex("Mailid")));
                Age.add(cursor.getInt(cursor.getColumnIndex("Age")));
                product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                productname.add(cursor.getString(cursor.getColumnIndex("product_name")));

                Items contact = new Items();
                contact.id = (cursor.getString(cursor.getColumnIndex("Id")));
                contact.name = (cursor.getString(cursor.getColumnIndex("Username")));
                contact.qty = (cursor.getString(cursor.getColumnIndex("Mailid")));
                // The amount column is read as an int, so amounts are whole numbers from here on,
                // both in the list and in sum.
                contact.price = (cursor.getInt(cursor.getColumnIndex("Age")));
                contact.product_id = (cursor.getString(cursor.getColumnIndex("product_id")));
                contact.product_name = (cursor.getString(cursor.getColumnIndex("product_name")));

                list.add(contact);

            } while (cursor.moveToNext());

        }
        // Each call builds a new adapter and layout manager instead of updating the old adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ca = new CustomAdapter1(CreateInvoce.this, list);
        recyclerView.setAdapter(ca);
        recyclerView.setLayoutManager(layoutManager);
        cursor.close();

        // Join each column into one "@@"-separated value for the invoice request
        try {

            // Each pass appends one value plus "@@" and recomputes the trimmed copy. After ids "5"
            // and "8", pid is "5@@8@@" and pid2 is "5@@8". replace removes every occurrence of the
            // text "null", including the value String.valueOf stores for an unpicked product. With
            // no rows the loop does not run, and pid2 keeps its earlier value.
            for (int i = 0; i < product_id1.size(); i++) {
                pid = pid + product_id1.get(i) + "@@";
                pid1 = pid.replace("null", "");
                pid2 = pid1.substring(0, pid1.length() - 2);

            }

            for (int i = 0; i < productname.size(); i++) {
                pname = pname + productname.get(i) + "@@";
                pname2 = pname.replace("null", "");
                pname3 = pname2.substring(0, pname2.length() - 2);
            }

            // The same join is applied to descriptions, quantities and amounts. Strings built in
            // the same pass order stay index-aligned when the server splits them on "@@".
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


            // Amounts 120 and 240 give sum 360, shown as the subtotal; the chosen tax's rate (0
            // until one is picked) is applied to it for the tax and the total.
            for (int i = 0; i < Age.size(); i++) {
                sum += ((int) Age.get(i));
                item_price = item_price + String.valueOf(Age.get(i)) + "@@";
                item_price1 = item_price.replace("null", "");
                item_price2 = item_price1.substring(0, item_price1.length() - 2);
            }
            subtotal.setText(Integer.toString(sum));
            tota_tax2.setText(Integer.toString((sum * tax_rate) / 100));
            total.setText(Integer.toString(sum + (sum * tax_rate) / 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the line-item dialog. The local final dialog shadows the field, so only its own
     * buttons or a touch outside close it; post_service and post_data never do. et1 to et3 are
     * rebound to description, quantity and amount, and getproduct fills productsp once the
     * response arrives.
     */
    private void AddNewServiceDialogBox() {
        final Dialog dialog = new Dialog(CreateInvoce.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1 = (EditText) dialog.findViewById(R.id.descr1);
        et2 = (EditText) dialog.findViewById(R.id.qua1);
        et3 = (EditText) dialog.findViewById(R.id.memo1);
        productsp = (Spinner) dialog.findViewById(R.id.product);


        btn_save = (Button) dialog.findViewById(R.id.btn_save);
        btn_cancle1 = (Button) dialog.findViewById(R.id.cancel);
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recomputes the amount as unit price times quantity on every edit; price "120"
                // with quantity "3" gives 360. An empty or non-numeric quantity, a null price
                // before any product is picked, or a price with decimals makes parseInt throw. The
                // exception is caught, and et3 is left unchanged.
                try {
                    String text = et2.getText().toString();
                    int qty = Integer.parseInt(text);
                    quantity = Integer.parseInt(product_price);
                    int result = quantity * qty;
                    et3.setText(Integer.toString(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        // The amount stays editable, so a hand-typed value replaces the computed one and is what
        // gets stored.
        et3.setEnabled(true);

        getproduct();


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values go in as bind arguments, so quotes in the typed text do not break the
                // statement. No field is validated here, and product_id and product_name pass
                // through String.valueOf, which turns a null into the text "null".
                database = db.getWritableDatabase();
                database.execSQL("INSERT INTO INVOICEDETAILS(Username,Mailid,Age,product_id,product_name)" +
                        "VALUES(?,?,?,?,?)", new Object[]{et1.getText().toString(), et2.getText().toString(),
                        et3.getText().toString(), String.valueOf(product_id), String.valueOf(product_name)});
                Toast.makeText(CreateInvoce.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // The list is refreshed before the dialog closes, so the subtotal and the joined
                // strings include the new row immediately.
                displayData();
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Loads the merchant's sellable items and binds them to productsp, the spinner of the most
     * recently opened line-item dialog. Both branches build the same two fixed rows, "Select Item"
     * and "+ Add New Item". A non-success status leaves only those two rows, so the user can still
     * reach the service dialog.
     */
    public void getproduct() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_product_invoice), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");

                    if (status.equals("success")) {
                        JSONArray ja = jsonObject.getJSONArray("result");
                        productarray = new ArrayList<>();
                        Product product = new Product();
                        product.setName("Select Item");
                        productarray.add("Select Item");
                        productarray.add("+ Add New Item");

                        productlistt = new ArrayList<>();
                        productlistt.add(product);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject result = ja.getJSONObject(i);
                            Product product1 = new Product();
                            product1.setId(result.getString("shop_sub_category_id"));
                            product1.setName(result.getString("sub_category_name"));
                            product1.setPrice(result.getString("amount"));
                            productlistt.add(product1);
                            productarray.add(result.getString("sub_category_name"));


                        }

                        productsp.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(


                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                               int arg2, long arg3) {

                                        product_item = productsp.getSelectedItem().toString();


                                        // "+ Add New Item" opens the service dialog. A service
                                        // created there shows up here after post_service calls
                                        // getproduct again.
                                        if (product_item.equalsIgnoreCase("+ Add New Item")) {
                                            CreateNewService();
                                            return;
                                        }

                                        if (productlistt == null
                                                || productlistt.isEmpty()
                                                || product_item
                                                .equals("Select Item")) {
                                            return;
                                        }
                                        // The spinner has an extra "+ Add New Item" row that the list lacks
                                        Product product1 = productlistt.get(arg2 - 1);
                                        // For example, spinner position 2 is the first server item
                                        // and reads productlistt index 1, the first entry after
                                        // the placeholder. Setting the quantity to "1" fires the
                                        // TextWatcher, and the next line then sets the amount to
                                        // the plain unit price.
                                        product_id = product1.getid();
                                        product_price = product1.getPrice();
                                        product_name = product1.getName();
                                        et2.setText("1");
                                        et3.setText(product_price);


                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                }
                        );
                    } else {


                        // A non-success status still gets the fixed rows, so the spinner is never
                        // left without an adapter once a response parses.
                        productarray = new ArrayList<>();
                        Product product = new Product();
                        product.setName("Select Item");
                        productarray.add("Select Item");
                        productarray.add("+ Add New Item");

                        productlistt = new ArrayList<>();
                        productlistt.add(product);
                        productsp.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(


                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                               int arg2, long arg3) {

                                        product_item = productsp.getSelectedItem().toString();


                                        if (product_item.equalsIgnoreCase("+ Add New Item")) {
                                            CreateNewService();
                                            return;
                                        }

                                        if (productlistt == null
                                                || productlistt.isEmpty()
                                                || product_item
                                                .equals("Select Item")) {
                                            return;
                                        }
                                        Product product1 = productlistt.get(arg2 - 1);
                                        product_id = product1.getid();
                                        product_price = product1.getPrice();
                                        product_name = product1.getName();
                                        et2.setText("1");
                                        et3.setText(product_price);


                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                }
                        );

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
                params.put("merchant_id", merchant_id);
                params.put("get_of", "service_sale");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Loads the merchant's customers into the invoice's customer spinner. The spdata and re_id set
     * by a selection are what post_estimates checks and sends. "+ Add Customer" opens the customer
     * dialog, and its success path calls this method again to reload the list.
     */
    public void getcustomer() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcustomer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray ja = jsonObject.getJSONArray("result");
                        // The lists are rebuilt rather than appended, so a reload after adding a
                        // customer does not duplicate rows.
                        custarray = new ArrayList<>();
                        Customer customer = new Customer();
                        customer.setC_name("Select Customer");
                        custarray.add("Select Customer");
                        custarray.add("+ Add Customer");

                        customerslist = new ArrayList<>();
                        customerslist.add(customer);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject result = ja.getJSONObject(i);
                            Customer city = new Customer();
                            city.setC_id(result.getString("id"));
                            city.setC_name(result.getString("full_name"));

                            customerslist.add(city);
                            custarray.add(result.getString("full_name"));
                        }

                        CreateInvoce.this.customer.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                        CreateInvoce.this.customer.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                               int arg2, long arg3) {

                                        spdata = CreateInvoce.this.customer.getSelectedItem().toString();

                                        if (spdata.equalsIgnoreCase("+ Add Customer")) {
                                            AddNewServiceDialogBox1();
                                        }

                                        if (customerslist == null
                                                || customerslist.isEmpty()
                                                || spdata.equals("Select Customer")) {
                                            return;
                                        }
                                        // For example, position 2 is the first server customer and
                                        // reads customerslist index 1, just past the placeholder.
                                        Customer city1 = customerslist.get(arg2 - 1);
                                        re_id = city1.getC_id();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }
                                }
                        );

                    } else {


                        // With a non-success status the spinner still offers "+ Add Customer", so
                        // a first customer can be created from here.
                        custarray = new ArrayList<>();
                        Customer customer = new Customer();
                        customer.setC_name("Select Customer");
                        custarray.add("Select Customer");
                        custarray.add("+ Add Customer");

                        customerslist = new ArrayList<>();
                        customerslist.add(customer);
                        CreateInvoce.this.customer.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                        CreateInvoce.this.customer.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                               int arg2, long arg3) {

                                        spdata = CreateInvoce.this.customer.getSelectedItem().toString();

                                        if (spdata.equalsIgnoreCase("+ Add Customer")) {
                                            AddNewServiceDialogBox1();
                                        }

                                        if (customerslist == null
                                                || customerslist.isEmpty()
                                                || spdata.equals("Select Customer")) {
                                            return;
                                        }
                                        Customer city1 = customerslist.get(arg2 - 1);
                                        re_id = city1.getC_id();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }
                                }
                        );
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
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the merchant's taxes into taxsp. A selection records taxid, option_value and tax_rate,
     * recomputes the tax and total from sum, and stores the chosen name under "tax" in
     * AppPreference. "+ Add Tax" opens the tax dialog, and post_tax reloads this list afterwards.
     */
    public void get_tax() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray ja = jsonObject.getJSONArray("result");
                        taxarray = new ArrayList<>();
                        Tax customer = new Tax();
                        customer.setTax_name("Select");
                        customer.setTax_name("+ Add Tax");
                        taxarray.add("Select");
                        taxarray.add("+ Add Tax");
                        taxlist = new ArrayList<>();
                        taxlist.add(customer);
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject result = ja.getJSONObject(i);
                            Tax city = new Tax();
                            city.setTax_id(result.getString("tax_id"));
                            city.setTax_name(result.getString("tax_name"));
                            city.setOption_value(result.getString("option_value"));
                            // tax_rate is read as an int, so the tax formula below always works
                            // with a whole percentage.
                            city.setTax_rate(result.getInt("tax_rate"));
                            taxlist.add(city);
                            taxarray.add(result.getString("tax_name"));

                        }

                        taxsp.setAdapter(new ArrayAdapter<String>(CreateInvoce.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                        taxsp.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                               int arg2, long arg3) {

                                        taxname = taxsp.getSelectedItem().toString();

                                        if (taxname.equalsIgnoreCase("+ Add Tax")) {
                                            AddNewTaxDialogBox();
                                        }

                                        if (taxlist == null || taxlist.isEmpty()) {
                                            return;
                                        } else {

                                            taxarray.remove("Select");
                                            Tax city1 = taxlist.get(arg2);

                                            taxid = city1.getTax_id();
                                            option_value = city1.getOption_value();
                                            tax_rate = city1.getTax_rate();

                                            // Integer arithmetic truncates. With sum 350 and rate
                                            // 18, 6300 / 100 gives a tax of 63 and a total of 413;
                                            // with sum 30 and rate 5, 150 / 100 gives a tax of 1.
                                            int cc = (sum * tax_rate) / 100;
                                            int total0 = (sum + cc);
                                            total.setText(Integer.toString(total0));
                                            tota_tax2.setText(Integer.toString(cc));


                                        }
                                        // Saved on every report, including the fixed rows and the
                                        // spinner's automatic first selection.
                                        appPreference.saveData("tax",taxname);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> arg0) {

                                    }
                                }
                        );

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
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Sends the invoice after four checks in order: a customer chosen (spdata not the
     * placeholder), an invoice date in tvDate, a due date in expire, and at least one row in
     * list. The first failure shows a message and sends nothing. The request carries the form fields, the
     * shown subtotal and total, and the "@@"-joined item strings built by displayData.
     */
    public void post_estimates() {
        if (spdata.equals("Select Customer") || spdata.equals("+ Add Customer")) {
            Toast.makeText(CreateInvoce.this, " Please select customer", Toast.LENGTH_SHORT).show();
            return;
        } else if (tvDate.getText().toString().equals("")) {
            tvDate.setError("Enter date");
            tvDate.requestFocus();
            return;
        } else if (expire.getText().toString().equals("")) {
            expire.setError("Enter Payment due  date");
            expire.requestFocus();
            return;
        } else if (list.isEmpty()) {
            // No return is needed here, because only the final else branch sends the request.
            Toast.makeText(getApplicationContext(), "Please add the product", Toast.LENGTH_SHORT).show();

        } else {

            ProgressDialog.showProgressDialog(this, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_service_invoice), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        ProgressDialog.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // On success it opens InvoiceActivity without finishing this activity, so
                        // Back returns to this filled form. A non-success status only removes the
                        // progress dialog and shows no message.
                        if (status.equals("success")) {
                            Intent intent = new Intent(CreateInvoce.this, InvoiceActivity.class);
                            Toast.makeText(CreateInvoce.this, " Save Invoices successfully", Toast.LENGTH_SHORT).show();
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        params.put("merchant_id", merchant_id);

                        params.put("cr_date", tvDate.getText().toString());
                        params.put("payment_due_date", expire.getText().toString());
                        params.put("summary", sub.getText().toString());
                        params.put("poso_no", pso.getText().toString());
                        params.put("footer_txt", et8.getText().toString());
                        params.put("memo_txt", et9.getText().toString());
                        // subtotal and total are sent as the text shown on screen.
                        params.put("subtotal", subtotal.getText().toString());
                        params.put("total", total.getText().toString());

                        // re_id is the id of the customer picked last in the customer spinner.
                        params.put("customer_id", re_id);
                        // These joined strings were built in the same row order, so the server can
                        // pair ids, names, descriptions and quantities by position after splitting
                        // on "@@".
                        params.put("item_id", pid2);
                        params.put("item_name", pname3);
                        params.put("item_desc", item_descr4);


                        params.put("item_qty", item_qauntity2);

                        // Both keys carry the same per-line amounts, each being price times
                        // quantity or the hand-edited amount.
                        params.put("item_cost", item_price2);
                        params.put("item_price", item_price2);
                        params.put("number", estimate_no.getText().toString());

                        // A tax of "0" is sent as an empty value; any other text in the tax view
                        // is sent as it stands.
                        if (tota_tax2.getText().toString().equals("0")) {
                            params.put("total_tax", "");
                        } else {
                            params.put("total_tax", tota_tax2.getText().toString());
                        }
                        // item_tax and item_tax_name fall back to empty strings while no tax row
                        // has been selected.
                        if (taxid!=null)
                        {
                            params.put("item_tax", taxid);
                        }
                        else
                        {
                            params.put("item_tax", "");
                        }
                        if (option_value!=null)
                        {
                            params.put("item_tax_name", option_value);
                        }
                        else
                        {
                            params.put("item_tax_name", "");
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(CreateInvoce.this);
            requestQueue.add(stringRequest);
        }
    }


}
