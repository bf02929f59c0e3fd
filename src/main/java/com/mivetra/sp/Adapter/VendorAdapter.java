/*
 * Displays vendors, stored as Customer objects, in item_vendor rows. MyHolder finds the name,
 * e-mail and mobile views once per inflated row, and onBindViewHolder copies c_name, email and
 * mobile into them. Rows have no click handling.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.Customer;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

/**
 * VendorActivity's rows: vendor name, e-mail and mobile.
 */
public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.MyHolder> {
    private LayoutInflater inflater;
    /**
     * Replaced by the caller's list in the constructor; getItemCount and binding both read that
     * list directly.
     */
    List<Customer> data = Collections.emptyList();

    public VendorAdapter(Context context, List<Customer> data) {
        inflater = LayoutInflater.from(context);
        // The list is held as given, not copied, so a null list makes getItemCount throw.
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_vendor, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Customer current = data.get(position);
        holder.name.setText(current.c_name);
        holder.email.setText(current.email);
        holder.mobile.setText(current.mobile);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name, email, mobile;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.vendor_name);
            email = (TextView) itemView.findViewById(R.id.vendor_email);
            mobile = (TextView) itemView.findViewById(R.id.vendor_mobile);
        }
    }
}
