/*
 * Binds Invoice records to product_invoice_item rows, filling the same six fields as the
 * service-invoice list, and opens the edit screen on a tap. The ViewHolder looks up its TextViews
 * and attaches one click listener when the row is inflated. onBindViewHolder only refreshes the
 * text, so the listener keeps working after a holder is recycled. A tap starts
 * Edit_Product_invoices with the tapped invoice's id under the key "invoice_id".
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Edit_Product_invoices;
import com.mivetra.sp.Model.Invoice;
import com.mivetra.sp.R;

import java.util.List;

/**
 * Rows of Product_Invoice: customer, number, date, total, amount due and status. A row opens the
 * invoice on the edit screen.
 */
public class ProductInvoiceAdapter extends RecyclerView.Adapter<ProductInvoiceAdapter.ViewHolder> {

    List<Invoice> data;
    Context context;

    public ProductInvoiceAdapter(Context context, List<Invoice> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.product_invoice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Invoice invoice = data.get(position);
        holder.name.setText(invoice.name);
        holder.number.setText(invoice.id);
        holder.date.setText(invoice.tarikh);
        holder.amount.setText(invoice.paise);
        holder.due.setText(invoice.amout_dou);
        holder.status.setText(invoice.status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, number, date, amount, due, status;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtname);
            number = itemView.findViewById(R.id.txt_number);
            date = itemView.findViewById(R.id.txt_date);
            amount = itemView.findViewById(R.id.txt_amount);
            due = itemView.findViewById(R.id.txt_due);
            status = itemView.findViewById(R.id.status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped rather than captured at bind time, since a
                    // holder is reused for other rows. NO_POSITION means the row is being removed
                    // or not yet laid out, and the early return keeps data.get from receiving -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, Edit_Product_invoices.class);
                    intent.putExtra("invoice_id", data.get(pos).id);
                    context.startActivity(intent);
                }
            });
        }
    }
}
