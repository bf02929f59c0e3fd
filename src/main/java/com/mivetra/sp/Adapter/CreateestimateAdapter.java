/*
 * Shows Items records as line rows of product name, description, quantity, product id and price,
 * each with a delete button. On click, the button reads the row's item, parses its id as an int
 * and hands the number to removeLine. removeLine deletes through Controllerdb and then calls
 * displayData on the host, so the context passed in must be a CreateEstimatesActivity.
 * CustomAdapter1 overrides only removeLine to use another Controllerdb method and host, keeping
 * binding and click handling here.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivetra.sp.Model.Items;
import com.mivetra.sp.CreateEstimatesActivity;
import com.mivetra.sp.R;
import com.mivetra.sp.SqllightDb.Controllerdb;

import java.util.List;

/**
 * Lists the lines staged in UserDetails; a row's delete removes it there and has the host
 * screen (which has displayData) show its lines again.
 */
public class CreateestimateAdapter extends RecyclerView.Adapter<CreateestimateAdapter.ViewHolder> {

    /**
     * Held by reference; the adapter itself never removes from it, and rows change only when the
     * host reloads.
     */
    List<Items> data;
    public Context context;

    public CreateestimateAdapter(Context context, List<Items> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Items product = data.get(position);
        holder.name.setText(product.product_name);
        holder.descr.setText(product.name);
        holder.qty.setText(product.qty);
        holder.product_id.setText(product.product_id);
        // price is an int, so it goes through Integer.toString. Handing the int straight to
        // setText would be read as a string resource id.
        holder.prize.setText(Integer.toString(product.price));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Removes the staged line and shows the host's lines again; CustomAdapter1 does it for invoices. */
    protected void removeLine(Controllerdb controldb, int id) {
        // The database delete runs before displayData, so the host rebuilds its rows after the
        // line is gone. The cast below throws if the context is another type, and the click
        // handler's catch absorbs that.
        controldb.delete(id);
        ((CreateEstimatesActivity) context).displayData();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView product_id, name, descr, qty, prize;
        ImageButton btn_delete;
        /**
         * One Controllerdb per holder, built from the adapter's context when the holder is
         * created, and reused for every delete on that row.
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
                        int pos = getAdapterPosition();
                        // Guards data.get against -1 while the row is being removed or relaid.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Items student = data.get(pos);
                        // id is a String. parseInt throws NumberFormatException for null or
                        // non-numeric text, and the catch below takes it.
                        removeLine(controldb, Integer.parseInt(student.id));
                    } catch (Exception e) {
                        // Any failure, including the cast in removeLine, only prints a stack
                        // trace. The row stays as it was and no message is shown.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
