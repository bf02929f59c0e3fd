// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry here serves.
// Written for this project; it has only the members the app calls, plus a few getters.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/** A View holding chart data; a tap (ACTION_UP) is handed to the value-selected listener. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private T data;
    /**
     * Empty by default, so no description is drawn until one is set; MPAndroidChart instead starts
     * with the text "Description" and shows it unless it is cleared.
     */
    private String description = "";
    private OnChartValueSelectedListener listener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() { return data; }

    public void setDescription(String description) {
        this.description = description != null ? description : "";
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    /** No animation here: the chart is simply redrawn. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** The entry under this point of the view, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    public Entry getEntryForHighlight(Highlight h) {
        if (h == null || data == null) return null;
        DataSet<?> set = data.getDataSetByIndex(h.getDataSetIndex());
        return set != null ? set.getEntryForXIndex(h.getXIndex()) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                // Unlike MPAndroidChart, which marks the tapped value as highlighted and draws
                // that mark on the chart, this stub keeps no highlight and draws nothing for the
                // tap; it only reports the tap to the listener.
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                Entry e = getEntryForHighlight(h);
                if (listener != null) {
                    if (e != null) listener.onValueSelected(e, h.getDataSetIndex(), h);
                    else listener.onNothingSelected();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    protected float dp(float v) { return v * density; }

    /** Text for a value, through the data's formatter when it has one. */
    protected String formatValue(float value, Entry e, int dataSetIndex) {
        ValueFormatter f = data != null ? data.getValueFormatter() : null;
        if (f != null) return f.getFormattedValue(value, e, dataSetIndex);
        return value == (long) value ? Long.toString((long) value) : String.format("%.1f", value);
    }

    protected void prepareValuePaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(data != null ? data.getValueTextSize() : 10f));
        paint.setColor(data != null ? data.getValueTextColor() : 0xFF000000);
    }

    protected void drawDescription(Canvas canvas) {
        if (description.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        paint.setTextSize(dp(9));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
    }

    protected void drawNoData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF888888);
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
    }
}
