/*
 * Edits an existing service invoice: it loads the invoice header and its saved line items from the
 * server using the id passed in the launching intent, lets the user add more lines that are kept
 * in the local INVOICEDETAILS table, and posts the merged result back. Saved lines and local lines
 * are flattened into parallel "@@"-joined strings of ids, descriptions, quantities and prices, and
 * the subtotal, tax and total are recomputed from both. Side dialogs create customers, taxes and
 * services and refresh the matching spinner on success. Volley callbacks talk through shared
 * fields: the et views, the dialog reference and the selected ids.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CustomAdapter4;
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
 * Each network method queues one request on the shared RequestQueue and returns at once. Volley
 * delivers responses later on the main thread, so no statement after a request call in the same
 * method can rely on that response.
 */
public class Edit_Service_Invoices extends AppCompatActivity {

    /**
     * These inputs exist only in the new-service dialog and are bound when CreateNewService opens
     * it. post_service and the two date-label helpers for that dialog read them, so those helpers
     * must run only after that dialog has been shown.
     */
    EditText frmdate,end_date,et_dis_value,estimate_no,editText,editText1,editText2;
    /**
     * Each spinner here is bound inside the dialog or layout it belongs to. productsp is bound
     * only when the add-line dialog opens, and statesp, citysp and locationsp only when the
     * customer dialog opens. The response handlers that give them adapters assume that dialog is
     * already open.
     */
    Spinner taxsp,customersp,productsp,sp,sp1,sp_service,dis_type,genddersp,countysp,statesp,citysp,locationsp;
    Button btn_cancle;
    private TextView tvHeaderTitle, txt_file,txt;
    private ImageView ivBackButton;
    Button btn_product,btn_search,btn_save,btn_save_all;
    Dialog dialog;
    TextView tv1,total,view,tv2,tota_tax2;
    String item_price,item_price2,item_price1;
    Cursor c;
    /**
     * id, price1, qauntity and descr1 begin as null and are appended to by getproductlist, so
     * Java's string concatenation writes a leading "null" that is stripped later. The values
     * ending in 2 or 4 are the local-row strings that displayData builds. newid1 through newprice1
     * are the merged strings that post_estimates sends.
     */
    String pid1,pid2,pname1,item_qauntity,item_qauntity1,item_qauntity2,item_descr,item_descr1,item_descr4,id,pname,newname1,newdescr,newdescr1,price1,item_descr2,descr1,pname2,pname3,qauntity,pid,newid,newid1,product_id,product_name,product_price,newprice1,newquantity1;
    /**
     * tax_rate, total_tax and total_value are written by the tax spinner and use whole-number
     * arithmetic. Any fraction of the tax is therefore dropped when it is computed.
     */
    int abcd1,total_value,total_tax,tax_rate;
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);
    SQLiteDatabase database;
    /**
     * et1 to et7 are the customer and tax dialogs' inputs, bound when a dialog opens. The invoice
     * header fields have their own (tvDate, expire, sub, pso, footer, memo), so details,
     * post_estimates and the date labels always reach the header.
     */
    EditText et1,et1_decr,et2_qua,et3_memo,et2,et3,et4,et5,et6,et7,et8,et9,tvDate,expire,sub,pso,footer,memo;
    ArrayList<Customer> customerslist = new ArrayList<Customer>();
    /**
     * Holds the total read by details. It is static, so it stays set after this activity ends and
     * other classes can read it.
     */
    public static String total1 ;
    List<String> custarray = new ArrayList<String>();
    ArrayList<Subcat> subcatlist;
    List<String> subcatarray;
    /**
     * sataid is written by both the subcategory spinner and the state spinner, so it holds
     * whichever fired last. spdata is shared in the same way by the subcategory spinner and the
     * customer spinner.
     */
    String newprice,merchant_id,option_value,spdata1_service,sataid,dis_str,f_name1,l_name1,m_bile,e_mail;
    String descri = "";
    String category_id,newname,sum1,newquantity;
    String customer_id,product_item,item_desc1,spdata,location_id1,city_id1;
    TextView textView,tv_spinner,textView_tax,txt_customer,textView_total;
    String[] arrayshowtax = {"","Yes", "No"};
    String[] status = {"","Active", "Inactive"};
    String[] countryarray = new String[]{"Select", "India"};
    String[] gender = new String[]{"Select", "Male", "Female"};
    String[] action = new String[]{"Set as Active", "Set as Inactive", "Delete"};
    String[] dis_array = new String[]{"Discount Type", "Amount", "Percentage"};
    /**
     * cust and tax are the literal spinner entries that open the add-customer and add-tax dialogs.
     * The selection listeners compare the chosen text against these exact strings.
     */
    String cust = "+ Add Customer", tax = "+ Add Tax",taxid,countrstr,efg,genderstr,genderstr1,statestr,citystr,cityid,locationstr,location_id;
    ArrayList<Tax> taxlist = new ArrayList<Tax>();
    List<String> taxarray = new ArrayList<String>();
    Calendar myCalendar = Calendar.getInstance();
    String taxname;
    String item_cost,total_tax1;
    TextView subtotal;
    /**
     * These are parallel per-row columns read from INVOICEDETAILS. Each displayData call clears
     * and refills them, so index i in every list describes the same local row.
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    private ArrayList<Product> productlistt = new ArrayList<Product>();
    List<String> productarray = new ArrayList<String>();
    int sum = 0, quantity;
    RecyclerView  recyclerView, recyclerview1;
    ListView lv;
    List<Items> list;
    Boolean add = true;
    List<ProductEstimate> data;
    String user_id;
    EditInvociProduct editInvociProduct;
    CustomAdapter4 customAdapter4 ;
    /**
     * re_id is the customer picked in the spinner and takes precedence when saving. estimate_id is
     * the invoice id taken from the intent and sent by every invoice request.
     */
    String state_id1 = "",re_id,estimate_id;
    /**
     * sumprice is the local line total plus sumofitemprice. sumofitemprice only grows: each
     * getproductlist response adds the saved lines' prices to it.
     */
    int sumprice,sumofitemprice;
    AppPreference appPreference;
    List<String> sarray = new ArrayList<String>();
    List<String> cityarraylist = new ArrayList<String>();
    List<String> locationlist = new ArrayList<String>();
    ArrayList<States> statesarray = new ArrayList<States>();
    ArrayList<City> cityarray = new ArrayList<City>();
    ArrayList<Location1> locationarray = new ArrayList<Location1>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_service_invoice);

        // The six header fields map to the created date, due date, summary, PO/SO number, footer
        // and memo. post_estimates sends them in that sense.
        tvDate = (EditText) findViewById(R.id.tvDate);
        expire = (EditText) findViewById(R.id.expire);
        sub = (EditText) findViewById(R.id.sub);
        pso = (EditText) findViewById(R.id.pso);
        footer = (EditText) findViewById(R.id.footer);
        memo = (EditText) findViewById(R.id.memo);
        tv1 = (TextView) findViewById(R.id.subtotal);
        textView_tax = (TextView) findViewById(R.id.tota_tax);
        textView_total = (TextView) findViewById(R.id.total);
        estimate_no = (EditText) findViewById(R.id.estimate_no);
        txt_customer = (TextView) findViewById(R.id.txt_customer);
        subcatarray = new ArrayList<String>();
        subcatlist = new ArrayList<Subcat>();
        customersp = (Spinner) findViewById(R.id.customer);

        taxsp = (Spinner) findViewById(R.id.tax);
        btn_product = (Button) findViewById(R.id.btn_product);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);

        // Opens the add-line dialog. Lines saved there go to the local table, not to the server.
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewServiceDialogBox();
            }
        });
        // Starts at the spinner's placeholder text, so no tax counts as chosen until the tax
        // spinner reports a real entry.
        taxname = "Select";


        btn_save_all = (Button) findViewById(R.id.btn_save_all);
        // Sends the merged item strings. Until getproductlist has answered, the saved lines are
        // not part of those strings, so saving waits for that reply.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data == null) {
                    Toast.makeText(Edit_Service_Invoices.this, "Invoice items not loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                post_estimates();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview1 = (RecyclerView) findViewById( R.id.recyclerview1);
        lv = (ListView) findViewById(R.id.list);

        tvHeaderTitle.setText("Edit Service Invoices");
        ivBackButton.setVisibility(View.VISIBLE);

        // Empties the local line table on every open. Lines added during an earlier visit are
        // therefore never carried over; only the server keeps lines between visits.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM INVOICEDETAILS");

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts InvoiceActivity without finishing this one, so this screen stays on the
                // back stack.
                Intent intent = new Intent(Edit_Service_Invoices.this, InvoiceActivity.class);
                startActivity(intent);
            }
        });


        Intent intent = getIntent();
        // Read once here. details, getproductlist and post_estimates all put this value under
        // invoice_id.
        estimate_id = intent.getStringExtra("invoice_id");

        appPreference = AppPreference.getInstance(Edit_Service_Invoices.this);
        // Both values are read before any request is queued, so the getParams overrides, which run
        // later when Volley sends, already see them.
        merchant_id = appPreference.getData("merchant_id");
        category_id = appPreference.getData("category_id");

        // Both header pickers write into the shared myCalendar. Each picker therefore opens on the
        // date most recently chosen in any picker, including those in the new-service dialog.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int
                    monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int
                    monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel1();

            }

        };
        // Tapping the invoice date field opens a date picker, and the chosen date is written into
        // it through updateLabel.
        tvDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(Edit_Service_Invoices.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Tapping the due date field opens a date picker, and the chosen date is written into it
        // through updateLabel1.
        expire.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(Edit_Service_Invoices.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Asks for confirmation before a removal. Because the builder is not cancelable, the user
        // must pick one of the two buttons to close it.
        lv.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

///create an AlertDialog.Builder
                        AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Service_Invoices.this);

///set the title for the dialog
                        builder.setCancelable(false);
                        builder.setTitle("Delete Product");

///set a message for the dialog
                        builder.setMessage("Are you sure you want to delete this entry?");

///set a positive button and it’s listener on click
                        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Passes the tapped row's position to remove. Only the stored rows
                                // are affected here; the recycler, the item strings and the totals
                                // keep their old values until displayData runs again.
                                db.remove(position);
                            }
                        });

