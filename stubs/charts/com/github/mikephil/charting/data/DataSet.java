// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves.
// Written for this project; it has only the members the app calls, plus a few getters.
package com.github.mikephil.charting.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Entries with a label and colours; the entry list is kept as given. */
public abstract class DataSet<T extends Entry> {
    public static final int DEFAULT_COLOR = 0xFF4A90D9;

    private final List<T> yVals;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    protected DataSet(List<T> yVals, String label) {
        this.yVals = yVals != null ? yVals : new ArrayList<T>();
        this.label = label;
        colors.add(DEFAULT_COLOR);
    }

    public List<T> getYVals() { return yVals; }

    public int getEntryCount() { return yVals.size(); }

    public T getEntryForIndex(int index) { return yVals.get(index); }

    /** The first entry with this x index, or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : yVals) {
            if (e != null && e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    public String getLabel() { return label; }

    /** One colour for every entry; the int is used as a colour as given. */
    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Colours used in turn, entry by entry. */
    public void setColors(int[] newColors) {
        colors.clear();
        if (newColors != null) for (int c : newColors) colors.add(c);
        if (colors.isEmpty()) colors.add(DEFAULT_COLOR);
    }

    /** Like setColors(int[]), but the ints are colour resource ids resolved through context. */
    @SuppressWarnings("deprecation")
    public void setColors(int[] colorResIds, Context context) {
        colors.clear();
        if (colorResIds != null) {
            for (int id : colorResIds) colors.add(context.getResources().getColor(id));
        }
        if (colors.isEmpty()) colors.add(DEFAULT_COLOR);
    }

    /** Colour of the entry at this position (colours repeat). */
    public int getColor(int index) { return colors.get(Math.abs(index) % colors.size()); }
}
