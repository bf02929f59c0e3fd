/*
 * Binds Invoice objects to recurring_item rows and routes taps to two screens chosen by the
 * caller. The constructor takes the activity classes for the row tap and for the edit button. Each
 * ViewHolder wires its listeners once when created, and they look up the invoice by the holder's
 * current adapter position, so a recycled holder always sends the id of the invoice it shows now.
 * Both screens receive that id under the extra invoice_id.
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

import com.mivetra.sp.Model.Invoice;
import com.mivetra.sp.R;

import java.util.List;

/**
 * Rows of RecurringActivity and ProductRecuuringActivity: customer, date, term, due date, total
 * and status. A row opens the details screen, where there is one, and its edit button the edit
 * screen (extra invoice_id).
 */
public class RecurringAdapter extends RecyclerView.Adapter<RecurringAdapter.ViewHolder> {

    List<Invoice> data;
    Context context;
    /** The screens a row (none for product rows) and its edit button open. */
    private final Class<?> details, edit;

    public RecurringAdapter(Context context, List<Invoice> data, Class<?> details, Class<?> edit) {
        this.context = context;
        this.data = data;
        this.details = details;
        this.edit = edit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the stored context is used only to start the target
        // screens.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recurring_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Invoice invoice = data.get(position);
        // The fields map one to one onto the six columns: tarikh to date, dou to term, dou_date to
        // due date and paise to amount.
        holder.name.setText(invoice.name);
        holder.date.setText(invoice.tarikh);
        holder.term.setText(invoice.dou);
        holder.due_date.setText(invoice.dou_date);
        holder.amount.setText(invoice.paise);
        holder.status.setText(invoice.status);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, date, term, due_date, amount, status;
        ImageButton btn_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            term = (TextView) itemView.findViewById(R.id.term);
            due_date = (TextView) itemView.findViewById(R.id.due_date);
            amount = (TextView) itemView.findViewById(R.id.amount);
            status = (TextView) itemView.findViewById(R.id.status);
            btn_edit = (ImageButton) itemView.findViewById(R.id.btn_edit);
            // With a null details class the row itself gets no click listener, so only the edit
            // button reacts.
            if (details != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        // NO_POSITION means the row is not bound to a current item, such as during
                        // a removal, so the tap does nothing rather than calling get with -1.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent intent = new Intent(context, details);
                        intent.putExtra("invoice_id", data.get(pos).id);
                        context.startActivity(intent);
                    }
                });
            }
            // Set whether or not details is present, so every row can open the edit screen.
            btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, edit);
                    intent.putExtra("invoice_id", data.get(pos).id);
                    context.startActivity(intent);
                }
            });
        }
    }
}
