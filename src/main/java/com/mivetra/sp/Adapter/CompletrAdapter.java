/*
 * Lists Appointment records as three-column rows of booking id, shop name and booking date, and
 * opens CurrentTab for the tapped booking. It inflates the same appointment_item layout as
 * AppointmentAdapter but fills only three of its views. The click listener is set once per holder
 * and reads the record at click time through getAdapterPosition.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.CurrentTab;
import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * The merchant's completed appointments, one row each (booking id, shop, date); a row opens
 * CurrentTab with its booking id.
 */
public class CompletrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    List<Appointment> data = Collections.emptyList();
    private Context context;

    public CompletrAdapter(Context context, List<Appointment> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as AppointmentAdapter; this holder looks up only booking_id, shop_name and
        // booking_date in it.
        View view = inflater.inflate(R.layout.appointment_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        Appointment current = data.get(position);
        myHolder.booking_id.setText(current.booking_id);
        myHolder.shop_name.setText(current.shop_name);
        myHolder.booking_date.setText(current.booking_date);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView booking_id, shop_name, booking_date;

        public MyHolder(View itemView) {
            super(itemView);
            booking_id = (TextView) itemView.findViewById(R.id.booking_id);
            shop_name = (TextView) itemView.findViewById(R.id.shop_name);
            booking_date = (TextView) itemView.findViewById(R.id.booking_date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so a recycled holder targets its current row. NO_POSITION
                    // (-1) means the row is on its way out.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Appointment current = data.get(pos);
                    Intent intent = new Intent(context, CurrentTab.class);
                    // Passes only the booking id, under the same key booking_id that
                    // AppointmentAdapter uses.
                    intent.putExtra("booking_id", current.getBooking_id());
                    context.startActivity(intent);
                }
            });
        }
    }
}
