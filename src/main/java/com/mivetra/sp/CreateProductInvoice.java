/*
 * Builds an invoice on one screen. Line items are kept in a local SQLite table,
 * CREATEPRODUCTINVOICE, and the whole invoice is posted to a server with Volley in one request.
 * onCreate empties that table and loads customers, taxes and the next invoice number. onResume
 * then calls displayData, which reads every row back, fills the RecyclerView, totals the amounts
 * and joins each column into "@@"-separated strings. The add-item dialog fills product and tax
 * spinners from the server and writes one row per save, while side dialogs create customers, taxes
 * and products remotely and reload the matching spinner. Many fields, such as et1 to et9, the
 * spinners and params, are shared and rebound by whichever dialog opened last.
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
import com.mivetra.sp.Adapter.CustomeProductAdapter1;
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
 * Every network call goes through the app's one shared request queue, and Volley delivers
 * responses on the main thread, so the listeners below update views directly.
 */
public class CreateProductInvoice extends AppCompatActivity {

    private ImageView ivBackButton;
    private TextView txt_file;
    /**
     * ca is rebuilt on every displayData call over a fresh list, so it always reflects the whole
     * table as read at that moment.
     */
    CustomeProductAdapter1 ca;
    /**
     * product_id1 through tax_name_are hold one entry per table row. They are filled in the same
     * cursor loop, so index k in each list describes the same row, and they are cleared at the
     * start of every read.
     */
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    /**
     * tax_amo holds the tax_amount column read as int; displayData adds these up into sum1.
     */
    private ArrayList<Integer> tax_amo = new ArrayList<Integer>();
    private ArrayList<String> total_price = new ArrayList<String>();
    private ArrayList<String> tax_id_are = new ArrayList<String>();
    private ArrayList<String> tax_name_are = new ArrayList<String>();
    /**
     * productlistt keeps a placeholder at index 0 and the products from index 1. productarray has
     * two labels before the product names, so spinner position i pairs with productlistt.get(i -
     * 1).
     */
    private ArrayList<Product> productlistt = new ArrayList<Product>();
    List<String> productarray = new ArrayList<>();

