/*
 * Shows a list of Invoice_product records in a RecyclerView, one item_list row per record. The
 * constructor keeps the caller's list and an inflater built from the context. onCreateViewHolder
 * inflates a row and wraps it in MyHolder, which looks up the row's text views once.
 * onBindViewHolder then copies the name, quantity, price and amount of the record at the bound
 * position into those views. getItemCount reports the list size, so the list passed in must not be
 * null.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.Model.Invoice_product;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

public class InvoiceProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    String disctict;
    LocationManager locationManager;
    /**
     * Starts as an empty immutable list. The constructor replaces it with the caller's list by
     * reference, without copying it, so later changes to that list reach the adapter only after
     * the caller notifies it.
     */
    List<Invoice_product> data = Collections.emptyList();
    Invoice_product current;
    int currentPos = 0;

    public InvoiceProductAdapter(Context context, List<Invoice_product> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent. The parent is still passed so that the row gets the parent's layout parameters.
        View view = inflater.inflate(R.layout.item_list, viewGroup, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        // A local variable that shadows the field of the same name. The field is not assigned
        // here.
        Invoice_product current = data.get(position);
        myHolder.name.setText(current.name);
        myHolder.quantity.setText(current.quantity);
        myHolder.peice.setText(current.price);
        myHolder.amount.setText(current.amount);

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the view lookups for one row, so each bind only sets text instead of searching the
     * row's views again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView name,decr;
        TextView quantity,peice,amount;
        ImageView img;
        Button btn_view;
        public int position;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.name);
            decr = (TextView) itemView.findViewById(R.id.desc);
            quantity = (TextView) itemView.findViewById(R.id.txt_time);
            peice= (TextView) itemView.findViewById(R.id.txtArrow);
            amount= (TextView) itemView.findViewById(R.id.amount);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {

                }
            }
            );

        }


    }
}
