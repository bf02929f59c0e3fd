/*
 * The edit twin of CreateBillActivity for one stored bill (extra bill_id, from BillAdapter). It
 * loads the bill with get_bill (action get), copies its lines into the local BILLTABLE and lists
 * them through CustomeBill1, whose delete button calls displayData. Lines are added with the same
 * item dialog as the create screen; the save posts the whole bill again to add_bill with its
 * bill_id, which updates it, and then opens the bill list.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CustomeBill1;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.ItemProduct;
import com.mivetra.sp.Model.Product;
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
import org.json.JSONObject;

/**
 * The dialog's widgets and picks are held in fields, not locals, because the product, expense and
 * tax answers arrive later from the queue and write into whichever dialog was opened last.
 */
public class Edit_Bill_Activity extends AppCompatActivity {
    private TextView tvHeaderTitle;
    private ImageView ivBackButton;
    TextView total, tota_tax2, subtotal;
    Spinner customersp, productsp, expancesp, taxsp;
    Button btn_product, btn_save_all;
    RecyclerView recyclerview;
    /**
     * et1_descr through et_amt belong to the line-item dialog and are rebound each time it opens;
     * the others are the form's own fields.
     */
    EditText bill_no, etDate, etExpire, etSub, etPso, etFooter, etMemo, et1_descr, et2_qua, et3_price1, et_total, et_amt;

    /**
     * database is reassigned at each use: a writable handle for the delete and inserts, a readable
     * one for displayData's query.
     */
    Controllerdb controllerdb = new Controllerdb(this);
    SQLiteDatabase database;
    CustomeBill1 ca;
    /**
     * One calendar serves both date fields, so a picker opens on whichever date was picked last,
     * or on today before any pick.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * spdata is the vendor spinner's text ("Select Vendor" refuses the save) and re_id the chosen
     * vendor's id; both start from the stored bill.
     */
    String merchant_id, bill_id, re_id, spdata;
    /**
     * product_price stays null until a product is chosen, so a quantity typed before that fails to
     * parse and leaves the price fields unchanged.
     */
    String product_id, product_name, product_price, ex_id, taxid, option_value;
    /**
     * tax_rate is a whole percent and total_tax the current line's tax; sum and sum1 are the
     * subtotal and tax that displayData rebuilds from zero.
     */
    int tax_rate, total_tax, sum, sum1;

    /**
     * Each of these lists lines up with its spinner's entries, with a placeholder at index 0, so a
     * spinner position is read back with get(position).
     */
    ArrayList<Customer> customerslist = new ArrayList<>();
    ArrayList<Product> productlistt = new ArrayList<>();
    ArrayList<Category> categorylist = new ArrayList<>();
    ArrayList<Tax> taxlist = new ArrayList<>();
    /**
     * The rows last read by displayData; update_bill refuses the save while it is empty.
     */
    List<ItemProduct> list = new ArrayList<>();

    /**
     * The @@-joined item columns that the save sends, one slot per BILLTABLE row in the same order.
     */
    String pid2, pname3, item_descr4, item_qauntity2, item_price2, tax_amt3, tax_id_are3, tax_name_are3, expence_id3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same create_bill layout as the create screen; only the title text differs.
        setContentView(R.layout.create_bill);
        merchant_id = AppPreference.getInstance(this).getData("merchant_id");
        // bill_id is sent both with the load and with the save.
        bill_id = getIntent().getStringExtra("bill_id");
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        total = (TextView) findViewById(R.id.total);
        tota_tax2 = (TextView) findViewById(R.id.tota_tax);
        subtotal = (TextView) findViewById(R.id.subtotal);
        customersp = (Spinner) findViewById(R.id.customer);
        btn_product = (Button) findViewById(R.id.btn_product);
        btn_save_all = (Button) findViewById(R.id.btn_save_all);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        bill_no = (EditText) findViewById(R.id.bill_no);
        etDate = (EditText) findViewById(R.id.tvDate);
        etExpire = (EditText) findViewById(R.id.expire);
        etSub = (EditText) findViewById(R.id.sub);
        etPso = (EditText) findViewById(R.id.pso);
        etFooter = (EditText) findViewById(R.id.footer);
        etMemo = (EditText) findViewById(R.id.memo);
        // Starts as the placeholder, so a save tapped before the bill has loaded is refused.
        spdata = "Select Vendor";

