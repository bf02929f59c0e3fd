/*
 * Lists a merchant's products and services from the server and lets the user add a new one through
 * a dialog. onCreate reads merchant_id and category_id from AppPreference and calls showdata,
 * which posts action list to the product_service endpoint and fills the RecyclerView. The add
 * button builds the dialog and starts three lookups, income and expense categories from one
 * endpoint and taxes from another, whose responses fill the dialog's spinners and record the
 * chosen ids in activity fields. Saving checks the four text fields and the status, then post_data
 * sends action addupdate with those ids and, on success, reloads the list and closes the dialog.
 * Every request is a Volley form POST whose JSON reply counts only when its status is success.
 */
package com.mivetra.sp;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.mivetra.sp.Adapter.ProductServiceAdapter;
import com.mivetra.sp.Adapter.RecieptsAdapter;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Amount;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.ProductServices;
import com.mivetra.sp.Model.Tax;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductServiceActivity extends AppCompatActivity {
    EditText email, phone;
    private TextView tvHeaderTitle;
    private TextView txt;
    private ImageView ivBackButton;
    EditText et1, et2, et3, et4, et5, et6, et7, et8, et9, et10;
    Spinner countysp, statesp, citysp, type;
    Dialog dialog;
    CheckBox chk1, chk2;
    Spinner spactpay;
    Spinner spcategory, spstatus;
    Button btn_save, btn_cancle;
    Button btn_file, btn;
    private TextView txt_file;
    Button btn_search;
    /**
     * spdata and spdata1 hold the displayed names of the chosen income and expense categories; the
     * listeners also save them to AppPreference.
     */
    String spdata, spdata1, spdata2;
    AppPreference yourPrefrence;
    RecyclerView recyclerView;
    ProductServiceAdapter productServiceAdapter;
    /**
     * Read once in onCreate and added to the parameters of every request, so they must be set
     * before any request is queued.
     */
    String merchant_id, category_id;
    String countrstr, statestr, citystr, genderstr, locationstr;
    String cityid;
    String user_id;
    String city_id1, location_id, location_id2, f_name1, m_bile, u_name2, l_name1, sataid, satte_id1, e_mail;
    /**
     * Labels for the income spinner, kept index-aligned with categorylist: both start with the
     * placeholder and gain one entry per income category.
     */
    List<String> categoryarray = new ArrayList<>();
    /**
     * Labels for the expense spinner, built the same way as categoryarray but from expense
     * categories.
     */
    List<String> actarray = new ArrayList<>();
    /**
     * Replaced by both the income and the expense response, so after both arrive it holds
     * whichever list was built last.
     */
    ArrayList<Category> categorylist = new ArrayList<>();
    ArrayList<Amount> amountlist = new ArrayList<>();
    /**
     * Parallel to taxarray: index i in the tax spinner maps to taxlist.get(i), with the
     * placeholder at index 0.
     */
    ArrayList<Tax> taxlist = new ArrayList<>();
    List<String> taxarray = new ArrayList<>();
    /**
     * taxname, taxid and option_value are set by the tax spinner listener from the selected Tax
     * model.
     */
    String option_value, taxname, taxid, efg, hij, abcd, amount_id, amt_id;
    private static int RESULT_LOAD_IMAGE = 1;
    Uri uri;

    /**
     * Index 0 is a prompt, and its text is what ends up in ptype if the prompt stays selected.
     */
    String[] producttype = {"Select Product Type","Buying","Selling"};
    /**
     * re_id and re_id1 hold the ids of the selected income and expense categories and stay null
     * until a selection is reported, which post_data turns into empty strings.
     */
    String ptype,re_id,re_id1;
    String[] statusarray = {"Status", "Active", "Inactive"};
    /**
     * Starts at the prompt text so that saving is refused until Active or Inactive is picked.
     */
    String statustype = "Status";

    Spinner status;

    RecieptsAdapter recieptsAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productactivity);
        // Preferences must be read before showdata runs, because its getParams reads merchant_id
        // and category_id from these fields.
        yourPrefrence = AppPreference.getInstance(this);
        merchant_id = yourPrefrence.getData("merchant_id");
        category_id = yourPrefrence.getData("category_id");

        txt = findViewById(R.id.txt);

        tvHeaderTitle = findViewById(R.id.tvHeaderTitle);
        ivBackButton = findViewById(R.id.ivBackButton);
        recyclerView = findViewById(R.id.reclycler);

        tvHeaderTitle.setText("Product And Service");
        ivBackButton.setVisibility(View.VISIBLE);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn = (Button) findViewById(R.id.btn_add);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewServiceDialogBox();
            }
        });

        // Loads the list as soon as the screen opens; showdata runs again after each successful
        // save.
        showdata();
    }


    /**
     * Builds a fresh Dialog on every call and points the et, spinner and checkbox fields at the
     * newest dialog's views, which post_data later reads.
     */
    private void AddNewServiceDialogBox() {


        dialog = new Dialog(ProductServiceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_product_services_dialog);

        // Applies the DialogAnimation style to the window's enter and exit animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        et1 = dialog.findViewById(R.id.name);
        et2 = dialog.findViewById(R.id.decription);
        et3 = dialog.findViewById(R.id.price);
        et4 = dialog.findViewById(R.id.minut);

        btn_save = dialog.findViewById(R.id.btnSave);
        btn_cancle = dialog.findViewById(R.id.btnCancel);
        countysp = (Spinner) dialog.findViewById(R.id.income);
        statesp = (Spinner) dialog.findViewById(R.id.expence);
        citysp = (Spinner) dialog.findViewById(R.id.tax);

        type = dialog.findViewById(R.id.producttype);

        chk1 = dialog.findViewById(R.id.checkbox);
        chk2 = dialog.findViewById(R.id.checkbox1);



        status = (Spinner) dialog.findViewById(R.id.status);
        // Status choices come from statusarray, so position 0 is the Status prompt that the save
        // check rejects.
        status.setAdapter(new ArrayAdapter(ProductServiceActivity.this, android.R.layout.simple_spinner_dropdown_item, statusarray));


        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label text itself; post_data sends Active or Inactive as typed in
                // statusarray.
                statustype = status.getSelectedItem().toString();

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });





        type.setAdapter(new ArrayAdapter(ProductServiceActivity.this,android.R.layout.simple_spinner_dropdown_item, producttype));


        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the label text, which post_data sends unchanged as product_type.
                ptype = type.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });




        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discards the dialog, but ids already recorded such as re_id, re_id1 and taxid
                // are activity fields and carry over to the next dialog.
                dialog.cancel();
            }
        });

        // The lookups run after the spinners are found because their responses set adapters on
        // countysp, statesp and citysp. The three requests finish in any order, which is why each
        // category response keeps its own list instead of relying on categorylist.
        get_income();
        get_expence();
        get_tax();

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: the first empty field among
                // name, description, price and minutes gets an error and focus. Whitespace-only
                // input counts as empty.
                if (et1.getText().toString().trim().isEmpty()) {
                    et1.setError("Please fill out this field");
                    et1.requestFocus();
                } else if (et2.getText().toString().trim().isEmpty()) {
                    et2.setError("Please fill out this field");
                    et2.requestFocus();
                } else if (et3.getText().toString().trim().isEmpty()) {
                    et3.setError("Please fill out this field");
                    et3.requestFocus();
                }

                else if (et4.getText().toString().trim().isEmpty()) {
                    et4.setError("Please fill out this field");
                    et4.requestFocus();
                }

                else if(statustype.equals("Status")) {
                    Toast.makeText(ProductServiceActivity.this,"Please select status",Toast.LENGTH_SHORT).show();
                } else {
                    // Field values are read later, when Volley builds the parameters in post_data,
                    // not at this moment.
                    post_data();
                }
            }
        });

        // A tap outside the dialog closes it like the cancel button.
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

    }


    /**
     * Asks the category endpoint for the merchant's categories and keeps only those whose
     * category_type is income, building the income spinner and its listener from the reply.
     */
    public void get_income() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.actcategory), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String code = jobj.getString("status");
                    // Any other status leaves the income spinner without an adapter. Parse errors
                    // are only printed.
                    if (code.equals("success")) {
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        categoryarray = new ArrayList();

                        // The placeholder has no id, so choosing position 0 leaves re_id null.
                        Category aModel = new Category();
                        categoryarray.add("Select Income");

                        categorylist = new ArrayList<>();
                        categorylist.add(aModel);

                        // Example: a result of A income, B expense, C Income gives labels Select
                        // Income, A, C and a list with ids placeholder, A, C, because the type
                        // check ignores case.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            Category model = new Category();
                            if (jsonobject.getString("category_type").equalsIgnoreCase("income")) {
                                model.setId(jsonobject.getString("id"));
                                model.setName(jsonobject.getString("category_name"));

                                categorylist.add(model);
                                categoryarray.add(jsonobject.getString("category_name"));
                            }

                        }
                        // get_expence also replaces categorylist, so the income spinner keeps its own list
                        final ArrayList<Category> incomeList = categorylist;
                        countysp.setAdapter(new ArrayAdapter(ProductServiceActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryarray));


                        countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The spinner position indexes incomeList directly, which works
                                // only because labels and models were added in the same order.
                                spdata = countysp.getSelectedItem().toString();
                                if (incomeList != null && !incomeList.isEmpty()) {
                                    Category aListItem = incomeList.get(position);
                                    re_id = aListItem.getid();
                                }
                                // Stores the chosen label under the key income in AppPreference,
                                // replacing any earlier value.
                                yourPrefrence.saveData("income",spdata);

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
            // Network errors are ignored, and the income spinner then stays empty.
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(ProductServiceActivity.this);
        requestQueue.add(stringRequest);
    }





    /**
     * Queries the same category endpoint as get_income but keeps only entries whose category_type
     * is expense, filling statesp and setting re_id1.
     */
    public void get_expence() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.actcategory), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String code = jobj.getString("status");
                    if (code.equals("success")) {
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        actarray = new ArrayList();

                        Category aModel = new Category();
                        // As with income, the placeholder has no id, so position 0 leaves re_id1
                        // null.
                        actarray.add("Select Expence");

                        categorylist = new ArrayList<>();
                        categorylist.add(aModel);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            Category model = new Category();
                            // The server type value is matched as expense regardless of case,
                            // independent of the Expence spelling used in the labels.
                            if (jsonobject.getString("category_type").equalsIgnoreCase("expense")) {
                                model.setId(jsonobject.getString("id"));
                                model.setName(jsonobject.getString("category_name"));

                                categorylist.add(model);
                                actarray.add(jsonobject.getString("category_name"));
                            }
                        }
                        // get_income also replaces categorylist, so the expense spinner keeps its own list
                        final ArrayList<Category> expenseList = categorylist;
                        statesp.setAdapter(new ArrayAdapter(ProductServiceActivity.this, android.R.layout.simple_spinner_dropdown_item, actarray));
                        statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                spdata1 = statesp.getSelectedItem().toString();
                                if (expenseList != null && !expenseList.isEmpty() && !spdata1.equalsIgnoreCase("Select")) {
                                    // Position i in statesp matches expenseList index i, with 0
                                    // being the placeholder.
                                    Category aListItem = expenseList.get(position);
                                    re_id1 = aListItem.getid();
                                }

                                // Stores the chosen expense label under the key expence in
                                // AppPreference.
                                yourPrefrence.saveData("expence",spdata1);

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
        RequestQueue requestQueue = AppRequestQueue.getInstance(ProductServiceActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the merchant's taxes from getMerchanttaxList and fills the tax spinner. Unlike the
     * category lookups, every returned entry is kept.
     */
    public void get_tax() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.getMerchanttaxList), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    String code = jobj.getString("status");
                    if (code.equals("success")) {
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        taxarray = new ArrayList();

                        // The placeholder gets only a name; its tax id and option value are left
                        // as the Tax model's defaults.
                        Tax aModel = new Tax();
                        aModel.setTax_name("Select Tax");
                        taxarray.add("Select Tax");

                        taxlist = new ArrayList<>();
                        taxlist.add(aModel);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            Tax model = new Tax();
                            // A missing key makes getString throw, and the catch then drops the
                            // whole response, leaving the tax spinner unfilled.
                            model.setTax_id(jsonobject.getString("tax_id"));
                            model.setTax_name(jsonobject.getString("tax_name"));
                            model.setOption_value(jsonobject.getString("option_value"));
                            taxlist.add(model);
                            taxarray.add(jsonobject.getString("tax_name"));
                        }
                        citysp.setAdapter(new ArrayAdapter(ProductServiceActivity.this, android.R.layout.simple_spinner_dropdown_item, taxarray));
                        citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The listener reads the current taxlist field rather than a
                                // captured copy; only get_tax replaces it.
                                taxname = citysp.getSelectedItem().toString();
                                if (taxlist != null && !taxlist.isEmpty()) {
                                    Tax aListItem = taxlist.get(position);
                                    taxid = aListItem.getTax_id();
                                    // option_value is kept alongside the id but not sent by
                                    // post_data.
                                    option_value = aListItem.getOption_value();
                                }

                                // Stores the chosen tax label under the key tax in AppPreference.
                                yourPrefrence.saveData("tax",taxname);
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
        RequestQueue requestQueue = AppRequestQueue.getInstance(ProductServiceActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts action list with merchant_id and category_id to product_service and shows each
     * returned product in a one-column grid, or a No data found message when the status is not
     * success.
     */
    public void showdata() {
        // Shown before the request and dismissed on the first line of a reply or in the error
        // listener, so every finished request closes it.
        ProgressDialog.showProgressDialog(ProductServiceActivity.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.product_service), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    // Rebuilt on each reply, so the list reflects only the latest server data.
                    List<ProductServices> stockorders = new ArrayList<>();
                    JSONObject jobj = new JSONObject(response);
                    String code = jobj.getString("status");
                    if (code.equals("success")) {
                        recyclerView.setVisibility(View.VISIBLE);
                        txt.setVisibility(View.GONE);
                        JSONArray jsonArray = jobj.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            ProductServices model = new ProductServices();

                            // Missing keys make getString throw; the catch then stops the loop,
                            // keeping only the rows parsed so far.
                            model.id = jsonobject.getString("product_id");
                            model.name = jsonobject.getString("product_name");
                            model.cost = jsonobject.getString("cost");
                            model.ptype = jsonobject.getString("product_type");
                            model.status = jsonobject.getString("status");


                            stockorders.add(model);

                            // A new adapter is built and set for each row, so after the last row
                            // the adapter shown holds every row. An empty result array sets no
                            // adapter and the previous list stays on screen.
                            productServiceAdapter = new ProductServiceAdapter(ProductServiceActivity.this, stockorders);
                            recyclerView.setAdapter(productServiceAdapter);
                            recyclerView.setLayoutManager(new GridLayoutManager(ProductServiceActivity.this, 1));
                        }
                    } else {
                        ProgressDialog.dismissProgressDialog();

                        // The empty state hides the list and shows the txt view with a message.
                        recyclerView.setVisibility(View.GONE);
                        txt.setVisibility(View.VISIBLE);
                        txt.setText("No data found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the progress dialog is closed, so the list keeps
                // whatever it showed before.
                ProgressDialog.dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("merchant_id", merchant_id);
                    params.put("category_id",category_id);
                    params.put("action", "list");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(ProductServiceActivity.this);
        requestQueue.add(stringRequest);
    }





    /**
     * Sends the dialog's input with action addupdate to the same product_service endpoint used for
     * listing. It must run only after the dialog exists, because getParams reads the dialog's
     * views and the selected ids.
     */
    public void post_data() {
        ProgressDialog.showProgressDialog(ProductServiceActivity.this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.product_service), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    ProgressDialog.dismissProgressDialog();
                    JSONObject jobj = new JSONObject(response);
                    String code = jobj.getString("status");
                    if (code.equals("success")) {
                        // On success the list is reloaded before the dialog is closed. On failure
                        // the dialog stays open with its input.
                        Toast.makeText(ProductServiceActivity.this, " Product Added successfully", Toast.LENGTH_SHORT).show();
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    // Sent as an empty string on every add.
                    params.put("product_id","");
                    params.put("merchant_id", merchant_id);
                    params.put("category_id",category_id);
                    params.put("product_name", et1.getText().toString());
                    params.put("description", et2.getText().toString());
                    params.put("price", et3.getText().toString());
                    params.put("minutes",et4.getText().toString());
                    // ptype and statustype are the spinner label texts, not codes.
                    params.put("product_type",ptype);
                    params.put("action", "addupdate");
                    params.put("status",statustype);

                    // Each optional id becomes an empty string when unset. For example, if the tax
                    // response never arrived, taxid is null and tax is sent as an empty value.
                    if (taxid !=null) {
                        params.put("tax",taxid);
                    } else {
                        params.put("tax","");
                    }

                    if (re_id !=null) {
                        params.put("income_account_id",re_id);
                    } else {
                        params.put("income_account_id","");
                    }

                    if (re_id1 !=null) {
                        params.put("expense_account_id",re_id1);
                    } else {
                        params.put("expense_account_id","");
                    }

                    // chk1 maps to is_sell_this and chk2 to is_buy_this, each sent as yes or no.
                    if (chk1.isChecked()) {
                        params.put("is_sell_this","yes");
                    } else {
                        params.put("is_sell_this","no");
                    }

                    if (chk2.isChecked()) {
                        params.put("is_buy_this","yes");
                    } else {
                        params.put("is_buy_this","no");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.getInstance(ProductServiceActivity.this);
        requestQueue.add(stringRequest);
    }


}
