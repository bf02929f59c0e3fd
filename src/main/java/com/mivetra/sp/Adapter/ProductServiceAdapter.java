/*
 * Lists a merchant's products and services in a RecyclerView, one row per entry with name, cost,
 * type and status, plus a delete button and an edit button. Delete asks for confirmation, posts
 * action "delete" to the product service endpoint and then removes the row locally. Edit opens a
 * dialog, posts action "get" to fill it, then loads the income, expense and tax options into three
 * spinners, and Save posts "addupdate" and asks the hosting ProductServiceActivity to refresh. The
 * adapter's fields hold the state of the one open dialog (clicked product, widgets, chosen ids),
 * shared by the holder listeners and the Volley callbacks, so each new click overwrites them. The
 * context is cast to Activity for progress dialogs and to ProductServiceActivity after a save, so
 * it must be such an activity.
 */
package com.mivetra.sp.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mivetra.sp.Constance.AppRequestQueue;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Model.Amount;
import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.Model.Category;
import com.mivetra.sp.Model.ProductServices;
import com.mivetra.sp.Model.Reciepts;
import com.mivetra.sp.Model.Tax;
import com.mivetra.sp.ProductServiceActivity;
import com.mivetra.sp.R;
import com.mivetra.sp.customview.ProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Rows come from this list, replaced by the constructor and setData; removeAt deletes from the
     * same list object the caller passed in.
     */
    List<ProductServices> data = Collections.emptyList();
    private Context context;
    int currentPos = 0;
    /**
     * The product most recently clicked for delete or edit; request parameters read it when Volley
     * builds the body, not when the click happens.
     */
    ProductServices productServices;
    /**
     * Display names for the income spinner; index i matches categorylist entry i, with index 0 the
     * "Select" placeholder.
     */
    List<String> categoryarray = new ArrayList<>();
    /**
     * Display names for the expense spinner, kept at the same indexes as expenselist.
     */
    List<String> actarray = new ArrayList<>();
    ArrayList<Category> categorylist = new ArrayList<>();
    ArrayList<Category> expenselist = new ArrayList<>();
    String spdata, e_mail;
    /**
     * Account ids loaded by the "get" request; they preselect the spinners and are sent back on
     * save when the user picks nothing.
     */
    String income_account_id, expense_account_id;
    /**
     * re_id and re_id1 are the income and expense ids picked in the spinners, reset to null on
     * each edit click; option_value holds the chosen tax's option value.
     */
    String re_id, re_id1, option_value, sessitax;
    private static int RESULT_LOAD_IMAGE = 1;
    /**
     * Read from AppPreference each time a holder is created, so they hold the values current at
     * the latest holder construction.
     */
    String merchant_id, category_id;
    /**
     * ptype is the type picked in the dialog, status1 the stored status sent back unchanged, and
     * taxid the stored tax id until the tax spinner replaces it.
     */
    String ptype, status1, taxid;
    /**
     * Index 0 is an empty entry; while it is selected the save keeps the stored type shown in
     * txt_type.
     */
    String[] producttype = {"", "Buying", "Selling"};
    String spdata1;
    Spinner spcategory, spstatus, spactpay;
    String sessionincome, sessionexpence;
    String f_name1, l_name1, abcd, u_name2, location_id, hij, efg, city_id1, cityid, m_bile, spdata2, satte_id1, sataid, location_id2;
    String user_id;
    ArrayList<Amount> amountlist = new ArrayList<>();
    /**
     * Tax objects for the tax spinner, at the same indexes as the names in taxarray.
     */
    ArrayList<Tax> taxlist = new ArrayList<>();
    List<String> taxarray = new ArrayList<>();
    Appointment current;
    RecieptsAdapter recieptsAdapter;
    RecyclerView recyclerView;
    Reciepts reciepts;
    /**
     * countysp is the income spinner, statesp the expense spinner, citysp the tax spinner and type
     * the product type spinner of the edit dialog.
     */
    Spinner countysp, statesp, citysp, type;
    String countrstr, statestr, citystr, disctict, locationstr, genderstr;
    Button btn_save, btn_cancle;
    Button btn_file;
    /**
     * et1 to et4 are the name, description, price and minutes fields of the edit dialog.
     */
    EditText et1, et2, et3, et4, et5, et6, et7, et8, et9, et10, phone, email;
    LocationManager locationManager;
    /**
     * The edit dialog opened by the latest edit click; post_data closes this one on success.
     */
    Dialog dialog;
    TextView txt_type;
    TextView txt_file;
    Uri uri;
    Button btn_search,btn;
    CheckBox ch1, ch2;

    /**
     * Keeps the given list itself rather than a copy, so row removals are visible to the caller.
     */
    public ProductServiceAdapter(Context context, List<ProductServices> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the same layout; viewType is not consulted.
        View view = inflater.inflate(R.layout.item_product_service, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    /**
     * Replaces the whole list and redraws every row, dropping any row animation.
     */
    public void setData(List<ProductServices> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Only text is bound here; the click listeners are attached once in the holder and look up
        // their row at click time, so recycling a holder needs no rebinding.
        ProductServices current = data.get(position);
        myHolder.name.setText(current.name);
        myHolder.cost.setText(current.cost);
        myHolder.ptype1.setText(current.ptype);
        myHolder.stastus.setText(current.status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Removes the entry from the backing list first, then tells the RecyclerView which row went
     * away so it animates the removal and rebinds the rows after it.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }


    /**
     * Row views for one entry; its constructor wires the delete and edit buttons, whose handlers
     * use the enclosing adapter's fields and the four request methods below.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView name, cost, stastus, total;
        public int position;
        Button btn_view;
        ImageButton imageButton, imageDeleteButton;
        ImageView img;
        TextView ptype1;
        TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9;
        TextView btn_edit;
        Button btn_view1;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.creview);
            cost = (TextView) itemView.findViewById(R.id.cost);
            stastus = (TextView) itemView.findViewById(R.id.review_date);
            ptype1 = (TextView) itemView.findViewById(R.id.ptype);
            imageButton = (ImageButton) itemView.findViewById(R.id.btn_edit);
            imageDeleteButton = (ImageButton) itemView.findViewById(R.id.btn_delete);
            // Preferences are reread for every holder created, refreshing merchant_id, category_id
            // and the other session values used by all later requests.
            AppPreference appPreference = AppPreference.getInstance(ProductServiceAdapter.this.context);
            merchant_id = appPreference.getData("merchant_id");
            category_id = appPreference.getData("category_id");
            sessionincome = appPreference.getData("income");
            sessionexpence = appPreference.getData("expence");
            sessitax = appPreference.getData("tax");
            imageDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time because rows shift after removals;
                    // NO_POSITION means the row is leaving or the adapter is mid-update, so the
                    // click is ignored.
                    final int react = MyHolder.this.getAdapterPosition();
                    if (react == RecyclerView.NO_POSITION) return;
                    productServices = data.get(react);
                    // A local copy of the clicked product, so the response handler still finds
                    // this entry even if another click changes productServices meanwhile.
                    final ProductServices deleted = productServices;
                    AppPreference appPreference = AppPreference.getInstance(ProductServiceAdapter.this.context);
                    merchant_id = appPreference.getData("merchant_id");
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProductServiceAdapter.this.context);
                    // Not cancelable, so the prompt closes only through Delete or Cancel.
                    builder.setCancelable(false);
                    builder.setTitle("Delete Product");
                    builder.setMessage("Are you sure you want to delete this entry?");
                    builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int arg1) {
                            // The context is cast to Activity here; an adapter built with a
                            // non-Activity context fails on this line.
                            ProgressDialog.showProgressDialog((Activity) ProductServiceAdapter.this.context, "");
                            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                                    ProductServiceAdapter.this.context.getResources().getString(R.string.product_service),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                // Dismissed before parsing, so the spinner
                                                // disappears even if the response is not valid JSON
                                                // and the catch below runs.
                                                ProgressDialog.dismissProgressDialog();
                                                JSONObject jsonObject = new JSONObject(response);
                                                // getString throws when "status" is missing; the
                                                // exception is caught below and the row stays in
                                                // place.
                                                String sta = jsonObject.getString("status");
                                                if (sta.equals("success")) {
                                                    Toast.makeText(ProductServiceAdapter.this.context, "Delete Succefully", Toast.LENGTH_SHORT).show();
                                                    // Found again by the product itself, since the list
                                                    // may have changed while the request was running.
                                                    int pos = data.indexOf(deleted);
                                                    if (pos != -1) {
                                                        removeAt(pos);
                                                    }
                                                    // This dialog is the confirmation's DialogInterface
                                                    // parameter, not the adapter's edit dialog field.
                                                    dialog.cancel();
                                                } else {
                                                    // On any status other than "success" the row stays
                                                    // and no message is shown.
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
                                        // Network failures only remove the progress spinner; the
                                        // list is left unchanged.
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
                                        params.put("product_id", productServices.getid());
                                        params.put("merchant_id", merchant_id);
                                        params.put("action", "delete");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return params;
                                }
                            };
                            // Requests go through the shared AppRequestQueue singleton.
                            AppRequestQueue.getInstance(context).add(jsonObjReq);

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
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same click-time position lookup as the delete button.
                    final int react = MyHolder.this.getAdapterPosition();
                    if (react == RecyclerView.NO_POSITION) return;
                    productServices = data.get(react);
                    // Clearing the picked account ids makes post_data fall back to the ids loaded
                    // for this product instead of choices from an earlier dialog.
                    re_id = null;
                    re_id1 = null;
                    // A fresh dialog is built on every click, so its widgets start from the
                    // layout's defaults and the fields below point at this dialog.
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.update_product);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    et1 = (EditText) dialog.findViewById(R.id.name);
                    et2 = (EditText) dialog.findViewById(R.id.decription);
                    et3 = (EditText) dialog.findViewById(R.id.price);
                    et4 = (EditText) dialog.findViewById(R.id.minut);
                    txt_type = (TextView) dialog.findViewById(R.id.txt_type);
                    btn_save = (Button) dialog.findViewById(R.id.btnSave);
                    // Save stays disabled until the "get" response has filled the fields, because
                    // post_data reads them directly.
                    btn_save.setEnabled(false);
                    btn_cancle = (Button) dialog.findViewById(R.id.btnCancel);
                    countysp = (Spinner) dialog.findViewById(R.id.income);
                    statesp = (Spinner) dialog.findViewById(R.id.expence);
                    citysp = (Spinner) dialog.findViewById(R.id.tax);
                    type = (Spinner) dialog.findViewById(R.id.producttype);
                    ch1 = (CheckBox) dialog.findViewById(R.id.checkbox);
                    ch2 = (CheckBox) dialog.findViewById(R.id.checkbox1);
                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            post_data();
                        }
                    });
                    btn_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    // The three option lists are requested once the product has arrived, so that
                    // each list can select the product's stored value.
                    ProgressDialog.showProgressDialog((Activity) ProductServiceAdapter.this.context, "");
                    StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                            ProductServiceAdapter.this.context.getResources().getString(R.string.product_service),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        ProgressDialog.dismissProgressDialog();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String sta = jsonObject.getString("status");
                                        if (sta.equals("success")) {
                                            // Each result entry overwrites the dialog fields, so
                                            // if several entries come back the last one's values
                                            // remain.
                                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                jsonObject1.getString("product_id");
                                                String name = jsonObject1.getString("product_name");
                                                String pri = jsonObject1.getString("product_type");
                                                // The "time" value goes into the minutes field et4
                                                // and the "cost" value into the price field et3.
                                                String cost = jsonObject1.getString("time");
                                                String st = jsonObject1.getString("cost");
                                                // Kept so the save can resend the status unchanged;
                                                // the dialog has no status control.
                                                status1 = jsonObject1.getString("status");
                                                String url = jsonObject1.getString("description");
                                                // These ids are stored before the option lists are
                                                // requested, which is what lets each list preselect
                                                // the product's account.
                                                income_account_id = jsonObject1.getString("income_account_id");
                                                expense_account_id = jsonObject1.getString("expense_account_id");
                                                String tax = jsonObject1.getString("tax_id");
                                                String sell_this = jsonObject1.getString("is_sell_this");
                                                String buy_this = jsonObject1.getString("is_buy_this");
                                                // txt_type shows the stored type until the type
                                                // spinner picks a non-empty entry.
                                                txt_type.setText(pri);
                                                et1.setText(name);
                                                et2.setText(url);
                                                et3.setText(st);
                                                et4.setText(cost);
                                                // Only a case-insensitive "yes" ticks a box; any
                                                // other value leaves it as the layout created it.
                                                if (sell_this.equalsIgnoreCase("yes")) {
                                                    ch1.setChecked(true);

                                                }
                                                if (buy_this.equalsIgnoreCase("yes")) {
                                                    ch2.setChecked(true);
                                                }
                                                // Stored so get_tax can preselect this tax and
                                                // post_data can resend it if the tax spinner is
                                                // never used.
                                                taxid = tax;
                                            }
                                            // The three lists load in parallel and each fills only
                                            // its own spinner, so their completion order does not
                                            // matter.
                                            get_income();
                                            get_expence();
                                            get_tax();
                                            // Save is enabled now, before the three lists arrive;
                                            // until a list arrives, the save sends the stored id
                                            // for that account or tax.
                                            btn_save.setEnabled(true);
                                        } else {
                                            // On a non-success status the dialog stays open with
                                            // Save still disabled.
                                            ProgressDialog.dismissProgressDialog();
                                            Toast.makeText(ProductServiceAdapter.this.context, "Could not load product", Toast.LENGTH_SHORT).show();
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
                                // A failed load leaves the dialog showing but unsaveable; the user
                                // can only cancel it.
                                Toast.makeText(ProductServiceAdapter.this.context, "Could not load product", Toast.LENGTH_SHORT).show();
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
                                params.put("product_id", productServices.getid());
                                params.put("action", "get");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return params;
                        }
                    };

                    AppRequestQueue.getInstance(context).add(jsonObjReq);
                    // The type spinner is filled right away from the fixed producttype array; it
                    // does not wait for the network.
                    ArrayAdapter<String> aa1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, producttype);
                    type.setAdapter(aa1);
                    type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Picking "Buying" hides txt_type and makes the save send "Buying";
                            // going back to the empty entry leaves txt_type hidden, but the save
                            // then sends its stored text again.
                            ptype = type.getSelectedItem().toString();
                            if (!ptype.equalsIgnoreCase("")) {
                                txt_type.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    // Tapping outside the dialog closes it and discards the edits.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });
        }

        /**
         * Loads the merchant's account categories and keeps only those of type "income" for the
         * income spinner, behind a "Select" entry that keeps the stored account, and selects the
         * stored one.
         */
        public void get_income() {

            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    ProductServiceAdapter.this.context.getResources().getString(R.string.actcategory),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String sta = jsonObject.getString("status");
                                if (sta.equals("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    // Fresh lists on every response, so an earlier dialog's
                                    // options never accumulate.
                                    categoryarray = new ArrayList<>();
                                    categorylist = new ArrayList<>();
                                    categoryarray.add("Select");
                                    // A blank Category fills index 0 so that spinner position i
                                    // and categorylist entry i always name the same category.
                                    categorylist.add(new Category());
                                    int selected = 0;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        Category category = new Category();
                                        String type = jsonObject1.getString("category_type");
                                        // The endpoint returns categories of all types; only those
                                        // whose category_type is "income", ignoring case, are
                                        // kept.
                                        if (type.equalsIgnoreCase("income")) {
                                            category.setId(jsonObject1.getString("id"));
                                            category.setName(jsonObject1.getString("category_name"));
                                            categorylist.add(category);
                                            categoryarray.add(jsonObject1.getString("category_name"));
                                            // For example, with stored income id 7 and a result of
                                            // expense 3, income 5, income 7, the list becomes
                                            // placeholder, 5, 7 and selected is 2; with no match
                                            // it stays 0, the "Select" entry.
                                            if (category.getid().equals(income_account_id)) {
                                                selected = categorylist.size() - 1;
                                            }
                                        }
                                    }
                                    ArrayAdapter<String> aa = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, categoryarray);
                                    countysp.setAdapter(aa);
                                    // The stored account is selected before the listener is
                                    // attached.
                                    countysp.setSelection(selected);
                                    countysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            spdata1 = countysp.getSelectedItem().toString();
                                            // Choosing "Select" changes nothing, so re_id keeps
                                            // its last value, null after a fresh edit click, and
                                            // the save sends the stored id.
                                            if (categorylist != null && !categorylist.isEmpty() && !spdata1.equalsIgnoreCase("Select")) {
                                                Category category = categorylist.get(position);
                                                re_id = category.getid();
                                                // The stored id follows the choice as well, so both
                                                // branches in post_data send the picked category.
                                                income_account_id = re_id;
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
                // Failures are ignored; the income spinner stays empty and the save sends the
                // loaded income id.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Only the merchant id is sent; the split into income and expense categories
                    // is done on the client.
                    params.put("merchant_id", merchant_id);

                    return params;
                }
            };
            AppRequestQueue.getInstance(context).add(jsonObjReq);
        }

        /**
         * Same endpoint as get_income, but keeps only the "expense" categories, in expenselist, for
         * the expense spinner.
         */
        public void get_expence() {
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    ProductServiceAdapter.this.context.getResources().getString(R.string.actcategory),

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String sta = jsonObject.getString("status");
                                if (sta.equals("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    // Rebuilt from scratch on each response, with the placeholder
                                    // again at index 0.
                                    actarray = new ArrayList<>();
                                    expenselist = new ArrayList<>();
                                    actarray.add("Select");
                                    expenselist.add(new Category());
                                    int selected = 0;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        Category category = new Category();
                                        String type = jsonObject1.getString("category_type");
                                        // Only entries whose category_type is "expense", ignoring
                                        // case, are kept.
                                        if (type.equalsIgnoreCase("expense")) {
                                            category.setId(jsonObject1.getString("id"));
                                            category.setName(jsonObject1.getString("category_name"));
                                            expenselist.add(category);
                                            actarray.add(jsonObject1.getString("category_name"));
                                            // Same preselection as get_income, matched against
                                            // expense_account_id instead.
                                            if (category.getid().equals(expense_account_id)) {
                                                selected = expenselist.size() - 1;
                                            }
                                        }
                                    }
                                    ArrayAdapter<String> aa1 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, actarray);
                                    statesp.setAdapter(aa1);
                                    statesp.setSelection(selected);
                                    statesp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                            spdata1 = statesp.getSelectedItem().toString();
                                            // "Select" leaves re_id1 unchanged; unlike the income
                                            // spinner, a pick here only sets re_id1 and leaves
                                            // expense_account_id as loaded.
                                            if (expenselist != null && !expenselist.isEmpty() && !spdata1.equalsIgnoreCase("Select")) {
                                                // Valid because expenselist and actarray are filled
                                                // in step, so the spinner position indexes the
                                                // matching Category.
                                                Category fruit = expenselist.get(position);
                                                re_id1 = fruit.getid();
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
                // Failures are ignored; the save then sends the loaded expense id.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("merchant_id", merchant_id);

                    return params;
                }
            };
            AppRequestQueue.getInstance(context).add(jsonObjReq);
        }

        /**
         * Loads the merchant's taxes. Names go into taxarray for display, behind a "Select" entry
         * (no tax). The Tax objects go into taxlist at matching indexes, so position i in the
         * spinner is taxlist entry i. The stored tax is selected.
         */
        public void get_tax() {

            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    ProductServiceAdapter.this.context.getResources().getString(R.string.getMerchanttaxList),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String sta = jsonObject.getString("status");
                                if (sta.equals("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    taxarray = new ArrayList<>();
                                    taxlist = new ArrayList<>();
                                    // The placeholder tax at index 0 keeps the spinner positions
                                    // aligned with taxlist.
                                    Tax none = new Tax();
                                    none.setTax_id("");
                                    taxarray.add("Select");
                                    taxlist.add(none);
                                    int selected = 0;
                                    // Unlike the account lists, every returned tax is kept; there
                                    // is no type filter.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        Tax tax = new Tax();
                                        tax.setTax_id(jsonObject1.getString("tax_id"));
                                        tax.setTax_name(jsonObject1.getString("tax_name"));
                                        tax.setOption_value(jsonObject1.getString("option_value"));
                                        taxlist.add(tax);
                                        taxarray.add(jsonObject1.getString("tax_name"));
                                        // For example, with stored taxid 4 and returned taxes 2
                                        // and 4, taxlist becomes placeholder, 2, 4 and selected is
                                        // 2; a stored id not in the list selects the placeholder.
                                        if (tax.getTax_id().equals(taxid)) {
                                            selected = taxlist.size() - 1;
                                        }
                                    }
                                    ArrayAdapter<String> aaaa = new ArrayAdapter<String>(context,
                                            android.R.layout.simple_spinner_dropdown_item, taxarray);
                                    citysp.setAdapter(aaaa);
                                    citysp.setSelection(selected);

                                    citysp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            spdata2 = citysp.getSelectedItem().toString();
                                            // Position 0 is "Select", whose id "" means no tax. The
                                            // id and option value of the tax are kept for saving.
                                            if (taxlist != null && !taxlist.isEmpty()) {
                                                // Unlike the two account spinners, the placeholder
                                                // is taken as well, so choosing "Select" replaces
                                                // the stored tax id.
                                                Tax fruit = taxlist.get(position);
                                                taxid = fruit.getTax_id();
                                                option_value = fruit.getOption_value();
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
                // Failures are ignored; taxid keeps the value loaded from the product.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("merchant_id", merchant_id);

                    return params;
                }
            };
            AppRequestQueue.getInstance(context).add(jsonObjReq);
        }

        /**
         * Saves the edit dialog with action "addupdate" and the stored status. Only a "success"
         * status closes the dialog and reloads the list. On failure, the dialog stays open with
         * its input.
         */
        public void post_data() {
            // Same Activity cast as in the other requests.
            ProgressDialog.showProgressDialog((Activity) ProductServiceAdapter.this.context, "");
            StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                    ProductServiceAdapter.this.context.getResources().getString(R.string.product_service),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed before parsing, so the spinner goes away even if
                                // parsing throws.
                                ProgressDialog.dismissProgressDialog();
                                JSONObject jsonObject = new JSONObject(response);
                                String sta = jsonObject.getString("status");
                                if (sta.equals("success")) {

                                    Toast.makeText(ProductServiceAdapter.this.context, " Update successfully", Toast.LENGTH_SHORT).show();
                                    ((ProductServiceActivity) context).showdata();
                                    // Closes the edit dialog from the latest edit click; the list
                                    // refresh above has already been started.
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
                        // Network errors only remove the spinner; the dialog and its input stay.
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
                        // The fields are read from the current dialog when Volley builds the body.
                        // An empty type choice keeps the stored type that txt_type shows.
                        params.put("merchant_id", merchant_id);
                        params.put("category_id", category_id);
                        // productServices is read here at send time, so it must still be the
                        // product the dialog was opened for.
                        params.put("product_id", productServices.getid());
                        params.put("product_name", et1.getText().toString());
                        params.put("description", et2.getText().toString());
                        params.put("price", et3.getText().toString());
                        params.put("minutes", et4.getText().toString());
                        // Either the loaded tax id or the one picked in the tax spinner, including
                        // the placeholder's id when "Select" was chosen.
                        params.put("tax", taxid);
                        params.put("product_type", ptype == null || ptype.isEmpty() ? txt_type.getText().toString() : ptype);
                        params.put("action", "addupdate");
                        // Resent as loaded, since the dialog cannot change the status.
                        params.put("status", status1);
                        // For example, with stored income id 7 and no pick, re_id is null and 7 is
                        // sent; after picking category 9, both re_id and income_account_id hold 9.
                        if (re_id != null) {
                            params.put("income_account_id", re_id);
                        } else {
                            params.put("income_account_id", income_account_id);
                        }
                        if (re_id1 != null) {
                            params.put("expence_account_id", re_id1);
                        } else {
                            params.put("expence_account_id", expense_account_id);
                        }
                        // Each checkbox is sent as "yes" or "no", so an unticked box always clears
                        // the flag on the server.
                        if (ch1.isChecked()) {
                            params.put("is_sell_this", "yes");

                        } else {
                            params.put("is_sell_this", "no");
                        }
                        if (ch2.isChecked()) {
                            params.put("is_buy_this", "yes");

                        } else {
                            params.put("is_buy_this", "no");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return params;
                }
            };
            AppRequestQueue.getInstance(context).add(jsonObjReq);
        }
    }
}
