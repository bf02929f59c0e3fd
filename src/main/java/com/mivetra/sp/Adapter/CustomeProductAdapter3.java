/*
 * Shows ItemProduct records in listview_item rows and lets a row be removed from the local
 * database. The constructor keeps the context and list, onCreateViewHolder makes a ViewHolder that
 * finds the text views and hooks up the delete button, and onBindViewHolder writes the product
 * name, name, qty, product id and price of one position into them. On a delete tap the holder
 * takes the item at its current adapter position, parses its id as an int for
 * Controllerdb.delete3, then casts the context to Edit_Product_Estimate and calls displayData. The
 * list held here is never changed after a delete, so refreshing the rows depends on displayData.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivetra.sp.Edit_Product_Estimate;
import com.mivetra.sp.Model.ItemProduct;
import com.mivetra.sp.Model.Items;
import com.mivetra.sp.R;
import com.mivetra.sp.SqllightDb.Controllerdb;

import java.util.Collections;
import java.util.List;

public class CustomeProductAdapter3 extends RecyclerView.Adapter<CustomeProductAdapter3.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    Items current;
    /**
     * Overwritten by the constructor with the caller's list, shared by reference; a null argument
     * makes getItemCount throw NullPointerException.
     */
    List<ItemProduct> data = Collections.emptyList();

    int currentPos = 0;
    int numtest;
    SQLiteDatabase database;


    public CustomeProductAdapter3(Context context, List<ItemProduct> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public CustomeProductAdapter3.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(CustomeProductAdapter3.ViewHolder holder, final int position) {
        try {

            // Errors during binding are caught and printed, which leaves a recycled row showing
            // its previous item's text.
            ItemProduct current = data.get(position);
            holder.name.setText(current.product_name);
            holder.descr.setText(current.name);
            holder.qty.setText(current.qty);
            holder.product_id.setText(current.product_id);
            // Integer.toString keeps the int price from being read as a resource id by
            // TextView.setText(int).
            holder.prize.setText(Integer.toString(current.price));



        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {

        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView qt2;
        TextView product_name;
        ImageButton delete;
        ImageButton imgbutton;
        TextView p_total, product_id, name, descr, qty,prize, total;
        /**
         * Runs before the constructor body, using the adapter's context through the inner-class
         * reference, so every holder has a separate Controllerdb.
         */
        Controllerdb controldb = new Controllerdb(context);
        ImageButton btn_delete;

        public ViewHolder(View itemView1) {
            super(itemView1);
            product_id = (TextView) itemView1.findViewById(R.id.productid);
            name = (TextView) itemView1.findViewById(R.id.name);
            descr = (TextView) itemView1.findViewById(R.id.descr);
            qty = (TextView) itemView1.findViewById(R.id.qua);
            prize = (TextView) itemView1.findViewById(R.id.txt_rs);
            btn_delete = (ImageButton) itemView1.findViewById(R.id.delete);



            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position can be -1 during layout changes; such taps are ignored.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final ItemProduct current = data.get(adapterPosition);
                        // If the id is not numeric, parseInt throws NumberFormatException, the
                        // catch prints it, and neither the delete nor displayData runs.
                        controldb.delete3(Integer.parseInt(current.id));
                        ((Edit_Product_Estimate) context).displayData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }


}
