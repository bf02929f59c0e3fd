/*
 * Lists SaleTax entries as rows of the salex_taxt_item layout, each row giving a name followed by
 * seven tax figures. Binding copies each figure into its own TextView and replaces the text
 * "null", in any letter case, with "0.00", so a missing amount reads as zero. The list is taken as
 * given. Every figure must be a non-null string, because each is compared with equalsIgnoreCase
 * before it is shown.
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
import com.mivetra.sp.Model.SaleTax;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

public class SalexTaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    List<SaleTax> data = Collections.emptyList();
    int currentPos=0;
    Appointment current;
    String disctict;
    LocationManager locationManager;
    /**
     * The list reference is kept as is and must not be null.
     */
    public SalexTaxAdapter(Context context, List<SaleTax> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
    }

    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; the RecyclerView attaches it.
        View view =inflater.inflate(R.layout.salex_taxt_item, parent, false);
        RecyclerView.ViewHolder holder= new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get current Data
        MyHolder myHolder= (MyHolder) holder;
        SaleTax current =  data.get(position);
        // The name is shown as is, without the "null" check used for the figures.
        myHolder.name.setText(current.name);

        // A "null" text value is shown as zero
        if(current.service_subject.equalsIgnoreCase("null")){
            myHolder.tv2.setText("0.00");
        }else{
            myHolder.tv2.setText(current.service_subject);
        }


        // The same rule applies to each remaining figure in its own TextView: tax_amt in tv3,
        // sales_subject in tv4, tax_amt_sales in tv5, purchase_subject in tv6, tax_amt_purchase in
        // tv7 and nettax in tv8.
        if(current.tax_amt.equalsIgnoreCase("null")){
            myHolder.tv3.setText("0.00");
        }else{
            myHolder.tv3.setText(current.tax_amt);
        }



        if(current.sales_subject.equalsIgnoreCase("null")){
            myHolder.tv4.setText("0.00");
        }else{
            myHolder.tv4.setText(current.sales_subject);
        }


        if(current.tax_amt_sales.equalsIgnoreCase("null")){
            myHolder.tv5.setText("0.00");
        }else{
            myHolder.tv5.setText(current.tax_amt_sales);
        }


        if(current.purchase_subject.equalsIgnoreCase("null")){
            myHolder.tv6.setText("0.00");
        }else{
            myHolder.tv6.setText(current.purchase_subject);
        }


        if(current.tax_amt_purchase.equalsIgnoreCase("null")){
            myHolder.tv7.setText("0.00");
        }else{
            myHolder.tv7.setText(current.tax_amt_purchase);
        }


        // Net tax is displayed as delivered; it is not computed here from the other six figures.
        if(current.nettax.equalsIgnoreCase("null")){
            myHolder.tv8.setText("0.00");
        }else{
            myHolder.tv8.setText(current.nettax);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment the RecyclerView asks.
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
        TextView tv7;
        TextView tv8;
        ImageView img;
        public int position;
        Button btn_view;

        public MyHolder(View itemView) {
            super(itemView);

            // tv2 to tv8 are bound to the ids below, in the same order as the figures are filled
            // in onBindViewHolder.
            name= (TextView) itemView.findViewById(R.id.name);

            tv2= (TextView) itemView.findViewById(R.id.sstax);
            tv3= (TextView) itemView.findViewById(R.id.tms);
            tv4= (TextView) itemView.findViewById(R.id.ssttax);
            tv5= (TextView) itemView.findViewById(R.id.tax_amtsales);
            tv6= (TextView) itemView.findViewById(R.id.purchase_tax);
            tv7= (TextView) itemView.findViewById(R.id.purchase_tax_amot);
            tv8= (TextView) itemView.findViewById(R.id.net_tax);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }
    }

}
