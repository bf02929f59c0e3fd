/*
 * Edits an existing product recurring invoice by combining server data with rows kept in a local
 * SQLite table. On creation it empties the CREATEPRODUCTRECURRING table, then fires Volley POST
 * requests for customers, taxes, the invoice header and the invoice's existing items. New line
 * items are entered in a dialog and written to the local table. displayData then turns those rows
 * into a list, "@@"-joined column strings and subtotal/total figures. post_estimates sends the
 * header fields and the joined strings back. Side dialogs create customers, taxes and products and
 * reload the matching spinner on success. Many fields are shared by these asynchronous callbacks,
 * so what gets sent depends on which responses have arrived and in what order.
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
import android.view.WindowManager;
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
import com.mivetra.sp.Adapter.CustomeProductAdapter5;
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

public class Edit_Recurring_Product extends AppCompatActivity {

    TextView tv1, tv2, tv3, tv4, tv5;
    Spinner taxsp, expire;
    TextView tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13;
    Button btn_product, btn_save_all;
    /**
     * SQLite helper that displayData reads through; db below is a second instance of the same
     * helper class, used for the startup delete and for the inserts.
     */
    Controllerdb controllerdb = new Controllerdb(this);
    SQLiteDatabase database;
    RecyclerView recyclerView, recyclerview1;

    Spinner sp, sp1;
    Button btn_save, btn_save1, btn_search;
    /**
     * spdata holds the text last picked in the customer spinner and taxname the text last picked
     * in the tax spinner; both are compared against the "+ Add ..." entries to open the create
     * dialogs.
     */
    String spdata,taxname;
    Button btn_cancle1;
    /**
     * The invoice form binds et_sub to et_memo in onCreate; the customer, tax and product dialog
     * builders reassign et1 to et9 to their own views.
     */
    EditText et1, et2, et3, et4, et5, et6, et7, et8, et9,et_amt,et_total,et_sub,et_pso,et_footer,et_memo;
    TextView tv_spinner, textView,subtotal,view,tota_tax2,total;
    /**
     * dialog is shared by the customer and tax dialogs, so their save callbacks cancel whichever
     * of those two was opened last; the product dialog uses dialog1 so it never replaces it.
     */
    Dialog dialog,dialog1;
    AppPreference appPreference;
    Spinner type, locationsp, countysp, statesp, citysp, genddersp, spinner_break,productsp, customer;
    /**
     * Items already on the invoice, as returned by getproductlist; they are shown in recyclerView
     * and are separate from the locally added rows.
     */
    List<ProductEstimate> data;
    EditInvociProduct editEstimates;
    /**
     * Starts as null and getproductlist appends to it, so the built text begins with "null", which
     * the later replace("null", "") calls strip out.
     */
    String id;
    List<ItemProduct> list;
    ListView lv;
    EditText et1_name, et2_decr, et3_price;
    CheckBox chk1, chk2;
    private ImageView ivBackButton;
    private TextView tvHeaderTitle, txt_file, txt;
    /**
     * Product and tax choices made in the add-item dialog (product_id, product_name, taxid) are
     * kept here until the save button copies them into the local table.
     */
    String incoice_id, merchant_id,tax_name_are1,tax_name_are2,taxid,product_id,product_name,product_item,product_price;
    /**
     * total_tax is the integer tax for the item being added, computed by the tax spinner listener;
     * sumprice is the subtotal last written by displayData.
     */
    int quantity,sumprice,total_tax,tax_rate,tax_amt_taotal;
    /**
     * re_id is the customer id picked in the spinner and customer_id is the one loaded with the
     * invoice; post_estimates prefers re_id when it is set.
     */
    String re_id ,price1,et_total1,customer_id,newid,newname,option_value;
    ArrayList<Customer> customerslist = new ArrayList<>();
    Controllerdb db = new Controllerdb(this);
    List<String> custarray = new ArrayList<>();
    ArrayList<Tax> taxlist = new ArrayList<>();
    List<String> taxarray = new ArrayList<>();
    /**
     * Parallel lists filled by displayData with one entry per local row in cursor order, so index
     * h refers to the same row in every list.
     */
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
    String qauntity,descr1;
    /**
     * Running sum of the Age column, which holds each locally added item's price; displayData
     * resets it before every pass.
     */
    int sum = 0;
    /**
     * Shared by both date pickers, so each picker opens at the date last chosen in either of them.
     */
    Calendar myCalendar = Calendar.getInstance();
    String descri = "";
    String tax_amt1, pid, pid1, pid2, pname, pname1, pname2, item_qauntity, item_qauntity1, item_qauntity2;
    String item_descr, item_descr1, item_descr2, u_name2, e_mail, f_name1, l_name1, m_bile, item_descr4;
    String item_cost,item_desc1;
    String item_price, item_price1, item_price2;
    /**
     * Total of the server items' prices, built up in getproductlist and added to the local sum in
     * displayData.
     */
    int sumofitemprice,servertax;
    String tax_amt2,tax_id_are1,tax_id_are2,tax_ex,tax_name_ex,tax_amt_ex;
    String newid1,newname1,newdescr,newquantity,newprice;
    String  newquantity1, newprice1;
    String category_id, cost1, efg, estimate_id, sum1, totalPrice, user_id;
    Boolean add = true;
    /**
     * state_id1 mirrors sataid when a state is picked; pname3 is the product-name string with its
     * trailing "@@" removed.
     */
    String pname3, state_id1 = "";
    ArrayList<Amount> amountlist = new ArrayList<>();
    String payment_dou;
    /**
     * Labels for the expire spinner; the chosen text itself is what post_estimates sends as
     * pay_due.
     */
    String[] paymentstr = {"On Receipt", "Within 7 Days", "Within 14 Days", "Within 30 Days",
            "Within 45 Days", "Within 60 Days", "Within 90 Days"};

    /**
     * Selection state for the customer dialog's country, state, city, location and gender
     * spinners.
     */
    String countrstr, statestr, satte_id1, citystr, city_id1, locationstr,
            location_id1, genderstr, genderstr1;

    String[] countryarray = {"Select", "India"};
    String[] gender = {"Select", "Male", "Female"};
    /**
     * sataid, cityid and location_id are set by the state, city and location listeners; post_data
     * sends "0" for any that is still null.
     */
    String sataid, cityid, location_id, location_id2;

    String[] action = {"Set as Active", "Set as Inactive", "Delete"};
    List<String> sarray = new ArrayList<>();
    List<String> cityarraylist = new ArrayList<>();

    List<String> locationlist = new ArrayList<>();

    /**
     * Each of these lists has a placeholder at index 0 followed by the server entries, so the
     * spinner position indexes it directly.
     */
    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();
    ArrayList<Location1> locationarray = new ArrayList<>();

    /**
     * Choices for the tax dialog's status and show-tax spinners; the chosen text is only copied
     * into a label.
     */
    String[] status = {"", "Active", "Inactive"};
    String[] arrayshowtax = {"", "Yes", "No"};
    List<String> categoryarray = new ArrayList<>();
    List<String> actarray = new ArrayList<>();
    ArrayList<Category> categorylist = new ArrayList<>();



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The invoice form layout must be set before any findViewById call below, or those lookups
        // would find nothing.
        setContentView(R.layout.edit_recuring_invoices);
        // Summary, PO/SO, footer and memo fields, filled by details from the server and read back
        // by post_estimates.
        et_sub = (EditText) findViewById(R.id.sub);
        et_pso = (EditText) findViewById(R.id.pso);
        et_footer = (EditText) findViewById(R.id.footer);
        et_memo = (EditText) findViewById(R.id.memo);
        // tv1 shows the subtotal, tv2 the total tax and tv3 the grand total; displayData
        // recomputes tv1 and tv3 and reads tv2 as input.
        tv1 = (TextView) findViewById(R.id.subtotal);
        tv2 = (TextView) findViewById(R.id.tota_tax);
        tv3 = (TextView) findViewById(R.id.total);
        // recyclerview1 lists the locally added rows (displayData), while recyclerView lists the
        // server items (getproductlist).
        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);
        // Bound here at first, but AddNewServiceDialogBox rebinds taxsp to its own spinner, so
        // get_tax fills whichever spinner is bound when its response arrives.
        taxsp = (Spinner) findViewById(R.id.tax);
        expire = (Spinner) findViewById(R.id.expire);
        btn_product = (Button) findViewById(R.id.btn_product);
        btn_product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the add-item dialog, whose save button inserts a row into the local table.
                AddNewServiceDialogBox();
            }
        });
        btn_save_all = (Button) findViewById(R.id.btn_save_all);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);

        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole edited invoice; the item strings it uses were prepared earlier
                // by displayData and getproductlist.
                post_estimates();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        lv = (ListView) findViewById(R.id.list);
        tvHeaderTitle.setText("Product Reccuring Invoice");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Edit_Recurring_Product.this.finish();
            }
        });
        // Id of the invoice being edited, taken from the intent extra "invoice_id"; it is sent by
        // details, getproductlist and post_estimates.
        incoice_id = getIntent().getStringExtra("invoice_id");
        customer = (Spinner) findViewById(R.id.customer);
        appPreference = AppPreference.getInstance(this);
        // Merchant id from the stored preferences, sent with every request on this screen.
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");

        // Copies the picked day into the shared calendar and writes it to et_pso; date1 below
        // does the same but writes to et_footer.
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

        // Tapping et_pso opens a date picker preset to the calendar's current year, month and day.
        et_pso.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_Recurring_Product.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Same as et_pso, but the picked date goes to et_footer through date1 and updateLabel1.
        et_footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_Recurring_Product.this, date1,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Tapping a row of the list view asks for confirmation before deleting that row.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {

                AlertDialog.Builder alert = new AlertDialog.Builder(Edit_Recurring_Product.this);
                // Not cancelable, so the user must press Delete or Cancel to close it.
                alert.setCancelable(false);
                alert.setTitle("Delete Product");
                alert.setMessage("Are you sure you want to delete this entry?");
                alert.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        db.delete5(Integer.parseInt(Id.get(position)));
                        displayData();

                    }
                });

                alert.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alert.create().show();
            }

        });

        // Fills the payment-terms spinner; payment_dou stays null until its listener reports a
        // selection.
        expire.setAdapter(new ArrayAdapter(this, android.
                R.layout.simple_spinner_dropdown_item, paymentstr));
        expire.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                payment_dou = expire.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Emptying the local table here, before onResume calls displayData for the first time,
        // ensures only rows added on this screen are counted and sent.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCTRECURRING");
        // Four independent requests on the shared queue; their responses can arrive in any
        // order and they write overlapping fields.
        getcustomer();
        get_tax();
        details();
        getproductlist();
    }

    private void AddNewServiceDialogBox() {
        // A local Dialog that shadows the field dialog; the cancel and save handlers below capture
        // this local instance.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product_estimate);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;

        // These fields now point at this dialog's views and keep doing so after it closes.
        et7 = (EditText) dialog.findViewById(R.id.descr);
        et8 = (EditText) dialog.findViewById(R.id.qua);
        et9=(EditText)dialog.findViewById(R.id.price);
        et_amt=(EditText)dialog.findViewById(R.id.tax_amout);
        et_total=(EditText)dialog.findViewById(R.id.total);
        total_tax = 0;
        taxid = option_value = null;
        et8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int p = Integer.parseInt(et8.getText().toString()) * Integer.parseInt(product_price);
                    et9.setText(Integer.toString(p));
                    if (taxid != null) {
                        total_tax = p * tax_rate / 100;
                        et_amt.setText("" + total_tax);
                    }
                    et_total.setText(Integer.toString(p));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Rebinding the spinners here lets the get_tax and getproduct responses below fill this
        // dialog's spinners.
        taxsp=(Spinner)dialog.findViewById(R.id.tax);
        productsp=(Spinner)dialog.findViewById(R.id.product);
        btn_save = (Button) dialog.findViewById(R.id.btn_save);

        Button btn_cancel = (Button)dialog.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Price, tax amount and total cannot be typed; the product and tax spinner listeners fill
        // them.
        et9.setEnabled(false);
        et_total.setEnabled(false);
        et_amt.setEnabled(false);


        // The product and tax lists are fetched again every time the dialog opens.
        getproduct();
        get_tax();

       btn_save.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {

                // Columns hold item data under other names: Username holds the description, Mailid
                // the quantity, Age the price, tax_amount the computed tax and tax_name the tax's
                // option_value; String.valueOf on a null field stores the text "null", which
                // displayData strips out later.
                database = db.getWritableDatabase();
                // values are bound as text, the way the quoted literals were stored
                database.execSQL("INSERT INTO CREATEPRODUCTRECURRING(Username,Mailid,Age,product_id,product_name,tax_amount,total_amount,tax_id,tax_name)VALUES(?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(et7.getText()), String.valueOf(et8.getText()), String.valueOf(et9.getText()),
                                String.valueOf(product_id), String.valueOf(product_name), String.valueOf(total_tax),
                                String.valueOf(et_total.getText()), String.valueOf(taxid), String.valueOf(option_value)});
                Toast.makeText(Edit_Recurring_Product.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // The list and totals are refreshed before the dialog closes so the new row shows
                // at once.
                displayData();
                dialog.cancel();


            }
        });





        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Rebuilds everything derived from the local table: the ItemProduct list shown in
     * recyclerview1, one "@@"-joined string per column for post_estimates, and the subtotal and
     * total labels. Any exception ends the pass inside the catch, so labels computed after the
     * failing step keep their old values.
     */
    public void displayData() {
        try {
            // Accumulators are reset on every call so that repeated calls from onResume and after
            // each insert do not add the same rows twice.
            sum = 0;
            tax_id_are1 = "";
            tax_name_are1 = "";
            pid = "";
            pname = "";
            item_qauntity = "";
            item_descr = "";
            item_price = "";
            tax_amt1 = "";
            pid2 = pname2 = item_descr4 = item_qauntity2 = item_price2 = tax_amt2 = tax_id_are2 = tax_name_are2 = null;
            list = new ArrayList<ItemProduct>();
            database = controllerdb.getReadableDatabase();
            // Reads every row from the local table; rows come back in the table's natural order,
            // which fixes the order of items in every joined string.
            Cursor c = database.rawQuery("SELECT * FROM " + "  " + "CREATEPRODUCTRECURRING", null);
            // The parallel lists are cleared together so that index h still lines up across all of
            // them.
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
            if (c.moveToFirst()) {
                do {
                    Id.add(c.getString(c.getColumnIndex("Id")));
                    Name.add(c.getString(c.getColumnIndex("Username")));
                    MailId.add(c.getString(c.getColumnIndex("Mailid")));
                    // Age was inserted as text; getInt lets SQLite convert it, so "250" reads as
                    // 250 and a fractional price such as "12.5" is truncated to 12.
                    Age.add(c.getInt(c.getColumnIndex("Age")));
                    product_id1.add(c.getString(c.getColumnIndex("product_id")));
                    productname.add(c.getString(c.getColumnIndex("product_name")));
                    tax_amo.add(c.getInt(c.getColumnIndex("tax_amount")));

                    tax_id_are.add(c.getString(c.getColumnIndex("tax_id")));
                    tax_name_are.add(c.getString(c.getColumnIndex("tax_name")));
                    ItemProduct d = new ItemProduct();
                    d.id = c.getString(c.getColumnIndex("Id"));
                    d.name = c.getString(c.getColumnIndex("Username"));
                    // qty comes from the Mailid column and price from Age, matching how the
                    // add-item dialog filled them.
                    d.qty = c.getString(c.getColumnIndex("Mailid"));
                    d.price = c.getInt(c.getColumnIndex("Age"));
                    d.product_id = c.getString(c.getColumnIndex("product_id"));
                    d.product_name = c.getString(c.getColumnIndex("product_name"));
                    d.tax_amt = c.getInt(c.getColumnIndex("tax_amount"));
                    d.tax_id = c.getString(c.getColumnIndex("tax_id"));
                    d.tax_name = c.getString(c.getColumnIndex("tax_name"));
                    list.add(d);

                } while (c.moveToNext());
            }
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            // A new adapter is built on every call from the fresh list, so the view always
            // reflects the current table contents.
            CustomeProductAdapter5 adapter = new CustomeProductAdapter5(this, list);
            recyclerview1.setAdapter(adapter);
            recyclerview1.setLayoutManager(layoutManager);
            c.close();
            // Joins product ids with "@@", drops the text "null" and cuts the trailing "@@"; ids
            // "5" and "9" give pid "5@@9@@" and pid2 "5@@9". With no rows the loop does not run
            // and pid2 keeps its previous value.
            for (int h = 0; h < product_id1.size(); h++) {
                pid = pid + product_id1.get(h) + "@@";
                pid1 = pid.replace("null", "");
                pid2 = pid1.substring(0, pid1.length() - 2);
            }
            // pname2 keeps the trailing "@@", while pname3 has it removed; newname below is built
            // from pname2.
            for (int h = 0; h < productname.size(); h++) {
                pname = pname + productname.get(h) + "@@";
                pname2 = pname.replace("null", "");
                pname3 = pname2.substring(0, pname2.length() - 2);
            }

            // The Username column holds item descriptions, so item_descr4 is the "@@"-joined
            // description list sent as item_desc.
            for (int h = 0; h < Name.size(); h++) {
                item_descr = item_descr + Name.get(h) + "@@";
                item_descr1 = item_descr.replace("null", "");
                item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);
            }
            for (int h = 0; h < MailId.size(); h++) {
                item_qauntity = item_qauntity + MailId.get(h) + "@@";
                item_qauntity1 = item_qauntity.replace("null", "");
                item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);
            }
            // Sums the prices and joins them at the same time; prices 100 and 250 give sum 350 and
            // item_price2 "100@@250".
            for (int h = 0; h < Age.size(); h++) {
                sum = sum + Age.get(h);
                item_price = item_price + String.valueOf(Age.get(h)) + "@@";
                item_price1 = item_price.replace("null", "");
                item_price2 = item_price1.substring(0, item_price1.length() - 2);
            }
            // tax_amt2, tax_id_are2 and tax_name_are2 are what post_estimates sends as
            // item_tax_amt, item_tax and item_tax_name.
            int newtax = 0;
            for (int h = 0; h < tax_amo.size(); h++) {
                newtax = newtax + tax_amo.get(h);
                tax_amt1 = tax_amt1 + String.valueOf(tax_amo.get(h)) + "@@";
                tax_amt2 = tax_amt1.replace("null","");
            }

            for (int h = 0; h < tax_id_are.size(); h++) {
                tax_id_are1 = tax_id_are1 + tax_id_are.get(h) + "@@";
                tax_id_are2 = tax_id_are1.replace("null","");

            }
            for (int h = 0; h < tax_name_are.size(); h++) {
                tax_name_are1 = tax_name_are1 + tax_name_are.get(h) + "@@";
                tax_name_are2 = tax_name_are1.replace("null","");
            }
            // Puts the server item strings from getproductlist in front of the local ones; with id
            // "7@@" and pid2 "5", newid is "7@@5". When a part is still null it shows up as
            // "null", which the replace calls below remove.
            newid = id + pid2;
            newname = descr1 + pname2;
            newquantity = qauntity + item_qauntity2;
            newdescr = descr1 + item_descr4;
            newprice = price1 + item_price2;
            newid1 = newid.replace("null","");
            newname1 = newname.replace("null","");
            newquantity1 = newquantity.replace("null","");
            newprice1 = newprice.replace("null","");
            // Subtotal is the local prices plus the server items' prices; local 350 with server
            // 300 gives 650.
            sumprice = sum + sumofitemprice;
            // Tax is the saved lines' tax plus the new lines' tax.
            int tax_sum = servertax + newtax;
            tv2.setText(Integer.toString(tax_sum));
            // Grand total is the subtotal plus the rounded tax; 650 plus 18 gives 668.
            int ui = sumprice + tax_sum;

            tv1.setText(Integer.toString(sumprice));
            tv3.setText(Integer.toString(ui));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLabel() {
        // Month, day and four-digit year with zero padding, always in US formatting, whatever the
        // device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        et_pso.setText(sdf.format(myCalendar.getTime()));

    }

    private void updateLabel1() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        et_footer.setText(sdf.format(myCalendar.getTime()));

    }

    @Override
    protected void onResume() {
        // Runs before the superclass call, on first start and whenever the user comes back to this
        // screen, so the totals follow any change to the local table.
        displayData();
        super.onResume();
    }

    public void details() {
        // A shared progress indicator; getproductlist shows one too, and each response dismisses
        // it.
        ProgressDialog.showProgressDialog(Edit_Recurring_Product.this, "");
        // Posts the invoice and merchant ids with get_of "recurring_product" and action "getinfo",
        // then copies the header of every invoice_details entry into the form; if there are
        // several entries, the last one wins.
        final StringRequest register = new StringRequest(Request.Method.POST, getResources().getString(R.string.get_recuring), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The progress indicator is dismissed first, so it closes even when the status
                    // is not "success" or parsing throws.
                    ProgressDialog.dismissProgressDialog();
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        JSONArray array = object.getJSONArray("invoice_details");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject object1 = array.getJSONObject(j);
                            String invoice_id = object1.getString("invoice_id");
                            String status1 = object1.getString("status");
                            String customer_name1 = object1.getString("customer_name");
                            // Kept as the fallback customer id that post_estimates sends when none
                            // was picked in the spinner.
                            customer_id = object1.getString("customer_id");
                            String cr_date1 = object1.getString("cr_date");
                            String payment_due_date1 = object1.getString("payment_due_date");
                            String summary = object1.getString("summary");
                            String subtotal = object1.getString("subtotal");
                            String total_tax = object1.getString("total_tax");
                            String total = object1.getString("total");
                            String amount_due = object1.getString("amount_due");
                            String poso_no = object1.getString("poso_no");
                            String memo_txt = object1.getString("memo_txt");
                            String footer_txt = object1.getString("footer_txt");
                            et_sub.setText(summary);
                            // PO/SO and footer go into et_pso and et_footer, the same fields the date
                            // pickers write to.
                            et_pso.setText(poso_no);
                            et_footer.setText(footer_txt);
                            et_memo.setText(memo_txt);
                            tv1.setText(subtotal);
                            // tv2 is the only source of the tax value; displayData parses it, so
                            // totals stay unchanged until this response has filled it.
                            tv2.setText(total_tax);
                            servertax = Math.round(Float.valueOf(total_tax));
                            tv3.setText(total);
                            expire.setSelection(java.util.Arrays.asList(paymentstr).indexOf(object1.getString("pay_due")));

                        }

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

                    // Writes into a new map built for this request only.
                    params.put("invoice_id", incoice_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "recurring_product");
                    params.put("action", "getinfo");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);


    }

    public void getproductlist() {
        ProgressDialog.showProgressDialog(Edit_Recurring_Product.this, "");
        // Same endpoint and parameters as details, but reads the product_list array; each entry
        // becomes a ProductEstimate shown in recyclerView.
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.get_recuring), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    // data is replaced on every response, so the adapter only ever shows the
                    // latest result.
                    data = new ArrayList<>();
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        JSONArray array = object.getJSONArray("product_list");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ProductEstimate model = new ProductEstimate();
                            model.id = jsonObject.getString("list_id");
                            model.name = jsonObject.getString("item_desc");
                            model.quantity = jsonObject.getString("item_qty");
                            // item_price is read as an int; a value that is not an integer throws,
                            // which ends parsing, and later entries are skipped.
                            model.price = jsonObject.getInt("item_price");
                            tax_ex = tax_ex + jsonObject.getString("item_tax") + "@@";
                            tax_name_ex = tax_name_ex + jsonObject.getString("item_tax_name") + "@@";
                            tax_amt_ex = tax_amt_ex + jsonObject.getString("item_tax_amt") + "@@";
                            data.add(model);
                            editEstimates = new EditInvociProduct(Edit_Recurring_Product.this, data);
                            recyclerView.setAdapter(editEstimates);
                            recyclerView.setLayoutManager(new GridLayoutManager(Edit_Recurring_Product.this, 1));
                        }

                        // Appends each item's id, price, quantity and description with "@@" after
                        // it and adds its price to sumofitemprice. These strings are not reset
                        // before this loop, so each value is appended to what the field already
                        // holds.
                        for (int h = 0; h < data.size(); h++) {
                            id = id + data.get(h).getid() + "@@";
                            price1 = price1 + data.get(h).price + "@@";
                            qauntity = qauntity + data.get(h).quantity + "@@";
                            descr1 = descr1 + data.get(h).name + "@@";

                            sumofitemprice = sumofitemprice + data.get(h).price;

                        }
                        // Repeats the combination step of displayData, so the strings are current
                        // whichever of the two finishes last.
                        newid = id + pid2;
                        newname = descr1 + pname2;
                        newquantity = qauntity + item_qauntity2;
                        newdescr = descr1 + item_descr4;
                        newprice = price1 + item_price2;
                        newid1 = newid.replace("null","");
                        newname1 = newname.replace("null","");
                        newquantity1 = newquantity.replace("null","");
                        newprice1 = newprice.replace("null","");

                    } else
                    {
                        ProgressDialog.dismissProgressDialog();
                    }
                }
                catch (Exception e) {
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
                try {

                    params.put("invoice_id", incoice_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "recurring_product");
                    params.put("action", "getinfo");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);


    }

    public void getcustomer() {
        // Loads the merchant's customers into the customer spinner. The spinner list starts with
        // "Select Customer" and "+ Add Customer", while customerslist starts with one placeholder,
        // so spinner position p maps to customerslist index p - 1.
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.getcustomer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        JSONArray array1 = object.getJSONArray("result");
                        // Both lists are rebuilt from scratch, so reloading after adding a
                        // customer does not duplicate entries.
                        custarray = new ArrayList<>();
                        Customer model2 = new Customer();
                        model2.setC_name("Select Customer");
                        custarray.add("Select Customer");
                        custarray.add("+ Add Customer");
                        customerslist = new ArrayList<>();
                        customerslist.add(model2);

                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject customer = array1.getJSONObject(j);
                            Customer model = new Customer();
                            String customer_id = customer.getString("id");
                            model.setC_id(customer_id);
                            String customer_name = customer.getString("full_name");
                            model.setC_name(customer_name);
                            customerslist.add(model);
                            custarray.add(customer.getString("full_name"));
                        }

                        // Outside the loop, customer means the Spinner field, not the JSON object
                        // of the same name declared inside the loop.
                        customer.setAdapter(new ArrayAdapter(Edit_Recurring_Product.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                        customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                spdata = customer.getSelectedItem().toString();
                                // Picking "+ Add Customer" opens the create-customer dialog.
                                if (spdata.equalsIgnoreCase("+ Add Customer")) {
                                    AddNewServiceDialogBox1();
                                }

                                if (customerslist != null && !customerslist.isEmpty()) {
                                    if (!spdata.equals("Select Customer")) {
                                        // Applies the one-position offset; picking position 2, the
                                        // first real customer, reads customerslist index 1.
                                        Customer c = customerslist.get(position - 1);
                                        re_id = c.getC_id();




                                    }
                                }

                                // The chosen text is saved under the "customer" preference key
                                // each time the selection changes.
                                appPreference.saveData("customer", spdata);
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
            // Failures are ignored; the spinner keeps whatever adapter it had before.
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);


    }

    public void get_tax() {
        // Loads the merchant's taxes into whichever spinner taxsp currently points to. taxarray
        // starts with "Select" and "+ Add Tax", and taxlist starts with one placeholder.
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        JSONArray array1 = object.getJSONArray("result");
                        taxarray = new ArrayList<>();
                        Tax model2 = new Tax();
                        model2.setTax_name("Select");
                        taxarray.add("Select");
                        taxarray.add("+ Add Tax");
                        taxlist = new ArrayList<>();
                        taxlist.add(model2);

                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject tax = array1.getJSONObject(j);
                            Tax model = new Tax();
                            String tax_id = tax.getString("tax_id");
                            model.setTax_id(tax_id);
                            String tax_name = tax.getString("tax_name");
                            model.setTax_name(tax_name);
                            String option_value = tax.getString("option_value");
                            model.setOption_value(option_value);
                            int tax_rate = tax.getInt("tax_rate");
                            model.setTax_rate(tax_rate);
                            taxlist.add(model);
                            taxarray.add(tax.getString("tax_name"));
                        }


                        taxsp.setAdapter(new ArrayAdapter(Edit_Recurring_Product.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                        taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                taxname = taxsp.getSelectedItem().toString();
                                // Picking "+ Add Tax" opens the tax dialog; the code below still
                                // runs for that position.
                                if (taxname.equalsIgnoreCase("+ Add Tax")) {
                                    AddNewTaxDialogBox();
                                }

                                if (taxlist != null && !taxlist.isEmpty()) {
                                        // Reads the tax one position below the spinner's, past
                                        // "+ Add Tax", which maps to the placeholder like "Select";
                                        // the chosen entry's id and option_value are later stored
                                        // with the item.
                                        Tax c = taxlist.get(position > 0 ? position - 1 : 0);
                                         taxid = c.getTax_id();
                                         option_value = c.getOption_value();
                                         tax_rate = c.getTax_rate();
                                        try {
                                            et_total1 = et9.getText().toString();

                                            // The item price must be an integer string; "12.50"
                                            // throws here and leaves the tax amount unchanged.
                                            int fd = Integer.parseInt(et_total1);

                                            // Integer percent with truncation: price 250 at rate
                                            // 18 gives 4500 / 100 = 45, and price 99 at rate 5
                                            // gives 495 / 100 = 4.
                                            total_tax = fd * tax_rate / 100;

                                            et_amt.setText("" + total_tax);

                                            et_total.setText(""+et_total1);

                                        }catch(Exception e){
                                            e.printStackTrace();

                                        }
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

                params.put("merchant_id", merchant_id);

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);


    }

    public void getproduct() {
        // Loads products for sale (get_of "product_sale") into the add-item dialog's product
        // spinner. productarray has two leading entries and productlistt one placeholder, so the
        // same one-position offset applies.
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.get_product_invoice), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        JSONArray array1 = object.getJSONArray("result");
                        productarray = new ArrayList<>();
                        Product model2 = new Product();
                        model2.setName("Select Product");
                        productarray.add("Select Product");
                        productarray.add("+ Add Product");
                        productlistt = new ArrayList<>();
                        productlistt.add(model2);

                        for (int j = 0; j < array1.length(); j++) {
                            // customer here is a JSON object holding one product; it only shadows
                            // the Spinner field inside this loop.
                            JSONObject customer = array1.getJSONObject(j);
                            Product model = new Product();
                            String product_id = customer.getString("product_id");
                            model.setId(product_id);
                            String product_name = customer.getString("product_name");
                            model.setName(product_name);
                            String price = customer.getString("cost");
                            model.setPrice(price);
                            productlistt.add(model);
                            productarray.add(customer.getString("product_name"));
                        }


                        productsp.setAdapter(new ArrayAdapter(Edit_Recurring_Product.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                product_item = productsp.getSelectedItem().toString();
                                if (product_item.equalsIgnoreCase("+ Add Product")) {
                                    AddNewProductDialogBox();
                                }

                                if (productlistt != null && !productlistt.isEmpty()) {
                                    if (!product_item.equals("Select Product")) {
                                        // Position 2, the first real product, reads productlistt
                                        // index 1; its price fills the price and total fields and
                                        // the quantity is reset to 1.
                                        Product c = productlistt.get(position - 1);
                                        product_id = c.getid();
                                        product_price = c.getPrice();
                                        product_name = c.getName();
                                        et8.setText("1");
                                        et9.setText(product_price);
                                        // The total starts equal to the unit price because the
                                        // quantity was just set to 1.
                                        et_total.setText(product_price);




                                    }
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

                params.put("merchant_id", merchant_id);
                params.put("get_of", "product_sale");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);

    }

    private void AddNewServiceDialogBox1() {
        // Stores the customer dialog in the shared dialog field so that post_data can close it
        // after a successful save.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        wmlp.windowAnimations = R.style.DialogAnimation;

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


        // The country spinner only offers its fixed list; its listener does nothing and post_data
        // always sends the same fixed country_id.
        countysp.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        genddersp.setAdapter(new ArrayAdapter(Edit_Recurring_Product.this, android.R.layout.simple_spinner_dropdown_item, gender));
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // genderstr1 stays null until this listener reports a selection; post_data reads
                // it.
                genderstr1 = genddersp.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // These lookups rebind et1 to et7 to this dialog's fields, replacing the views they
        // pointed to before.
        et1 = (EditText) dialog.findViewById(R.id.fname);
        et2 = (EditText) dialog.findViewById(R.id.lname);
        et3 = (EditText) dialog.findViewById(R.id.address);
        et4 = (EditText) dialog.findViewById(R.id.mobile);
        et5 = (EditText) dialog.findViewById(R.id.email);
        et6 = (EditText) dialog.findViewById(R.id.et_username);
        et7 = (EditText) dialog.findViewById(R.id.et_pass);
        // Starts the state, then city, then location chain that fills the address spinners.
        getstates();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, which is marked and focused. Mobile must be
                // exactly 10 characters after trimming, but the characters themselves are not
                // checked, so any 10 pass.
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
                } else {


                    post_data();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void post_data() {
        // Posts a new customer. On success it reloads the customer spinner, shows the server's msg
        // and closes the dialog; otherwise it only shows msg.
        ProgressDialog.showProgressDialog(Edit_Recurring_Product.this, "");
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    String msg = object.getString("msg");
                    if (status.equals("success")) {
                        // getcustomer rebuilds both customer lists, so the new customer appears in
                        // the spinner.
                        getcustomer();
                        Toast.makeText(Edit_Recurring_Product.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(Edit_Recurring_Product.this, msg.toString(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        // Decodes the error body with the charset named in the response headers,
                        // falling back to utf-8, and shows its msg as a toast.
                        String res = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject data = new JSONObject(res);
                        Toast.makeText(Edit_Recurring_Product.this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Toast.makeText(Edit_Recurring_Product.this, "Unable to add customer", Toast.LENGTH_SHORT).show();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // An exception anywhere in this block is caught and the map is returned with only
                // the keys put so far.
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("first_name", et1.getText().toString());
                    params.put("last_name", et2.getText().toString());
                    params.put("address", et3.getText().toString());
                    params.put("mobile", et4.getText().toString());
                    params.put("email", et5.getText().toString());
                    params.put("username", "");
                    params.put("password", "");
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("user_id", "");
                    if (!genderstr1.equals("Select")) {
                        params.put("gender", genderstr1);
                    } else {
                        params.put("gender", "");
                    }
                    // Unset state, city and location ids are sent as "0".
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);

    }


    private void AddNewTaxDialogBox() {
        // The tax dialog reuses the shared dialog field, so post_tax's success handler closes this
        // dialog.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);
        RelativeLayout lr1 = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout lr2 = (RelativeLayout) dialog.findViewById(R.id.lrsp2);
        // The status and show-tax rows are hidden; their spinners still get adapters and still
        // copy the chosen text into labels.
        lr1.setVisibility(View.GONE);
        lr2.setVisibility(View.GONE);
        ArrayAdapter<String> s = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        s.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(s);

        ArrayAdapter<String> s1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        s1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(s1);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String spd = sp.getSelectedItem().toString();
                tv_spinner.setText(spd);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String spd = sp1.getSelectedItem().toString();
                textView.setText(spd);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // et1 to et5 are rebound to this dialog's name, abbreviation, rate, number and description
        // fields.
        et1 = (EditText) dialog.findViewById(R.id.etServiceName);
        et2 = (EditText) dialog.findViewById(R.id.abb);
        et3 = (EditText) dialog.findViewById(R.id.taxrate);
        et4 = (EditText) dialog.findViewById(R.id.taxnumber);
        et5 = (EditText) dialog.findViewById(R.id.taxdecription);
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
                // All five fields must be non-blank after trimming; the first empty one is marked
                // and focused and nothing is sent.
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field ");
                    et1.requestFocus();
                } else if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field ");
                    et2.requestFocus();
                } else if (et3.getText().toString().trim().isEmpty()) {
                    et3.setError("Please fill out this field");
                    et3.requestFocus();
                } else if (et4.getText().toString().trim().isEmpty()) {
                    et4.setError("Please fill out this field");
                    et4.requestFocus();
                } else if (et5.getText().toString().trim().isEmpty()) {
                    et5.setError("Please fill out this field");
                    et5.requestFocus();
                } else {
                    post_tax();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    public void post_tax() {
        ProgressDialog.showProgressDialog(Edit_Recurring_Product.this, "");
        // Only a "success" status shows the toast, reloads the taxes and closes the dialog;
        // otherwise the server's msg is shown and the dialog stays open.
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ProgressDialog.dismissProgressDialog();
                JSONObject object = null;
                try {
                    object = new JSONObject(response);

                    if (object.optString("status").equals("success")) {
                        Toast.makeText(Edit_Recurring_Product.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                        get_tax();
                        dialog.cancel();
                    } else {
                        Toast.makeText(Edit_Recurring_Product.this, object.optString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // If the body is not JSON, the toast, reload and close are skipped and the
                    // dialog stays open.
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
                // Uses its own map, so nothing is shared with the other requests.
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);

    }

    public void getstates() {
        // Loads states for the fixed country id into statesp. statesarray gets a placeholder at
        // index 0, so the spinner position indexes it directly.
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.getStates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    statesarray = new ArrayList<>();
                    States model2 = new States();
                    model2.setStatename("Select State");
                    sarray.clear();
                    sarray.add("Select State");

                    statesarray = new ArrayList<>();
                    statesarray.add(model2);

                    if (status.equals("success")) {
                        JSONArray array1 = object.getJSONArray("result");
                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject statearray = array1.getJSONObject(j);
                            States model = new States();
                            String state_id = statearray.getString("state_id");
                            model.setStateid(state_id);
                            String state_name = statearray.getString("state_name");
                            model.setStatename(state_name);
                            statesarray.add(model);
                            sarray.add(statearray.getString("state_name"));

                        }
                        statesp.setAdapter(new ArrayAdapter(Edit_Recurring_Product.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                statestr = statesp.getSelectedItem().toString();


                                if (statesarray != null && !statesarray.equals("")) {
                                    // Position 0 reads the placeholder, whose state id was never
                                    // set; any selection starts getcity with the resulting sataid.
                                    States c = statesarray.get(position);

                                    sataid = c.getStateid();
                                    state_id1 = sataid;
                                    getcity();
                                    if (sataid == null) {
                                        cityid = null;
                                    }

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
                params.put("country_id", "101");

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);

    }

    public void getcity() {
        // Loads cities for sataid into citysp. The placeholder sits at index 0 of cityarray and
        // position maps directly; each selection sets cityid and starts getlocation.
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.getcity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    cityarray = new ArrayList<>();
                    City model2 = new City();
                    model2.setCityname("Select City");
                    cityarraylist.clear();
                    cityarraylist.add("Select City");

                    cityarray = new ArrayList<>();
                    cityarray.add(model2);


                    if (status.equals("success")) {
                        JSONArray array1 = object.getJSONArray("result");
                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject citylist = array1.getJSONObject(j);
                            City model = new City();
                            String city_id = citylist.getString("city_id");
                            model.setCityid(city_id);
                            String city_name = citylist.getString("city_name");
                            model.setCityname(city_name);
                            cityarray.add(model);
                            cityarraylist.add(citylist.getString("city_name"));
                        }

                        citysp.setAdapter(new ArrayAdapter(Edit_Recurring_Product.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                citystr = citysp.getSelectedItem().toString();

                                if (cityarray != null && !cityarray.isEmpty()) {
                                    City c = cityarray.get(position);
                                    cityid = c.getCityid();
                                    city_id1 = cityid;
                                    getlocation();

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
                // Sends whatever sataid holds when the request is built, which is the state last
                // picked.
                params.put("state_id", sataid);

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);

    }

    public void getlocation() {
        // Loads locations for cityid into locationsp; a selection sets location_id, which
        // post_data sends, and copies it into location_id1.
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.getlocation), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");

                    locationarray = new ArrayList<>();
                    Location1 model2 = new Location1();
                    model2.setLocationname("Select Location");
                    locationlist.clear();
                    locationlist.add("Select Location");

                    locationarray = new ArrayList<>();
                    locationarray.add(model2);


                    if (status.equals("success")) {
                        JSONArray array1 = object.getJSONArray("result");
                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject citylist = array1.getJSONObject(j);
                            Location1 model = new Location1();
                            String city_id = citylist.getString("location_id");
                            model.setLoc_id(city_id);
                            String city_name = citylist.getString("location_name");
                            model.setLocationname(city_name);
                            locationarray.add(model);
                            locationlist.add(citylist.getString("location_name"));
                        }
                        locationsp.setAdapter(new ArrayAdapter(Edit_Recurring_Product.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                        locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                locationstr = locationsp.getSelectedItem().toString();

                                if (locationarray != null && !locationarray.isEmpty()) {
                                    Location1 c = locationarray.get(position);
                                    location_id = c.getLoc_id();
                                    location_id1 = location_id;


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
                params.put("city_id", cityid);

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);

    }

    private void AddNewProductDialogBox() {
        // dialog1 is kept apart from dialog so the product dialog can close itself without
        // touching the customer or tax dialog.
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.add_product_services_dialog);
        WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogAnimation;
        et1_name = (EditText) dialog1.findViewById(R.id.name);
        et2_decr = (EditText) dialog1.findViewById(R.id.decription);
        et3_price = (EditText) dialog1.findViewById(R.id.price);
        // et4 and the country, state and city spinner fields are rebound to this dialog's views
        // and keep pointing at them after it closes.
        et4 = (EditText) dialog1.findViewById(R.id.minut);
        btn_save1 = (Button) dialog1.findViewById(R.id.btnSave);
        btn_cancle1 = (Button) dialog1.findViewById(R.id.btnCancel);
        countysp = (Spinner) dialog1.findViewById(R.id.income);
        statesp = (Spinner) dialog1.findViewById(R.id.expence);
        citysp = (Spinner) dialog1.findViewById(R.id.tax);
        type = (Spinner) dialog1.findViewById(R.id.producttype);
        chk1 = (CheckBox) dialog1.findViewById(R.id.checkbox);
        chk2 = (CheckBox) dialog1.findViewById(R.id.checkbox1);

        RelativeLayout lrb = (RelativeLayout) dialog1.findViewById(R.id.lrl1);
        LinearLayout linbreak = (LinearLayout) dialog1.findViewById(R.id.lrl2);
        LinearLayout linbrk = (LinearLayout) dialog1.findViewById(R.id.lr3);
        RelativeLayout lrn = (RelativeLayout) dialog1.findViewById(R.id.lr4);
        RelativeLayout lrt = (RelativeLayout) dialog1.findViewById(R.id.lr5);
        RelativeLayout lursp = (RelativeLayout) dialog1.findViewById(R.id.lr6);
        // Hides the optional sections so that only name, description and price stay in use.
        lrb.setVisibility(View.GONE);
        linbreak.setVisibility(View.GONE);
        linbrk.setVisibility(View.GONE);
        lursp.setVisibility(View.GONE);
        lrn.setVisibility(View.GONE);
        lrt.setVisibility(View.GONE);
        et4.setVisibility(View.GONE);

        Spinner spin = (Spinner) dialog1.findViewById(R.id.status);


        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });

        btn_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, description and price must each be non-blank after trimming before the
                // product is posted.
                if (et1_name.getText().toString().trim().isEmpty()) {
                    et1_name.setError("Please fill out this field");
                    et1_name.requestFocus();
                } else if (et2_decr.getText().toString().trim().isEmpty()) {
                    et2_decr.setError("Please fill out this field");
                    et2_decr.requestFocus();
                }
                else if (et3_price.getText().toString().trim().isEmpty()) {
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

    public void post_product_data() {
        // Posts a new product with an empty product_id and category "0". On success it reloads the
        // product spinner and closes the product dialog.
        ProgressDialog.showProgressDialog(Edit_Recurring_Product.this, "");
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.popup_save_product), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        Toast.makeText(Edit_Recurring_Product.this, " Product Added successfully", Toast.LENGTH_SHORT).show();
                        // getproduct refills productsp, which is still bound to the add-item
                        // dialog's spinner, so the new product shows up there.
                        getproduct();
                        dialog1.cancel();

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
                    params.put("product_id", "");
                    params.put("merchant_id", merchant_id);
                    params.put("category_id", "0");
                    params.put("name", et1_name.getText().toString());
                    params.put("description", et2_decr.getText().toString());
                    params.put("price", et3_price.getText().toString());

                    // income_account gets re_id when one is set, otherwise an empty value.
                    if (re_id != null) {
                        params.put("income_account", re_id);
                    } else {
                        params.put("income_account", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);


    }
    public void post_estimates() {
        // Sends the edited invoice: header fields from the form and labels, plus the "@@"-joined
        // item strings that displayData and getproductlist prepared. On success it opens
        // ProductRecuuringActivity and leaves this screen on the back stack.
        ProgressDialog.showProgressDialog(Edit_Recurring_Product.this, "");
        final StringRequest register = new StringRequest(Request.Method.POST, getString(R.string.edit_recurring_invoices), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject object = new JSONObject(response);
                    String status = object.getString("status");
                    if (status.equals("success")) {
                        Intent i = new Intent(Edit_Recurring_Product.this, ProductRecuuringActivity.class);
                        Toast.makeText(Edit_Recurring_Product.this, " Update  successfully", Toast.LENGTH_SHORT).show();
                        startActivity(i);
                        finish();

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
                    params.put("invoice_id", incoice_id);
                    params.put("merchant_id", merchant_id);
                    // Null until the payment-terms spinner has reported a selection.
                    params.put("pay_due", payment_dou);
                    params.put("summary", et_sub.getText().toString());
                    params.put("poso_no", et_pso.getText().toString());
                    params.put("footer_txt", et_footer.getText().toString());
                    params.put("memo_txt", et_memo.getText().toString());
                    params.put("subtotal", tv1.getText().toString());
                    params.put("total", tv3.getText().toString());
                    params.put("total_tax", tv2.getText().toString());
                    // Saved lines first, then the new ones, in every column.
                    params.put("item_id", newid1);
                    params.put("item_desc", newdescr.replace("null", ""));
                    params.put("item_qty", newquantity1);
                    params.put("item_cost", newprice1);
                    // item_cost and item_price both carry the same joined price string.
                    params.put("item_price", newprice1);
                    params.put("item_tax", (tax_ex + tax_id_are2).replace("null", ""));
                    params.put("item_tax_name", (tax_name_ex + tax_name_are2).replace("null", ""));
                    params.put("item_tax_amt", (tax_amt_ex + tax_amt2).replace("null", ""));

                    // Prefers the customer picked in the spinner, otherwise falls back to the id
                    // loaded by details.
                    if (re_id != null) {
                        params.put("customer_id", re_id);
                    } else {
                        params.put("customer_id", customer_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        // Allows 60 seconds per attempt instead of Volley's shorter default, keeping the default
        // retry count and backoff multiplier.
        final int MY_SOCKET_TIMEOUT_MS = 60000;
        register.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
        requestQueue.add(register);


    }


}
