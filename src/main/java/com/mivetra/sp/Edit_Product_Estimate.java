/*
 * Loads one saved product estimate from the server, lets the user edit its header fields and add
 * new line items, and posts the whole estimate back. onCreate empties the local CREATEPRODUCT
 * table and then fires four independent Volley requests for customers, taxes, the estimate header
 * (details) and its existing items (getproductlist). Each item added through the add-item dialog
 * is inserted into CREATEPRODUCT, and displayData rereads that table, joins each column into
 * "@@"-separated strings placed after the server items' strings, and recomputes the totals.
 * post_estimates sends those joined strings together with the header fields. Side dialogs create
 * customers, taxes and products on the server and then reload the matching spinner, and nearly all
 * state moves between these steps through shared fields that responses and listeners overwrite.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CustomeProductAdapter3;
import com.mivetra.sp.Adapter.EditInvociProduct;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Amount;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.ItemProduct;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.Product;
import com.mivetra.sp.Model.ProductEstimate;
import com.mivetra.sp.Model.States;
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

/**
 * All screen state lives in fields that network callbacks, spinner listeners and dialogs read and
 * overwrite, so what a method sees depends on which responses and selections have already happened
 * by the time it runs.
 */
public class Edit_Product_Estimate extends AppCompatActivity {

    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    /**
     * Bound to the estimate form in onCreate; the customer, tax and product dialogs bind their
     * own inputs to cd1 to cd7.
     */
    EditText et1,et2,et3,et4,et5,et6;
    EditText cd1,cd2,cd3,cd4,cd5,cd6,cd7;
    /**
     * Description, quantity and price inputs of the add-item dialog, saved into CREATEPRODUCT's
     * Username, Mailid and Age columns; they stay null until that dialog is first opened.
     */
    EditText et7,et8,et9;
    RecyclerView recyclerview1;
    /**
     * Estimate being edited, taken from the launching intent's "estimate_id" extra and sent with
     * both load requests and with the update.
     */
    String estimate_id;
    String merchant_id;
    RecyclerView recyclerView;
    /**
     * Items already stored on the estimate, rebuilt on each getproductlist response and shown in
     * recyclerView.
     */
    List<ProductEstimate> data;
    EditInvociProduct editEstimates;
    /**
     * Only tv1, tv2 and tv3 are bound here: subtotal, total tax and total. details fills all
     * three, displayData recomputes tv1 and tv3, and post_estimates sends their text as it stands.
     */
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13;
    /**
     * Tax id and option value of the entry picked in the tax spinner; both are stored with each
     * new item row at insert time.
     */
    String taxid;
    String option_value;
    private TextView txt_file;

    private TextView txt;
    /**
     * re_id is the id of a customer picked in the customer spinner and stays null until one is
     * chosen; post_estimates sends it instead of the estimate's original customer_id whenever it
     * is set.
     */
    String category_id, user_id,re_id, location_id1,spdata;
    Spinner countysp,statesp,citysp,locationsp,genddersp;
    EditText et1_name,et2_decr,et3_price,et_total,et_amt;
    Button btn_save1,btn_search;
    Spinner taxsp, sp1, productsp,customer;
    /**
     * product_item holds the product spinner's visible text, and location_id is the location
     * picked in the customer dialog, sent by post_data.
     */
    String taxname,product_item,e_mail,m_bile,id,location_id;
    /**
     * Name of the product picked in the add-item dialog, written into the product_name column of
     * the new row.
     */
    String product_name;

    Spinner sp, spinner_break;
    Button btn_save;
    Spinner type;
    Button btn_cancle1,btn_product,btn_save_all;
    CheckBox chk1, chk2;
    TextView tv_spinner, textView, tota_tax2, view;
    /**
     * Two helpers over the same local database: db is used for the insert in the add-item dialog,
     * and controllerdb for the reads in displayData.
     */
    Controllerdb db = new  Controllerdb(this);
    Controllerdb controllerdb= new  Controllerdb(this);
    ArrayList<Customer> customerslist = new ArrayList<>();
    List<String> custarray = new ArrayList<>();


    ArrayList<Tax> taxlist =new ArrayList<>();
    List<String> taxarray =new ArrayList<>();

    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> Name = new ArrayList<>();
    private ArrayList<String> MailId = new ArrayList<>();
    private ArrayList<Integer> Age = new ArrayList<>();
    private ArrayList<String> product_id1 = new ArrayList<>();
    private ArrayList<String> productname = new ArrayList<>();
    private ArrayList<Integer> tax_amo = new ArrayList<>();
    private ArrayList<String> total_price = new ArrayList<>();
    private ArrayList<String> tax_id_are = new ArrayList<>();
    private ArrayList<String> tax_name_are = new ArrayList<>();


    private ArrayList<Product> productlistt = new ArrayList<>();
    List<String> productarray = new ArrayList<>();