        tvHeaderTitle.setText("Edit Bill");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewItemDialogBox();
            }
        });
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_bill();
            }
        });
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(etDate);
            }
        });
        etExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(etExpire);
            }
        });

        // The table holds the lines of the bill being edited only.
        database = controllerdb.getWritableDatabase();
        database.execSQL("delete FROM BILLTABLE");
        // Run before the load answers, it shows an empty list and zero totals until getbill fills
        // the table.
        displayData();
        // The request is asynchronous; the form fields fill in only when its answer arrives.
        getbill();
    }

    /**
     * Opens a date picker on the shared calendar and writes the pick into field as MM/dd/yyyy.
     */
    private void pickDate(final EditText field) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                field.setText(new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(myCalendar.getTime()));
            }
        }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Loads the bill: the header fills the form, each stored line becomes a BILLTABLE row, and the
     * vendor list is requested once the bill's vendor is known.
     */
    public void getbill() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_bill),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing, so a malformed answer does not leave the
                            // dialog on screen.
                            ProgressDialog.dismissProgressDialog();
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("success")) {
                                JSONObject bill = obj.getJSONObject("bill_details");
                                bill_no.setText(bill.getString("bill_no"));
                                etDate.setText(bill.getString("bill_date"));
                                etExpire.setText(bill.getString("due_date"));
                                etSub.setText(bill.getString("bill"));
                                etPso.setText(bill.getString("poso_no"));
                                etFooter.setText(bill.getString("notes"));
                                etMemo.setText(bill.getString("memo"));
                                // Taken from the bill so the save works without touching the
                                // vendor spinner; getcustomer also compares against re_id to
                                // preselect the vendor.
                                re_id = bill.getString("vendor_id");
                                spdata = bill.getString("vendor_name");
                                JSONArray jsonArray = obj.getJSONArray("product_list");
                                database = controllerdb.getWritableDatabase();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    // The insert puts item_desc in Username, item_qty in Mailid
                                    // and item_price in Age; displayData reads them back with the
                                    // same mapping. The values go in as bound arguments, so a
                                    // quote in a description is stored as text.
                                    database.execSQL("INSERT INTO BILLTABLE(Username,Mailid,Age,product_id,product_name,expence_id,tax_amount,tax_id,tax_name)" +
                                            "VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{item.getString("item_desc"), item.getString("item_qty"),
                                            item.getString("item_price"), item.getString("item_id"), item.getString("item_name"), item.getString("expence_id"),
                                            item.getString("tax_amount"), item.getString("tax_id"), item.getString("tax_name")});
                                }
                                // getcustomer runs only after re_id is set, because its answer
                                // matches vendor ids against re_id to choose the selected entry.
                                displayData();
                                getcustomer();
                            } else {
                                // On a failed status the table stays empty and spdata keeps the
                                // placeholder, so the save is refused.
                                Toast.makeText(Edit_Bill_Activity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only dismisses the dialog: the form stays empty and the vendor
                // placeholder blocks the save.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("bill_id", bill_id);
                params.put("action", "get");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Bill_Activity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Rereads BILLTABLE: the rows go to CustomeBill1, each column is joined with @@ for the save,
     * and the subtotal, tax and total labels are summed again. CustomeBill1 calls it after a
     * delete.
     */
    public void displayData() {
        // Reset because the totals are recomputed from the whole table on every call, not added
        // to.
        sum = 0;
        sum1 = 0;
        list = new ArrayList<>();
        List<String> pid = new ArrayList<>(), pname = new ArrayList<>(), descr = new ArrayList<>(), qty = new ArrayList<>(),
                price = new ArrayList<>(), taxamt = new ArrayList<>(), tax_ids = new ArrayList<>(), tax_names = new ArrayList<>(),
                expences = new ArrayList<>();
        database = controllerdb.getReadableDatabase();
        // The rows come back in the table's order, and every @@ column below is built in that same
        // loop, so slot i of each column belongs to the same line.
        Cursor cursor = database.rawQuery("SELECT * FROM  BILLTABLE", null);
        if (cursor.moveToFirst()) {
            do {
                ItemProduct in = new ItemProduct();
                in.id = cursor.getString(cursor.getColumnIndex("Id"));
                in.name = cursor.getString(cursor.getColumnIndex("Username"));
                in.qty = cursor.getString(cursor.getColumnIndex("Mailid"));
                // Price and tax are read as whole numbers, so every total on this screen is an
                // integer.
                in.price = cursor.getInt(cursor.getColumnIndex("Age"));
                in.product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                in.product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                in.tax_amt = cursor.getInt(cursor.getColumnIndex("tax_amount"));
                in.tax_id = cursor.getString(cursor.getColumnIndex("tax_id"));
                in.tax_name = cursor.getString(cursor.getColumnIndex("tax_name"));
                in.expence_id = cursor.getString(cursor.getColumnIndex("expence_id"));
                list.add(in);

                pid.add(in.product_id);
                pname.add(in.product_name);
                descr.add(in.name);
                qty.add(in.qty);
                price.add(Integer.toString(in.price));
                taxamt.add(Integer.toString(in.tax_amt));
                tax_ids.add(in.tax_id);
                tax_names.add(in.tax_name);
                expences.add(in.expence_id);
                // Two lines with prices 200 and 50 and taxes 36 and 0 give a subtotal of 250, a
                // tax of 36 and a total of 286.
                sum += in.price;
                sum1 += in.tax_amt;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // A new adapter is built on each call, so the list on screen always matches the table just
        // read.
        ca = new CustomeBill1(this, list);
        recyclerview.setAdapter(ca);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        pid2 = TextUtils.join("@@", pid);
        pname3 = TextUtils.join("@@", pname);
        item_descr4 = TextUtils.join("@@", descr);
        item_qauntity2 = TextUtils.join("@@", qty);
        // Rows added through the dialog hold the line price (unit price × quantity) in Age, so
        // item_price carries line prices for them.
        item_price2 = TextUtils.join("@@", price);
        tax_amt3 = TextUtils.join("@@", taxamt);
        tax_id_are3 = TextUtils.join("@@", tax_ids);
        tax_name_are3 = TextUtils.join("@@", tax_names);
        expence_id3 = TextUtils.join("@@", expences);

        subtotal.setText(Integer.toString(sum));
        tota_tax2.setText(Integer.toString(sum1));
        // The total is the subtotal plus the tax, both as last summed above.
        total.setText(Integer.toString(sum + sum1));
    }

    /**
     * The line-item dialog: a product sets the unit price, the quantity gives the line price, and
     * the tax is that price times the chosen rate / 100. Save adds one BILLTABLE row.
     */
    private void AddNewItemDialogBox() {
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
        // The price field cannot be typed into; it changes only through the quantity watcher,
        // which multiplies the product's cost by the quantity.
        et3_price1.setEnabled(false);
        // Picks are reset on every open, so a new line does not inherit the product, expense or
        // tax of the previous one.
        product_id = "";
        product_name = "";
        product_price = null;
        ex_id = "";
        taxid = "";
        option_value = "";
        tax_rate = 0;
        total_tax = 0;

        et2_qua.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // With a cost of 120 and a quantity of 3 the line is 360; at a rate of 18 the
                    // tax is 360 × 18 / 100 = 64, because integer division drops the 0.8. An empty
                    // quantity throws here and leaves all three fields as they were.
                    int line = Integer.parseInt(product_price) * Integer.parseInt(et2_qua.getText().toString());
                    et3_price1.setText(Integer.toString(line));
                    total_tax = line * tax_rate / 100;
                    et_amt.setText("" + total_tax);
                    // et_total shows the line price before tax, the same number as the price
                    // field.
                    et_total.setText(Integer.toString(line));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // All three lists are requested on every open; their spinners stay empty until each answer
        // arrives, in whatever order.
        getproduct();
        get_expence();
        get_tax();

        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        Button btn_save = (Button) dialog.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                database = controllerdb.getWritableDatabase();
                // The stored tax is the last total_tax computed, by the quantity watcher or by the
                // tax pick, whichever ran last.
                database.execSQL("INSERT INTO BILLTABLE(Username,Mailid,Age,product_id,product_name,expence_id,tax_amount,tax_id,tax_name)" +
                        "VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{et1_descr.getText().toString(), et2_qua.getText().toString(),
                        et3_price1.getText().toString(), product_id, product_name, ex_id, String.valueOf(total_tax), taxid, option_value});
                Toast.makeText(Edit_Bill_Activity.this, " Product add successfully", Toast.LENGTH_LONG).show();
                // Relisting here resums the totals and rebuilds the @@ strings, so the new line is
                // part of the next save.
                displayData();
                dialog.cancel();
            }
        });
        // Tapping outside the dialog closes it without adding a line.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The merchant's vendors, with the bill's vendor selected. Position i is customerslist index i
     * (index 0 is the placeholder).
     */
    public void getcustomer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_vendor),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            List<String> custarray = new ArrayList<>();
                            // Rebuilt on each answer, with a placeholder vendor first that has no
                            // id.
                            customerslist = new ArrayList<>();
                            Customer customer1 = new Customer();
                            customer1.setC_name("Select Vendor");
                            custarray.add("Select Vendor");
                            customerslist.add(customer1);
                            // Stays 0, the placeholder, when the status fails or no vendor id
                            // equals re_id.
                            int selected = 0;
                            if (obj.getString("status").equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Customer customer = new Customer();
                                    customer.setC_id(jsonObject.getString("vendor_id"));
                                    customer.setC_name(jsonObject.getString("vendor_name"));
                                    if (customer.getC_id().equals(re_id)) {
                                        // The size before the add is this vendor's spinner index,
                                        // because both lists grow together: a match as the second
                                        // vendor in result gives 2 (placeholder plus the first
                                        // vendor).
                                        selected = customerslist.size();
                                    }
                                    customerslist.add(customer);
                                    custarray.add(customer.getC_name());
                                }
                            }
                            customersp.setAdapter(new ArrayAdapter<>(Edit_Bill_Activity.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                            customersp.setSelection(selected);
                            customersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Choosing the placeholder sets spdata back to the placeholder
                                    // text, so the save is refused, while the i > 0 test keeps
                                    // re_id at the previous vendor.
                                    spdata = customersp.getSelectedItem().toString();
                                    if (i > 0) {
                                        re_id = customerslist.get(i).getC_id();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Bill_Activity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * The merchant's products for sale; choosing one sets quantity 1 and its cost as the price.
     */
    public void getproduct() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_product_invoice),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            List<String> productarray = new ArrayList<>();
                            productlistt = new ArrayList<>();
                            Product product1 = new Product();
                            product1.setName("Select Product");
                            productarray.add("Select Product");
                            productlistt.add(product1);
                            if (obj.getString("status").equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Product product = new Product();
                                    product.setId(jsonObject.getString("product_id"));
                                    product.setName(jsonObject.getString("product_name"));
                                    product.setPrice(jsonObject.getString("cost"));
                                    productlistt.add(product);
                                    productarray.add(product.getName());
                                }
                            }
                            productsp.setAdapter(new ArrayAdapter<>(Edit_Bill_Activity.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                            productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The placeholder is ignored, so the previous product choice
                                    // stays in place.
                                    if (i > 0) {
                                        Product product = productlistt.get(i);
                                        product_id = product.getid();
                                        product_name = product.getName();
                                        // product_price is set before the quantity text, so the
                                        // watcher that setText fires already sees the new cost and
                                        // computes a line price equal to it.
                                        product_price = product.getPrice();
                                        et2_qua.setText("1");
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Bill_Activity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * The merchant's expense categories (category_type expense); the placeholder has an empty id.
     */
    public void get_expence() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.actcategory),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            List<String> actarray = new ArrayList<>();
                            categorylist = new ArrayList<>();
                            Category category1 = new Category();
                            category1.setId("");
                            // The placeholder is only a label; its empty id is what position 0
                            // gives ex_id.
                            actarray.add("Select Expence");
                            categorylist.add(category1);
                            if (obj.getString("status").equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Only expense rows are added, to both lists in the same
                                    // branch, so spinner positions still match categorylist
                                    // indices.
                                    if (jsonObject.getString("category_type").equalsIgnoreCase("expense")) {
                                        Category category = new Category();
                                        category.setId(jsonObject.getString("id"));
                                        category.setName(jsonObject.getString("category_name"));
                                        categorylist.add(category);
                                        actarray.add(jsonObject.getString("category_name"));
                                    }
                                }
                            }
                            expancesp.setAdapter(new ArrayAdapter<>(Edit_Bill_Activity.this, android.R.layout.simple_spinner_dropdown_item, actarray));
                            expancesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // There is no position test here: choosing the placeholder
                                    // sets ex_id back to its empty id.
                                    ex_id = categorylist.get(i).getid();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Bill_Activity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * The merchant's taxes; choosing one computes the line's tax from the current price. Position
     * 0 is the placeholder, with no tax.
     */
    public void get_tax() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            List<String> taxarray = new ArrayList<>();
                            taxlist = new ArrayList<>();
                            Tax tax1 = new Tax();
                            tax1.setTax_id("");
                            tax1.setOption_value("");
                            taxarray.add("Select");
                            taxlist.add(tax1);
                            if (obj.getString("status").equals("success")) {
                                JSONArray jsonArray = obj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Tax tax = new Tax();
                                    tax.setTax_id(jsonObject.getString("tax_id"));
                                    tax.setTax_name(jsonObject.getString("tax_name"));
                                    tax.setOption_value(jsonObject.getString("option_value"));
                                    // The rate is read as a whole percent, the same unit the tax
                                    // formulas divide by 100.
                                    tax.setTax_rate(jsonObject.getInt("tax_rate"));
                                    taxlist.add(tax);
                                    taxarray.add(jsonObject.getString("tax_name"));
                                }
                            }
                            taxsp.setAdapter(new ArrayAdapter<>(Edit_Bill_Activity.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                            taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    Tax tax = taxlist.get(i);
                                    taxid = tax.getTax_id();
                                    option_value = tax.getOption_value();
                                    tax_rate = tax.getTax_rate();
                                    try {
                                        // Before a product is chosen the price field is empty, the
                                        // parse throws, and the shown tax amount stays as it was.
                                        total_tax = Integer.parseInt(et3_price1.getText().toString()) * tax_rate / 100;
                                        et_amt.setText("" + total_tax);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Bill_Activity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Checks the form as the create screen does (vendor, bill date, due date, at least one line)
     * and posts the whole bill with its bill_id; on success the bill list opens.
     */
    public void update_bill() {
        // The checks run in order and the first one that fails returns, so only one problem is
        // reported per tap.
        if (spdata.equals("Select Vendor")) {
            Toast.makeText(this, " Please select vendor", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only emptiness is checked; the text is whatever the picker or the loaded bill put there.
        if (etDate.getText().toString().equals("")) {
            etDate.setError("Enter date");
            etDate.requestFocus();
            return;
        }
        if (etExpire.getText().toString().equals("")) {
            etExpire.setError("Enter due date");
            etExpire.requestFocus();
            return;
        }
        if (list.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please add the product", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog appears only after every check has passed.
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_bill),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("success")) {
                                Toast.makeText(Edit_Bill_Activity.this, " Bill updated successfully", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Edit_Bill_Activity.this, BillActivity.class));
                                // Opens the bill list and closes this screen.
                                finish();
                            } else {
                                // optString supplies a fallback text when the reply has no msg.
                                Toast.makeText(Edit_Bill_Activity.this, obj.optString("msg", "Bill not updated"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The form stays as it was, so the save can be tapped again.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("bill_id", bill_id);
                // The bill's own vendor unless another one was chosen in the spinner.
                params.put("vendor_id", re_id);
                params.put("bill_no", bill_no.getText().toString());
                params.put("cr_date", etDate.getText().toString());
                params.put("exp_date", etExpire.getText().toString());
                params.put("bill", etSub.getText().toString());
                params.put("poso_no", etPso.getText().toString());
                params.put("notes", etFooter.getText().toString());
                params.put("memo", etMemo.getText().toString());
                // The totals are sent as the label texts that displayData last wrote.
                params.put("subtotal", subtotal.getText().toString());
                params.put("total", total.getText().toString());
                params.put("total_tax", tota_tax2.getText().toString());
                params.put("item_id", pid2);
                params.put("item_name", pname3);
                params.put("item_desc", item_descr4);
                params.put("item_qty", item_qauntity2);
                params.put("item_price", item_price2);
                // item_cost carries the same price string as item_price.
                params.put("item_cost", item_price2);
                // item_tax carries the tax ids, item_tax_amt the amounts and item_tax_name the
                // option values, each @@-joined in row order.
                params.put("item_tax", tax_id_are3);
                params.put("item_tax_amt", tax_amt3);
                params.put("item_tax_name", tax_name_are3);
                params.put("expense_category", expence_id3);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Bill_Activity.this);
        requestQueue.add(stringRequest);
    }
}
