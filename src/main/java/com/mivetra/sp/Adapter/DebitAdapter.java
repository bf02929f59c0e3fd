/*
 * Shows a list of Credit records in rows from debitlist, copying each record's name, rs, dates,
 * credits, refund and refund_date fields into six text views. onCreateViewHolder inflates a row
 * with the inflater built from the constructor's context and wraps it in MyHolder, whose
 * constructor finds the views once. onBindViewHolder casts back to MyHolder and fills those views
 * for the given position. The list passed in is kept by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.Model.Appointment;
import com.mivetra.sp.Model.Credit;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

public class DebitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten by the constructor argument; a null list makes getItemCount throw
     * NullPointerException.
     */
    List<Credit> data = Collections.emptyList();
    Appointment current;
    int currentPos = 0;
    String disctict;
    LocationManager locationManager;


    public DebitAdapter(Context context, List<Credit> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.debitlist, parent, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast always succeeds because onCreateViewHolder creates only MyHolder instances.
        MyHolder myHolder = (MyHolder) holder;
        Credit current = data.get(position);
        myHolder.tv1.setText(current.name);
        myHolder.tv2.setText(current.rs);
        myHolder.tv3.setText(current.dates);
        myHolder.tv4.setText(current.credits);
        myHolder.refund.setText(current.refund);
        myHolder.redund_date.setText(current.refund_date);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView img;
        public int position;
        TextView tv1,tv2,tv3,tv4,tv5;
        TextView allow1,added1;
        Button btn_view;
        TextView refund,redund_date;
        public MyHolder(View itemView) {
            super(itemView);
            // tv1 shows name in sname, tv2 shows rs in rs, tv3 shows dates in id2 and tv4 shows
            // credits in rs1.
            tv1=(TextView)itemView.findViewById(R.id.sname);
            tv2=(TextView)itemView.findViewById(R.id.rs);
            tv3=(TextView)itemView.findViewById(R.id.id2);
            tv4=(TextView)itemView.findViewById(R.id.rs1);
            // The refund amount and refund date go into their own views, filled from the refund
            // and refund_date fields.
            refund = (TextView)itemView.findViewById(R.id.refund);
            redund_date = (TextView)itemView.findViewById(R.id.refunddate);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }


    }
}
