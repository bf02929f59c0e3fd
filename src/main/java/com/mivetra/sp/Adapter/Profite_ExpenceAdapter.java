/*
 * Lists Profite_Expence records in a RecyclerView, one profite_expence_item row each, showing the
 * category_name and amount fields. onCreateViewHolder inflates a row and wraps it in MyHolder,
 * which finds the two TextViews once. onBindViewHolder casts the generic holder back to MyHolder
 * and fills it from the record at that position.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.Profite_Expence;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * Expense rows of the profit-and-loss report: category and amount.
 */
public class Profite_ExpenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    List<Profite_Expence> data = Collections.emptyList();
    private Context context;

    public Profite_ExpenceAdapter(Context context, List<Profite_Expence> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.profite_expence_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast cannot fail because onCreateViewHolder never returns any other holder type.
        MyHolder myHolder = (MyHolder) holder;
        Profite_Expence current = data.get(position);
        myHolder.category.setText(current.category_name);
        myHolder.amount.setText(current.amount);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw, because the constructor replaces
        // the empty default.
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
