/*
 * Builds and submits a sales estimate. On creation it empties the local UserDetails table, then
 * fetches the customer list, the next estimate number and the merchant's tax list with Volley
 * POSTs. Line items added through a dialog become UserDetails rows. displayData reads those rows
 * back, shows them, totals their amounts and joins each column into strings that post_estimates
 * later sends. Spinner entries starting with "+" open nested dialogs that create a customer,
 * service or tax and then refetch that list. Every callback shares the activity's fields, such as
 * et1–et9, dialog and sataid, so whichever dialog or spinner ran last decides their values.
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
import android.text.TextWatcher;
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
import com.mivetra.sp.Adapter.CustomAdapter;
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

/**
 * Volley delivers responses on the main thread, so every field below is read and written only from
 * the UI thread and needs no locking, but request callbacks can arrive in any order.
 */
public class CreateEstimatesActivity extends AppCompatActivity {
    private ImageView ivBackButton;
    /**
     * customerslist holds a placeholder at index 0 and then one Customer per server row.
     * custarray, shown in the spinner, has an extra "+ Add Customer" at position 1, so spinner
     * position i maps to customerslist index i - 1.
     */
    ArrayList<Customer> customerslist = new ArrayList<>();
    List<String> custarray = new ArrayList<>();

    /**
     * Filled by get_tax: taxlist starts with an empty Tax, and taxarray supplies the spinner
     * labels "Select", "+ Add Tax" and then one tax name per row.
     */
    ArrayList<Tax> taxlist = new ArrayList<>();
    List<String> taxarray= new ArrayList<>();

