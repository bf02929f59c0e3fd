/*
 * Edits an existing invoice. It loads the invoice header and its saved item lines from the server,
 * lets the user add new lines kept in the local SQLite table CREATEPRODUCTINVOICE, and posts
 * everything back in one request. Saved lines and local lines are merged into parallel strings
 * whose entries are joined with "@@". Both getproductlist and displayData write the fields holding
 * these strings, so whichever runs later produces the values post_estimates sends. Side dialogs
 * create customers, taxes and catalogue products through their own requests and then reload the
 * matching spinner. Every network call is a Volley form POST whose JSON response carries a
 * "status" field.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CustomeProductAdapter4;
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
 * The activity reads an "invoice_id" string extra from its launching Intent and "merchant_id" from
 * AppPreference in onCreate. Almost every request below sends both, so they must be set before the
 * first request is queued.
 */
public class Edit_Product_invoices extends AppCompatActivity {
    private ImageView ivBackButton;
    /**
     * The item lines already saved on the invoice. Each getproductlist response builds this list
     * again and shows it in recyclerView through EditInvociProduct.
     */
    List<ProductEstimate> data;
    /**
     * The lines added on this screen. displayData rebuilds this list from CREATEPRODUCTINVOICE and
     * shows it in recyclerview1 through CustomeProductAdapter4.
     */
    List<ItemProduct> list;
    AppPreference appPreference;
    private TextView tvHeaderTitle, txt, txt_file;
    /**
     * id, descr1, qauntity, price1 and tax_amount1 gather the server lines, and pid, pname,
     * item_descr, item_qauntity and item_price gather the local lines. The new* and tax_amount*
     * fields hold the merged forms. All of them start as null, so the first concatenation begins
     * with the text "null", which the later replace("null", "") calls remove.
     */
    String countrstr, statestr, locationstr, citystr, qauntity, item_cost, product_price, efg, pname3, item_descr4, pname2, pname1, pname, sum1, price1, descr1, descri = "", newid1, newid, newid2, newquantity, newdescr, newdescr1, newdescr2, newname, newname1, newname2, newprice, newprice1, newprice2, newquantity1, newquantity2, pid, pid1, pid2, item_desc1, item_descr, item_descr1, item_descr2, item_qauntity, item_qauntity1, item_qauntity2, item_price, item_price1, item_price2, tax_amt1, tax_amt2, tax_amount1, tax_amount2, tax_amount3, tax_id_are1, location_id1, tax_id_are2, tax_name_are1, tax_name_are2, f_name1, l_name1, m_bile, e_mail, location_id2, city_id1, satte_id1, u_name2, cityid, sataid, location_id, invoice_id;
    String genderstr, genderstr1, spdata, category_id, cost1, totalPrice, saved_tax;
    String re_id, user_id, merchant_id, payment_dou, option_value, taxid, taxname, estimate_id, customer_id, product_item;
    EditText et1, et2, et3, et4, et6, et7, et8, et9, et_amt, et_total, et5;
    EditText et1_name, et3_price, et2_decr, et1_crdate, et2_paydou, et3_sub, et4_pso, et5_footer, et6_memo;
    Spinner countysp, statesp, genddersp, locationsp, citysp, type, sp, sp1, productsp, taxsp, customersp, spinner_break;
    TextView tv_spinner, view, total, subtotal, tota_tax2, textView, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13;
    CheckBox chk1, chk2;