    ListView lv;
    Dialog dialog,dialog1;
    /**
     * Sum of the prices of the locally added rows, reset and recomputed on every displayData call.
     */
    int sum = 0;
    /**
     * One calendar shared by both date pickers, so each picker opens at the last date chosen in
     * either of them.
     */
    Calendar myCalendar = Calendar.getInstance();
    String descri = "";
    Boolean add = true;
    SQLiteDatabase database;
    String state_id1 = "";
    String[] countryarray = new String[]{"Select", "India"};
    String[] gender = new String[]{"Select", "Male", "Female"};
    String[] action = new String[]{"Set as Active", "Set as Inactive", "Delete"};
    String city_id1, location_id2;
    List<String> sarray = new ArrayList<>();
    List<String> cityarraylist = new ArrayList<>();
    List<String> locationlist = new ArrayList<>();

    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();
    ArrayList<Location1> locationarray = new ArrayList<>();
    String[] status = new String[]{"", "Active", "Inactive"};
    String[] arrayshowtax = new String[]{"", "Yes", "No"};
    List<String> categoryarray = new ArrayList<>();
    List<String> actarray = new ArrayList<>();
    AppPreference appPreference;
    String item_descr, item_descr1, item_descr4, sum1,item_descr2,descr1;
    /**
     * tax_rate and total_tax are set by the tax spinner listener; total_tax is stored in the
     * tax_amount column of the next item saved.
     */
    int sumprize, tax_rate, total_tax;
    ArrayList<Category> categorylist = new ArrayList<>();
    ArrayList<Amount> amountlist = new ArrayList<>();
    String statestr, countrstr, genderstr, locationstr, citystr, genderstr1;
    String cityid;
    String f_name1,l_name1,customer_id;
    /**
     * "@@"-joined product ids of the local rows; pid is the raw accumulation and pid2 the same
     * text with "null" removed and the final separator dropped.
     */
    String pid,pid1,pid2;
    int quantity;
    String pname,pname1,pname2,pname3;
    String tax_amt1,tax_amt2;
    /**
     * qauntity accumulates the server items' quantities with a trailing "@@" after each one.
     */
    String u_name2,efg, qauntity,item_desc1;
    /**
     * sumofitemprice is the total price of the server items, and sumprice adds the local rows'
     * prices on top of it to form the subtotal.
     */
    int sumprice, sumofitemprice;
    List<ItemProduct> list;
    /**
     * sataid is the state chosen in the customer dialog; getcity sends it and post_data forwards
     * it. The item_* strings are the local rows' "@@"-joined quantities and prices.
     */
    String sataid,item_qauntity,item_price,item_price1,item_price2;
    /**
     * product_id and product_price come from the product spinner; price1 accumulates the server
     * items' prices, each followed by "@@".
     */
    String product_id, cost1,product_price,price1;
    String item_qauntity1,item_qauntity2;
    /**
     * Final item strings: the server part followed by the local part, with the *1 variants having
     * "null" removed; these are what post_estimates sends.
     */
    String newid,newid1,newname,newname1,newquantity,newquantity1,newdescr,newdecr1,newprice,newprice1;
    String  tax_id_are1,tax_id_are2,tax_name_are1,tax_name_are2;
    // The saved lines' tax ids, names and amounts, each followed by "@@".
    String tax_ex = "", tax_name_ex = "", tax_amt_ex = "";
    /**
     * The estimate's stored total tax from details; displayData adds the new rows' tax to it.
     */
    String tax_server;
    String payment_dou;
    String item_cost;
    TextView total;
    /**
     * Raw text of the price field, parsed by the tax listener to derive the tax amount.
     */
    String et_total1;
    TextView subtotal;
    String satte_id1, totalPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up below must exist in edit_estimates, otherwise the listener calls
        // that follow would fail on null.
        setContentView(R.layout.edit_estimates);

        et1 = (EditText) findViewById(R.id.tvDate);
        et2 = (EditText) findViewById(R.id.tvDate1);
        et3 = (EditText) findViewById(R.id.sub);
        et4 = (EditText) findViewById(R.id.pso);
        et5 = (EditText) findViewById(R.id.footer);
        et6 = (EditText) findViewById(R.id.memo);

        tv1 = (TextView) findViewById(R.id.subtotal);
        tv2 = (TextView) findViewById(R.id.tota_tax);
        tv3 = (TextView) findViewById(R.id.total);

        taxsp = (Spinner) findViewById(R.id.tax);
        customer=(Spinner)findViewById(R.id.customer);


