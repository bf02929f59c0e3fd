/*
 * Shows Invoice records in a RecyclerView and turns taps into screen changes. onBindViewHolder
 * fills six TextViews from the record at a position. The ViewHolder constructor finds those views
 * and sets two click listeners once, and the listeners read the holder's current adapter position
 * when tapped. A row tap starts InvoiceDatislActivity with the invoice id and the e-mail from
 * getEmail(). A tap on the edit button starts Edit_Service_Invoices with only the id. The stored
 * context both inflates rows and starts those activities.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivetra.sp.Edit_Service_Invoices;
import com.mivetra.sp.InvoiceDatislActivity;
import com.mivetra.sp.Model.Invoice;
import com.mivetra.sp.R;

import java.util.List;

/**
 * Rows of InvoiceActivity: customer, number, date, total, amount due and status. A row opens the
 * invoice's details (with the customer's e-mail for sending); its edit button the edit screen.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> {

    List<Invoice> data;
    Context context;

    public InvoiceAdapter(Context context, List<Invoice> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.invoice_item, parent, false));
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
        ImageButton edit;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtname);
            number = itemView.findViewById(R.id.txt_number);
            date = itemView.findViewById(R.id.txt_date);
            amount = itemView.findViewById(R.id.txt_amount);
            due = itemView.findViewById(R.id.txt_due);
            status = itemView.findViewById(R.id.status);
            edit = itemView.findViewById(R.id.btnEdit);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not at bind time, so a recycled holder
                    // acts on the row it shows now. NO_POSITION comes back while the item is being
                    // removed or a change is waiting for layout, and returning then keeps data.get
                    // from getting -1.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Invoice invoice = data.get(pos);
                    Intent intent = new Intent(context, InvoiceDatislActivity.class);
                    // The detail screen reads these two extras by the keys "invoice_id" and
                    // "c_email", so the keys here and there must match.
                    intent.putExtra("invoice_id", invoice.id);
                    intent.putExtra("c_email", invoice.getEmail());
                    context.startActivity(intent);
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same stale-position guard as the row listener.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, Edit_Service_Invoices.class);
                    intent.putExtra("invoice_id", data.get(pos).id);
                    context.startActivity(intent);
                }
            });
        }
    }
}
