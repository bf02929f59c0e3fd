/*
 * Shows a list of Quotation objects in a RecyclerView. onCreateViewHolder inflates quotation_item,
 * and MyHolder looks up its six text views once per row. onBindViewHolder then copies the fields
 * of the quotation at each position into those views as rows are recycled.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.Quotation;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * One quotation request a row: name, phone, e-mail, description, status and date.
 */
public class QuotationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list itself, so
     * the row count follows that list's size.
     */
    List<Quotation> data = Collections.emptyList();

    public QuotationAdapter(Context context, List<Quotation> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.quotation_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        Quotation current = data.get(position);
        myHolder.name.setText(current.q_name);
        myHolder.phone.setText(current.phone);
        myHolder.email.setText(current.email);
        myHolder.description.setText(current.description);
        myHolder.status.setText(current.status);
        myHolder.date.setText(current.q_date);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row, so binding a recycled row needs no further view lookups.
         */
        TextView name, phone, email, description, status, date;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.q_name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            email = (TextView) itemView.findViewById(R.id.email);
            description = (TextView) itemView.findViewById(R.id.description);
            status = (TextView) itemView.findViewById(R.id.status);
            date = (TextView) itemView.findViewById(R.id.q_date);
        }
    }
}