        btn_product=(Button)findViewById(R.id.btn_product);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        recyclerview1=(RecyclerView)findViewById(R.id.recyclerview1);
        // Opens the add-item dialog, whose save button stages a new row locally rather than
        // sending it to the server.
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox();
            }
        });

        btn_save_all=(Button)findViewById(R.id.btn_save_all);
        // Sends the header fields and the merged item strings in one update request.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post_estimates();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        lv = (ListView) findViewById(R.id.list);
        tvHeaderTitle.setText("Edit Product Estimate");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Emptying CREATEPRODUCT on every launch means the table holds only items added in this
        // session, while the estimate's existing items come from getproductlist; without it, rows
        // staged during an earlier visit would be read back by displayData and merged into the
        // update.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCT");
        // A launch without this extra leaves estimate_id null, and that null value is then put
        // into the request parameters.
        estimate_id=getIntent().getStringExtra("estimate_id");
        merchant_id = AppPreference.getInstance(Edit_Product_Estimate.this).getData("merchant_id");

        // Calendar.MONTH is zero-based like the picker's monthOfYear, so the value is stored
        // unchanged; a picked month of 0 is later formatted as "01".
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // Same handling as the first picker, except that updateLabel1 writes the formatted result
        // into et2 rather than et1.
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

        // Tapping et1 opens a picker seeded from myCalendar; the chosen date replaces the text of
        // et1.
        et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_Product_Estimate.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_Product_Estimate.this, date1, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The confirm dialog is non-cancelable, so it closes only through one of its two buttons.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Product_Estimate.this);
                builder.setCancelable(false);
                builder.setTitle("Delete Product");
                builder.setMessage("Are you sure you want to delete this entry?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        db.remove(which);
                    }
                });
                builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });


        // The four requests are independent and their responses can arrive in any order;
        // displayData later relies on tv2 having been filled by details and on the server strings
        // built by getproductlist, so its totals are complete only after both of those have
        // answered.
        getcustomer();
        get_tax();
        details();
        getproductlist();
    }



    /**
     * Builds a fresh add-item dialog on each tap; its save button writes one row into
     * CREATEPRODUCT and refreshes the list and totals through displayData.
     */
    private void AddNewServiceDialogBox() {
        final Dialog dialog = new Dialog(Edit_Product_Estimate.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product_estimate);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et7 = (EditText) dialog.findViewById(R.id.descr);
        et8 = (EditText) dialog.findViewById(R.id.qua);
        et9 = (EditText) dialog.findViewById(R.id.price);
        et_amt= (EditText) dialog.findViewById(R.id.tax_amout);
        // The layout's total view is an EditText held in a TextView field; only setText and
        // getText are used on it.
        total= (EditText) dialog.findViewById(R.id.total);
        // Price, tax amount and total are read-only, because the product and tax spinner listeners
        // and the quantity watcher fill them in.
        total.setEnabled(false);
        et_amt.setEnabled(false);
        et9.setEnabled(false);
        // The price follows the quantity: quantity times the product's unit price.
        et8.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    quantity = Integer.parseInt(product_price);
                    et9.setText(Integer.toString(quantity * Integer.parseInt(et8.getText().toString())));
                    total.setText(et9.getText().toString());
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

        // taxsp and productsp are repointed at the dialog's spinners before get_tax and getproduct
        // run, because their responses bind adapters to whatever these fields hold when they
        // arrive; from now on the activity's own tax spinner is no longer refreshed.
        taxsp =(Spinner)dialog.findViewById(R.id.tax);
        productsp=(Spinner)dialog.findViewById(R.id.product);



        btn_save = (Button) dialog.findViewById(R.id.btn_save);

        //Cancle Button
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // A new line starts with no tax until one is picked for it.
        total_tax = 0;
        // Both lists are fetched again on every opening, so products and taxes created since the
        // last opening show up.
        getproduct();

        get_tax();


        // Column names are reused: Username stores the description, Mailid the quantity, Age the
        // price and tax_amount the total_tax computed by the tax listener. Values are bound as ?
        // arguments. String.valueOf on a null field such as product_id stores the text "null",
        // which displayData strips out later. Nothing is validated here, so empty inputs are
        // stored as empty strings.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                database = db.getWritableDatabase();
                database.execSQL("INSERT INTO CREATEPRODUCT(Username,Mailid,Age,product_id,product_name,tax_amount,total_amount,tax_id,tax_name)" +
                        "VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{String.valueOf(et7.getText()), String.valueOf(et8.getText()),
                        String.valueOf(et9.getText()), String.valueOf(product_id), String.valueOf(product_name),
                        String.valueOf(total_tax), String.valueOf(total.getText()), String.valueOf(taxid),
                        String.valueOf(option_value)});

                Toast.makeText(Edit_Product_Estimate.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // The table is refreshed before the dialog closes, so the new row and the new
                // totals appear at once.
                displayData();
                dialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Rereads every CREATEPRODUCT row, shows the rows in recyclerview1, rebuilds the local "@@"
     * strings, merges them after the server items' strings and recomputes subtotal and total.
     * Everything sits inside one try, so an exception at any step skips all later steps and is
     * only printed.
     */
    public void displayData()
    {

        try{

        // The local accumulators are reset so that repeated calls rebuild from the full table
        // instead of appending to the previous result; the server parts (id, price1, qauntity,
        // descr1) are deliberately not reset here.
        sum = 0;
        sumprice=0;
        pid2 = pname2 = item_descr4 = item_qauntity2 = item_price2 = tax_amt2 = tax_id_are2 = tax_name_are2 = null;
        tax_id_are1="";
        tax_name_are1="";
        pid="";
        pname="";
        item_qauntity="";
        item_descr="";
        item_price="";
        tax_amt1="";
        list = new ArrayList<>();

            database = controllerdb.getReadableDatabase();
            Cursor cur = database.rawQuery("SELECT * FROM  CREATEPRODUCT", null);
            // The parallel lists are cleared for the same reason, so that each index matches one
            // row of the cursor being read.
            Id.clear();
            Name.clear();
            MailId.clear();
            Age.clear();
            product_id1.clear();
            productname.clear();
            tax_amo.clear();
            total_price.clear();
            tax_id_are.clear();
            tax_name_are.clear();


            if (cur.moveToFirst()) {
                do {
                    Id.add(cur.getString(cur.getColumnIndex("Id")));
                    Name.add(cur.getString(cur.getColumnIndex("Username")));
                    MailId.add(cur.getString(cur.getColumnIndex("Mailid")));
                    // Age holds the price and is read as an int, so prices are summed as whole
                    // numbers.
                    Age.add(cur.getInt(cur.getColumnIndex("Age")));
                    product_id1.add(cur.getString(cur.getColumnIndex("product_id")));
                    productname.add(cur.getString(cur.getColumnIndex("product_name")));
                    tax_amo.add(cur.getInt(cur.getColumnIndex("tax_amount")));
                    tax_id_are.add(cur.getString(cur.getColumnIndex("tax_id")));
                    tax_name_are.add(cur.getString(cur.getColumnIndex("tax_name")));


                    // Each row also becomes an ItemProduct for the adapter, using the same column
                    // meanings: qty from Mailid, price from Age, tax_amt from tax_amount.
                    ItemProduct products = new ItemProduct();
                    products.id = (cur.getString(cur.getColumnIndex("Id")));
                    products.name = (cur.getString(cur.getColumnIndex("Username")));
                    products.qty = (cur.getString(cur.getColumnIndex("Mailid")));
                    products.price = (cur.getInt(cur.getColumnIndex("Age")));
                    products.product_id = (cur.getString(cur.getColumnIndex("product_id")));
                    products.product_name=(cur.getString(cur.getColumnIndex("product_name")));
                    products.tax_amt=(cur.getInt(cur.getColumnIndex("tax_amount")));
                    products.tax_id=cur.getString(cur.getColumnIndex("tax_id"));
                    products.tax_name=cur.getString(cur.getColumnIndex("tax_name"));

                    list.add(products);

                } while (cur.moveToNext());
            }
            // A new adapter and layout manager are attached on every call, replacing the previous
            // list with the rows just read.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            CustomeProductAdapter3 adapter = new CustomeProductAdapter3(Edit_Product_Estimate.this, list);
            recyclerview1.setAdapter(adapter);
            recyclerview1.setLayoutManager(mLayoutManager);

            cur.close();
            // Each pass recomputes the trimmed copies, so after the last pass pid2 holds every id
            // without the final separator: ids 5 and 7 give pid "5@@7@@" and pid2 "5@@7". With no
            // rows the loop never runs and pid2 stays null, as reset above.
            for (int k = 0; k < product_id1.size(); k++) {
                pid = pid + product_id1.get(k) + "@@";
                // Removing "null" clears the text that String.valueOf wrote for unset fields at
                // insert time.
                pid1 = pid.replace("null", "");
                pid2 = pid1.substring(0, pid1.length() - 2);
            }

            // Same join applied to product names, leaving pname2 with the trailing separator and
            // pname3 without it.
            for (int k = 0; k < productname.size(); k++) {
                pname = pname + productname.get(k) + "@@";
                pname2 = pname.replace("null", "");
                pname3 = pname2.substring(0, pname2.length() - 2);
            }


            // Joins the descriptions stored in Username; item_descr4 ends up with no trailing
            // "@@".
            for (int i = 0; i < Name.size(); i++) {

                item_descr = item_descr + Name.get(i) + "@@";
                item_descr1 = item_descr.replace("null", "");
                item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);

            }
            // Joins the quantities from Mailid into item_qauntity2, following the same pattern.
            for (int i = 0; i < MailId.size(); i++) {

                item_qauntity = item_qauntity + MailId.get(i) + "@@";
                item_qauntity1 = item_qauntity.replace("null", "");
                item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);
            }

            // This loop both totals the prices into sum and joins them into item_price2.
            for (int i = 0; i < Age.size(); i++) {
                sum = sum + Age.get(i);
                item_price = item_price + String.valueOf(Age.get(i)) + "@@";
                item_price1 = item_price.replace("null", "");
                item_price2= item_price1.substring(0, item_price1.length() - 2);

            }
            // Tax amounts, tax ids and tax names of the new rows are joined with "@@" each, and
            // taxsum totals the new rows' tax.
            int taxsum = 0;
            for(int j = 0; j < tax_amo.size(); j++)
            {

                taxsum += tax_amo.get(j);
                tax_amt1 = tax_amt1 + String.valueOf(tax_amo.get(j)) + "@@";
                tax_amt2 =  tax_amt1.replace("null", "");
            }
            for(int j = 0; j < tax_id_are.size(); j++)
            {

                tax_id_are1 = tax_id_are1 + tax_id_are.get(j) + "@@";
                tax_id_are2 =  tax_id_are1.replace("null", "");
            }
            for(int j = 0; j < tax_name_are.size(); j++)
            {

                tax_name_are1 = tax_name_are1 + tax_name_are.get(j) + "@@";
                tax_name_are2 =  tax_name_are1.replace("null", "");
            }
            // Each server string already ends with "@@", so appending the local string continues
            // the list. With server ids "11","12" and one local row of product 5: id is
            // "null11@@12@@", pid2 is "5", newid becomes "null11@@12@@5" and newid1 "11@@12@@5".
            newid=id+pid2;
            newname=descr1+pname2;
            newquantity=qauntity+item_qauntity2;
            newdescr=descr1+item_descr4;
            newprice=price1+item_price2;
            newid1=newid.replace("null","");
            newname1=newname.replace("null","");
            newquantity1=newquantity.replace("null","");
            newdecr1=newdescr.replace("null","");
            newprice1=newprice.replace("null","");
            // Example: server prices 100 and 50 give sumofitemprice 150, a local row priced 30
            // gives sum 30, so sumprice is 180; with a stored tax of "18.6" and new rows' tax of 5,
            // k is 24, tv2 becomes "24", tv1 "180" and tv3 "204".
            sumprice = sum + sumofitemprice;
            // parseFloat throws if details has not answered yet, and the catch then leaves tv1,
            // tv2 and tv3 unchanged.
            float a = Float.parseFloat(tax_server);
            int k = Math.round(a) + taxsum;
            int i=sumprice + k;
            tv2.setText(Integer.toString(k));
            tv1.setText(Integer.toString(sumprice));
            tv3.setText(Integer.toString(i));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Formats with Locale.US so that digits and field order do not depend on the device's locale.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et1.setText(sdf.format(myCalendar.getTime()));


    }
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et2.setText(sdf.format(myCalendar.getTime()));

    }
    protected void onResume() {
        super.onResume();
    }
    /**
     * Fetches the estimate header and copies its fields into the form; the request body comes from
     * getParams using estimate_id and merchant_id.
     */
    public void details(){

        ProgressDialog.showProgressDialog(this,"");

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.getEstimateInfoById),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject object = new JSONObject(s);
                            // Only a "success" status updates the form; any other status leaves
                            // every field as it was, with no message shown.
                            if(object.getString("status").equals("success")){
                                JSONArray array = object.getJSONArray("estimate_details");

                                // Every element overwrites the same views, so if the array holds
                                // several entries, the last one is what stays on screen.
                                for(int i = 0; i<array.length(); i++){
                                    JSONObject o = array.getJSONObject(i);
                                    // These reads keep no value, but each getString throws when
                                    // its key is missing, which ends the loop and skips the
                                    // remaining updates.
                                    o.getString("estimate_id");
                                    o.getString("status");
                                    o.getString("customer_name");
                                    // Kept as the fallback customer for post_estimates in case the
                                    // user never picks one from the customer spinner.
                                    customer_id=o.getString("customer_id");
                                    String cr_date = o.getString("cr_date");
                                    String exp_date = o.getString("exp_date");
                                    String subtotal = o.getString("subtotal");
                                    String total_tax = o.getString("total_tax");
                                    String total = o.getString("total");
                                    String subj = o.getString("subheading");
                                    String poso = o.getString("poso_no");
                                    String memo_txt = o.getString("memo_txt");
                                    String footer_txt = o.getString("footer_txt");
                                    et1.setText(cr_date);
                                    et2.setText(exp_date);
                                    et3.setText(subj);
                                    et4.setText(poso);
                                    et5.setText(footer_txt);
                                    et6.setText(memo_txt);
                                    tv1.setText(subtotal);
                                    tv2.setText(total_tax);
                                    tax_server = total_tax;
                                    tv3.setText(total);
                                }
                            }
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }){
            // Volley calls getParams when it builds the request body, so this reads estimate_id
            // and merchant_id as they are at that moment.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try{
                    params.put("estimate_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates");

                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Posts to the same endpoint as details but reads the estimate_products array, building the
     * server half of every item string that gets sent back.
     */
    public void getproductlist()
    {

        ProgressDialog.showProgressDialog(this,"");

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getEstimateInfoById),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            // data is recreated on each response, so the list reflects only this
                            // answer.
                            data = new ArrayList<ProductEstimate>();
                            JSONObject object = new JSONObject(s);
                            if(object.getString("status").equals("success")) {
                                JSONArray json_productslist = object.getJSONArray("estimate_products");
                                for (int i = 0; i < json_productslist.length(); i++) {
                                    JSONObject product_details = json_productslist.getJSONObject(i);
                                    ProductEstimate productEstimate = new ProductEstimate();
                                    productEstimate.id =product_details.getString("list_id");
                                    productEstimate.name =product_details.getString("item_name");
                                    productEstimate.quantity=product_details.getString("item_qty");
                                    // getInt throws when item_price cannot be read as a number,
                                    // which abandons the whole response inside the catch.
                                    productEstimate.price=product_details.getInt("item_price");
                                    productEstimate.decription=product_details.getString("item_desc");
                                    tax_ex = tax_ex + product_details.getString("item_tax") + "@@";
                                    tax_name_ex = tax_name_ex + product_details.getString("item_tax_name") + "@@";
                                    tax_amt_ex = tax_amt_ex + product_details.getString("item_tax_amt") + "@@";
                                    data.add(productEstimate);
                                    // The adapter is rebuilt inside the loop; the final state is
                                    // the same as a single adapter holding every item in data.
                                    editEstimates = new EditInvociProduct(Edit_Product_Estimate.this, data);
                                   recyclerView.setAdapter(editEstimates);
                                    recyclerView.setLayoutManager(new GridLayoutManager(Edit_Product_Estimate.this,1));


                                }

                                // id, price1, qauntity and descr1 begin as null and are never
                                // reset, so the first append yields text like "null11@@" until
                                // "null" is stripped; getproductlist runs only from onCreate,
                                // which keeps these from being counted twice. sumofitemprice
                                // totals the item prices.
                                for(int i=0;i<data.size();i++) {
                                    id = id + data.get(i).getid() + "@@";
                                    price1=price1+data.get(i).price+"@@";
                                    qauntity=qauntity+data.get(i).quantity+"@@";
                                    descr1=descr1+data.get(i).decription+"@@";
                                    sumofitemprice =sumofitemprice +data.get(i).price;

                                }
                                // The merge is also done here, so an estimate saved with no new
                                // items still has its item strings: with pid2 still null, newid
                                // "null11@@12@@null" becomes newid1 "11@@12@@".
                                newid=id+pid2;
                                newname=descr1+pname2;
                                newquantity=qauntity+item_qauntity2;
                                newdescr=descr1+item_descr4;
                                newprice=price1+item_price2;
                                newid1=newid.replace("null","");
                                newname1=newname.replace("null","");
                                newquantity1=newquantity.replace("null","");
                                newdecr1=newdescr.replace("null","");
                                newprice1=newprice.replace("null","");
                            }
                            else{
                                // Non-success responses only close the progress dialog; data stays
                                // empty and the server strings are left unset.
                                ProgressDialog.dismissProgressDialog();

                            }

                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        ProgressDialog.dismissProgressDialog();
                    }
                }){
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try{
                    params.put("estimate_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "estimates");
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the merchant's customers into the customer spinner, with two fixed entries placed
     * ahead of the real names.
     */
    public void getcustomer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcustomer),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {

                            JSONObject object = new JSONObject(s);
                            if (object.getString("status").equals("success")){
                                JSONArray array = object.getJSONArray("result");

                                // custarray has two leading entries ("Select Customer", "+ Add
                                // Customer") while customerslist has only one placeholder, so
                                // spinner position p maps to customerslist index p - 1: position 2
                                // is index 1, the first real customer.
                                custarray = new ArrayList<String>();
                                Customer customer1 = new Customer();
                                customer1.setC_name("Select Customer");
                                custarray.add("Select Customer");
                                custarray.add("+ Add Customer");
                                customerslist = new ArrayList<Customer>();
                                customerslist.add(customer1);


                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject o = array.getJSONObject(i);

                                    Customer customer = new Customer();
                                    customer.setC_id(o.getString("id"));
                                    customer.setC_name(o.getString("full_name"));
                                    customerslist.add(customer);
                                    custarray.add(o.getString("full_name"));


                                }

                                // Setting the adapter makes the spinner report its initial
                                // position 0, "Select Customer", which the check below skips.
                                customer.setAdapter(new ArrayAdapter(Edit_Product_Estimate.this, android.R.layout.simple_spinner_dropdown_item, custarray));

                                customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        spdata = customer.getSelectedItem().toString();
                                        // The add entry opens the customer dialog and then also
                                        // reaches the lookup below, where position 1 maps to the
                                        // placeholder at index 0.
                                        if(spdata.equalsIgnoreCase("+ Add Customer")) {
                                            AddNewServiceDialogBox1();
                                        }

                                        if (customerslist != null && !customerslist.isEmpty() && ! spdata.equals("Select Customer")) {

                                            Customer customer = customerslist.get(position -1);
                                            re_id=customer.getC_id();
                                        }
                                    }
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringRequest);

    }

