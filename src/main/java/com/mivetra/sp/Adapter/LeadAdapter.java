/*
 * Lists Lead records with the lead_list1 layout and opens Lead_Activity for the lead a user taps.
 * onBindViewHolder fills in the name, id, date, response and status texts, then styles lead_status
 * from status1. Completed, Accepted, Closed and Cancel each get their own colour; any other value
 * keeps the colour the row's layout defines. MyHolder records that layout colour when the row is
 * created, and every bind restores it first, so a recycled row does not keep a colour from an
 * earlier lead. A tap reads the lead at the holder's current adapter position and passes that
 * lead's id and status as extras.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivetra.sp.Lead_Activity;
import com.mivetra.sp.Model.Lead;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

public class LeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    String disctict;
    LocationManager locationManager;
    /**
     * Starts as an empty list until the constructor stores the caller's list by reference. Clicks
     * and binds both index into this same list.
     */
    List<Lead> data = Collections.emptyList();
    Lead current;
    int currentPos = 0;

    public LeadAdapter(Context context, List<Lead> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // All lead rows use the same layout, and viewType is ignored.
        View view = inflater.inflate(R.layout.lead_list1, viewGroup, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        Lead current = data.get(position);
        myHolder.name.setText(current.name);
        myHolder.id.setText(current.id);
        myHolder.date.setText(current.date);
        myHolder.respones.setText(current.respones);
        myHolder.status.setText(current.status);
        // The container is made visible on every bind, so the row shows whatever visibility the
        // layout sets.
        myHolder.lr.setVisibility(View.VISIBLE);
        // The reset comes before the status checks, so each branch below only has to set a colour
        // when it changes it. Without this, a row recycled from a "Completed" lead would stay
        // green for an "Active" lead.
        myHolder.lead_status.setTextColor(myHolder.defaultStatusColors);
        // The comparisons are exact and case sensitive, so a value such as "completed" falls
        // through to the last branch. A null status1 throws a NullPointerException here.
        if(current.status1.equals("Completed")){
            myHolder.lead_status.setText(current.status1);
            // ContextCompat.getColor turns the colour resource into an ARGB int, and it does this
            // on every API level.
            myHolder.lead_status.setTextColor(ContextCompat.getColor(context, R.color.green_dark));

        }else if(current.status1.equals("Accepted")){
            myHolder.lead_status.setText(current.status1);
            myHolder.lead_status.setTextColor(ContextCompat.getColor(context, R.color.com_facebook_blue));

        }
        else if(current.status1.equals("Closed")){
            myHolder.lead_status.setText(current.status1);
            myHolder.lead_status.setTextColor(ContextCompat.getColor(context, R.color.blue_dark));
        }else if(current.status1.equals("Cancel")){
            myHolder.lead_status.setText(current.status1);
            myHolder.lead_status.setTextColor(ContextCompat.getColor(context, R.color.red));
        }else if(current.status1.equals("Active")){
            // "Active" and unknown statuses keep the layout's default colour set above.
            myHolder.lead_status.setText(current.status1);
        }else {
            myHolder.lead_status.setText(current.status1);

        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView id;
        TextView date, respones,status,lead_status;
        ImageView img;
        Button btn_view;
        public int position;
        LinearLayout lr;
        /**
         * The lead_status text colours read from the freshly inflated layout, before any bind
         * changes them. onBindViewHolder restores them on each bind.
         */
        ColorStateList defaultStatusColors;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.tvServiceProviderName);
            date = (TextView) itemView.findViewById(R.id.date);
            respones = (TextView) itemView.findViewById(R.id.respones);
            status = (TextView) itemView.findViewById(R.id.status);
            lead_status = (TextView) itemView.findViewById(R.id.status1);
            // This must run right after lead_status is found and before any bind, so that the
            // saved colours are the layout's own.
            defaultStatusColors = lead_status.getTextColors();
            id = (TextView) itemView.findViewById(R.id.lead);
            lr =(LinearLayout) itemView.findViewById(R.id.lr1);
            itemView.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view) {
                                                // getAdapterPosition returns NO_POSITION (-1) while
                                                // the list is being updated, so such taps are ignored.
                                                final int position = getAdapterPosition();
                                                if (position == RecyclerView.NO_POSITION) return;
                                                // The item is read from the list at click time
                                                // rather than kept from bind time, so the extras
                                                // match the lead now at this position even after
                                                // items have moved.
                                                final Lead current = data.get(position);
                                                Intent in = new Intent(context, Lead_Activity.class);
                                                in.putExtra("lead_id", current.getId());
                                                // The lead's status travels under the key "credits",
                                                // so Lead_Activity must read it by that name.
                                                in.putExtra("credits", current.getStatus());
                                                context.startActivity(in);
                                            }
                                        }
            );

        }


    }
}
