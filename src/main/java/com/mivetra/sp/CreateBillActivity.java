/*
 * Builds a vendor bill on one screen and posts it to the server. On creation it empties the local
 * BILLTABLE, then fetches the vendor list, the merchant's taxes and the next bill number with
 * Volley POST requests. Each line item is entered in a dialog whose product, expense and tax
 * spinners are filled by further requests; that dialog computes price and tax and inserts one
 * BILLTABLE row. displayData then rereads the table, shows the rows, sums the totals and joins
 * each column with @@. post_estimates checks the form and sends the header with those joined
 * columns; side dialogs can also create vendors, taxes and products.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CustomeBill;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Amount;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.Expence;
import com.mivetra.sp.Model.ItemProduct;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.Product;
import com.mivetra.sp.Model.States;
import com.mivetra.sp.Model.Tax;
import com.mivetra.sp.SqllightDb.Controllerdb;
import com.mivetra.sp.customview.ProgressDialog;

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
 * All screen and request state lives in instance fields rather than locals, so the anonymous
 * listeners and Volley callbacks can read values set elsewhere. Several fields serve more than one
 * screen: btn_save, et1 to et10, dialog and the country, state and city spinners are reassigned
 * whenever one of the dialogs is built. A callback therefore works with whichever view was bound
 * last. All totals are ints, so every amount in this class is a whole number.
 */
public class CreateBillActivity extends AppCompatActivity {
    private TextView tvHeaderTitle, txt, txt_file;
    private ImageView ivBackButton;
    TextView total;
    /**
     * These spinners stay null until a layout binds them. customersp is bound in onCreate;
     * productsp, expancesp and taxsp are bound only when the line-item dialog opens; countysp,
     * statesp and citysp are bound by the vendor or product dialog, whichever opened last. The
     * list requests call setAdapter on these fields inside their callbacks. A response that
     * arrives while its spinner is still null throws, and the callback's catch block prints it
     * instead of filling a list.
     */
    Spinner customer, customersp, citysp, countysp, statesp, sp, sp1, taxsp, expancesp, locationsp, productsp, type, spstatus, spdata2, genddersp, spinner_break;
    AppPreference appPreference;

    /**
     * spdata starts as the vendor placeholder, and post_estimates compares it against that text to
     * decide whether a vendor was chosen. The vendor spinner listener in getcustomer writes it.
     * re_id holds the id of the chosen vendor and is sent as vendor_id.
     */
    String taxname, re_id, spdata, efg, location_id1, state_id1, e_mail, f_name1, l_name1, u_name2, user_id, m_bile, income_id, payment_dou;
    /**
     * These hold the text and ids chosen in the state, city and location spinners. cityid and
     * sataid, declared further down, are the values actually sent; city_id1 and state_id1 hold copies
     * of them.
     */
    String citystr, countrstr, statestr, locationstr, genderstr, genderstr1, satte_id1, location_id, location_id2, city_id1;

    TextView tota_tax2, subtotal;

    /**
     * The quantity watcher stores the parsed unit price from product_price here; the item count
     * itself is parsed from et2_qua on every change.
     */
    int quantity;
    /**
     * Running subtotal over the price column. displayData resets it to zero at the start of every
     * pass.
     */
    int sum = 0;
    /**
     * Running tax total over the tax_amount column. It is reset together with sum, and the total
     * label shows sum + sum1.
     */
    int sum1;

    /**
     * Two Controllerdb helpers built on this activity. controllerdb serves the line-item insert
     * and the read in displayData; db is used only to clear BILLTABLE in onCreate.
     */
    Controllerdb controllerdb = new Controllerdb(this);
    Controllerdb db = new Controllerdb(this);
    Dialog dialog, dialog1;
    /**
     * Spinner label lists. Each list request replaces its label list with a new one that starts
     * with placeholder entries and then gets one label per server row. The matching model list
     * (categorylist, productlistt, customerslist, taxlist) must keep the same order, because a
     * spinner position is turned into a model index by a fixed offset.
     */
    List<String> paymentarray = new ArrayList<>();
    List<String> categoryarray = new ArrayList<>();
    List<String> actarray = new ArrayList<>();
    List<String> productarray = new ArrayList<>();
    ArrayList<Category> categorylist = new ArrayList<>();
    /**
     * Country choices for the vendor dialog. The selection is never read back, because post_data1
     * always sends country_id 101.
     */
    String[] countryarray = {"Select", "India"};
    String[] gender = {"Select", "Male", "Female"};
    String[] action = {"Set as Active", "Set as Inactive", "Delete"};
    /**
     * Label and model lists for the state, city and location spinners. Each model list gets a
     * placeholder at index 0 ahead of the server rows, so a spinner position can index it
     * directly.
     */
    List<String> sarray = new ArrayList<>();
    List<String> cityarraylist = new ArrayList<>();
    List<String> locationlist = new ArrayList<>();
    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();
    ArrayList<Location1> locationarray = new ArrayList<>();
    private ArrayList<Product> productlistt = new ArrayList<>();
    /**
     * Product and expense models. productlistt is rebuilt by getproduct on every response.
     */
    private ArrayList<Expence> expences = new ArrayList<>();

    /**
     * Bill form fields (bill_no, etDate to etMemo) and line-item dialog fields. et1 to et10 are
     * rebound by the vendor, tax and product dialogs, so their meaning depends on which dialog
     * bound them last.
     */
    EditText bill_no, et1, et2, et3, et4, et5, et6, et7, et8, et9, et10, etDate, etExpire, etSub, etPso, etFooter, etMemo, et1_descr, et2_qua, et3_price1, et_total, et_amt;

    Button btn_cancle, btn_cancle1, btn_product, btn_save, btn_save1, btn_save_all, btn_search;

    CheckBox chk1, chk2;
    SQLiteDatabase database;
    CustomeBill ca;

    RecyclerView recyclerview;
    TextView tv_spinner, textView;

    ListView lv;

    /**
     * One calendar is shared by both date pickers. Each picker opens on the date last chosen in
     * either field and writes its pick back here before the label is formatted.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * product_id, product_name and product_price are set when a product is chosen in getproduct.
     * Opening the line-item dialog clears them, so no item inherits the previous item's product.
     */
    String product_id;
    String product_name;
    String category_id;
    String merchant_id;
    String descri = "";

    /**
     * Per-tax values for up to three taxes. The tax path in this class works through taxid,
     * option_value, tax_rate and total_tax instead.
     */
    String tax_id2;
    String tax_amout2;
    String tax_amout3;
    String total_price1;
    String tax_id3;
    String tax_id4;
    String tax_name1;
    String tax_name2;
    String tax_name3;
    String tax_amout1;

