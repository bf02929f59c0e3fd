/*
 * Binds PurchanseReport records into two-column cashflow_item rows: the category name and the
 * price. The list is held by reference and is only read, so changes to it must be followed by a
 * notify call.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.PurchanseReport;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * Purchase rows of the cash-flow details: category and amount spent.
 */
public class CashflowAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Replaced in the constructor; it must not be null there, because getItemCount reads its size.
     */
    List<PurchanseReport> data = Collections.emptyList();
    private Context context;

    public CashflowAdpater(Context context, List<PurchanseReport> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cashflow_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        PurchanseReport current = data.get(position);
        myHolder.category.setText(current.category_name);
        // price is shown as stored, with no number formatting or currency added here.
        myHolder.amount.setText(current.price);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView category;
        TextView amount;

        public MyHolder(View itemView) {
            super(itemView);
            category = (TextView) itemView.findViewById(R.id.category);
            amount = (TextView) itemView.findViewById(R.id.amount);
        }
    }
}
