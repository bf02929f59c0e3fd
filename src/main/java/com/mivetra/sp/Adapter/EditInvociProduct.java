/*
 * Binds ProductEstimate records into item_list rows of name, quantity, price and amount. The rows
 * have no click handling, so the list is shown read-only. The list is held by reference, and the
 * caller must notify after changing it.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetra.sp.Model.ProductEstimate;
import com.mivetra.sp.R;

import java.util.List;

/**
 * Shows the saved lines of a document being edited (name, quantity, price, tax amount); the rows
 * are read-only, because the host builds its request strings from the list once.
 */
public class EditInvociProduct extends RecyclerView.Adapter<EditInvociProduct.ViewHolder> {

    List<ProductEstimate> data;
    LayoutInflater inflater;

    public EditInvociProduct(Context context, List<ProductEstimate> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductEstimate current = data.get(position);
        holder.name.setText(current.name);
        holder.quantity.setText(current.quantity);
        // price is an int and goes through Integer.toString, so setText does not treat it as a
        // resource id.
        holder.price.setText(Integer.toString(current.price));
        holder.amount.setText(current.amount);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, quantity, price, amount;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            // Quantity and price go into the views with ids txt_time and txtArrow, which do not
            // match the field names.
            quantity = (TextView) itemView.findViewById(R.id.txt_time);
            price = (TextView) itemView.findViewById(R.id.txtArrow);
            amount = (TextView) itemView.findViewById(R.id.amount);
        }
    }
}