//For Tax

    public  void get_tax(){
        // Loads the merchant's taxes into whichever spinner taxsp points at when the response
        // arrives, and wires that spinner to fill the add-item dialog's tax fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,getString(R.string.getMerchanttaxList),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {

                            JSONObject object = new JSONObject(s);
                            if (object.getString("status").equals("success")){
                                JSONArray array = object.getJSONArray("result");

                                // Both lists are rebuilt from scratch, so repeated loads after
                                // adding a tax do not repeat entries.
                                taxarray = new ArrayList<String>();
                                Tax tax = new Tax();
                                tax.setTax_name("Select");
                                taxarray.add("Select");
                                taxarray.add("+ Add Tax");
                                taxlist = new ArrayList<Tax>();
                                taxlist.add(tax);


                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject o = array.getJSONObject(i);

                                    Tax tax1= new Tax();
                                    tax1.setTax_id(o.getString("tax_id"));
                                    tax1.setTax_name(o.getString("tax_name"));
                                    tax1.setOption_value(o.getString("option_value"));
                                    tax1.setTax_rate((o.getInt("tax_rate")));
                                    taxlist.add(tax1);
                                    taxarray.add(o.getString("tax_name"));
                                }

                                // taxsp is read here at response time, not at request time, which
                                // is why AddNewServiceDialogBox reassigns it before calling
                                // get_tax.
                                taxsp.setAdapter(new ArrayAdapter(Edit_Product_Estimate.this, android.R.layout.simple_spinner_dropdown_item, taxarray));

                                taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        taxname = taxsp.getSelectedItem().toString();
                                        if(taxname.equalsIgnoreCase("+ Add Tax")) {
                                            AddNewTaxDialogBox();
                                        }

                                        // Takes the tax id, option value and rate from taxlist at
                                        // the selected position minus 1 (Select and + Add Tax both
                                        // map to the placeholder) and recomputes the dialog's tax
                                        // amount from the price in et9.
                                        if (taxlist != null && !taxlist.isEmpty()) {
                                            Tax tax = taxlist.get(position > 0 ? position - 1 : 0);
                                            taxid = tax.getTax_id();
                                            option_value=tax.getOption_value();
                                            tax_rate=tax.getTax_rate();
                                            // The try also catches the run triggered after the
                                            // load started from onCreate, when et9, et_amt and
                                            // total are still null, as well as prices that are not
                                            // integers.
                                            try {
                                                et_total1 = et9.getText().toString();
                                                int distance = Integer.parseInt(et_total1);
                                                total_tax=distance*tax_rate/100;
                                                et_amt.setText(""+total_tax);
                                                total.setText(""+et_total1);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringRequest);
    }



    /**
     * Loads products into productsp, which must already point at the add-item dialog's spinner,
     * and fills price and total whenever a product is picked.
     */
    public void getproduct() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_product_invoice),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {

                            JSONObject object = new JSONObject(s);
                            if (object.getString("status").equals("success")){
                                JSONArray array = object.getJSONArray("result");

                                // Same layout as the customer list: two fixed entries in
                                // productarray and one placeholder in productlistt, so position p
                                // maps to index p - 1.
                                productarray = new ArrayList<String>();
                                Product product = new Product();
                                product.setName("Select Product");
                                productarray.add("Select Product");

                                productarray.add("+ Add Product");

                                productlistt = new ArrayList<Product>();
                                productlistt.add(product);


                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject o = array.getJSONObject(i);

                                    Product product1 = new Product();
                                    product1.setId(o.getString("product_id"));
                                    product1.setName(o.getString("product_name"));
                                    product1.setPrice(o.getString("cost"));
                                    productlistt.add(product1);
                                    productarray.add(o.getString("product_name"));
                                }
                                productsp.setAdapter(new ArrayAdapter(Edit_Product_Estimate.this, android.R.layout.simple_spinner_dropdown_item, productarray));

                                productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        product_item = productsp.getSelectedItem().toString();
                                        if (product_item.equalsIgnoreCase("+ Add Product")){
                                            AddNewProductDialogBox();
                                        }

                                        if (productlistt != null && !productlistt.isEmpty() && ! product_item.equals("Select Product")) {

                                            Product product1 = productlistt.get(position -1);
                                            product_id=product1.getid();
                                            product_price=product1.getPrice();
                                            product_name=product1.getName();
                                            // Choosing a product resets the quantity to 1 and sets
                                            // both the price and the total to the product's cost.
                                            et8.setText("1");
                                            et9.setText(product_price);

                                            total.setText(product_price);


                                        }
                                    }
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                // Sends get_of "product_sale" to select which product list the server returns.
                params.put("get_of", "product_sale");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringRequest);

    }


    /**
     * Opens the create-customer dialog; its state, city and location spinners are filled in a
     * chain through getstates, getcity and getlocation.
     */
    private void AddNewServiceDialogBox1() {
        // The dialog field is shared with AddNewTaxDialogBox; post_data and post_tax close
        // whichever dialog the field holds when their response arrives.
        dialog = new Dialog(Edit_Product_Estimate.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        //Cancle Button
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

        countysp.setAdapter(new ArrayAdapter(Edit_Product_Estimate.this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        genddersp.setAdapter(new ArrayAdapter(Edit_Product_Estimate.this, android.R.layout.simple_spinner_dropdown_item, gender));
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                genderstr1 = genddersp.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // From this point cd1–cd7 refer to the customer dialog's inputs rather than the estimate
        // form, and post_data reads them through these fields.
        cd1 = (EditText) dialog.findViewById(R.id.fname);
        cd2 = (EditText) dialog.findViewById(R.id.lname);
        cd3 = (EditText) dialog.findViewById(R.id.address);
        cd4 = (EditText) dialog.findViewById(R.id.mobile);
        cd5 = (EditText) dialog.findViewById(R.id.email);
        cd6 = (EditText) dialog.findViewById(R.id.et_username);
        cd7 = (EditText) dialog.findViewById(R.id.et_pass);
        // Starts the cascade: a state selection loads its cities, and a city selection loads its
        // locations.
        getstates();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First name, last name and email must be non-blank, and the trimmed mobile text
                // must be exactly 10 characters long; the characters themselves are not checked,
                // and the address is optional.
                if (cd1.getText().toString().trim().isEmpty()) {
                    cd1.setError("Please fill out this field");
                    cd1.requestFocus();
                } else if (cd2.getText().toString().trim().isEmpty()) {
                    cd2.setError("Please fill out this field");
                    cd2.requestFocus();
                } else if (cd4.getText().toString().trim().length() !=10 ) {
                    cd4.setError("Please put 10 digit mobile number");
                    cd4.requestFocus();
                }else if (cd5.getText().toString().trim().isEmpty()) {
                    cd5.setError("Please fill out this field");
                    cd5.requestFocus();
                }
                else{
                        post_data();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Creates the customer on the server with the dialog's inputs, then reloads the customer
     * spinner so the new name becomes selectable.
     */
    public  void post_data(){

        ProgressDialog.showProgressDialog(this,"");

        StringRequest stringrequest = new StringRequest(Request.Method.POST,getString(R.string.add_customers),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {

                            ProgressDialog.dismissProgressDialog();
                            JSONObject object = new JSONObject(s);

                            String status = object.getString("status");
                            String msg1 = object.getString("msg");

                            // On success the customer list is fetched again and the dialog closes;
                            // on failure the dialog stays open with the server's message shown.
                            if (status.equals("success")) {
                                getcustomer();
                                Toast.makeText(Edit_Product_Estimate.this, msg1.toString(), Toast.LENGTH_SHORT).show();
                                dialog.cancel();

                            } else {
                                ProgressDialog.dismissProgressDialog();
                                Toast.makeText(Edit_Product_Estimate.this, msg1.toString(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                ProgressDialog.dismissProgressDialog();
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (volleyError instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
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
        }){
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                try {


                    params.put("merchant_id", merchant_id);
                    params.put("first_name", cd1.getText().toString());
                    params.put("last_name", cd2.getText().toString());
                    params.put("address", cd3.getText().toString());
                    params.put("mobile", cd4.getText().toString());
                    params.put("email", cd5.getText().toString());
                    params.put("username", "");
                    params.put("password", "");
                    params.put("country_id", "101");

                    params.put("action", "insert");
                    params.put("user_id", "");
                    if (!genderstr1.equals("Select")){
                        params.put("gender", genderstr1);
                    }
                    else {
                        params.put("gender", "");
                    }
                    // State, city and location ids that were never picked are sent as "0".
                    if (sataid != null) {
                        params.put("state_id", sataid);
                    }
                    else{
                        params.put("state_id","0");
                    }
                    if (cityid != null) {
                        params.put("city_id", cityid);
                    }
                    else{
                        params.put("city_id","0");
                    }
                    if (location_id != null) {
                        params.put("location_id", location_id);
                    }
                    else{
                        params.put("location_id","0");
                    }



                }catch (Exception ex) {
                    ex.printStackTrace();
                }



                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringrequest);
    }


    /**
     * Opens the create-tax dialog; its save button runs post_tax once all five text fields are
     * non-blank.
     */
    private void AddNewTaxDialogBox() {
        dialog = new Dialog(Edit_Product_Estimate.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);

        RelativeLayout rlSp = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout rlSp1 = (RelativeLayout) dialog.findViewById(R.id.lrsp2);

        // The two spinner sections are hidden, so status and show-tax keep their initial
        // selections.
        rlSp.setVisibility(View.GONE);
        rlSp1.setVisibility(View.GONE);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getApplicationContext(), android.R.layout.simple_spinner_item, status);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(
                getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        spinnerArrayAdapter1
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(spinnerArrayAdapter1);

        // Each selection is copied into a text view inside the dialog; neither value is sent by
        // post_tax.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String str = sp.getSelectedItem().toString();
                tv_spinner.setText(str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String str = sp1.getSelectedItem().toString();

                textView.setText(str);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Rebinds cd1–cd5 to the tax dialog's inputs, replacing whatever form or dialog they
        // pointed at before.
        cd1 = (EditText) dialog.findViewById(R.id.etServiceName);
        cd2 = (EditText) dialog.findViewById(R.id.abb);
        cd3 = (EditText) dialog.findViewById(R.id.taxrate);
        cd4 = (EditText) dialog.findViewById(R.id.taxnumber);
        cd5 = (EditText) dialog.findViewById(R.id.taxdecription);

        btn_save = (Button) dialog.findViewById(R.id.btnSave);

        btn_cancle1 = (Button) dialog.findViewById(R.id.btnCancel);

        btn_cancle1.setOnClickListener(new View.OnClickListener() {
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
     * Saves a new tax and reloads the tax list. Only a "success" status counts as success; any
     * other response leaves the dialog open, and a non-JSON response is only printed.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(this, "");

        StringRequest stringrequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ProgressDialog.dismissProgressDialog();

                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.getString("status").equals("success")) {
                                Toast.makeText(Edit_Product_Estimate.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                                get_tax();
                                dialog.cancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                ProgressDialog.dismissProgressDialog();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                params.put("tax_name", cd1.getText().toString());
                params.put("abbreviation", cd2.getText().toString());
                params.put("tax_rate", cd3.getText().toString());
                params.put("description", cd5.getText().toString());
                params.put("tax_number", cd4.getText().toString());
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringrequest);
    }

    /**
     * Fetches states into the customer dialog's state spinner. Both lists start with a "Select
     * State" placeholder, so spinner positions map directly onto statesarray.
     */
    public void getstates() {
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,getString(R.string.getStates),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            String status = object.getString("status");
                            statesarray = new ArrayList<States>();
                            States states = new States();
                            states.setStatename("Select State");
                            sarray = new ArrayList<String>();
                            sarray.add("Select State");
                            statesarray = new ArrayList<States>();
                            statesarray.add(states);
                            if (status.equals("success")) {
                                JSONArray array = object.getJSONArray("result");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);
                                    States states1 = new States();
                                    states1.setStateid(o.getString("state_id"));
                                    states1.setStatename(o.getString("state_name"));
                                    statesarray.add(states1);
                                    sarray.add(o.getString("state_name"));
                                }
                                statesp.setAdapter(new ArrayAdapter(Edit_Product_Estimate.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                                statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        statestr = statesp.getSelectedItem().toString();
                                        // The selected state's id is stored before getcity is
                                        // called, because getcity's getParams reads sataid when
                                        // the request is built.
                                        if (statesarray != null && !statesarray.equals("")) {
                                            States states = statesarray.get(position);
                                            sataid = states.getStateid();
                                            state_id1 = sataid;
                                            getcity();
                                            if (sataid == null) {
                                                cityid = null;
                                            }
                                        }

                                    }

                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("country_id", "101");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the cities of the state in sataid into citysp; selecting one stores cityid and loads
     * its locations.
     */
    public void getcity() {

        StringRequest stringrequest = new StringRequest(Request.Method.POST,getString(R.string.getcity),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {
                            JSONObject object = new JSONObject(s);

                            String status = object.getString("status");
                            cityarray = new ArrayList<City>();

                                // The placeholder goes first in both lists, so city positions line
                                // up with cityarray indexes.
                                City city = new City();
                                city.setCityname("Select City");
                                cityarraylist = new ArrayList<String>();
                                cityarraylist.add("Select City");
                                cityarray = new ArrayList<City>();
                                cityarray.add(city);

                            if (status.equals("success")) {


                                JSONArray array = object.getJSONArray("result");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject o = array.getJSONObject(i);

                                    City city1 = new City();
                                    city1.setCityid(o.getString("city_id"));
                                    city1.setCityname(o.getString("city_name"));
                                    cityarray.add(city1);
                                    cityarraylist.add(o.getString("city_name"));
                                }
                                citysp.setAdapter(new ArrayAdapter(Edit_Product_Estimate.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                                citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        citystr = citysp.getSelectedItem().toString();
                                        if (cityarray != null && !cityarray.isEmpty()) {
                                            City city = cityarray.get(position);
                                            // cityid must be set before getlocation runs, because
                                            // that request reads it when its body is built.
                                            cityid = city.getCityid();
                                            city_id1=cityid;
                                            getlocation();
                                        }

                                    }

                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("state_id", sataid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringrequest);
    }

    /**
     * Loads the locations of the city in cityid into locationsp; a selection stores location_id
     * for post_data.
     */
    public void getlocation() {

                    StringRequest stringrequest = new StringRequest(Request.Method.POST,getString(R.string.getlocation),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {

                                    try {
                                        JSONObject object = new JSONObject(s);

                                        String status = object.getString("status");
                                        // The placeholder goes first in both lists, so location
                                        // positions line up with locationarray indexes.
                                        locationarray = new ArrayList<Location1>();
                                        Location1 location = new Location1();
                                        location.setLocationname("Select Location");
                                        locationlist = new ArrayList<String>();
                                        locationlist.add("Select Location");
                                        locationarray = new ArrayList<Location1>();
                                        locationarray.add(location);
                                        if (status.equals("success")) {

                                            JSONArray array = object.getJSONArray("result");

                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject o = array.getJSONObject(i);
                                                Location1 location1 = new Location1();
                                                location1.setLoc_id(o.getString("location_id"));
                                                location1.setLocationname(o.getString("location_name"));
                                                locationarray.add(location1);
                                                locationlist.add(o.getString("location_name"));

                                            }

                                            locationsp.setAdapter(new ArrayAdapter(Edit_Product_Estimate.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                                            locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    locationstr = locationsp.getSelectedItem().toString();
                                                    if (locationarray != null && !locationarray.isEmpty()) {
                                                        Location1 location1 = locationarray.get(position);

                                                        location_id = location1.getLoc_id();
                                                        location_id1=location_id;
                                                    }

                                                }

                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            });
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {


                        }
                    }) {
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("city_id", cityid);
                            return params;
                        }
                    };
                    RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
                    requestQueue.add(stringrequest);
    }

//Product Add
    private void AddNewProductDialogBox() {
        // Uses its own dialog1 field, so it can open on top of the add-item dialog without
        // replacing the customer or tax dialog held in dialog.
        dialog1 = new Dialog(Edit_Product_Estimate.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.add_product_services_dialog);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


        et1_name = (EditText) dialog1.findViewById(R.id.name);
        et2_decr = (EditText) dialog1.findViewById(R.id.decription);
        et3_price = (EditText) dialog1.findViewById(R.id.price);
        // Reassigns cd4, countysp, statesp and citysp to this dialog's views; cd4 is hidden right
        // after.
        cd4 = (EditText) dialog1.findViewById(R.id.minut);
        btn_save1 = (Button) dialog1.findViewById(R.id.btnSave);
        btn_cancle1 = (Button) dialog1.findViewById(R.id.btnCancel);
        countysp = (Spinner) dialog1.findViewById(R.id.income);
        statesp = (Spinner) dialog1.findViewById(R.id.expence);
        citysp = (Spinner) dialog1.findViewById(R.id.tax);

        type = (Spinner) dialog1.findViewById(R.id.producttype);
        chk1 = (CheckBox) dialog1.findViewById(R.id.checkbox);
        chk2 = (CheckBox) dialog1.findViewById(R.id.checkbox1);

        RelativeLayout rlexpance = (RelativeLayout) dialog1.findViewById(R.id.lrl1);
        LinearLayout rltax = (LinearLayout) dialog1.findViewById(R.id.lrl2);
        LinearLayout rl3 = (LinearLayout) dialog1.findViewById(R.id.lr3);
        RelativeLayout rl4 = (RelativeLayout) dialog1.findViewById(R.id.lr4);
        RelativeLayout rl5 = (RelativeLayout) dialog1.findViewById(R.id.lr5);
        RelativeLayout rl6 = (RelativeLayout) dialog1.findViewById(R.id.lr6);

        // Hides every section except name, description and price, the three fields
        // post_product_data sends.
        rlexpance.setVisibility(View.GONE);
        rltax.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        rl6.setVisibility(View.GONE);
        rl4.setVisibility(View.GONE);
        rl5.setVisibility(View.GONE);
        cd4.setVisibility(View.GONE);
        Spinner status = (Spinner) dialog1.findViewById(R.id.status);

        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });


        btn_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Name, description and price must each be non-blank before the product is posted.
                if (et1_name.getText().toString().trim().isEmpty()) {
                    et1_name.setError("Please fill out this field");
                    et1_name.requestFocus();
                } else if (et2_decr.getText().toString().trim().isEmpty()) {
                    et2_decr.setError("Please fill out this field");
                    et2_decr.requestFocus();
                } else if (et3_price.getText().toString().trim().isEmpty()) {
                    et3_price.setError("Please fill out this field");
                    et3_price.requestFocus();
                } else {
                    post_product_data();
                }
            }
        });
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();
    }



    /**
     * Creates a product on the server and reloads productsp, which still points at the add-item
     * dialog's spinner, so the new product can be picked there.
     */
    public void post_product_data() {
        ProgressDialog.showProgressDialog(Edit_Product_Estimate.this, "");
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.popup_save_product),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(s);

                            String status = jsonObject.getString("status");
                            // On success the dialog closes and the product list reloads; otherwise
                            // the dialog stays open and no message is shown.
                            if (status.equals("success")) {

                                Toast.makeText(Edit_Product_Estimate.this, " Product Added successfully", Toast.LENGTH_SHORT).show();
                                getproduct();
                                dialog1.cancel();
                            }
                            else{
                                ProgressDialog.dismissProgressDialog();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    ProgressDialog.dismissProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // An empty product_id together with category "0" is what this request sends
                    // when creating a new product.
                    params.put("product_id", "");
                    params.put("merchant_id", merchant_id);
                    params.put("category_id", "0");
                    params.put("name", et1_name.getText().toString());
                    params.put("description", et2_decr.getText().toString());
                    params.put("price", et3_price.getText().toString());

                    params.put("income_account", "");

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the edited header and every merged item string as one update, then opens the
     * ProductEstimates screen if the server reports success.
     */
    public void post_estimates() {

        ProgressDialog.showProgressDialog(Edit_Product_Estimate.this, "");

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.edit_product_estimate),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(s);
                            // The intent is built before the status check but started only on
                            // success; this activity stays in the back stack.
                            Intent intent=new Intent(Edit_Product_Estimate.this, ProductEstimates.class);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                Toast.makeText(Edit_Product_Estimate.this, " Update Estimates successfully", Toast.LENGTH_SHORT).show();
                              startActivity(intent);
                            }
                            else{
                                ProgressDialog.dismissProgressDialog();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    ProgressDialog.dismissProgressDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }) {
            // All values are read when Volley builds the body, so the current text of et1–et6 and
            // tv1–tv3 is what gets sent.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("estimate_id", estimate_id);
                    params.put("cr_date", et1.getText().toString());
                    params.put("exp_date",et2.getText().toString());
                    params.put("subheading",et3.getText().toString());
                    params.put("poso_no",et4.getText().toString());
                    params.put("footer_txt",et5.getText().toString());
                    params.put("memo_txt",et6.getText().toString());
                    params.put("subtotal",tv1.getText().toString());
                    params.put("total_tax",tv2.getText().toString());
                    params.put("total",tv3.getText().toString());
                    // These strings come from the last merge done in getproductlist or
                    // displayData; item_cost and item_price both carry the same price string.
                    params.put("item_id",newid1);
                    params.put("item_desc",newdecr1);
                    params.put("item_qty",newquantity1);
                    params.put("item_cost",newprice1);
                    params.put("item_price",newprice1);
                    // The tax columns, like the others, list the saved lines first, then the new rows.
                    params.put("item_tax_name",tax_name_ex + (tax_name_are2 != null ? tax_name_are2 : ""));
                    params.put("item_tax_amt",tax_amt_ex + (tax_amt2 != null ? tax_amt2 : ""));
                    params.put("item_tax",tax_ex + (tax_id_are2 != null ? tax_id_are2 : ""));
                    // A customer picked in the spinner takes priority; otherwise the customer
                    // loaded by details is kept.
                    if(re_id!=null) {
                        params.put("customer_id", re_id);
                    }
                    else{
                        params.put("customer_id", customer_id);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return params;
            }
        };
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, // 30000 = 30 seconds of timeout duration wanted.
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Product_Estimate.this);
        requestQueue.add(stringRequest);
    }


}
