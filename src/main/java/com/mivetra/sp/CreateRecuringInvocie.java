/*
 * Builds a recurring-invoice form: the user picks a customer, a payment term and a tax, then adds
 * line items that are kept in the local RECCURING SQLite table until the whole invoice is posted
 * to the server. Spinners for customers, taxes, products, subcategories, states, cities and
 * locations are filled by Volley POST requests whose responses add a placeholder row at the front.
 * Pop-up dialogs let the user add a product line, a new service, a customer or a tax; each success
 * reloads the matching spinner. displayData turns the table rows into "@@"-joined strings and a
 * subtotal, and post_estimates sends them. Many fields are shared between dialogs and callbacks,
 * so the last dialog opened and the last spinner selection decide what later requests send.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Adapter.CreateestimateAdapter;
import com.mivetra.sp.Adapter.CustomAdapter2;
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
 * Activity holding all form state in instance fields; callbacks and dialogs read and overwrite the
 * same fields instead of passing values, so the order in which the user opens dialogs and picks
 * rows matters.
 */
public class CreateRecuringInvocie extends AppCompatActivity {
    /**
     * et1, et2, et3, et4 and et5 are rebound each time the product, customer or tax dialog opens,
     * so they always point at the views of the most recent dialog of that kind; et6 to et9 are set
     * in onCreate for the summary, PO/SO, footer and memo boxes.
     */
    EditText et1, et2, et3, et4, et5, et6,et7,et8,et9,frmdate1,end_date1;
    EditText et_dis_value,et3_address,et3_tax;
    EditText  editText,editText1,editText2;
    Spinner productsp,customer,locationsp,countysp,citysp,statesp,genddersp,taxsp,expire,dis_type;
    Spinner sp,sp1,sp_service,spinner_break;
    TextView total,tota_tax2,subtotal,tv_spinner,textView;
    Button btn_save, btn_product, btn_cancle, btn_search, btn_save_all;
    /**
     * merchant_id and category_id come from AppPreference in onCreate; re_id is the selected
     * customer's id; cityid is the selected city's id; dis_str is the chosen discount type text.
     * Setting the state back to its placeholder clears cityid.
     */
    String merchant_id,re_id,category_id,spdata1_service,cityid,dis_str;
    /**
     * Holds whichever dialog was opened last; apart from the product-line dialog's save and cancel
     * buttons, which close their own dialog, save and cancel handlers call cancel on this field, so they close the most recent
     * dialog and not necessarily the one that owns the button.
     */
    Dialog dialog;
    CreateestimateAdapter ca1;
    CustomAdapter2 ca;
    /**
     * Two helpers over the same context: db is used for writes (clearing the table, inserting
     * rows, removal), controllerdb for the read in displayData.
     */
    Controllerdb db = new Controllerdb(this);
    Controllerdb controllerdb = new Controllerdb(this);
    SQLiteDatabase database;
    ArrayList<Customer> customerslist = new ArrayList<Customer>();
    List<String> custarray = new ArrayList<String>();
    ArrayList<Tax> taxlist = new ArrayList<Tax>();
    List<String> taxarray = new ArrayList<String>();
    /**
     * Id, Name, MailId, Age, product_id1 and productname are parallel lists, one entry per
     * RECCURING row, cleared and refilled by every displayData call; index i in each refers to the
     * same row.
     */
    private ArrayList<String> Id = new ArrayList<String>();
    private ArrayList<String> Name = new ArrayList<String>();
    private ArrayList<String> MailId = new ArrayList<String>();
    private ArrayList<Integer> Age = new ArrayList<Integer>();
    private ArrayList<String> product_id1 = new ArrayList<String>();
    private ArrayList<String> productname = new ArrayList<String>();
    private ArrayList<Product> productlistt = new ArrayList<Product>();
    List<String> productarray = new ArrayList<String>();
    /**
     * Integer subtotal of the Age (amount) column across all stored rows, rebuilt by displayData
     * and used by the tax spinner to compute tax and total.
     */
    int sum = 0;
    private TextView txt,txt_file;