///set a negative button and it’s listener on click
                        builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.create().show();
                    }
                }
        );
        // The four requests run at the same time, and their responses can arrive in any order.
        // displayData runs synchronously before any response, so its first totals see only the
        // just-emptied local table and a sumofitemprice of zero. If the tax view's layout text is
        // not a number at that point, the totals are not written.
        getcustomer();
        get_tax();
        getproductlist();
        details();
        displayData();
    }


    /**
     * Opens the create-service dialog and rebinds the shared dialog field and the service inputs
     * to it. It requests the subcategory list to fill its spinner, and its positive button sends
     * the new service through post_service.
     */
    private void CreateNewService() {
        dialog = new Dialog(Edit_Service_Invoices.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_service);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        editText = (EditText) dialog.findViewById(R.id.etEmail);
        editText1 = (EditText) dialog.findViewById(R.id.etEmail1);
        editText2 = (EditText) dialog.findViewById(R.id.etEmail2);
        et_dis_value = (EditText) dialog.findViewById(R.id.dis_value);
        frmdate = (EditText) dialog.findViewById(R.id.frmdate);
        end_date = (EditText) dialog.findViewById(R.id.end_date);

        sp_service = (Spinner) dialog.findViewById(R.id.spinner);
        dis_type = (Spinner) dialog.findViewById(R.id.dis_type);
        Button btn_positive = (Button) dialog.findViewById(R.id.btnPositive);
        Button btn_negative = (Button) dialog.findViewById(R.id.btnNegative);
        // sp_service has no adapter until this response arrives, so until then it has no selection
        // and post_service asks for a subcategory.
        get_subcategory();
        spdata1_service = "Select";
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post_service();
            }
        });
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The first entry, "Discount Type", means no choice. post_service leaves discount_type out
        // of the request when that entry is selected.
        dis_type.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, dis_array));

        dis_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dis_str = dis_type.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Both pickers here share myCalendar with the header pickers. The start date goes to
        // frmdate and the end date goes to end_date.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int
                    monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabe2();
            }

        };

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int
                    monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel3();

            }

        };
        frmdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(Edit_Service_Invoices.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new DatePickerDialog(Edit_Service_Invoices.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Touching outside closes the dialog without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Formats with a fixed US locale, so digits and order do not depend on the device language.
     * Month and day are zero-padded to two digits and the year has four. The picker's zero-based
     * month matches Calendar.MONTH, so the formatted month comes out one-based.
     */
    private void updateLabe2() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        frmdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel3() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        end_date.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Posts merchant_id and category_id. On success it rebuilds the label list and the object list
     * with a placeholder at index 0, so a spinner position indexes subcatlist directly. For
     * example, with results A and B the spinner shows the placeholder, A, B; picking B at position
     * 2 reads subcatlist.get(2), which is B's id. On failure or a network error the spinner is
     * left as it was.
     */
    public void get_subcategory() {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.getsubcatlist1), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Both lists are recreated on each response, so fetching again never
                        // duplicates entries or shifts positions.
                        subcatarray = new ArrayList<String>();
                        Subcat listSubCategory = new Subcat();
                        listSubCategory.setSubcat_name("Select Subcategory");
                        subcatarray.add("Select Subcategory");
                        subcatlist = new ArrayList<Subcat>();
                        subcatlist.add(listSubCategory);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            listSubCategory = new Subcat();
                            listSubCategory.setSubcat_id(jobj.getString("subcat_id"));
                            listSubCategory.setSubcat_name(jobj.getString("subcat_name"));
                            subcatlist.add(listSubCategory);
                            subcatarray.add(jobj.getString("subcat_name"));
                        }
                        sp_service.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, subcatarray));
                        sp_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // post_service later compares this text with the placeholder to
                                // decide whether a subcategory was chosen.
                                spdata = sp_service.getSelectedItem().toString();
                                if (subcatlist != null && !subcatlist.isEmpty()) {
                                    Subcat listSubCategory1 = subcatlist.get(position);
                                    sataid = listSubCategory1.getSubcat_id();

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
            // Uses a fresh local map, so this request carries only these two keys.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("category_id", category_id);
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);

    }

    /**
     * Validates in a fixed order: subcategory first, reported by a toast, then name, minutes and
     * charge, each marked on its own field. The method stops at the first failure, and nothing is
     * sent until all checks pass.
     */
    public void post_service() {
        if (sp_service.getSelectedItem() == null || sp_service.getSelectedItem().toString().equals("Select Subcategory")) {
            Toast.makeText(Edit_Service_Invoices.this, "Please select subcategory", Toast.LENGTH_SHORT).show();
        } else {

            if (editText.getText().toString().equalsIgnoreCase("")) {
                editText.setError("Enter service name");
                editText.requestFocus();
                return;
            }

            if (editText1.getText().toString().equalsIgnoreCase("")) {
                editText1.setError("Please enter minutes");
                editText1.requestFocus();
                return;
            }

            if (editText2.getText().toString().equalsIgnoreCase("")) {
                editText2.setError("Please enter charge");
                editText2.requestFocus();
                return;
            }

            // The progress dialog stays up until one of the two listeners dismisses it.
            ProgressDialog.showProgressDialog(this, "");
            StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.addservices), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        ProgressDialog.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // On success the product spinner is refetched so the new service can be
                        // chosen right away, and the create-service dialog is closed.
                        if (status.equals("success")) {
                            Toast.makeText(Edit_Service_Invoices.this, "Services Added Successfully", Toast.LENGTH_SHORT).show();
                            getproduct();
                            dialog.cancel();
                        } else {
                            ProgressDialog.dismissProgressDialog();
                            Toast.makeText(Edit_Service_Invoices.this, "Services not added", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialog.dismissProgressDialog();
                    Toast.makeText(Edit_Service_Invoices.this, "Services not added", Toast.LENGTH_SHORT).show();
                }
            }) {
                // The required keys are always put. The discount and date keys are added only when
                // they have a value. Any exception while reading the views is caught, and the keys
                // put so far are still returned.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        params.put("merchant_id", merchant_id);
                        params.put("category_id", category_id);
                        params.put("group_id", sataid);
                        params.put("service_name", editText.getText().toString());
                        params.put("minutes", editText1.getText().toString());
                        params.put("charge", editText2.getText().toString());
                        // dis_str is set by the discount-type spinner's listener. The placeholder
                        // means no discount type is sent.
                        if (!dis_str.equals("Discount Type")) {
                            params.put("discount_type", dis_str);
                        }
                        if (et_dis_value.getText().toString() != null && !et_dis_value.getText().toString().equalsIgnoreCase("")) {
                            params.put("discount_value", et_dis_value.getText().toString());
                        }
                        if (frmdate.getText().toString() != null && !frmdate.getText().toString().equalsIgnoreCase("")) {
                            params.put("from_date", frmdate.getText().toString());
                        }
                        if (end_date.getText().toString() != null && !end_date.getText().toString().equalsIgnoreCase("")) {
                            params.put("end_date", end_date.getText().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }

            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
            requestQueue.add(loginRequest);

        }
    }

    /**
     * Asks the server for the next document number of the service-invoice kind and reads next_id
     * from a successful reply.
     */
    public void getdata_number() {
        ProgressDialog.showProgressDialog(Edit_Service_Invoices.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_next_number), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status1 = jsonObject.getString("status");
                    if (status1.equals("success")) {
                        String next_id = jsonObject.getString("next_id");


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
                    // Adds the kind to a fresh map, so no other keys go out with this request.
                    params.put("get_of", "invoices_service");
                } catch (Exception E) {
                    E.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Opens the create-customer dialog. It rebinds the shared dialog field and et1 to et7 to the
     * dialog's inputs, then starts the state, city and location lookup chain.
     */
    private void AddNewServiceDialogBox1() {
        dialog = new Dialog(Edit_Service_Invoices.this);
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

        // The country spinner offers a fixed list and its listener stores nothing. post_data
        // always sends a fixed country id.
        countysp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        genddersp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, gender));

        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // genderstr1 is read by post_data. Android calls this listener for the initial
                // selection too, so the value is set as soon as the spinner is laid out.
                genderstr1 = genddersp.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        et1 = (EditText) dialog.findViewById(R.id.fname);
        et2 = (EditText) dialog.findViewById(R.id.lname);
        et3 = (EditText) dialog.findViewById(R.id.address);
        et4 = (EditText) dialog.findViewById(R.id.mobile);
        et5 = (EditText) dialog.findViewById(R.id.email);
        et6 = (EditText) dialog.findViewById(R.id.et_username);
        et7 = (EditText) dialog.findViewById(R.id.et_pass);

        // Filling the state spinner triggers its initial selection, which requests cities. Picking
        // a city in turn requests locations.
        getstates();


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First name, last name and email must be non-blank after trimming. The mobile
                // entry must be exactly ten characters after trimming, and only its length is
                // checked; for example "98765 4321" passes. The address is not checked.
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
                if (et4.getText().toString().trim().length() !=10 ) {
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
     * Creates the customer. On success the customer spinner is refetched so the new entry appears,
     * a toast shows the server message and the dialog closes. On a failure status only the message
     * is shown and the dialog stays open.
     */
    public void post_data() {

        ProgressDialog.showProgressDialog(Edit_Service_Invoices.this, "");
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();

                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // msg is read before status is checked. A reply without msg therefore throws
                    // into the catch block, which leaves the dialog open after the progress dialog
                    // has been dismissed.
                    String msg = jsonObject.getString("msg");
                    if (status.equals("success")) {
                        getcustomer();
                        Toast.makeText(Edit_Service_Invoices.this, msg.toString(), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(Edit_Service_Invoices.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                Toast.makeText(Edit_Service_Invoices.this, "Customer not added", Toast.LENGTH_SHORT).show();
                // For a server error that has a body, the body is decoded with the charset named
                // in the response headers, or utf-8 if none is named, and then parsed as JSON.
                NetworkResponse response = error.networkResponse;

                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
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

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // Username, password and user_id are sent empty, the country id is fixed, and
                    // the action is always insert.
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
                    // Each location level falls back to "0" when nothing was picked. The state id
                    // comes from sataid, which the subcategory spinner also writes.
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

                } catch (Exception E) {
                    E.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);
    }

    /**
     * Opens the create-tax dialog. Two layout rows are hidden, and the save button requires all
     * five text inputs before it posts.
     */
    private void AddNewTaxDialogBox() {
        dialog = new Dialog(Edit_Service_Invoices.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sp = (Spinner) dialog.findViewById(R.id.spstatus);
        sp1 = (Spinner) dialog.findViewById(R.id.spshowtax);
        tv_spinner = (TextView) dialog.findViewById(R.id.tvDepartment);
        textView = (TextView) dialog.findViewById(R.id.txt1);
        RelativeLayout relativeLayout = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout relativeLayout1 = (RelativeLayout) dialog.findViewById(R.id.lrsp2);
        relativeLayout.setVisibility(View.GONE);
        relativeLayout1.setVisibility(View.GONE);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(arrayAdapter);

        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        arrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(arrayAdapter1);

        sp.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // Mirrors the chosen status into the text view.
                        String data = sp.getSelectedItem().toString();
                        tv_spinner.setText(data);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        sp1.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // Mirrors the chosen show-tax value into the text view.
                        String data1 = sp1.getSelectedItem().toString();
                        textView.setText(data1);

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
            public void onClick(View view) {
                dialog.cancel();
            }
        });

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
                }

                post_tax();

            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * A reply whose status is success (or that has no status) is treated as a successful save. The
     * app shows a toast, refetches the tax spinner and closes the dialog. Any other status shows a
     * failure toast, and a reply that does not parse leaves the dialog open.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(Edit_Service_Invoices.this, "");
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialog.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("status", "success").equals("success")) {
                        Toast toast = Toast.makeText(Edit_Service_Invoices.this, "Tax Add Successfully", Toast.LENGTH_LONG);
                        toast.show();
                        get_tax();
                        dialog.cancel();
                    } else {
                        Toast.makeText(Edit_Service_Invoices.this, "Tax not added", Toast.LENGTH_LONG).show();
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

                // Uses a fresh local map, so only the tax's own keys are sent.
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);
    }

    /**
     * Requests states for a fixed country id. On success the spinner is filled, and each selection
     * stores the state's id in both sataid and state_id1 and then requests cities.
     */
    public void getstates() {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    statesarray = new ArrayList<States>();
                    States listStates = new States();
                    listStates.setStatename("Select State");
                    sarray = new ArrayList<String>();
                    sarray.add("Select State");
                    statesarray = new ArrayList<States>();
                    statesarray.add(listStates);
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            listStates = new States();
                            listStates.setStateid(jobj.getString("state_id"));
                            listStates.setStatename(jobj.getString("state_name"));
                            statesarray.add(listStates);
                            sarray.add(jobj.getString("state_name"));
                        }

                        statesp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Android also calls this listener for the initial placeholder
                                // selection, so getcity is requested once for the placeholder as
                                // soon as the spinner is filled.
                                statestr = statesp.getSelectedItem().toString();
                                if (statesarray != null && !statesarray.equals("")) {
                                    States listStates1 = statesarray.get(position);
                                    sataid = listStates1.getStateid();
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
                params.put("country_id", "101");
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);


    }

    /**
     * Requests the cities for the state id in sataid. The id is read when Volley builds the body,
     * so the value at send time is what goes out. A city selection stores its id in cityid and
     * city_id1 and then requests locations.
     */
    public void getcity() {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    cityarray = new ArrayList<City>();
                    City listCity = new City();
                    listCity.setCityname("Select City");
                    cityarraylist = new ArrayList<String>();
                    cityarraylist.add("Select City");
                    cityarray = new ArrayList<City>();
                    cityarray.add(listCity);
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            listCity = new City();
                            listCity.setCityid(jobj.getString("city_id"));
                            listCity.setCityname(jobj.getString("city_name"));
                            cityarray.add(listCity);
                            cityarraylist.add(jobj.getString("city_name"));
                        }
                        citysp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                citystr = citysp.getSelectedItem().toString();
                                if (cityarray != null && !cityarray.isEmpty()) {
                                    City listCity1 = cityarray.get(position);
                                    cityid = listCity1.getCityid();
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
                params.put("state_id", sataid);
                return params;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);


    }

    /**
     * Requests the locations for cityid. A selection stores the location's id in location_id and
     * location_id1, and post_data then sends it.
     */
    public void getlocation() {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    locationarray = new ArrayList<Location1>();
                    Location1 listLocation = new Location1();
                    listLocation.setLocationname("Select Location");
                    locationlist = new ArrayList<String>();
                    locationlist.add("Select Location");
                    locationarray = new ArrayList<Location1>();
                    locationarray.add(listLocation);
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            listLocation = new Location1();
                            listLocation.setLoc_id(jobj.getString("location_id"));
                            listLocation.setLocationname(jobj.getString("location_name"));

                            locationarray.add(listLocation);
                            locationlist.add(jobj.getString("location_name"));

                        }
                        locationsp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                        locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                locationstr = locationsp.getSelectedItem().toString();
                                if (locationarray != null && !locationarray.isEmpty()) {
                                    Location1 listlocation = locationarray.get(position);
                                    location_id = listlocation.getLoc_id();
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

        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);


    }

    /**
     * Keeps its dialog in a local variable rather than the shared field. "+ Add New Item" can open
     * the create-service dialog from here, and that would replace the shared field, but this
     * dialog's save button still closes the right window.
     */
    private void AddNewServiceDialogBox() {
        final Dialog dialog = new Dialog(Edit_Service_Invoices.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1_decr = (EditText) dialog.findViewById(R.id.descr1);
        et2_qua = (EditText) dialog.findViewById(R.id.qua1);
        et3_memo = (EditText) dialog.findViewById(R.id.memo1);
        productsp = (Spinner) dialog.findViewById(R.id.product);
        btn_save = (Button) dialog.findViewById(R.id.btn_save);
        // The amount field is read-only. It shows the selected service's price times the
        // quantity, which the product spinner and the quantity watcher write into it.
        et3_memo.setEnabled(false);
        et2_qua.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int amount = Integer.parseInt(product_price) * Integer.parseInt(et2_qua.getText().toString());
                    et3_memo.setText(Integer.toString(amount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The product spinner is filled only when this response arrives. Selecting a product sets
        // the quantity to 1 and fills the price.
        getproduct();


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                database = db.getWritableDatabase();
                // The values are bound through placeholders and stored as typed. The columns hold
                // the description, the quantity and the price, in that order, then the selected
                // product's id and name. The price text is stored in the Age column, which
                // displayData reads back as an int.
                database.execSQL("INSERT INTO INVOICEDETAILS(Username,Mailid,Age,product_id,product_name)VALUES(?,?,?,?,?)",
                        new Object[]{et1_decr.getText().toString(), et2_qua.getText().toString(), et3_memo.getText().toString(), product_id, product_name});
                Toast.makeText(Edit_Service_Invoices.this, "Product add successfully", Toast.LENGTH_LONG).show();


                // Rebuilds the list, the "@@" strings and the totals so the new line is counted at
                // once.
                displayData();
                dialog.cancel();


            }
        });
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

    }

    /**
     * Writes the picked date into the invoice date field; updateLabel1 into the due date field.
     */
    private void updateLabel() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tvDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        expire.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Fetches the invoice header with action getinfo and the service-invoice kind. Every object in
     * invoice_details overwrites the same views, so the last object wins. A failure status leaves
     * the views unchanged.
     */
    public void details() {
        ProgressDialog.showProgressDialog(Edit_Service_Invoices.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.get_invoice_info), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();

                    JSONObject jsonObject1 = new JSONObject(response);
                    String status = jsonObject1.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("invoice_details");

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            String invoice_id = jsonObject.getString("invoice_id");
                            String status1 = jsonObject.getString("status");
                            // Kept as the fallback customer for post_estimates when the user never
                            // picks one in the spinner.
                            customer_id = jsonObject.getString("customer_id");
                            String customer_name = jsonObject.getString("customer_name");
                            String cr_date = jsonObject.getString("cr_date");
                            String payment_due_date = jsonObject.getString("payment_due_date");
                            String summary = jsonObject.getString("summary");
                            String poso_no = jsonObject.getString("poso_no");
                            String memo_txt = jsonObject.getString("memo_txt");
                            String footer_txt = jsonObject.getString("footer_txt");
                            String subtotal = jsonObject.getString("subtotal");

                            String total_tax = jsonObject.getString("total_tax");
                            total1 = jsonObject.getString("total");

                            txt_customer.setText(customer_name);
                            estimate_no.setText(invoice_id);
                            tvDate.setText(cr_date);
                            expire.setText(payment_due_date);
                            sub.setText(summary);
                            pso.setText(poso_no);
                            footer.setText(footer_txt);
                            memo.setText(memo_txt);
                            // These are the server's figures. displayData later overwrites the
                            // subtotal and total but parses this tax text, so the server's tax
                            // figure feeds into the recomputed total.
                            tv1.setText(subtotal);
                            textView_tax.setText(total_tax);
                            textView_total.setText(total1);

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
                    params.put("invoice_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "invoices_service");
                    params.put("action", "getinfo");

                } catch (Exception E) {
                    E.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Sends the same request as details but reads product_list. It builds a ProductEstimate per
     * saved line for the upper recycler, then appends each line to the id, price, quantity and
     * description strings and adds its price to sumofitemprice.
     */
    public void getproductlist() {
        ProgressDialog.showProgressDialog(Edit_Service_Invoices.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_invoice_info), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    // Recreated on every response, so the recycler shows only the lines in this
                    // reply.
                    data = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String status1 = jsonObject.getString("status");
                    if (status1.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("product_list");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            ProductEstimate p = new ProductEstimate();
                            p.id = jsonObject1.getString("list_id");
                            p.name = jsonObject1.getString("item_name");
                            p.quantity = jsonObject1.getString("item_qty");

                            p.setPrice(jsonObject1.getInt("item_price"));
                            data.add(p);

                            editInvociProduct = new EditInvociProduct(Edit_Service_Invoices.this, data);
                            recyclerView.setAdapter(editInvociProduct);
                            recyclerView.setLayoutManager(new GridLayoutManager(Edit_Service_Invoices.this, 1));
                        }
                        // Append existing invoice lines as "@@"-separated strings
                        for (int i1 = 0; i1 < data.size(); i1++) {
                            // For example, with saved lines having ids 5 and 7, id goes from null
                            // to "null5@@" to "null5@@7@@". Every entry keeps a trailing
                            // separator, so local values can be appended directly after it.
                            id = id + data.get(i1).getid() + "@@";
                            price1 = price1 + data.get(i1).price + "@@";
                            qauntity = qauntity + data.get(i1).quantity + "@@";
                            descr1 = descr1 + data.get(i1).name + "@@";
                            sumofitemprice = sumofitemprice + data.get(i1).price;
                        }


                        // Merges the saved lines with the local strings from displayData. For
                        // example, "null5@@7@@" plus a local pid2 of "9" gives "5@@7@@9" after the
                        // strip. With no local rows yet, pid2 is null and the result is "5@@7@@".
                        newid = id + pid2;
                        newname = descr1 + pname2;
                        newquantity = qauntity + item_qauntity2;
                        newdescr = descr1 + item_descr4;
                        newprice = price1 + item_price2;


                        // Removes every occurrence of the text "null", not only the prefix, so a
                        // description or name that contains those four letters also loses them.
                        newid1 = newid.replace("null", "");
                        newname1 = newname.replace("null", "");
                        newquantity1 = newquantity.replace("null", "");
                        newdescr1 = newdescr.replace("null", "");
                        newprice1 = newprice.replace("null", "");
                        // The subtotal and the total now count the saved lines.
                        displayData();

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
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("invoice_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "invoices_service");
                    params.put("action", "getinfo");
                } catch (Exception E) {
                    E.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Reads every local row, shows them in the lower recycler and rebuilds the local "@@" strings.
     * It then merges those with the saved-line strings from getproductlist and writes the new
     * subtotal and total. Call it after any change to the local table.
     */
    public void displayData() {
        // These accumulators are reset so each call reflects only the current table. The final
        // values such as pid2 are not reset.
        sum = 0;
        pid = "";
        pname = "";
        item_qauntity = "";
        item_descr = "";
        item_price = "";
        list = new ArrayList<Items>();
        database = controllerdb.getReadableDatabase();
        c = database.rawQuery("SELECT * FROM  INVOICEDETAILS", null);
        Id.clear();
        Name.clear();
        MailId.clear();
        Age.clear();
        product_id1.clear();
        productname.clear();


        // On an empty table the cursor has no first row. The lists stay empty, the adapter gets an
        // empty list, and the building loops below do not run, so pid2 and its siblings keep the
        // values from the previous call, or null on the first call.
        if (c.moveToFirst())
        {
            do
            {   Id.add(c.getString(c.getColumnIndex("Id")));
                Name.add(c.getString(c.getColumnIndex("Username")));
                MailId.add(c.getString(c.getColumnIndex("Mailid")));
                // The Age column holds the line price and the Mailid column the quantity; the
                // column names are used exactly as they are stored.
                Age.add(c.getInt(c.getColumnIndex("Age")));

                product_id1.add(c.getString(c.getColumnIndex("product_id")));
                productname.add(c.getString(c.getColumnIndex("product_name")));

                Items object = new Items();

                object.id = c.getString(c.getColumnIndex("Id"));
                object.name = c.getString(c.getColumnIndex("Username"));
                object.qty = c.getString(c.getColumnIndex("Mailid"));
                object.price = c.getInt(c.getColumnIndex("Age"));
                object.product_id = c.getString(c.getColumnIndex("product_id"));
                object.product_name = c.getString(c.getColumnIndex("product_name"));

                list.add(object);

            }while (c.moveToNext());
        }
        RecyclerView.LayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);
        customAdapter4 = new CustomAdapter4(this, list);
        recyclerview1.setAdapter(customAdapter4);
        recyclerview1.setLayoutManager(mLayoutManager);
        // The cursor is closed only after both the lists and the Items objects have been filled
        // from it.
        c.close();
        try {


            // Each pass appends one id and recomputes the trimmed form, so only the last pass
            // matters. For example, ids 3 and 8 give pid "3@@8@@" and pid2 "3@@8", because the
            // substring drops the final two-character separator.
            for (int i = 0; i < product_id1.size(); i++) {
                String str = product_id1.get(i);

                pid = pid  + str + "@@";

                // SQLite null columns become the text "null" when concatenated. That text is
                // stripped before the trailing separator is cut.
                pid1 = pid.replace("null", "");
                pid2 = pid1.substring(0, pid1.length() - 2);

            }
            for (int i = 0; i < productname.size(); i++) {
                String str = productname.get(i);

                pname = pname + str + "@@";
                pname1 = pname.replace("null", "");
                pname2 = pname1.substring(0, pname1.length() - 2);
            }
            for (int i = 0; i < Name.size(); i++) {
                String str2 = Name.get(i);
                item_descr = item_descr + str2 + "@@";
                item_descr1 = item_descr.replace("null", "");
                item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);

            }
            for (int i = 0; i < MailId.size(); i++) {
                String str1 = MailId.get(i);

                item_qauntity = item_qauntity + str1 + "@@";
                item_qauntity1 = item_qauntity.replace("null", "");
                item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);
            }

            for (int i = 0; i < Age.size(); i++) {
                int price = Age.get(i);
                // sum totals the local prices as whole numbers, while item_price collects the same
                // values as text for the request.
                sum += price;
                item_price = item_price + String.valueOf(price) + "@@";
                item_price1 = item_price.replace("null", "");
                item_price2 = item_price1.substring(0, item_price1.length() - 2);


            }

            // The saved-line strings end in "@@", so concatenating them with the local strings
            // leaves exactly one separator between the two parts. newname joins descr1 with
            // product names, and newdescr joins it with the typed descriptions.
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

            // For example, local prices 100 and 50 plus saved prices totalling 200 give a sumprice
            // of 350.
            sumprice = sum + sumofitemprice;

            // Once a tax is picked, the tax is its rate on sumprice; until then it is the tax text
            // (the saved tax) parsed as a float and rounded half up, so "45.5" becomes 46. If the
            // text is not numeric, the exception skips the setText calls, but the merged strings
            // above are already updated.
            int round = taxid != null ? sumprice * tax_rate / 100
                    : Math.round(Float.parseFloat(textView_tax.getText().toString()));
            int total_value = sumprice + round;
            tv1.setText(Integer.toString(sumprice));
            textView_tax.setText(Integer.toString(round));
            textView_total.setText(Integer.toString(total_value));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the spinner as a blank entry, "+ Add Customer", then the customers. customerslist
     * holds a placeholder and then the customers, so a spinner position p maps to index p minus 1.
     * The initial blank selection is skipped because its text is empty.
     */
    public void getcustomer() {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.getcustomer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        custarray = new ArrayList<String>();
                        Customer listCustomer = new Customer();
                        listCustomer.setC_name("");
                        custarray.add("");
                        custarray.add(cust);
                        customerslist = new ArrayList<Customer>();
                        customerslist.add(listCustomer);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            listCustomer = new Customer();
                            listCustomer.setC_id(jobj.getString("id"));
                            listCustomer.setC_name(jobj.getString("full_name"));
                            customerslist.add(listCustomer);
                            custarray.add(jobj.getString("full_name"));

                        }
                        customersp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                        customersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spdata = customersp.getSelectedItem().toString();
                                // Choosing the add entry opens the create-customer dialog and
                                // hides the label that showed the invoice's original customer.
                                if (spdata.equalsIgnoreCase(cust)) {
                                    AddNewServiceDialogBox1();
                                    txt_customer.setVisibility(View.GONE);
                                }
                                if (customerslist != null && !customerslist.isEmpty() && !spdata.equalsIgnoreCase("")) {
                                    txt_customer.setVisibility(View.GONE);

                                    // For example, with customers X and Y the spinner shows blank,
                                    // add, X, Y. Picking Y at position 3 reads
                                    // customerslist.get(2), which is Y, and its id becomes re_id.
                                    Customer listCustomer1 = customerslist.get(position - 1);
                                    re_id = listCustomer1.getC_id();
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

        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);


    }

    /**
     * Fetches the merchant's taxes and builds the spinner as "Select", "+ Add Tax", then the tax
     * names. Each tax keeps its id, its option value (sent as the tax name when saving) and an
     * integer rate.
     */
    public void get_tax() {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        taxarray = new ArrayList<String>();
                        Tax listTax = new Tax();
                        listTax.setTax_name("Select");
                        taxarray.add("Select");
                        taxarray.add(tax);
                        taxlist = new ArrayList<Tax>();
                        taxlist.add(listTax);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            listTax = new Tax();
                            listTax.setTax_id(jobj.getString("tax_id"));
                            listTax.setTax_name(jobj.getString("tax_name"));
                            listTax.setOption_value(jobj.getString("option_value"));
                            listTax.setTax_rate(jobj.getInt("tax_rate"));
                            taxlist.add(listTax);
                            taxarray.add(jobj.getString("tax_name"));
                        }


                        taxsp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                        taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                taxname = taxsp.getSelectedItem().toString();
                                // Choosing the add entry opens the create-tax dialog.
                                if (taxname.equalsIgnoreCase(tax)) {
                                    AddNewTaxDialogBox();

                                }
                                // The taxes start at position 2, after "Select" and the add entry;
                                // taxlist holds them from index 1.
                                if (taxlist != null && !taxlist.isEmpty() && position >= 2) {
                                    Tax listTax1 = taxlist.get(position - 1);
                                    taxid = listTax1.getTax_id();
                                    option_value = listTax1.getOption_value();
                                    tax_rate = listTax1.getTax_rate();
                                    // Integer arithmetic truncates the tax. For example, a
                                    // sumprice of 255 at rate 18 gives 4590 divided by 100, which
                                    // is 45 rather than 45.9, and a total of 300. The tax is based
                                    // on sumprice as of the last displayData call.
                                    total_tax = sumprice * tax_rate / 100;
                                    total_value = sumprice + total_tax;

                                    textView_tax.setText(Integer.toString(total_tax));
                                    textView_total.setText(Integer.toString(total_value));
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

        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);


    }

    /**
     * Fills the product spinner with "Select Product", "+ Add New Item", then the services.
     * productlistt holds a placeholder and then the services, so position p maps to index p minus
     * 1. For example, with P and Q, picking Q at position 3 reads productlistt.get(2). A real pick
     * stores the id, name and price and fills the quantity with 1 and the price field.
     */
    public void getproduct() {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.getproduct), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        productarray = new ArrayList<String>();
                        Product listProduct = new Product();
                        listProduct.setName("Select Product");
                        productarray.add("Select Product");
                        productarray.add("+ Add New Item");
                        productlistt = new ArrayList<Product>();
                        productlistt.add(listProduct);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            listProduct = new Product();
                            listProduct.setId(jobj.getString("shop_sub_category_id"));
                            listProduct.setName(jobj.getString("sub_category_name"));
                            listProduct.setPrice(jobj.getString("amount"));
                            productlistt.add(listProduct);
                            productarray.add(jobj.getString("sub_category_name"));
                        }
                        productsp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, productarray));

                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                product_item = productsp.getSelectedItem().toString();
                                // The add entry opens the create-service dialog on top of the
                                // add-line dialog, and a successful save there calls this method
                                // again.
                                if (product_item.equalsIgnoreCase("+ Add New Item")) {

                                    CreateNewService();
                                    return;
                                }
                                if (productlistt != null && !productlistt.isEmpty() && !product_item.equals("Select Product")) {
                                    Product listProduct = productlistt.get(position - 1);
                                    product_id = listProduct.getid();
                                    product_price = listProduct.getPrice();
                                    product_name = listProduct.getName();
                                    et2_qua.setText("1");
                                    et3_memo.setText(product_price);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        // When the reply is not a success, the spinner still offers the add entry,
                        // so a first service can be created from here.
                        productarray = new ArrayList<String>();
                        Product listProduct = new Product();
                        listProduct.setName("Select Item");
                        productarray.add("Select Item");
                        productarray.add("+ Add New Item");
                        productlistt = new ArrayList<Product>();
                        productlistt.add(listProduct);
                        productsp.setAdapter(new ArrayAdapter<String>(Edit_Service_Invoices.this, android.R.layout.simple_spinner_dropdown_item, productarray));

                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                product_item = productsp.getSelectedItem().toString();
                                if (product_item.equalsIgnoreCase("+ Add New Item")) {

                                    CreateNewService();
                                    return;
                                }
                                if (productlistt != null && !productlistt.isEmpty() && !product_item.equals("Select Item")) {
                                    Product listProduct = productlistt.get(position - 1);
                                    product_id = listProduct.getid();
                                    product_price = listProduct.getPrice();
                                    product_name = listProduct.getName();
                                    et2_qua.setText("1");
                                    et3_memo.setText(product_price);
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

        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);
    }


    /**
     * Sends the whole invoice: header text from the et views, subtotal, tax and total from the
     * TextViews, the merged "@@" item strings and the chosen customer and tax. On success it shows
     * a toast and starts InvoiceActivity. On a failure status it only dismisses the progress
     * dialog.
     */
    public void post_estimates() {

        ProgressDialog.showProgressDialog(Edit_Service_Invoices.this, "");
        StringRequest loginRequest = new StringRequest(Request.Method.POST, getString(R.string.edit_service_invoice), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        Intent intent = new Intent(Edit_Service_Invoices.this, InvoiceActivity.class);
                        Toast.makeText(Edit_Service_Invoices.this, " Update invoices successfully", Toast.LENGTH_SHORT).show();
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
                    params.put("invoice_id", estimate_id);
                    params.put("cr_date", tvDate.getText().toString());
                    params.put("payment_due_date", expire.getText().toString());
                    params.put("summary", sub.getText().toString());
                    params.put("footer_txt", footer.getText().toString());
                    params.put("poso_no", pso.getText().toString());
                    params.put("memo_txt", memo.getText().toString());
                    params.put("subtotal", tv1.getText().toString());
                    params.put("total", textView_total.getText().toString());
                    // The four item strings are parallel lists, so entry i in each describes the
                    // same line. Saved lines come first, then local lines in table order.
                    params.put("item_id", newid1);
                    params.put("item_desc", newname1);
                    params.put("item_qty", newquantity1);
                    params.put("item_cost", newprice1);
                    // item_cost and item_price carry the same price string; item_tax is the
                    // picked tax's id ("" keeps the saved one) and total_tax the tax text.
                    params.put("item_price", newprice1);
                    params.put("item_tax", taxid != null ? taxid : "");
                    params.put("total_tax", textView_tax.getText().toString());
                    params.put("number", estimate_no.getText().toString());
                    // A customer picked in the spinner wins; otherwise the customer id loaded by
                    // details is sent.
                    if (re_id != null) {
                        params.put("customer_id", re_id);
                    } else {
                        params.put("customer_id", customer_id);
                    }
                    // option_value is set only when a real tax is picked in the tax spinner; until
                    // then an empty tax name is sent.
                    if (option_value != null) {
                        params.put("item_tax_name", option_value);
                    } else {
                        params.put("item_tax_name", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // Allows sixty seconds per attempt and uses Volley's default retry count and backoff
        // multiplier, so an attempt that times out is sent again under that policy.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = AppRequestQueue.getInstance(Edit_Service_Invoices.this);
        requestQueue.add(loginRequest);

    }

}
