/*
 * Lists Items rows in a RecyclerView and deletes one from the database when its delete button is
 * tapped. onCreateViewHolder inflates listview_item, onBindViewHolder fills one row's text views
 * from the Items at that position, and each ViewHolder wires its own button. A tap finds the row's
 * Items by adapter position, parses its id to an int, passes it to Controllerdb.delete1, then
 * calls displayData() on the context, which must be an Edit_Service_Invoices.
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

import com.mivetra.sp.Edit_Service_Invoices;
import com.mivetra.sp.Model.Items;
import com.mivetra.sp.R;
import com.mivetra.sp.SqllightDb.Controllerdb;

import java.util.Collections;
import java.util.List;

public class CustomAdapter4 extends RecyclerView.Adapter<CustomAdapter4.ViewHolder> {

    /**
     * Refers to the caller's own list rather than a copy; getItemCount and both position lookups
     * read it, and a null list fails in data.size().
     */
    List<Items> data = Collections.emptyList();
    SQLiteDatabase database;
    public LayoutInflater inflater;
    Items current;
    int currentPos = 0;
    int numtest;
    public Context context;

    public CustomAdapter4(Context context, List<Items> data) {
        this.context =context;
        inflater = LayoutInflater.from(context);
        this.data = data;

    }

    @Override
    public CustomAdapter4.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
        return new CustomAdapter4.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomAdapter4.ViewHolder holder, int position) {
        try {
            Items product = data.get(position);

            holder.name.setText(product.product_name);
            holder.descr.setText(product.name);
            holder.qty.setText(product.qty);
            holder.product_id.setText(product.product_id);
            // price is an int rendered as decimal text, so 99 shows "99"; an exception anywhere
            // here is printed and can leave a recycled row showing a mix of old and new values.
            holder.prize.setText(Integer.toString(product.price));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView product_id, name, descr, qty, prize, product_name, total, qt2, p_total;
        ImageButton btn_delete, imgbutton, delete;
        /**
         * Field initializers run before the constructor body, so this reads the adapter's context,
         * which the adapter constructor has already set; each holder owns a separate Controllerdb.
         */
        Controllerdb controldb = new Controllerdb(context);

        public ViewHolder(View itemView) {
            super(itemView);
            this.product_id = (TextView) itemView.findViewById(R.id.productid);
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.descr = (TextView) itemView.findViewById(R.id.descr);
            this.qty = (TextView) itemView.findViewById(R.id.qua);
            this.prize = (TextView) itemView.findViewById(R.id.txt_rs);
            this.btn_delete = (ImageButton) itemView.findViewById(R.id.delete);



            this.btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition can be NO_POSITION (-1) while the layout is updating;
                        // such taps are ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Because the listener is created once per holder, the row is resolved
                        // when tapped: with four rows, tapping the last gives position 3, and an
                        // id of "8" sends 8 to delete1.
                        Items student = data.get(position);
                        // A non-numeric id throws NumberFormatException before delete1 runs; a
                        // context of another type throws ClassCastException after it. Either is
                        // printed, and this adapter leaves data unchanged.
                        controldb.delete1(Integer.parseInt(student.id));
                        ((Edit_Service_Invoices) context).displayData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