    List<String> sarray = new ArrayList<String>();
    /**
     * sum is the price total of the local rows and is worked out again on each displayData call.
     * sumofitemprice is the price total of the server lines and is only ever added to. tax_rate
     * and total_tax come from the current tax spinner pick.
     */
    int tax_rate, total_tax, sumofitemprice, sumprice, sum = 0, quantity;
    SQLiteDatabase database;
    /**
     * Both helpers are built while the fields initialise, with this activity as context. Writes
     * and deletes go through db, and displayData reads through controllerdb.
     */
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);
    ArrayList<Customer> customerslist = new ArrayList<>();
    List<String> custarray = new ArrayList<String>();
    ArrayList<Tax> taxlist = new ArrayList<>();
    List<String> taxarray = new ArrayList<String>();
    /**
     * Id, Name, MailId and Age mirror the Id, Username, Mailid and Age columns of the local table.
     * The insert in AddNewServiceDialogBox fills those columns with a line's description, quantity
     * and price, so Age carries the price as an integer.
     */
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> Name = new ArrayList<>();
    private ArrayList<String> MailId = new ArrayList<>();
    private ArrayList<Integer> Age = new ArrayList<>();
    /**
     * These hold the remaining columns of the same rows. Each list is index-aligned with Id and
     * refilled together with it in displayData.
     */
    private ArrayList<String> product_id1 = new ArrayList<>();
    private ArrayList<String> productname = new ArrayList<>();
    private ArrayList<Integer> tax_amo = new ArrayList<>();
    private ArrayList<String> total_price = new ArrayList<>();
    private ArrayList<String> tax_id_are = new ArrayList<>();
    private ArrayList<String> tax_name_are = new ArrayList<>();
    // The saved lines' tax ids and names, each followed by "@@".
    private String tax_ex = "", tax_name_ex = "";
    private ArrayList<Product> productlistt = new ArrayList<Product>();
    List<String> productarray = new ArrayList<String>();
    Calendar myCalendar = Calendar.getInstance();
    Dialog dialog, dialog1;
    Boolean add = true;
    String state_id1 = "";
    String product_id, id, product_name;
    Button btn_save, btn_save1, btn_search, btn_save_all, btn_product, btn_cancle1;
    RecyclerView recyclerview1;

    String[] countryarray = {"Select", "India"};
    String[] gender = {"Select", "Male", "Female"};
    String[] action = {"Set as Active", "Set as Inactive", "Delete"};
    List<String> cityarraylist = new ArrayList<String>();
    List<String> locationlist = new ArrayList<String>();
    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();
    ArrayList<Location1> locationarray = new ArrayList<>();
    String[] status = {"", "Active", "Inactive"};
    String[] arrayshowtax = {"", "Yes", "No"};
    List<String> categoryarray = new ArrayList<>();
    List<String> actarray = new ArrayList<>();
    ArrayList<Category> categorylist = new ArrayList<>();
    ArrayList<Amount> amountlist = new ArrayList<>();
    String et_total1;
    ListView lv;
    RecyclerView recyclerView;
    EditInvociProduct editEstimates;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound first because the listeners and the four loads started at the end of
        // this method all write into them. Each load's response arrives later on the main thread.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_invoice_product);
        et1_crdate = (EditText) findViewById(R.id.tvDate);
        et2_paydou = (EditText) findViewById(R.id.tvDate1);
        et3_sub = (EditText) findViewById(R.id.sub);
        et4_pso = (EditText) findViewById(R.id.pso);
        et5_footer = (EditText) findViewById(R.id.footer);
        et6_memo = (EditText) findViewById(R.id.memo);
        tv1 = (TextView) findViewById(R.id.subtotal);
        tv2 = (TextView) findViewById(R.id.tota_tax);
        tv3 = (TextView) findViewById(R.id.total);
        taxsp = (Spinner) findViewById(R.id.tax);
        customersp = (Spinner) findViewById(R.id.customer);
        btn_product = (Button) findViewById(R.id.btn_product);
        recyclerview1 = (RecyclerView) findViewById(R.id.recyclerview1);

        // Opens the dialog that adds one new line to the local table.
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewServiceDialogBox();
            }
        });
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        btn_save_all = (Button) findViewById(R.id.btn_save_all);
        // post_estimates reads whatever merged strings and totals the fields hold at the moment of
        // the tap. It does not wait for pending loads to finish.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post_estimates();
            }
        });
        // Emptying the local table means every row displayData later finds was added during this
        // visit. Without it, rows kept from an earlier visit would be merged into this invoice and
        // sent with it.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCTINVOICE");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        lv = (ListView) findViewById(R.id.list);
        tvHeaderTitle.setText("Edit Product Invoice");

        ivBackButton.setVisibility(View.VISIBLE);

        // Back button closes this screen
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // invoice_id picks which invoice details and getproductlist load and which one
        // post_estimates updates.
        invoice_id = getIntent().getStringExtra("invoice_id");
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        // Both date listeners write into the same myCalendar, so picking one date also moves where
        // the other picker opens.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged. The MM
                // pattern in updateLabel then prints month index 2 as 03.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();

            }
        };
        et1_crdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The picker is seeded from myCalendar, which holds the current date until a date
                // is picked. The text that details writes into this field is never parsed back
                // into myCalendar, so the picker does not open at the invoice's stored date.
                new DatePickerDialog(Edit_Product_invoices.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et2_paydou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new DatePickerDialog(Edit_Product_invoices.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // A tap on an entry of lv asks for confirmation first. Only the Delete button deletes
        // the tapped row, and Cancel just dismisses the box.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, final int position,
                                    long arg3) {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(Edit_Product_invoices.this);
                alertbox.setCancelable(false);
                alertbox.setTitle("Delete Product");
                alertbox.setMessage("Are you sure you want to delete this entry?");

                alertbox.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        db.delete4(Integer.parseInt(Id.get(position)));
                        displayData();
                    }
                });

                alertbox.setNegativeButton("Cancel ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.cancel();
                            }
                        });

                // display box
                alertbox.create().show();
            }
        });
        database = db.getWritableDatabase();

        // The table is emptied again right before the loads start, so no earlier rows can reach
        // displayData.
        database.execSQL("delete FROM CREATEPRODUCTINVOICE");
        //To Get customer data
        getcustomer();

        //To Get tax data
        get_tax();
        // Each of these calls queues its own request on the shared RequestQueue, so responses can
        // arrive in any order. details fills the header views and getproductlist fills
        // recyclerView and the server-side merge strings.
        details();
        getproductlist();
    }

    //To show add product dialog box
    private void AddNewServiceDialogBox() {
        // This local dialog shadows the field of the same name. The Cancel and Save handlers below
        // therefore close this line dialog, never the customer or tax dialog held in the field.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product_estimate);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et7 = (EditText) dialog.findViewById(R.id.descr);
        et8 = (EditText) dialog.findViewById(R.id.qua);
        et9 = (EditText) dialog.findViewById(R.id.price);
        et_amt = (EditText) dialog.findViewById(R.id.tax_amout);
        et_total = (EditText) dialog.findViewById(R.id.total);
        // taxsp is reassigned to the dialog's spinner before get_tax runs. The tax response then
        // fills whichever spinner taxsp points to when it arrives, and the activity's own tax
        // spinner keeps its earlier adapter.
        taxsp = (Spinner) dialog.findViewById(R.id.tax);
        productsp = (Spinner) dialog.findViewById(R.id.product);
        btn_save = (Button) dialog.findViewById(R.id.btn_save);
        Button btn_cancel = (Button) dialog.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // A new line starts without tax; the previous line's tax amount is not carried over.
        total_tax = 0;
        // Each edit of the quantity makes the line amount and total quantity times unit price, and
        // its tax that amount at the chosen rate.
        et8.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int amount = Integer.parseInt(et8.getText().toString()) * Integer.parseInt(product_price);
                    et9.setText(Integer.toString(amount));
                    et_total.setText(Integer.toString(amount));
                    total_tax = amount * tax_rate / 100;
                    et_amt.setText("" + total_tax);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //To Disabled price, tax and total field
        et9.setEnabled(false);
        et_total.setEnabled(false);
        et_amt.setEnabled(false);

        //To get product list
        getproduct();

        //To get tax spinner list
        get_tax();


        //To store the entered product in the local table and refresh the list
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Column mapping: Username gets the description, Mailid the quantity, Age the
                // line amount and tax_name the tax's option_value. String.valueOf turns a null
                // field into the text "null", for example product_id when no product was picked.
                // displayData's replace("null", "") later blanks that text in the merged strings.
                database = db.getWritableDatabase();
                database.execSQL("INSERT INTO CREATEPRODUCTINVOICE" +

                        "(Username," +
                        "Mailid," +
                        "Age," +
                        "product_id," +
                        "product_name," +
                        "tax_amount," +
                        "total_amount," +
                        "tax_id," +
                        "tax_name)" +

                        "VALUES" +

                        "(?,?,?,?,?,?,?,?,?);",
                        new Object[]{
                                et7.getText().toString(),
                                et8.getText().toString(),
                                et9.getText().toString(),
                                String.valueOf(product_id),
                                String.valueOf(product_name),
                                String.valueOf(total_tax),
                                et_total.getText().toString(),
                                String.valueOf(taxid),
                                String.valueOf(option_value)});
                Toast.makeText(Edit_Product_invoices.this, "Product add successfully", Toast.LENGTH_LONG).show();

                // displayData reloads every local row, so the list, the subtotal and the merged
                // strings include the new row before the dialog closes.
                displayData();
                dialog.cancel();
            }

        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //To load the locally added products, show them and rebuild the item strings sent on save
    public void displayData() {
        try {
            // Every accumulator is reset to empty text, not null, so each call rebuilds it from
            // the table. Without this, a second call would append the same rows again.
            sum = 0;

            tax_id_are1 = "";
            tax_name_are1 = "";
            pid = "";
            pname = "";
            item_descr = "";
            item_qauntity = "";
            item_price = "";
            tax_amt1 = "";

            list = new ArrayList<ItemProduct>();
            database = controllerdb.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT * FROM  CREATEPRODUCTINVOICE", null);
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

            // moveToFirst returns false on an empty table. In that case list stays empty and every
            // per-column list stays cleared.
            if (cursor.moveToFirst()) {
                ItemProduct itemProduct = null;

                do {
                    Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                    Name.add(cursor.getString(cursor.getColumnIndex("Username")));
                    MailId.add(cursor.getString(cursor.getColumnIndex("Mailid")));
                    Age.add(cursor.getInt(cursor.getColumnIndex("Age")));

                    product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                    productname.add(cursor.getString(cursor.getColumnIndex("product_name")));
                    tax_amo.add(cursor.getInt(cursor.getColumnIndex("tax_amount")));


                    tax_id_are.add(cursor.getString(cursor.getColumnIndex("tax_id")));
                    tax_name_are.add(cursor.getString(cursor.getColumnIndex("tax_name")));

                    itemProduct = new ItemProduct();

                    itemProduct.id = cursor.getString(cursor.getColumnIndex("Id"));

                    itemProduct.name = cursor.getString(cursor.getColumnIndex("Username"));
                    itemProduct.qty = cursor.getString(cursor.getColumnIndex("Mailid"));
                    itemProduct.price = cursor.getInt(cursor.getColumnIndex("Age"));


                    itemProduct.product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                    itemProduct.product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                    itemProduct.tax_amt = cursor.getInt(cursor.getColumnIndex("tax_amount"));
                    itemProduct.tax_id = cursor.getString(cursor.getColumnIndex("tax_id"));
                    itemProduct.tax_name = cursor.getString(cursor.getColumnIndex("tax_name"));

                    list.add(itemProduct);
                } while (cursor.moveToNext());
            }

            // A new adapter and layout manager are attached on each call, so recyclerview1 always
            // shows exactly the rows just read.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            CustomeProductAdapter4 cu = new CustomeProductAdapter4(this, list);
            recyclerview1.setAdapter(cu);
            recyclerview1.setLayoutManager(layoutManager);
            cursor.close();


            // Each pass appends one value plus "@@" and then works out the trimmed form without
            // the last "@@". For example, ids 9 and 12 give pid "9@@12@@" and pid2 "9@@12". With
            // no rows the body never runs, so pid2 keeps its previous value, which is null on the
            // first call.
            for (int i = 0; i < product_id1.size(); i++) {
                pid = pid + product_id1.get(i) + "@@";
                pid1 = pid.replace("null", "");
                pid2 = pid1.substring(0, pid1.length() - 2);

            }
            // pname2 keeps its trailing "@@" because newname below needs a separator after the
            // last local name. The trimming happens once, on newname1.
            for (int i = 0; i < productname.size(); i++) {
                pname = pname + productname.get(i) + "@@";
                pname2 = pname.replace("null", "");
                pname3 = pname2.substring(0, pname2.length() - 2);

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
            // sum adds each row's line amount (quantity times price). For example, amounts 100 and
            // 250 give sum 350 and item_price2 "100@@250".
            for (int i = 0; i < Age.size(); i++) {
                sum += Age.get(i);
                item_price = item_price + String.valueOf(Age.get(i)) + "@@";
                item_price1 = item_price.replace("null", "");

                item_price2 = item_price1.substring(0, item_price1.length() - 2);

            }
            // tax_amt2, tax_id_are2 and tax_name_are2 are only assigned inside these loops, so
            // they stay null until at least one local row exists. post_estimates uses that null to
            // choose its fallback values.
            int tax_new = 0;
            for (int i = 0; i < tax_amo.size(); i++) {
                tax_new += tax_amo.get(i);
                tax_amt1 = tax_amt1 + String.valueOf(tax_amo.get(i)) + "@@";
                tax_amt2 = tax_amt1.replace("null", "");


            }
            for (int i = 0; i < tax_id_are.size(); i++) {

                tax_id_are1 = tax_id_are1 + tax_id_are.get(i) + "@@";
                tax_id_are2 = tax_id_are1.replace("null", "");

            }
            for (int i = 0; i < tax_name_are.size(); i++) {

                tax_name_are1 = tax_name_are1 + tax_name_are.get(i) + "@@";
                tax_name_are2 = tax_name_are1.replace("null", "");

            }
            // Server strings end with "@@" and trimmed local strings do not, so plain
            // concatenation gives one joined list. For example, id "null5@@7@@" plus pid2 "9"
            // gives "null5@@7@@9", and newid1 becomes "5@@7@@9". With no local rows, pid2 is null,
            // newid is "5@@7@@null", and the replace leaves "5@@7@@".
            newid = id + pid2;

            newname = descr1 + pname2;
            newquantity = qauntity + item_qauntity2;
            newdescr = descr1 + item_descr4;
            newprice = price1 + item_price2;
            tax_amount2 = tax_amount1 + tax_amt2;
            // replace removes every occurrence of the text "null". That includes one typed inside
            // a description or product name, not only the prefix left by a null field.
            newid1 = newid.replace("null", "");

            newname1 = newname.replace("null", "");
            newquantity1 = newquantity.replace("null", "");
            newdescr1 = newdescr.replace("null", "");
            newprice1 = newprice.replace("null", "");
            tax_amount3 = tax_amount2.replace("null", "");
            // The last two characters are dropped. For example, newname1 "A@@B@@" becomes "A@@B".
            // If newname1 is shorter than two characters, as happens when both descr1 and pname2
            // are still null, substring throws and the catch skips the subtotal and total update
            // below.
            newname2 = newname1.substring(0, newname1.length() - 2);

            // The subtotal is local prices plus server prices; the tax is the saved tax total
            // that details loaded, rounded, plus the new lines' taxes. For example, sum 350,
            // sumofitemprice 500, a saved tax "45.6" and new taxes 63 give subtotal 850, tax 109
            // and total 959. Before details has answered, parseFloat throws before any view is
            // written.
            sumprice = sum + sumofitemprice;
            int tax2 = Math.round(Float.parseFloat(saved_tax)) + tax_new;
            int total = sumprice + tax2;
            tv1.setText(Integer.toString(sumprice));
            tv2.setText(Integer.toString(tax2));
            tv3.setText(Integer.toString(total));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Formats myCalendar into the creation-date field. Locale.US keeps the digits and separators
     * the same on every device.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et1_crdate.setText(sdf.format(myCalendar.getTime()));


    }

    /**
     * Same formatting as updateLabel, written into the payment-due field.
     */
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et2_paydou.setText(sdf.format(myCalendar.getTime()));


    }

    /**
     * onResume runs after onCreate and again on every return to the screen. displayData therefore
     * also runs once before any server response arrives, while the local table is still empty.
     */
    @Override
    protected void onResume() {
        displayData();
        super.onResume();
    }

    //To load the invoice header details
    public void details() {
        // Shows the progress dialog. Both the success and the error path dismiss it.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest userLogRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.get_invoice_info), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    ProgressDialog.dismissProgressDialog();
                    // Any missing key makes getString throw. The catch then skips the rest of the
                    // loop, and views already set keep their values.
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    if (status.equals("success")) {
                        // If the array holds several entries, the last entry's values end up in
                        // the views.
                        JSONArray jayyayy = jobject.getJSONArray("invoice_details");

                        for (int i1 = 0; i1 < jayyayy.length(); i1++) {
                            JSONObject jobjj = jayyayy.getJSONObject(i1);
                            // These values are read and discarded. Because getString throws when a
                            // key is absent, these keys are still required for the views below to
                            // be filled.
                            jobjj.getString("invoice_id");
                            jobjj.getString("status");
                            jobjj.getString("customer_name");
                            // customer_id is kept as the fallback that post_estimates sends when
                            // no customer was picked in the spinner.
                            customer_id=jobjj.getString("customer_id");
                            String c_date=jobjj.getString("cr_date");
                            String p_date= jobjj.getString("payment_due_date");
                            String summary=jobjj.getString("summary");
                            String subtotal=jobjj.getString("subtotal");
                            String total_tax = jobjj.getString("total_tax");
                            String total=jobjj.getString("total");
                            String poso_no=jobjj.getString("poso_no");
                            String memo_txt=jobjj.getString("memo_txt");
                            String footer_txt = jobjj.getString("footer_txt");


                            et1_crdate.setText(c_date);
                            et2_paydou.setText(p_date);
                            et3_sub.setText(summary);
                            et4_pso.setText(poso_no);
                            et5_footer.setText(footer_txt);
                            et6_memo.setText(memo_txt);
                            // saved_tax is the tax total that displayData later adds to its
                            // subtotal. tv1 to tv3 are overwritten whenever displayData
                            // completes.
                            tv1.setText(subtotal);
                            tv2.setText(total_tax);
                            tv3.setText(total);
                            saved_tax = total_tax;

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
        }

        ) {
            // Volley calls getParams when it builds the request body. merchant_id and invoice_id
            // are therefore read at send time, not when the request object is created.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("invoice_id", invoice_id);
                    params.put("get_of", "invoices");
                    params.put("action", "getinfo");


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(userLogRequest);
    }

    //To load the invoice's existing product list
    public void getproductlist() {
        ProgressDialog.showProgressDialog(this, "");
        // This uses the same endpoint and the same action as details, but this handler reads the
        // "product_list" array of the response instead of the header.
        StringRequest userLogRequest = new StringRequest(Request.Method.POST, getString(R.string.get_invoice_info), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    ProgressDialog.dismissProgressDialog();
                    // data is replaced on each response, so lines are not duplicated across calls.
                    // The server-side accumulators below are not reset the same way.
                    data = new ArrayList<>();
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    if (status.equals("success")) {

                        JSONArray jarray = jobject.getJSONArray("product_list");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            ProductEstimate productEstimate = new ProductEstimate();

                            productEstimate.id = jobj.getString("list_id");
                            productEstimate.name = jobj.getString("item_name");
                            productEstimate.quantity = jobj.getString("item_qty");

                            // getInt truncates a fractional number, so 12.9 becomes 12. The
                            // truncated value feeds both price1 and sumofitemprice.
                            productEstimate.price = jobj.getInt("item_price");
                            productEstimate.amount = jobj.getString("item_tax_amt");
                            tax_ex = tax_ex + jobj.getString("item_tax") + "@@";
                            tax_name_ex = tax_name_ex + jobj.getString("item_tax_name") + "@@";
                            data.add(productEstimate);
                            // The adapter is rebuilt on every pass. After the last pass it holds
                            // all lines, and an empty array leaves recyclerView untouched.
                            editEstimates = new EditInvociProduct(Edit_Product_invoices.this, data);
                            recyclerView.setAdapter(editEstimates);
                            recyclerView.setLayoutManager(new GridLayoutManager(Edit_Product_invoices.this, 1));
                        }
                        // Builds the server strings, each entry followed by "@@". Because each
                        // field starts as null, the first append yields a "null" prefix. For
                        // example, prices 200 and 300 give price1 "null200@@300@@" and
                        // sumofitemprice 500.
                        for (int i = 0; i < data.size(); i++) {
                            id = id + data.get(i).getid() + "@@";
                            price1 = price1 + data.get(i).price + "@@";
                            qauntity = qauntity + data.get(i).quantity + "@@";
                            descr1 = descr1 + data.get(i).name + "@@";
                            tax_amount1 = tax_amount1 + data.get(i).amount + "@@";
                            // sumofitemprice is only added to and never reset here. This method
                            // runs once per onCreate.
                            sumofitemprice = sumofitemprice + data.get(i).price;
                        }
                        // This is the same merge as in displayData. Whichever of the two methods
                        // runs last leaves the merged values that post_estimates sends.
                        newid = id + pid2;
                        newname = descr1 + pname2;
                        newquantity = qauntity + item_qauntity2;
                        newdescr = descr1 + item_descr4;
                        newprice = price1 + item_price2;
                        newid1 = newid.replace("null", "");
                        newname1 = newname.replace("null", "");
                        newquantity1 = newquantity.replace("null", "");
                        newdescr1 = newdescr.replace("null", "");
                        newprice1 = newprice.replace("null", "");
                        tax_amount3 = (tax_amount1 + tax_amt2).replace("null", "");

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
        }

        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("invoice_id", invoice_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "invoices");
                    params.put("action", "getinfo");


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(userLogRequest);

    }


    //To get merchant wise customer list
    public void getcustomer() {
        // Fills customersp with the merchant's customers and records the picked customer's id in
        // re_id.
        StringRequest userLogRequest = new StringRequest(Request.Method.POST, getString(R.string.getcustomer), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jarray = jobject.getJSONArray("result");
                        // Spinner position p shows custarray[p]. Positions 0 and 1 are "Select
                        // Customer" and "+ Add Customer", while customerslist has a single
                        // placeholder at index 0. A real customer at position p is therefore
                        // customerslist[p - 1]; for example, position 2, the first customer, reads
                        // customerslist[1].
                        custarray = new ArrayList<String>();
                        Customer customer = new Customer();
                        customer.setC_name("Select Customer");
                        custarray.add("Select Customer");
                        custarray.add("+ Add Customer");

                        customerslist = new ArrayList<>();
                        customerslist.add(customer);
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            Customer customer1 = new Customer();
                            customer1.setC_id(jobj.getString("id"));
                            customer1.setC_name(jobj.getString("full_name"));
                            customerslist.add(customer1);
                            custarray.add(jobj.getString("full_name"));
                        }
                        customersp.setAdapter(new ArrayAdapter(Edit_Product_invoices.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                        customersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                spdata = customersp.getSelectedItem().toString();
                                // "+ Add Customer" opens the create dialog and then falls through.
                                // Position 1 reads customerslist[0], the placeholder built above
                                // whose id is never set here, into re_id.
                                if (spdata.equalsIgnoreCase("+ Add Customer")) {
                                    AddNewServiceDialogBox1();

                                }
                                // "Select Customer" returns early, so re_id keeps the previous
                                // pick, or null if there was none. post_estimates then falls back
                                // to the invoice's own customer_id.
                                if (customerslist == null
                                        || customerslist.isEmpty() || spdata.equals("Select Customer")) {
                                    return;
                                } else {
                                    Customer customer = customerslist.get(i - 1);
                                    re_id = customer.getC_id();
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
        }

        ) {
            // A local map, like every request in this class, so this request sends merchant_id only.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(userLogRequest);

    }

    // To get tax list
    public void get_tax() {
        // Loads the merchant's taxes into taxsp. The spinner listener stores the picked tax's id,
        // option_value and rate and recomputes the tax amount of the line being added.
        StringRequest userLogRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jarray = jobject.getJSONArray("result");
                        // taxarray starts with "Select" and "+ Add Tax" before the tax names,
                        // while taxlist starts with one placeholder Tax named "Select".
                        taxarray = new ArrayList<String>();
                        Tax tax = new Tax();
                        tax.setTax_name("Select");
                        taxarray.add("Select");
                        taxarray.add("+ Add Tax");
                        taxlist = new ArrayList<>();
                        taxlist.add(tax);
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);

                            Tax tax1 = new Tax();
                            tax1.setTax_id(jobj.getString("tax_id"));
                            tax1.setTax_name(jobj.getString("tax_name"));
                            tax1.setOption_value(jobj.getString("option_value"));
                            tax1.setTax_rate(jobj.getInt("tax_rate"));
                            taxlist.add(tax1);
                            taxarray.add(jobj.getString("tax_name"));
                        }
                        // taxsp is whichever spinner was assigned last: the activity's tax spinner
                        // from onCreate or the add-line dialog's spinner from
                        // AddNewServiceDialogBox.
                        taxsp.setAdapter(new ArrayAdapter(Edit_Product_invoices.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                        taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                taxname = taxsp.getSelectedItem().toString();
                                // "+ Add Tax" opens the tax dialog. A successful post_tax calls
                                // get_tax again to refill this spinner.
                                if (taxname.equalsIgnoreCase("+ Add Tax")) {
                                    AddNewTaxDialogBox();
                                }
                                if (taxlist == null || taxlist.isEmpty()) {
                                    return;
                                } else {
                                    Tax tax = taxlist.get(i > 0 ? i - 1 : 0);
                                    taxid = tax.getTax_id();
                                    option_value = tax.getOption_value();
                                    tax_rate = tax.getTax_rate();

                                    try {
                                        // The tax is price times rate divided by 100 in integer
                                        // arithmetic, truncated. Price 250 at rate 18 gives 45,
                                        // and price 99 at rate 5 gives 4. An empty or non-whole
                                        // price makes parseInt throw, so et_amt is not updated and
                                        // total_tax keeps its previous value, which the save
                                        // button stores.
                                        et_total1 = et9.getText().toString();


                                        int tax2 = Integer.parseInt(et_total1);
                                        total_tax = (tax2 * tax_rate) / 100;
                                        et_amt.setText("" + total_tax);
                                        et_total.setText("" + et_total1);
                                    } catch (Exception e) {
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
        }

        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(userLogRequest);

    }

    // To get product list
    public void getproduct() {

        StringRequest userLogRequest = new StringRequest(Request.Method.POST, getString(R.string.get_product_invoice), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jarray = jobject.getJSONArray("result");
                        // productarray starts with "Select Product" and "+ Add Product" and
                        // productlistt with one placeholder, so spinner position p maps to
                        // productlistt[p - 1]. For example, position 2, the first product, reads
                        // productlistt[1].
                        productarray = new ArrayList<String>();
                        Product product = new Product();
                        product.setName("Select Product");
                        productarray.add("Select Product");
                        productarray.add("+ Add Product");
                        productlistt = new ArrayList<>();
                        productlistt.add(product);
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            Product product1 = new Product();
                            product1.setId(jobj.getString("product_id"));
                            product1.setName(jobj.getString("product_name"));
                            product1.setPrice(jobj.getString("cost"));
                            productlistt.add(product1);
                            productarray.add(jobj.getString("product_name"));

                        }

                        productsp.setAdapter(new ArrayAdapter(Edit_Product_invoices.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                product_item = productsp.getSelectedItem().toString();
                                // "+ Add Product" opens the product dialog and then falls through
                                // to position 1, which reads productlistt[0]. That is the
                                // placeholder built above, which has only a name set.
                                if (product_item.equalsIgnoreCase("+ Add Product")) {
                                    AddNewProductDialogBox();
                                }
                                if (productlistt == null
                                        || productlistt.isEmpty() || product_item.equals("Select Product")) {
                                    return;
                                }
                                Product product = productlistt.get(i - 1);
                                product_id = product.getid();
                                product_price = product.getPrice();
                                product_name = product.getName();
                                // et9 and et_total are disabled, so this is where a line's price
                                // and total come from; the quantity watcher keeps et9 at
                                // quantity times price.
                                et8.setText("1");
                                et9.setText(product_price);
                                et_total.setText(product_price);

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
                // The value "product_sale" is sent as it stands with the merchant id. The response
                // must carry a "result" array with product_id, product_name and cost.
                params.put("get_of", "product_sale");
                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(userLogRequest);
    }

    //To show add customer dialog box
    private void AddNewServiceDialogBox1() {
        // This assigns the shared dialog field, which AddNewTaxDialogBox also uses. post_data and
        // post_tax cancel "dialog", which is whichever of the two was opened last.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_search = (Button) dialog.findViewById(R.id.btnCancel);
        btn_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        genddersp = (Spinner) dialog.findViewById(R.id.gender);
        countysp = (Spinner) dialog.findViewById(R.id.country);
        statesp = (Spinner) dialog.findViewById(R.id.states);
        citysp = (Spinner) dialog.findViewById(R.id.city);
        locationsp = (Spinner) dialog.findViewById(R.id.location);
        countysp.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        genddersp.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, gender));
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                genderstr1 = genddersp.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // et1 to et7 are fields shared with the tax dialog and the add-line dialog. post_data
        // reads them at send time, so they hold whichever views were bound most recently.
        et1 = (EditText) dialog.findViewById(R.id.fname);
        et2 = (EditText) dialog.findViewById(R.id.lname);
        et3 = (EditText) dialog.findViewById(R.id.address);
        et4 = (EditText) dialog.findViewById(R.id.mobile);
        et5 = (EditText) dialog.findViewById(R.id.email);
        et6 = (EditText) dialog.findViewById(R.id.et_username);
        et7 = (EditText) dialog.findViewById(R.id.et_pass);
        // Starts the states → cities → locations chain. Each selection stores an id and fetches
        // the next level, and post_data sends the last ids stored.
        getstates();


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in order: first name, last name, mobile, email. The first
                // failing field gets an error and focus, and nothing is sent. Mobile must be
                // exactly 10 characters after trimming; only its length is tested, not its
                // content, and the address is not checked.
                if (Edit_Product_invoices.this.et1.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et1.setError("Please fill out this field");
                    Edit_Product_invoices.this.et1.requestFocus();
                } else if (Edit_Product_invoices.this.et2.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et2.setError("Please fill out this field");
                    Edit_Product_invoices.this.et2.requestFocus();

                } else if (Edit_Product_invoices.this.et4.getText().toString().trim().length() != 10) {
                    Edit_Product_invoices.this.et4.setError("Please put 10 digit mobile number");
                    Edit_Product_invoices.this.et4.requestFocus();
                } else if (Edit_Product_invoices.this.et5.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et5.setError("Please fill out this field");
                    Edit_Product_invoices.this.et5.requestFocus();
                } else {
                    post_data();
                }


            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // To post new customer data
    public void post_data() {

        ProgressDialog.showProgressDialog(this, "");
        StringRequest registerRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();

                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    String responsemsg = jObject.getString("msg");
                    // On success the customer list is reloaded, so the new customer appears and
                    // every spinner position is rebuilt from scratch.
                    if (status.equals("success")) {


                        getcustomer();
                        Toast.makeText(Edit_Product_invoices.this, responsemsg.toString(), Toast.LENGTH_SHORT).show();
                        dialog.cancel();


                    } else {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(Edit_Product_invoices.this, responsemsg.toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                // A server error body is decoded with the charset from the response headers,
                // defaulting to UTF-8, and parsed as JSON, and its msg is shown as a toast; a
                // failure without a server reply says so.
                NetworkResponse response = error.networkResponse;
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        Toast.makeText(Edit_Product_invoices.this, new JSONObject(res).optString("msg"), Toast.LENGTH_SHORT).show();
                    } catch (UnsupportedEncodingException e1) {
                        // Couldn't properly decode data to string
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        // returned data is not JSONObject?
                        e2.printStackTrace();
                    }
                } else {
                    Toast.makeText(Edit_Product_invoices.this, "Unable to add customer", Toast.LENGTH_SHORT).show();
                }


            }
        }) {
            protected Map<String, String> getParams() {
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
                    // country_id is a fixed value, the same one getstates sends when it loads the
                    // state list.
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("user_id", "");
                    // genderstr1 is set by the gender spinner's listener. If it is still null,
                    // equals throws, and the catch returns the map with only the keys put so far.
                    if (!genderstr1.equals("Select")) {
                        params.put("gender", genderstr1);
                    } else {
                        params.put("gender", "");
                    }
                    // A state, city or location that was never picked is sent as "0". Ids read
                    // from a picked placeholder are sent as they are.
                    if (sataid != null) {
                        params.put("state_id", sataid);
                    } else {
                        params.put("state_id", "0");
                    }
                    if (cityid != null){
                        params.put("city_id", cityid);
                    }else{
                        params.put("city_id", "0");
                    }
                    if (location_id != null){
                        params.put("location_id", location_id);
                    }else{
                        params.put("location_id", "0");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(registerRequest);

    }

    //To show and get data of add tax dialog
    private void AddNewTaxDialogBox() {
        // Reuses the shared dialog field and the et1 to et5 fields, so opening this dialog
        // replaces the views that post_data would read.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
        RelativeLayout lrstatus = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout lrtax = (RelativeLayout) dialog.findViewById(R.id.lrsp2);
        // The status and show-tax rows are hidden. Their spinners still get adapters, but post_tax
        // sends neither value.
        lrstatus.setVisibility(View.GONE);
        lrtax.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter1);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                String m = sp.getSelectedItem().toString();
                tv_spinner.setText(m);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                String m = sp1.getSelectedItem().toString();
                textView.setText(m);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);
        et1 = (EditText) dialog.findViewById(R.id.etServiceName);
        et2 = (EditText) dialog.findViewById(R.id.abb);
        et3 = (EditText) dialog.findViewById(R.id.taxrate);
        et4 = (EditText) dialog.findViewById(R.id.taxnumber);
        et5 = (EditText) dialog.findViewById(R.id.taxdecription);
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_cancle1 = (Button) dialog.findViewById(R.id.btnCancel);
        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five fields are required, checked in order: name, abbreviation, rate,
                // number, description. The rate is sent as typed; its numeric content is not
                // checked here.
                if (Edit_Product_invoices.this.et1.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et1.setError("Please fill out this field ");
                    Edit_Product_invoices.this.et1.requestFocus();
                } else if (Edit_Product_invoices.this.et2.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et2.setError("Please fill out this field ");
                    Edit_Product_invoices.this.et2.requestFocus();
                } else if (Edit_Product_invoices.this.et3.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et3.setError("Please fill out this field");
                    Edit_Product_invoices.this.et3.requestFocus();
                } else if (Edit_Product_invoices.this.et4.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et4.setError("Please fill out this field");
                    Edit_Product_invoices.this.et4.requestFocus();
                } else if (Edit_Product_invoices.this.et5.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et5.setError("Please fill out this field");
                    Edit_Product_invoices.this.et5.requestFocus();
                } else {
                    post_tax();
                }

            }
        });


        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // To post data on tax dialog box
    public void post_tax() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest registerRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Only a success status shows the toast, reloads taxes and closes the dialog;
                // otherwise the server's msg is shown.
                ProgressDialog.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("status").equals("success")) {
                        Toast.makeText(Edit_Product_invoices.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                        get_tax();

                        dialog.cancel();
                    } else {
                        Toast.makeText(Edit_Product_invoices.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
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
                params.put("tax_name", et1.getText().toString());
                params.put("abbreviation", et2.getText().toString());
                params.put("tax_rate", et3.getText().toString());
                params.put("description", et5.getText().toString());
                params.put("tax_number", et4.getText().toString());
                return params;
            }
        };

        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(registerRequest);
    }

    //To get state list
    public void getstates() {
        StringRequest userLogRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    // statesarray is rebuilt with its placeholder at index 0. onItemSelected reads
                    // statesarray.get(i) using the spinner position directly, without an offset.
                    statesarray = new ArrayList<>();
                    States states = new States();
                    states.setStatename("Select State");
                    sarray = new ArrayList<>();
                    sarray.add("Select State");
                    statesarray = new ArrayList<>();
                    statesarray.add(states);
                    if (status.equals("success")) {
                        JSONArray jarray = jobject.getJSONArray("result");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            States states1 = new States();
                            states1.setStateid(jobj.getString("state_id"));
                            states1.setStatename(jobj.getString("state_name"));
                            statesarray.add(states1);
                            sarray.add(jobj.getString("state_name"));

                        }
                        statesp.setAdapter(new ArrayAdapter(Edit_Product_invoices.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                statestr = statesp.getSelectedItem().toString();
                                if (statesarray == null
                                        || statesarray.equals("")) {
                                    return;
                                }
                                // Picking a state stores its id in sataid and in state_id1, then
                                // fetches that state's cities. post_data sends sataid.
                                States states = statesarray.get(i);
                                sataid = states.getStateid();
                                state_id1 = sataid;
                                getcity();
                                if (sataid == null) {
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
        }

        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The country id matches the one post_data sends for a new customer.
                params.put("country_id", "101");
                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(userLogRequest);

    }

    //To get city list of the selected state
    public void getcity() {
        StringRequest userLogRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    // Like statesarray, cityarray is rebuilt with a placeholder at index 0, and
                    // the listener reads it by spinner position without an offset.
                    cityarray = new ArrayList<>();
                    City city = new City();
                    city.setCityname("Select City");
                    cityarraylist = new ArrayList<>();
                    cityarraylist.add("Select City");
                    cityarray = new ArrayList<>();
                    cityarray.add(city);
                    if (status.equals("success")) {
                        JSONArray jarray = jobject.getJSONArray("result");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            City city1 = new City();
                            city1.setCityid(jobj.getString("city_id"));
                            city1.setCityname(jobj.getString("city_name"));
                            cityarray.add(city1);
                            cityarraylist.add(jobj.getString("city_name"));

                        }
                        citysp.setAdapter(new ArrayAdapter(Edit_Product_invoices.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                citystr = citysp.getSelectedItem().toString();
                                if (cityarray == null
                                        || cityarray.isEmpty()) {
                                    return;
                                }
                                // Picking a city stores its id in cityid and city_id1, then
                                // fetches that city's locations with cityid.
                                City city = cityarray.get(i);
                                cityid = city.getCityid();
                                city_id1 = cityid;
                                getlocation();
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
        }

        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // sataid is read when Volley builds the body, so the request uses the state
                // selected just before getcity was called.
                params.put("state_id", sataid);
                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(userLogRequest);

    }

    //To get location list of the selected city
    public void getlocation() {
        StringRequest userLogRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jobject = new JSONObject(response);
                    String status = jobject.getString("status");
                    locationarray = new ArrayList<>();
                    Location1 location = new Location1();
                    location.setLocationname("Select Location");
                    locationlist = new ArrayList<>();
                    locationlist.add("Select Location");
                    locationarray = new ArrayList<>();
                    locationarray.add(location);
                    if (status.equals("success")) {
                        JSONArray jarray = jobject.getJSONArray("result");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jobj = jarray.getJSONObject(i);
                            Location1 location1 = new Location1();
                            location1.setLoc_id(jobj.getString("location_id"));
                            location1.setLocationname(jobj.getString("location_name"));
                            locationarray.add(location1);
                            locationlist.add(jobj.getString("location_name"));

                        }
                        locationsp.setAdapter(new ArrayAdapter(Edit_Product_invoices.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                        locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                locationstr = locationsp.getSelectedItem().toString();
                                if (locationarray == null
                                        || locationarray.isEmpty()) {
                                    return;
                                }
                                // location_id, which location_id1 also holds, is the value post_data sends.
                                // It is the end of the states → cities → locations chain.
                                Location1 location = locationarray.get(i);
                                location_id = location.getLoc_id();
                                location_id1 = location_id;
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
        }

        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // cityid is the city just picked in citysp's listener.
                params.put("city_id", cityid);
                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(userLogRequest);

    }

    //To Show add products dialog box
    private void AddNewProductDialogBox() {
        // Uses dialog1, separate from the shared dialog field, so opening it from the add-line
        // dialog's product spinner leaves the other dialog references in place. post_product_data
        // closes only dialog1.
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(dialog1.getWindow().FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.add_product_services_dialog);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1_name = (EditText) dialog1.findViewById(R.id.name);
        et2_decr = (EditText) dialog1.findViewById(R.id.decription);
        et3_price = (EditText) dialog1.findViewById(R.id.price);
        et4 = (EditText) dialog1.findViewById(R.id.minut);
        btn_save1 = (Button) dialog1.findViewById(R.id.btnSave);
        btn_cancle1 = (Button) dialog1.findViewById(R.id.btnCancel);
        // countysp, statesp and citysp are fields shared with the customer dialog and are pointed
        // here at this dialog's income, expence and tax spinners. Their rows are hidden below.
        countysp = (Spinner) dialog1.findViewById(R.id.income);
        statesp = (Spinner) dialog1.findViewById(R.id.expence);
        citysp = (Spinner) dialog1.findViewById(R.id.tax);
        type = (Spinner) dialog1.findViewById(R.id.producttype);
        chk1 = (CheckBox) dialog1.findViewById(R.id.checkbox);
        chk2 = (CheckBox) dialog1.findViewById(R.id.checkbox1);
        RelativeLayout Rl1 = (RelativeLayout) dialog1.findViewById(R.id.lrl1);
        LinearLayout Ll1 = (LinearLayout) dialog1.findViewById(R.id.lrl2);
        LinearLayout Ll2 = (LinearLayout) dialog1.findViewById(R.id.lr3);
        RelativeLayout Rl2 = (RelativeLayout) dialog1.findViewById(R.id.lr4);
        RelativeLayout Rl3 = (RelativeLayout) dialog1.findViewById(R.id.lr5);
        RelativeLayout Rl4 = (RelativeLayout) dialog1.findViewById(R.id.lr6);
        // Hides every section but name, description and price. Those three are the only values
        // validated and sent.
        Ll1.setVisibility(View.GONE);
        Rl1.setVisibility(View.GONE);
        Ll2.setVisibility(View.GONE);
        Rl4.setVisibility(View.GONE);
        Rl2.setVisibility(View.GONE);
        Rl3.setVisibility(View.GONE);
        et4.setVisibility(View.GONE);
        Spinner sp = (Spinner) dialog1.findViewById(R.id.status);

        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        btn_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks name, description and price in that order. The first empty field gets an
                // error and focus, and only when all three pass is post_product_data called.
                if (Edit_Product_invoices.this.et1_name.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et1_name.setError("Please fill out this field");
                    Edit_Product_invoices.this.et1_name.requestFocus();
                } else if (Edit_Product_invoices.this.et2_decr.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et2_decr.setError("Please fill out this field");
                    Edit_Product_invoices.this.et2_decr.requestFocus();
                } else if (Edit_Product_invoices.this.et3_price.getText().toString().trim().isEmpty()) {
                    Edit_Product_invoices.this.et3_price.setError("Please fill out this field");
                    Edit_Product_invoices.this.et3_price.requestFocus();
                } else {
                    post_product_data();
                }

            }
        });
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();
    }

    // To post data of add products data
    public void post_product_data() {

        ProgressDialog.showProgressDialog(this, "");
        StringRequest registerRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_product), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();

                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    // On success getproduct reloads productsp, so the new product can be picked in
                    // the add-line dialog, and dialog1 closes.
                    if (status.equals("success")) {
                        Toast.makeText(Edit_Product_invoices.this, " Product Added successfully", Toast.LENGTH_SHORT).show();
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
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // product_id is sent empty and category_id as "0" together with the typed
                    // name, description and price.
                    params.put("product_id", "");
                    params.put("merchant_id", merchant_id);
                    params.put("category_id", "0");
                    params.put("name", et1_name.getText().toString());
                    params.put("description", et2_decr.getText().toString());
                    params.put("price", et3_price.getText().toString());
                    // re_id, the last customer picked in the customer spinner, goes out as
                    // income_account, or an empty value if no customer was picked.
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
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(registerRequest);

    }

    //To post all data on save
    public void post_estimates() {
        // Sends the header fields, the three totals and the merged "@@" strings as one edit of
        // invoice_id.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest registerRequest = new StringRequest(Request.Method.POST, getString(R.string.edit_pinvoice), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();

                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    // On success, Product_Invoice is started without finishing this activity, so
                    // this screen stays on the back stack beneath it.
                    if (status.equals("success")) {
                        Intent intent = new Intent(Edit_Product_invoices.this, Product_Invoice.class);
                        Toast.makeText(Edit_Product_invoices.this, " Update Invoice successfully", Toast.LENGTH_SHORT).show();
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
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("invoice_id", invoice_id);
                    // The dates go out as the displayed text: MM/dd/yyyy after a pick, or the
                    // server's own format as details loaded it.
                    params.put("cr_date", et1_crdate.getText().toString());
                    params.put("payment_due_date", et2_paydou.getText().toString());
                    params.put("summary", et3_sub.getText().toString());
                    params.put("poso_no", et4_pso.getText().toString());
                    params.put("footer_txt", et5_footer.getText().toString());
                    params.put("memo_txt", et6_memo.getText().toString());
                    // The totals are sent as displayed in tv1, tv2 and tv3. They come either from
                    // details or from the last displayData call that completed.
                    params.put("subtotal", tv1.getText().toString());
                    params.put("total", tv3.getText().toString());
                    params.put("total_tax",tv2.getText().toString());
                    // item_cost and item_price both receive newprice1, the merged "@@" list of
                    // server and local prices.
                    params.put("item_qty", newquantity1);
                    params.put("item_cost", newprice1);
                    params.put("item_price", newprice1);
                    // A customer picked in the spinner wins. Otherwise the invoice's customer_id
                    // loaded by details is sent.
                    if (re_id != null) {
                        params.put("customer_id", re_id);
                    } else {
                        params.put("customer_id", customer_id);
                    }
                    if (pid2 != null) {
                        params.put("item_id", newid1);
                    } else {
                        params.put("item_id", newid1);
                    }

                    // item_descr4 becomes non-null once displayData has seen a local row. From
                    // then on the merged names newname2 are sent as item_desc; before that, the
                    // merged descriptions newdescr1 are sent.
                    if (item_descr4 != null) {
                        params.put("item_desc", newname2);

                    } else {
                        params.put("item_desc", newdescr1);

                    }
                    // item_tax and item_tax_name carry the saved lines' tax ids and names, then
                    // the new lines' ones, "@@" until a local row exists.
                    if (tax_id_are2 != null) {
                        params.put("item_tax", tax_ex + tax_id_are2);

                    } else {
                        params.put("item_tax", "@@");

                    }

                    if (tax_name_are2 != null) {
                        params.put("item_tax_name", tax_name_ex + tax_name_are2);

                    } else {
                        params.put("item_tax_name", "@@");

                    }

                    // item_tax_amt carries tax_amount3, the server tax amounts followed by the
                    // local ones.
                    params.put("item_tax_amt", tax_amount3);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue queue = AppRequestQueue.getInstance(this);
        queue.add(registerRequest);

    }

}
