/*
 * Shows a list of Notifiacation records, one notification row each, with the notification text,
 * its description and its creation date. The constructor keeps the caller's list. The holder finds
 * the row's three text views once. onBindViewHolder copies the matching fields of the entry at the
 * bound position into those views, and getItemCount uses the list size.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.Model.Notifiacation;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    String disctict;
    LocationManager locationManager;
    /**
     * Empty until the constructor stores the caller's list. The list must be non-null, because
     * getItemCount calls size on it directly.
     */
    List<Notifiacation> data = Collections.emptyList();
    Appointment current;
    int currentPos = 0;

    public NotificationAdapter(Context context, List<Notifiacation> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without being attached, so that the RecyclerView decides when the row joins its
        // parent.
        View view = inflater.inflate(R.layout.notification, viewGroup, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        // This local variable has type Notifiacation; the field named current has a different type
        // and is not touched here.
        Notifiacation current = data.get(position);
        myHolder.name.setText(current.natification);
        myHolder.description.setText(current.decrption);
        // All three setText calls run on every bind, so a recycled row keeps no text from the
        // notification it showed before.
        myHolder.date1.setText(current.c_date);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the name, description and date views once per row, so that binding only writes text
     * into them.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView name,description;
        TextView date1;
        ImageView img;
        Button btn_view;
        public int position;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.decr);
            date1 = (TextView) itemView.findViewById(R.id.date);

            itemView.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        }
            );

        }


    }
}
