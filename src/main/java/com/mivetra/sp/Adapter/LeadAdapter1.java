/*
 * Lists Lead records with the same lead_list1 layout and the same tap behaviour as LeadAdapter,
 * but with no status colouring. Each row's holder looks up its text views once. onBindViewHolder
 * copies the name, id, date, response, status and status1 of the lead at the bound position into
 * them, writing status1 as plain text. A tap reads the lead at the holder's current adapter
 * position and starts Lead_Activity with that lead's id under "lead_id" and its status under
 * "credits".
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.Lead_Activity;
import com.mivetra.sp.Model.Lead;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

public class LeadAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    String disctict;
    LocationManager locationManager;
    /**
     * Empty until the constructor stores the caller's list by reference. getItemCount, binding and
     * clicks all read this list.
     */
    List<Lead> data = Collections.emptyList();
    Lead current;
    int currentPos = 0;

    public LeadAdapter1(Context context, List<Lead> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.lead_list1, viewGroup, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        // A local variable that shadows the field of the same name, which stays unset.
        Lead current = data.get(position);
        myHolder.name.setText(current.name);
        myHolder.id.setText(current.id);
        myHolder.date.setText(current.date);
        myHolder.respones.setText(current.respones);
        myHolder.status.setText(current.status);
      // No colour is set here, so lead_status keeps the colour from the layout on every row,
      // whatever the status text says.
      myHolder.lead_status.setText(current.status1);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches one row's text views so that binding only writes text. Its click listener reads the
     * adapter's data and context through the enclosing instance.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView id;
        TextView date, respones,status,lead_status;
        ImageView img;
        Button btn_view;
        public int position;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.tvServiceProviderName);
            date = (TextView) itemView.findViewById(R.id.date);
            respones = (TextView) itemView.findViewById(R.id.respones);
            status = (TextView) itemView.findViewById(R.id.status);
            lead_status = (TextView) itemView.findViewById(R.id.status1);
        id = (TextView) itemView.findViewById(R.id.lead);

            itemView.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view) {
                                                // Returns -1 during pending layout changes, which
                                                // would make data.get throw, so such taps are
                                                // ignored.
                                                final int position = getAdapterPosition();
                                                if (position == RecyclerView.NO_POSITION) return;
                                                // Looked up at click time, so the lead matches the
                                                // row's current position rather than the position it
                                                // had when it was bound.
                                                final Lead current = data.get(position);
                                                Intent in = new Intent(context, Lead_Activity.class);
                                                in.putExtra("lead_id", current.getId());
                                                // The status is sent under the key "credits", the
                                                // same key LeadAdapter uses, so Lead_Activity
                                                // receives the same extras from both adapters.
                                                in.putExtra("credits", current.getStatus());
                                                context.startActivity(in);
                                            }
                                        }
            );

        }


    }
}
