/*
 * Builds a recurring invoice for one merchant: the user picks a customer and payment terms, adds
 * line items through a dialog, and the whole invoice is posted to the server. Each item is saved
 * as a row in the local SQLite table CREATEPRODUCTRECURRING, and displayData reads the table back
 * to fill the RecyclerView, compute the totals and join each column into "@@"-separated strings
 * that post_estimates sends. The customer, product, tax, income category, state, city and location
 * spinners are filled by Volley POST requests, and the "+ Add ..." entries open dialogs that post
 * a new record and then reload the matching list. Many fields (et1 to et7, btn_save, dialog,
 * countysp, statesp, citysp) are rebound by whichever dialog was opened last, so every listener
 * reads the views of the most recent dialog. onCreate empties the table first, so each visit
 * starts with no items.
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
import com.mivetra.sp.Adapter.CustomeProductAdapter2;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Amount;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.ItemProduct;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.Product;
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
 * Holds all screen, dialog and request state in instance fields; the network callbacks and dialog
 * listeners talk to each other only through these fields, so their values depend on the order in
 * which the user touches spinners and dialogs.
 */
public class CreateProductRecurring extends AppCompatActivity {
    /**
     * countysp, statesp and citysp are bound to the country, state and city spinners by the
     * customer dialog, but the product dialog rebinds them to its income, expense and tax
     * spinners; get_income then fills whatever countysp points to at that moment.
     */
    Spinner statesp,sp,sp1,taxsp,customer,spinner_break, citysp,locationsp,countysp,genddersp,expire,productsp,type;
    private TextView txt, txt_file;
    TextView tv_spinner, textView;
    /**
     * Both helpers wrap the same database through this activity; db is used for the delete in
     * onCreate, the row removal and the inserts, while controllerdb is used for the reads in
     * displayData.
     */
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);
    TextView tota_tax2,subtotal;
    CheckBox chk1, chk2;

    private ImageView ivBackButton;

    ListView lv;
    SQLiteDatabase database;
    /**
     * spdata starts as "Select Customer" and is overwritten with the customer spinner's text;
     * post_estimates refuses to post while it still equals that placeholder. The tax_*3 strings
     * are the trimmed "@@" joins built by displayData.
     */
    String spdata,merchant_id,user_id,category_id,product_item,genderstr,item_descr,item_qauntity,item_price,et_total1,tax_id_are3,tax_name_are3,tax_amt3;
    ArrayList<Customer> customerslist = new ArrayList<Customer>();
    List<String> custarray = new ArrayList<String>();

    /**
     * The names ending in 1, 2 or 4 are stages of the "@@" joins in displayData: 1 is the string
     * with "null" removed, 2 and 4 are the versions with the trailing separator cut off (the tax
     * ones stop at stage 2). re_id is the chosen customer's id, income_id the new product's income
     * category.
     */
    String income_id,u_name2,e_mail,f_name1,l_name1,m_bile,re_id,product_name,pid,product_id,item_cost,item_price1,item_qauntity1,state_id1,item_descr1,payment_dou,pid2,pname2,item_descr2,item_qauntity2,item_price2,item_desc1,option_value,tax_amt1,tax_amt2,item_descr4,pname3,tax_id_are1,tax_id_are2,tax_name_are1,tax_name_are2
            ,efg,location_id1,taxid,location_id,city_id1,sataid,satte_id1,pname1,pid1,taxname,pname,product_price,genderstr1,countrstr,location_id2,statestr,citystr,locationstr,cityid;
    /**
     * Id, Name, MailId and Age are parallel lists rebuilt by displayData, one entry per table row;
     * Name holds the Username column (the item description), MailId holds Mailid (the quantity)
     * and Age holds Age (the line price).
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    /**
     * Percentage of the tax last picked in the tax spinner; get_tax multiplies the line price by
     * it.
     */
    int tax_rate;
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    /**
     * product_id1, productname, tax_amo, tax_id_are and tax_name_are continue the same row-aligned
     * layout, so index i in every list refers to the same table row.
     */
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    private ArrayList<Integer> tax_amo = new ArrayList<Integer>();
    private ArrayList<String> total_price = new ArrayList<String>();
    private ArrayList<String> tax_id_are = new ArrayList<String>();
    private ArrayList<String> tax_name_are = new ArrayList<String>();
    Button btn_cancle1, btn_save1, btn_cancle, btn_save,btn_search,btn_save_all,btn_product;
    EditText et1, et2, et3, et4, et5,et6,et7,et1_tax,et2_tax,et3_tax,et1_name,et2_decr, et3_price,et8,et9, et_amt,et_total;
    RecyclerView recyclerview;
    /**
     * Product objects behind the product spinner; index 0 is the "Select Item" placeholder, and
     * the spinner's text list has one more leading entry than this list.
     */
    private ArrayList<Product> productlistt = new ArrayList<>();
    Dialog dialog,dialog1;
    List<String> productarray = new ArrayList<String>();
    /**
     * sum totals the line prices in displayData; quantity receives the unit price parsed in the
     * quantity watcher, not an item count.
     */
    int sum = 0,quantity;

    Calendar myCalendar = Calendar.getInstance();

    String descri = "";
    private TextView tvHeaderTitle;
    List<ItemProduct> list;
    CustomeProductAdapter2 ca;
    /**
     * total_tax is the tax for the line currently being edited, computed in the tax spinner; sum1
     * is the sum of the stored tax amounts across all rows.
     */
    int total_tax,sum1,tax_amt_taotal;
    /**
     * Payment terms shown by the expire spinner; the selected text is sent unchanged as pay_due.
     */
    String[] paymentstr = new String[] { "On Receipt", "Within 7 Days","Within 14 Days","Within 30 Days", "Within 45 Days","Within 60 Days", "Within 90 Days"};
    /**
     * Country choices for the customer dialog; getstates and post_data always send country_id
     * "101" no matter which entry is shown.
     */
    String[] countryarray = new String[] { "Select", "India" };
    String[] gender = new String[] { "Select", "Male","Female" };


    String action[] = new String[]{
            "Set as Active",
            "Set as Inactive",
            "Delete",
    };
    /**
     * Display names for the state, city and location spinners; each is paired by position with the
     * object list of the same kind below it.
     */
    List<String> sarray = new ArrayList<String>();
    List<String> cityarraylist = new ArrayList<String>();
    List<String> locationlist = new ArrayList<String>();
    ArrayList<States> statesarray = new ArrayList<States>();
    ArrayList<City> cityarray = new ArrayList<City>();
    ArrayList<Location1> locationarray = new ArrayList<Location1>();

    /**
     * Both arrays lead with an empty entry, so the tax dialog's spinners start on a blank choice
     * whose text is copied into tv_spinner or textView.
     */
    String status[] = {"", "Active", "Inactive"};
    String arrayshowtax[] = {"", "Yes", "No"};


    AppPreference appPreference;
    List<String> categoryarray = new ArrayList<String>();
    List<String> actarray = new ArrayList<String>();
    ArrayList<Category> categorylist = new ArrayList<Category>();
    TextView total;
    ArrayList<Amount> amountlist = new ArrayList<Amount>();

    List<String> taxarray = new ArrayList<String>();
    ArrayList<Tax> taxlist = new ArrayList<Tax>();


    /**
     * Wires the main screen: it binds the header, item list, totals and memo fields, sets the
     * button and spinner listeners, empties the local item table and starts the customer and tax
     * requests.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_recurring_invoce);
        spdata = "Select Customer";
        // merchant_id is read once here and sent with every request in this class; category_id is
        // read but not sent by any request here.
        appPreference = AppPreference.getInstance(this);
        merchant_id = appPreference.getData("merchant_id");
        category_id = appPreference.getData("category_id");


        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        expire = (Spinner) findViewById(R.id.expire);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        total = (TextView) findViewById(R.id.total);
        customer = (Spinner) findViewById(R.id.customer);
        tota_tax2 = (TextView) findViewById(R.id.tota_tax);
        subtotal = (TextView) findViewById(R.id.subtotal);
        btn_product = (Button) findViewById(R.id.btn_product);
        lv = (ListView) findViewById(R.id.list);
        et4 = (EditText) findViewById(R.id.tvDate);
        et6 = (EditText) findViewById(R.id.sub);
        et7 = (EditText) findViewById(R.id.pso);
        et8 = (EditText) findViewById(R.id.footer);
        et9 = (EditText) findViewById(R.id.memo);
        // The item list sits inside a scrolling parent, so each touch asks the parent not to steal
        // the gesture; returning false still lets the ListView handle the event itself.
        lv.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Locks the date field on the main form; et4 is later rebound by the customer, tax and
        // product dialogs to their own fields.
        et4.setEnabled(false);

        btn_save_all = (Button) findViewById(R.id.btn_save_all);
        // Opens the add-item dialog; every saved item goes into the local table, not straight to
        // the server.
        btn_product.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddNewServiceDialogBox();
            }
        });
        tvHeaderTitle.setText("Create Recurring Invoice");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The only path that sends the invoice; post_estimates validates the customer and the item
        // list before it queues the request.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                post_estimates();
            }
        });

        // Terms spinner. Android normally reports the initial first-item selection once after
        // layout, which sets payment_dou to "On Receipt" even if the user never opens the list.
        expire.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, paymentstr));
        expire.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                payment_dou = expire.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });



        // Both date listeners write the chosen year, month and day into the shared myCalendar
        // before calling their label method.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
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
        // Tapping a row in lv opens a confirmation dialog; only the Delete button reaches the
        // database, Cancel just closes the dialog.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View v,
                                    final int position, long arg3) {

                AlertDialog.Builder builder = new AlertDialog.Builder(CreateProductRecurring.this);
                // Not cancelable, so back or an outside touch cannot close it; the user has to
                // press Delete or Cancel.
                builder.setCancelable(false);
                builder.setTitle("Delete Product");
                builder.setMessage("Are you sure you want to delete this entry?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        db.delete5(Integer.parseInt(Id.get(position)));
                        displayData();


                    }
                });
                builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Empties the item table each time the activity is created, so items from an earlier
        // unfinished invoice never show up; onResume then runs displayData on the empty table and
        // shows zero totals.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCTRECURRING");
        // Both calls only queue requests; their spinners are filled later, on the main thread,
        // when the responses arrive.
        getcustomer();
        get_tax();

    }
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    }
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    }
    /**
     * Calls displayData before super.onResume, so the list and totals are rebuilt from the table
     * every time the screen comes back to the front, including right after onCreate.
     */
    @Override
    protected void onResume() {
        displayData();
        super.onResume();
    }

    /**
     * Add-item dialog: et1 is the description, et2 the quantity, et3 the line price, et_amt the
     * tax and et_total the total, and the product and tax spinners drive those fields. The dialog
     * is a local final variable, so the product and customer dialogs opened from inside it do not
     * replace it.
     */
    private void AddNewServiceDialogBox() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product_estimate);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        total_tax = 0;
        taxid = option_value = null;
        et1 = (EditText) dialog.findViewById(R.id.descr);
        et2 = (EditText) dialog.findViewById(R.id.qua);
        et3 = (EditText) dialog.findViewById(R.id.price);
        et_amt = (EditText) dialog.findViewById(R.id.tax_amout);
        et_total = (EditText) dialog.findViewById(R.id.total);
        taxsp = (Spinner) dialog.findViewById(R.id.tax);
        productsp = (Spinner) dialog.findViewById(R.id.product);
        btn_save = (Button) dialog.findViewById(R.id.btn_save);
        Button btn_cancle = (Button) dialog.findViewById(R.id.cancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Recomputes the line price on every quantity edit as quantity times the unit price of the
        // last selected product, e.g. a cost of "25" and a quantity of "3" gives et3 "75". An
        // empty or decimal quantity, or no product chosen yet (product_price null), makes parseInt
        // throw; the exception is caught and et3 keeps its old text.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int num1 = Integer.parseInt(et2.getText().toString());
                    quantity = Integer.parseInt(product_price);
                    int sum = num1 * quantity;
                    et3.setText(Integer.toString(sum));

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
        // The price, total and tax fields stay editable, so the user can overwrite the computed
        // values before saving.
        et3.setEnabled(true);
        et_total.setEnabled(true);
        et_amt.setEnabled(true);
        // Both requests run asynchronously and fill productsp and taxsp, which were bound just
        // above; the spinners stay empty until the responses arrive.
        getproduct();
        get_tax();
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Inserts one item row. Username gets the description, Mailid the quantity, Age
                // the line price, tax_amount the last computed total_tax and tax_name the tax's
                // option_value. String.valueOf turns a null product or tax field into the text
                // "null", which displayData later strips from the joined strings.
                database = db.getWritableDatabase();
                database.execSQL("INSERT INTO CREATEPRODUCTRECURRING(Username,Mailid,Age,product_id,product_name,tax_amount,total_amount,tax_id,tax_name)VALUES(?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(et1.getText()), String.valueOf(et2.getText()), String.valueOf(et3.getText()),
                                String.valueOf(product_id), String.valueOf(product_name), String.valueOf(total_tax),
                                String.valueOf(et_total.getText()), String.valueOf(taxid), String.valueOf(option_value)});
                Toast.makeText(CreateProductRecurring.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // Refreshes the list and totals before closing, so the new row is visible as soon
                // as the dialog disappears.
                displayData();
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
    /**
     * Rebuilds everything derived from the item table: it resets the totals and join strings,
     * reads every row into the parallel lists and into ItemProduct objects, rebinds the
     * RecyclerView, builds the "@@" strings sent by post_estimates and writes the subtotal, tax
     * and total.
     */
    public void displayData() {
        sum1 =0;
        sum =0;
        tax_id_are1 = "";
        tax_name_are1 = "";
        pid = "";
        pname = "";
        item_qauntity = "";
        item_descr = "";
        item_price = "";
        tax_amt1 = "";
        // A new list is made on every call; post_estimates uses its emptiness to decide whether
        // any item exists.
        list = new ArrayList<ItemProduct>();
        database = controllerdb.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM  CREATEPRODUCTRECURRING", null);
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

        // Rows are read in the cursor's order, and that order is kept in every list and join
        // string, so the n-th segment of each joined field describes the same row.
        if (cursor.moveToFirst()) {
            do {
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                Name.add(cursor.getString(cursor.getColumnIndex("Username")));
                MailId.add(cursor.getString(cursor.getColumnIndex("Mailid")));
                // Price and tax are read as integers, so SQLite converts the stored text; the
                // totals below therefore add only whole numbers.
                Age.add(cursor.getInt(cursor.getColumnIndex("Age")));
                product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                productname.add(cursor.getString(cursor.getColumnIndex("product_name")));
                tax_amo.add(cursor.getInt(cursor.getColumnIndex("tax_amount")));
                tax_id_are.add(cursor.getString(cursor.getColumnIndex("tax_id")));
                tax_name_are.add(cursor.getString(cursor.getColumnIndex("tax_name")));


                ItemProduct itemProduct = new ItemProduct();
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
        // A fresh adapter and layout manager are attached on every refresh instead of updating the
        // existing adapter.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(CreateProductRecurring.this);
        ca = new CustomeProductAdapter2(CreateProductRecurring.this, list);
        recyclerview.setAdapter(ca);
        recyclerview.setLayoutManager(manager);

        // Closed only after the loop, since every value was copied out of the cursor first.
        cursor.close();
        //for product_id
        for (int i = 0; i < product_id1.size(); i++) {
            pid = pid + product_id1.get(i) + "@@";
            pid1 = pid.replace("null", "");
            pid2 = pid1.substring(0, pid1.length() - 2);
        }
        //for product_name
        for (int i = 0; i < productname.size(); i++) {
            pname = pname + productname.get(i) + "@@";
            pname2 = pname.replace("null", "");
            pname3 = pname2.substring(0, pname2.length() - 2);
        }
        //for description
        for (int i = 0; i < Name.size(); i++) {
            item_descr = item_descr + Name.get(i) + "@@";
            item_descr1 = item_descr.replace("null", "");
            item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);
        }
        //for Qty
        for (int i = 0; i < MailId.size(); i++) {
            item_qauntity = item_qauntity + MailId.get(i) + "@@";
            item_qauntity1 = item_qauntity.replace("null", "");
            item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);
        }
        //for price
        for (int i = 0; i < Age.size(); i++) {
            sum = sum + (Age.get(i));
            item_price = item_price + String.valueOf(Age.get(i)) + "@@";
            item_price1 = item_price.replace("null", "");
            item_price2 = item_price1.substring(0, item_price1.length() - 2);

        }
        //for tax amt
        for (int i = 0; i < tax_amo.size(); i++) {
            sum1 = sum1 + (tax_amo.get(i));
            tax_amt1 = tax_amt1 + String.valueOf(tax_amo.get(i)) + "@@";
            tax_amt2 = tax_amt1.replace("null", "");
            tax_amt3 = tax_amt2.substring(0, tax_amt2.length() - 2);

        }
        //for tax id
        for (int i = 0; i < tax_id_are.size(); i++) {
            tax_id_are1 = tax_id_are1 + tax_id_are.get(i) + "@@";
            tax_id_are2 = tax_id_are1.replace("null", "");
            tax_id_are3 = tax_id_are2.substring(0, tax_id_are2.length() - 2);
        }
        //for tax NAME
        for (int i = 0; i < tax_name_are.size(); i++) {
            tax_name_are1 = tax_name_are1 + tax_name_are.get(i) + "@@";
            tax_name_are2 = tax_name_are1.replace("null", "");
            tax_name_are3 = tax_name_are2.substring(0, tax_name_are2.length() - 2);
        }


        // The grand total is the sum of prices plus the sum of stored taxes: prices 75 and 40 with
        // taxes 13 and 0 show subtotal 115, tax 13 and total 128.
        subtotal.setText(Integer.toString(sum));
        tota_tax2.setText(Integer.toString(sum1));
        total.setText(Integer.toString(sum + sum1));

    }

    /**
     * Customer dialog, stored in the shared dialog field so post_data can close it. It rebinds
     * btn_save, et1 to et7 and the location spinners to this dialog's views, replacing those from
     * any dialog opened earlier; its cancel button is bound through btn_search.
     */
    private void AddNewServiceDialogBox1() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
        // The country spinner only shows countryarray; its selection is never read, and the
        // requests send a fixed country id.
        countysp.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        genddersp.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, gender));
        // Keeps the chosen gender text in genderstr1; the first entry is "Select", which post_data
        // reads back when building its parameters.
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
        // Starts the cascade: a state selection loads the cities for that state, and a city
        // selection loads its locations.
        getstates();

        // Checks in order that first name and last name are non-empty, that the trimmed mobile is
        // exactly 10 characters and that email is non-empty; the first failure shows an error on
        // that field, focuses it and stops. Address is optional.
        btn_save.setOnClickListener(new View.OnClickListener() {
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


                post_data();
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

    }
    /**
     * Posts the new customer from the customer dialog's fields. On "success" it reloads the
     * customer spinner and closes the dialog; otherwise the server's msg is shown as a toast and
     * the dialog stays open so the user can correct it.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(CreateProductRecurring.this, "");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    if (status.equals("success")) {
                        getcustomer();
                        Toast.makeText(CreateProductRecurring.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        // dialog is the shared field, so this closes whichever dialog was stored
                        // there last, which is the customer dialog unless the tax dialog was
                        // opened after it.
                        dialog.cancel();
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(CreateProductRecurring.this, msg.toString(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                NetworkResponse response = error.networkResponse;
                // Only server errors that carry a body are decoded, using the charset from the
                // response headers and defaulting to utf-8.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        Toast.makeText(CreateProductRecurring.this, obj.optString("msg"), Toast.LENGTH_SHORT).show();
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
            // Fills a new params map at send time, so the current text of et1 to et5 is sent.
            // username, password and user_id go out empty and country_id is fixed at "101".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("first_name", et1.getText() + "");
                    params.put("last_name", et2.getText() + "");
                    params.put("address", et3.getText() + "");
                    params.put("mobile", et4.getText() + "");
                    params.put("email", et5.getText() + "");
                    params.put("username", "");
                    params.put("password", "");
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("user_id", "");
                    if(!genderstr1.equals("Select")) {
                        params.put("gender", genderstr1);
                    }
                    else{
                        params.put("gender", "");
                    }
                    // A state, city or location that was never resolved to an id is sent as "0"
                    // rather than left out of the body.
                    if(sataid != null) {
                        params.put("state_id", sataid);
                    }

                    else{
                        params.put("state_id", "0");
                    }
                    if(cityid != null) {
                        params.put("city_id", cityid);
                    }
                    else{
                        params.put("city_id", "0");
                    }
                    if(location_id != null) {
                        params.put("location_id", location_id);
                    }
                    else{
                        params.put("location_id", "0");
                    }
                } catch (Exception e){e.printStackTrace();}
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);

    }

    /**
     * Tax dialog, stored in the shared dialog field. It hides the two spinner rows, mirrors each
     * spinner's text into a TextView and checks that all five text fields are non-empty before
     * posting.
     */
    private void AddNewTaxDialogBox() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);
        RelativeLayout lrsp1 = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout lrsp2 = (RelativeLayout) dialog.findViewById(R.id.lrsp2);

        // Both rows are hidden, so the status and show-tax spinners are created and wired but not
        // visible to the user.
        lrsp1.setVisibility(View.GONE);
        lrsp2.setVisibility(View.GONE);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (getApplicationContext(), android.R.layout.simple_spinner_item, status);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
                (getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter1);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String choosestatus = sp.getSelectedItem().toString();
                tv_spinner.setText(choosestatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String choosestatus = sp1.getSelectedItem().toString();
                textView.setText(choosestatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });

        et1_tax = (EditText) dialog.findViewById(R.id.etServiceName);
        et2_tax = (EditText) dialog.findViewById(R.id.abb);
        et3_tax = (EditText) dialog.findViewById(R.id.taxrate);
        et4 = (EditText) dialog.findViewById(R.id.taxnumber);
        et5 = (EditText) dialog.findViewById(R.id.taxdecription);

        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_cancle = (Button) dialog.findViewById(R.id.btnCancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Checks the fields in order and stops at the first empty one, setting its error and
        // focus; post_tax runs only when all five hold text.
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (et1_tax.getText().toString().trim().isEmpty()) {
                    et1_tax.setError("Please fill out this field ");
                    et1_tax.requestFocus();
                    return;
                } else if (et2_tax.getText().toString().trim().isEmpty()) {
                    et2_tax.setError("Please fill out this field ");
                    et2_tax.requestFocus();
                    return;
                } else if (et3_tax.getText().toString().trim().isEmpty()) {
                    et3_tax.setError("Please fill out this field");
                    et3_tax.requestFocus();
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
                post_tax();
            }


        });
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }
    /**
     * Posts the tax from the dialog's fields. On a "success" status it shows a toast, reloads the
     * tax list and closes the dialog; otherwise the server's msg is shown and the dialog stays
     * open.
     */
    public void post_tax() {
        //Showing the progress dialog
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //Disimissing the progress dialog
                        ProgressDialog.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.optString("status").equals("success")) {
                                Toast.makeText(CreateProductRecurring.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                                get_tax();
                                dialog.cancel();
                            } else {
                                Toast.makeText(CreateProductRecurring.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // On a network or server error it only removes the progress indicator; the
                    // dialog stays open with its input intact.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ProgressDialog.dismissProgressDialog();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("merchant_id", merchant_id);
                params.put("tax_name", et1_tax.getText().toString());
                params.put("abbreviation", et2_tax.getText().toString());
                params.put("tax_rate", et3_tax.getText().toString());
                params.put("description", et5.getText().toString());
                params.put("tax_number", et4.getText().toString());

                //returning parameters
                return params;
            }
        };

        //Getting the Request Queue
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);

        //Adding request to the queue
        requestQueue.add(stringRequest);

    }


    /**
     * Loads the states for the fixed country. statesarray is rebuilt with a "Select State"
     * placeholder at index 0 and sarray gets the same placeholder, so a spinner position is used
     * directly as an index into statesarray.
     */
    public void getstates() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.getStates), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    statesarray = new ArrayList<States>();
                    States stateclas = new States();
                    stateclas.setStatename("Select State");
                    sarray.clear();
                    sarray.add("Select State");
                    statesarray = new ArrayList<>();
                    statesarray.add(stateclas);

                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            States stateclass = new States();
                            stateclass.setStateid(jsonObject1.getString("state_id"));
                            stateclass.setStatename(jsonObject1.getString("state_name"));
                            statesarray.add(stateclass);
                            sarray.add(jsonObject1.getString("state_name"));

                        }

                        statesp.setAdapter(new ArrayAdapter(CreateProductRecurring.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                        // The listener is attached after the adapter, so the spinner's initial
                        // selection also triggers it and starts a city request for the placeholder
                        // entry.
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                statestr = statesp.getSelectedItem().toString();

                                if (statesarray == null || statesarray.equals("")) {
                                } else {
                                    // The selected position picks the matching States object; its
                                    // id becomes sataid, which getcity reads when it builds its
                                    // request.
                                    States statesp = statesarray.get(position);
                                    sataid = statesp.getStateid();
                                    state_id1 = sataid;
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The country is always sent as "101", matching the value post_data uses.
                params.put("country_id", "101");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);
    }

    /**
     * Loads the cities of the state in sataid, using the same layout as getstates: a "Select City"
     * placeholder first in both the object list and the name list.
     */
    public void getcity() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.getcity), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    cityarray = new ArrayList<City>();
                    City cityclas = new City();
                    cityclas.setCityname("Select City");
                    cityarraylist.clear();
                    cityarraylist.add("Select City");
                    cityarray = new ArrayList<>();
                    cityarray.add(cityclas);

                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            City cityclass = new City();
                            cityclass.setCityid(jsonObject1.getString("city_id"));
                            cityclass.setCityname(jsonObject1.getString("city_name"));
                            cityarray.add(cityclass);
                            cityarraylist.add(jsonObject1.getString("city_name"));

                        }

                        citysp.setAdapter(new ArrayAdapter(CreateProductRecurring.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                citystr = citysp.getSelectedItem().toString();

                                if (cityarray == null || cityarray.isEmpty()) {
                                } else {
                                    // The selected position picks the City object; its id goes
                                    // into cityid, which both getlocation and post_data read.
                                    City citysp = cityarray.get(position);
                                    cityid = citysp.getCityid();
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // sataid is read when the request body is built, so a state chosen after this call
                // was queued can still affect what is sent.
                params.put("state_id", sataid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);
    }

    /**
     * Loads the locations of the city in cityid; the selected position gives location_id, which
     * post_data sends, or "0" while nothing has been picked.
     */
    public void getlocation() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.getlocation), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    locationarray = new ArrayList<Location1>();
                    Location1 cityclas = new Location1();
                    cityclas.setLocationname("Select Location");
                    locationlist.clear();
                    locationlist.add("Select Location");
                    locationarray = new ArrayList<>();
                    locationarray.add(cityclas);

                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Location1 cityclass = new Location1();
                            cityclass.setLoc_id(jsonObject1.getString("location_id"));
                            cityclass.setLocationname(jsonObject1.getString("location_name"));
                            locationarray.add(cityclass);
                            locationlist.add(jsonObject1.getString("location_name"));

                        }

                        // Rebinds locationsp, which points at the customer dialog's location
                        // spinner as long as that dialog was the last to bind it.
                        locationsp.setAdapter(new ArrayAdapter(CreateProductRecurring.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                        locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                locationstr = locationsp.getSelectedItem().toString();

                                if (locationarray == null || locationarray.isEmpty()) {
                                } else {
                                    Location1 citysp = locationarray.get(position);
                                    location_id = citysp.getLoc_id();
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("city_id", cityid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);
    }

    /**
     * New-product dialog, kept in its own dialog1 field so it can open on top of the item dialog
     * without replacing the shared dialog field. It rebinds countysp to the income spinner,
     * statesp to expense, citysp to tax and et4 to the minutes field.
     */
    private void AddNewProductDialogBox() {

        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.add_product_services_dialog);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1_name = (EditText) dialog1.findViewById(R.id.name);
        et2_decr = (EditText) dialog1.findViewById(R.id.decription);
        et3_price = (EditText) dialog1.findViewById(R.id.price);
        et4 = (EditText) dialog1.findViewById(R.id.minut);
        btn_save1 = (Button) dialog1.findViewById(R.id.btnSave);
        btn_cancle1 = (Button) dialog1.findViewById(R.id.btnCancel);
        countysp = (Spinner) dialog1.findViewById(R.id.income);
        statesp = (Spinner) dialog1.findViewById(R.id.expence);
        citysp = (Spinner) dialog1.findViewById(R.id.tax);
        type = (Spinner) dialog1.findViewById(R.id.producttype);
        chk1 = (CheckBox) dialog1.findViewById(R.id.checkbox);
        chk2 = (CheckBox) dialog1.findViewById(R.id.checkbox1);
        RelativeLayout lrl1 = (RelativeLayout) dialog1.findViewById(R.id.lrl1);
        LinearLayout lrl2 = (LinearLayout) dialog1.findViewById(R.id.lrl2);
        LinearLayout lr3 = (LinearLayout) dialog1.findViewById(R.id.lr3);
        RelativeLayout lr4 = (RelativeLayout) dialog1.findViewById(R.id.lr4);
        RelativeLayout lr5 = (RelativeLayout) dialog1.findViewById(R.id.lr5);
        RelativeLayout lr6 = (RelativeLayout) dialog1.findViewById(R.id.lr6);
        // Hides the optional sections and the minutes field, leaving name, description, price and
        // the income account visible.
        lrl1.setVisibility(View.GONE);
        lrl2.setVisibility(View.GONE);
        lr3.setVisibility(View.GONE);
        lr6.setVisibility(View.GONE);
        lr4.setVisibility(View.GONE);
        lr5.setVisibility(View.GONE);
        et4.setVisibility(View.GONE);
        Spinner s1 = (Spinner) dialog1.findViewById(R.id.status);
        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.cancel();
            }
        });
        // Fills the income spinner (now countysp); its selection sets income_id, which
        // post_product_data sends as income_account.
        get_income();
        // Requires name, description and price to be non-empty in that order; the first empty one
        // gets an error and focus and the post is skipped.
        btn_save1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (et1_name.getText().toString().trim().isEmpty()) {
                    et1_name.setError("Please fill out this field");
                    et1_name.requestFocus();
                    return;
                } else if (et2_decr.getText().toString().trim().isEmpty()) {
                    et2_decr.setError("Please fill out this field");
                    et2_decr.requestFocus();
                    return;
                } else if (et3_price.getText().toString().trim().isEmpty()) {
                    et3_price.setError("Please fill out this field");
                    et3_price.requestFocus();
                    return;
                }


                post_product_data();
            }
        });
        dialog1.setCanceledOnTouchOutside(true);

        dialog1.show();
    }
    /**
     * Posts the new product. On "success" it reloads the product spinner, so the new product can
     * be picked, and closes dialog1; any other status only removes the progress indicator.
     */
    public void post_product_data() {
        ProgressDialog.showProgressDialog(CreateProductRecurring.this, "");
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.popup_save_product), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        Toast.makeText(CreateProductRecurring.this, " Product Added successfully", Toast.LENGTH_SHORT).show();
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
                    // An empty product_id and category "0" go into a new map built for this
                    // request only.
                    params.put("product_id", "");
                    params.put("merchant_id", merchant_id);
                    params.put("category_id", "0");
                    params.put("name", et1_name.getText() + "");
                    params.put("description", et2_decr.getText() + "");
                    params.put("price", et3_price.getText() + "");
                    if (income_id != null) {
                        params.put("income_account", income_id);
                    } else {
                        params.put("income_account", "");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);
    }
    /**
     * Loads the merchant's account categories and keeps only those whose category_type equals
     * "income", ignoring case; a "Select Income" placeholder at index 0 in both lists lets the
     * spinner position index categorylist directly.
     */
    public void get_income() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.actcategory), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        categoryarray = new ArrayList<String>();
                        Category category = new Category();
                        // The placeholder's id is set to the label text, so picking it sets
                        // income_id to "Select Income".
                        category.setId("Select Income");
                        categoryarray.add("Select Income");
                        categorylist = new ArrayList<>();
                        categorylist.add(category);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Category c = new Category();
                            if (jsonObject1.getString("category_type").equalsIgnoreCase("income")) {
                                c.setId(jsonObject1.getString("id"));
                                c.setName(jsonObject1.getString("category_name"));
                                categorylist.add(c);
                                categoryarray.add(jsonObject1.getString("category_name"));
                            }
                        }
                        // countysp points at the product dialog's income spinner only when
                        // AddNewProductDialogBox bound it last.
                        countysp.setAdapter(new ArrayAdapter(CreateProductRecurring.this, android.R.layout.simple_spinner_dropdown_item, categoryarray));
                        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (categorylist == null || categorylist.isEmpty()) {
                                } else {

                                    Category catsp = categorylist.get(position);
                                    income_id = catsp.getid();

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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);
    }
    /**
     * Loads the products offered for sale ("get_of" = "product_sale"). The spinner text list
     * starts with two entries, "Select Item" and "+ Add Product", while productlistt has only one
     * placeholder, so position p maps to productlistt.get(p - 1): position 2 gives index 1, the
     * first product in the response.
     */
    public void getproduct() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.get_product_invoice), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        productarray = new ArrayList<String>();
                        Product product = new Product();
                        product.setName("Select Item");
                        productarray.add("Select Item");
                        productarray.add("+ Add Product");
                        productlistt = new ArrayList<>();
                        productlistt.add(product);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Product p = new Product();
                            p.setId(jsonObject1.getString("product_id"));
                            p.setName(jsonObject1.getString("product_name"));
                            // The product's cost becomes its price; it is copied into
                            // product_price and used by the quantity watcher as the unit price.
                            p.setPrice(jsonObject1.getString("cost"));
                            productlistt.add(p);
                            productarray.add(jsonObject1.getString("product_name"));
                        }
                        productsp.setAdapter(new ArrayAdapter(CreateProductRecurring.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                product_item = productsp.getSelectedItem().toString();
                                // Picking the add entry opens the new-product dialog; the checks
                                // below still run for that same selection.
                                if (product_item.equalsIgnoreCase("+ Add Product")) {
                                    AddNewProductDialogBox();

                                }
                                if (productlistt == null || productlistt.isEmpty()) {
                                } else {
                                    if (product_item.equals("Select Item")) {
                                    } else {
                                        Product catsp = productlistt.get(position-1);
                                        product_id = catsp.getid();
                                        product_price = catsp.getPrice();
                                        product_name = catsp.getName();
                                        // Setting quantity to "1" fires the watcher, which writes
                                        // 1 × cost into et3; the next line then writes the cost
                                        // text itself, so a cost of "25" ends as "25" either way,
                                        // and a decimal cost such as "25.50" still reaches et3
                                        // even though the watcher's parse fails.
                                        et2.setText("1");
                                        et3.setText(product_price);


                                    }

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }


                        });


                    }
                    else{
                        productarray = new ArrayList<String>();
                        Product product = new Product();
                        product.setName("Select Item");
                        productarray.add("Select Item");
                        productarray.add("+ Add New Item");

                        productlistt = new ArrayList<>();
                        productlistt.add(product);
                        productsp.setAdapter(new ArrayAdapter(CreateProductRecurring.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                product_item = productsp.getSelectedItem().toString();
                                if (product_item.equalsIgnoreCase("+ Add New Item")) {

                                    AddNewProductDialogBox();

                                }
                                if (productlistt == null || productlistt.isEmpty()) {
                                } else {
                                    if (product_item.equals("Select Item")) {
                                    } else {
                                        Product catsp = productlistt.get(position-1);
                                        product_id = catsp.getid();
                                        product_price = catsp.getPrice();
                                        product_name = catsp.getName();
                                        et2.setText("1");
                                        et3.setText(product_price);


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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("get_of", "product_sale");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);
    }
    /**
     * Loads the merchant's customers into the main customer spinner, with "Select Customer" and "+
     * Add Customer" before the real names. customerslist has one placeholder, so position p maps
     * to customerslist.get(p - 1): position 2 is the first customer, whose id goes into re_id.
     */
    public void getcustomer() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.getcustomer), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        custarray = new ArrayList<String>();
                        Customer customer2 = new Customer();
                        customer2.setC_name("Select Customer");
                        custarray.add("Select Customer");
                        custarray.add("+ Add Customer");
                        customerslist = new ArrayList<>();
                        customerslist.add(customer2);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Customer c = new Customer();
                            c.setC_id(jsonObject1.getString("id"));
                            c.setC_name(jsonObject1.getString("full_name"));
                            customerslist.add(c);
                            custarray.add(jsonObject1.getString("full_name"));


                        }
                        customer.setAdapter(new ArrayAdapter(CreateProductRecurring.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                        customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spdata = customer.getSelectedItem().toString();
                                // Opens the customer dialog; after a successful post, post_data
                                // calls this method again, which rebuilds both lists and the
                                // adapter.
                                if (spdata.equalsIgnoreCase("+ Add Customer")) {

                                    AddNewServiceDialogBox1();

                                }
                                if (customerslist == null || customerslist.isEmpty()) {
                                } else {
                                    // The placeholder leaves re_id unchanged, and spdata keeps the
                                    // placeholder text, which makes post_estimates refuse to post.
                                    if (spdata.equals("Select Customer")) {
                                    } else {
                                        Customer catsp = customerslist.get(position-1);
                                        re_id = catsp.getC_id();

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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);
    }
    /**
     * Loads the merchant's taxes into the item dialog's tax spinner. Each Tax keeps its id, name,
     * option_value and integer rate; the text list starts with "Select" and "+ Add Tax".
     */
    public void get_tax() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                getString(R.string.getMerchanttaxList), new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        taxarray = new ArrayList<String>();
                        Tax t = new Tax();
                        t.setTax_name("Select");
                        taxarray.add("Select");
                        taxarray.add("+ Add Tax");
                        taxlist = new ArrayList<>();
                        taxlist.add(t);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Tax tx = new Tax();
                            tx.setTax_id(jsonObject1.getString("tax_id"));
                            tx.setTax_name(jsonObject1.getString("tax_name"));
                            tx.setOption_value(jsonObject1.getString("option_value"));
                            // getInt drops any fractional part of the rate, so a rate of 18.5 is
                            // stored as 18.
                            tx.setTax_rate(jsonObject1.getInt("tax_rate"));
                            taxlist.add(tx);
                            taxarray.add(jsonObject1.getString("tax_name"));


                        }
                        taxsp.setAdapter(new ArrayAdapter(CreateProductRecurring.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                        taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                taxname = taxsp.getSelectedItem().toString();
                                if (taxname.equalsIgnoreCase("+ Add Tax")) {

                                    AddNewTaxDialogBox();

                                }
                                if (taxlist == null || taxlist.isEmpty()) {
                                } else {
                                    taxarray.remove("Select");
                                    // Copies the picked tax's id, option_value and rate into the
                                    // fields that the item dialog's save button writes to the
                                    // table.
                                    Tax catsp = taxlist.get(position);
                                    taxid = catsp.getTax_id();
                                    option_value = catsp.getOption_value();
                                    tax_rate = catsp.getTax_rate();
                                    try{
                                        // Tax is computed with integer arithmetic, truncated
                                        // toward zero: a line price of 75 at rate 18 gives 75 * 18
                                        // / 100 = 1350 / 100 = 13. A blank or decimal price makes
                                        // parseInt throw, and the fields keep their previous
                                        // values.
                                        et_total1=et3.getText().toString();
                                        int amt = Integer.parseInt(et_total1);
                                        total_tax = amt * tax_rate / 100;
                                        int k = total_tax;
                                        et_amt.setText(total_tax+"");
                                        // The total field receives the line price text unchanged;
                                        // the tax is kept separately in et_amt and total_tax.
                                        et_total.setText(""+et_total1);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                // Stores the label of the last selected tax in app preferences
                                // under the key "tax".
                                appPreference.saveData("tax",taxname);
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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
        requestQueue.add(strReq);
    }
    /**
     * Posts the whole invoice. It needs a customer other than the placeholder and at least one
     * item row read by displayData; on "success" it opens ProductRecuuringActivity without
     * finishing this one, so this screen stays on the back stack.
     */
    public void post_estimates() {
        if(spdata.equals("Select Customer") || spdata.equalsIgnoreCase("+ Add Customer")) {
            Toast.makeText(CreateProductRecurring.this, " Please select customer", Toast.LENGTH_SHORT).show();
        }
        else if (list.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please add the product", Toast.LENGTH_SHORT).show();
        }
        else {
            ProgressDialog.showProgressDialog(CreateProductRecurring.this, "");
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    getString(R.string.add_product_recurring), new Response.Listener<String>() {
                @Override
                public void onResponse(String Response) {
                    try {
                        ProgressDialog.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(Response);
                        String status = jsonObject.getString("status");
                        if (status.equals("success")) {
                            Intent i = new Intent(CreateProductRecurring.this,ProductRecuuringActivity.class);
                            Toast.makeText(CreateProductRecurring.this, " Save Recuring successfully", Toast.LENGTH_SHORT).show();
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
                        params.put("merchant_id", merchant_id);
                        // re_id is the id from the customer spinner.
                        params.put("customer_id", re_id);

                        // payment_dou holds the text of the selected term, e.g. "Within 30 Days",
                        // not a number of days.
                        params.put("pay_due", payment_dou);
                        params.put("summary", et6.getText() + "");
                        params.put("poso_no", et7.getText() + "");
                        params.put("footer_txt", et8.getText() + "");
                        params.put("memo_txt", et9.getText() + "");
                        // The totals are taken from the text views displayData filled, so they
                        // match the rows in the table at the last refresh.
                        params.put("subtotal", subtotal.getText() + "");
                        params.put("total", total.getText() + "");
                        params.put("total_tax", tota_tax2.getText() + "");
                        // Each item field is an "@@"-joined list in the same row order, e.g.
                        // item_id "5@@9", item_qty "1@@3" and item_price "75@@40"; item_cost and
                        // item_price both carry the price column.
                        params.put("item_id", pid2);
                        params.put("item_qty", item_qauntity2);
                        params.put("item_cost", item_price2);
                        params.put("item_price", item_price2);
                        // item_descr4 and the tax strings are null only if displayData has never
                        // processed a row, and then they are sent as empty strings.
                        if (item_descr4 != null) {
                            params.put("item_desc", item_descr4);
                        } else {
                            params.put("item_desc", "");
                        }
                        // The tax fields send the untrimmed forms, which still end in "@@", e.g.
                        // item_tax "3@@4@@" and item_tax_amt "13@@0@@".
                        if (tax_id_are2 != null) {
                            params.put("item_tax", tax_id_are2);
                        } else {
                            params.put("item_tax", "");
                        }
                        if (tax_name_are2 != null) {
                            params.put("item_tax_name", tax_name_are2);
                        } else {
                            params.put("item_tax_name", "");
                        }
                        if (tax_amt2 != null) {
                            params.put("item_tax_amt", tax_amt2);
                        } else {
                            params.put("item_tax_amt", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return params;
                }
            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductRecurring.this);
            requestQueue.add(strReq);
        }


    }
}
