/*
 * Paints the theme's list divider just below each visible row of a vertical RecyclerView. The
 * divider is drawn after the rows, so it sits on top of them. It takes no space of its own,
 * because getItemOffsets is not overridden.
 */
package com.mivetra.sp.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the platform's list divider under each row of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        // Resolves android:listDivider against the context's theme. The TypedArray must be
        // recycled after the single read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // When the theme defines no divider the drawable is null, and nothing is drawn.
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts at the child's bottom edge. A child ending at y=120 with a
            // divider 2 pixels high gets bounds from 120 to 122, inset by the list's left and
            // right padding.
            int top = child.getBottom();
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
