/*
 * Lists credit plans from Credits records and starts checkout when the join button on a plan is
 * tapped. onBindViewHolder writes the plan name, price and limits. It then shows a discount only
 * when the plan's status is "active": a percentage discount is marked "%", an amount discount
 * "Rs", the original price appears struck through, and the off label becomes visible. Otherwise
 * those views are cleared and hidden. MyHolder sets the strike-through once per row and wires the
 * button to send the plan's id, price, limit and credits to ChekOut_Activity.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.ChekOut_Activity;
import com.mivetra.sp.Constance.AppPreference;
import com.mivetra.sp.Fragment.User_details;
import com.mivetra.sp.Lead_Activity;
import com.mivetra.sp.Model.Credits;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    /**
     * merchant_id is filled in each time a holder is created. It is shared by all rows, so every
     * row writes the same stored preference into it.
     */
    String disctict,merchant_id;
    LocationManager locationManager;
    List<Credits> data = Collections.emptyList();
    Credits current;
    int currentPos = 0;
    Lead_Activity lead_activity;
    User_details user_details;
    Map<String, String> params = new HashMap<>();

    public PlanesAdapter(Context context, List<Credits> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.plan_item_item, viewGroup, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        // A local variable that shadows the current field, which binding does not assign.
        Credits current = data.get(position);
        myHolder.name.setText(current.plan_name);
        myHolder.res.setText(current.price);
        myHolder.planes.setText(current.limits);
        // The views that show discounts are hidden and cleared when the plan has no active
        // discount, so a recycled row does not keep an earlier plan's off label and old price.
        if (current.discount_type.equalsIgnoreCase("percentage") && current.status.equalsIgnoreCase("active")) {
            myHolder.dtype.setText("%");
            myHolder.act_price.setText(current.actual_price);
            myHolder.off.setVisibility(View.VISIBLE);
        } else if (current.discount_type.equalsIgnoreCase("amount") && current.status.equalsIgnoreCase("active")) {
            myHolder.act_price.setText(current.actual_price);
            myHolder.off.setVisibility(View.VISIBLE);
            myHolder.dtype.setText("Rs");
        } else {
            myHolder.dtype.setText("");
            myHolder.act_price.setText("");
            myHolder.off.setVisibility(View.GONE);
        }
        // The server sends the text "null" for no discount, so the value is compared as a string;
        // dvalue is cleared otherwise so it does not keep old text.
        if (!current.discount_value.equalsIgnoreCase("null") && current.status.equalsIgnoreCase("active")) {
            myHolder.dvalue.setText(current.discount_value);
        } else {
            myHolder.dvalue.setText("");
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView res, planes, dtype, dvalue, off, act_price;
        ImageView img;
        Button btn_view;
        public int position;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.name);
            res = (TextView) itemView.findViewById(R.id.txr);
            planes = (TextView) itemView.findViewById(R.id.crd);
            dtype = (TextView) itemView.findViewById(R.id.dvalue);
            dvalue = (TextView) itemView.findViewById(R.id.dtype);
            off = (TextView) itemView.findViewById(R.id.off);
            act_price = (TextView) itemView.findViewById(R.id.act_price);
            btn_view = (Button) itemView.findViewById(R.id.btnJoin);
            // Read from AppPreference on each holder creation, not on each bind, so a value
            // changed while the list is on screen reaches only rows created afterwards.
            merchant_id = AppPreference.getInstance(context).getData("merchant_id");
            // The flag is ORed onto the existing paint flags once when the holder is created.
            // Binding only replaces the text, so every price later shown in this view stays struck
            // through.
            act_price.setPaintFlags(act_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            btn_view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Can be -1 during list updates; the tap is ignored then.
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The plan is read at click time, so the extras belong to the row's current
                    // position even if the list changed after the row was bound.
                    final Credits current = data.get(position);
                    Intent in = new Intent(context, ChekOut_Activity.class);
                    in.putExtra("plan_id", current.getId());
                    in.putExtra("price", current.getPrice());
                    // The limit and credits are read directly from the fields, while the id and
                    // price go through getters. ChekOut_Activity receives all four under these
                    // keys.
                    in.putExtra("credit_limit", current.limits);
                    in.putExtra("credit", current.credits);

                    context.startActivity(in);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        }
            );
        }


    }
}