    String pid, pid2, pid1, item_descr, item_qauntity, pname, pname1, pname2, pname3, item_price;
    String item_descr1;
    String item_descr2;
    String item_descr4, item_price1;
    String item_qauntity1;
    String item_price2;
    String item_qauntity2, item_cost;
    String expence_id1, expence_id2, expence_id3;

    String total_rs, tax_id_are1, tax_id_are2, tax_id_are3, tax_name_are1, tax_name_are2, tax_name_are3;

    String cityid, sataid, item_desc1;
    /**
     * Show-tax and status choices for the tax dialog. The leading empty entry is the first
     * selection, and the dialog only copies each choice into a text view.
     */
    String[] arrayshowtax = {"", "Yes", "No"};
    String[] status = {"", "Active", "Inactive"};
    List<String> taxarray = new ArrayList<>();

    ArrayList<Customer> customerslist = new ArrayList<>();
    List<String> custarray = new ArrayList<>();

    String product_price, product_item;

    /**
     * taxlist starts with one placeholder Tax ahead of the server rows and is read by the tax
     * spinner listener to find the chosen rate.
     */
    ArrayList<Tax> taxlist = new ArrayList<>();

    EditText et1_name, et2_decr, et3_price;
    ArrayList<Amount> amountlist = new ArrayList<>();

    /**
     * Parallel column lists that displayData rebuilds, with one entry per BILLTABLE row in cursor
     * order. Index k in every list refers to the same row. This is what keeps the @@-joined
     * strings aligned position by position in the bill request.
     */
    private ArrayList<String> Id = new ArrayList<>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    private ArrayList<String> product_id1 = new ArrayList<>();
    private ArrayList<String> productname = new ArrayList<>();
    private ArrayList<Integer> tax_amo = new ArrayList<Integer>();
    private ArrayList<String> total_price = new ArrayList<>();
    private ArrayList<String> tax_id_are = new ArrayList<>();
    private ArrayList<String> tax_name_are = new ArrayList<>();
    private ArrayList<String> expencelist = new ArrayList<>();

    /**
     * Items shown in the RecyclerView; displayData builds a new list on every pass. It is first
     * assigned from onResume, which the lifecycle runs after onCreate, so it is set before the
     * save button can be pressed. post_estimates refuses to send while it is empty.
     */
    List<ItemProduct> list;
    String ex_id, taxid, et_total1;

