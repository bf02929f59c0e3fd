/*
 * Binds Customer records to all_customer_list rows, showing their details and photo, and tracks
 * which rows are ticked in the static comma-separated checked_ids string. The context is expected
 * to be CustomerActivity: each checkbox tap casts it to show its ivEditButton, and a row's edit
 * button opens Edit_Customer_Activity with that customer's id. onBindViewHolder restores each
 * checkbox from checked_ids rather than from the row, so a recycled holder shows the state of the
 * customer it now displays. Ticking appends an id to checked_ids and unticking cuts it out; cid
 * keeps the id of the last customer ticked.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.CustomerActivity;
import com.mivetra.sp.Edit_Customer_Activity;
import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.Model.City;
import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.Model.Location1;
import com.mivetra.sp.Model.States;
import com.mivetra.sp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    String satte_id1;
    String city_id1,location_id2;
    String f_name1, l_name1, m_bile, e_mail;
    String u_name2;
    String efg;
    String hij;
    String user_id,merchant_id;
    /**
     * cid and checked_ids are static, so they are shared by every instance and outlive this adapter.
     */
    public static String cid;
    /**
     * checked_ids starts as null, so the first append yields the text "null,<id>"; unticking a row takes
     * its id out again, and CustomerActivity resets it to null after an action.
     */
    public static String checked_ids;
    String category_id;
    Customer customer;
    CustomerActivity customerActivity;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor with the caller's list, held by reference, so the caller must
     * notify the adapter after changing it.
     */
    List<Customer> data = Collections.emptyList();
    Appointment current;
    int currentPos = 0;
    Map<String, String> params = new HashMap<String, String>();

    String subcat_id;

    Button btn;
    Button btn_save;
    Button btn_cancle;
    Button btn_search;

    EditText email,et1,et2,phone,et3,et4,et5,et6,et7;
    Spinner countysp,genddersp,statesp,citysp,locationsp,spinner_break;
    String[] countryarray = {"Select","India"};
    String[] gender = {"Select","Male","Female"};
    String disctict;
    List<String> sarray = new ArrayList<String>();
    List<String> cityarraylist = new ArrayList<String>();
    List<String> locationlist = new ArrayList<String>();
    ArrayList<States> statesarray = new ArrayList<States>();
    ArrayList<City> cityarray = new ArrayList<City>();
    ArrayList<Location1> locationarray = new ArrayList<Location1>();
    LocationManager locationManager;
    String countrstr,genderstr,statestr,citystr,locationstr;
    String sataid,genderstr1,cityid,location_id;
    /**
     * add is never set to false in this class, so every checked tap appends the id.
     */
    Boolean add = true;
    EditText fromdate;
    EditText todate;

    public CustomerAdapter(Context context, List<Customer> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater built from the constructor's context rather than the parent's.
        View view = inflater.inflate(R.layout.all_customer_list, parent, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder returns only MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        Customer current = data.get(position);
        myHolder.title.setText(current.c_name);
        myHolder.city.setText(current.city);
        myHolder.address.setText(current.address);
        myHolder.mobile.setText(current.mobile);
        myHolder.email.setText(current.email);
        myHolder.txt_date.setText(current.join_date);
        myHolder.txt_status.setText(current.status);
        // Wrapping both the list and the id in commas matches whole ids only: with checked_ids
        // "null,12,7", id 7 matches ",7," but id 1 does not match inside ",12,".
        myHolder.chek.setChecked(checked_ids != null && ("," + checked_ids + ",").contains("," + current.getC_id() + ","));

        // An image is loaded only for a non-empty URL; otherwise img2 is cleared.
        if (current.image!=null && !current.image.equals("")){
            Picasso.with(context).load(current.image).into(myHolder.img2);
        } else {
            // Cancelling first stops an older load, started when this holder showed another
            // customer, from filling img2 after it is cleared.
            Picasso.with(context).cancelRequest(myHolder.img2);
            myHolder.img2.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView et_username,status,description,id;
        ImageButton btn_delete;
        ImageView img,img2;
        public int position;
        TextView email,mobile,city,address;
        TextView txt_date,txt_status;
        CheckBox chek;
        ImageButton btn_edit;
        public MyHolder(View itemView) {
            super(itemView);
            // The field names do not follow the view ids: email is shown in addedfrm and mobile in
            // tv_date, so layout changes must follow the ids used here.
            title=(TextView)itemView.findViewById(R.id.tvServiceProviderName);
            email=(TextView)itemView.findViewById(R.id.addedfrm);
            mobile=(TextView)itemView.findViewById(R.id.tv_date);
            city=(TextView)itemView.findViewById(R.id.city);
            address=(TextView)itemView.findViewById(R.id.address);

            txt_date = (TextView)itemView.findViewById(R.id.cdate);
            txt_status = (TextView)itemView.findViewById(R.id.status);
            chek = (CheckBox) itemView.findViewById(R.id.chek);
            img2 = (ImageView) itemView.findViewById(R.id.VolleyImageView);
            btn_edit = (ImageButton) itemView.findViewById(R.id.btn_edit);

            // Read from AppPreference each time a holder is created and written to the adapter
            // field, which all holders share.
            merchant_id = AppPreference.getInstance(context).getData("merchant_id");

            chek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches make the edit button visible; checking records the id and
                    // unchecking removes it.
                    if (chek.isChecked()){

                        CustomerActivity customerActivity = (CustomerActivity) context;
                        customerActivity.ivEditButton.setVisibility(view.VISIBLE);

                        // The edit button is already shown when the position is -1, but in that
                        // case no id is recorded.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        final Customer current = data.get(adapterPosition);
                        // cid is only set here and is not cleared on untick, so it holds the last
                        // customer ticked even after that row is unticked.
                        cid = current.getC_id();
                        // subcat_id is reset on each tick and set only when the view is also
                        // selected, a state separate from checked.
                        subcat_id = "";
                        String c_id = current.getC_id();
                        if (chek.isSelected()){
                            subcat_id = c_id;
                        }
                        if (add){
                            // Starting from null, ticking ids 5 then 9 gives "null,5" then
                            // "null,5,9"; because of that leading text, every real id has a comma
                            // before it, which the removal below relies on.
                            checked_ids = checked_ids + "," + c_id;
                        }

                    }
                    else {

                        CustomerActivity customerActivity = (CustomerActivity) context;
                        customerActivity.ivEditButton.setVisibility(view.VISIBLE);
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) return;
                        // A trailing comma is added so the last id can be matched as ",id,":
                        // "null,5,9" unticking 5 becomes "null,5,9,", then "null,9,", then
                        // "null,9" after the trailing comma is stripped; unticking 9 from "null,9"
                        // leaves "null".
                        checked_ids = (checked_ids + ",").replace("," + data.get(adapterPosition).getC_id() + ",", ",").replaceAll(",$", "");

                    }

                }
            });
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A position of -1 during layout changes would make data.get throw, so such taps
                    // are ignored.
                    int adapterPosition=getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    // Stored in the adapter field, so each edit tap overwrites the customer chosen
                    // before.
                    customer=data.get(adapterPosition);
                    Intent intent=new Intent(context,Edit_Customer_Activity.class);
                    // The id travels under the extra key "id".
                    intent.putExtra("id",customer.getC_id());
                    context.startActivity(intent);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }


    }
}
