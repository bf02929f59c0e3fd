/*
 * Lists Bill records as rows of vendor name, bill number, date, total and amount due. Tapping a
 * row opens Edit_Bill_Activity with that bill's id. The click listener is attached in
 * onBindViewHolder, so each bind replaces it with one that captures the Bill bound at that moment.
 * Because the adapter is typed on MyHolder, the overridden methods receive the holder without a
 * cast.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Edit_Bill_Activity;
import com.mivetra.sp.Model.Bill;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * BillActivity's rows: vendor, bill number, date, total and amount due. Tapping a row opens the
 * bill in Edit_Bill_Activity with its id in the extra bill_id.
 */
public class BillAdapter extends RecyclerView.Adapter<BillAdapter.MyHolder> {
    private LayoutInflater inflater;
    List<Bill> data = Collections.emptyList();
    private Context context;

    public BillAdapter(Context context, List<Bill> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_bill, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // final so the anonymous listener below can capture it. If the list changes without a
        // notify, a tap still opens the bill that was last bound to this row, not whatever now
        // sits at that index.
        final Bill current = data.get(position);
        holder.name.setText(current.name);
        holder.number.setText(current.number);
        holder.dates.setText(current.dates);
        holder.total.setText(current.total);
        holder.amotdue.setText(current.amotdue);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Edit_Bill_Activity.class);
                // The bill id is the only extra sent, under the key bill_id.
                intent.putExtra("bill_id", current.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, number, dates, total, amotdue;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.vendor_name);
            number = (TextView) itemView.findViewById(R.id.bill_number);
            dates = (TextView) itemView.findViewById(R.id.bill_date);
            total = (TextView) itemView.findViewById(R.id.bill_total);
            amotdue = (TextView) itemView.findViewById(R.id.amount_due);
        }
    }
}
