/*
 * Edits an existing recurring service invoice. The invoice id arrives as an intent extra.
 * details() and getproductlist() fetch the invoice header and its existing line items from the
 * same endpoint, while getcustomer() and get_tax() fill the customer and tax pickers. New lines
 * are added through a dialog that writes rows into the local SQLite table RECCURING, which
 * onCreate empties first; displayData() reads those rows back, totals them and joins them with the
 * server items into "@@"-separated strings. post_estimates() sends the header, those joined
 * strings and the totals shown in tv1, tv2 and tv3 in one POST. Side dialogs create a service,
 * customer or tax on the server and then reload the matching picker; every call is a Volley
 * request whose callbacks arrive asynchronously, so shared fields hold whatever the latest
 * response or selection wrote.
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
import android.view.MotionEvent;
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
import com.mivetra.sp.Adapter.CustomAdapter5;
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

public class Edit_service_recurring extends AppCompatActivity {
    /**
     * productsp is the product picker of the add-line dialog and is bound again each time that
     * dialog opens; sp and sp1 are the status and show-tax pickers of the tax dialog.
     */
    Spinner productsp,sp,sp1;
    private TextView txt_file,txt;
    TextView tv_spinner,textView,txt_customer;
    EditText editText,editText1,editText2,et1,et2,et3,et4,et5,et6,et7,et8,et9,et_date,et_sub,et_pso,et_footer,et_memo,et3_memo,et2_qua,et1_decr,end_date1
            ,et_dis_value,frmdate1;
    ListView lv;
    Spinner sp_service,dis_type,expire,countysp,genddersp,statesp,citysp,locationsp
            ,spinner_break,taxsp,customersp;
    Button btn_save,btn_product,btn_search,btn_cancle,btn_save_all;
    /**
     * Id, Name, MailId, Age, product_id1 and productname are parallel column lists that
     * displayData refills with one entry per RECCURING row. Name holds the Username column (line
     * description), MailId the Mailid column (quantity) and Age the Age column (price), matching
     * how the add-line dialog inserts them.
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    /**
     * Product choices with one placeholder at index 0 and the fetched products from index 1. The
     * spinner list has one more leading row, which the selection handler offsets with i - 1.
     */
    private ArrayList<Product> productlistt = new ArrayList<>();
    Dialog dialog;
    List<String> subcatarray;
    /**
     * Spinner label lists. Each is handed straight to an ArrayAdapter, so the adapter displays
     * this same list object.
     */
    List<String> productarray = new ArrayList<>();
    List<String> custarray = new ArrayList<>();
    List<String> taxarray = new ArrayList<>();
    List<String> sarray = new ArrayList<>();
    List<String> cityarraylist = new ArrayList<>();
    List<String> locationlist = new ArrayList<>();
    /**
     * Shared handle: onCreate and the add-line dialog reassign it to a writable database, and
     * displayData reassigns it to a readable one.
     */
    SQLiteDatabase database;
    ArrayList<Tax> taxlist = new ArrayList<>();
    ArrayList<Subcat> subcatlist;
    /**
     * Two helpers on this activity: the startup delete and the inserts go through db, while
     * displayData reads through controllerdb.
     */
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);
    /**
     * sum is the total of the price column over the local RECCURING rows, recomputed by
     * displayData.
     */
    int sum = 0,quantity;
    AppPreference appPreference;
    /**
     * One calendar is shared by every date picker here, so each picker opens on the last date
     * chosen in any of them.
     */
    Calendar myCalendar = Calendar.getInstance();
    ArrayList<Customer> customerslist=new ArrayList<>();
    /**
     * sumofitemprice accumulates the prices of server line items in getproductlist. sumprice is
     * sum plus that amount; displayData sets it and the tax handler reads it.
     */
    int sumofitemprice,sumprice;
    String[] countryarray = {"Select","India"};
    String[] gender = {"Select", "Male", "Female"};
    List<Items> list;
    /**
     * All of these start as null. Java concatenation turns a null String into the text null, so
     * the joined fields built with += (id, price1, qauntity, descr1) begin with it. That is why
     * every combined value is passed through replace("null", "").
     */
    String tax_name, user_id, merchant_id, cityid, locationstr, location_id, location_id2, statestr, citystr,
            customer_id, e_mail, m_bile, u_name2, l_name1, f_name1, countrstr, genderstr,
            genderstr1, descr1, efg, location_id1, cost1, price1, category_id, item_cost, item_price,
            item_qauntity, item_descr, pid, id, city_id1, satte_id1, sataid, sum1, item_descr2,
            item_qauntity1, item_qauntity2, item_descr1, totalPrice, payment_dou,
            pname1, item_desc1, item_descr4, pid1, pid2, pname2, pname, item_price2,
            item_price1, newid, newname, newquantity, newdescr, newid1, newname1,
            newquantity1, newprice, newprice1, product_price, product_name, product_id,
            qauntity, dis_str, option_value, taxid, pname3, taxname;
    String descri = "";
    Boolean add = true;
    RecyclerView recyclerView,recyclerview1;
    /**
     * Server line items of the invoice, rebuilt by getproductlist and shown through
     * EditInvociProduct.
     */
    List<ProductEstimate> data;
    EditInvociProduct  editEstimates;
    /**
     * tv1, tv2 and tv3 show subtotal, tax and total. details fills them from the server,
     * displayData and the tax picker overwrite them, and post_estimates sends their text.
     */
    TextView tv1,tv2,tv3,subtotal,total,view,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,
            tv13,tota_tax2;
    /**
     * Rows for the tax dialog's status and show-tax pickers; the leading empty string is the
     * unselected row.
     */
    String[] status={"","Active", "Inactive"};
    String[] arrayshowtax = {"","Yes", "No"};
    /**
     * The first entry is a prompt; post_service leaves discount_type out while it is selected.
     */
    String[] dis_array = {"Discount Type","Amount", "Percentage"};

    private ImageView ivBackButton;
    private TextView tvHeaderTitle;
    /**
     * estimate_id holds the invoice_id extra. re_id is the customer picked in the spinner and,
     * once set, overrides the customer_id loaded by details.
     */
    String estimate_id,product_item,re_id;
    String[] action={"Set as Active","Set as Inactive","Delete"};
    /**
     * Payment terms for the expire spinner; the chosen text is sent unchanged as pay_due.
     */
    String[] paymentstr={"On Receipt", "Within 7 Days", "Within 14 Days"
            ,"Within 30 Days", "Within 45 Days", "Within 60 Days"
            , "Within 90 Days"};
    ArrayList<States> statesarray = new ArrayList<>();
    ArrayList<City> cityarray = new ArrayList<>();
    ArrayList<Location1> locationarray = new ArrayList<>();
    /**
     * Rate of the tax last picked, as a whole-number percent used by the tax handler.
     */
    int tax_rate;
    /**
     * spdata is written by both the subcategory and the customer pickers, so it holds the label
     * chosen in whichever fired last.
     */
    String state_id1 = "",spdata,spdata1_service;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_recurring_services);

        // Header inputs of the invoice. details() fills them and post_estimates reads them back:
        // et_date is cr_date, et_sub summary, et_pso poso_no, et_footer footer_txt and et_memo
        // memo_txt; the dialogs bind et1 to et7 to their own views.
        et_date = (EditText)findViewById(R.id.tvDate);
        et_sub = (EditText)findViewById(R.id.sub);
        et_pso = (EditText)findViewById(R.id.pso);
        et_footer = (EditText)findViewById(R.id.footer);
        et_memo = (EditText)findViewById(R.id.memo);
        tv1 = (TextView)findViewById(R.id.subtotal);
        tv2 = (TextView)findViewById(R.id.tota_tax);
        tv3 = (TextView)findViewById(R.id.total);

        // Tax picker; get_tax fills it, and each selection recomputes tv2 and tv3.
        taxsp = (Spinner)findViewById(R.id.tax);
        // recyclerview1 lists the locally added rows from RECCURING, while recyclerView lists the
        // server's line items.
        recyclerview1 = (RecyclerView)findViewById(R.id.recyclerview1);
        txt_customer = (TextView)findViewById(R.id.txt_customer);

        btn_product = (Button)findViewById(R.id.btn_product);
        customersp = (Spinner)findViewById(R.id.customer);
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox();
            }
        });
        subcatarray = new ArrayList<>();
        subcatlist = new ArrayList<>();
        database = db.getWritableDatabase();
        // Clears every row of RECCURING each time the screen is created. The local list therefore
        // starts empty and holds only lines added during this visit, which displayData reads back
        // later in onCreate.
        database.execSQL("delete FROM RECCURING");
        btn_save_all = (Button)findViewById(R.id.btn_save_all);
        // Saving sends the whole invoice, including whatever joined item strings and totals are
        // current at that moment.
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post_estimates();
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);

        tvHeaderTitle = (TextView)findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView)findViewById(R.id.ivBackButton);
        lv = (ListView)findViewById(R.id.list);
        // Lets the nested list keep its vertical drags. requestDisallowInterceptTouchEvent stops
        // the parent from taking over the gesture, and returning false leaves the event for the
        // list itself to handle.
        lv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        expire = (Spinner)findViewById(R.id.expire);
        ArrayAdapter arrayAdapter10 = new ArrayAdapter(this
                , android.R.layout.simple_spinner_dropdown_item,paymentstr);
        expire.setAdapter(arrayAdapter10);
        expire.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A Spinner reports its initial row once its adapter is laid out, so payment_dou
                // becomes the first term as soon as the screen shows, even without a touch.
                payment_dou = expire.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvHeaderTitle.setText("Edit Service Recurring");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends nothing; rows added locally stay in RECCURING until the next
                // onCreate deletes them.
                finish();
            }
        });
        // The invoice to edit; details, getproductlist and post_estimates send it as invoice_id.
        estimate_id = getIntent().getStringExtra("invoice_id");
        // merchant_id goes into every request below; category_id goes only into the subcategory
        // lookup and post_service.
        final AppPreference appPreference = AppPreference.getInstance(this);
       merchant_id= appPreference.getData("merchant_id");
        category_id =  appPreference.getData("category_id");

        // Both listeners write the picked day into the shared myCalendar, then format it into
        // et_date or et_footer.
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
        // Tapping the date field opens a picker that starts at the calendar's current date; the
        // result replaces the field's text as MM/dd/yyyy.
        et_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_service_recurring.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_service_recurring.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a list row asks for confirmation before deleting; setCancelable(false)
                // forces a choice between the two buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(Edit_service_recurring.this);
                builder.setCancelable(false);
                builder.setTitle("Delete Product");
                builder.setMessage("Are you sure you want to delete this entry?");
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        db.remove(which);
                    }
                });
                builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Startup order: the customer and tax requests are queued, then displayData runs at once
        // on the table emptied above, then details and getproductlist are queued with the same
        // parameters. Volley delivers their responses on the main thread in any order.
        getcustomer();
        get_tax();
        displayData();
        details();
        getproductlist();
    }

    /**
     * Builds the create-service dialog, which opens from the product picker's "+ Add New Item"
     * row. It stores itself in the shared dialog field, and post_service's success callback closes
     * whatever that field points to, so it must still point here when the reply comes.
     */
    private void CreateNewService() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_service);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        editText = (EditText)dialog.findViewById(R.id.etEmail);
        editText1 = (EditText)dialog.findViewById(R.id.etEmail1);
        editText2 = (EditText)dialog.findViewById(R.id.etEmail2);

        // Optional discount and validity inputs; post_service sends each one only when it is not
        // empty.
        et_dis_value = (EditText)dialog.findViewById(R.id.dis_value);
        frmdate1 = (EditText)dialog.findViewById(R.id.frmdate);
        end_date1 = (EditText)dialog.findViewById(R.id.end_date);
        sp_service = (Spinner)dialog.findViewById(R.id.spinner);


        dis_type = (Spinner)dialog.findViewById(R.id.dis_type);
        final Button btnPositive = (Button)dialog.findViewById(R.id.btnPositive);
        final Button btnNegative = (Button)dialog.findViewById(R.id.btnNegative);

        // Fills sp_service asynchronously. Until the reply arrives, spdata keeps whatever the
        // customer picker last wrote, and post_service checks that value.
        get_subcategory();

        spdata1_service = "Select";
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post_service();
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // dis_type reports its first row once the adapter is set, so dis_str holds "Discount Type"
        // before the user picks anything.
        ArrayAdapter arrayAdapterdis_type = new ArrayAdapter(this
                , android.R.layout.simple_spinner_dropdown_item
                ,dis_array);
        dis_type.setAdapter(arrayAdapterdis_type);
        dis_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                dis_str = dis_type.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same pattern as in onCreate: each picker writes into myCalendar, then updateLabe2 or
        // updateLabel3 formats the date into the start or end field.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabe2();
            }

        };
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel3();
            }

        };
        frmdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_service_recurring.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        end_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Edit_service_recurring.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Touching outside closes the dialog without sending anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Formats the shared calendar as zero-padded month/day/year. Locale.US keeps the digits and
     * separators fixed whatever the device locale is.
     */
    private void updateLabe2() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        frmdate1.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Same format as updateLabe2, written into the end-date field.
     */
    private void updateLabel3() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        end_date1.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Posts merchant_id and category_id and rebuilds the subcategory picker. subcatarray and
     * subcatlist each get a placeholder at index 0, so spinner position i reads subcatlist.get(i):
     * row 0 gives the placeholder with no id, and row 1 gives the first subcategory.
     */
    public void get_subcategory(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getsubcatlist1), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(response);
                    String msg = jsonObject1.getString("status");
                    if (msg.equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        subcatarray =new ArrayList<>();
                        Subcat st1 = new Subcat();
                        st1.setSubcat_name("Select Subcategory");
                        subcatarray.add("Select Subcategory");
                        subcatlist = new ArrayList<>();
                        subcatlist.add(st1);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Subcat s = new Subcat();
                            s.setSubcat_id(jsonObject.getString("subcat_id"));
                            s.setSubcat_name(jsonObject.getString("subcat_name"));
                            subcatlist.add(s);
                            subcatarray.add(jsonObject.getString("subcat_name"));
                        }
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(Edit_service_recurring.this, android.R.layout.simple_spinner_dropdown_item,subcatarray);
                        sp_service.setAdapter(arrayAdapter2);
                        sp_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                spdata = sp_service.getSelectedItem().toString();
                                if(subcatlist!=null && !subcatlist.isEmpty()) {
                                    Subcat s1 = subcatlist.get(i);
                                    // sataid also receives state ids from the customer dialog.
                                    // post_service sends it as group_id, so the subcategory must
                                    // be the later of the two choices before saving.
                                    sataid = s1.getSubcat_id();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // A body that fails to parse, or lacks status or result, is only logged; the
                    // picker keeps its previous adapter.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, which leaves the picker as it was.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("category_id", category_id);
                return params;
            }

        };
        AppRequestQueue.getInstance(this).add(stringRequest);


    }
    /**
     * Checks the inputs in order (subcategory, name, minutes, charge) and stops at the first
     * failure, putting an error on that field. Only when all four pass does it post the new
     * service.
     */
    public void post_service(){
        // Compares the label in spdata, which the subcategory picker writes on every selection.
        if(spdata.equals("Select Subcategory")){
            Toast.makeText(Edit_service_recurring.this,"Please select subcategory",Toast.LENGTH_SHORT).show();
        }
        else if(editText.getText().toString().equalsIgnoreCase("")){
            editText.setError("Enter service name");
            editText.requestFocus();

        }else if(editText1.getText().toString().equalsIgnoreCase("")){
            editText1.setError("Please enter minutes");
            editText1.requestFocus();

        }else if(editText2.getText().toString().equalsIgnoreCase("")){
            editText2.setError("Please enter charge");
            editText2.requestFocus();

        }
        else {
            // Both callbacks dismiss the progress dialog shown here.
            ProgressDialog.showProgressDialog(this,"");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.addservices), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        ProgressDialog.dismissProgressDialog();
                        JSONObject jsonObject1 = new JSONObject(response);
                        String msg = jsonObject1.getString("status");
                        if (msg.equals("success")) {

                            Toast.makeText(Edit_service_recurring.this, "Services Added Successfully", Toast.LENGTH_SHORT).show();
                            // Reloads the product picker so the new service appears in it, then
                            // closes the dialog.
                            getproduct();
                            dialog.cancel();
                        } else {
                            ProgressDialog.dismissProgressDialog();
                            Toast.makeText(Edit_service_recurring.this, "Services not added", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // The error path tells the user the service was not added and leaves the dialog
                // open.
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialog.dismissProgressDialog();

                    Toast.makeText(Edit_service_recurring.this, "Services not added", Toast.LENGTH_SHORT).show();

                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        params.put("merchant_id", merchant_id);
                        params.put("category_id", category_id);
                        // sataid is the id last written by the subcategory picker or the state
                        // picker.
                        params.put("group_id", sataid);
                        params.put("service_name", editText.getText().toString());
                        params.put("minutes", editText1.getText().toString());
                        params.put("charge", editText2.getText().toString());
                        // dis_str holds the discount picker's label; while the prompt row is
                        // selected, no discount type is sent.
                        if(!dis_str.equals("Discount Type")){
                            params.put("discount_type",dis_str );
                        }
                        // Each optional field is added only when its text is non-empty, so the
                        // server receives no key rather than an empty value.
                        if (et_dis_value.getText().toString()!=null && !et_dis_value.getText().toString().equalsIgnoreCase("")) {
                            params.put("discount_value", et_dis_value.getText().toString());
                        }
                        if (frmdate1.getText().toString()!=null && !frmdate1.getText().toString().equalsIgnoreCase("")) {
                            params.put("from_date", frmdate1.getText().toString());
                        }
                        if (end_date1.getText().toString()!=null && !end_date1.getText().toString().equalsIgnoreCase("")) {
                            params.put("end_date", end_date1.getText().toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }

            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(this);

            // add the request object to the queue to be executed
            requestQueue.add(stringRequest);

        }

    }
    /**
     * Shows the add-line dialog: a product picker filled by getproduct, a description, a quantity
     * and a read-only price. Saving inserts one row into RECCURING and calls displayData, which
     * rebuilds the local list and the totals.
     */
    private void AddNewServiceDialogBox() {
        final Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.add_product);
        dialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

         et1_decr = (EditText)dialog1.findViewById(R.id.descr1);
         et2_qua = (EditText)dialog1.findViewById(R.id.qua1);
         et3_memo = (EditText)dialog1.findViewById(R.id.memo1);
         productsp = (Spinner)dialog1.findViewById(R.id.product);

         btn_save = (Button)dialog1.findViewById(R.id.btn_save);



        // The price is not typed here; the product picker's handler writes the product's amount
        // into this field.
        et3_memo.setEnabled(false);
        et2_qua.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    et3_memo.setText(Integer.toString(Integer.parseInt(et2_qua.getText().toString()) * Integer.parseInt(product_price)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
         // Loads products into productsp, which was just bound above; the picker's handler then
         // sets the quantity to 1 and fills the price.
         getproduct();
        btn_save.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                            database = db.getWritableDatabase();
                            // Column mapping: Username takes the description, Mailid the quantity,
                            // Age the price, then the product id and name. The values are passed
                            // as bind arguments. String.valueOf on a null product_id stores the
                            // text null, which displayData strips with replace.
                            database.execSQL("INSERT INTO RECCURING(Username,Mailid,Age,product_id,product_name)" +
                                    "VALUES(?,?,?,?,?)", new Object[]{et1_decr.getText().toString(),
                                    et2_qua.getText().toString(), et3_memo.getText().toString(),
                                    String.valueOf(product_id), String.valueOf(product_name)});
                            Toast.makeText(Edit_service_recurring.this, "Product add successfully", Toast.LENGTH_LONG).show();
                            // Refreshes the local list, the joined strings and tv1/tv3 from the
                            // table, now including this row.
                            displayData();
                            dialog1.cancel();
                        }
                });
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.show();
    }
    /**
     * Writes the calendar date into et_date, the invoice date, as MM/dd/yyyy.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_date.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Writes the calendar date into et_footer, the footer field, as MM/dd/yyyy.
     */
    private void updateLabel1() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et_footer.setText(sdf.format(myCalendar.getTime()));
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Posts invoice_id, merchant_id, get_of and action to get_recuring and copies the invoice
     * header into the form. It also keeps customer_id and tax_name, which post_estimates sends
     * when no customer or tax has been picked on this screen.
     */
    public void details() {
        ProgressDialog.showProgressDialog(Edit_service_recurring.this,"");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.get_recuring), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject object = new JSONObject(response);
                    String h1 = object.getString("status");
                    if (h1.equals("success")) {
                        JSONArray jsonArray = object.getJSONArray("invoice_details");
                        // If the array has several entries, each one overwrites the form and the
                        // last one wins; an empty array leaves the form untouched.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // These discarded lookups still matter: getString throws JSONException
                            // when a key is missing, which ends the loop and skips every field
                            // after it.
                            jsonObject.getString("invoice_id");
                            jsonObject.getString("status");
                            customer_id = jsonObject.getString("customer_id");
                            String customer_name = jsonObject.getString("customer_name");
                            String payment_date = jsonObject.getString("cr_date");
                            jsonObject.getString("payment_due_date");
                            String summary = jsonObject.getString("summary");
                            String po = jsonObject.getString("poso_no");
                            String memo = jsonObject.getString("memo_txt");
                            String footer = jsonObject.getString("footer_txt");
                            String subtotal = jsonObject.getString("subtotal");
                            jsonObject.getString("item_tax");
                            String totaltax = jsonObject.getString("total_tax");
                            String total = jsonObject.getString("total");
                            tax_name = jsonObject.getString("tax_name");
                            txt_customer.setText(customer_name);
                            et_date.setText(payment_date);
                            et_sub.setText(summary);
                            // et_date and et_footer also open date pickers, but text loaded here
                            // is shown exactly as the server sent it.
                            et_pso.setText(po);
                            et_footer.setText(footer);

                            et_memo.setText(memo);
                            // tv1 to tv3 show the server's totals until displayData or the tax
                            // picker recomputes them.
                            tv1.setText(subtotal);
                            tv2.setText(totaltax);
                            tv3.setText(total);
                            expire.setSelection(java.util.Arrays.asList(paymentstr).indexOf(jsonObject.getString("pay_due")));
                        }


                    }

                } catch (Exception e) {
                    // Parse failures are only logged; fields filled before the failure keep their
                    // new text.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // On a network error, only the progress dialog is closed.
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
                    // Uses the same keys as getproductlist, so both requests send identical
                    // bodies.
                    params.put("invoice_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "recurring_service");
                    params.put("action","getinfo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
    /**
     * Fetches the invoice's existing line items from the same endpoint as details, reading
     * product_list instead. It lists the items in recyclerView and adds their prices into
     * sumofitemprice. It also joins their ids, prices, quantities and names into "@@"-separated
     * fields, which are combined with the local strings from displayData for post_estimates.
     */
    public void getproductlist() {
        ProgressDialog.showProgressDialog(Edit_service_recurring.this,"");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.get_recuring), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    ProgressDialog.dismissProgressDialog();
                    // data is replaced on every response, and the adapter below wraps this list.
                    data = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("status");
                    if (msg.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("product_list");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject h1 = jsonArray.getJSONObject(i);

                            final ProductEstimate p = new ProductEstimate();

                            p.id = h1.getString("list_id") ;
                            p.name = h1.getString("item_name") ;
                            p.quantity = h1.getString("item_qty");
                            // item_price is read with getInt, so a fractional value loses its
                            // fraction.
                            p.price = h1.getInt("item_price");

                            data.add(p);
                            // A new adapter is set on each pass; because it wraps the same growing
                            // list, the last one shows every item.
                            editEstimates = new EditInvociProduct(Edit_service_recurring.this, data);
                            recyclerView.setAdapter(editEstimates);
                            recyclerView.setLayoutManager(new GridLayoutManager(Edit_service_recurring.this, 1));

                        }
                        // Each field is appended to, not reset, and starts as null. Example: ids 7
                        // and 9 give id "null7@@9@@", with every entry followed by @@.
                        for (int i = 0; i < data.size(); i++) {
                            id +=data.get(i).getid() +"@@";
                            price1 +=data.get(i).price +"@@";
                            qauntity +=data.get(i).quantity +"@@";
                            descr1 +=data.get(i).name +"@@";
                            // Server prices are summed into sumofitemprice, which displayData adds
                            // to the local sum.
                            sumofitemprice +=data.get(i).price;
                        }
                            // Appends the local strings from displayData, which have no trailing
                            // @@, so server entries stay separated from local ones. Example: id
                            // "null7@@9@@" plus a null pid2 gives "null7@@9@@null", and replace
                            // leaves "7@@9@@".
                            newid = id+pid2;
                            newname = descr1+pname2;
                            newquantity = qauntity+item_qauntity2;
                            newdescr = descr1+item_descr4;
                            newprice = price1+item_price2;
                            newid1 = newid.replace("null","");
                            newname1 = newname.replace("null","");
                            newquantity1 = newquantity.replace("null","");
                            newprice1 = newprice.replace("null","");
                            displayData();
                    } else {
                        // On a non-success status, data is already an empty list, but recyclerView
                        // keeps its previous adapter.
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
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("invoice_id", estimate_id);
                    params.put("merchant_id", merchant_id);
                    params.put("get_of", "recurring_service");
                    params.put("action","getinfo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
    /**
     * Rebuilds the local list from RECCURING and recomputes the joined item strings and the
     * totals. Unlike the server-side fields, the local accumulators are reset to empty strings
     * first, so repeated calls do not pile up. The combined strings pair the current server fields
     * with these fresh local ones.
     */
    public void displayData() {
        sum = 0;
        pid = "";
        pname = "";
        item_qauntity = "";
        item_descr = "";
        item_price = "";
        pid2 = pname2 = item_descr4 = item_qauntity2 = item_price2 = null;

        list = new ArrayList<Items>();
        database = controllerdb.getReadableDatabase();
        // Reads every row of the table. Column indexes are looked up by name, so the order of
        // columns in the table does not matter.
        Cursor cursor = database.rawQuery("SELECT * FROM  RECCURING", null);
        Id.clear();
        Name.clear();
        MailId.clear();
        Age.clear();
        product_id1.clear();
        productname.clear();
        // moveToFirst returns false on an empty table, which leaves all the lists empty.
        if (cursor.moveToFirst()) {
            do {
                Id.add(cursor.getString(cursor.getColumnIndex("Id")));
                Name.add(cursor.getString(cursor.getColumnIndex("Username")));
                MailId.add(cursor.getString(cursor.getColumnIndex("Mailid")));
                Age.add(cursor.getInt(cursor.getColumnIndex("Age")));
                product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                productname.add(cursor.getString(cursor.getColumnIndex("product_name")));
                final Items e = new Items();
                e.id = cursor.getString(cursor.getColumnIndex("Id"));
                e.name = cursor.getString(cursor.getColumnIndex("Username"));
                e.qty = cursor.getString(cursor.getColumnIndex("Mailid"));
                // The Age column is read as an int; that value feeds sum.
                e.price = cursor.getInt(cursor.getColumnIndex("Age"));
                e.product_id= (cursor.getString(cursor.getColumnIndex("product_id")));
                e.product_name = (cursor.getString(cursor.getColumnIndex("product_name")));

                list.add(e);
            } while (cursor.moveToNext());
        }
        RecyclerView.LayoutManager layoutmanager = new LinearLayoutManager(this);
        // A new adapter is built on every call instead of notifying the old one, so the list shows
        // exactly this query's rows.
        RecyclerView.Adapter adapter = new CustomAdapter5(this, list);
        recyclerview1.setAdapter(adapter);
        recyclerview1.setLayoutManager(layoutmanager);
        cursor.close();

        try {
            // Each pass rebuilds pid2 from the text so far, with its trailing @@ cut off. Example:
            // product ids 4 and 5 give pid "4@@5@@" and pid2 "4@@5". With no rows the loop does
            // not run, and pid2 keeps its earlier value.
            for (int i = 0; i < product_id1.size(); i++) {
                pid += product_id1.get(i) + "@@";
                pid1 = pid.replace("null","");
                pid2 = pid1.substring(0, pid1.length() - 2);
            }
            for (int j = 0; j < productname.size(); j++) {
                pname += productname.get(j) + "@@";
                pname1 = pname.replace("null","");
                pname2 = pname1.substring(0, pname1.length() - 2);
            }
            for(int g = 0;g<Name.size();g++){

                item_descr += Name.get(g)+"@@";
                item_descr1 = item_descr.replace("null","");
                item_descr4 = item_descr1.substring(0, item_descr1.length() - 2);
            }
            for(int y = 0;y <MailId.size() ;y++){
                item_qauntity += MailId.get(y)+"@@";
                item_qauntity1 = item_qauntity.replace("null","");
                item_qauntity2 = item_qauntity1.substring(0, item_qauntity1.length() - 2);

            }

            // Adds each row's price to sum and joins the prices. Example: rows priced 100 and 50
            // give sum 150 and item_price2 "100@@50".
            for (int h = 0; h < Age.size(); h++) {

                sum+= Age.get(h);
                item_price += String.valueOf(Age.get(h))+"@@";
                item_price1 = item_price.replace("null","");
                item_price2 = item_price1.substring(0, item_price1.length() - 2);

            }

            // Combines server and local strings the same way getproductlist does; replace removes
            // the null text left when no server reply has arrived yet. Example: id "null7@@9@@"
            // plus pid2 "4@@5" gives newid1 "7@@9@@4@@5".
            newid = id+pid2;
            newname = descr1+pname2;
            newquantity = qauntity+item_qauntity2;
            newdescr = descr1+item_descr4;
            newprice = price1+item_price2;
            newid1 = newid.replace("null","");
            newname1 = newname.replace("null","");
            newquantity1 = newquantity.replace("null","");
            newprice1 = newprice.replace("null","");
            // sumprice adds the server prices to the local sum. The tax text in tv2 is parsed and
            // rounded to a whole number before it is added. Example: sum 150, sumofitemprice 200
            // and tv2 "17.6" give tv1 "350" and tv3 "368". When a tax has been picked, its amount
            // is first recomputed on the new sumprice.
            sumprice = sum+sumofitemprice;
            if (taxid != null) {
                tv2.setText(Integer.toString(sumprice*tax_rate/100));
            }
            float tx = Float.parseFloat(tv2.getText().toString());
            int myInt = Math.round(tx);
            int subtotal = sumprice + myInt;
            tv1.setText(Integer.toString(sumprice));
            tv3.setText(Integer.toString(subtotal));
        } catch (Exception e){
            // If tv2 does not hold a number, parseFloat throws NumberFormatException and tv1 and
            // tv3 keep their previous text; the joined strings above are already set by then.
            e.printStackTrace();
        }
    }
    /**
     * Loads the merchant's customers into customersp. The spinner list starts with a blank row and
     * "+ Add Customer", while customerslist has one blank placeholder before the customers, so
     * spinner row i maps to customerslist.get(i - 1).
     */
    public void getcustomer() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcustomer), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject1 = null;
                try {

                    jsonObject1 = new JSONObject(response);
                    String msg = jsonObject1.getString("status");
                    if (msg.equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        custarray =new ArrayList<>();
                        Customer st = new Customer();
                        st.setC_name("");
                        custarray.add("");
                        custarray.add("+ Add Customer");
                        customerslist = new ArrayList<>();
                        customerslist.add(st);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Customer s = new Customer();
                            s.setC_id(jsonObject.getString("id"));
                            s.setC_name(jsonObject.getString("full_name"));
                            customerslist.add(s);
                            custarray.add(jsonObject.getString("full_name"));
                        }
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(Edit_service_recurring.this, android.R.layout.simple_spinner_dropdown_item,custarray);
                        customersp.setAdapter(arrayAdapter2);
                        customersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                // Example: row 2, the first real customer, reads
                                // customerslist.get(1). Row 1 opens the create-customer dialog and
                                // then reads the placeholder at index 0. Row 0 is skipped by the
                                // empty-label check.
                                spdata = customersp.getSelectedItem().toString();
                                if(spdata.equalsIgnoreCase("+ Add Customer")){
                                    AddNewServiceDialogBox1();
                                    // txt_customer shows the customer name loaded by details; it
                                    // is hidden once another row is picked.
                                    txt_customer.setVisibility(View.GONE);
                                }
                                if(customerslist!=null && !customerslist.isEmpty()) {
                                    if(!spdata.equals("")) {
                                        txt_customer.setVisibility(View.GONE);
                                        Customer st = customerslist.get(i - 1);
                                        // In post_estimates, re_id takes priority over the
                                        // customer_id loaded by details.
                                        re_id = st.getC_id();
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
        AppRequestQueue.getInstance(Edit_service_recurring.this).add(stringRequest);
    }

    /**
     * Loads the merchant's taxes into taxsp and recomputes the tax and the total on each
     * selection. taxarray starts with "Select" and "+ Add Tax" before the names, while taxlist has
     * one placeholder before the Tax entries.
     */
    public void get_tax() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(response);
                    String msg = jsonObject1.getString("status");
                    if (msg.equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        taxarray =new ArrayList<>();
                        Tax st = new Tax();
                        st.setTax_name("Select");
                        taxarray.add("Select");
                        taxarray.add("+ Add Tax");
                        taxlist = new ArrayList<>();
                        taxlist.add(st);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Tax s = new Tax();
                            s.setTax_id(jsonObject.getString("tax_id"));
                            s.setTax_name(jsonObject.getString("tax_name"));
                            s.setOption_value(jsonObject.getString("option_value"));
                            s.setTax_rate(jsonObject.getInt("tax_rate"));
                            taxlist.add(s);
                            taxarray.add(jsonObject.getString("tax_name"));
                        }
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(Edit_service_recurring.this, android.R.layout.simple_spinner_dropdown_item,taxarray);
                        taxsp.setAdapter(arrayAdapter2);
                        taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                taxname = taxsp.getSelectedItem().toString();
                                if(taxname.equalsIgnoreCase("+ Add Tax")){
                                    // The add-tax dialog opens, and the handler still goes on to
                                    // the lookup below for this position.
                                    AddNewTaxDialogBox();
                                }
                                // dropping the placeholder shifts the spinner rows onto the matching taxlist index
                                taxarray.remove("Select");
                                if(taxlist!=null && !taxlist.isEmpty() && i > 0){
                                    // Row 0 (the placeholder, then "+ Add Tax") leaves the loaded
                                    // totals alone.
                                    Tax s = taxlist.get(i);
                                    taxid = s.getTax_id();
                                    option_value = s.getOption_value();
                                    tax_rate = s.getTax_rate();
                                    // Integer arithmetic on sumprice (saved and new lines), with
                                    // truncation. Example: 250 at rate 18 gives 4500/100 = 45;
                                    // 99 at rate 5 gives 495/100 = 4.
                                    int item_tax = sumprice*tax_rate/100;
                                    int total = sumprice + item_tax;
                                    tv2.setText(Integer.toString(item_tax));
                                    tv3.setText(Integer.toString(total));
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
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
    /**
     * Shows the create-customer dialog. It reassigns et1 to et7 and btn_save to this dialog's
     * views, which post_data then reads, and starts the state, city and location chain through
     * getstates.
     */
    private void AddNewServiceDialogBox1() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_customer_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        btn_save = (Button)dialog.findViewById(R.id.btnSave);
        btn_search = (Button)dialog.findViewById(R.id.btnCancel);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        genddersp = (Spinner)dialog.findViewById(R.id.gender);
        countysp = (Spinner)dialog.findViewById(R.id.country);
        statesp = (Spinner)dialog.findViewById(R.id.states);
        citysp = (Spinner)dialog.findViewById(R.id.city);
        locationsp= (Spinner)dialog.findViewById(R.id.location);
        // The country is fixed: the picker's listener does nothing, and post_data sends a constant
        // country_id.
        ArrayAdapter arrayAdapter8 = new ArrayAdapter(this
                , android.R.layout.simple_spinner_dropdown_item
                , countryarray);
        countysp.setAdapter(arrayAdapter8);
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter arrayAdapter7 = new ArrayAdapter(this
                , android.R.layout.simple_spinner_dropdown_item
                ,gender);
        genddersp.setAdapter(arrayAdapter7);
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The initial selection fires too, so genderstr1 becomes "Select" as soon as the
                // picker is shown.
                genderstr1 = genddersp.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        et1 = (EditText)dialog.findViewById(R.id.fname);
        et2 = (EditText)dialog.findViewById(R.id.lname);
        et3 = (EditText)dialog.findViewById(R.id.address);
        et4 = (EditText)dialog.findViewById(R.id.mobile);
        et5 = (EditText)dialog.findViewById(R.id.email);
        et6 = (EditText)dialog.findViewById(R.id.et_username);
        et7 = (EditText)dialog.findViewById(R.id.et_pass);
       getstates();
        btn_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks first name, last name, a mobile number of exactly 10 characters after
                // trimming (length only) and email, stopping at the first failure.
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
                } else
                    {
                    post_data();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Posts the new customer. On success it reloads the customer picker so the new name appears,
     * shows the server's msg and closes the dialog; otherwise it shows msg and leaves the dialog
     * open.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(Edit_service_recurring.this,"");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.add_customers), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    ProgressDialog.dismissProgressDialog();
                    JSONObject object = new JSONObject(response);
                    String h = object.getString("status");
                    // msg is required: if it is missing, getString throws and neither branch runs.
                    String h1 = object.getString("msg");

                    if (h.equals("success")) {
                        getcustomer();
                        Toast.makeText(Edit_service_recurring.this, h1.toString(), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    } else {

                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(Edit_service_recurring.this, h1.toString(), Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialog.dismissProgressDialog();
                Toast.makeText(Edit_service_recurring.this, "Customer not added", Toast.LENGTH_SHORT).show();
                // For a ServerError with a body, decodes the body with the charset from the
                // response headers (UTF-8 when none is given) and parses it as JSON; the parsed
                // result is not used.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof ServerError && networkResponse != null) {
                    try {
                        String res = new String(networkResponse.data,
                                HttpHeaderParser.parseCharset(networkResponse.headers, "utf-8"));
                        new JSONObject(res);
                    } catch (UnsupportedEncodingException e1) {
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


                    params.put("merchant_id", merchant_id);
                    params.put("first_name", et1.getText().toString());
                    params.put("last_name", et2.getText().toString());
                    params.put("address", et3.getText().toString());
                    params.put("mobile",et4.getText().toString());

                    params.put("email",et5.getText().toString());

                    // username, password and user_id are sent empty; action marks the request as
                    // an insert.
                    params.put("username", "");
                    params.put("password", "");
                    params.put("country_id", "101");
                    params.put("action", "insert");
                    params.put("user_id","");
                    // The prompt row "Select" is sent as an empty gender.
                    if(!genderstr1.equals("Select")) {
                        params.put("gender", genderstr1);
                    }
                    else {
                        params.put("gender","");
                    }
                    // Missing ids are sent as "0". sataid holds the last id written by the state
                    // picker or the subcategory picker.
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

                    if(location_id!=null){
                        params.put("location_id", location_id);
                    }
                    else {
                        params.put("location_id","0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };

        AppRequestQueue.getInstance(this).add(stringRequest);
    }
    /**
     * Shows the create-tax dialog. Its status and show-tax pickers sit in layouts that are hidden
     * at once, but their selections are still mirrored into text views. Saving requires all five
     * text fields and then calls post_tax, which reads them through et1 to et5.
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
        RelativeLayout r1 = (RelativeLayout) dialog.findViewById(R.id.lrsp1);
        RelativeLayout r2 = (RelativeLayout) dialog.findViewById(R.id.lrsp2);
        r1.setVisibility(View.GONE);
        r2.setVisibility(View.GONE);
        // These adapters use the application context and a separate dropdown layout for the open
        // list.
        final ArrayAdapter ad = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(ad);
        ArrayAdapter ad1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        ad1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(ad1);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String date = sp.getSelectedItem().toString();
                tv_spinner.setText(date);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String date = sp1.getSelectedItem().toString();
                textView.setText(date);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        et1 = (EditText) dialog.findViewById(R.id.etServiceName);
        et2 = (EditText) dialog.findViewById(R.id.abb);
        et3 = (EditText) dialog.findViewById(R.id.taxrate);
        et4 = (EditText) dialog.findViewById(R.id.taxnumber);
        et5 = (EditText) dialog.findViewById(R.id.taxdecription);
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        btn_cancle = (Button)dialog.findViewById(R.id.btnCancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_save.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Stops at the first field that is empty after trimming, in the order
                        // name, abbreviation, rate, number, description.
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
                }
        );
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Posts the tax fields. A reply whose status is success counts as done: it shows the toast,
     * reloads the tax picker through get_tax (which rebuilds taxarray with its "Select" row) and
     * closes the dialog. Any other status shows a failure toast and leaves the dialog open.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(Edit_service_recurring.this,"");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.popup_save_tax), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialog.dismissProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("success")) {
                        Toast.makeText(Edit_service_recurring.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                        get_tax();
                        dialog.cancel();
                    } else {
                        Toast.makeText(Edit_service_recurring.this, "Tax not added", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON or has no status leaves the dialog open and shows no
                    // message.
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

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("merchant_id", merchant_id);
                map.put("tax_name", et1.getText().toString());
                map.put("abbreviation", et2.getText().toString());
                map.put("tax_rate", et3.getText().toString());
                map.put("description", et5.getText().toString());
                map.put("tax_number", et4.getText().toString());
                return map;
            }

        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
    /**
     * Loads states for the customer dialog. Selecting a state stores its id in sataid and state_id1 and
     * calls getcity, whose city selection in turn calls getlocation.
     */
    public void getstates() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getStates), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(response);
                    String msg = jsonObject1.getString("status");
                    statesarray = new ArrayList<>();
                    States s = new States();
                    s.setStatename("Select State");
                    sarray.clear();
                    sarray.add("Select State");
                    statesarray = new ArrayList<>();
                    statesarray.add(s);
                    if (msg.equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            States s1 = new States();
                            s1.setStateid(jsonObject.getString("state_id"));
                            s1.setStatename(jsonObject.getString("state_name"));
                            statesarray.add(s1);
                            sarray.add(jsonObject.getString("state_name"));
                        }
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(Edit_service_recurring.this, android.R.layout.simple_spinner_dropdown_item,sarray);
                        statesp.setAdapter(arrayAdapter2);
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                statestr  = statesp.getSelectedItem().toString();
                                if(statesarray!=null && !statesarray.equals("")) {
                                    States s1 = statesarray.get(i);
                                    sataid = s1.getStateid();
                                    state_id1 = sataid;
                                    // Every selection, including the initial one on the
                                    // placeholder row, triggers a city request for the chosen
                                    // state.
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
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                // Fixed country_id, the same value post_data sends.
                params.put("country_id", "101");

                return params;
            }

        };
        AppRequestQueue.getInstance(Edit_service_recurring.this).add(stringRequest);
    }

    /**
     * Same pattern for cities: cityarray is rebuilt with a placeholder at index 0, cityarraylist
     * is appended to, and a selection stores cityid and triggers getlocation.
     */
    public void getcity() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getcity), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject1 = null;
                try {


                    jsonObject1 = new JSONObject(response);
                    String msg = jsonObject1.getString("status");
                    cityarray = new ArrayList<>();
                    City c = new City();
                    c.setCityname("Select City");
                    cityarraylist.clear();
                    cityarraylist.add("Select City");
                    cityarray = new ArrayList<>();
                    cityarray.add(c);
                    if (msg.equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            City c1 = new City();
                            c1.setCityid(jsonObject.getString("city_id"));
                            c1.setCityname(jsonObject.getString("city_name"));
                            cityarray.add(c1);
                            cityarraylist.add(jsonObject.getString("city_name"));
                        }
                        ArrayAdapter arrayAdapter3 = new ArrayAdapter(Edit_service_recurring.this, android.R.layout.simple_spinner_dropdown_item,cityarraylist);
                        citysp.setAdapter(arrayAdapter3);
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                citystr  = citysp.getSelectedItem().toString();
                                if(cityarray!=null && !cityarray.isEmpty()) {
                                    City c2 = cityarray.get(i);
                                    cityid = c2.getCityid();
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
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                // state_id is whatever sataid holds when Volley builds the request body.
                params.put("state_id",sataid);

                return params;
            }

        };
        AppRequestQueue.getInstance(Edit_service_recurring.this).add(stringRequest);
    }
    /**
     * Same pattern for locations; a selection stores location_id, which post_data sends.
     */
    public void getlocation() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getlocation), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(response);
                    String msg = jsonObject1.getString("status");
                    locationarray = new ArrayList<>();
                    Location1 l = new Location1();
                    l.setLocationname("Select Location");
                    locationlist.clear();
                    locationlist.add("Select Location");
                    locationarray = new ArrayList<>();
                    locationarray.add(l);
                    if (msg.equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Location1 l1 = new Location1();
                            l1.setLoc_id(jsonObject.getString("location_id"));
                            l1.setLocationname(jsonObject.getString("location_name"));
                            locationarray.add(l1);
                            locationlist.add(jsonObject.getString("location_name"));

                        }
                        ArrayAdapter arrayAdapter4 = new ArrayAdapter(Edit_service_recurring.this, android.R.layout.simple_spinner_dropdown_item,locationlist);
                        locationsp.setAdapter(arrayAdapter4);
                        locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                locationstr = locationsp.getSelectedItem().toString();
                                if(locationarray!=null && !locationarray.isEmpty()) {
                                    Location1 l2 = locationarray.get(i);
                                    location_id = l2.getLoc_id();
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
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("city_id",cityid);

                return params;
            }

        };
        AppRequestQueue.getInstance(Edit_service_recurring.this).add(stringRequest);
    }
    /**
     * Loads the merchant's products into productsp in the add-line dialog. The spinner list has
     * "Select Product" and "+ Add New Item" before the names, and productlistt has one
     * placeholder, so row i maps to productlistt.get(i - 1) and row 2 reads the first product.
     */
    public void getproduct() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getproduct), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("status");
                    if (msg.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        productarray =new ArrayList<>();
                        Product st = new Product();
                        st.setName("Select Product");
                        productarray.add("Select Product");
                        productarray.add("+ Add New Item");
                        productlistt = new ArrayList<>();
                        productlistt.add(st);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                            Product s= new Product();
                            s.setId(jsonObject1.getString("shop_sub_category_id"));
                            s.setName(jsonObject1.getString("sub_category_name"));
                            s.setPrice(jsonObject1.getString("amount"));
                            productlistt.add(s);
                            productarray.add(jsonObject1.getString("sub_category_name"));

                        }
                        ArrayAdapter arrayAdapter2 = new ArrayAdapter(Edit_service_recurring.this, android.R.layout.simple_spinner_dropdown_item,productarray);
                        productsp.setAdapter(arrayAdapter2);
                        productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                product_item = productsp.getSelectedItem().toString();
                                if(product_item.equalsIgnoreCase("+ Add New Item")){
                                    // Opens the create-service dialog; once that saves,
                                    // post_service calls this method again to reload the list.
                                    CreateNewService();

                                }
                                if(productlistt!=null && !productlistt.isEmpty()){
                                    // For "+ Add New Item" (row 1), this reads the placeholder at
                                    // index 0, so product_id and the price come from that
                                    // placeholder.
                                    if(!product_item.equals("Select Product")) {
                                        Product s = productlistt.get(i - 1);
                                        product_id = s.getid();
                                        product_price = s.getPrice();
                                        product_name = s.getName();
                                        // Picking a product sets the quantity to 1 and puts the
                                        // product's amount into the read-only price field, which
                                        // the save handler stores as the row's price.
                                        et2_qua.setText("1");
                                        et3_memo.setText(product_price);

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
                params.put("merchant_id",merchant_id);
                return params;
            }

        };
        AppRequestQueue.getInstance(this).add(stringRequest);
    }
    /**
     * Sends the edited invoice: header fields, customer, payment terms, the totals from tv1 to
     * tv3, and the item lists as "@@"-joined strings built by getproductlist and displayData. On
     * success it opens RecurringActivity in place of this screen.
     */
    public void post_estimates() {
        ProgressDialog.showProgressDialog(this,"");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.edit_service_invoice1), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject1 = new JSONObject(response);
                    String status = jsonObject1.getString("status");
                    if (status.equals("success")) {
                        Intent i = new Intent(Edit_service_recurring.this, RecurringActivity.class);
                        Toast.makeText(Edit_service_recurring.this, " Update Invoice successfully", Toast.LENGTH_SHORT).show();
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
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("invoice_id", estimate_id);
                    // A customer picked in the spinner wins; otherwise the customer_id loaded by
                    // details is sent.
                    if(re_id!=null){
                        params.put("customer_id",re_id);
                    }
                    else {
                        params.put("customer_id", customer_id);
                    }
                    params.put("cr_date",et_date.getText().toString());
                    params.put("pay_due",payment_dou);
                    params.put("summary", et_sub.getText().toString());
                    params.put("poso_no",et_pso.getText().toString());
                    params.put("footer_txt",et_footer.getText().toString());
                    params.put("memo_txt",et_memo.getText().toString());
                    params.put("subtotal",tv1.getText().toString());
                    params.put("total",tv3.getText().toString());
                    // Items are sent as "@@"-joined strings; newprice1 fills both item_cost and
                    // item_price.
                    params.put("item_id",newid1);
                    params.put("item_desc",newdescr.replace("null",""));
                    params.put("item_qty",newquantity1);
                    params.put("item_cost",newprice1);
                    params.put("item_price",newprice1);
                    // The same tax text is sent as both item_tax and total_tax.
                    params.put("item_tax",tv2.getText().toString());
                    params.put("total_tax",tv2.getText().toString());
                    // option_value comes from the picked tax; if no tax was picked, the tax_name
                    // loaded by details is sent.
                    if(option_value!=null){
                        params.put("item_tax_name",option_value);
                    }else {
                        params.put("item_tax_name",tax_name);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };
        // Each attempt may wait 60000 ms before timing out, with Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppRequestQueue.getInstance(this).add(stringRequest);

    }

}
