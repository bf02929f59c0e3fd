/*
 * Lists Reciepts objects in a RecyclerView. Each inflated item_reciept row gets a MyHolder that
 * caches four text views and a click listener, and onBindViewHolder fills the views from the
 * receipt at that position. A click looks the receipt up again by its current adapter position
 * before launching the details screen, using the context kept from the constructor.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.Reciepts;
import com.mivetra.sp.R;
import com.mivetra.sp.Reciepted_Details;

import java.util.Collections;
import java.util.List;

/**
 * Receipt rows: payee, category, payment account and total. A tap on a row opens
 * Reciepted_Details with the receipt id under "id".
 */
public class RecieptsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept, unlike in the display-only adapters, because row clicks start an activity from it.
     */
    private Context context;
    private LayoutInflater inflater;
    List<Reciepts> data = Collections.emptyList();

    public RecieptsAdapter(Context context, List<Reciepts> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_reciept, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        Reciepts current = data.get(position);
        myHolder.name.setText(current.name);
        myHolder.actname.setText(current.actname);
        // payamt goes into the view with id payment_account, just as actname went into category.
        myHolder.payamt.setText(current.payamt);
        myHolder.total.setText(current.total);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, actname, payamt, total;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.payee);
            actname = (TextView) itemView.findViewById(R.id.category);
            payamt = (TextView) itemView.findViewById(R.id.payment_account);
            total = (TextView) itemView.findViewById(R.id.total);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time rather than captured at bind time, so the id matches
                    // whatever receipt now sits in this row. NO_POSITION means the row has no
                    // current place in the data, such as while it is being removed, and the click
                    // is dropped instead of calling get with -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Reciepts reciepts = data.get(pos);
                    Intent intent = new Intent(context, Reciepted_Details.class);
                    intent.putExtra("id", reciepts.getid());
                    context.startActivity(intent);
                }
            });
        }
    }
}
