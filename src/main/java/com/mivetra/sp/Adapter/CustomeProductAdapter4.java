/*
 * Lists ItemProduct records in rows from listview_item and removes a record from the local
 * database when its delete button is tapped. onCreateViewHolder inflates a row and wraps it in a
 * ViewHolder, whose constructor finds the text views and sets the delete listener;
 * onBindViewHolder copies the item at each position into those views. A delete takes the item at
 * the holder's current adapter position, parses its id for Controllerdb.delete4, then calls
 * displayData on the context cast to Edit_Product_invoices. Because this adapter leaves its list
 * unchanged, a refresh after deleting relies on displayData.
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

import com.mivetra.sp.Edit_Product_invoices;
import com.mivetra.sp.Model.ItemProduct;
import com.mivetra.sp.Model.Items;
import com.mivetra.sp.R;
import com.mivetra.sp.SqllightDb.Controllerdb;

import java.util.Collections;
import java.util.List;

public class CustomeProductAdapter4 extends RecyclerView.Adapter<CustomeProductAdapter4.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    Items current;
    /**
     * Replaced in the constructor by the caller's list, held by reference; passing null makes
     * getItemCount throw NullPointerException.
     */
    List<ItemProduct> data = Collections.emptyList();

    int currentPos = 0;
    int numtest;
    SQLiteDatabase database;


    public CustomeProductAdapter4(Context context, List<ItemProduct> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public CustomeProductAdapter4.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(CustomeProductAdapter4.ViewHolder holder, final int position) {
        try {

            // A failure while binding is printed and swallowed, so the recycled row still shows
            // the text of the item it held before.
            ItemProduct current = data.get(position);
            holder.name.setText(current.product_name);
            holder.descr.setText(current.name);
            holder.qty.setText(current.qty);
            holder.product_id.setText(current.product_id);
            // The int price goes through Integer.toString since TextView.setText(int) expects a
            // string resource id.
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
         * Initialized before the ViewHolder constructor body, through the adapter's context
         * reached via the inner-class link, giving each holder its own Controllerdb.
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
                        // While layout is pending the position may be -1; such taps are ignored.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final ItemProduct current = data.get(adapterPosition);
                        // A non-numeric id throws NumberFormatException in parseInt; the catch
                        // prints it and skips both the delete and displayData.
                        controldb.delete4(Integer.parseInt(current.id));
                        ((Edit_Product_invoices) context).displayData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }


}
