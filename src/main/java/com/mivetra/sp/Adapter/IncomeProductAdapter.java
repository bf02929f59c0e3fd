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
        View view = inflater.inflate(R.layout.income_product_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        IncomeProduct current = data.get(position);
        myHolder.name.setText(current.name);
        myHolder.all.setText(current.allincome);
        myHolder.paid.setText(current.paidincome);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView all;
        TextView paid;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            all = (TextView) itemView.findViewById(R.id.all);
            paid = (TextView) itemView.findViewById(R.id.paid);
        }
    }
}
