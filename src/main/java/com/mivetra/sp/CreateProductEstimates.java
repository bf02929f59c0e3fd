/*
 * Builds a product estimate on screen and posts it to the server. Line items live in the local
 * CREATEPRODUCT table: the line-item dialog inserts a row, and displayData reads every row back to
 * fill the list, add up the totals and join each column into an @@-separated string. The customer,
 * product, tax, state, city, location and income spinners are filled by Volley POSTs. Their
 * selections are kept in fields shared with later dialogs and with post_estimates. Smaller dialogs
 * create customers, taxes and products on the server and then reload the matching spinner.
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CustomeProductAdapter;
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

public class CreateProductEstimates extends AppCompatActivity {
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    /**
     * These string fields carry state between callbacks and dialogs. Selection handlers write ids
     * such as product_id, taxid, sataid, cityid and location_id. displayData writes the @@-joined
     * item strings (pid2, pname3, item_descr4, item_qauntity2, item_price2, tax_id_are3 and their
     * untrimmed forms), which post_estimates later sends. All of them start as null, which is why
     * several request builders test them before use.
     */
    String location_id1, location_id2, state_id1,spdata, merchant_id, product_item, tax_amt2, tax_amt3, tax_id_are3, category_id, item_cost, item_price1, item_price2, item_descr, item_descr1, item_descr2, item_descr4, item_qauntity, item_price, item_qauntity1, item_qauntity2, genderstr, statestr, citystr, locationstr, location_id, m_bile, e_mail, genderstr1, countrstr, cityid, sataid, pid, pid1, pid2, pname1, pname2, pname, pname3, item_desc1, efg, satte_id1;
    String taxname, taxid, option_value, tax_id_are1, tax_id_are2, tax_name_are1, tax_name_are2, tax_name_are3, product_name, product_id, product_price, total_price1, tax_amt1, u_name2, f_name1, l_name1;
    /**
     * et1 to et5 are rebound by whichever dialog opened last (line item, customer or product),
     * so listeners and request builders always read the fields of the most recent dialog; the tax
     * dialog binds its own cd1 to cd5. et6 to et9 are bound to the estimate screen in onCreate.
     */
    EditText cd1, cd2, cd3, cd4, cd5;
    EditText et1, et2, et3, et4, et5, et6, et7, et8, et9, estimate_no, et4_date, et1_name, et2_decr, et3_price, et_total, et_amt, et5_expire;
    /**
     * re_id is the customer id from the customer spinner, which post_estimates sends as
     * customer_id; income_id is the income category from the product dialog's income spinner,
     * which post_product_data sends as income_account.
     */
    String re_id, income_id, et_total1, city_id1;
    CustomeProductAdapter ca;
    RecyclerView recyclerview;
    /**
     * Holds the ItemProduct rows that displayData rebuilds from CREATEPRODUCT; post_estimates will
     * not send while it is empty.
     */
    List<ItemProduct> list;
    ListView lv;
    Spinner countysp, type, taxsp, productsp, customer, genddersp, statesp, citysp, locationsp, sp, sp1, spinner_break;
    CheckBox chk1, chk2;
    TextView total, subtotal, tota_tax2;
    Button btn_save, btn_product, btn_cancle, btn_cancle1, btn_save1, btn_save_all, btn_search;
    /**
     * sum and sum1 are the subtotal and tax totals computed by displayData. total_tax is the tax
     * of the line item being edited; it is computed in the tax spinner and copied into the
     * inserted row's tax_amount column.
     */
    int sum1, sum, total_tax;
    LinearLayout lr_layout;
    /**
     * Two helpers are built over the same context: db serves the delete, insert and remove calls,
     * and controllerdb serves the read in displayData.
     */
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);
    ArrayList<Customer> customerslist = new ArrayList<>();
    List<String> custarray = new ArrayList<>();
    ArrayList<Tax> taxlist = new ArrayList<Tax>();
    List<String> taxarray = new ArrayList<>();
    /**
     * These lists are named after CREATEPRODUCT columns, but the insert shows that Username holds
     * the item description, Mailid the quantity and Age the line price. The lists run in parallel,
     * so index i in each belongs to the same row.
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    private ArrayList<Integer> tax_amo = new ArrayList<Integer>();
    private ArrayList<String> total_price = new ArrayList<String>();
    private ArrayList<String> tax_id_are = new ArrayList<String>();
    private ArrayList<String> tax_name_are = new ArrayList<String>();
    SQLiteDatabase database;
    private ArrayList<Product> productlistt = new ArrayList<Product>();
    List<String> productarray = new ArrayList<>();
    /**
     * The integer rate of the tax last selected, treated as a percentage when the tax amount is
     * computed.
     */
    int tax_rate;
    Dialog dialog, dialog1;
    AppPreference appPreference;
    int quantity;
    /**
     * Both date pickers share this calendar, so opening either picker starts from the date last
     * chosen in either field.
     */
    Calendar myCalendar = Calendar.getInstance();
    String descri = "";
    private TextView txt;
    private TextView txt_file;
    String[] countryarray = {"Select", "India"};
    String[] gender = {"Select", "Male", "Female"};
    String[] action = {"Set as Active", "Set as Inactive", "Delete"};
    List<String> sarray = new ArrayList<>();
    List<String> cityarraylist = new ArrayList<>();
    List<String> locationlist = new ArrayList<>();
    ArrayList<States> statesarray = new ArrayList<States>();
    ArrayList<City> cityarray = new ArrayList<City>();
    ArrayList<Location1> locationarray = new ArrayList<Location1>();
    /**
     * These two arrays fill the status and show-tax spinners of the tax dialog, each with an empty
     * entry at position 0.
     */
    String[] status = {"", "Active", "Inactive"};
    String[] arrayshowtax = {"", "Yes", "No"};
    TextView tv_spinner, textView;
    List<String> categoryarray = new ArrayList<>();
    List<String> actarray = new ArrayList<>();
    ArrayList<Category> categorylist = new ArrayList<Category>();
    ArrayList<Amount> amountlist = new ArrayList<Amount>();

    /**
     * Binds the estimate form, wires its buttons and date fields, empties CREATEPRODUCT, then
     * starts the customer, tax and next-number requests. onResume runs after this and calls
     * displayData, so the item list and totals are first drawn from the emptied table.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_product_estimate);
        appPreference = AppPreference.getInstance(CreateProductEstimates.this);
        // merchant_id is read once here and sent with nearly every request below; category_id is
        // read but the shown requests do not use it.
        merchant_id = appPreference.getData("merchant_id");

        category_id = appPreference.getData("category_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        estimate_no = (EditText) findViewById(R.id.estimate_no);
        lr_layout = (LinearLayout) findViewById(R.id.lr_layout);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // spdata starts as the customer placeholder text, which post_estimates treats as no
        // customer chosen. The customer spinner overwrites it on every selection.
        spdata = "Select Customer";
        total = (TextView) findViewById(R.id.total);
        customer = (Spinner) findViewById(R.id.customer);
        tota_tax2 = (TextView) findViewById(R.id.tota_tax);
        subtotal = (TextView) findViewById(R.id.subtotal);
        btn_product = (Button) findViewById(R.id.btn_product);
        lv = (ListView) findViewById(R.id.list);
        et4_date = (EditText) findViewById(R.id.tvDate);
        et5_expire = (EditText) findViewById(R.id.expire);
        et6 = (EditText) findViewById(R.id.sub);
        et7 = (EditText) findViewById(R.id.pso);
        et8 = (EditText) findViewById(R.id.footer);
        et9 = (EditText) findViewById(R.id.memo);
        btn_save_all = (Button) findViewById(R.id.btn_save_all);
        // Stops the parent view group from intercepting touches that start on the list, so the
        // list can scroll inside it. Returning false still lets the ListView handle the event
        // itself.
        lv.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox();
            }
        });
        // The header shows a string resource, and the back arrow closes this screen without
        // saving; the rows in CREATEPRODUCT stay until the next onCreate clears them.
        tvHeaderTitle.setText(getResources().getString(R.string.ce1));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All validation lives in post_estimates, so this button only forwards the tap.
                post_estimates();
            }

        });

        // Both date listeners copy the picked year, month and day into the shared calendar.
        // DatePicker's month is zero-based, like Calendar.MONTH, so it is stored unchanged.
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
        // Works like date but writes the expiry field through updateLabel1. Because the calendar
        // is shared, picking an expiry date also moves the starting point of the issue-date
        // picker.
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
        et4_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the date currently held in myCalendar, which is the current
                // date until the user has picked one.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateProductEstimates.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });
        et5_expire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same shared calendar, so after an issue date is chosen this picker
                // opens on that day.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateProductEstimates.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });
        // A tap on a row of lv asks for confirmation. The dialog cannot be dismissed by tapping
        // outside, and Delete passes the tapped list position, not a CREATEPRODUCT Id, to
        // db.remove.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                AlertDialog.Builder adb = new AlertDialog.Builder(
                        CreateProductEstimates.this);
                adb.setCancelable(false);
                adb.setTitle("Delete Product");
                adb.setMessage("Are you sure you want to delete this entry?");
                adb.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                db.remove(arg2);
                            }
                        });
                adb.setNegativeButton("Cancel ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = adb.create();
                alert.show();
            }
        });
        // A statement with no WHERE clause deletes every row, so each visit starts a new estimate
        // with no line items left from a previous one. This must run before onResume calls
        // displayData, which lifecycle order guarantees.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCT");
        // The three requests share the app's Volley queue and can still finish in any order;
        // each callback only fills its own views and fields.
        getcustomer();
        get_tax();
        getdata_number();
    }

    /**
     * Asks the server for the next estimate number and shows it in estimate_no; post_estimates
     * later sends that text as number. The progress dialog is dismissed on success, on a
     * non-success status and on a network error. A reply that is not JSON is caught after the
     * dismiss has already run.
     */
    public void getdata_number() {
        ProgressDialog.showProgressDialog(CreateProductEstimates.this, "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.get_next_number),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                // next_id is shown exactly as received; the user can still edit
                                // estimate_no before saving.
                                String next_id = jsonObject.getString("next_id");
                                estimate_no.setText(next_id);
                            } else {
                                ProgressDialog.dismissProgressDialog();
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
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("get_of", "estimates");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // getParams runs only when Volley builds the request body, so every value put there is read at send time, not when the
        // request object is created.
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(postRequest);
    }

    /**
     * Formats the calendar as two-digit month, two-digit day and four-digit year separated by
     * slashes. Locale.US keeps the digits and separators the same whatever the device locale.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et4_date.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Uses the same format as updateLabel; the two methods differ only in which EditText they
     * fill.
     */
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et5_expire.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Runs displayData on every resume, so the item list and totals are rebuilt from CREATEPRODUCT
     * after onCreate and again whenever the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        displayData();
        super.onResume();
    }

    /**
     * Opens the line-item dialog. It rebinds et1 to et3, et_amt, et_total, taxsp and productsp to
     * this dialog's views, loads products and taxes into its spinners, and on save writes one
     * CREATEPRODUCT row from the current values. The local dialog shadows the dialog field, so its
     * cancel and save handlers close only this dialog.
     */
    private void AddNewServiceDialogBox() {
        final Dialog dialog = new Dialog(CreateProductEstimates.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product_estimate);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        et1 = (EditText) dialog.findViewById(R.id.descr);
        et2 = (EditText) dialog.findViewById(R.id.qua);
        et3 = (EditText) dialog.findViewById(R.id.price);
        et_amt = (EditText) dialog.findViewById(R.id.tax_amout);
        et_total = (EditText) dialog.findViewById(R.id.total);
        taxsp = (Spinner) dialog.findViewById(R.id.tax);
        productsp = (Spinner) dialog.findViewById(R.id.product);
        btn_save = (Button) dialog.findViewById(R.id.btn_save);
        ((Button) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Recomputes the line price whenever the quantity changes, as the typed quantity times
        // product_price, which the product spinner sets. For a unit price of 120 and a quantity of
        // 3 the price field becomes 360. An empty quantity or a non-integer price makes parseInt
        // throw; the exception is caught and the price field keeps its old value.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int a1 = Integer.parseInt(et2.getText().toString());
                    // Despite its name, quantity holds the unit price parsed from product_price;
                    // the typed quantity is a1.
                    quantity = Integer.parseInt(product_price);
                    int i = quantity * a1;
                    et3.setText(Integer.toString(i));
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

        // The price, tax and total fields stay editable, so the user can overwrite the computed
        // values before saving.
        et3.setEnabled(true);
        et_total.setEnabled(true);
        et_amt.setEnabled(true);
        // A new line starts with no tax until one is picked for it.
        total_tax = 0;
        // Both requests fill this dialog's spinners, because productsp and taxsp were rebound
        // above before the responses arrive.
        getproduct();
        get_tax();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                database = db.getWritableDatabase();
                // Column names do not describe their contents: Username stores the description,
                // Mailid the quantity, Age the line price and tax_name the tax's option_value.
                // tax_amount takes the total_tax field from the last tax selection rather than the
                // et_amt text, and total_amount takes the et_total text.
                database.execSQL("INSERT INTO CREATEPRODUCT(Username,Mailid,Age,product_id,product_name,tax_amount,total_amount,tax_id,tax_name)VALUES(?,?,?,?,?,?,?,?,?)",
                        new Object[]{String.valueOf(et1.getText()), String.valueOf(et2.getText()), String.valueOf(et3.getText()),
                                String.valueOf(product_id), String.valueOf(product_name), String.valueOf(total_tax),
                                String.valueOf(et_total.getText()), String.valueOf(taxid), String.valueOf(option_value)});
                Toast.makeText(CreateProductEstimates.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // Refreshing before closing keeps the list and the three totals in step with the
                // row just inserted.
                displayData();
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Rebuilds everything derived from CREATEPRODUCT. It clears the running sums, the accumulator
     * strings and the parallel lists, then reads every row into those lists and into a new
     * ItemProduct list for the RecyclerView. Finally it joins each column into an @@-separated
     * string for post_estimates and writes the subtotal, tax and total into their views.
     */
    public void displayData() {
        // The sums and accumulators are reset because the joins below append to them. The trimmed
        // results (pid2, pname3 and the rest) are assigned only inside the loops, so when the
        // table is empty they are left as they were.
        sum1 = 0;
        sum = 0;
        tax_id_are1 = "";
        tax_name_are1 = "";
        pid = "";
        pname = "";
        item_qauntity = "";
        item_descr = "";
        item_price = "";
        tax_amt1 = "";
        list = new ArrayList<>();
        database = controllerdb.getReadableDatabase();
        // Reads every line item with no ORDER BY; the row order decides the order of the entries
        // inside each joined string.
        Cursor cursor = database.rawQuery("SELECT * FROM  CREATEPRODUCT", null);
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
        // moveToFirst returns false on an empty table, so no row is added and the adapter below
        // receives an empty list.
        if (cursor.moveToFirst()) {
            do {
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                Name.add(cursor.getString(cursor.getColumnIndex("Username")));
                MailId.add(cursor.getString(cursor.getColumnIndex("Mailid")));
                // Age and tax_amount are read with getInt, so these columns feed integers into the
                // sums below, and any fractional part is lost.
                Age.add(cursor.getInt(cursor.getColumnIndex("Age")));
                product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                productname.add(cursor.getString(cursor.getColumnIndex("product_name")));
                tax_amo.add(cursor.getInt(cursor.getColumnIndex("tax_amount")));
                tax_id_are.add(cursor.getString(cursor.getColumnIndex("tax_id")));
                tax_name_are.add(cursor.getString(cursor.getColumnIndex("tax_name")));

                // Each ItemProduct mirrors the same row for CustomeProductAdapter, with qty taken
                // from Mailid and price from Age.
                ItemProduct cb = new ItemProduct();
                cb.id = cursor.getString(cursor.getColumnIndex("Id"));
                cb.name = cursor.getString(cursor.getColumnIndex("Username"));
                cb.qty = cursor.getString(cursor.getColumnIndex("Mailid"));
                cb.price = cursor.getInt(cursor.getColumnIndex("Age"));
                cb.product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                cb.product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                cb.tax_amt = cursor.getInt(cursor.getColumnIndex("tax_amount"));
                cb.tax_id = cursor.getString(cursor.getColumnIndex("tax_id"));
                cb.tax_name = cursor.getString(cursor.getColumnIndex("tax_name"));
                list.add(cb);

            } while (cursor.moveToNext());

        }
        // A new adapter and layout manager are set on every call, so the RecyclerView always shows
        // the list built in this call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreateProductEstimates.this);

        ca = new CustomeProductAdapter(CreateProductEstimates.this, list);
        recyclerview.setAdapter(ca);
        recyclerview.setLayoutManager(linearLayoutManager);

        // The cursor is closed only after the adapter is set; the adapter receives the copied
        // ItemProduct objects, not the cursor.
        cursor.close();
        // Each loop appends an entry and @@ to its accumulator, blanks any literal null that a
        // null entry produced, then drops the last two characters to remove the trailing @@. Only
        // the last pass's result remains. For product ids 5 and 9, pid becomes 5@@9@@, pid1 stays
        // the same and pid2 is 5@@9. For entries null and 7, null@@7@@ becomes @@7@@ and then @@7.
        for (int j = 0; j < product_id1.size(); j++) {
            pid = pid + product_id1.get(j) + "@@";
            pid1 = pid.replace("null", "");
            pid2 = pid1.substring(0, pid1.length() - 2);
        }
        // Joins the product names the same way into pname3, which post_estimates sends as
        // item_name.
        for (int i = 0; i < productname.size(); i++) {
            pname = pname + productname.get(i) + "@@";
            pname2 = pname.replace("null", "");
            pname3 = pname2.substring(0, pname2.length() - 2);
        }
        // The Name list holds the descriptions, so item_descr4 is the joined description list sent
        // as item_desc.
        for (int j = 0; j < Name.size(); j++) {
            item_descr = item_descr + Name.get(j) + "@@";
            item_descr1 = item_descr.replace("null", "");
            item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);
        }
        // The MailId list holds the quantities, so item_qauntity2 is the joined quantity list sent
        // as item_qty, for example 3@@1.
        for (int j = 0; j < MailId.size(); j++) {
            item_qauntity = item_qauntity + MailId.get(j) + "@@";
            item_qauntity1 = item_qauntity.replace("null", "");
            item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);
        }
        // sum adds the line prices. For rows priced 360 and 200 it comes to 560, and item_price2
        // becomes 360@@200.
        for (int i = 0; i < Age.size(); i++) {
            sum += Age.get(i);
            item_price = item_price + String.valueOf(Age.get(i)) + "@@";
            item_price1 = item_price.replace("null", "");
            item_price2 = item_price1.substring(0, item_price1.length() - 2);


        }
        // sum1 adds the stored tax amounts in the same way. tax_amt2 keeps the trailing @@ and
        // tax_amt3 drops it; for taxes of 45 and 0 they are 45@@0@@ and 45@@0.
        for (int j = 0; j < tax_amo.size(); j++) {
            sum1 += tax_amo.get(j);
            tax_amt1 = tax_amt1 + String.valueOf(tax_amo.get(j)) + "@@";
            tax_amt2 = tax_amt1.replace("null", "");
            tax_amt3 = tax_amt2.substring(0, tax_amt2.length() - 2);
        }

        // tax_id_are3 and tax_name_are3 are the trimmed joins; tax_id_are2 and tax_name_are2 still
        // end with @@.
        for (int k = 0; k < tax_id_are.size(); k++) {
            tax_id_are1 = tax_id_are1 + tax_id_are.get(k) + "@@";
            tax_id_are2 = tax_id_are1.replace("null", "");
            tax_id_are3 = tax_id_are2.substring(0, tax_id_are2.length() - 2);
        }
        for (int l = 0; l < tax_name_are.size(); l++) {
            tax_name_are1 = tax_name_are1 + tax_name_are.get(l) + "@@";
            tax_name_are2 = tax_name_are1.replace("null", "");
            tax_name_are3 = tax_name_are2.substring(0, tax_name_are2.length() - 2);
        }

        // The total is the subtotal plus the tax, so 560 and 45 give 605. post_estimates sends the
        // text of these three views as subtotal, total_tax and total.
        subtotal.setText(Integer.toString(sum));
        tota_tax2.setText(Integer.toString(sum1));
        total.setText(Integer.toString(sum + sum1));
    }

    /**
     * Opens the new-customer dialog and stores it in the dialog field, so post_data can close it
     * after a successful save. It rebinds et1 to et5 to the customer form and fills the country
     * and gender spinners from fixed arrays. It also starts the state request, which chains into
     * city and location loading.
     */
    private void AddNewServiceDialogBox1() {
        dialog = new Dialog(CreateProductEstimates.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        // btn_search is bound to the cancel button of this layout and only closes the dialog.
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

        // The country spinner's listener does nothing; the country sent by post_data is a fixed
        // id, not this selection.
        countysp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        genddersp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, gender));
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                // genderstr1 receives the chosen text, the Select placeholder included, and
                // post_data reads it when it builds the request.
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
        // Fills this dialog's state spinner. Selecting a state then loads cities, and selecting a
        // city loads locations, so the three spinners fill one after another.
        getstates();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure: first name, last name, a
                // mobile of exactly 10 characters after trimming (9 or 11 fail), then email. The
                // address is not checked, and the mobile length is the only format rule.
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

    /**
     * Posts the new customer. On a success status it reloads the
     * customer spinner, shows the server's msg and closes the customer dialog. On any other status
     * it shows msg and leaves the dialog open so the user can correct the fields.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(CreateProductEstimates.this, "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            String msg = jsonObject.getString("msg");
                            if (message.equals("success")) {
                                getcustomer();
                                Toast.makeText(CreateProductEstimates.this, msg.toString(), Toast.LENGTH_SHORT).show();
                                dialog.cancel();
                            } else {
                                ProgressDialog.dismissProgressDialog();
                                Toast.makeText(CreateProductEstimates.this, msg.toString(), Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(CreateProductEstimates.this, "Customer not added", Toast.LENGTH_SHORT).show();
                        // For a server error that has a body, the body is decoded with the charset
                        // named in the response headers (utf-8 if none is given) and parsed as
                        // JSON. The parsed object is not kept.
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
                                e2.printStackTrace();
                            }
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    {
                        params.put("merchant_id", merchant_id);
                        params.put("first_name", et1.getText().toString());
                        params.put("last_name", et2.getText().toString());
                        params.put("address", et3.getText().toString());
                        params.put("mobile", et4.getText().toString());
                        params.put("email", et5.getText().toString());
                        // The username and password fields of the form are not read; empty strings
                        // are always sent for them.
                        params.put("username", "");
                        params.put("password", "");
                        // country_id is the same fixed value that getstates sends, so states,
                        // cities and locations all belong to that one country.
                        params.put("country_id", "101");
                        params.put("action", "insert");
                        params.put("user_id","");
                        // If the gender spinner never reported a selection, genderstr1 is null and
                        // equals throws. The catch below still returns params, but without the
                        // keys that would have been added after this point.
                        if (!genderstr1.equals("Select")) {
                            params.put("gender", genderstr1);
                        } else {
                            params.put("gender", "");
                        }
                        // A state, city or location that was never selected is sent as 0 instead
                        // of being left out.
                        if (sataid != null) {
                            params.put("state_id", sataid);
                        } else {
                            params.put("state_id","0");
                        }
                        if (cityid != null) {
                            params.put("city_id", cityid);
                        } else {
                            params.put("city_id","0");
                        }
                        if (location_id != null) {
                            params.put("location_id", location_id);
                        } else {
                            params.put("location_id", "0");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
               return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(postRequest);
    }

    /**
     * Opens the new-tax dialog in the shared dialog field, which post_tax closes on success. The
     * lrsp1 and lrsp2 rows are hidden. The sp and sp1 spinners still get adapters and copy each
     * selection into tv_spinner and textView.
     */
    private void AddNewTaxDialogBox() {

        dialog = new Dialog(CreateProductEstimates.this);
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

        // getApplicationContext is used for these adapters, while the other spinners on this
        // screen use the activity as their context.
        ArrayAdapter<String> rydpr = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        rydpr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(rydpr);

        ArrayAdapter<String> opr = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        opr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(opr);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                String department1 = sp.getSelectedItem().toString();
                tv_spinner.setText(department1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                String department1 = sp1.getSelectedItem().toString();
                textView.setText(department1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // cd1 to cd5 point at this dialog's name, abbreviation, rate, number and description fields.
        cd1 = (EditText) dialog.findViewById(R.id.etServiceName);
        cd2 = (EditText) dialog.findViewById(R.id.abb);
        cd3 = (EditText) dialog.findViewById(R.id.taxrate);
        cd4 = (EditText) dialog.findViewById(R.id.taxnumber);
        cd5 = (EditText) dialog.findViewById(R.id.taxdecription);
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_cancle = (Button) dialog.findViewById(R.id.btnCancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All five fields are required. The first empty one gets the error and focus, and
                // post_tax runs only when none of them is empty.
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
     * Posts a new tax.
     * Only a success status counts as saved: then the tax list is reloaded and the dialog is
     * closed. A network error only dismisses the progress dialog.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(CreateProductEstimates.this, "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ProgressDialog.dismissProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("status").equals("success")) {
                                Toast.makeText(CreateProductEstimates.this, "Tax Add Successfully",
                                        Toast.LENGTH_LONG).show();
                                get_tax();
                                dialog.cancel();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ProgressDialog.dismissProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The rate is sent as typed; the server receives text, and the tax spinner later
                // reads tax_rate back with getInt.
                params.put("merchant_id", merchant_id);
                params.put("tax_name", cd1.getText().toString());
                params.put("abbreviation", cd2.getText().toString());
                params.put("tax_rate", cd3.getText().toString());
                params.put("description", cd5.getText().toString());
                params.put("tax_number", cd4.getText().toString());
                return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(postRequest);
    }

    /**
     * Loads states for the fixed country into statesp. This call adds the Select State placeholder
     * and then the states, in response order, to both sarray and statesarray. A spinner position
     * therefore indexes statesarray directly: position 3 is the third state in
     * the response.
     */
    public void getstates() {
        StringRequest putRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            statesarray = new ArrayList<>();
                            sarray = new ArrayList<>();
                            States s = new States();
                            s.setStatename("Select State");
                            sarray.add("Select State");
                            statesarray = new ArrayList<States>();
                            statesarray.add(s);
                            if (message.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        States sta = new States();
                                        sta.setStateid(object.getString("state_id"));
                                        sta.setStatename(object.getString("state_name"));
                                        statesarray.add(sta);
                                        sarray.add(object.getString("state_name"));
                                    }
                                    // The adapter and listener are attached only when the status
                                    // is success, so on any other status the state spinner stays
                                    // empty.
                                    statesp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                                    statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                        @Override
                                        public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                                            statestr = statesp.getSelectedItem().toString();
                                            // Any position, the placeholder included, stores that
                                            // entry's id in sataid and state_id1 and starts getcity.
                                            // getcity reads sataid when Volley builds its request
                                            // body.
                                            if (statesarray != null && !statesarray.equals("")) {
                                                States pvo = statesarray.get(position);
                                                sataid = pvo.getStateid();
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The state list is requested for the same fixed country id that post_data sends.
                params.put("country_id", "101");
                return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(putRequest);
    }

    /**
     * Loads cities for the current sataid into citysp, built the same way as getstates: the Select
     * City placeholder first in both lists, then the cities in response order. Choosing a city
     * stores its id in cityid and city_id1 and starts getlocation.
     */
    public void getcity() { //City Code
        StringRequest putRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            cityarray = new ArrayList<>();
                            cityarraylist = new ArrayList<>();
                            City c = new City();
                            c.setCityname("Select City");
                            cityarraylist.add("Select City");
                            cityarray = new ArrayList<City>();
                            cityarray.add(c);
                            if (message.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        City cit = new City();
                                        cit.setCityid(object.getString("city_id"));
                                        cit.setCityname(object.getString("city_name"));
                                        cityarray.add(cit);
                                        cityarraylist.add(object.getString("city_name"));
                                    }
                                    citysp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                                    citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                        @Override
                                        public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                                            citystr = citysp.getSelectedItem().toString();
                                            if (cityarray != null && !cityarray.isEmpty()) {
                                                City cvi = cityarray.get(position);
                                                cityid = cvi.getCityid();
                                                city_id1 = cityid;
                                                getlocation();
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // state_id comes from the state selection that started this load.
                params.put("state_id", sataid);
                return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(putRequest);
    }

    /**
     * Loads locations for the current cityid into locationsp in the same way and ends the cascade.
     * Choosing a location only stores its id in location_id and location_id1; post_data sends location_id.
     */
    public void getlocation() {  //Location Code
        StringRequest putRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            locationarray = new ArrayList<>();
                            locationlist = new ArrayList<>();
                            Location1 loc = new Location1();
                            loc.setLocationname("Select Location");
                            locationlist.add("Select Location");
                            locationarray = new ArrayList<Location1>();
                            locationarray.add(loc);
                            if (message.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Location1 loc1 = new Location1();
                                        loc1.setLoc_id(object.getString("location_id"));
                                        loc1.setLocationname(object.getString("location_name"));
                                        locationarray.add(loc1);
                                        locationlist.add(object.getString("location_name"));
                                    }
                                    locationsp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                                    locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                        @Override
                                        public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                                            locationstr = locationsp.getSelectedItem().toString();
                                            if (locationarray != null && !locationarray.isEmpty()) {
                                                Location1 locvi = locationarray.get(position);
                                                location_id = locvi.getLoc_id();
                                                location_id1 = location_id;
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }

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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // city_id comes from the city whose selection started this load.
                params.put("city_id", cityid);
                return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(putRequest);
    }

    /**
     * Opens the new-product dialog in the dialog1 field, which post_product_data closes on
     * success. It rebinds countysp, statesp and citysp to this layout's income, expense and tax
     * spinners, hides the unused sections and the minutes field, then loads income categories into
     * countysp.
     */
    private void AddNewProductDialogBox() {
        dialog1 = new Dialog(CreateProductEstimates.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.add_product_services_dialog);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1_name = (EditText) dialog1.findViewById(R.id.name);
        et2_decr = (EditText) dialog1.findViewById(R.id.decription);
        et3_price = (EditText) dialog1.findViewById(R.id.price);
        et4 = (EditText) dialog1.findViewById(R.id.minut);
        btn_save1 = (Button) dialog1.findViewById(R.id.btnSave);
        btn_cancle1 = (Button) dialog1.findViewById(R.id.btnCancel);
        // From here on countysp means this dialog's income spinner, so get_income fills this one
        // and not the customer dialog's country spinner.
        countysp = (Spinner) dialog1.findViewById(R.id.income);
        statesp = (Spinner) dialog1.findViewById(R.id.expence);
        citysp = (Spinner) dialog1.findViewById(R.id.tax);
        type = (Spinner) dialog1.findViewById(R.id.producttype);
        chk1 = (CheckBox) dialog1.findViewById(R.id.checkbox);
        chk2 = (CheckBox) dialog1.findViewById(R.id.checkbox1);
        final RelativeLayout lrl1 = (RelativeLayout) dialog1.findViewById(R.id.lrl1);
        LinearLayout lrl2 = (LinearLayout) dialog1.findViewById(R.id.lrl2);
        LinearLayout lr3 = (LinearLayout) dialog1.findViewById(R.id.lr3);
        RelativeLayout lr4 = (RelativeLayout) dialog1.findViewById(R.id.lr4);
        RelativeLayout lr5 = (RelativeLayout) dialog1.findViewById(R.id.lr5);
        RelativeLayout lr6 = (RelativeLayout) dialog1.findViewById(R.id.lr6);
        lrl1.setVisibility(View.GONE);
        lrl2.setVisibility(View.GONE);
        lr3.setVisibility(View.GONE);
        lr6.setVisibility(View.GONE);
        lr4.setVisibility(View.GONE);
        lr5.setVisibility(View.GONE);
        et4.setVisibility(View.GONE);

        Spinner spinner = (Spinner) dialog1.findViewById(R.id.status);

        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.cancel();
            }
        });
        // get_income fills countysp asynchronously; income_id takes an income category id only
        // after a selection is reported.
        get_income();
        btn_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Name, description and price are required, and the first empty one gets the error
                // and focus. The price is not checked for being numeric here.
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
     * Posts the new product. On success it reloads the product
     * spinner of the line-item dialog and closes this dialog. On a non-success status the dialog
     * stays open, and on a network error only the progress dialog is dismissed.
     */
    public void post_product_data() {
        ProgressDialog.showProgressDialog(CreateProductEstimates.this, "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_product),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                Toast.makeText(CreateProductEstimates.this, " Product Added successfully", Toast.LENGTH_SHORT).show();
                                getproduct();
                                dialog1.cancel();
                            } else {
                                ProgressDialog.dismissProgressDialog();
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
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }


                    }
                }
        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {

                    // A new product is sent with an empty product_id and category 0.
                    // income_account is whatever income_id holds, set by the income spinner, and an
                    // empty string when it has not set it.
                    params.put("product_id", "");
                    params.put("merchant_id", merchant_id);
                    params.put("category_id", "0");
                    params.put("name", et1_name.getText().toString());
                    params.put("description", et2_decr.getText().toString());
                    params.put("price", et3_price.getText().toString());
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
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(postRequest);
    }

    /**
     * Loads the merchant's categories and keeps only those whose category_type is income, ignoring
     * case. Position 0 of both lists is the Select Income placeholder, whose id is empty, so
     * choosing it sets income_id to an empty string. Position n is the nth income
     * category.
     */
    public void get_income() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.actcategory),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                categoryarray = new ArrayList<>();
                                Category pv = new Category();
                                pv.setId("");
                                categoryarray.add("Select Income");
                                categorylist = new ArrayList<Category>();
                                categorylist.add(pv);

                                {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Category catdb = new Category();
                                        // Skipped categories leave no gap, because kept ones are
                                        // appended. With the types income, expense and Income, the
                                        // first and third categories land at spinner positions 1
                                        // and 2.
                                        if (object.getString("category_type").equalsIgnoreCase("income")) {
                                            catdb.setId(object.getString("id"));
                                            catdb.setName(object.getString("category_name"));
                                            categorylist.add(catdb);
                                            categoryarray.add(object.getString("category_name"));
                                        }
                                    }
                                }
                                countysp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, categoryarray));
                                countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                                        if (categorylist != null && !categorylist.isEmpty()) {
                                            Category country12 = categorylist.get(position);
                                            income_id = country12.getid();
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
                }
        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(postRequest);
    }

    /**
     * Loads the merchant's products into productsp of the line-item dialog. On success the spinner
     * shows Select Product, then + Add product, then each product, while productlistt holds one
     * placeholder followed by the products. Spinner position p therefore maps to productlistt
     * index p minus 1, so position 2 is the first product. Any other status gives only two fixed
     * entries.
     */
    public void getproduct() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.get_product_invoice),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                productarray = new ArrayList<>();
                                Product pv = new Product();
                                pv.setName("Select Product");
                                productarray.add("Select Product");
                                productarray.add("+ Add product");
                                productlistt = new ArrayList<Product>();
                                productlistt.add(pv);

                                {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        Product catdb = new Product();
                                        catdb.setId(object.getString("product_id"));
                                        catdb.setName(object.getString("product_name"));
                                        // The unit price comes from the product's cost field; the
                                        // quantity watcher later parses it as an integer.
                                        catdb.setPrice(object.getString("cost"));
                                        productlistt.add(catdb);
                                        productarray.add(object.getString("product_name"));
                                    }
                                }

                                productsp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                                productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                                        product_item = productsp.getSelectedItem().toString();

                                        // Choosing the add entry opens the new-product dialog. The
                                        // steps below still run for it, and position 1 maps to the
                                        // placeholder at index 0.
                                        if (product_item.equalsIgnoreCase("+ Add product")) {
                                            AddNewProductDialogBox();
                                        }

                                        if (productlistt != null && !productlistt.isEmpty()) {
                                            if (!product_item.equals("Select Product")) {
                                                Product country12 = productlistt.get(position - 1);
                                                product_id = country12.getid();
                                                product_price = country12.getPrice();
                                                product_name = country12.getName();
                                                // Picking a product resets the quantity to 1 and the
                                                // price to the unit price. Setting the quantity also
                                                // fires the quantity watcher, which multiplies 1 by
                                                // the same unit price and arrives at the same value.
                                                et2.setText("1");
                                                et3.setText(product_price);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                // Without a success status, the spinner still offers + Add New
                                // Item, so a product can be created from here. The same position
                                // minus 1 lookup applies, and only the placeholder can be found.
                                productarray = new ArrayList<>();
                                Product pv = new Product();
                                pv.setName("Select Item");
                                productarray.add("Select Item");
                                productarray.add("+ Add New Item");
                                productlistt = new ArrayList<Product>();
                                productlistt.add(pv);

                                productsp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                                productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                                        product_item = productsp.getSelectedItem().toString();

                                        if (product_item.equalsIgnoreCase("+ Add New Item")) {
                                            AddNewProductDialogBox();
                                        }

                                        if (productlistt != null && !productlistt.isEmpty()) {
                                            if (!product_item.equals("Select Item")) {
                                                Product country12 = productlistt.get(position - 1);
                                                product_id = country12.getid();
                                                product_price = country12.getPrice();
                                                product_name = country12.getName();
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("get_of", "product_sale");

                return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(postRequest);
    }

    /**
     * Loads the merchant's customers into the customer spinner: Select Customer and + Add Customer
     * first, then the customers. customerslist has a single placeholder, so spinner position p is
     * customerslist index p minus 1, and position 2 is the first customer. This runs at start and
     * again after post_data saves a customer.
     */
    public void getcustomer() {
        StringRequest putRequest = new StringRequest(Request.Method.POST, getString(R.string.getcustomer),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                custarray = new ArrayList<>();
                                Customer c = new Customer();
                                c.setC_name("Select Customer");
                                custarray.add("Select Customer");
                                custarray.add("+ Add Customer");
                                customerslist = new ArrayList<Customer>();
                                customerslist.add(c);

                                {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        Customer catdb = new Customer();
                                        catdb.setC_id(object.getString("id"));
                                        catdb.setC_name(object.getString("full_name"));
                                        customerslist.add(catdb);
                                        custarray.add(object.getString("full_name"));
                                    }
                                }
                                // Only a success status attaches the adapter, so on any other
                                // reply the spinner stays empty and spdata keeps its placeholder
                                // value.
                                customer.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                                customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                                        spdata = customer.getSelectedItem().toString();
                                        // The add entry opens the customer dialog. Because its
                                        // text is not Select Customer, it also passes the check
                                        // below, and position 1 resolves to the placeholder at
                                        // index 0.
                                        if (spdata.equalsIgnoreCase("+ Add Customer")) {
                                            AddNewServiceDialogBox1();
                                        }
                                        if (customerslist != null && !customerslist.isEmpty()) {
                                            if (!spdata.equals("Select Customer")) {
                                                Customer vi = customerslist.get(position - 1);
                                                // re_id gets the customer id that post_estimates
                                                // sends as customer_id.
                                                re_id = vi.getC_id();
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
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(putRequest);
    }

    /**
     * Loads the merchant's taxes into taxsp: Select and + Add Tax first, then the tax names.
     * taxlist gets one placeholder followed by each tax with its id, name, option value and
     * integer rate. This runs at start, when the line-item dialog opens, and after post_tax saves
     * a tax.
     */
    public void get_tax() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                taxarray = new ArrayList<>();
                                Tax pv = new Tax();
                                pv.setTax_name("Select");
                                taxarray.add("Select");
                                taxarray.add("+ Add Tax");
                                taxlist = new ArrayList<Tax>();
                                taxlist.add(pv);

                                {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);

                                        Tax catdb = new Tax();
                                        catdb.setTax_id(object.getString("tax_id"));
                                        catdb.setTax_name(object.getString("tax_name"));
                                        catdb.setOption_value(object.getString("option_value"));
                                        // getInt throws on a rate that is not a number; the catch
                                        // outside the loop then skips the adapter setup below, and
                                        // the spinner keeps its old entries.
                                        catdb.setTax_rate(object.getInt("tax_rate"));
                                        taxlist.add(catdb);
                                        taxarray.add(object.getString("tax_name"));
                                    }
                                }
                                taxsp.setAdapter(new ArrayAdapter<String>(CreateProductEstimates.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                                taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                                        taxname = taxsp.getSelectedItem().toString();

                                        if (taxname.equalsIgnoreCase("+ Add Tax")) {
                                            // The add entry opens the tax dialog, and processing
                                            // still continues through the steps below.
                                            AddNewTaxDialogBox();
                                        }
                                        if (taxlist != null && !taxlist.isEmpty()) {

                                            // taxid, option_value and tax_rate are read from
                                            // taxlist at the spinner's position minus 1; the
                                            // first two entries map to the placeholder.
                                            Tax catdb = taxlist.get(position > 0 ? position - 1 : 0);
                                            taxid = catdb.getTax_id();
                                            option_value = catdb.getOption_value();
                                            tax_rate = catdb.getTax_rate();
                                            try {
                                                // The line price in et3 is the base for the tax. A
                                                // price of 250 at a rate of 18 gives 4500 / 100 =
                                                // 45, and integer division truncates, so 199 at 5
                                                // gives 995 / 100 = 9. An empty or non-integer price
                                                // makes parseInt throw; the catch then leaves
                                                // total_tax and the tax field at their earlier
                                                // values.
                                                et_total1 = et3.getText().toString();
                                                int total_amt = Integer.parseInt(et_total1);
                                                // tax is a percentage of the amount
                                                total_tax = total_amt * tax_rate / 100;
                                                et_amt.setText("" + total_tax);
                                                // The total field receives the line price itself,
                                                // not the price plus tax; tax is added only in
                                                // displayData's totals.
                                                et_total.setText("" + et_total1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The chosen text, the placeholder and add entries
                                        // included, is saved to preferences under the key tax on
                                        // every selection.
                                        appPreference.saveData("tax", taxname);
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
                }
        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        AppRequestQueue.getInstance(CreateProductEstimates.this).add(postRequest);
    }

    /**
     * The checks run in order: a customer chosen (spdata is not a placeholder entry), an issue date,
     * an expiry date, then at least one line item in list. Only the first failing check is
     * reported, and the post is built only when all of them pass.
     */
    public void post_estimates() {
        if (spdata.equals("Select Customer") || spdata.equalsIgnoreCase("+ Add Customer")) {
            Toast.makeText(CreateProductEstimates.this, " Please select customer", Toast.LENGTH_SHORT).show();
        } else if (et4_date.getText().toString().equals("")) {
            et4_date.setError("Enter date");
            et4_date.requestFocus();
        } else if (et5_expire.getText().toString().equals("")) {
            et5_expire.setError("Enter expire date");
            et5_expire.requestFocus();
        } else {
            if (list.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please add the product",
                        Toast.LENGTH_SHORT).show();

            } else {

                ProgressDialog.showProgressDialog(CreateProductEstimates.this, "");
                // On a success status this opens ProductEstimates. On a non-success status only
                // the progress dialog is dismissed, and the form stays as it is.
                StringRequest userInstall = new StringRequest(Request.Method.POST, getString(R.string.add_product_estimate), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("status");
                            if (message.equals("success")) {
                                Intent intent = new Intent(CreateProductEstimates.this, ProductEstimates.class);
                                Toast.makeText(CreateProductEstimates.this, " Save Estimates successfully", Toast.LENGTH_SHORT).show();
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
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        try {
                            // The totals come from the TextViews that displayData last filled, and
                            // the item keys from the @@-joined strings it built, so they match the
                            // rows shown in the list.
                            params.put("merchant_id", merchant_id);
                            // customer_id is whatever re_id holds at send time, normally the id
                            // from the customer spinner.
                            params.put("customer_id", re_id);
                            params.put("cr_date", et4_date.getText().toString());
                            params.put("exp_date", et5_expire.getText().toString());
                            params.put("subheading", et6.getText().toString());
                            params.put("poso_no", et7.getText().toString());
                            params.put("footer_txt", et8.getText().toString());
                            params.put("memo_txt", et9.getText().toString());
                            params.put("subtotal", subtotal.getText().toString());
                            params.put("total", total.getText().toString());
                            params.put("total_tax", tota_tax2.getText().toString());
                            params.put("item_id", pid2);
                            params.put("item_desc", item_descr4);
                            params.put("item_qty", item_qauntity2);
                            // item_cost and item_price both send item_price2, the joined line
                            // prices, for example 360@@200.
                            params.put("item_cost", item_price2);
                            params.put("item_price", item_price2);
                            params.put("item_name", pname3);
                            // number is the estimate_no text, which getdata_number filled and
                            // which the user may have edited.
                            params.put("number", estimate_no.getText().toString());
                            // When a join was never assigned, because the table never had rows,
                            // the three tax keys are sent as empty strings instead of null.
                            if (tax_id_are3 != null) {
                                params.put("item_tax", tax_id_are3);
                            } else {
                                params.put("item_tax", "");
                            }
                            if (tax_name_are3 != null) {
                                params.put("item_tax_name", tax_name_are3);
                            } else {
                                params.put("item_tax_name", "");
                            }
                            if (tax_amt3 != null) {
                                params.put("item_tax_amt", tax_amt3);
                            } else {
                                params.put("item_tax_amt", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };

                // As with the other requests, the values above are read only when this queue sends
                // the request.
                AppRequestQueue.getInstance(CreateProductEstimates.this).add(userInstall);
            }
        }
    }
}
