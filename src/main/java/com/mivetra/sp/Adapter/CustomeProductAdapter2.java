/*
 * Shows ItemProduct records in RecyclerView rows inflated from listview_item, and lets a row's
 * record be deleted from the local database. onCreateViewHolder builds a ViewHolder that finds the
 * row's text views and wires its delete button, and onBindViewHolder fills those views from the
 * item at the given position. A delete tap reads the item at the holder's current position, parses
 * its id to an int, passes it to Controllerdb.delete5, then calls displayData on the context cast
 * to CreateProductRecurring. The adapter never edits its own list or notifies itself, so any
 * refresh after a delete comes from displayData.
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

import com.mivetra.sp.CreateProductRecurring;
import com.mivetra.sp.Model.ItemProduct;
import com.mivetra.sp.Model.Items;
import com.mivetra.sp.R;
import com.mivetra.sp.SqllightDb.Controllerdb;

import java.util.Collections;
import java.util.List;

public class CustomeProductAdapter2 extends RecyclerView.Adapter<CustomeProductAdapter2.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    Items current;
    /**
     * Replaced by the constructor argument; because it is kept by reference, getItemCount throws
     * NullPointerException if null was passed in.
     */
    List<ItemProduct> data = Collections.emptyList();

    int currentPos = 0;
    int numtest;
    SQLiteDatabase database;

    public CustomeProductAdapter2(Context context, List<ItemProduct> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public CustomeProductAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void onBindViewHolder(CustomeProductAdapter2.ViewHolder holder, final int position) {
        try {

            // Any exception here, such as an out-of-range position, is only printed, so the
            // recycled row keeps whatever text it showed before.
            ItemProduct current = data.get(position);
            holder.name.setText(current.product_name);
            holder.descr.setText(current.name);
            holder.qty.setText(current.qty);
            holder.product_id.setText(current.product_id);
            // price is converted with Integer.toString because TextView.setText(int) would treat
            // the number as a string resource id.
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
         * The field initializer runs before the constructor body and reaches the adapter's context
         * through the inner-class link, so each holder gets its own Controllerdb.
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
                        // getAdapterPosition can return -1 while the layout is pending; such taps
                        // are ignored.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final ItemProduct current = data.get(adapterPosition);
                        // A non-numeric id makes parseInt throw NumberFormatException; the catch
                        // prints it, nothing is deleted and displayData is not called.
                        controldb.delete5(Integer.parseInt(current.id));
                        ((CreateProductRecurring) context).displayData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }


}
