/*
 * Turns a list of Agepayble records into rows of a RecyclerView. onCreateViewHolder inflates
 * agepay_item, and MyHolder looks up that row's seven TextViews once. onBindViewHolder then copies
 * the seven string fields of the record at each position into those views. The adapter keeps the
 * caller's list by reference and does not change it, so whoever edits that list must notify the
 * adapter before the rows will match.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.Agepayble;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * Aged rows: the party, then not yet overdue, 30 days or less, 31 to 60, 61 to 90, 91 or more
 * and the unpaid total.
 */
public class AgePaybleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty default with the caller's list, so a null list passed in
     * would fail on the first getItemCount.
     */
    List<Agepayble> data = Collections.emptyList();
    private Context context;

    public AgePaybleAdapter(Context context, List<Agepayble> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.agepay_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only MyHolder, whatever the viewType.
        MyHolder myHolder = (MyHolder) holder;
        Agepayble current = data.get(position);
        // cname through cname6 map in order onto party and col0 to col5. Reordering either side
        // shifts every column of the row.
        myHolder.party.setText(current.cname);
        myHolder.col0.setText(current.cname1);
        myHolder.col1.setText(current.cname2);
        myHolder.col2.setText(current.cname3);
        myHolder.col3.setText(current.cname4);
        myHolder.col4.setText(current.cname5);
        myHolder.col5.setText(current.cname6);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the seven views once per inflated row, so binding a recycled row does no findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView party;
        TextView col0;
        TextView col1;
        TextView col2;
        TextView col3;
        TextView col4;
        TextView col5;

        public MyHolder(View itemView) {
            super(itemView);
            party = (TextView) itemView.findViewById(R.id.party);
            col0 = (TextView) itemView.findViewById(R.id.col0);
            col1 = (TextView) itemView.findViewById(R.id.col1);
            col2 = (TextView) itemView.findViewById(R.id.col2);
            col3 = (TextView) itemView.findViewById(R.id.col3);
            col4 = (TextView) itemView.findViewById(R.id.col4);
            col5 = (TextView) itemView.findViewById(R.id.col5);
        }
    }
}
