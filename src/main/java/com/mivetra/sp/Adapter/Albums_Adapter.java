/*
 * Shows one image per cell for a list of Alubms records. Each cell inflates album_item. On
 * binding, Picasso loads the record's images value into the cell's ImageView and shows
 * user_placeholder until the load finishes.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivetra.sp.Model.Alubms;
import com.mivetra.sp.R;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

/**
 * The photos of one work album, one image a cell.
 */
public class Albums_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    List<Alubms> data = Collections.emptyList();

    public Albums_Adapter(Context context, List<Alubms> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(inflater.inflate(R.layout.album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Picasso's into on a recycled ImageView replaces any earlier load aimed at that view, so
        // a cell reused while scrolling ends with the current record's image.
        Picasso.with(context).load(data.get(position).images).placeholder(R.drawable.user_placeholder)
                .into(((MyHolder) holder).img);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public MyHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