    private TextView txt;
    SQLiteDatabase database;
    /**
     * db serves the writes and the table reset; controllerdb serves the read in displayData. Both
     * helpers are built on this activity as context.
     */
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);

    /**
     * customerslist and custarray follow the product layout: one placeholder object, but two
     * labels ("Select Customer", "+ Add Customer") before the names, so position i maps to
     * customerslist.get(i - 1).
     */
    ArrayList<Customer> customerslist = new ArrayList<Customer>();
    /**
     * taxlist starts with a placeholder Tax named "Select"; taxarray carries the labels shown in
     * the tax spinner.
     */
    ArrayList<Tax> taxlist = new ArrayList<Tax>();
    List<String> taxarray = new ArrayList<String>();
    List<String> custarray = new ArrayList<String>();

    private TextView tvHeaderTitle;

    /**
     * Id, Name, MailId and Age mirror the Id, Username, Mailid and Age columns. The item save
     * handler stores the description in Username, the quantity in Mailid and the line amount in
     * Age, which is why summing Age gives the subtotal.
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    TextView total, subtotal, tota_tax2;
    Button btn_product;
    ListView lv;
    CheckBox chk1, chk2;
    /**
     * These EditText fields are bound by each dialog to its inputs: after AddNewServiceDialogBox1
     * et4 and et5 point at the customer mobile and email fields, after AddNewTaxDialogBox at tax
     * fields, and et4 also after AddNewProductDialogBox. The invoice header has its own fields
     * (tvDate, expire, sub, pso, et8, et9).
     */
    EditText et1, et2, et3, et4, et5, et_amt, et_total, et1_name, et2_decr, et3_price;
    Button btn_save, btn_cancle, btn_cancle1, btn_save1, btn_save_all, btn_search;
    Dialog dialog, dialog1;
    /**
     * sum and sum1 are int totals of line amounts and tax amounts. displayData resets both before
     * each read so repeated calls do not double-count.
     */
    int sum = 0;
    int sum1;
    List<ItemProduct> list;
    String user_id;
    String efg, location_id1;
    EditText et6, et7, et8, et9, estimate_no, tvDate, expire, sub, pso;
    Spinner sp, sp1;
    /**
     * spdata holds the label of the current customer choice and starts at "Select Customer", which
     * post_estimates treats as no customer.
     */
    String spdata;
    String category_id;
    String e_mail, m_bile;
    /**
     * tax_rate is the whole-number percent of the chosen tax. total_tax is the integer tax on the
     * current item, stored with the row when the item is saved.
     */
    int tax_rate, total_tax, tax_amt_taotal;
    String state_id1;
    /**
     * One calendar serves both date pickers, so each picker opens at whichever date was last
     * chosen in either field.
     */
    Calendar myCalendar = Calendar.getInstance();
    String merchant_id;
    String descri = "";
    String f_name1, l_name1, u_name2;
    String product_price;
    String et_total1, total_price1;
    String pname, pname1, pname2, pname3;
    String pid, pid1, pid2;
    String item_descr, item_descr1, item_descr2, item_descr4, item_desc1;
    String item_qauntity, item_qauntity1, item_qauntity2;
    /**
     * For each joined column, the name ending in 1 (or 2 for tax amounts and tax ids/names) is the
     * string with "null" removed. The final variant (pid2, item_descr4, item_qauntity2,
     * item_price2, tax_amt3 and the like) also has the trailing "@@" cut off.
     */
    String item_price, item_price1, item_price2, tax_amt1, tax_amt2, tax_amt3, item_cost;
    String option_value, tax_id_are1, tax_id_are2, tax_id_are3, tax_name_are1, tax_name_are2, tax_name_are3;
    String[] countryarray = {"Select", "India"};
    String[] gender = {"Select", "Male", "Female"};
    String genderstr, genderstr1;
    TextView textView, tv_spinner;
    Spinner statesp, customer, citysp, genddersp, countysp, locationsp, taxsp, productsp, spinner_break, type;
    String[] action = {"Set as Active", "Set as Inactive", "Delete"};
    /**
     * sarray, cityarraylist and locationlist are the spinner labels for statesarray, cityarray and
     * locationarray. Each pair has exactly one placeholder entry first, so the tail entries share
     * position i.
     */
    List<String> sarray = new ArrayList<>();
    String statestr, citystr, locationstr, cityid, location_id, city_id1, location_id2;
    List<String> cityarraylist = new ArrayList<>();
    List<String> locationlist = new ArrayList<>();
    String countrstr;
    ArrayList<States> statesarray = new ArrayList<States>();
    ArrayList<City> cityarray = new ArrayList<City>();
    ArrayList<Location1> locationarray = new ArrayList<Location1>();
    String satte_id1;
    String sataid;
    AppPreference appPreference;
    String taxid;
    String taxname;
    /**
     * Both arrays start with an empty entry, so the spinners in the tax dialog open with no
     * visible value.
     */
    String[] status = {"", "Active", "Inactive",};
    String[] arrayshowtax = {"", "Yes", "No",};

    List<String> categoryarray = new ArrayList<>();
    List<String> actarray = new ArrayList<>();
    ArrayList<Category> categorylist = new ArrayList<Category>();
    ArrayList<Amount> amountlist = new ArrayList<Amount>();

    /**
     * re_id is written by the customer spinner (a customer id) and sent by post_estimates as
     * customer_id; income_id by the income spinner (a category id), sent by post_product_data as
     * income_account.
     */
    String re_id, income_id;
    String product_id, product_item, product_name;
    /**
     * quantity receives the parsed unit price inside the quantity watcher, not a count.
     */
    int quantity;
    RecyclerView recyclerview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.create_product_invoices);

        spdata = "Select Customer";
        // merchant_id is read once here and sent with nearly every request; category_id is only
        // stored.
        appPreference = AppPreference.getInstance(CreateProductInvoice.this);
        merchant_id = appPreference.getData("merchant_id");
        category_id = appPreference.getData("category_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        total = findViewById(R.id.total);
        customer = findViewById(R.id.customer);
        tota_tax2 = findViewById(R.id.tota_tax);
        subtotal = findViewById(R.id.subtotal);
        // estimate_no is filled by getdata_number and sent back as "number" when the invoice is
        // saved.
        estimate_no = findViewById(R.id.estimate_no);
        recyclerview = findViewById(R.id.recyclerview);
        btn_product = findViewById(R.id.btn_product);
        lv = findViewById(R.id.list);
        tvDate = findViewById(R.id.tvDate);
        expire = findViewById(R.id.expire);
        sub = findViewById(R.id.sub);
        pso = findViewById(R.id.pso);
        et8 = findViewById(R.id.footer);
        et9 = findViewById(R.id.memo);
        btn_save_all = findViewById(R.id.btn_save_all);

        // Asking the parent not to intercept lets this ListView scroll inside a scrolling
        // container. Returning false still lets the ListView handle the touch itself.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddNewServiceDialogBox();
            }
        });

        tvHeaderTitle.setText("Create Invoice");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // post_estimates validates the form first and only sends when every check passes.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                post_estimates();

            }
        });

        // The two listeners differ only in which label method they call. DatePicker reports the
        // month zero-based, the same as Calendar.MONTH, so the value is stored unchanged.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                CreateProductInvoice.this.updateLabel();
            }
        };

        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                CreateProductInvoice.this.updateLabel1();
            }
        };

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens at the current myCalendar values, which start at the present
                // date and afterwards hold the last date chosen in either field.
                new DatePickerDialog(CreateProductInvoice.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        expire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(CreateProductInvoice.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The confirmation dialog is non-cancelable, so only its two buttons close it.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(CreateProductInvoice.this);
                builder.setCancelable(false);
                builder.setTitle("Delete Product");
                builder.setMessage("Are you sure you want to delete this entry?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        db.delete4(Integer.parseInt(Id.get(position)));
                        displayData();
                    }
                });

                builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                builder.create().show();
            }
        });
        // Emptying CREATEPRODUCTINVOICE here makes every new instance of the screen start with no
        // items. onResume runs after onCreate, so displayData then sees an empty table and shows
        // zero totals.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCTINVOICE");


        // These three requests run independently, and their responses may arrive in any order.
        getcustomer();
        get_tax();
        getdata_number();
    }

    /**
     * Fetches the next invoice number with get_of=invoices and writes next_id into estimate_no.
     * The progress dialog is dismissed on success, on a non-success status and on a network error.
     * A parse error is printed, leaving the field unchanged.
     */
    public void getdata_number() {
        ProgressDialog.showProgressDialog(CreateProductInvoice.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.get_next_number), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {

                        String next_id = jsonObject.getString("next_id");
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
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("get_of", "invoices");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Formats myCalendar as two-digit month, two-digit day and four-digit year. Locale.US fixes
     * the digits and order whatever the device locale. For example, Calendar.MONTH 2 with day 7
     * prints "03/07/" followed by the year, because MM is one-based.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Same format as updateLabel, but it writes into the expiry field expire.
     */
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        expire.setText(sdf.format(myCalendar.getTime()));

    }

    @Override
    protected void onResume() {
        // displayData runs each time the activity becomes visible, including right after onCreate
        // has cleared the table, so the list and totals never show stale rows.
        displayData();
        super.onResume();
    }

    private void AddNewServiceDialogBox() {
        // This local dialog shadows the field dialog, so cancel here closes only this item dialog,
        // while post_data and post_tax close the one held in the field.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product_estimate);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // et1 to et3, et_amt and et_total are rebound to this dialog's fields. The tax and product
        // spinner handlers, the quantity watcher and the save handler all read through these
        // fields.
        et1 = (EditText) dialog.findViewById(R.id.descr);
        et2 = (EditText) dialog.findViewById(R.id.qua);
        et3 = (EditText) dialog.findViewById(R.id.price);
        et_amt = (EditText) dialog.findViewById(R.id.tax_amout);
        et_total = (EditText) dialog.findViewById(R.id.total);

        taxsp = (Spinner) dialog.findViewById(R.id.tax);
        productsp = (Spinner) dialog.findViewById(R.id.product);
        btn_save = (Button) dialog.findViewById(R.id.btn_save);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        // A new line starts without tax; the previous line's tax amount is not carried over.
        total_tax = 0;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Each edit of the quantity recomputes the line amount in et3 as quantity times unit
        // price, and its tax at the chosen rate. For example, quantity "3" with product_price
        // "250" writes 750. Empty text, a non-integer quantity, or a null or decimal product_price
        // throws NumberFormatException, which is caught, and et3 stays as it was.
        et2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int quentity,total_price_are;
                    quentity = Integer.parseInt(et2.getText().toString());
                    quantity = Integer.parseInt(product_price);
                    total_price_are = quentity * quantity;
                    et3.setText(Integer.toString(total_price_are));
                    total_tax = total_price_are * tax_rate / 100;
                    et_amt.setText("" + total_tax);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et3.setEnabled(true);
        et_total.setEnabled(true);
        et_amt.setEnabled(true);
        // These calls run after taxsp and productsp are bound to this dialog, so their responses
        // fill this dialog's spinners and attach the selection handlers.
        getproduct();
        get_tax();

        // Saving inserts one row without validation, refreshes the totals and closes the dialog.
        // Each press adds a new row, so saving the same product twice gives two lines.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                database = db.getWritableDatabase();
                // Column mapping: Username gets the description, Mailid the quantity and Age the
                // line amount from et3. tax_amount gets total_tax, total_amount gets et_total,
                // tax_id gets taxid and tax_name gets option_value. String.valueOf on a null
                // String field stores the text "null", which displayData strips with
                // replace("null", "").
                database.execSQL("INSERT INTO CREATEPRODUCTINVOICE(Username,Mailid,Age,product_id,product_name,tax_amount,total_amount,tax_id,tax_name)VALUES(?,?,?,?,?,?,?,?,?)",
                        new Object[]{et1.getText().toString(), et2.getText().toString(), et3.getText().toString(),
                                String.valueOf(product_id), String.valueOf(product_name), String.valueOf(total_tax),
                                et_total.getText().toString(), String.valueOf(taxid), String.valueOf(option_value)});
                Toast.makeText(CreateProductInvoice.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // displayData runs before the dialog closes, so the list, the totals and the
                // joined strings already include the new row.
                displayData();
                dialog.cancel();


            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    public void displayData() {
        // The sums and the accumulating strings are reset so each call rebuilds them from the
        // table alone. The stripped and trimmed results, such as pid2 or item_price2, are only
        // assigned inside the loops, so with an empty table they keep their previous values.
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
        // A fresh list is built each call, and the new adapter receives it, so earlier lists are
        // not mutated.
        list = new ArrayList<ItemProduct>();
        database = controllerdb.getReadableDatabase();
        // There is no ORDER BY, so rows come in whatever order SQLite returns. All the parallel
        // lists still agree because they are filled in the same loop.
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

        // On an empty table moveToFirst returns false, the loop is skipped, and every list stays
        // empty, so the totals come out 0.
        if (cursor.moveToFirst()) {
            do {
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                Name.add(cursor.getString(cursor.getColumnIndex("Username")));
                MailId.add(cursor.getString(cursor.getColumnIndex("Mailid")));
                // Age and tax_amount are read with getInt, and SQLite converts stored text such as
                // "750" to a number.
                Age.add(cursor.getInt(cursor.getColumnIndex("Age")));
                product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                productname.add(cursor.getString(cursor.getColumnIndex("product_name")));
                tax_amo.add(cursor.getInt(cursor.getColumnIndex("tax_amount")));
                tax_id_are.add(cursor.getString(cursor.getColumnIndex("tax_id")));
                tax_name_are.add(cursor.getString(cursor.getColumnIndex("tax_name")));
                // ItemProduct takes its quantity from Mailid and its price from Age, the same
                // columns the save handler wrote them into.
                ItemProduct obj = new ItemProduct();
                obj.id = cursor.getString(cursor.getColumnIndex("Id"));
                obj.name = cursor.getString(cursor.getColumnIndex("Username"));
                obj.qty = cursor.getString(cursor.getColumnIndex("Mailid"));
                obj.price = cursor.getInt(cursor.getColumnIndex("Age"));
                obj.product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                obj.product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                obj.tax_amt = cursor.getInt(cursor.getColumnIndex("tax_amount"));
                obj.tax_id = cursor.getString(cursor.getColumnIndex("tax_id"));
                obj.tax_name = cursor.getString(cursor.getColumnIndex("tax_name"));
                list.add(obj);

            } while (cursor.moveToNext());
        }
        LinearLayoutManager llm = new LinearLayoutManager(CreateProductInvoice.this);
        ca = new CustomeProductAdapter1(CreateProductInvoice.this, list);
        recyclerview.setAdapter(ca);
        recyclerview.setLayoutManager(llm);
        // The cursor is closed only after all rows have been copied into the lists.
        cursor.close();
        // Each column is joined with "@@" and sent as one request parameter
        for (int i = 0; i < product_id1.size(); i++) {
            // Every pass recomputes the stripped and trimmed strings; only the value after the
            // last row matters. Ids "5" and "9" give pid "5@@9@@" and pid2 "5@@9", since the
            // substring cuts the final two characters. A stored "null" id is removed but its
            // separator stays: "null","9" gives "@@9".
            pid += product_id1.get(i) + "@@";
            pid1 = pid.replace("null", "");
            pid2 = pid1.substring(0, pid1.length() - 2);
        }
        for (int i = 0; i < productname.size(); i++) {
            // Product names are joined the same way into pname3, although post_estimates does not
            // send the name column.
            pname += productname.get(i) + "@@";
            pname2 = pname.replace("null", "");
            pname3 = pname2.substring(0, pname2.length() - 2);
        }
        for (int i = 0; i < Name.size(); i++) {
            // Descriptions from the Username column are joined into item_descr4, which
            // post_estimates sends as item_desc.
            item_descr += Name.get(i) + "@@";
            item_descr1 = item_descr.replace("null", "");
            item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);
        }
        for (int i = 0; i < MailId.size(); i++) {
            // Quantities from the Mailid column are joined into item_qauntity2, for example
            // "3@@1", sent as item_qty.
            item_qauntity += MailId.get(i) + "@@";
            item_qauntity1 = item_qauntity.replace("null", "");
            item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);
        }
        for (int i = 0; i < Age.size(); i++) {
            // sum adds each line amount as an int. Rows of 750 and 200 give sum 950 and
            // item_price2 "750@@200".
            sum += Age.get(i);
            item_price += String.valueOf(Age.get(i)) + "@@";
            item_price1 = item_price.replace("null", "");
            item_price2 = item_price1.substring(0, item_price1.length() - 2);
        }
        for (int i = 0; i < tax_amo.size(); i++) {
            // sum1 adds each row's tax. For example, 135 and 36 give 171 and tax_amt2 "135@@36@@",
            // with tax_amt3 "135@@36".
            sum1 += tax_amo.get(i);
            tax_amt1 += String.valueOf(tax_amo.get(i)) + "@@";
            tax_amt2 = tax_amt1.replace("null", "");
            tax_amt3 = tax_amt2.substring(0, tax_amt2.length() - 2);
        }
        for (int i = 0; i < tax_id_are.size(); i++) {
            // Tax ids and the option values stored as tax_name are joined the same way, producing
            // stripped and trimmed variants.
            tax_id_are1 += tax_id_are.get(i) + "@@";
            tax_id_are2 = tax_id_are1.replace("null", "");
            tax_id_are3 = tax_id_are2.substring(0, tax_id_are2.length() - 2);
        }
        for (int i = 0; i < tax_name_are.size(); i++) {
            tax_name_are1 += tax_name_are.get(i) + "@@";
            tax_name_are2 = tax_name_are1.replace("null", "");
            tax_name_are3 = tax_name_are2.substring(0, tax_name_are2.length() - 2);
        }
        // All three totals are whole numbers shown as text. Continuing the example, the subtotal
        // is 950, the tax is 171 and the total is 950 + 171 = 1121. post_estimates sends these
        // texts exactly as displayed.
        subtotal.setText(Integer.toString(sum));
        tota_tax2.setText(Integer.toString(sum1));
        total.setText(Integer.toString(sum + sum1));

    }

    private void AddNewServiceDialogBox1() {
        // The customer dialog is kept in the field dialog so the success handler in post_data can
        // close it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // btn_save is rebound to this dialog's save button, and btn_search is used as its cancel
        // button.
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_search = (Button) dialog.findViewById(R.id.btnCancel);
        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        genddersp = dialog.findViewById(R.id.gender);
        countysp = (Spinner) dialog.findViewById(R.id.country);
        statesp = (Spinner) dialog.findViewById(R.id.states);
        citysp = (Spinner) dialog.findViewById(R.id.city);
        locationsp = (Spinner) dialog.findViewById(R.id.location);

        // The country spinner has two fixed entries and ignores its selection; post_data always
        // sends country_id "101".
        ArrayAdapter<String> adaptercountry = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, countryarray);
        countysp.setAdapter(adaptercountry);
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The gender handler records the chosen label in genderstr1, which post_data reads when
        // the request body is built.
        ArrayAdapter<String> adaptergender = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, gender);
        genddersp.setAdapter(adaptergender);
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                genderstr1 = genddersp.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // et1 to et7 now point at the customer form; the invoice date fields have their own
        // fields (tvDate, expire).
        et1 = (EditText) dialog.findViewById(R.id.fname);
        et2 = (EditText) dialog.findViewById(R.id.lname);
        et3 = (EditText) dialog.findViewById(R.id.address);
        et4 = (EditText) dialog.findViewById(R.id.mobile);
        et5 = (EditText) dialog.findViewById(R.id.email);
        et6 = (EditText) dialog.findViewById(R.id.et_username);
        et7 = (EditText) dialog.findViewById(R.id.et_pass);
        // getstates fills the state spinner. Choosing a state loads cities, and choosing a city
        // loads locations.
        getstates();
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: first name, last name, then a mobile of exactly 10
                // characters after trimming, then email. The first failing field gets an error and
                // focus, and nothing is sent. A mobile such as "98765" fails with length 5.
                // Address, username and password are not checked.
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
     * Posts a new customer. On a success status it reloads the customer spinner through
     * getcustomer, shows the server's msg and closes the dialog. On any other status it shows msg
     * and leaves the dialog open for correction.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(CreateProductInvoice.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // getString throws when "msg" is missing, which jumps to the catch and skips
                    // both toasts.
                    String msg = jsonObject.getString("msg");
                    if (status.equals("success")) {

                        getcustomer();
                        Toast.makeText(CreateProductInvoice.this, msg.toString(), Toast.LENGTH_SHORT).show();

                        dialog.cancel();
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(CreateProductInvoice.this, msg.toString(), Toast.LENGTH_SHORT).show();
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
                // Only a ServerError that carries a response body is decoded, using the charset
                // from the response headers and falling back to utf-8.
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        JSONObject jsonObject = new JSONObject(res);
                        Toast.makeText(CreateProductInvoice.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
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
                // Values are read from the fields when Volley builds the request body, not when
                // the request is created.
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("first_name", et1.getText().toString());
                    params.put("last_name", et2.getText().toString());
                    params.put("address", et3.getText().toString());
                    params.put("mobile", et4.getText().toString());
                    params.put("email", et5.getText().toString());
                    // user_id, username and password are always sent as empty strings.
                    params.put("username", "");
                    params.put("password", "");
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("user_id", "");
                    // The gender is sent unless the label is the "Select" placeholder, which
                    // sends an empty string.
                    if (!genderstr1.equals("Select")) {
                        params.put("gender", genderstr1);
                    } else {
                        params.put("gender", "");
                    }
                    // Each id falls back to "0" when no selection reached that level. Choosing a
                    // placeholder entry instead sends that placeholder's id, which getstates,
                    // getcity and getlocation never set.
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
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);
    }

    private void AddNewTaxDialogBox() {
        // The tax dialog is stored in the field dialog so post_tax can close it after a successful
        // save.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);

        RelativeLayout relative = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout relative1 = (RelativeLayout) dialog.findViewById(R.id.lrsp2);

        // The rows holding the status and show-tax spinners are hidden, but both spinners are
        // still filled and wired below.
        relative.setVisibility(View.GONE);
        relative1.setVisibility(View.GONE);

        ArrayAdapter<String> adapterstatus = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, status);
        adapterstatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapterstatus);
        ArrayAdapter<String> adaptershowtax = new ArrayAdapter<String>(getApplicationContext(),
                android.R.layout.simple_spinner_item, arrayshowtax);
        adaptershowtax.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adaptershowtax);

        // Each spinner mirrors its chosen label into a TextView; post_tax does not read these
        // values.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String tax = sp.getSelectedItem().toString();
                tv_spinner.setText(tax);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String taxx = sp1.getSelectedItem().toString();
                textView.setText(taxx);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // et1 to et5 are rebound to the tax form: name, abbreviation, rate, number and
        // description.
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
                // All five fields are required and checked in order. The first empty one gets an
                // error and focus, and post_tax runs only when none is empty.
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

    /**
     * Posts a new tax using its own local params map, so only these six keys are sent. A success
     * status shows the success toast and closes the dialog; any other status shows the server's
     * msg. A non-JSON reply only dismisses the progress dialog.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(CreateProductInvoice.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.popup_save_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialog.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        Toast.makeText(CreateProductInvoice.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();

                        dialog.cancel();
                    } else {
                        Toast.makeText(CreateProductInvoice.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQueue.add(stringRequest);
    }

    public void getstates() {
        // Loads states for country 101 and rebuilds statesarray with a "Select State" placeholder
        // first. The placeholder is given a name but no id.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.getStates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    statesarray = new ArrayList<States>();
                    States state1 = new States();
                    state1.setStatename("Select State");
                    sarray = new ArrayList<>();
                    sarray.add("Select State");
                    statesarray = new ArrayList<States>();
                    statesarray.add(state1);
                    // Names are only added and the spinner is only filled when the status is
                    // "success"; otherwise the spinner keeps its earlier adapter.
                    if (status.equals("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            States states = new States();
                            states.setStateid(object.getString("state_id"));
                            states.setStatename(object.getString("state_name"));
                            statesarray.add(states);
                            sarray.add(object.getString("state_name"));
                        }
                        ArrayAdapter<String> adapterstates = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, sarray);
                        statesp.setAdapter(adapterstates);
                        // Android reports the initial selection once the adapter is set, so
                        // getcity is already called for the placeholder before the user picks
                        // anything.
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                statestr = statesp.getSelectedItem().toString();
                                if (statesarray != null && !statesarray.equals("")) {
                                    // statesarray and sarray each start with one placeholder, so
                                    // position i selects the matching state directly.
                                    States states = statesarray.get(i);
                                    sataid = states.getStateid();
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
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);

    }

    /**
     * Loads the cities of the state in sataid and fills the city spinner with a "Select City"
     * placeholder first.
     */
    public void getcity() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.getcity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    cityarray = new ArrayList<City>();
                    City city1 = new City();
                    city1.setCityname("Select City");
                    cityarraylist = new ArrayList<>();
                    cityarraylist.add("Select City");
                    cityarray = new ArrayList<City>();
                    cityarray.add(city1);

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
                        ArrayAdapter<String> adaptercity = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist);
                        citysp.setAdapter(adaptercity);
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                citystr = citysp.getSelectedItem().toString();
                                // Selecting a city stores its id in cityid and city_id1, then
                                // chains to getlocation with that id.
                                if (cityarray != null && !cityarray.isEmpty()) {
                                    City city = cityarray.get(i);
                                    cityid = city.getCityid();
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
                // sataid is read when the body is built, so a quick second state change can send
                // the newer id.
                params.put("state_id", sataid);

                return params;
            }
        };
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);
    }

    /**
     * Loads the locations of the city in cityid and fills the location spinner with a "Select
     * Location" placeholder first.
     */
    public void getlocation() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.getlocation), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    locationarray = new ArrayList<Location1>();
                    Location1 location1 = new Location1();
                    location1.setLocationname("Select Location");
                    locationlist = new ArrayList<>();
                    locationlist.add("Select Location");
                    locationarray = new ArrayList<Location1>();
                    locationarray.add(location1);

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
                        ArrayAdapter<String> adapterloction = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, locationlist);
                        locationsp.setAdapter(adapterloction);
                        locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                locationstr = locationsp.getSelectedItem().toString();
                                // Selecting a location stores its id in location_id, which
                                // post_data sends, and copies it to location_id1.
                                if (locationarray != null && !locationarray.isEmpty()) {
                                    Location1 loc1 = locationarray.get(i);
                                    location_id = loc1.getLoc_id();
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
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);
    }

    private void AddNewProductDialogBox() {
        // The product dialog uses the separate field dialog1, so it can open from the item
        // dialog's spinner without touching dialog, and post_product_data can close it.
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

        // countysp, statesp and citysp are rebound to this layout's income, expense and tax
        // spinners. Only countysp is filled, by get_income.
        countysp = (Spinner) dialog1.findViewById(R.id.income);
        statesp = (Spinner) dialog1.findViewById(R.id.expence);
        citysp = (Spinner) dialog1.findViewById(R.id.tax);
        type = (Spinner) dialog1.findViewById(R.id.producttype);
        chk1 = (CheckBox) dialog1.findViewById(R.id.checkbox);
        chk2 = (CheckBox) dialog1.findViewById(R.id.checkbox1);

        RelativeLayout relative = (RelativeLayout) dialog1.findViewById(R.id.lrl1);
        LinearLayout relative1 = (LinearLayout) dialog1.findViewById(R.id.lrl2);
        LinearLayout relative2 = (LinearLayout) dialog1.findViewById(R.id.lr3);
        RelativeLayout relative3 = (RelativeLayout) dialog1.findViewById(R.id.lr4);
        RelativeLayout relative4 = (RelativeLayout) dialog1.findViewById(R.id.lr5);
        RelativeLayout relative5 = (RelativeLayout) dialog1.findViewById(R.id.lr6);

        // Six rows and the minut field are hidden, leaving name, description, price and the
        // visible spinners.
        relative.setVisibility(View.GONE);
        relative1.setVisibility(View.GONE);
        relative2.setVisibility(View.GONE);
        relative5.setVisibility(View.GONE);
        relative3.setVisibility(View.GONE);
        relative4.setVisibility(View.GONE);
        et4.setVisibility(View.GONE);

        Spinner status = (Spinner) dialog1.findViewById(R.id.status);
        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.cancel();
            }
        });

        get_income();
        btn_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, description and price are required, in that order. The first empty field
                // gets an error and focus, and nothing is sent.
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
     * Posts a new product with an empty product_id and category_id "0". On a success status it
     * reloads the product spinner through getproduct, so the new product can be picked, and closes
     * dialog1.
     */
    public void post_product_data() {
        ProgressDialog.showProgressDialog(CreateProductInvoice.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.popup_save_product), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {

                        Toast.makeText(CreateProductInvoice.this, " Product Added successfully", Toast.LENGTH_SHORT).show();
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
                    // income_account takes income_id, the income spinner's choice, or an empty
                    // string when it has not run.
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
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);
    }

    public void get_income() {
        // Loads account categories for the merchant and keeps only those whose category_type
        // equals "income", ignoring case.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.actcategory), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        categoryarray = new ArrayList<>();
                        Category cate = new Category();
                        // The placeholder's id is set to its own label, so choosing "Select
                        // Income" makes income_id the text "Select Income".
                        cate.setId("Select Income");
                        categoryarray.add("Select Income");
                        categorylist = new ArrayList<>();
                        categorylist.add(cate);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Category category = new Category();
                            if (object.getString("category_type").equalsIgnoreCase("income")) {
                                category.setId(object.getString("id"));
                                category.setName(object.getString("category_name"));
                                categorylist.add(category);
                                categoryarray.add(object.getString("category_name"));
                            }
                        }
                        ArrayAdapter<String> adapterincom = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, categoryarray);
                        countysp.setAdapter(adapterincom);
                        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (categorylist != null && !categorylist.isEmpty()) {
                                    // categorylist and categoryarray each start with one
                                    // placeholder, so position i maps directly to the category.
                                    Category category = categorylist.get(i);
                                    income_id = category.getid();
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
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);
    }

    /**
     * Loads the sale products for the merchant. On a success status it fills the item dialog's
     * product spinner with "Select Product" and "+ Add Product" first. On any other status it
     * falls back to "Select Item" and "+ Add New Item" with no products.
     */
    public void getproduct() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.get_product_invoice), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        productarray = new ArrayList<>();
                        Product productss = new Product();
                        productss.setName("Select Product");
                        productarray.add("Select Product");
                        productarray.add("+ Add Product");
                        productlistt = new ArrayList<>();
                        productlistt.add(productss);


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Product productsxyz = new Product();
                            productsxyz.setId(object.getString("product_id"));
                            productsxyz.setName(object.getString("product_name"));
                            // The product price comes from the "cost" field as a string, which the
                            // quantity watcher parses as an int.
                            productsxyz.setPrice(object.getString("cost"));
                            productlistt.add(productsxyz);
                            productarray.add(object.getString("product_name"));
                        }

                        ArrayAdapter<String> adapterproduct = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, productarray);
                        productsp.setAdapter(adapterproduct);
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                product_item = productsp.getSelectedItem().toString();
                                // "+ Add Product" opens the create-product dialog on top of the
                                // item dialog.
                                if (product_item.equalsIgnoreCase("+ Add Product")) {
                                    AddNewProductDialogBox();
                                }
                                if (productlistt != null && !productlistt.isEmpty() && !product_item.equals("Select Product")) {
                                    // Two labels precede the products but only one placeholder
                                    // precedes them in productlistt, hence i - 1. Position 2 gives
                                    // productlistt.get(1), the first product. At i = 1, "+ Add
                                    // Product", this branch also runs and reads the placeholder at
                                    // index 0.
                                    Product product1 = productlistt.get(i - 1);
                                    product_id = product1.getid();
                                    product_price = product1.getPrice();
                                    product_name = product1.getName();
                                    // Setting the quantity to "1" fires the watcher, which
                                    // computes 1 × price. et3 is then set to product_price as
                                    // received, so a decimal cost such as "250.50" still appears
                                    // even though the watcher's parseInt failed.
                                    et2.setText("1");
                                    et3.setText(product_price);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } else {
                        // Without a success status, productlistt holds only the placeholder.
                        // Picking "+ Add New Item" at position 1 opens the product dialog and
                        // reads that placeholder through i - 1.
                        productarray = new ArrayList<>();
                        Product productss = new Product();
                        productss.setName("Select Item");
                        productarray.add("Select Item");
                        productarray.add("+ Add New Item");
                        productlistt = new ArrayList<>();
                        productlistt.add(productss);
                        ArrayAdapter<String> adapterproduct = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, productarray);
                        productsp.setAdapter(adapterproduct);
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                product_item = productsp.getSelectedItem().toString();
                                if (product_item.equalsIgnoreCase("+ Add New Item")) {
                                    AddNewProductDialogBox();
                                }
                                if (productlistt != null && !productlistt.isEmpty() && !product_item.equals("Select Item")) {
                                    Product product1 = productlistt.get(i - 1);
                                    product_id = product1.getid();
                                    product_price = product1.getPrice();
                                    product_name = product1.getName();
                                    et2.setText("1");
                                    et3.setText(product_price);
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
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);
    }

    public void getcustomer() {
        // Loads the merchant's customers into the customer spinner on the main screen. Each
        // customer's full_name is shown, and its id is kept in customerslist.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.getcustomer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        custarray = new ArrayList<>();
                        Customer customer1 = new Customer();
                        customer1.setC_name("Select Customer");
                        custarray.add("Select Customer");
                        custarray.add("+ Add Customer");

                        customerslist = new ArrayList<>();
                        customerslist.add(customer1);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Customer customer = new Customer();
                            customer.setC_id(object.getString("id"));
                            customer.setC_name(object.getString("full_name"));

                            customerslist.add(customer);
                            custarray.add(object.getString("full_name"));

                        }
                        ArrayAdapter<String> adaptercusto = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, custarray);
                        customer.setAdapter(adaptercusto);
                        customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                spdata = customer.getSelectedItem().toString();
                                // "+ Add Customer" opens the create-customer dialog; post_data
                                // calls this method again on success so the new customer appears.
                                if (spdata.equalsIgnoreCase("+ Add Customer")) {
                                    AddNewServiceDialogBox1();
                                }
                                if (customerslist != null && !customerslist.isEmpty() && !spdata.equals("Select Customer")) {
                                    // Position i maps to customerslist.get(i - 1) because two
                                    // labels precede the names. Position 2 gives the first
                                    // customer, whose id goes into re_id and is sent as
                                    // customer_id.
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);

                return params;
            }
        };
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);
    }

    /**
     * Loads the merchant's taxes into the item dialog's tax spinner. The labels "Select" and "+
     * Add Tax" come first, while taxlist holds one placeholder and then the taxes.
     */
    public void get_tax() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                getString(R.string.getMerchanttaxList), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        taxarray = new ArrayList<>();
                        Tax obj = new Tax();
                        obj.setTax_name("Select");
                        taxarray.add("Select");
                        taxarray.add("+ Add Tax");
                        taxlist = new ArrayList<>();
                        taxlist.add(obj);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            Tax tax = new Tax();
                            tax.setTax_id(object.getString("tax_id"));
                            tax.setTax_name(object.getString("tax_name"));
                            tax.setOption_value(object.getString("option_value"));
                            // The rate is read with getInt, so every tax rate used below is a
                            // whole-number percent.
                            tax.setTax_rate(object.getInt("tax_rate"));
                            taxlist.add(tax);
                            taxarray.add(object.getString("tax_name"));

                        }

                        ArrayAdapter<String> adaptertax = new ArrayAdapter<String>(CreateProductInvoice.this, android.R.layout.simple_spinner_dropdown_item, taxarray);
                        taxsp.setAdapter(adaptertax);
                        taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                taxname = taxsp.getSelectedItem().toString();
                                // "+ Add Tax" opens the create-tax dialog; post_tax does not
                                // reload this spinner.
                                if (taxname.equalsIgnoreCase("+ Add Tax")) {

                                    AddNewTaxDialogBox();
                                }
                                if (taxlist != null && !taxlist.isEmpty()) {
                                    // The "Select" label is removed from the list backing the
                                    // adapter on the first selection; later calls find nothing to
                                    // remove.
                                    taxarray.remove("Select");
                                    // The chosen Tax is read from taxlist at the spinner position
                                    // i. Its id and option_value are kept for the next row save.
                                    Tax tax2 = taxlist.get(i);
                                    taxid = tax2.getTax_id();
                                    option_value = tax2.getOption_value();
                                    tax_rate = tax2.getTax_rate();
                                    try {
                                        et_total1 = et3.getText().toString();
                                        int mprice = Integer.parseInt(et_total1);
                                        // The tax is computed in whole numbers, multiplying before
                                        // dividing so small amounts keep their precision. A line
                                        // amount of "750" at rate 18 gives 750 × 18 = 13500, then
                                        // 13500 / 100 = 135. A line amount of 199 at rate 5 gives
                                        // 995 / 100 = 9, dropping the fraction. A non-numeric et3
                                        // is caught, and the amounts stay unchanged.
                                        total_tax = mprice * tax_rate / 100;
                                        int total2 = total_tax;
                                        et_amt.setText("" + total_tax);
                                        // et_total receives the pre-tax line amount, so the row's
                                        // total_amount column stores the amount without tax.
                                        et_total.setText("" + et_total1);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                // The chosen tax label is saved under "tax" in preferences on
                                // every selection.
                                appPreference.saveData("tax", taxname);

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
        RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
        requestQue.add(stringRequest);
    }

    public void post_estimates() {
        // Checks run in order: customer label, issue date, expiry date, at least one item; the
        // first failure stops the save. list is never null here because onResume has already run
        // displayData.
        if (spdata.equals("Select Customer") || re_id == null) {
            Toast.makeText(CreateProductInvoice.this, " Please select customer", Toast.LENGTH_SHORT).show();

        } else {
            if (tvDate.getText().toString().equals("")) {
                tvDate.setError("Enter date");
                tvDate.requestFocus();
            } else if (expire.getText().toString().equals("")) {
                expire.setError("Enter expire date");
                expire.requestFocus();
            } else if (list.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please add the product", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialog.showProgressDialog(CreateProductInvoice.this, "");
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        getString(R.string.add_product_invoice), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            if (status.equals("success")) {
                                // On a success status the invoice list screen opens; any other
                                // status only dismisses the progress dialog.
                                Intent i = new Intent(CreateProductInvoice.this, Product_Invoice.class);
                                Toast.makeText(CreateProductInvoice.this, " Save Invoice successfully", Toast.LENGTH_SHORT).show();
                                CreateProductInvoice.this.startActivity(i);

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
                            // All values are read when Volley builds the body.
                            params.put("merchant_id", merchant_id);
                            params.put("customer_id", re_id);
                            params.put("cr_date", tvDate.getText().toString());
                            params.put("payment_due_date", expire.getText().toString());
                            params.put("summary", sub.getText().toString());
                            params.put("poso_no", pso.getText().toString());
                            params.put("footer_txt", et8.getText().toString());
                            params.put("memo_txt", et9.getText().toString());
                            // The three totals are sent as the exact text displayData last wrote,
                            // for example "950", "1121" and "171".
                            params.put("subtotal", subtotal .getText().toString());
                            params.put("total", total .getText().toString());
                            params.put("total_tax", tota_tax2 .getText().toString());
                            // Each item column is sent as one string with rows separated by "@@",
                            // for example item_id "5@@9" and item_qty "3@@1". item_cost and
                            // item_price both carry the joined line amounts.
                            params.put("item_id", pid2);
                            params.put("item_desc", item_descr4);
                            params.put("item_qty", item_qauntity2);
                            params.put("item_cost", item_price2);
                            params.put("item_price", item_price2);
                            // The three tax columns are sent from the variants that still end with
                            // "@@", for example "4@@7@@". The null checks cover the case where no
                            // displayData loop has assigned them yet.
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
                            // The invoice number is whatever estimate_no shows, normally the
                            // next_id that getdata_number fetched.
                            params.put("number", estimate_no.getText().toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }
                };
                RequestQueue requestQue = AppRequestQueue.getInstance(CreateProductInvoice.this);
                requestQue.add(stringRequest);
            }
        }
    }
}
