/*
 * Lists a merchant's receipts and lets the user add a new one through a dialog. onCreate reads
 * merchant_id from AppPreference, wires the header and the add button, and calls showdata, which
 * posts action "list" to the manageReceipt endpoint and fills the RecyclerView. The add dialog
 * loads expense categories and payment accounts into two spinners, whose listeners record re_id
 * and amt_id; an image picked through onActivityResult is kept in bitmap. Saving checks five text
 * fields, then post_data sends everything with action "addupdate" and, on success, reloads the
 * list through showdata and closes the dialog. All network calls go through Volley, and the
 * dialog, the spinner listeners and the request builders share state only through the activity's
 * instance fields.
 */
package com.mivetra.sp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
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
import com.mivetra.sp.Adapter.RecieptsAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Amount;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.Reciepts;
import com.mivetra.sp.customview.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecieptActivity extends AppCompatActivity {
    private ImageView ivBackButton;
     private TextView tvHeaderTitle;
     private TextView txt;
 Spinner spstatus,spcategory,spactpay;
     Button btn_save, btn_search, btn_file;
     Button btn;
     Button btn_cancle;
     EditText et1, et2, et3, et4, et5, email, phone;
     /**
      * Request code that ties the image chooser started from the dialog to its result in
      * onActivityResult.
      */
     private static int RESULT_LOAD_IMAGE = 1;
     private TextView txt_file;
     /**
      * Image picked for the receipt; each new dialog clears it, and post_data attaches it
      * whenever it is non-null.
      */
     Bitmap bitmap;
     String abcd;
     EditText et6, et7, et8, et9, et10;
     String sataid;
     Spinner statesp;
     String category_id;
     Spinner countysp;
     Spinner citysp;
     Dialog dialog;
     /**
      * amt_id is set by the payment spinner listener and sent by post_data as payment_account_id;
      * spdata1 holds the label last picked in the category spinner.
      */
     String spdata,spdata1,amt_id;
     String amount_id;
     String cityid;
     String citystr;
     String statestr;
     String user_id, e_mail, m_bile, u_name2, f_name1, l_name1, location_id, location_id2, satte_id1, city_id1;
     String countrstr;
     /**
      * Category id picked in the category spinner, sent as account_category_id. It is null until a
      * category selection event fires.
      */
     String re_id;
     /**
      * Spinner labels; index i here always matches index i of categorylist, with the placeholder
      * at 0, so a spinner position can index categorylist directly.
      */
     List<String> categoryarray=new ArrayList<>();
    /**
     * Payment spinner labels, kept index-aligned with amountlist in the same way.
     */
    List<String> actarray=new ArrayList<>();
     String locationstr;
     String genderstr;
     String hij;
     String efg;
     Uri uri;
     String merchant_id;
    RecieptsAdapter recieptsAdapter;
    RecyclerView recyclerView;
     ArrayList<Category> categorylist=new ArrayList<>();
    ArrayList<Amount> amountlist=new ArrayList<>();


     /**
      * One map shared by the getParams of both post_data and showdata. Entries are only ever
      * added, so after a save the next list request also carries the receipt fields, and values
      * from earlier saves remain unless a new save overwrites them.
      */
     Map<String, String> params = new HashMap<>();
     /**
      * Holds the last date picked, starting at the current time; the picker opens on it, so
      * reopening the dialog shows the earlier choice.
      */
     Calendar myCalendar = Calendar.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reciept_activity_layout);
        // Read once here and sent with every request this activity makes.
        merchant_id= AppPreference.getInstance(this).getData("merchant_id");

        txt=(TextView)findViewById(R.id.txt);

        tvHeaderTitle = (TextView)findViewById(R.id.tvHeaderTitle);
        ivBackButton = (ImageView)findViewById(R.id.ivBackButton);
        recyclerView = (RecyclerView) findViewById(R.id.reclycler);

        tvHeaderTitle.setText("Reciepts");
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn=(Button)findViewById(R.id.btn_add);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddNewServiceDialogBox();

            }
        });
        // Loads the receipt list as soon as the screen is built.
        showdata();

    }

    /**
     * Builds a fresh Dialog on every call and rebinds the dialog-owned view fields to it. The
     * spinners are filled later, when the category and payment requests answer, so until then they
     * are empty and re_id and amt_id keep their previous values.
     */
    private void AddNewServiceDialogBox() {
        bitmap = null;
        params.remove("receipt");
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.recieptsdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        btn_save = (Button) dialog.findViewById(R.id.btnSave);
        // Despite the field name, this is the dialog's cancel button; it only closes the dialog.
        btn_search = (Button) dialog.findViewById(R.id.btnCancel);
        btn_file =(Button) dialog.findViewById(R.id.file);
        txt_file=(TextView)dialog.findViewById(R.id.txt_file);

        btn_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), RESULT_LOAD_IMAGE);

            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });
        et1 = (EditText) dialog.findViewById(R.id.rname);
        et2 = (EditText)dialog. findViewById(R.id.date);
        et3=(EditText)dialog.findViewById(R.id.subtotal);
        et4=(EditText)dialog.findViewById(R.id.total);
        et5=(EditText)dialog.findViewById(R.id.etcharge);
        spcategory=(Spinner) dialog.findViewById(R.id.account);
        spactpay=(Spinner)dialog.findViewById(R.id.payment);


        // Copies the picked year, month and day into myCalendar, then updateLabel writes the
        // formatted date into et2.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on the date already in myCalendar.
                new DatePickerDialog(RecieptActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
        //category ka data dalaa hai
        getact_category();
        // Both lookups run every time the dialog opens, and each response replaces its spinner's
        // adapter and backing list.
        getamount();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             
                    // Checked in order: the first field that is empty after trimming gets an error
                    // and focus, and the save stops there. Then both spinners must be off their
                    // placeholders.
                    if (et1.getText().toString().trim().isEmpty()) {
                        et1.setError("Please fill out this field");
                        et1.requestFocus();
                        return;
                    } else if (et2.getText().toString().trim().isEmpty()) {
                        et2.setError("Please fill out this field");
                        et2.requestFocus();
                        return;
                    } else if (et3.getText().toString().trim().isEmpty()) {
                        et3.setError("Please fill out this field");
                        et3.requestFocus();
                        return;
                    } else if (et4.getText().toString().trim().isEmpty()) {
                        et4.setError("Please fill out this field");
                        et4.requestFocus();
                        return;
                    }
                 else if (et5.getText().toString().trim().isEmpty()) {
                    et5.setError("Please fill out this field");
                    et5.requestFocus();
                    return;
                } else if (spactpay.getSelectedItemPosition() < 1) {
                    Toast.makeText(RecieptActivity.this, "Please select payment account", Toast.LENGTH_SHORT).show();
                    return;
                } else if (spcategory.getSelectedItemPosition() < 1) {
                    Toast.makeText(RecieptActivity.this, "Please select category", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reached only when all five text fields hold non-blank text and both spinners a choice.
                post_data();

            }

        });
        // Touching outside the dialog cancels it, just as the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data && data.getData() != null) {
            uri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                // txt_file belongs to the most recently built dialog, so the marker always shows
                // on the dialog that is open.
                txt_file.setText("Pic Selected");
                txt_file.setTextColor(Color.RED);
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Formats myCalendar as MM/dd/yyyy in the US locale. Calendar months start at 0, so a picker
     * month index of 2 with day 5 gives "03/05/" followed by the four-digit year.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        et2.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * POSTs merchant_id to the actcategory endpoint. On "success" it rebuilds both category lists
     * from scratch, placeholder first, and keeps only rows whose category_type equals "expense",
     * ignoring case. For example, rows [income A, expense B] give labels ["Select Category", "B"]
     * and categorylist [placeholder, B].
     */
    public void getact_category(){

        StringRequest request2 = new StringRequest(Request.Method.POST, getString(R.string.actcategory), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (jsonObject1.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        categoryarray=new ArrayList<>();
                        Category station = new Category();
                        station.setId("Select Category");
                        categoryarray.add("Select Category");
                        categorylist = new ArrayList<>();
                        categorylist.add(station);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // A Category object is built for every row, but only expense rows
                            // enter either list, which keeps the two lists aligned.
                            Category station1 = new Category();
                          
                            if (json.getString("category_type").equalsIgnoreCase("expense")){
                            station1.setId(json.getString("id"));
                            station1.setName(json.getString("category_name"));
                            

                            categorylist.add(station1);
                            categoryarray.add(json.getString("category_name"));}
                        }

                        ArrayAdapter<String> typeaditry = new ArrayAdapter<String>(RecieptActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryarray);

                        //adding adapter to spinner
                        spcategory.setAdapter(typeaditry);
                        // The listener is attached after the adapter, so it only sees positions
                        // from this response's lists.
                        spcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int position, long id) {
                                // Picking the placeholder, "Select Category", leaves re_id as it was.
                                spdata1 = spcategory.getSelectedItem().toString();
                                if (null != categorylist && !categorylist.isEmpty() && !spdata1.equalsIgnoreCase("Select Category")) {
                                    Category mData = categorylist.get(position);
                                    re_id=mData.getid();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                        });

                    }


                } catch (Exception e) {
                    // A bad body or a missing key leaves the spinner as it was. The error listener
                    // is empty, so network failures are silent as well.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("merchant_id", merchant_id);

                return params;
            }
        };
        RequestQueue socketTimeOut = AppRequestQueue.getInstance(RecieptActivity.this);
        socketTimeOut.add(request2);
    }
    /**
     * Fetches payment accounts with a GET that carries no parameters. Every row is kept, each
     * title becoming a label, and the placeholder sits at index 0 in both lists.
     */
    public void getamount(){

        StringRequest request2 = new StringRequest(Request.Method.GET, getString(R.string.payment_act), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (jsonObject1.getString("status").equals("success")) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("result");
                        actarray=new ArrayList<>();
                        // The placeholder gets a name but no id, so choosing it sets amt_id to
                        // whatever getId returns for it.
                        Amount station = new Amount();
                        station.setName("Select Payment Account");
                        actarray.add("Select Payment Account");
                        amountlist = new ArrayList<>();
                        amountlist.add(station);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Amount station1 = new Amount();
                            station1.setId(json.getString("id"));
                            station1.setName(json.getString("payment_title"));


                            amountlist.add(station1);
                            actarray.add(json.getString("payment_title"));
                        }

                        ArrayAdapter<String> typeaditry = new ArrayAdapter<String>(RecieptActivity.this, android.R.layout.simple_spinner_dropdown_item, actarray);

                        //adding adapter to spinner
                        spactpay.setAdapter(typeaditry);
                        spactpay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int position, long id) {

                                // The position indexes amountlist directly, which works because
                                // actarray and amountlist are built in the same order.
                                if (null != amountlist && !amountlist.isEmpty() ) {
                                    Amount mData = amountlist.get(position);
                                    amt_id=mData.getId();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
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
                Map<String, String> params = new HashMap<>();


                return params;
            }
        };
        RequestQueue socketTimeOut = AppRequestQueue.getInstance(RecieptActivity.this);
        socketTimeOut.add(request2);
    }
    /**
     * Compresses the bitmap to JPEG at quality 100 and Base64-encodes the bytes. With
     * Base64.DEFAULT the output is broken into lines of 76 characters.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Shows the progress dialog, then POSTs the receipt to manageReceipt. On "success" it shows a
     * toast, reloads the list and closes the form. Any other status only dismisses the progress
     * dialog, so the form stays open with its input. A network error dismisses the progress dialog,
     * says so and also keeps the form open.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(this,"");
        StringRequest request2 = new StringRequest(Request.Method.POST, getString(R.string.manageReceipt), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (jsonObject1.getString("status").equals("success")) {
                        Toast.makeText(RecieptActivity.this, " Reciept Add successfully", Toast.LENGTH_SHORT).show();
                        showdata();
                        dialog.cancel();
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
                    Toast.makeText(RecieptActivity.this, "Reciept not added", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {
            // Volley calls this when it builds the request body, so the field values are read at
            // send time, and the image is encoded at that point too.
            protected Map<String, String> getParams() {
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("merchant_name", et1.getText().toString());
                    params.put("date", et2.getText().toString());
                    params.put("subtotal", et3.getText().toString());
                    params.put("total", et4.getText().toString());
                    params.put("notes", et5.getText().toString());
                    // Set by the spinner listeners; the save runs only with both spinners on a
                    // choice.
                    params.put("account_category_id", re_id);
                    params.put("payment_account_id", amt_id);
                    params.put("action", "addupdate");

                    if (bitmap != null) {
                        // convert bitmap to String
                        String encode_text = getStringImage(bitmap);
                        // The image is sent as a data URI with a JPEG media type. Without a bitmap
                        // the receipt key is absent: the dialog takes it out of the shared map.
                        params.put("receipt", "data:image/jpeg;base64," + encode_text);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        RequestQueue socketTimeOut = AppRequestQueue.getInstance(RecieptActivity.this);
        socketTimeOut.add(request2);
    }




    /**
     * POSTs action "list" for the merchant. On "success" each result row becomes a Reciepts item.
     * Any other status hides the list and shows "No data found" in txt; a success shows the list
     * again, and a success with an empty result array leaves the current adapter in place.
     */
    public  void  showdata() {
     ProgressDialog.showProgressDialog(this,"");

     StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.manageReceipt), new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
            try {
                 ProgressDialog.dismissProgressDialog();

                List<Reciepts> stuff = new ArrayList<Reciepts>();
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("success")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        Reciepts reciepts = new Reciepts();
                        reciepts.id = json.getString("id");

                        reciepts.name = json.getString("merchant_name");
                        reciepts.actname = json.getString("account_category_name");
                        reciepts.payamt = json.getString("payment_account_name");

                        reciepts.total = json.getString("total");



                        stuff.add(reciepts);
                        // A new adapter is built and attached on every row, so the last one built
                        // holds all the rows. For example, three rows create three adapters, the
                        // third holding three items.
                        recieptsAdapter = new RecieptsAdapter(RecieptActivity.this, stuff);
                        recyclerView.setAdapter(recieptsAdapter);
                        recyclerView.setLayoutManager(new GridLayoutManager(RecieptActivity.this, 1));
                        recieptsAdapter.notifyDataSetChanged();

                    }
                }
                else{
                    ProgressDialog.dismissProgressDialog();
                    recyclerView.setVisibility(View.GONE);
                    txt.setVisibility(View.VISIBLE);
                    txt.setText("No data found");

                }

            } catch (Exception e) {
                // A parse failure or a missing key stops the loop; rows already added are not
                // shown unless an adapter was already set for them.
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

            try {

                // These go into the shared params map, so they overwrite only these two keys and
                // leave any entries added by post_data.
                params.put("merchant_id", merchant_id);
                params.put("action", "list");



            } catch (Exception e) {
                e.printStackTrace();
            }


            return params;
        }


    };
        RequestQueue requestQueue = AppRequestQueue.getInstance(this);
    requestQueue.add(stringRequest);
}}