    /**
     * method_item is the expense spinner's text. option_value is stored in the tax_name column
     * when an item is saved, and the join loops in displayData fill tax_amt1 to tax_amt3.
     */
    String method_item, tax_amt1, tax_amt2, tax_amt3, option_value;
    /**
     * tax_rate and total_tax hold the most recent tax selection and the amount computed from it.
     * The item insert reads total_tax as it is at that moment.
     */
    int tax_rate, total_tax, tax_value_sum;
    String total_val1, total_val2, total_va3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_bill);
        appPreference = AppPreference.getInstance(this);
        // These preference values are read once and then reused by every request in this class.
        merchant_id = appPreference.getData("merchant_id");
        category_id = appPreference.getData("category_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        total = (TextView) findViewById(R.id.total);
        customersp = (Spinner) findViewById(R.id.customer);
        tota_tax2 = (TextView) findViewById(R.id.tota_tax);
        subtotal = (TextView) findViewById(R.id.subtotal);
        btn_product = (Button) findViewById(R.id.btn_product);
        lv = (ListView) findViewById(R.id.list);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // Seeds the vendor text with the placeholder, so a save is rejected until the vendor
        // spinner reports a real choice.
        spdata = "Select Vendor";
        etDate = (EditText) findViewById(R.id.tvDate);
        etExpire = (EditText) findViewById(R.id.expire);
        etSub = (EditText) findViewById(R.id.sub);
        etPso = (EditText) findViewById(R.id.pso);
        etFooter = (EditText) findViewById(R.id.footer);
        etMemo = (EditText) findViewById(R.id.memo);
        bill_no = (EditText) findViewById(R.id.bill_no);

        // The list sits inside a scrolling parent. Asking the parent not to intercept keeps
        // vertical drags on the list, and returning false leaves the event to the list's own
        // handling, including item clicks.
        lv.setOnTouchListener(new View.OnTouchListener()  {

            @Override
            public boolean onTouch(View v, MotionEvent event)  {

                // Disallow the parent to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        btn_save_all = (Button) findViewById(R.id.btn_save_all);

        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox1();
            }
        });

        tvHeaderTitle.setText("Create Bill");
        ivBackButton.setVisibility(View.VISIBLE);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The checks and the request for saving live in post_estimates; this button only triggers
        // them.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post_estimates();
            }
        });

        // Both date listeners write the picked day into the shared calendar first and only then
        // format it, so the label always matches the calendar. date fills the bill-date field and
        // date1 fills the due-date field.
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
        // Tapping a date field opens a picker on the calendar's current value, which is today
        // until a date has been chosen.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(CreateBillActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        etExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(CreateBillActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        CreateBillActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Delete Product");
                builder.setMessage("Are you sure you want to delete this entry?");
                builder.setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }

                        });
                builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        // Wiping every row here gives each newly created screen an empty item list. displayData,
        // run next from onResume, then finds an empty table and shows zero totals.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM BILLTABLE");

        // The three requests run at the same time, and their callbacks can arrive in any order.
        // get_tax is called again when the item dialog opens, because the tax spinner is only
        // bound then.
        getcustomer();
        get_tax();
        getdata_number();
    }

    /**
     * Formats the date as two-digit month, two-digit day and four-digit year. The US locale keeps
     * digits and separators the same whatever the device language; updateLabel1 does the same for
     * the due-date field.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        etDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel1() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        etExpire.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onResume() {
        displayData();
        super.onResume();

    }

    /**
     * Builds the line-item dialog. The views it binds are stored in activity fields, so the
     * quantity watcher, the list callbacks and the tax calculation all act on this dialog's views.
     * Opening another item dialog rebinds them to the new one. The dialog itself stays local, and
     * only its own listeners close it.
     */
    private void AddNewServiceDialogBox1() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_bill);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        et1_descr = (EditText) dialog.findViewById(R.id.descr);
        et2_qua = (EditText) dialog.findViewById(R.id.qua);
        et3_price1 = (EditText) dialog.findViewById(R.id.memo);
        et_total = (EditText) dialog.findViewById(R.id.et_total);
        et_amt = (EditText) dialog.findViewById(R.id.tax_amout);

        productsp = (Spinner) dialog.findViewById(R.id.product);
        expancesp = (Spinner) dialog.findViewById(R.id.expence);
        taxsp = (Spinner) dialog.findViewById(R.id.tax);

        btn_save = (Button) dialog.findViewById(R.id.btn_save);
        // A new item starts with no product, expense or tax of its own.
        product_id = null; product_name = null; product_price = null; ex_id = null; taxid = null; option_value = null; tax_rate = 0; total_tax = 0;

        et2_qua.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recomputes the line price on every quantity edit. The count typed into the field
                // is multiplied by the parsed unit price; for example, unit price 250 and quantity
                // 3 give 750. If the quantity is empty, no product is chosen yet (product_price is
                // null) or the price is not an integer, parseInt throws. The exception is printed
                // and the price field keeps its previous text. The tax follows the new price.
                try {
                    int derived_tax1 = Integer.parseInt(et2_qua.getText().toString());

                    quantity = Integer.parseInt(product_price);

                    int total = quantity * derived_tax1;


                    et3_price1.setText(Integer.toString(total));
                    total_tax = total * tax_rate / 100;
                    et_amt.setText("" + total_tax);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        Button cancel1 = (Button) dialog.findViewById(R.id.cancel);
        cancel1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }

        });


        // The price field is read-only, so only the product spinner and the quantity watcher write
        // the line price.
        et3_price1.setEnabled(false);
        // The three lists are fetched every time the dialog opens. Their callbacks attach adapters
        // and selection listeners to this dialog's spinners, so choices become possible only after
        // the responses arrive.
        getproduct();
        get_expence();
        get_tax();


        // Saves one line item using the column layout that displayData reads back: Username holds
        // the description, Mailid the quantity, Age the line price and tax_amount the computed
        // tax. product_id, product_name, ex_id, taxid, option_value and total_tax are whatever the
        // spinners set since the dialog opened. String.valueOf turns a null one into the text
        // null, which displayData strips out when joining.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database = controllerdb.getWritableDatabase();
                database.execSQL("INSERT INTO BILLTABLE(Username,Mailid,Age,product_id,product_name,expence_id,tax_amount,tax_id,tax_name,expence_id)" +
                        "VALUES(?,?,?,?,?,?,?,?,?,?)", new Object[]{et1_descr.getText().toString(), et2_qua.getText().toString(),
                        et3_price1.getText().toString(), String.valueOf(product_id), String.valueOf(product_name), String.valueOf(ex_id),
                        String.valueOf(total_tax), String.valueOf(taxid), String.valueOf(option_value), String.valueOf(ex_id)});

                Toast.makeText(CreateBillActivity.this, " Product add successfully", Toast.LENGTH_LONG).show();
                // Refreshing straight after the insert updates the list and the three total labels
                // before the dialog closes.
                displayData();

                dialog.cancel();

            }
        });
        // Tapping outside the dialog closes it without saving, just like the cancel button.
        dialog.setCanceledOnTouchOutside(true);


        dialog.show();
    }

    /**
     * Asks the server for the next bill number and writes next_id into the bill-number field. A
     * non-success status or a parse failure leaves the field unchanged. The progress dialog is
     * dismissed on every response path and on a network error.
     */
    public void getdata_number() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_next_number),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            if (success.equals("success")) {
                                String next_id = obj.getString("next_id");
                                bill_no.setText(next_id);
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
                    params.put("get_of", "bill");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);
    }




    /**
     * Rebuilds every derived value from BILLTABLE in one pass. That covers the RecyclerView's item
     * list, the parallel column lists, the @@-joined strings that post_estimates sends, and the
     * subtotal, tax and total labels. Each call starts from the whole table, so the accumulators
     * are reset first; without the resets a second call would count the same rows again.
     */
    public void displayData() {
                sum1 = 0;

                sum = 0;
                // The join accumulators start from empty text. With zero rows the loops below
                // never run, so the trimmed results (pid2, pname3, item_descr4 and the rest) keep
                // whatever they held before, which is null on the first call.
                tax_id_are1 = "";
                tax_name_are1 = "";
                pid = "";
                pname = "";
                item_qauntity = "";
                item_descr = "";
                item_price = "";
                tax_amt1 = "";
                expence_id1 = "";

                list = new ArrayList<>();

                database = controllerdb.getReadableDatabase();
                Cursor cursor = database.rawQuery("SELECT * FROM  BILLTABLE", null);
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
                expencelist.clear();
                // Each row adds one entry to every column list and one ItemProduct, so all lists
                // keep the same length and the same cursor order.
                if (cursor.moveToFirst()) {
                    do {
                        Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                        Name.add(cursor.getString(cursor.getColumnIndex("Username")));
                        MailId.add(cursor.getString(cursor.getColumnIndex("Mailid")));
                        Age.add(cursor.getInt(cursor.getColumnIndex("Age")));
                        product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                        productname.add(cursor.getString(cursor.getColumnIndex("product_name")));
                        // The price and tax columns are read with getInt, so SQLite converts the
                        // stored text to a whole number before it is summed.
                        tax_amo.add(cursor.getInt(cursor.getColumnIndex("tax_amount")));
                        tax_id_are.add(cursor.getString(cursor.getColumnIndex("tax_id")));
                        tax_name_are.add(cursor.getString(cursor.getColumnIndex("tax_name")));
                        expencelist.add(cursor.getString(cursor.getColumnIndex("expence_id")));


                        ItemProduct in = new ItemProduct();
                        in.id = (cursor.getString(cursor.getColumnIndex("Id")));
                        in.name = (cursor.getString(cursor.getColumnIndex("Username")));
                        in.qty = (cursor.getString(cursor.getColumnIndex("Mailid")));
                        in.price = (cursor.getInt(cursor.getColumnIndex("Age")));
                        in.product_id = (cursor.getString(cursor.getColumnIndex("product_id")));
                        in.product_name = (cursor.getString(cursor.getColumnIndex("product_name")));

                        in.tax_amt = (cursor.getInt(cursor.getColumnIndex("tax_amount")));
                        in.tax_id = (cursor.getString(cursor.getColumnIndex("tax_id")));
                        in.tax_name = (cursor.getString(cursor.getColumnIndex("tax_name")));
                        in.expence_id = (cursor.getString(cursor.getColumnIndex("expence_id")));
                        list.add(in);

                    } while (cursor.moveToNext());

                }

                // A new adapter and layout manager are attached on every pass; that is how the
                // RecyclerView shows the rebuilt list.
                LinearLayoutManager lm = new LinearLayoutManager(this);
                ca = new CustomeBill(this, list);


                recyclerview.setAdapter(ca);
                recyclerview.setLayoutManager(lm);

                // The cursor is closed only after the loop has copied every value into the lists,
                // which is why no later step reads from it.
                cursor.close();

                // Join each column's values with "@@" for the bill request.
                for (int i = 0; i < product_id1.size(); i++) {
                    // Each loop appends the value and a @@ separator, removes every occurrence of
                    // the text null, and then cuts the last two characters, which are the trailing
                    // separator. Ids 12 and 15 give 12@@15@@ and then 12@@15. A row saved without
                    // a product gives null@@7@@, which becomes @@7@@ and then @@7, so the empty
                    // slot keeps its position and the columns still line up.
                    pid += product_id1.get(i) + "@@";
                    pid1 = pid.replace("null", "");
                    pid2 = pid1.substring(0, pid1.length() - 2);


                }

                // Same join over product names, giving pname3.
                for (int i = 0; i < productname.size(); i++) {
                    pname += productname.get(i) + "@@";
                    pname2 = pname.replace("null", "");
                    pname3 = pname2.substring(0, pname2.length() - 2);


                }


                // Same join over the descriptions stored in the Username column, giving
                // item_descr4, which is sent as item_desc.
                for (int i = 0; i < Name.size(); i++) {
                    item_descr += Name.get(i) + "@@";
                    item_descr1 = item_descr.replace("null", "");
                    item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);


                }
                // Same join over the quantities in the Mailid column, giving item_qauntity2, which
                // is sent as item_qty.
                for (int i = 0; i < MailId.size(); i++) {
                    item_qauntity += MailId.get(i) + "@@";
                    item_qauntity1 = item_qauntity.replace("null", "");
                    item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);


                }

                // Same join over the expense category ids, giving expence_id3, which is sent as
                // expense_category.
                for (int i = 0; i < expencelist.size(); i++) {
                    expence_id1 += expencelist.get(i) + "@@";
                    expence_id2 = expence_id1.replace("null", "");
                    expence_id3 = expence_id2.substring(0, expence_id2.length() - 2);


                }



                // The price loop also builds the subtotal. Two items priced 750 and 200 give sum
                // 950 and item_price2 750@@200.
                for (int i = 0; i < Age.size(); i++) {
                    sum += Age.get(i);
                    item_price += String.valueOf(Age.get(i)) + "@@";
                    item_price1 = item_price.replace("null", "");
                    item_price2 = item_price1.substring(0, item_price1.length() - 2);


                }

                // The tax loop builds sum1 in the same way. Tax amounts of 135 and 0 give sum1 135
                // and tax_amt3 135@@0.
                for (int i = 0; i < tax_amo.size(); i++) {
                    sum1 += tax_amo.get(i);
                    tax_amt1 += String.valueOf(tax_amo.get(i)) + "@@";
                    tax_amt2 = tax_amt1.replace("null", "");
                    tax_amt3 = tax_amt2.substring(0, tax_amt2.length() - 2);

                }


                // Tax ids, joined into tax_id_are3 and sent as item_tax.
                for (int i = 0; i < tax_id_are.size(); i++) {
                    tax_id_are1 += tax_id_are.get(i) + "@@";
                    tax_id_are2 = tax_id_are1.replace("null", "");
                    tax_id_are3 = tax_id_are2.substring(0, tax_id_are2.length() - 2);

                }

                // Tax names (the option_value stored for each item), joined into tax_name_are3 and
                // sent as item_tax_name.
                for (int i = 0; i < tax_name_are.size(); i++) {
                    tax_name_are1 += tax_name_are.get(i) + "@@";
                    tax_name_are2 = tax_name_are1.replace("null", "");
                    tax_name_are3 = tax_name_are2.substring(0, tax_name_are2.length() - 2);

                }



                // The total is subtotal plus tax in int arithmetic; continuing the example, 950
                // and 135 give 1085. post_estimates sends these label texts as subtotal, total_tax
                // and total, so the labels are where the posted figures come from.
                subtotal.setText(Integer.toString(sum));
                tota_tax2.setText(Integer.toString(sum1));

                total.setText(Integer.toString(sum + sum1));

    }

    /**
     * Builds the add-vendor dialog, which the vendor spinner's + Add Vendor entry opens. It
     * rebinds et1 to et10 and the country, state and city spinners to this dialog's views, and
     * post_data1 reads those fields when the form is sent. The dialog goes into the shared dialog
     * field so the request callback can close it.
     */
    private void AddNewServiceDialogBox() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vendordialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        // The button bound to btn_search is the dialog's cancel button, and it only closes the
        // dialog.
        btn_search = (Button) dialog.findViewById(R.id.btnCancel);

        btn_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });


        et1 = (EditText) dialog.findViewById(R.id.name);
        et2 = (EditText) dialog.findViewById(R.id.email);
        et3 = (EditText) dialog.findViewById(R.id.fname);
        et4 = (EditText) dialog.findViewById(R.id.lname);
        et5 = (EditText) dialog.findViewById(R.id.acnumber);

        et6 = (EditText) dialog.findViewById(R.id.mobile1);
        et7 = (EditText) dialog.findViewById(R.id.web);
        et8 = (EditText) dialog.findViewById(R.id.add);
        et9 = (EditText) dialog.findViewById(R.id.add1);
        et10 = (EditText) dialog.findViewById(R.id.pcode);

        countysp = (Spinner) dialog.findViewById(R.id.country);
        statesp = (Spinner) dialog.findViewById(R.id.states);
        citysp = (Spinner) dialog.findViewById(R.id.city);
        spstatus = (Spinner) dialog.findViewById(R.id.status);


        // The country spinner offers a fixed list, and its listener does nothing with the choice.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, countryarray);
        countysp.setAdapter(adapter2);


        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // States start loading as soon as the dialog is built. Choosing a state then fetches that
        // state's cities, and the ids chosen there are what post_data1 sends.
        getstates();


        // Only the vendor name is required. Every other field may be left blank and is then sent
        // as empty text.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field");
                    et1.requestFocus();
                } else {
                    post_data1();


                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Posts the new vendor through its own params map. Country is fixed at 101, status at
     * Active, and vendor_id is empty with action insert. On success the vendor list reloads and
     * the dialog closes. On any other status, or a reply that cannot be read, a message says so,
     * and the form stays open for another try.
     */
    public void post_data1() {

        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.manageVendor),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            ProgressDialog.dismissProgressDialog();
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            if (success.equals("success")) {
                                Toast.makeText(CreateBillActivity.this, " Vendor Add successfully", Toast.LENGTH_SHORT).show();
                                getcustomer();

                                dialog.cancel();

                            } else {

                                ProgressDialog.dismissProgressDialog();
                                Toast.makeText(CreateBillActivity.this, "Vendor not added", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CreateBillActivity.this, "Vendor not added", Toast.LENGTH_SHORT).show();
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
                    params.put("vendor_name", et1.getText().toString());
                    params.put("email", et2.getText().toString());
                    params.put("first_name", et3.getText().toString());
                    params.put("last_name", et4.getText().toString());
                    params.put("account_no", et5.getText().toString());
                    params.put("mobile", et6.getText().toString());
                    params.put("website", et7.getText().toString());
                    params.put("address", et8.getText().toString());
                    params.put("address1", et9.getText().toString());
                    params.put("postal_code", et10.getText().toString());
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("vendor_id", "");
                    params.put("status", "Active");

                    // The spinner listeners in getstates and getcity set sataid and cityid. If no
                    // state or city selection was ever reported, 0 is sent instead.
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

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the add-tax dialog, which the tax spinner's + Add Tax entry opens. The status and
     * show-tax rows are hidden, but their spinners still get adapters and copy their choice into
     * text views; neither value is sent by post_tax.
     */
    private void AddNewTaxDialogBox() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        et1 = (EditText) dialog.findViewById(R.id.etServiceName);
        et2 = (EditText) dialog.findViewById(R.id.abb);
        et3 = (EditText) dialog.findViewById(R.id.taxrate);
        et4 = (EditText) dialog.findViewById(R.id.taxnumber);
        et5 = (EditText) dialog.findViewById(R.id.taxdecription);
        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);

        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);

        RelativeLayout ll = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout ll2 = (RelativeLayout) dialog.findViewById(R.id.lrsp2);
        ll.setVisibility(View.GONE);
        ll2.setVisibility(View.GONE);

        ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);

        ArrayAdapter adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter1);


        // Each spinner listener copies the selected text into its paired text view, and nothing
        // else reads the selection.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String statatus = sp.getSelectedItem().toString();
                tv_spinner.setText(statatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String statatus = sp1.getSelectedItem().toString();
                textView.setText(statatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_cancle = (Button) dialog.findViewById(R.id.btnCancel);

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Checks the five fields in screen order and stops at the first blank one, marking it with
        // an error and moving focus there. post_tax runs only when all five are filled. Blank
        // means empty after trimming, so a field holding only spaces is rejected.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                } else {
                    post_tax();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);


        dialog.show();
    }

    /**
     * Posts the new tax using a fresh local map. A JSON response whose status is not success says
     * the tax was not added; any other shows the success toast, reloads the tax list so the new
     * entry appears in the spinner, and closes the dialog. A body that is not JSON, or a network error, only
     * dismisses the progress dialog.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed before parsing, so it closes even when
                        // the body is not JSON.
                        ProgressDialog.dismissProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.optString("status", "success").equals("success")) {
                                Toast.makeText(CreateBillActivity.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                                get_tax();

                                dialog.cancel();
                            } else {
                                Toast.makeText(CreateBillActivity.this, "Tax not added", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);
                params.put("tax_name", et1.getText().toString());
                params.put("abbreviation", et2.getText().toString());
                params.put("tax_rate", et3.getText().toString());
                params.put("description", et5.getText().toString());
                params.put("tax_number", et4.getText().toString());
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);

        requestQueue.add(stringRequest);
    }

    /**
     * Loads the states for country 101 into the vendor dialog's state spinner. statesarray gets
     * one placeholder before the server rows, matching the single placeholder label, so spinner
     * position i indexes it directly. Selecting an entry stores its id in sataid and state_id1 and then
     * requests that state's cities.
     */
    public void getstates() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            sarray = new ArrayList<>();
                            States sm = new States();
                            sm.setStatename("Select State");
                            sarray.add("Select State");
                            statesarray = new ArrayList<>();
                            statesarray.add(sm);
                            if (success.equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    States state = new States();
                                    state.setStateid(jsonObject.getString("state_id"));
                                    state.setStatename(jsonObject.getString("state_name"));

                                    statesarray.add(state);
                                    sarray.add(jsonObject.getString("state_name"));

                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, sarray);
                                statesp.setAdapter(adapter2);

                                // Android reports the first selection when an adapter is set. This
                                // listener therefore also runs once for the placeholder at
                                // position 0 and starts a city request for it.
                                statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        statestr = statesp.getSelectedItem().toString();
                                        if (statesarray != null && !statesarray.equals("")) {
                                            States sm = statesarray.get(i);
                                            sataid = sm.getStateid();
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
                // The state list is always requested for country 101, the same id post_data1
                // sends.
                params.put("country_id", "101");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the cities for the state in sataid into the city spinner. It uses the same layout as
     * getstates, one placeholder at index 0, so position i indexes cityarray directly.
     */
    public void getcity() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            cityarraylist = new ArrayList<>();
                            City city = new City();
                            city.setCityname("Select City");
                            cityarraylist.add("Select City");
                            cityarray = new ArrayList<>();
                            cityarray.add(city);
                            if (success.equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    City city1 = new City();
                                    city1.setCityid(jsonObject.getString("city_id"));
                                    city1.setCityname(jsonObject.getString("city_name"));

                                    cityarray.add(city1);
                                    cityarraylist.add(jsonObject.getString("city_name"));

                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist);
                                citysp.setAdapter(adapter2);
                                // A selection stores the city id in cityid and city_id1; cityid is
                                // the value post_data1 sends and getlocation asks with.
                                citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        citystr = citysp.getSelectedItem().toString();
                                        if (cityarray != null && !cityarray.isEmpty()) {
                                            City city = cityarray.get(i);
                                            cityid = city.getCityid();
                                            city_id1 = cityid;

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
                params.put("state_id", sataid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the locations for the city in cityid into locationsp, again with a placeholder at
     * index 0 so position i indexes locationarray directly. The chosen location id is stored in
     * location_id and location_id1.
     */
    public void getlocation() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            locationarray = new ArrayList<>();
                            Location1 lm = new Location1();
                            lm.setLocationname("Select Location");
                            locationlist.add("Select Location");
                            locationarray = new ArrayList<>();
                            locationarray.add(lm);
                            if (success.equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    Location1 lm1 = new Location1();
                                    lm1.setLoc_id(jsonObject.getString("location_id"));
                                    lm1.setLocationname(jsonObject.getString("location_name"));

                                    locationarray.add(lm1);
                                    locationlist.add(jsonObject.getString("location_name"));

                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, locationlist);
                                locationsp.setAdapter(adapter2);
                                locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        locationstr = locationsp.getSelectedItem().toString();
                                        if (locationarray != null && !locationarray.isEmpty()) {
                                            Location1 lm2 = locationarray.get(i);
                                            location_id = lm2.getLoc_id();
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Builds the add-product dialog, which the product spinner's + Add Product entry opens. It
     * reuses countysp, statesp and citysp for this dialog's income, expense and tax spinners and
     * hides the unused sections, including the time field. Only the income spinner is filled, by
     * get_income. The dialog goes into dialog1, so it does not replace a vendor or tax dialog held
     * in dialog.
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
        // From here on, countysp refers to this dialog's income spinner. That is why get_income
        // sets its adapter on countysp.
        countysp = (Spinner) dialog1.findViewById(R.id.income);
        statesp = (Spinner) dialog1.findViewById(R.id.expence);
        citysp = (Spinner) dialog1.findViewById(R.id.tax);
        type = (Spinner) dialog1.findViewById(R.id.producttype);
        chk1 = (CheckBox) dialog1.findViewById(R.id.checkbox);
        chk2 = (CheckBox) dialog1.findViewById(R.id.checkbox1);

        RelativeLayout ll = (RelativeLayout) dialog1.findViewById(R.id.lrl1);
        LinearLayout ll1 = (LinearLayout) dialog1.findViewById(R.id.lrl2);
        LinearLayout ll5 = (LinearLayout) dialog1.findViewById(R.id.lr3);
        RelativeLayout ll3 = (RelativeLayout) dialog1.findViewById(R.id.lr4);
        RelativeLayout ll4 = (RelativeLayout) dialog1.findViewById(R.id.lr5);
        RelativeLayout ll6 = (RelativeLayout) dialog1.findViewById(R.id.lr6);
        ll.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);
        ll5.setVisibility(View.GONE);
        ll6.setVisibility(View.GONE);
        ll3.setVisibility(View.GONE);
        ll4.setVisibility(View.GONE);
        et4.setVisibility(View.GONE);

        Spinner spstatus = (Spinner) dialog1.findViewById(R.id.status);


        btn_cancle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.cancel();
            }
        });

        // The income categories are requested before the save button is wired. Until the response
        // arrives, income_id keeps its earlier value, or null, which post_product_data sends as
        // empty.
        get_income();
        btn_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, description and price are required, checked in that order. The first blank
                // one gets an error and the focus, and nothing is sent.
                if (et1_name.getText().toString().trim().isEmpty()) {
                    et1_name.setError("Please fill out this field");
                    et1_name.requestFocus();
                    return;
                }
                if (et2_decr.getText().toString().trim().isEmpty()) {
                    et2_decr.setError("Please fill out this field");
                    et2_decr.requestFocus();
                    return;
                }


                if (et3_price.getText().toString().trim().isEmpty()) {
                    et3_price.setError("Please fill out this field");
                    et3_price.requestFocus();
                    return;
                } else {
                    post_product_data();
                }
            }
        });
        dialog1.setCanceledOnTouchOutside(true);


        dialog1.show();
    }


    /**
     * Posts the new product through its own params map. It carries an empty product_id, the
     * merchant and category ids from preferences, and the income account chosen in get_income. On
     * success the product list is reloaded so the new product can be picked, and the dialog
     * closes; any other status leaves the dialog open.
     */
    public void post_product_data() {

        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_product),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            ProgressDialog.dismissProgressDialog();
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            if (success.equals("success")) {
                                Toast.makeText(CreateBillActivity.this, " Product Added successfully", Toast.LENGTH_SHORT).show();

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
                    params.put("category_id", category_id);
                    params.put("product_name", et1_name.getText().toString());
                    params.put("description", et2_decr.getText().toString());
                    params.put("price", et3_price.getText().toString());
                    // income_id is null until the income spinner has reported a selection, and an
                    // empty id is sent in that case.
                    if (income_id != null) {
                        params.put("income_account_id", income_id);

                    } else {
                        params.put("income_account_id", "");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the merchant's account categories and keeps only those whose category_type is
     * income, compared without regard to case. categoryarray and categorylist each start with one
     * placeholder and receive the same filtered rows in the same order, so position i indexes
     * categorylist directly and the chosen id becomes income_id. The income rows go into a
     * categorylist of their own, so the expense spinner's list is left as get_expence built it.
     */
    public void get_income() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.actcategory),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            if (success.equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");

                                categoryarray = new ArrayList<>();
                                Category category1 = new Category();
                                category1.setId("");
                                categoryarray.add("Select Income");
                                final ArrayList<Category> categorylist = new ArrayList<>();
                                categorylist.add(category1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Category category = new Category();

                                    // Rows of other types are skipped in both lists together,
                                    // which keeps label positions and model indexes aligned.
                                    if (jsonObject.getString("category_type").equalsIgnoreCase("income")) {
                                        category.setId(jsonObject.getString("id"));
                                        category.setName(jsonObject.getString("category_name"));
                                        categorylist.add(category);
                                        categoryarray.add(jsonObject.getString("category_name"));
                                    }

                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryarray);
                                countysp.setAdapter(adapter2);

                                countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (categorylist != null && !categorylist.isEmpty()) {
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the merchant's products for sale into the item dialog's product spinner. The label
     * list starts with two entries, Select Product and + Add Product, but productlistt starts with
     * only one placeholder. Position i therefore maps to index i - 1: position 2 is index 1, the
     * first server product. A non-success status builds the same two leading entries and no
     * products.
     */
    public void getproduct() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_product_invoice),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            if (success.equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");

                                productarray = new ArrayList<>();
                                Product product1 = new Product();
                                product1.setName("Select Product");
                                productarray.add("Select Product");
                                // This extra label has no model entry of its own, which is why the
                                // listener subtracts one from the position.
                                productarray.add("+ Add Product");
                                productlistt = new ArrayList<>();
                                productlistt.add(product1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Product product = new Product();
                                    product.setId(jsonObject.getString("product_id"));
                                    product.setName(jsonObject.getString("product_name"));
                                    product.setPrice(jsonObject.getString("cost"));
                                    productlistt.add(product);
                                    productarray.add(jsonObject.getString("product_name"));

                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, productarray);
                                productsp.setAdapter(adapter2);
                                // Choosing + Add Product opens the product dialog. Choosing a
                                // product stores its id, name and cost and sets the quantity to 1,
                                // which fires the quantity watcher with the new unit price. The
                                // cost is then written into the price field directly, so the price
                                // shown is for one unit.
                                productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        product_item = productsp.getSelectedItem().toString();
                                        if (product_item.equalsIgnoreCase("+ Add Product")) {
                                            AddNewProductDialogBox();
                                            return;
                                        }
                                        if (productlistt != null && !productlistt.isEmpty()) {
                                            if (!product_item.equals("Select Product")) {
                                                Product product = productlistt.get(i - 1);
                                                product_id = product.getid();
                                                product_price = product.getPrice();
                                                product_name = product.getName();

                                                // The quantity is set before the price, so the
                                                // watcher's result is overwritten by the plain unit
                                                // price. The two match, because the quantity is 1.
                                                et2_qua.setText("1");
                                                et3_price1.setText(product_price);
                                            }

                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            } else {
                                productarray = new ArrayList<>();
                                Product product1 = new Product();
                                product1.setName("Select Product");
                                productarray.add("Select Product");
                                productarray.add("+ Add Product");
                                productlistt = new ArrayList<>();
                                productlistt.add(product1);
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, productarray);
                                productsp.setAdapter(adapter2);
                                productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        product_item = productsp.getSelectedItem().toString();
                                        if (product_item.equalsIgnoreCase("+ Add Product")) {
                                            AddNewProductDialogBox();
                                            return;
                                        }
                                        if (productlistt != null && !productlistt.isEmpty()) {
                                            if (!product_item.equals("Select Product")) {
                                                Product product = productlistt.get(i - 1);
                                                product_id = product.getid();
                                                product_price = product.getPrice();
                                                product_name = product.getName();
                                                et2_qua.setText("1");
                                                et3_price1.setText(product_price);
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the merchant's vendors into the main vendor spinner with action list. The labels start
     * with Select Vendor and + Add Vendor, while customerslist starts with one placeholder, so
     * position i maps to index i - 1 and the chosen vendor's id goes into re_id. A non-success
     * status leaves only the two leading entries.
     */
    public void getcustomer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_vendor),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            if (success.equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");


                                custarray = new ArrayList<>();

                                Customer customer1 = new Customer();
                                customer1.setC_name("Select Vendor");
                                custarray.add("Select Vendor");
                                custarray.add("+ Add Vendor");
                                customerslist = new ArrayList<>();
                                customerslist.add(customer1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Customer customer = new Customer();
                                    customer.setC_id(jsonObject.getString("vendor_id"));
                                    customer.setC_name(jsonObject.getString("vendor_name"));

                                    customerslist.add(customer);
                                    custarray.add(jsonObject.getString("vendor_name"));

                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, custarray);
                                customersp.setAdapter(adapter2);
                                customersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        spdata = customersp.getSelectedItem().toString();
                                        // The spinner text is copied into spdata before any
                                        // branch, so post_estimates sees the latest choice even
                                        // when it is the placeholder.
                                        if (spdata.equalsIgnoreCase("+ Add Vendor")) {
                                            AddNewServiceDialogBox();
                                        }
                                        if (customerslist != null && !customerslist.isEmpty()) {
                                            if (!spdata.equals("Select Vendor")) {
                                                // With position 3 chosen, customerslist index 2 is
                                                // the second vendor returned by the server.
                                                Customer customer = customerslist.get(i - 1);
                                                re_id = customer.getC_id();
                                            }

                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            } else {

                                custarray = new ArrayList<>();

                                Customer customer1 = new Customer();
                                customer1.setC_name("Select Vendor");
                                custarray.add("Select Vendor");
                                custarray.add("+ Add Vendor");
                                customerslist = new ArrayList<>();
                                customerslist.add(customer1);
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, custarray);
                                customersp.setAdapter(adapter2);
                                customersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        spdata = customersp.getSelectedItem().toString();
                                        if (spdata.equalsIgnoreCase("+ Add Vendor")) {
                                            AddNewServiceDialogBox();
                                        }
                                        if (customerslist != null && !customerslist.isEmpty()) {
                                            if (!spdata.equals("Select Vendor")) {
                                                Customer customer = customerslist.get(i - 1);
                                                re_id = customer.getC_id();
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
                params.put("action", "list");

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the merchant's taxes into the item dialog's tax spinner. On success the labels start
     * with Select and + Add Tax and taxlist starts with one placeholder, so position i maps to
     * index i - 1. On any other status only Select is listed, and position i maps to index i.
     */
    public void get_tax() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            if (success.equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");


                                taxarray = new ArrayList<>();

                                Tax tax1 = new Tax();
                                tax1.setTax_name("Select");
                                taxarray.add("Select");
                                taxarray.add("+ Add Tax");
                                taxlist = new ArrayList<>();
                                taxlist.add(tax1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Tax tax = new Tax();
                                    tax.setTax_id(jsonObject.getString("tax_id"));
                                    tax.setTax_name(jsonObject.getString("tax_name"));
                                    tax.setOption_value(jsonObject.getString("option_value"));
                                    // The rate is read as an int, so it is a whole percentage in
                                    // the calculation below.
                                    tax.setTax_rate(jsonObject.getInt("tax_rate"));
                                    taxlist.add(tax);
                                    taxarray.add(jsonObject.getString("tax_name"));

                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, taxarray);
                                taxsp.setAdapter(adapter2);
                                taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        taxname = taxsp.getSelectedItem().toString();
                                        if (taxname.equalsIgnoreCase("+ Add Tax")) {
                                            AddNewTaxDialogBox();
                                        }

                                        if (taxlist != null && !taxlist.isEmpty()) {
                                            if (!taxname.equalsIgnoreCase("")) {
                                                Tax tax = taxlist.get(i > 0 ? i - 1 : 0);
                                                taxid = tax.getTax_id();
                                                option_value = tax.getOption_value();
                                                tax_rate = tax.getTax_rate();

                                                // Computes the tax from the current line price with
                                                // integer division. Price 750 at rate 18 gives 750 *
                                                // 18 / 100 = 135; price 99 at rate 5 gives 495 / 100
                                                // = 4, with the remainder dropped. The result goes
                                                // into the tax-amount field and the price is copied
                                                // into the total field. A price that is not an int
                                                // skips both updates; a later change of quantity
                                                // recomputes the tax in the quantity watcher.
                                                try {
                                                    et_total1 = et3_price1.getText().toString();
                                                    int derived_tax1 = Integer.parseInt(et_total1);
                                                    total_tax = derived_tax1 * tax_rate / 100;

                                                    int totf = total_tax;


                                                    et_amt.setText("" + total_tax);
                                                    et_total.setText("" + et_total1);

                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }


                                            }
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });


                            } else {

                                taxarray = new ArrayList<>();

                                Tax tax1 = new Tax();
                                tax1.setTax_name("Select");
                                taxarray.add("Select");
                                taxlist = new ArrayList<>();
                                taxlist.add(tax1);
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, taxarray);
                                taxsp.setAdapter(adapter2);
                                // Same calculation for a list that has only the placeholder label,
                                // where positions map one to one onto taxlist.
                                taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        taxname = taxsp.getSelectedItem().toString();
                                        if (taxlist != null && !taxlist.isEmpty()) {
                                            if (!taxname.equalsIgnoreCase("")) {
                                                Tax tax = taxlist.get(i);
                                                taxid = tax.getTax_id();
                                                option_value = tax.getOption_value();
                                                tax_rate = tax.getTax_rate();
                                                try {
                                                    et_total1 = et3_price1.getText().toString();
                                                    int derived_tax1 = Integer.parseInt(et_total1);
                                                    total_tax = derived_tax1 * tax_rate / 100;

                                                    int totf = total_tax;

                                                    et_amt.setText("" + total_tax);
                                                    et_total.setText("" + et_total1);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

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
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Checks the bill and posts it. The checks run in order: a vendor must be chosen, then the
     * bill date, then the due date, then at least one line item; the first failure shows a toast
     * or a field error and nothing is sent. The request carries the header fields, the three total
     * labels and the @@-joined item columns built by displayData.
     */
    public void post_estimates() {

            if (spdata.equals("Select Vendor") || spdata.equalsIgnoreCase("+ Add Vendor")) {
                Toast.makeText(this, " Please select vendor", Toast.LENGTH_SHORT).show();
            } else {

            if (etDate.getText().toString().equals("")) {
                etDate.setError("Enter date");
                etDate.requestFocus();
                return;
            } else if (etExpire.getText().toString().equals("")) {
                etExpire.setError("Enter due date");
                etExpire.requestFocus();
                return;
            }
            else if (list.isEmpty()) {
             // The vendor and item-list checks only show a toast, while the two date checks also
             // mark their field and move focus to it.
             Toast.makeText(getApplicationContext(), "Please add the product", Toast.LENGTH_SHORT).show();
            }
       else {

            ProgressDialog.showProgressDialog(this, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_bill),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {

                                ProgressDialog.dismissProgressDialog();
                                JSONObject obj = new JSONObject(response);
                                String success = obj.getString("status");
                                if (success.equals("success")) {
                                    // On success the bill list screen is started and this form
                                    // is closed.
                                    Intent intent = new Intent(CreateBillActivity.this, BillActivity.class);
                                    Toast.makeText(CreateBillActivity.this, " Save Bill successfully", Toast.LENGTH_SHORT).show();
                                    startActivity(intent);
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
                    params.put("merchant_id", merchant_id);
                    params.put("vendor_id", re_id);
                    params.put("cr_date", etDate.getText().toString());
                    params.put("exp_date", etExpire.getText().toString());
                    params.put("bill", etSub.getText().toString());
                    params.put("poso_no", etPso.getText().toString());
                    params.put("notes", etFooter.getText().toString());
                    params.put("memo", etMemo.getText().toString());
                    params.put("bill_no", bill_no.getText().toString());
                    params.put("subtotal", subtotal.getText().toString());
                    params.put("total", total.getText().toString());
                    params.put("total_tax", tota_tax2.getText().toString());
                    params.put("item_id", pid2);
                    params.put("item_name", pname3);
                    params.put("item_desc", item_descr4);
                    params.put("item_qty", item_qauntity2);
                    params.put("item_price", item_price2);
                    params.put("item_cost", item_price2);
                    // These four joined columns fall back to empty text when displayData never
                    // built them.
                    if (tax_id_are3 != null) {
                        params.put("item_tax", tax_id_are3);
                    }
                    else {
                        params.put("item_tax", "");
                    }
                    if (tax_amt3 != null) {
                        params.put("item_tax_amt", tax_amt3);
                    }
                    else {
                        params.put("item_tax_amt", "");
                    }
                    if (tax_name_are3 != null) {
                        params.put("item_tax_name", tax_name_are3);
                    }
                    else {
                        params.put("item_tax_name", "");
                    }
                    if (expence_id3 != null) {
                        params.put("expense_category", expence_id3);
                    }
                    else {
                        params.put("expense_category", "");
                    }

                    return params;
                }
            };
            // The first attempt waits up to 60 seconds and one retry is allowed. With a backoff
            // multiplier of 1, Volley doubles the timeout to 120 seconds for the retry, so a slow
            // server can hold the progress dialog for about three minutes before the error
            // listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
            RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
            requestQueue.add(stringRequest);
        }
        }
    }


    /**
     * Calls the same category endpoint as get_income but keeps only rows whose category_type is
     * expense, and fills the item dialog's expense spinner with them. actarray and categorylist
     * each start with one placeholder and receive the same rows in the same order, so position i
     * indexes categorylist directly. The chosen id becomes ex_id, which the item insert stores as
     * the expense category.
     */
    public void get_expence() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.actcategory),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("status");
                            if (success.equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");

                                actarray = new ArrayList<>();
                                Category category1 = new Category();
                                category1.setId("");
                                actarray.add("Select Expence");
                                categorylist = new ArrayList<>();
                                categorylist.add(category1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Category category = new Category();

                                    // Rows of other types are skipped in both lists together,
                                    // keeping positions aligned with the labels.
                                    if (jsonObject.getString("category_type").equalsIgnoreCase("expense")) {
                                        category.setId(jsonObject.getString("id"));
                                        category.setName(jsonObject.getString("category_name"));
                                        categorylist.add(category);
                                        actarray.add(jsonObject.getString("category_name"));
                                    }

                                }
                                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(CreateBillActivity.this, android.R.layout.simple_spinner_dropdown_item, actarray);
                                expancesp.setAdapter(adapter2);

                                expancesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        method_item = expancesp.getSelectedItem().toString();
                                        // The placeholder at position 0 carries an empty id.
                                        if (categorylist != null && !categorylist.isEmpty()) {
                                            if (!method_item.equalsIgnoreCase("Select")) {
                                                Category category = categorylist.get(i);
                                                ex_id = category.getid();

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
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateBillActivity.this);
        requestQueue.add(stringRequest);

    }
}
