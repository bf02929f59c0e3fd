/*
 * Binds Credit records into credit_item rows of four text fields: plan name, amount, date and
 * credits. It has no click handling, and the list is only read, so callers must notify after
 * changing it.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.Credit;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * Shows the plans bought: plan name, amount paid, start date and credits added.
 */
public class CreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    List<Credit> data = Collections.emptyList();

    /**
     * No Context is kept; the inflater built from it is all this adapter needs.
     */
    public CreditAdapter(Context context, List<Credit> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.credit_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        Credit current = data.get(position);
        // tv1 to tv4 get name, rs, dates and credits in that order. In credit_item their ids are
        // sname, rs, id2 and rs1.
        myHolder.tv1.setText(current.name);
        myHolder.tv2.setText(current.rs);
        myHolder.tv3.setText(current.dates);
        myHolder.tv4.setText(current.credits);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv1, tv2, tv3, tv4;

        public MyHolder(View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.sname);
            tv2 = (TextView) itemView.findViewById(R.id.rs);
            tv3 = (TextView) itemView.findViewById(R.id.id2);
            tv4 = (TextView) itemView.findViewById(R.id.rs1);
        }
    }
}