    /**
     * Single calendar shared by every date picker, so picking a start date moves the value the
     * end-date picker opens on.
     */
    Calendar myCalendar = Calendar.getInstance();
    ListView lv;
    RecyclerView recyclerview;
    /**
     * Items built from the table rows for CustomAdapter2; post_estimates treats an empty list as
     * "no product added".
     */
    List<Items> list;
    /**
     * The pid, pname, item_descr and item_qauntity groups hold, in order, the raw "@@"
     * accumulator, that string with "null" text removed, and the same string without its trailing
     * "@@"; only the last form (pid2, item_descr4, item_qauntity2, item_price2) is sent.
     */
    String descri = "", f_name1, l_name1, m_bile, e_mail, product_item, pid, pid1,pid2, product_id, product_price, product_name, item_price1, item_descr, item_descr1, item_qauntity1, item_qauntity2, item_descr2, item_price2, location_id1, pname1, pname, pname2, pname3;
    String item_price, item_descr4, item_desc1, efg, item_cost, item_qauntity, payment_dou, u_name2, user_id;
    int quantity;
    /**
     * spdata holds the text of the last selected customer row; it starts as "Select Customer" so
     * saving is refused until a customer is chosen.
     */
    String spdata,state_id1;
    /**
     * The selected label is sent unchanged as pay_due; there is no placeholder, so the first entry
     * is the default once the spinner reports its initial selection.
     */
    String[] paymentstr = {"On Receipt", "Within 7 Days", "Within 14 Days", "Within 30 Days", "Within 45 Days", "Within 60 Days", "Within 90 Days"};
    String []countryarray={"Select","India"};
    String []gender={"Select","Male","Female"};
    String[] action = {"Set as Active", "Set as Inactive", "Delete"};
    List<String> sarray = new ArrayList<String>();
    List<String> cityarraylist = new ArrayList<String>();
    List<String> locationlist = new ArrayList<String>();
    ArrayList<States> statesarray = new ArrayList<States>();
    ArrayList<City> cityarray = new ArrayList<City>();
    ArrayList<Location1> locationarray = new ArrayList<Location1>();
    String statestr, citystr,sataid,genderstr,genderstr1,taxname,locationstr,taxid,option_value,countrstr,city_id1,satte_id1,location_id,location_id2;
    private ImageView ivBackButton;
    String[] status = new String[]{"","Active", "Inactive"};
    String[] arrayshowtax = new String[]{"","Yes", "No"};
    /**
     * Index 0 is a label rather than a type; post_service omits discount_type while it is
     * selected.
     */
    String [] dis_array={"Discount Type","Amount","Percentage"};
    /**
     * Percentage of the selected tax, read from the server as an int and applied with integer
     * arithmetic.
     */
    int tax_rate;
    private TextView tvHeaderTitle;
    /**
     * subcatarray (spinner labels) and subcatlist (objects) are built together with a placeholder
     * at index 0, so a spinner position indexes both lists alike.
     */
    List<String> subcatarray;
    ArrayList<Subcat> subcatlist;
    LinearLayout lr_layout;
    AppPreference appPreference;
    /**
     * Binds the views, wires the buttons and spinners, empties the RECCURING table and starts the
     * customer and tax requests. onResume runs after this method, so displayData sees the emptied
     * table and shows an empty list.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_recurring_service);
        appPreference=AppPreference.getInstance(this);
        // merchant_id is sent with every request in this activity; category_id is sent by the
        // service and subcategory requests.
        merchant_id=appPreference.getData("merchant_id");
        category_id=appPreference.getData("category_id");
        expire = (Spinner) findViewById(R.id.expire);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvHeaderTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView) findViewById(R.id.ivBackButton);
        lr_layout = (LinearLayout) findViewById(R.id.lr_layout);
        spdata="Select Customer";
        total=(TextView)findViewById(R.id.total);
        customer=(Spinner)findViewById(R.id.customer);
        taxsp=(Spinner)findViewById(R.id.tax);
        tota_tax2=(TextView)findViewById(R.id.tota_tax);
        subtotal=(TextView)findViewById(R.id.subtotal);
        btn_product=(Button)findViewById(R.id.btn_product);
        lv = (ListView) findViewById(R.id.list);
        et6 = (EditText) findViewById(R.id.sub);
        et7 = (EditText) findViewById(R.id.pso);
        et8 = (EditText) findViewById(R.id.footer);
        et9 = (EditText) findViewById(R.id.memo);
        btn_save_all = (Button) findViewById(R.id.btn_save_all);
        // Opens the product-line dialog, which loads products and inserts a row into RECCURING on
        // save.
        btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox();

            }
        });
        tvHeaderTitle.setText("Create Recurring Invoice");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // post_estimates validates the customer and the item list itself before sending.
                post_estimates();
            }
        });
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                }

            };
            // Asks for confirmation before passing the tapped row's position to db.remove; Cancel
            // only dismisses the alert.
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long l) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(CreateRecuringInvocie.this);
                    builder.setCancelable(false);
                    builder.setTitle("Delete Product");
                    builder.setMessage("Are you sure you want to delete this entry?");
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            db.remove(position);
                        }
                    });
                    builder.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    final android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            });

        // Payment-term spinner; each selection stores the label in payment_dou for post_estimates.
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
        // Every visit to this screen starts with an empty RECCURING table, so rows left by an
        // earlier form are not included in the new invoice.
        database = db.getWritableDatabase();
        database.execSQL("delete FROM RECCURING");
        // Both calls are asynchronous; the customer and tax spinners stay empty until their
        // responses arrive and are left empty if a request fails.
        getcustomer();
        get_tax();
    }

    /**
     * Formats myCalendar as MM/dd/yyyy with Locale.US into et5, whichever view et5 is bound to at
     * the time.
     */
    private void updateLabel1() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        et5.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    protected void onResume() {
        // Reloads the table into the list and totals each time the activity comes to the
        // foreground, including the first time after onCreate.
        displayData();
        super.onResume();
    }

