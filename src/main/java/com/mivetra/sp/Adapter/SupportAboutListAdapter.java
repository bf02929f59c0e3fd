/*
 * Builds a fixed list from parallel resources: the title array sets the row count, and each
 * position shows the title and the icon resource at the same index in the typed array. A row tap
 * is sent back to the hosting activity. The adapter checks which of the two known screens the
 * context is and calls its displayView with the row's adapter position.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivetra.sp.R;
import com.mivetra.sp.SupportAboutUsActivity;
import com.mivetra.sp.SupportActivity;

/**
 * The rows of the support and about lists: an icon and a title each; a tapped row hands its
 * position to the host's displayView.
 */
public class SupportAboutListAdapter extends RecyclerView.Adapter<SupportAboutListAdapter.MyHolder> {

    private final Context context;
    private final String[] titles;
    /**
     * Read by index alongside titles, so it must hold at least as many entries as titles has.
     */
    private final TypedArray icons;

    public SupportAboutListAdapter(Context context, String[] titles, TypedArray icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.support_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.title.setText(titles[position]);
        // A position with no resource in the array yields the default 0.
        holder.icon.setImageResource(icons.getResourceId(position, 0));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        MyHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            icon = (ImageView) view.findViewById(R.id.icon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any other kind of context leaves the tap with no effect.
                    if (context instanceof SupportAboutUsActivity) {
                        ((SupportAboutUsActivity) context).displayView(getAdapterPosition());
                    } else if (context instanceof SupportActivity) {
                        ((SupportActivity) context).displayView(getAdapterPosition());
                    }
                }
            });
        }
    }
}
