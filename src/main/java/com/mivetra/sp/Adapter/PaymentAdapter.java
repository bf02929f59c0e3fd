/*
 * Binds ReciewPayment records to payment_item rows showing each record's pay_amount, pay_method
 * and record fields. The ViewHolder finds its three TextViews once when a row is inflated, and
 * onBindViewHolder copies the record at the requested position into them. Rows have no click
 * handling.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.ReciewPayment;
import com.mivetra.sp.R;

import java.util.List;

/**
 * Rows of the payments screen: amount, the account it went into, and when it was paid.
 */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {

    List<ReciewPayment> data;
    LayoutInflater inflater;

    public PaymentAdapter(Context context, List<ReciewPayment> data) {
        // Only the inflater is kept from the context. The list is stored by reference, so the
        // owner must call a notify method after changing it.
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.payment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReciewPayment payment = data.get(position);
        holder.amount.setText(payment.pay_amount);
        holder.method.setText(payment.pay_method);
        holder.record.setText(payment.record);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView amount, method, record;

        public ViewHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.txt_amount);
            method = itemView.findViewById(R.id.txt_method);
            record = itemView.findViewById(R.id.txt_record);
        }
    }
}
