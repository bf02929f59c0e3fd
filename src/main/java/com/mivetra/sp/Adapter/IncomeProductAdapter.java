/*
 * Feeds a RecyclerView from a list of IncomeProduct records, one row per record showing customer
 * name, total income and paid income. onCreateViewHolder inflates the row and wraps it in
 * MyHolder, which finds its three TextViews once. onBindViewHolder then copies the record at the
 * given position into them. The list is kept by reference, so changes to it appear only after the
 * owner calls one of the adapter's notify methods.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.IncomeProduct;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * Income-by-customer rows: customer, all income and paid income.
 */
public class IncomeProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    List<IncomeProduct> data = Collections.emptyList();
    private Context context;

    public IncomeProductAdapter(Context context, List<IncomeProduct> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.income_product_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail because onCreateViewHolder only ever returns MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        IncomeProduct current = data.get(position);
        myHolder.customer.setText(current.name);
        myHolder.all_income.setText(current.allincome);
        myHolder.paid_income.setText(current.paidincome);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView customer;
        TextView all_income;
        TextView paid_income;

        public MyHolder(View itemView) {
            super(itemView);
            customer = (TextView) itemView.findViewById(R.id.customer);
            all_income = (TextView) itemView.findViewById(R.id.all_income);
            paid_income = (TextView) itemView.findViewById(R.id.paid_income);
        }
    }
}