    /**
     * Opens the add-service dialog reached from the "+ Add New Item" product row. It binds the
     * dialog fields, starts the subcategory and state requests and wires two date pickers and a
     * discount-type spinner; the save button runs post_service, which checks these fields.
     */
    private void CreateNewService() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_service);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        editText = dialog.findViewById(R.id.etEmail);
        editText1 = dialog.findViewById(R.id.etEmail1);
        editText2 = dialog.findViewById(R.id.etEmail2);
        et_dis_value = (EditText) dialog.findViewById(R.id.dis_value);
        frmdate1 = (EditText) dialog.findViewById(R.id.frmdate);
        end_date1 = (EditText) dialog.findViewById(R.id.end_date);
        sp_service = dialog.findViewById(R.id.spinner);
        dis_type = (Spinner) dialog.findViewById(R.id.dis_type);
        Button btnPositive = dialog.findViewById(R.id.btnPositive);
        Button btnNegative = dialog.findViewById(R.id.btnNegative);
        // Fills sp_service when the response arrives; until then the spinner is empty and
        // spdata1_service stays "Select".
        get_subcategory();
        spdata1_service="Select";
        getstates();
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
        dis_type.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, dis_array));
        dis_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                dis_str = dis_type.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The start and end listeners write the same myCalendar and differ only in which text box
        // they fill, through updateLabe2 or updateLabel3.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabe2();

            }

        };
        DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel3();

            }

        };
        // Each picker opens on myCalendar's current value, which is the last date picked in either
        // box.
        frmdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(CreateRecuringInvocie.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        end_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(CreateRecuringInvocie.this, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Writes myCalendar into the start-date box as two-digit month, two-digit day and four-digit
     * year, using US formatting so digits and separators don't vary with the device locale.
     */
    private void updateLabe2() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        frmdate1.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as updateLabe2, but fills the end-date box.
     */
    private void updateLabel3() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        end_date1.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Validates the service dialog in order (subcategory, name, minutes, charge) and stops at the
     * first failure; if all pass it posts the new service. A "success" status reloads the product
     * spinner and closes the dialog.
     */
    public void post_service() {
        // spdata1_service holds the subcategory spinner's label, so this check sees the
        // placeholder whenever it is selected.
        if(spdata1_service.equals("Select Subcategory")){
            Toast.makeText(this,"Please select subcategory",Toast.LENGTH_SHORT).show();
        }
        else if (editText.getText().toString().equalsIgnoreCase("")) {

            editText.setError("Enter service name");
            editText.requestFocus();
        } else if (editText1.getText().toString().equalsIgnoreCase("")) {

            editText1.setError("Please enter minutes");
            editText1.requestFocus();
        } else if (editText2.getText().toString().equalsIgnoreCase("")) {

            editText2.setError("Please enter charge");
            editText2.requestFocus();
        } else {
            // The progress dialog is dismissed in both the response and the error callback.
            ProgressDialog.showProgressDialog(this, "");
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.addservices),
                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String s) {
                            try {
                                ProgressDialog.dismissProgressDialog();
                                JSONObject obj = new JSONObject(s);
                                // The response must be JSON with a "status" field; anything else
                                // lands in the catch block and only prints the stack trace.
                                String status = obj.getString("status");
                                if (status.equals("success")) {
                                    Toast.makeText(CreateRecuringInvocie.this,"Services Added Successfully",Toast.LENGTH_SHORT).show();
                                    // Reloads products so the newly added service appears in the
                                    // product spinner of the still-open product dialog.
                                    getproduct();
                                    dialog.cancel();

                                } else {

                                    ProgressDialog.dismissProgressDialog();
                                    Toast.makeText(CreateRecuringInvocie.this,"Services not added",Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            ProgressDialog.dismissProgressDialog();
                            Toast.makeText(CreateRecuringInvocie.this,"Services not added",Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                // Built when Volley sends the request, so the text boxes are read at send time.
                // group_id takes sataid, which is set by either the subcategory or the state
                // spinner, whichever was selected last.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        {
                            params.put("merchant_id", merchant_id);
                            params.put("category_id", category_id);
                            params.put("group_id", sataid);
                            params.put("service_name", editText.getText().toString());
                            params.put("minutes",editText1.getText().toString());
                            params.put("charge",editText2.getText().toString());
                            // discount_type is sent only when a real type is chosen, not the
                            // "Discount Type" label.
                            if(!dis_str.equals("Discount Type")) {
                                params.put("discount_type", dis_str);
                            }
                            // discount_value, from_date and end_date are sent only when their
                            // boxes are non-empty, so the server receives no key at all for blank
                            // fields.
                            if(et_dis_value.getText().toString()!=null && !et_dis_value.getText().toString().equalsIgnoreCase("" )){
                                params.put("discount_value", et_dis_value.getText().toString());
                            }
                            if(frmdate1.getText().toString()!=null && !frmdate1.getText().toString().equalsIgnoreCase("" )){
                                params.put("from_date", frmdate1.getText().toString());
                            }
                            if(end_date1.getText().toString()!=null && !end_date1.getText().toString().equalsIgnoreCase("" )){
                                params.put("end_date", end_date1.getText().toString());
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
            requestQueue.add(stringRequest);

        }
    }
    /**
     * Loads the subcategory list for this merchant and category into the service dialog's spinner,
     * tracking the chosen row's name in spdata1_service and its id in sataid. Errors and non-success
     * statuses leave the spinner unchanged.
     */
    public void get_subcategory() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.getsubcatlist1),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            if (status.equals("success")) {
                                JSONArray array = obj.getJSONArray("result");
                                // The placeholder goes first in both lists so position 0 maps to a
                                // Subcat with no id.
                                subcatarray = new ArrayList<String>();
                                Subcat subcat = new Subcat();
                                subcat.setSubcat_name("Select Subcategory");
                                subcatarray.add("Select Subcategory");
                                subcatlist = new ArrayList<Subcat>();
                                subcatlist.add(subcat);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject subject = array.getJSONObject(i);
                                    Subcat subcat1 = new Subcat();
                                    subcat1.setSubcat_id(subject.getString("subcat_id"));
                                    subcat1.setSubcat_name(subject.getString("subcat_name"));
                                    subcatlist.add(subcat1);
                                    subcatarray.add(subject.getString("subcat_name"));
                                }
                                sp_service.setAdapter(new ArrayAdapter(CreateRecuringInvocie.this, android.R.layout.simple_spinner_dropdown_item, subcatarray));
                                sp_service.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected
                                            (AdapterView<?> parent, View view, int position, long id) {
                                        // Selecting the placeholder stores its null id in sataid,
                                        // which post_service then sends as group_id only if the
                                        // name check passes.
                                        spdata1_service = sp_service.getSelectedItem().toString();
                                        if (subcatlist != null && !subcatlist.isEmpty()) {
                                            Subcat subcat = subcatlist.get(position);
                                            sataid = subcat.getSubcat_id();
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }


                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }
        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                params.put("category_id", category_id);

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the on-screen item list, the joined item strings and the subtotal from every
     * RECCURING row. The columns are reused: Username holds the description, Mailid the quantity
     * and Age the line amount. The joined strings are what post_estimates sends, so this must run
     * after any insert for the new row to be included.
     */
    public void displayData() {
        // Accumulators are reset first; without this each call would append the rows again to the
        // previous strings and sum.
        sum = 0;
        pid = "";
        pname = "";
        item_qauntity = "";
        item_descr = "";
        item_price = "";
        list = new ArrayList<>();
        // SELECT * returns the rows in SQLite's storage order, which sets the order of both the
        // display list and the "@@" strings.
        database = controllerdb.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM  RECCURING", null);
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
                Age.add(cursor.getInt(cursor.getColumnIndex("Age")));
                product_id1.add(cursor.getString(cursor.getColumnIndex("product_id")));
                productname.add(cursor.getString(cursor.getColumnIndex("product_name")));
                Items items = new Items();
                items.id = cursor.getString(cursor.getColumnIndex("Id"));
                items.name = cursor.getString(cursor.getColumnIndex("Username"));
                items.qty = cursor.getString(cursor.getColumnIndex("Mailid"));
                // Amounts are read with getInt, so a stored decimal text such as 12.5 is read as
                // an integer, and sum stays an int.
                items.price = cursor.getInt(cursor.getColumnIndex("Age"));
                items.product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                items.product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                list.add(items);

            }
            while (cursor.moveToNext());
        }
        // A new adapter is created on every call instead of updating the existing one.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        ca = new CustomAdapter2(this, list);
        recyclerview.setAdapter(ca);
        recyclerview.setLayoutManager(manager);
        cursor.close();
        // Join each column of the saved items with "@@" for the request
        try {

            // Each loop reassigns its trimmed result on every pass, so after the last pass it
            // holds the full list. For ids 12 and 15: pid becomes "12@@15@@", pid1 is the same,
            // pid2 is "12@@15". A null id stored as the text "null" is blanked by replace, so ids
            // null and 15 give "@@15". With no rows the loops don't run and pid2 and the others
            // keep their earlier values.
            for (int i = 0; i < product_id1.size(); i++) {
                pid = pid + product_id1.get(i) + "@@";
                pid1 = pid.replace("null", "");
                // Dropping the last two characters removes the trailing "@@"; this can't underflow
                // inside the loop because at least "@@" has been appended.
                pid2 = pid1.substring(0, pid1.length() - 2);

            }
            for (int i = 0; i < productname.size(); i++) {
                pname = pname + productname.get(i) + "@@";
                pname1 = pname.replace("null", "");
                pname2 = pname1.substring(0, pname1.length() - 2);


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
            // Adds each amount to sum while joining the amounts; for amounts 100 and 150 sum is
            // 250 and item_price2 is "100@@150".
            for (int i = 0; i < Age.size(); i++) {
                sum = sum + (Age.get(i));
                item_price = item_price + String.valueOf(Age.get(i)) + "@@";
                item_price1 = item_price.replace("null", "");
                item_price2 = item_price1.substring(0, item_price1.length() - 2);

            }
            // The tax of the chosen rate follows the lines.
            subtotal.setText(Integer.toString(sum));
            tota_tax2.setText(Integer.toString(sum * tax_rate / 100));
            total.setText(Integer.toString(sum + sum * tax_rate / 100));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the product-line dialog: et1 is the description, et2 the quantity, et3 the line
     * amount. Picking a product fills quantity 1 and its price, changing the quantity recomputes
     * the amount, and saving inserts a row into RECCURING and refreshes the list.
     */
    private void AddNewServiceDialogBox() {
        dialog = new Dialog(this);
        final Dialog productDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1 = dialog.findViewById(R.id.descr1);
        et2 = dialog.findViewById(R.id.qua1);
        et3 = dialog.findViewById(R.id.memo1);
        productsp = dialog.findViewById(R.id.product);
        btn_save = dialog.findViewById(R.id.btn_save);
        Button btn_cancle = dialog.findViewById(R.id.cancel);

        // Recomputes the line amount as quantity times unit price on every keystroke.
        et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int i = Integer.parseInt(et2.getText().toString());
                    // Both values must parse as whole numbers. An empty quantity, no product
                    // chosen (null price) or a decimal price such as 10.50 throws, the exception
                    // is printed and et3 keeps its previous value. Example: price 40 and quantity
                    // 3 give 120.
                    quantity = Integer.parseInt(product_price);
                    int sum = quantity * i;
                    et3.setText(Integer.toString(sum));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productDialog.cancel();
            }
        });
        et3.setEnabled(true);
        // The product list loads asynchronously; productsp stays empty until the response arrives.
        getproduct();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inserts whatever the three boxes hold, without checks, using the last product
                // selection. String.valueOf turns a null id or name into the text "null", which
                // displayData removes when joining.
                database = db.getWritableDatabase();
                database.execSQL("INSERT INTO RECCURING(Username,Mailid,Age,product_id,product_name)VALUES(?,?,?,?,?)",
                        new Object[]{et1.getText().toString(), et2.getText().toString(), et3.getText().toString(),
                                String.valueOf(product_id), String.valueOf(product_name)});
                Toast.makeText(CreateRecuringInvocie.this, "Product add successfully", Toast.LENGTH_LONG).show();
                // Refreshes the list and totals right away so the new row is included in the next
                // post_estimates.
                displayData();
                productDialog.cancel();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens the new-customer dialog with gender and country spinners and the state, city and
     * location cascade. Save validates first name, last name, a 10-character mobile and email
     * before calling post_data.
     */
    private void AddNewServiceDialogBox1() {
        dialog = new Dialog(this);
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
        genddersp=(Spinner)dialog.findViewById(R.id.gender);
        countysp=(Spinner)dialog.findViewById(R.id.country);
        statesp = (Spinner) dialog.findViewById(R.id.states);
        citysp = (Spinner) dialog.findViewById(R.id.city);
        locationsp = (Spinner) dialog.findViewById(R.id.location);
        // The country spinner only displays its values; post_data always sends country_id 101.
        countysp.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,countryarray));
        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        genddersp.setAdapter(new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,gender));
        genddersp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                genderstr1=genddersp.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et1 = (EditText) dialog.findViewById(R.id.fname);
        et2 = (EditText) dialog.findViewById(R.id.lname);
        et3_address = (EditText) dialog.findViewById(R.id.address);
        et4 = (EditText) dialog.findViewById(R.id.mobile);
        et5 = (EditText) dialog.findViewById(R.id.email);
        // Fills statesp; selecting a state then loads cities, and selecting a city loads
        // locations.
        getstates();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in order and stop at the first empty field; address, username and
                // password are not checked.
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field");
                    et1.requestFocus();
                } else if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field");
                    et2.requestFocus();
                }  else if (et4.getText().toString().trim().length() != 10) {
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
     * Posts the new customer from the dialog fields and the state, city and location selections. A
     * "success" status reloads the customer spinner and closes the dialog; otherwise the server's
     * msg is shown and the dialog stays open.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(CreateRecuringInvocie.this, "");
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.add_customers),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            ProgressDialog.dismissProgressDialog();
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            // msg is read before the status check, so a response without msg goes
                            // to the catch block even on success.
                            String message = obj.getString("msg");
                            if (status.equals("success")) {
                                getcustomer();
                                Toast.makeText(CreateRecuringInvocie.this, message.toString(), Toast.LENGTH_SHORT).show();
                                dialog.cancel();

                            } else {
                                ProgressDialog.dismissProgressDialog();
                                Toast.makeText(CreateRecuringInvocie.this, message.toString(), Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(CreateRecuringInvocie.this, "Customer not added", Toast.LENGTH_SHORT).show();
                        NetworkResponse response = volleyError.networkResponse;
                        if (volleyError instanceof ServerError && response != null) {
                            try {
                                String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                                JSONObject obj = new JSONObject(res);
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
        ) {
            // Builds a fresh map on each call. username, password and user_id are always sent
            // empty, and country_id is fixed at 101.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    {
                        params.put("merchant_id", merchant_id);
                        params.put("first_name", et1.getText().toString());
                        params.put("last_name", et2.getText().toString());
                        params.put("address", et3_address.getText().toString());
                        params.put("mobile", et4.getText().toString());
                        params.put("email", et5.getText().toString());
                        params.put("country_id", "101");
                        params.put("action", "insert");
                        params.put("user_id", "");
                        params.put("username", "");
                        params.put("password", "");
                        params.put("country_id", "101");
                        params.put("action", "insert");
                        params.put("user_id", "");
                        // genderstr1 holds the gender spinner's label ("Select", "Male" or
                        // "Female").
                        if(!genderstr1.equals("Select")) {
                            params.put("gender", genderstr1);
                        }
                        else {
                            params.put("gender", "");
                        }

                        // Ids not chosen yet are sent as "0". sataid can also come from the
                        // subcategory spinner if that was selected after the state spinner.
                        if(sataid!=null) {
                            params.put("state_id", sataid);
                        }
                        else {
                            params.put("state_id","0");
                        }
                        if(cityid!=null) {
                            params.put("city_id", cityid);
                        }
                        else {
                            params.put("city_id","0");
                        }
                        if(location_id!=null) {
                            params.put("location_id", location_id);
                        }
                        else {
                            params.put("location_id","0");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the new-tax dialog. The status and show-tax rows are hidden, though their spinners
     * still copy each selection into their labels. Save checks the five text fields in order and
     * then calls post_tax.
     */
    private void AddNewTaxDialogBox() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.taxdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sp = dialog.findViewById(R.id.spstatus);
        sp1 = dialog.findViewById(R.id.spshowtax);
        tv_spinner = dialog.findViewById(R.id.tvDepartment);
        textView = dialog.findViewById(R.id.txt1);
        RelativeLayout lrspr = dialog.findViewById(R.id.lrsp1);
        RelativeLayout lrspr1 = dialog.findViewById(R.id.lrsp2);
        lrspr.setVisibility(View.GONE);
        lrspr1.setVisibility(View.GONE);
        ArrayAdapter aa = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, status);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(aa);

        ArrayAdapter aa1 = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, arrayshowtax);
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp1.setAdapter(aa1);
        // Copies the chosen label into tv_spinner; nothing here sends it to the server.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String managerId = sp.getSelectedItem().toString();

                tv_spinner.setText(managerId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String managerId = sp1.getSelectedItem().toString();

                textView.setText(managerId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        et1 = dialog.findViewById(R.id.etServiceName);
        et2 = dialog.findViewById(R.id.abb);
        et3_tax = dialog.findViewById(R.id.taxrate);
        et4 = dialog.findViewById(R.id.taxnumber);
        et5 = dialog.findViewById(R.id.taxdecription);
        btn_save = dialog.findViewById(R.id.btnSave);
        btn_cancle = dialog.findViewById(R.id.btnCancel);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field must be non-blank after trimming; the tax rate is not checked to be a
                // number here.
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field ");
                    et1.requestFocus();
                } else if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field ");
                    et2.requestFocus();
                } else if (et3_tax.getText().toString().trim().isEmpty()) {
                    et3_tax.setError("Please fill out this field");
                    et3_tax.requestFocus();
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
     * Posts a new tax for the merchant. A JSON response whose status is not success says the tax
     * was not added; any other shows the toast, get_tax reloads the tax spinner and the current
     * dialog closes. A network error
     * only dismisses the progress dialog.
     */
    public void post_tax() {
        ProgressDialog.showProgressDialog(CreateRecuringInvocie.this, "");
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.popup_save_tax),
                response -> {
                    ProgressDialog.dismissProgressDialog();
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.optString("status", "success").equals("success")) {
                            Toast.makeText(CreateRecuringInvocie.this, "Tax Add Successfully", Toast.LENGTH_LONG).show();
                            get_tax();
                            dialog.cancel();
                        } else {
                            Toast.makeText(CreateRecuringInvocie.this, "Tax not added", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }, error -> {
            ProgressDialog.dismissProgressDialog();

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Uses its own local map, so only these six keys are sent.
                Map<String, String> params = new HashMap<>();

                params.put("merchant_id", merchant_id);
                params.put("tax_name", et1.getText().toString());
                params.put("abbreviation", et2.getText().toString());
                params.put("tax_rate", et3_tax.getText().toString());
                params.put("description", et5.getText().toString());
                params.put("tax_number", et4.getText().toString());

                return params;
            }

        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the states for country 101 into statesp, with "Select State" first in both sarray and
     * statesarray so a spinner position indexes both. Selecting a state stores its id in sataid
     * and state_id1 and starts getcity.
     */
    public void getstates() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.getStates),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            statesarray = new ArrayList<States>();
                            States states = new States();
                            states.setStatename("Select State");

                            // sarray is cleared and refilled in place, so repeated calls don't
                            // append duplicate states.
                            sarray.clear();
                            sarray.add("Select State");
                            statesarray = new ArrayList<States>();

                            statesarray.add(states);

                            if (status.equals("success")) {

                                JSONArray array1 = obj.getJSONArray("result");
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject region1 = array1.getJSONObject(j);
                                    States states1 = new States();
                                    states1.setStateid(region1.getString("state_id"));
                                    states1.setStatename(region1.getString("state_name"));

                                    statesarray.add(states1);
                                    sarray.add(region1.getString("state_name"));

                                }
                                // statesp is bound only by the customer dialog.
                                statesp.setAdapter(new ArrayAdapter(CreateRecuringInvocie.this, android.R.layout.simple_spinner_dropdown_item, sarray));
                                statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        statestr = statesp.getSelectedItem().toString();

                                        if (statesarray != null && !statesarray.equals("")) {
                                            States states = statesarray.get(position);
                                            sataid = states.getStateid();
                                            state_id1=sataid;

                                            // Every selection, including the placeholder with no
                                            // id, requests the cities for that state.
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


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Country id 101 is fixed here as well as in post_data.
                params.put("country_id", "101");

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the cities of the state in sataid into citysp, with "Select City" at index 0 of both
     * lists. Selecting a city sets cityid and city_id1 and starts getlocation.
     */
    public void getcity() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.getcity),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            cityarray = new ArrayList<City>();
                            City city = new City();
                            city.setCityname("Select City");
                            // Cleared and refilled in place so the labels match cityarray for the
                            // new state.
                            cityarraylist.clear();
                            cityarraylist.add("Select City");
                            cityarray = new ArrayList<City>();
                            cityarray.add(city);

                            if (status.equals("success")) {

                                JSONArray array1 = obj.getJSONArray("result");
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject region1 = array1.getJSONObject(j);
                                    City city1 = new City();
                                    city1.setCityid(region1.getString("city_id"));
                                    city1.setCityname(region1.getString("city_name"));

                                    cityarray.add(city1);
                                    cityarraylist.add(region1.getString("city_name"));

                                }
                                citysp.setAdapter(new ArrayAdapter(CreateRecuringInvocie.this, android.R.layout.simple_spinner_dropdown_item, cityarraylist));
                                citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        citystr = citysp.getSelectedItem().toString();

                                        if (cityarray != null && !cityarray.isEmpty()) {
                                            City city1 = cityarray.get(position);
                                            cityid = city1.getCityid();
                                            city_id1=cityid;
                                            // Each city selection triggers a location request, so
                                            // changing the state, then the city, refreshes the
                                            // location spinner step by step.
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


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Reads sataid when the request is sent, which is the state chosen just before
                // getcity was called.
                params.put("state_id", sataid);

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the locations of the city in cityid into locationsp, with "Select Location" first in
     * both lists; selecting a row sets location_id and location_id1, which post_data sends.
     */
    public void getlocation() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.getlocation),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            locationarray = new ArrayList<Location1>();
                            Location1 location = new Location1();
                            location.setLocationname("Select Location");
                            locationlist.clear();
                            locationlist.add("Select Location");
                            locationarray = new ArrayList<Location1>();
                            locationarray.add(location);

                            if (status.equals("success")) {

                                JSONArray array1 = obj.getJSONArray("result");
                                for (int j = 0; j < array1.length(); j++) {
                                    JSONObject region1 = array1.getJSONObject(j);
                                    Location1 location1 = new Location1();
                                    location1.setLoc_id(region1.getString("location_id"));
                                    location1.setLocationname(region1.getString("location_name"));

                                    locationarray.add(location1);
                                    locationlist.add(region1.getString("location_name"));

                                }
                                locationsp.setAdapter(new ArrayAdapter(CreateRecuringInvocie.this, android.R.layout.simple_spinner_dropdown_item, locationlist));
                                locationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        locationstr = locationsp.getSelectedItem().toString();

                                        if (locationarray != null && !locationarray.isEmpty()) {
                                            Location1 location1 = locationarray.get(position);
                                            location_id = location1.getLoc_id();
                                            location_id1=location_id;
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
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Reads cityid at send time, so it matches the city selected just before this
                // call.
                params.put("city_id", cityid);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads this merchant's products into the product dialog's spinner. Picking "+ Add New Item"
     * opens the service dialog, and picking a product fills the quantity box with 1 and the amount
     * box with its price. A non-success status shows only "Select Item" and "+ Add New Item".
     */
    public void getproduct() {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.getproduct),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            if (status.equals("success")) {
                                JSONArray array = obj.getJSONArray("result");
                                // The labels list has two leading entries ("Select Product" and "+
                                // Add New Item") while productlistt has one placeholder, so a
                                // spinner position reads productlistt at that same index.
                                productarray = new ArrayList<String>();
                                Product product = new Product();
                                product.setName("Select Product");
                                productarray.add("Select Product");
                                productarray.add("+ Add New Item");
                                productlistt = new ArrayList<Product>();
                                productlistt.add(product);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject place = array.getJSONObject(i);
                                    Product products = new Product();
                                    products.setId(place.getString("shop_sub_category_id"));
                                    products.setName(place.getString("sub_category_name"));
                                    products.setPrice(place.getString("amount"));
                                    productlistt.add(products);
                                    productarray.add(place.getString("sub_category_name"));
                                }
                                productsp.setAdapter(new ArrayAdapter(CreateRecuringInvocie.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                                productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        product_item = productsp.getSelectedItem().toString();


                                        // Opens the new-service dialog; the selection code below
                                        // still runs afterwards.
                                        if (product_item.equalsIgnoreCase("+ Add New Item")) {
                                            CreateNewService();

                                        }
                                        if (productlistt != null && !productlistt.isEmpty()) {
                                            // Removes the placeholder label from the list that
                                            // backs the spinner's adapter.
                                            productarray.remove("Select Product");
                                            Product product = productlistt.get(position);
                                            product_id = product.getid();
                                            product_price = product.getPrice();
                                            product_name = product.getName();
                                            // Setting quantity to "1" fires the TextWatcher, which
                                            // recomputes et3 from the new product_price before the
                                            // next line writes the price directly.
                                            et2.setText("1");
                                            et3.setText(product_price);

                                        }


                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                // The empty-result branch has only two rows, "Select Item" and "+
                                // Add New Item".
                                productarray = new ArrayList<String>();
                                Product product = new Product();
                                product.setName("Select Item");
                                productarray.add("Select Item");
                                productarray.add("+ Add New Item");
                                productlistt = new ArrayList<Product>();
                                productlistt.add(product);
                                productsp.setAdapter(new ArrayAdapter(CreateRecuringInvocie.this, android.R.layout.simple_spinner_dropdown_item, productarray));
                                productsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        product_item = productsp.getSelectedItem().toString();

                                        if (product_item.equalsIgnoreCase("+ Add New Item")) {
                                            CreateNewService();
                                        }
                                        if (productlistt != null && !productlistt.isEmpty()) {
                                            if (!product_item.equals("Select Item")) {
                                                // The position is shifted down by one here; the only
                                                // selectable row other than "Select Item" is "+ Add
                                                // New Item", which reads the placeholder at index 0,
                                                // a product with no id or price.
                                                Product product = productlistt.get(position - 1);
                                                product_id = product.getid();
                                                product_price = product.getPrice();
                                                product_name = product.getName();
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
                    public void onErrorResponse(VolleyError volleyError) {


                    }
                }
        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads this merchant's customers into the main customer spinner. "+ Add Customer" opens the
     * customer dialog. Each selection stores the row's label in spdata and in AppPreference under
     * "customer", and the id from customerslist at the same position in re_id.
     */
    public void getcustomer() {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.getcustomer),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            if (status.equals("success")) {
                                JSONArray array = obj.getJSONArray("result");
                                // Labels start with "Select Customer" and "+ Add Customer", while
                                // customerslist starts with one placeholder.
                                custarray = new ArrayList<String>();
                                Customer customer = new Customer();
                                customer.setC_name("Select Customer");
                                custarray.add("Select Customer");
                                custarray.add("+ Add Customer");
                                customerslist = new ArrayList<Customer>();
                                customerslist.add(customer);

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject place = array.getJSONObject(i);
                                    Customer customers = new Customer();
                                    customers.setC_id(place.getString("id"));
                                    customers.setC_name(place.getString("full_name"));
                                    customerslist.add(customers);
                                    custarray.add(place.getString("full_name"));
                                }
                                CreateRecuringInvocie.this.customer.setAdapter(new ArrayAdapter(CreateRecuringInvocie.this, android.R.layout.simple_spinner_dropdown_item, custarray));
                                CreateRecuringInvocie.this.customer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        spdata = CreateRecuringInvocie.this.customer.getSelectedItem().toString();
                                        // Opens the customer dialog; the lines below still record
                                        // a selection for this row.
                                        if (spdata.equalsIgnoreCase("+ Add Customer")) {
                                            AddNewServiceDialogBox1();
                                        }
                                        if (customerslist != null && !customerslist.isEmpty()) {
                                            // Removes the placeholder label from the list that
                                            // backs the adapter.
                                            custarray.remove("Select Customer");
                                            Customer customerss = customerslist.get(position);
                                            re_id = customerss.getC_id();

                                        }
                                        // Saved on every selection, including the placeholder and
                                        // "+ Add Customer" rows.
                                        appPreference.saveData("customer",spdata);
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
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }
        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Loads this merchant's taxes into the tax spinner; "+ Add Tax" opens the tax dialog. Choosing
     * a row stores its id, option value and rate, and shows the tax amount and taxed total
     * computed from the current subtotal. The chosen name is saved in AppPreference under "tax".
     */
    public void get_tax() {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.getMerchanttaxList),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            String status = obj.getString("status");
                            if (status.equals("success")) {
                                JSONArray array = obj.getJSONArray("result");
                                // Labels begin with "Select" and "+ Add Tax"; taxlist begins with
                                // a placeholder Tax, and a selected position reads taxlist at the
                                // same index.
                                taxarray = new ArrayList<String>();
                                Tax tax = new Tax();
                                tax.setTax_name("Select");
                                taxarray.add("Select");
                                taxarray.add("+ Add Tax");
                                taxlist = new ArrayList<Tax>();
                                taxlist.add(tax);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject place = array.getJSONObject(i);
                                    Tax tax1 = new Tax();
                                    tax1.setTax_id(place.getString("tax_id"));
                                    tax1.setTax_name(place.getString("tax_name"));
                                    tax1.setOption_value(place.getString("option_value"));
                                    // getInt means a rate such as 5.5 in the response is read as
                                    // an int.
                                    tax1.setTax_rate(place.getInt("tax_rate"));
                                    taxlist.add(tax1);
                                    taxarray.add(place.getString("tax_name"));

                                }
                                taxsp.setAdapter(new ArrayAdapter(CreateRecuringInvocie.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                                taxsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        taxname = taxsp.getSelectedItem().toString();

                                        if (taxname.equalsIgnoreCase("+ Add Tax")) {
                                            AddNewTaxDialogBox();
                                        }
                                        if (taxlist != null && !taxlist.isEmpty()) {
                                            taxarray.remove("Select");
                                            Tax tax = taxlist.get(position);
                                            taxid = tax.getTax_id();
                                            option_value = tax.getOption_value();
                                            tax_rate = tax.getTax_rate();

                                            // Integer arithmetic truncates. With sum 250 and rate
                                            // 18: 250*18 = 4500, /100 = 45 tax, total 295. With
                                            // sum 99 and rate 5: 495/100 = 4, total 103. The
                                            // values are computed only when a tax row is selected,
                                            // using the sum held at that moment.
                                            int sum2 = (sum * tax_rate) / 100;
                                            int sub_total = sum + sum2;
                                            total.setText(Integer.toString(sub_total));
                                            tota_tax2.setText(Integer.toString(sum2));

                                        }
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


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {


                    }
                }
        ) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("merchant_id", merchant_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the whole recurring invoice. It requires a selected customer (spdata not the initial
     * label) and at least one item in list. Header fields come from the boxes and spinners, totals
     * come from the TextViews as displayed, and items come from the "@@" strings displayData
     * built. A "success" status opens RecurringActivity.
     */
    public void post_estimates() {
        // spdata is set only by the customer spinner, so this sees the customer selection.
        if(spdata.equals("Select Customer") || spdata.equalsIgnoreCase("+ Add Customer")){
            Toast.makeText(this," Please select customer", Toast.LENGTH_SHORT).show();
        }
        else if(list.isEmpty())
        {
            // list is rebuilt by displayData, which runs in onResume, so it is non-null by the
            // time the save button can be pressed.
            Toast.makeText(getApplicationContext(), "Please add the product", Toast.LENGTH_SHORT).show();
        }
        else {
            ProgressDialog.showProgressDialog(this, "");
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, getString(R.string.add_recuring),
                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String s) {
                            try {
                                ProgressDialog.dismissProgressDialog();
                                JSONObject obj = new JSONObject(s);
                                String status = obj.getString("status");
                                if (status.equals("success")) {
                                    Intent invoice = new Intent(CreateRecuringInvocie.this, RecurringActivity.class);
                                    Toast.makeText(CreateRecuringInvocie.this, " Save Successfully", Toast.LENGTH_SHORT).show();
                                    startActivity(invoice);
                                    finish();

                                } else {

                                    ProgressDialog.dismissProgressDialog();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            try {
                                ProgressDialog.dismissProgressDialog();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
            ) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        {
                            // Builds a fresh map on each call. customer_id is re_id from the
                            // customer spinner, and pay_due is the payment-term label.
                            params.put("merchant_id", merchant_id);
                            params.put("customer_id", re_id);
                            params.put("pay_due", payment_dou);
                            params.put("summary", et6.getText().toString());
                            params.put("poso_no", et7.getText().toString());
                            params.put("footer_txt", et8.getText().toString());
                            params.put("memo_txt", et9.getText().toString());
                            params.put("subtotal", subtotal.getText().toString());
                            params.put("total", total.getText().toString());
                            params.put("total_tax", tota_tax2.getText().toString());
                            // Parallel "@@" strings: the nth segment of item_id, item_desc,
                            // item_qty and item_cost belongs to the same stored row, in table
                            // order.
                            params.put("item_id", pid2);
                            params.put("item_desc", item_descr4);
                            params.put("item_qty", item_qauntity2);
                            // item_cost and item_price both carry the line amounts from the Age
                            // column.
                            params.put("item_cost", item_price2);
                            params.put("item_price", item_price2);
                            // Tax id and name fall back to empty strings when no tax row has been
                            // selected.
                            if (taxid != null) {
                                params.put("item_tax", taxid);
                            } else {
                                params.put("item_tax", "");
                            }
                            if (option_value != null) {
                                params.put("item_tax_name", option_value);
                            } else {
                                params.put("item_tax_name", "");
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            RequestQueue requestQueue = AppRequestQueue.getInstance(CreateRecuringInvocie.this);
            requestQueue.add(stringRequest);
        }
    }

}
