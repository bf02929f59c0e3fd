/*
 * Shows Items records as line rows with a delete button, using the same listview_item layout and
 * binding as CreateestimateAdapter. On click, the handler reads the row's item at that moment,
 * deletes it through a Controllerdb made for that click, and asks the host CreateEstimatesActivity
 * to redisplay through displayData. This needs every item id to parse as an int and the context to
 * be a CreateEstimatesActivity; any exception from either leaves the click handler unhandled.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivetra.sp.CreateEstimatesActivity;
import com.mivetra.sp.Model.Items;
import com.mivetra.sp.R;
import com.mivetra.sp.SqllightDb.Controllerdb;

import java.util.List;

/**
 * The service lines of CreateEstimatesActivity (table UserDetails); a row's delete button removes
 * it and the host shows its lines again.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    List<Items> data;
    public Context context;

    public CustomAdapter(Context context, List<Items> data) {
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
        Items item = data.get(position);
        holder.name.setText(item.product_name);
        holder.descr.setText(item.name);
        holder.qty.setText(item.qty);
        holder.product_id.setText(item.product_id);
        // Integer.toString keeps the int price from being taken as a resource id by setText.
        holder.prize.setText(Integer.toString(item.price));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView product_id, name, descr, qty, prize;
        ImageButton btn_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            product_id = (TextView) itemView.findViewById(R.id.productid);
            name = (TextView) itemView.findViewById(R.id.name);
            descr = (TextView) itemView.findViewById(R.id.descr);
            qty = (TextView) itemView.findViewById(R.id.qua);
            prize = (TextView) itemView.findViewById(R.id.txt_rs);
            btn_delete = (ImageButton) itemView.findViewById(R.id.delete);
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // Stops data.get(-1) when the row is already being removed.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Items item = data.get(pos);
                    // A new Controllerdb is built on each click. The delete comes before
                    // displayData, so the host redraws without the removed line; nothing here
                    // changes data itself.
                    new Controllerdb(context).delete(Integer.parseInt(item.id));
                    ((CreateEstimatesActivity) context).displayData();
                }
            });
        }
    }
}