    private TextView tvHeaderTitle,txt,txt_file;
    /**
     * These six lists run in parallel, one entry per UserDetails row in cursor order. displayData
     * clears and refills them on every call and then joins them into the "@@" strings.
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    /**
     * Whole-number percentage taken from the selected tax; it is applied with integer arithmetic
     * in the tax spinner handler.
     */
    int tax_rate;
    String[] countryarray = {"Select", "India"};
    String[] gender = {"Select", "Male", "Female"};
    String[] action = {"Set as Active", "Set as Inactive", "Delete"};
    RecyclerView recyclerview;
    private ArrayList<Product> productlistt = new ArrayList<>();
    List<String> productarray= new ArrayList<>();
    AppPreference appPreference;
    /**
     * Among these, pid2, item_descr4, item_qauntity2 and item_price2 hold the final "@@"-joined
     * columns that post_estimates sends. sataid, cityid and location_id are set by spinner
     * handlers and read by post_data and getcity/getlocation.
     */
    String merchant_id,category_id,item_descr,item_qauntity,item_price,pid,pname,state_id1,efg,location_id1,cityid,city_id1,satte_id1,location_id2,
            item_descr1, item_descr2, item_desc1, item_qauntity1, item_qauntity2, item_price1, item_price2, item_cost,item_descr4, pid1, pid2, pname1, pname2, pname3,dis_str,sataid,taxid ,taxname,option_value;
    LinearLayout lr_layout;
    String re_id;
    Spinner productsp,sp_service,dis_type,spinner_break;
    Spinner customer,statesp,countysp,sp,sp1,taxsp,citysp,locationsp,genddersp;
    TextView total,subtotal;
    TextView tv_spinner,textView;
    String product_id,spdata1_service;
    TextView tota_tax2;
    int quantity;
    String product_price, product_name, product_item;
    EditText estimate_no;
    Button btn_product,btn_save,btn_search,btn_cancle,btn_cancel_product,btn_save_all;
    String f_name1,l_name1,countrstr,statestr,citystr,locationstr,m_bile,e_mail,genderstr,genderstr1,spdata,u_name2;
    Dialog dialog;
    ListView lv;
    EditText  et1,et2,et3,et4,et5,et6,et7,et8,et9,et4_date,et5_expire,et_dis_value,editText,editText1,editText2,frmdate1,end_date1;
   CustomAdapter ca ;
    CreateestimateAdapter ca1 ;
    /**
     * sum is the total of all line amounts, recomputed by displayData. The tax handler reads it,
     * so a tax choice always applies to the item total as of the last refresh.
     */
    int sum1;
    int sum,sum3;
    List<String> sarray = new ArrayList<>();
    List<String> cityarraylist = new ArrayList<>();
    List<String> locationlist = new ArrayList<>();
    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();
    ArrayList<Location1> locationarray = new ArrayList<>();
    SQLiteDatabase database;
    List<String> subcatarray;
    ArrayList<Subcat> subcatlist;
    /**
     * Both helpers are built from this activity: db serves the writes (the table wipe and item
     * inserts) and controllerdb serves the reads in displayData.
     */
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);
    /**
     * One Calendar backs all four date pickers, so each picker opens on whatever date was chosen
     * last in any of them.
     */
    Calendar myCalendar = Calendar.getInstance();


    String descri = "";
    String[] status = {"", "Active", "Inactive"};
    String[] arrayshowtax = {"", "Yes", "No"};
    String[] dis_array={"Discount Type","Amount","Percentage"};
    /**
     * Set by displayData, which onResume runs before the user can act, so post_estimates can call
     * isEmpty on it.
     */
    List<Items> list;
    String user_id,location_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_estimates);
        appPreference = AppPreference.getInstance(this);
        // Both ids come from stored preferences and go into most request bodies, so they must
        // already be saved before this screen starts.
        merchant_id = appPreference.getData("merchant_id");
        category_id = appPreference.getData("category_id");
        lr_layout = findViewById(R.id.lr_layout);
        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        recyclerview=findViewById(R.id.recyclerview);
        total=findViewById(R.id.total);
        customer=findViewById(R.id.customer);
        taxsp=findViewById(R.id.tax);
        tota_tax2=findViewById(R.id.tota_tax);
        subtotal=findViewById(R.id.subtotal);
        btn_product=findViewById(R.id.btn_product);
        // The next three lines create empty subcategory lists so the spinner handler never sees
        // null before get_subcategory fills them.
        lv=(ListView)findViewById(R.id.list);
        subcatarray = new ArrayList<>();
        subcatlist = new ArrayList<>();
        et4_date=(EditText)findViewById(R.id.tvDate);
        et5_expire=(EditText)findViewById(R.id.expire);
        et6=(EditText)findViewById(R.id.sub);
        et7=(EditText)findViewById(R.id.pso);
        et8=(EditText)findViewById(R.id.footer);
        et9=(EditText)findViewById(R.id.memo);
        estimate_no=(EditText)findViewById(R.id.estimate_no);
        btn_save_all=(Button)findViewById(R.id.btn_save_all);
        // Opens the line-item dialog; each save there adds one UserDetails row.
        btn_product.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox();
            }
        });
        tvHeaderTitle.setText(getResources().getString(R.string.in0));
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save button only calls post_estimates, which runs its own validation before sending
        // anything.
        btn_save_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                post_estimates();

            }
        });
        // spdata starts as the customer placeholder so post_estimates refuses to send until a
        // customer is picked. Only the customer spinner writes spdata.
        spdata = "Select Customer";
        // Issue-date listener: it copies the chosen day into the shared calendar, then updateLabel
        // writes it into et4_date.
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
        // Expiry-date listener: same steps as the issue-date one, but updateLabel1 writes into
        // et5_expire.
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
        // The picker opens on the shared calendar's current value, which is today on first use.
        et4_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(CreateEstimatesActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et5_expire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(CreateEstimatesActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Clearing UserDetails here means each new estimate starts with no items. Because onCreate
        // finishes before onResume, the delete always runs before the first displayData, so
        // leftover rows from an earlier visit are never shown.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM UserDetails");
        // These three requests run in parallel through the shared queue, so their
        // responses can fill the customer, number and tax widgets in any order.
        getcustomer();
        getdata_number();
        get_tax();
    }
    /**
     * Asks the server for the next document number with get_of=estimates_service and writes the
     * reply's next_id into estimate_no. A non-success status or a network error only closes the
     * progress dialog, so the field keeps whatever it held.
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
                        String next_id=jsonObject.getString("next_id");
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
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("get_of", "estimates_service");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Formats the shared calendar as month/day/year with two-digit month and day and a four-digit
     * year. Locale.US keeps the digits and order fixed whatever the device language, which keeps
     * the text the server receives consistent.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et4_date.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel1() {

        String myFormat = "MM/dd/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et5_expire.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Running displayData on every resume rebuilds the item list and totals from UserDetails
     * whenever the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        displayData();
    }
    /**
     * Line-item dialog: et1 is the description, et2 the quantity and et3 the line amount. These
     * reuse the activity's et1–et3 fields, which the customer and tax dialogs also reassign, so
     * the most recently opened dialog owns them.
     */
    private void AddNewServiceDialogBox() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
         et1=(EditText) dialog.findViewById(R.id.descr1);
         et2=(EditText) dialog.findViewById(R.id.qua1);
         et3=(EditText)dialog.findViewById(R.id.memo1);
        // Recomputes the line amount each time the quantity changes. For example, a unit price of
        // "250" and a quantity of "3" put 750 in et3. An empty or non-numeric quantity, a decimal
        // price, or no product chosen yet (product_price null) makes parseInt throw; the catch
        // then leaves et3 unchanged.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int qua = Integer.parseInt(et2.getText().toString());
                    // The quantity field is reused here to hold the parsed unit price, so its
                    // value after any edit is the price, not a count.
                    quantity = Integer.parseInt(product_price);
                    int sum = quantity * qua;
                    et3.setText(Integer.toString(sum));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        productsp = (Spinner) dialog.findViewById(R.id.product);
        btn_save=(Button)dialog.findViewById(R.id.btn_save);
        btn_cancel_product=(Button)dialog.findViewById(R.id.cancel);
        // et3 stays editable so the user can override the computed amount; the saved row takes
        // whatever et3 shows.
        et3.setEnabled(true);
        btn_cancel_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The product list is fetched fresh each time the dialog opens, so a service created in
        // the meantime shows up.
        getproduct();
        btn_save.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view) {
                // Columns are reused: Username stores the description, Mailid the quantity text
                // and Age the line amount. product_id and product_name come from the last product
                // selection. String.valueOf turns a null id or name into the text "null", which
                // displayData strips out when joining.
                database = db.getWritableDatabase();
                database.execSQL("INSERT INTO UserDetails(Username,Mailid,Age,product_id,product_name)VALUES(?,?,?,?,?)",
                        new Object[]{et1.getText().toString(), et2.getText().toString(), et3.getText().toString(),
                                String.valueOf(product_id), String.valueOf(product_name)});
                Toast.makeText(CreateEstimatesActivity.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // Refreshing after the insert recomputes subtotal, tax and total with the new item.
                displayData();
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * New-service dialog, opened from "+ Add New Item". It stores itself in the shared dialog
     * field, which the customer and tax dialogs also use, and post_service closes whatever that
     * field holds when the server accepts the service.
     */
    private void CreateNewService() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_service);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        editText = (EditText) dialog.findViewById(R.id.etEmail);
        editText1 = (EditText) dialog.findViewById(R.id.etEmail1);
        editText2 = (EditText) dialog.findViewById(R.id.etEmail2);
         et_dis_value=(EditText)dialog.findViewById(R.id.dis_value);
        frmdate1=(EditText)dialog.findViewById(R.id.frmdate);
        end_date1=(EditText)dialog.findViewById(R.id.end_date);
        sp_service = (Spinner) dialog.findViewById(R.id.spinner);
        dis_type=(Spinner) dialog.findViewById(R.id.dis_type);
        Button submit = (Button) dialog.findViewById(R.id.btnPositive);
        Button cancel = (Button) dialog.findViewById(R.id.btnNegative);
        // get_subcategory fills sp_service when its reply arrives; until then the spinner is empty
        // and spdata1_service stays "Select".
        get_subcategory();
        spdata1_service = "Select";
        getstates();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                post_service();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // A Spinner reports its first item once it is laid out, so dis_str becomes "Discount Type"
        // shortly after the dialog shows. post_service treats that label as "no discount".
        dis_type.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, dis_array));
        dis_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                dis_str = dis_type.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // From-date and end-date pickers for the service share myCalendar with the estimate
        // pickers, so each opens on the last date chosen anywhere on this screen.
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
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateEstimatesActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        end_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(CreateEstimatesActivity.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Same month/day/year format as the estimate dates, written into the service's from-date
     * field; updateLabel3 does the same for the end date.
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
     * Loads the merchant's subcategories for the new-service dialog. Index 0 of both lists is the
     * "Select Subcategory" placeholder, so spinner position i reads subcatlist index i directly.
     * Choosing an entry writes spdata1_service, which post_service checks, and sataid, which post_service
     * sends as group_id.
     */
    public void get_subcategory() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getsubcatlist1), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        subcatarray = new ArrayList<>();
                        Subcat subcat = new Subcat();
                       subcat.setSubcat_name("Select Subcategory");
                        subcatarray.add("Select Subcategory");
                        subcatlist = new ArrayList<>();
                        subcatlist.add(subcat);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            subcat = new Subcat();
                            subcat.setSubcat_id(childJSONObject.getString("subcat_id"));
                            subcat.setSubcat_name(childJSONObject.getString("subcat_name"));
                            subcatlist.add(subcat);
                            subcatarray.add(childJSONObject.getString("subcat_name"));
                        }
                        sp_service.setAdapter(new ArrayAdapter(CreateEstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item, subcatarray));
                        sp_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                spdata1_service = sp_service.getSelectedItem().toString();
                                if (subcatlist != null && !subcatlist.isEmpty()) {
                                    Subcat subcat = subcatlist.get(i);
                                    // sataid is also written by the state spinner, so it holds
                                    // whichever of the two was chosen last when a request reads
                                    // it.
                                    sataid = subcat.getSubcat_id();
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
            // Network failures are ignored here; the spinner keeps its earlier contents.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Only these two keys are sent.
                Map<String, String> map = new HashMap<>();
                map.put("merchant_id", merchant_id);
                map.put("category_id", category_id);
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Rebuilds every item view of UserDetails: the RecyclerView list, the six parallel column
     * lists, the joined request strings and the sum shown as total and subtotal.
     */
    public void displayData(){
        // These accumulators start empty on each call; without the reset each refresh would append
        // the same rows again to the joined strings and the sum.
        sum=0;
        pid="";
        pname="";
        item_qauntity="";
        item_descr="";
        item_price="";
        list = new ArrayList<>();
        database = controllerdb.getReadableDatabase();
        // UserDetails rows hold the added items: Username = description, Mailid = quantity, Age = price
        Cursor cursor = database.rawQuery("SELECT * FROM  UserDetails", null);
        Id.clear();
        Name.clear();
        MailId.clear();
        Age.clear();
        product_id1.clear();
        productname.clear();
        if (cursor.moveToFirst()) {
            do {
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                Name.add(cursor.getString(cursor.getColumnIndex("Username")));
                MailId.add(cursor.getString(cursor.getColumnIndex("Mailid")));
                // Age is read back as an int. SQLite converts numeric text such as "750" to 750,
                // and non-numeric text gives 0, so such a line adds nothing to sum.
                Age.add(cursor.getInt(cursor.getColumnIndex("Age")));
                product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                productname.add(cursor.getString(cursor.getColumnIndex("product_name")));
                Items items = new Items();
                items.id = cursor.getString(cursor.getColumnIndex("Id"));
                items.name = cursor.getString(cursor.getColumnIndex("Username"));
                items.qty = cursor.getString(cursor.getColumnIndex("Mailid"));
                items.price = cursor.getInt(cursor.getColumnIndex("Age"));
                items.product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                items.product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                list.add(items);
            } while (cursor.moveToNext());
        }
        // A new adapter over the fresh list replaces the old one, so the view always matches the
        // table after each refresh.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CreateEstimatesActivity.this);
        ca1 =new CreateestimateAdapter(this,list);
        recyclerview.setAdapter(ca1);
        recyclerview.setLayoutManager(layoutManager);
        // The cursor is already fully copied into the lists, so closing it before the joins below
        // loses nothing.
        cursor.close();
        // Join each column into an "@@"-separated string for the estimate request
        try {
            // Each pass appends "id@@" to pid, then rebuilds pid1 and pid2 from the whole string,
            // so after the last pass pid2 holds every id without the trailing "@@". For example,
            // ids 5 and 9 give "5@@9@@" and then "5@@9". With no rows the loop never runs and pid2
            // keeps its earlier value.
            for (int i=0;i<product_id1.size();i++){
                pid= pid+product_id1.get(i) + "@@";
                // replace("null","") empties ids stored as "null", but it also removes those four
                // letters from anywhere inside a value.
                pid1 = pid.replace("null","");
                pid2 = pid1.substring(0, pid1.length() - 2);
            }
            for (int i=0;i<productname.size();i++){
                pname= pname +productname.get(i) + "@@";
                pname2 = pname.replace("null","");
                pname3 = pname2.substring(0, pname2.length() - 2);
            }
            // Descriptions are joined the same way; item_descr4 is what post_estimates sends as
            // item_desc.
            for (int i=0;i<Name.size();i++){
                item_descr= item_descr +Name.get(i) + "@@";
                item_descr1 = item_descr.replace("null","");
                item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);
            }
            // Quantities joined the same way into item_qauntity2, sent as item_qty.
            for (int i=0;i<MailId.size();i++){
                item_qauntity= item_qauntity +MailId.get(i) + "@@";
                item_qauntity1 = item_qauntity.replace("null","");
                item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);
            }
            // Adds each line amount to sum while joining the amounts. For example, lines of 750
            // and 200 give sum 950 and item_price2 "750@@200".
            for (int i=0;i<Age.size();i++){
                sum+=Age.get(i);
                item_price= item_price +String.valueOf(Age.get(i)) + "@@";
                item_price1 = item_price.replace("null","");
                item_price2 = item_price1.substring(0, item_price1.length() - 2);
            }
            // The subtotal is the item sum; the tax last picked applies to it again.
            total.setText(Integer.toString(sum + sum * tax_rate / 100));
            tota_tax2.setText(Integer.toString(sum * tax_rate / 100));
            subtotal.setText(Integer.toString(sum));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads sellable services (get_of=service_sale) into the item dialog's spinner. productarray
     * shows "Select Item" and "+ Add New Item" before the names, while productlistt holds one
     * placeholder and then the products, so spinner position i maps to productlistt index i - 1;
     * position 2 reads index 1, the first product.
     */
    public void getproduct() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_product_invoice), new Response.Listener<String>()

        {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        productarray = new ArrayList<>();
                        Product product = new Product();
                        product.setName("Select Item");
                        productarray.add("Select Item");
                        productarray.add("+ Add New Item");
                        productlistt = new ArrayList<>();
                        productlistt.add(product);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            Product template = new Product();
                            template.setId(childJSONObject.getString("shop_sub_category_id"));
                            template.setName(childJSONObject.getString("sub_category_name"));
                            template.setPrice(childJSONObject.getString("amount"));
                            productlistt.add(template);
                            productarray.add(childJSONObject.getString("sub_category_name"));
                        }
                        productsp.setAdapter(new ArrayAdapter(
                                CreateEstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The Spinner also calls this for its initial position, which is
                                // "Select Item", so opening the dialog loads no product.
                                product_item = productsp.getSelectedItem().toString();
                                if ((product_item.equalsIgnoreCase("+ Add New Item"))) {
                                    CreateNewService();
                                }
                                if (productlistt != null && !productlistt.isEmpty() && !product_item.equals("Select Item")) {
                                    // The i - 1 offset skips the "+ Add New Item" label, which has
                                    // no matching Product.
                                    Product template = productlistt.get(i - 1);
                                    product_id = template.getid();
                                    product_price = template.getPrice();
                                    product_name = template.getName();
                                    // Setting the quantity first fires the watcher, which writes 1
                                    // × price into et3. The next line then overwrites et3 with the
                                    // raw price text, so a price such as "12.50" that the watcher
                                    // cannot parse still appears.
                                    et2.setText("1");
                                    et3.setText(product_price);
                                }
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                    else {
                        // Non-success reply: the spinner offers only the placeholder and "+ Add
                        // New Item", so the user can still create a service from an empty list.
                        productarray = new ArrayList<>();
                        Product product = new Product();
                        product.setName("Select Item");

                        productarray.add("Select Item");
                        productarray.add("+ Add New Item");
                        productlistt = new ArrayList<>();
                        productlistt.add(product);

                        productsp.setAdapter(new ArrayAdapter(
                                CreateEstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                product_item = productsp.getSelectedItem().toString();
                                if ((product_item.equalsIgnoreCase("+ Add New Item"))) {
                                    CreateNewService();
                                }
                                if (productlistt != null && !productlistt.isEmpty() && !product_item.equals("Select Item")) {
                                    Product template = productlistt.get(i - 1);
                                    product_id = template.getid();
                                    product_price = template.getPrice();
                                    product_name = template.getName();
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
        }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("merchant_id", merchant_id);
                map.put("get_of", "service_sale");
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the merchant's customers into the main customer spinner. The list layout and i - 1
     * index mapping match getproduct: placeholder, "+ Add Customer", then one entry per server
     * row.
     */
    public void getcustomer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcustomer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        custarray = new ArrayList<>();
                        Customer customer = new Customer();
                        customer.setC_name("Select Customer");
                        custarray.add("Select Customer");
                        custarray.add("+ Add Customer");
                        customerslist = new ArrayList<>();
                        customerslist.add(customer);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            Customer template = new Customer();
                            template.setC_id(childJSONObject.getString("id"));
                            template.setC_name(childJSONObject.getString("full_name"));
                            customerslist.add(template);
                            custarray.add(childJSONObject.getString("full_name"));
                        }
                        // The qualified name is needed because the local variable called customer
                        // in this handler hides the activity's Spinner field.
                        CreateEstimatesActivity.this.customer.setAdapter(new ArrayAdapter(
                                CreateEstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item, custarray));

                        CreateEstimatesActivity.this.customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                spdata = CreateEstimatesActivity.this.customer.getSelectedItem().toString();
                                if ((spdata.equalsIgnoreCase("+ Add Customer"))) {
                                    // Opens the new-customer dialog. post_data calls getcustomer
                                    // again after a successful save so the new name appears here.
                                    AddNewServiceDialogBox1();
                                }

                                if (customerslist != null && !customerslist.isEmpty() && !spdata.equals("Select Customer")) {
                                    Customer template = customerslist.get(i - 1);
                                    // re_id is the customer id that post_estimates sends; it stays
                                    // null until a real customer is selected.
                                    re_id = template.getC_id();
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
        }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("merchant_id", merchant_id);
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * New-customer dialog. Touching outside does not close it, so only Cancel or a successful save
     * does. It stores itself in the shared dialog field that post_data cancels on success.
     */
    private void AddNewServiceDialogBox1() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        btn_save=(Button)dialog.findViewById(R.id.btnSave);
        btn_search=(Button)dialog.findViewById(R.id.btnCancel);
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
        locationsp=(Spinner)dialog.findViewById(R.id.location);
        // The country spinner's choice is not read; post_data always sends a fixed country_id.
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
                // Also runs for the initial "Select" entry, so genderstr1 is non-null by the time
                // post_data reads it.
                genderstr1 = genddersp.getSelectedItem().toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // These lines rebind et1–et5 to this form; et6 and et7 stay the subheading and PO inputs.
        et1=(EditText) dialog.findViewById(R.id.fname);
        et2=(EditText) dialog.findViewById(R.id.lname);
        et3=(EditText)dialog.findViewById(R.id.address);
        et4=(EditText)dialog.findViewById(R.id.mobile);
        et5=(EditText)dialog.findViewById(R.id.email);
        // Fetching states here fills statesp. A state choice then fetches cities, and a city
        // choice fetches locations, so the three spinners populate one after another.
        getstates();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, which gets an error and
                // focus. The mobile check counts trimmed characters and needs exactly 10, so a
                // 9-digit number or an 11-character entry is rejected.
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
                }
                else {
                    post_data();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * The service is sent only when a subcategory is chosen and the name, minutes and charge
     * fields are non-empty; an empty field gets an error and focus.
     */
    public void post_service(){
        if (spdata1_service.equals("Select Subcategory")){
            Toast.makeText(this, "Please select subcategory", Toast.LENGTH_SHORT).show();
        }
        else if(editText.getText().toString().equalsIgnoreCase("")){
            editText.setError("Enter service name");
            editText.requestFocus();
        }
        else if(editText1.getText().toString().equalsIgnoreCase("")){
                editText1.setError("Please enter minutes");
                editText1.requestFocus();

        }
        else if(editText2.getText().toString().equalsIgnoreCase("")){
            editText2.setError("Please enter charge");
            editText2.requestFocus();
        }
        else {
            ProgressDialog.showProgressDialog(this, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.addservices), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        ProgressDialog.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // After a successful save the product list is reloaded so the new service
                        // can be picked at once, and the dialog in the shared field is closed.
                        if (status.equals("success")) {
                            Toast.makeText(CreateEstimatesActivity.this, "Services Added Successfully", Toast.LENGTH_SHORT).show();
                            getproduct();
                            dialog.cancel();
                        } else {
                            ProgressDialog.dismissProgressDialog();
                            Toast.makeText(CreateEstimatesActivity.this, "Services not added", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialog.dismissProgressDialog();
                    Toast.makeText(CreateEstimatesActivity.this, "Services not added", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    try {
                        params.put("merchant_id", merchant_id);
                        params.put("category_id", category_id);
                        params.put("group_id", sataid);
                        params.put("service_name",  editText.getText().toString());
                        params.put("minutes",  editText1.getText().toString());
                        params.put("charge",  editText2.getText().toString());
                        // The discount type, discount value and from/end dates are added only when
                        // set. Any the user leaves blank are left out of this request's additions.
                        if (!dis_str.equals("Discount Type")){
                            params.put("discount_type",dis_str);
                        }
                        if(et_dis_value.getText().toString()!= null && !et_dis_value.getText().toString().equalsIgnoreCase("")) {
                            params.put("discount_value", et_dis_value.getText().toString());
                        }
                        if(frmdate1.getText().toString()!= null && !frmdate1.getText().toString().equalsIgnoreCase("")) {
                            params.put("from_date", frmdate1.getText().toString());
                        }
                        if(end_date1.getText().toString()!= null && !end_date1.getText().toString().equalsIgnoreCase("")) {
                            params.put("end_date", end_date1.getText().toString());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Sends the new customer from the dialog fields. The server's msg is shown whether the save
     * succeeded or not, and only success reloads the customer spinner and closes the dialog.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String msg =jsonObject.getString("msg");
                    if (status.equals("success")) {
                        getcustomer();
                        Toast.makeText(CreateEstimatesActivity.this,msg.toString(), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(CreateEstimatesActivity.this,msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                Toast.makeText(CreateEstimatesActivity.this, "Customer not added", Toast.LENGTH_SHORT).show();
                NetworkResponse errorResponse = error.networkResponse;
                if (error instanceof ServerError && errorResponse != null) {
                    try {
                        ProgressDialog.dismissProgressDialog();
                        String res = new String(errorResponse.data, HttpHeaderParser.parseCharset(errorResponse.headers, "utf-8"));
                        JSONObject object = new JSONObject(res);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("first_name", et1.getText().toString());
                    params.put("last_name", et2.getText().toString());
                    params.put("address", et3.getText().toString());
                    params.put("mobile", et4.getText().toString());
                    params.put("email", et5.getText().toString());
                    // Username, password and user_id go out as empty strings, and action "insert"
                    // is fixed, so this path only ever creates a customer.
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
                    // Each id falls back to "0" while it has never been set. sataid is shared with
                    // the subcategory spinner, so it holds whichever of the two was picked last.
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * New-tax dialog, opened from "+ Add Tax". The status and show-tax rows are hidden, and their
     * spinners only copy the chosen text into labels that nothing sends. The dialog rebinds
     * et1–et5 and takes over the shared dialog field.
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
        lrsp1.setVisibility(View.GONE);
        lrsp2.setVisibility(View.GONE);
        // Index 0 of status and arrayshowtax is an empty string, so the hidden spinners start
        // blank.
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter);
        ArrayAdapter adapter1 = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(adapter1);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String status1 = sp.getSelectedItem().toString();
                tv_spinner.setText(status1);

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String status2 = sp1.getSelectedItem().toString();
                textView.setText(status2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        et1=(EditText) dialog.findViewById(R.id.etServiceName);
        et2=(EditText) dialog.findViewById(R.id.abb);
        et3=(EditText)dialog.findViewById(R.id.taxrate);
        et4=(EditText)dialog.findViewById(R.id.taxnumber);
        et5=(EditText)dialog.findViewById(R.id.taxdecription);
        btn_save=(Button)dialog.findViewById(R.id.btnSave);
        btn_cancle=(Button)dialog.findViewById(R.id.btnCancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // All five fields must be non-blank after trimming; the first empty one gets an error and
        // focus, and nothing is sent.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et1.getText().toString().trim().isEmpty()){
                    et1.setError("Please fill out this field ");
                    et1.requestFocus();
                }
                else if(et2.getText().toString().trim().isEmpty()){
                    et2.setError("Please fill out this field ");
                    et2.requestFocus();
                }
                else if(et3.getText().toString().trim().isEmpty()){
                    et3.setError("Please fill out this field");
                    et3.requestFocus();
                }
                else if(et4.getText().toString().trim().isEmpty()){
                    et4.setError("Please fill out this field");
                    et4.requestFocus();
                }
                else if(et5.getText().toString().trim().isEmpty()){
                    et5.setError("Please fill out this field");
                    et5.requestFocus();
                }
                else {
                    post_tax();
                }
            }

        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Saves the tax. A reply whose status is success leads to the toast, a tax-list refetch and
     * closing the dialog; any other status shows a failure toast, while a non-JSON reply only
     * closes the progress dialog.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialog.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("success")) {
                        Toast.makeText(CreateEstimatesActivity.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                        get_tax();
                        dialog.cancel();
                    } else {
                        Toast.makeText(CreateEstimatesActivity.this, "Tax not added", Toast.LENGTH_LONG).show();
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
                Map<String, String> map = new HashMap<>();
                map.put("merchant_id", merchant_id);
                map.put("tax_name", et1.getText().toString());
                map.put("abbreviation", et2.getText().toString());
                map.put("tax_rate", et3.getText().toString());
                map.put("description", et5.getText().toString());
                map.put("tax_number", et4.getText().toString());
                return map;
            }
        };

        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Loads states for the customer dialog. Index 0 of statesarray is the "Select State"
     * placeholder, so spinner position i reads statesarray index i. Each selection sets sataid and
     * then calls getcity, so the city list always follows the chosen state.
     */
    public void getstates() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    statesarray = new ArrayList<>();
                    States states = new States();
                    states.setStatename("Select State");
                    sarray = new ArrayList<>();
                    sarray.add("Select State");
                    statesarray = new ArrayList<>();
                    statesarray.add(states);
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            States template = new States();
                            template.setStateid(childJSONObject.getString("state_id"));
                            template.setStatename(childJSONObject.getString("state_name"));
                            statesarray.add(template);
                            sarray.add(childJSONObject.getString("state_name"));
                        }
                        statesp.setAdapter(new ArrayAdapter(CreateEstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                statestr = statesp.getSelectedItem().toString();
                                if (statesarray != null && !statesarray.equals("")) {
                                    States template = statesarray.get(i);
                                    sataid = template.getStateid();
                                    state_id1=sataid;
                                    // getcity reads sataid when Volley builds the body, so the
                                    // value set just above is the one sent.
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
                Map<String, String> map = new HashMap<>();
                map.put("country_id", "101");
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Loads the cities of the state in sataid. The placeholder sits at index 0, so position i maps
     * straight to cityarray, and each selection sets cityid and then loads that city's locations.
     */
    public void getcity() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    cityarray = new ArrayList<>();
                    City city = new City();
                    city.setCityname("Select City");
                    cityarraylist = new ArrayList<>();
                    cityarraylist.add("Select City");
                    cityarray = new ArrayList<>();
                    cityarray.add(city);
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            City template = new City();
                            template.setCityid(childJSONObject.getString("city_id"));
                            template.setCityname(childJSONObject.getString("city_name"));
                            cityarray.add(template);
                            cityarraylist.add(childJSONObject.getString("city_name"));
                        }
                        citysp.setAdapter(new ArrayAdapter(CreateEstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                citystr = citysp.getSelectedItem().toString();
                                if (cityarray != null && !cityarray.isEmpty()) {
                                    City template = cityarray.get(i);
                                    cityid = template.getCityid();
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
                Map<String, String> map = new HashMap<>();
                map.put("state_id", sataid);
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Loads locations for cityid with a placeholder at index 0. Selecting one sets location_id,
     * which post_data sends, and falls back to "0" while unset.
     */
    public void getlocation() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    locationarray = new ArrayList<>();
                    Location1 location = new Location1();
                    location.setLocationname("Select Location");
                    locationlist = new ArrayList<>();
                    locationlist.add("Select Location");
                    locationarray = new ArrayList<>();
                    locationarray.add(location);
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            Location1 template = new Location1();
                            template.setLoc_id(childJSONObject.getString("location_id"));
                            template.setLocationname(childJSONObject.getString("location_name"));
                            locationarray.add(template);
                            locationlist.add(childJSONObject.getString("location_name"));
                        }
                        locationsp.setAdapter(new ArrayAdapter(CreateEstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                        locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                locationstr = locationsp.getSelectedItem().toString();
                                if (locationarray != null && !locationarray.isEmpty()) {
                                    Location1 template = locationarray.get(i);
                                    location_id = template.getLoc_id();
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
                Map<String, String> map = new HashMap<>();
                map.put("city_id", cityid);
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Loads the merchant's taxes into the main tax spinner. The tax_rate value is read with
     * getInt, so a string reply such as "18" is converted to 18.
     */
    public void get_tax() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        taxarray = new ArrayList<>();
                        Tax tax = new Tax();
                        taxarray.add("Select");
                        taxarray.add("+ Add Tax");
                        taxlist = new ArrayList<>();
                        taxlist.add(tax);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJSONObject = jsonArray.getJSONObject(i);
                            Tax template = new Tax();
                            template.setTax_id(childJSONObject.getString("tax_id"));
                            template.setTax_name(childJSONObject.getString("tax_name"));
                            template.setOption_value(childJSONObject.getString("option_value"));
                            template.setTax_rate(childJSONObject.getInt("tax_rate"));
                            taxlist.add(template);
                            taxarray.add(childJSONObject.getString("tax_name"));
                        }
                        taxsp.setAdapter(new ArrayAdapter(
                                CreateEstimatesActivity.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                        taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                taxname = taxsp.getSelectedItem().toString();
                                if ((taxname.equalsIgnoreCase("+ Add Tax"))) {
                                    // Opens the new-tax dialog; post_tax refetches this list when
                                    // a save is accepted.
                                    AddNewTaxDialogBox();
                                }
                                try{
                                    if (taxlist != null && !taxlist.isEmpty() && !taxname.equalsIgnoreCase("Select")) {
                                        Tax template = taxlist.get(i - 1);
                                        taxid = template.getTax_id();
                                        option_value = template.getOption_value();
                                        tax_rate = template.getTax_rate();
                                    } else {
                                        taxid = null;
                                        option_value = null;
                                        tax_rate = 0;
                                    }
                                    // Integer math rounds the tax down. For example, sum 950
                                    // at 18% gives 950 × 18 / 100 = 171 and a total of 1121,
                                    // and at 5% it gives 4750 / 100 = 47, not 47.5. A zero
                                    // rate leaves the total equal to the item sum.
                                    int taxAmount = sum * tax_rate / 100;
                                    int grandTotal = sum + taxAmount;
                                    total.setText(Integer.toString(grandTotal));
                                    tota_tax2.setText(Integer.toString(taxAmount));
                                } catch (Exception e) {
                                    e.printStackTrace();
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
        }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })

        {
            // Only merchant_id is sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("merchant_id", merchant_id);
                return map;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the estimate only after a customer, both dates and at least one item are present,
     * checked in that order with the first failure reported. The item columns come from the joined
     * strings that the latest displayData built, so the request matches the list on screen.
     */
    public void post_estimates() {
        if (spdata.equals("Select Customer") || spdata.equalsIgnoreCase("+ Add Customer")){
            Toast.makeText(this, " Please select customer", Toast.LENGTH_SHORT).show();
        }
        else if(et4_date.getText().toString().equals("")){
            et4_date.setError("Enter date");
            et4_date.requestFocus();
        }
        else if(et5_expire.getText().toString().equals("")){
            et5_expire.setError("Enter expire date");
            et5_expire.requestFocus();
        }
        else if (list.isEmpty()){
            Toast.makeText(getApplicationContext(),"Please add the product",Toast.LENGTH_SHORT).show();
        }
        else {
            ProgressDialog.showProgressDialog(this, "");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_estimate), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        ProgressDialog.dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // On success the estimates list is started while this activity stays open
                        // beneath it, so Back returns here.
                        if (status.equals("success")) {
                            Intent intent = new Intent(CreateEstimatesActivity.this, EstimatesActivity.class);
                            Toast.makeText(CreateEstimatesActivity.this, " Create Estimates successfully", Toast.LENGTH_SHORT).show();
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
                    Map<String, String> params = new HashMap<>();
                    try {
                        params.put("merchant_id", merchant_id);
                        params.put("category_id", category_id);
                        params.put("cr_date",  et4_date. getText().toString());
                        params.put("exp_date", et5_expire.getText().toString());
                        params.put("subheading", et6.getText().toString());
                        params.put("poso_no",  et7.getText().toString());
                        params.put("footer_txt", et8.getText().toString());
                        params.put("memo_txt", et9.getText().toString());
                        // Subtotal, total and total_tax are read from the labels.
                        params.put("subtotal", subtotal.getText().toString());
                        params.put("total", total.getText().toString());
                        params.put("item_id", pid2);
                        params.put("item_desc", item_descr4);
                        params.put("item_qty", item_qauntity2);
                        // item_cost and item_price both carry the same joined line amounts.
                        params.put("item_cost", item_price2);
                        params.put("item_price", item_price2);
                        params.put("number", estimate_no.getText().toString());
                        params.put("total_tax", tota_tax2.getText().toString());
                        // Without a chosen customer or tax, the matching field goes out as an
                        // empty string; item_tax_name is added only when a tax with an option
                        // value was selected.
                        if(re_id!= null)
                        {
                            params.put("customer_id", re_id);
                        }
                        else{
                            params.put("customer_id", "");
                        }
                        if(taxid!= null)
                        {
                            params.put("item_tax", taxid);
                        }
                        else{
                            params.put("item_tax", "");
                        }
                        if(option_value!= null)
                        {
                            params.put("item_tax_name", option_value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(CreateEstimatesActivity.this);
            requestQueue.add(stringRequest);
        }
    }
}
