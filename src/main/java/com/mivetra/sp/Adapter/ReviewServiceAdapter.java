/*
 * Shows each ServiceReview as a row of the item_book layout, with its name, cost, time, quantity
 * and payable cost as text. Binding only copies those five strings into their TextViews; nothing
 * is sent or changed.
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

import com.mivetra.sp.Model.ServiceReview;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

public class ReviewServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private LayoutInflater inflater;
    List<ServiceReview> data = Collections.emptyList();
    int currentPos=0;
    ServiceReview current;
    String disctict;
    LocationManager locationManager;
    /**
     * Keeps the given list itself; it must not be null, since getItemCount and binding read it.
     */
    public ReviewServiceAdapter(Context context, List<ServiceReview> data){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.data=data;
    }

    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching; the RecyclerView adds the row itself.
        View view =inflater.inflate(R.layout.item_book, parent, false);
        RecyclerView.ViewHolder holder= new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get current Data
        MyHolder myHolder= (MyHolder) holder;
        // The values go straight into setText, so each is shown exactly as stored, with no
        // formatting of cost or quantity.
        ServiceReview    current =  data.get(position);
        myHolder.name.setText(current.name);
        myHolder.cost.setText(current.cost);
        myHolder.time.setText(current.time);
        myHolder.qty.setText(current.qty);
        myHolder.payblecost.setText(current.pcost);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder
    {
        TextView name;
        TextView cost;
        TextView time;
        TextView qty;
        TextView payblecost;
        ImageView img;
        public int position;
        Button btn_view;

        public MyHolder(View itemView) {
            super(itemView);

            // View ids do not follow the field names: cost is bound to txtArrow and payblecost to
            // txtArrow1.
            name= (TextView) itemView.findViewById(R.id.name);

            cost= (TextView) itemView.findViewById(R.id.txtArrow);
            time= (TextView) itemView.findViewById(R.id.txt_time);
            qty= (TextView) itemView.findViewById(R.id.qty);
            payblecost= (TextView) itemView.findViewById(R.id.txtArrow1);





            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }
    }

}
