/*
 * Shows Question_lead entries as question and answer pairs, one question_item row per entry. The
 * holder finds its two text views once per row. onBindViewHolder writes the question_name and
 * answer of the entry at the bound position into them. getItemCount returns the list size, so the
 * list given to the constructor must not be null, and an empty list shows no rows.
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

import com.mivetra.sp.Model.Question_lead;
import com.mivetra.sp.R;

import java.util.Collections;
import java.util.List;

public class Lead_detailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    String disctict;
    LocationManager locationManager;
    List<Question_lead> data = Collections.emptyList();
    Question_lead current;
    int currentPos = 0;

    public Lead_detailsAdapter(Context context, List<Question_lead> data) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated without being attached, because the RecyclerView adds it to the
        // parent itself.
        View view = inflater.inflate(R.layout.question_item, viewGroup, false);
        MyHolder holder = new MyHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder = (MyHolder) holder;
        // A local variable that shadows the current field. The field is never assigned.
        Question_lead current = data.get(position);
        // setText replaces the text the row showed for an earlier entry, so recycled rows need no
        // clearing.
        myHolder.question.setText(current.question_name);
        myHolder.answer.setText(current.answer);

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the question and answer views for one row, found once when the row is created.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView question;
        TextView answer;
        ImageView img;
        Button btn_view;
        public int position;

        // create constructor to get widget reference
        public MyHolder(View itemView) {
            super(itemView);


            question = (TextView) itemView.findViewById(R.id.txtquestion);
            answer = (TextView) itemView.findViewById(R.id.txt_ans);

            itemView.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        }
            );

        }


    }
}
